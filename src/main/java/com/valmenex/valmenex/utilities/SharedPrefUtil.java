package com.valmenex.valmenex.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmenex.valmenex.R;

/**
 * Wrapper around the MENSAGEM_SHARED preferences file; keys must match between save and get.
 */
public class SharedPrefUtil {

    private Context context;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    //Variaveis globais para manter o padrão entre salvar e pegar os dados
    private final String SHARED_NAME = "MENSAGEM_SHARED";
    private final String HORA_NOTIFICACAO = "HORA_NOTIFICACAO";

    //Variaveis para os botões de ativação e desativação de notificação
    private final String NOTIFICATION_ENABLED = "NOTIFICATION_ENABLED";

    public SharedPrefUtil(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        // One editor is kept per instance; apply writes asynchronously, so a read right after a
        // write in another instance may see old data.
        editor = sharedPreferences.edit();
    }

    //Métodos utilitarios para ajudar a salvar e pegar os dados do shared preferences
    public void save(String key, String value){
        editor.putString(key, value);
        editor.apply();
    }

    public String get(String key, String defaultValue){
        return sharedPreferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue){
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    /**
     * Verifica se a notificação está ativa ou não
     */
    public boolean isNotificationEnabled(){
        // Notifications are off until the user enables them.
        return getBoolean(NOTIFICATION_ENABLED, false);
    }

    /**
     * Salva um boolean dizendo se o botão está ligado ou não
     * @param flag estado do botão
     */
    public void setNotificationEnabled(boolean flag){
        editor.putBoolean(NOTIFICATION_ENABLED, flag);
        editor.apply();
    }

    /**
     * Salva a hora selecionada pelo usuário
     * @param horaSelecionada hora no formato HH:mm
     */
    public void saveHoraSelecionada(String horaSelecionada){
        save(HORA_NOTIFICACAO, horaSelecionada);
    }

    /**
     * Pega a hora do shared
     */
    public String getHoraNotificacao(){
        // With no saved time, the first entry of R.array.hours_notification is used, so that entry
        // must also be "HH:mm".
        return get(HORA_NOTIFICACAO, context.getResources().getStringArray(R.array.hours_notification)[0]);
    }
}
