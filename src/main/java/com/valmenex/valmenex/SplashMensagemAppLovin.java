/*
 * Shows the same full-screen splash but tries an AppLovin MAX interstitial, then moves on to
 * MainActivity. onCreate builds and loads the ad and starts a 15-second countdown; the ad is shown
 * on load if the splash has focus, and MainActivity follows when the ad is hidden or fails to
 * load. The countdown only tracks time, and its onFinish does not navigate. Instead, each onResume
 * goes straight to MainActivity when no network is connected and posts a 10-second check that
 * leaves if the splash is still in front.
 */
package com.valmenex.valmenex;

import android.content.Context;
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

public class SplashMensagemAppLovin extends AppCompatActivity {
    /**
     * Countdown length of 15 000 ms; unlike in SplashMensagem, reaching zero does not change
     * screens here.
     */
    private static final long SPLASH_LENGTH_MILLISECONDS = 15000;
    private CountDownTimer countDownTimer;
    private long timerMilliseconds;
    private InterstitialAd mInterstitialAd;
    ProgressBar Carregando;
    ImageView Fundo;
    private ConsentForm form;
    FirebaseAnalytics mFirebaseAnalitics;
    private FirebaseAnalytics analitics;
    private int retry = 0;
    /**
     * The MAX ad whose listener drives navigation; it is a field so that onAdLoaded can call
     * showAd on it.
     */
    private MaxInterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mFirebaseAnalitics = FirebaseAnalytics.getInstance(this);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Bundle bundle = new Bundle();
        bundle.putString("Tela_Splash_Main_AppLovin", null);
        mFirebaseAnalitics.logEvent("Tela_Splash_Main_AppLovin", bundle);

        // Define a view de splash
        setContentView(R.layout.activity_splash);

        // Cria a configuração do Admob
        MobileAds.initialize(this);
        MobileAds.setAppMuted(true);

        // Verifica se o App está atulalizado
        InAppUpdateUtil.checkUpdate(this);
        // Se está olhando para o Id da View do Splash
        Fundo = findViewById(R.id.background);
        Carregando = findViewById(R.id.loading);

        // LoadInterstitalAd also calls IniciarApp, and the call below does so again; each
        // createTimer cancels the previous timer, so one countdown is left running.
        LoadInterstitalAd();

        boolean appmuted  ;
        appmuted = true;
        MobileAds.setAppMuted(appmuted);
        IniciarApp();
        Log.d("TESTES","SplashActivityAppLovin, 01 IniciarApp");
    }
    // Adicionar Anúncios da Alpplovin aqui
    private void LoadInterstitalAd(){

        // The ad unit id comes from a string resource, and the listener is set before loadAd so
        // the load result reaches it.
        interstitialAd = new MaxInterstitialAd( getResources().getString(R.string.AppLovinBannerTelaCheia), SplashMensagemAppLovin.this );
        interstitialAd.setListener(new MaxAdListener() {
                @Override
                public void onAdLoaded(MaxAd ad)
                {

                    Log.d("TESTES","SplashActivityAppLovin, AppLovin - Anuncio da Splash foi carregado");
                    Log.d("TESTES","SplashActivityAppLovin, AppLovin - A TELA SPLASH ESTÁ SENDO EXIBIDA?");
                    if(hasWindowFocus()){
                        Log.d("TESTES","SplashActivityAppLovin, AppLovin - SIM, exiba o Intersticial");
                        // MainActivity follows once the ad is hidden (onAdHidden).
                        interstitialAd.showAd();
                    }else {
                        Log.d("TESTES","SplashActivityAppLovin, AppLovin - NÃO, delete o anúncio carregado");
                    }


                }

                // With focus, a failed load goes straight to MainActivity; without it, leaving
                // falls to the delayed check posted in onResume.
                @Override
                public void onAdLoadFailed(final String adUnitId, final MaxError error)
                {
                    Log.d("TESTES","SplashActivityAppLovin, StartApp - Anuncio da Splash foi carregado");
                    Log.d("TESTES","SplashActivityAppLovin, StartApp - A TELA SPLASH ESTÁ SENDO EXIBIDA?");
                    if(hasWindowFocus()){
                        Log.d("TESTES","SplashActivityAppLovin, StartApp - SIM, exiba o Intersticial");
                        IrparaMain();
                    }else {
                        Log.d("TESTES","SplashActivityAppLovin, 3-B - StartApp, delete o anúncio carregado");
                    }

                }

                @Override
                public void onAdDisplayed(final MaxAd ad) {
                }

                // Closing the ad is the success path to MainActivity, still subject to the focus
                // check inside IrparaMain.
                @Override
                public void onAdHidden(final MaxAd ad) {
                    IrparaMain();
                }

                @Override
                public void onAdClicked(final MaxAd ad) {
                }

                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                }
            });

            interstitialAd.loadAd();
            IniciarApp();
    }


    public boolean hasWindowFocus() {
        Window window = getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                return decorView.hasWindowFocus();
            }
        }
        return false;
    }


    private void createTimer(long milliseconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            Log.d("TESTES","SplashActivityAppLovin, 02 countDownTimer.cancel();");
        }
        countDownTimer = new CountDownTimer(milliseconds, 50) {
            @Override
            public void onTick(long millisUnitFinished) {
                timerMilliseconds = millisUnitFinished;

            }
            // Only clears mInterstitialAd; the splash stays where it is.
            @Override
            public void onFinish() {
                mInterstitialAd = null;
                Log.d("TESTES","SplashActivityAppLovin, 03 onFinish");
            }
        };
    }

    /**
     * Restarts the countdown from the time left and posts a delayed Runnable on a Handler for the
     * current (main) thread; a new Runnable is posted on every resume, e.g. once at start and
     * again after returning from the ad.
     */
    @Override
    public void onResume() {
        super.onResume();
        SplashRodando(timerMilliseconds);
        Log.d("TESTES","SplashActivityAppLovin, onResume");

        if (isNetworkAvailable()) {
            Log.d("TESTES", "SplashActivity, 15 Tem internet. Baixar anúncio");
        } else {
            IrparaMain();
            Log.d("TESTES", "SplashActivity, 15 NÃO tem internet. Ir para a Main");
        }

        // After 10 000 ms it leaves for MainActivity only if the splash is in front, so a visible
        // ad is not interrupted.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Log.d("TESTES","SplashActivityAppLovin, StartApp - A TELA SPLASH ESTÁ SENDO EXIBIDA?");
                if(hasWindowFocus()){
                    Log.d("TESTES","StartApp - Aguarde 10 Segundos");
                    Log.d("TESTES","StartApp - SIM, exiba o Intersticial");
                    IrparaMain();
                }else {
                    Log.d("TESTES","SplashActivityAppLovin, 3-B - StartApp, delete o anúncio carregado");
                }
            }
        }, 10000);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Cancels the countdown while the splash is hidden; timerMilliseconds keeps the remainder for
     * onResume.
     */
    @Override
    public void onPause() {
        countDownTimer.cancel();
        super.onPause();
        Log.d("TESTES","SplashActivityAppLovin, onPause");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        mInterstitialAd = null;
        Log.d("TESTES","SplashActivityAppLovin, 04 countDownTimer.cancel();");
    }


    private void IniciarApp(){
        SplashRodando(SPLASH_LENGTH_MILLISECONDS);
        Log.d("TESTES","SplashActivityAppLovin, 05 SplashRodando");
    }

    private void SplashRodando(long milliseconds) {
        timerMilliseconds = milliseconds;
        createTimer(milliseconds);
        countDownTimer.start();
        Log.d("TESTES","SplashActivityAppLovin, 06 countDownTimer.start();");
    }

    /**
     * Navigates only while this screen has focus, and then finishes this activity so Back does not
     * return to it. Either way it cancels the timer.
     */
    private void IrparaMain() {
        Log.d("TESTES","SplashActivityAppLovin, IrparaMain");
        if(hasWindowFocus()){
            startActivity(new Intent(SplashMensagemAppLovin.this, MainActivity.class));
            finish();
            countDownTimer.cancel();
            mInterstitialAd = null;
        }else {
            countDownTimer.cancel();
            mInterstitialAd = null;
        }
    }

}
