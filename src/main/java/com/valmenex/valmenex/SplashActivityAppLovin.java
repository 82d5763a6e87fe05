/*
 * Runs the fallback splash, which tries an AppLovin MAX interstitial before opening MainActivity.
 * onCreate loads the ad and starts a 15-second countdown. onResume restarts that countdown from
 * the time left, goes to MainActivity when there is no network, and posts a 10-second check that
 * does the same if the splash has focus. A loaded ad is shown only while the splash has focus, and
 * hiding it or a failed load leads to MainActivity. All navigation goes through IrparaMain, which
 * leaves the screen only while it has focus.
 */
package com.valmenex.valmenex;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.ads.consent.ConsentForm;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valmenex.valmenex.utilities.InAppUpdateUtil;

public class SplashActivityAppLovin
extends AppCompatActivity

{
    ImageView Fundo;
    ProgressBar Carregando;



    //AdMob
    private InterstitialAd mInterstitialAd;
//countDownTimer//countDownTimer//countDownTimer//countDownTimer//countDownTimer//countDownTimer
    private static final long SPLASH_LENGTH_MILLISECONDS = 15000;
    /**
     * Time left on the countdown, refreshed every 50 ms and used by onResume to restart from where
     * onPause stopped it.
     */
    private long timerMilliseconds;
    /**
     * Created in SplashRodando. onPause, onDestroy and IrparaMain cancel it without a null check,
     * so onCreate must have started it first.
     */
    private CountDownTimer countDownTimer;
    ////////////////////// CONSENT FORM ////////////////////////
    private ConsentForm form;
    /////// FIM DO CONSENT FORM ///////////////////////////
    //Diagnostico Firebase
    FirebaseAnalytics mFirebaseAnalitics;
    private FirebaseAnalytics analitics;

    ///AppLovin//
    private MaxInterstitialAd interstitialAd;
    private int retry = 0;

    @Override

    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        mFirebaseAnalitics = FirebaseAnalytics.getInstance(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ///////// INICIO DO CODIGO DE DIAGNOSTICO DO FIREBASE ////////////////////
        Bundle analiseFluxo = new Bundle();
        analiseFluxo.putString("Tela_Splash_Main_AppLovin", null);
        mFirebaseAnalitics.logEvent("Tela_Splash_Main_AppLovin",analiseFluxo);
        ///////// FIM DO CÓDIGO DE DIAGNOSTICO DO FIREBASE ////////////////////
        setContentView(R.layout.activity_splash);
        MobileAds.initialize(this);
        MobileAds.setAppMuted(true);
        //BuscarUpdate
        InAppUpdateUtil.checkUpdate(this);

        //Responsavel por fazer o fundo da imagem desaparecer depois do anuncio
        Fundo = findViewById(R.id.background);
        Carregando = findViewById(R.id.loading);

        // LoadInterstitalAd also calls IniciarApp, and onCreate calls it again below. The
        // countdown is therefore created and started twice, and createTimer cancels the first,
        // leaving one running.
        LoadInterstitalAd();

        MobileAds.setAppMuted(true);

        IniciarApp();
        //Informacao do log
        Log.d("TESTES","SplashActivityAppLovin, 01 IniciarApp");
    }


    /**
     * The listener is set before loadAd so the load result reaches it. The unit id comes from the
     * AppLovinBannerTelaCheia string resource.
     */
    private void LoadInterstitalAd(){
        //InterstitalAd criado para uso nas proximas operações
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.AppLovinBannerTelaCheia),this);
        //Cria um listener para monitorar as operações de carregamento dos anuncios
        MaxAdListener listener = new MaxAdListener() {
            @Override
            public void onAdLoaded( MaxAd ad ) {
                Log.d("TESTES", "SplashActivityAppLovin, AppLovin - Anuncio da Splash foi carregado");
                Log.d("TESTES", "SplashActivityAppLovin, AppLovin - A TELA SPLASH EST\u00c1 SENDO EXIBIDA?" );
                // The ad is shown only while the splash has focus. Otherwise it stays unused and
                // the other triggers move the user on.
                if(hasWindowFocus()){
                    Log.d( "TESTES", "SplashActivityAppLovin, AppLovin - SIM, exiba o Intersticial" );
                    // MainActivity follows once the ad is hidden (onAdHidden).
                    interstitialAd.showAd();
                }else {
                    Log.d("TESTES", "SplashActivityAppLovin, AppLovin - N\u00c3O, delete o an\u00fancio carregado" );
                }
            }

            @Override
            public void onAdLoadFailed( String adUnitId, MaxError e ) {
                Log.d("TESTES", "SplashActivityAppLovin, StartApp - Anuncio da Splash foi carregado");
                Log.d("TESTES", "SplashActivityAppLovin, StartApp - A TELA SPLASH EST\u00c1 SENDO EXIBIDA?" );
                // A failed load goes straight to MainActivity if the splash has focus. There is no
                // second ad source on this screen.
                if (hasWindowFocus()) {
                    Log.d("TESTES", "SplashActivityAppLovin, StartApp - SIM, exiba o Intersticial");
                    IrparaMain();
                }else {
                    Log.d("TESTES", "SplashActivityAppLovin, 3-B - StartApp, delete o an\u00fancio carregado" );
                }
            }

            // Display, display failure and click events are received but do nothing.
            @Override
            public void onAdDisplayed( MaxAd ad ) {

            }

            @Override
            public void onAdDisplayFailed( MaxAd ad, MaxError e ) {

            }

            @Override
            public void onAdClicked( MaxAd ad ) {

            }

            @Override
            public void onAdHidden( MaxAd ad ) {
                // Closing the ad is the normal way on to MainActivity.
                IrparaMain();
            }
        };

        interstitialAd.setListener(listener);
        interstitialAd.loadAd();
        IniciarApp();
    };

    // Verifica se a janela da splash está em foco
    @Override
    public boolean hasWindowFocus( ) {
        // Returns false when either the window or its decor view is missing. Otherwise it returns
        // the decor view's focus, which gates the ad display and navigation.
        Window window = getWindow( );
        if (window != null) {
            final View decorView = window.getDecorView( );
            if (decorView != null) {
                return decorView.hasWindowFocus( );
            }
        }
        return false;
    }







    /**
     * Any earlier countdown is cancelled first, so only one is running after the new one is
     * started.
     */
    private void createTimer(long milliseconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            //Informacao do log
            Log.d("TESTES","SplashActivityAppLovin, 02 countDownTimer.cancel();");
        }

        countDownTimer =
                new CountDownTimer( milliseconds, 50 )
                {
                    @Override
                    public void onTick( long millisUnitFinished ) {
                        timerMilliseconds = millisUnitFinished;
                    }

                    @Override
                    public void onFinish( ){
                        // Unlike the AdMob splash, the end of the countdown only clears the ad
                        // field and does not navigate.
                        mInterstitialAd = null;
                        //Informacao do log
                        Log.d("TESTES","SplashActivityAppLovin, 03 onFinish");
                    }
                };
    }

    public void onResume() {
        super.onResume();
        // Restarts the countdown from the time left, which on the first resume is about the 15000
        // set in IniciarApp.
        SplashRodando(timerMilliseconds);
        //Informacao do log
        Log.d("TESTES","SplashActivityAppLovin, onResume");

        // Without a network no ad can load, so MainActivity is requested at once. That still
        // depends on focus inside IrparaMain.
        if (isNetworkAvailable()) {
            //Informacao do log
            Log.d("TESTES", "SplashActivity, 15 Tem internet. Baixar an\u00fancio");
        } else {
            IrparaMain();
            //Informacao do log
            Log.d("TESTES", "SplashActivity, 15 N\u00c3O tem internet. Ir para a Main");
        }

        // Proteção do ir para a Main.java caso haja erro
        Handler handler = new Handler();
        // Each resume posts another check. After 10000 ms, it goes to MainActivity if the splash
        // has focus; otherwise it only logs.
        handler.postDelayed(new Runnable() {
            public void run( ){
                Log.d( "TESTES","SplashActivityAppLovin, StartApp - A TELA SPLASH EST\u00c1 SENDO EXIBIDA?" );

                if (hasWindowFocus()) {
                    Log.d( "TESTES","StartApp - Aguarde 10 Segundos" );
                    Log.d( "TESTES", "StartApp - SIM, exiba o Intersticial");
                    IrparaMain();
                }else {
                    Log.d("TESTES", "SplashActivityAppLovin, 3-B - StartApp, delete o an\u00fancio carregado" );
                }
            }
        }, 10000); // Executa uma vez após 10 segundos


    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
    public void onPause(){
        // Stops the countdown while keeping timerMilliseconds for the next onResume.
        countDownTimer.cancel();
        super.onPause( );
        //Informacao do log
        Log.d("TESTES","SplashActivityAppLovin, onPause");
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        countDownTimer.cancel();
        mInterstitialAd = null;
        //Informacao do log
        Log.d("TESTES","SplashActivityAppLovin, 04 countDownTimer.cancel();");
    }

    /**
     * Starts the full 15000 ms countdown.
     */
    private void IniciarApp(){
        SplashRodando( SPLASH_LENGTH_MILLISECONDS);
        //Informacao do log
        Log.d("TESTES","SplashActivityAppLovin, 05 SplashRodando");
    }

    /**
     * The remaining time is set before the countdown is replaced and started.
     */
    private void SplashRodando(long milliseconds) {
        timerMilliseconds = milliseconds;

        createTimer(milliseconds);
        countDownTimer.start();
        //Informacao do log
        Log.d("TESTES","SplashActivityAppLovin, 06 countDownTimer.start();");
    }

    /**
     * Called from the ad listener, the no-network branch and the 10-second check.
     */
    private void IrparaMain(){
        Log.d("TESTES","SplashActivityAppLovin, IrparaMain");

        // Navigates only while focused, and closes the splash so Back does not return to it.
        // Without focus the timer is still cancelled and the ad reference cleared, but the screen
        // stays.
        if(hasWindowFocus()){
            Intent i = new Intent(SplashActivityAppLovin.this, MainActivity.class);
            startActivity(i);
            finish();
            countDownTimer.cancel();
            mInterstitialAd = null;
        }else {
            countDownTimer.cancel();
            mInterstitialAd = null;

        }
    }
}
