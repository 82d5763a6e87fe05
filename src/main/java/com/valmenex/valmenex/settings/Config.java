package com.valmenex.valmenex.settings;

import android.app.Application;

/**
 * Application subclass used only as a holder of static settings; the mutable fields below are
 * process-wide player state shared by every screen.
 */
public class Config extends Application {

    //CONFIGURAÇÔES PADRÃO IMPORTANTE
    public static final boolean ACTIVE_JAVASCRIPT_WEBVIEW = true; //ATIVA O JAVASCRIPT DO SITE, PODE DESATIVAR SE ATIVIDADE NÃO TIVER JAVASCRIPT
    public static final boolean ACTIVE_LOADING_TEXT_DIALOG = true; //ATIVA MENSAGEM DE LOAD
    public static final boolean ACTIVE_RELOADING_SWIPE = true; //ATIVA RECARREGAR PARA BAIXO
    public static final boolean SHOW_SPLASH_SCREEN = true; //ATIVA TIMER DA TELA INICIAL
    public static final boolean ACTIVE_FULLSCREEN = true; //ATIVA O FULLSCREEN COMO PADRÃO
    //fim - DESNECESSARIO EDITAR AS CONFIGURAÇÔES ACIMA, APENAS SE NÃO ESTIVER USANDO ALGUM RECURSO DO APP

    //VARIÁVEIS IMPORTANTES
    public static boolean PLAYER_IS_PAUSED = true;
    /**
     * Player state is read and written directly by other classes, so changing a default here
     * changes startup behaviour everywhere.
     */
    public static boolean PLAYLIST_IS_ON = false;
    public static int PLAYLIST_INDEX = 0;
    public static String PLAYLIST_JSON = "";
    /**
     * Empty string means no URL is locked; callers compare against "" rather than null.
     */
    public static String PLAYLIST_URL_LOCKED = "";
    public static long PLAYLIST_PROGRESS = 0;
    public static boolean PLAYER_PREV_NEXT = false;
    public static String PLAYER_TITLE = "Rádio Gospel";
    public static String PLAYER_SUBTITLE = "No Ar";
    public static String PLAYER_TYPE = "radio";

    //URLS PADRÃO
    public static String URL_NO_CONNECTION_NETWORK = "file:///android_asset/offline/index.html"; //PÁGINA EXIBIDA SEM CONEXÃO
    public static String URL_ERROR_UNKNOW = "file:///android_asset/offline/index.html"; //URL DE ERRO DE 404 OU DE ERROS GERAIS
    public static String APP_CREDITS = "WEAPON OF PRAYER \nhttps://developer.example"; //DESENVOLVEDOR


    /**
     * Start page loaded into the WebView; it points at bundled assets, so it works offline.
     */
    public static String SITE_URL = "file:///android_asset/www/index.html";

}
