/*
 * Shows a full-screen splash that first tries an AdMob interstitial, then moves on to MainActivity
 * or to the AppLovin splash. onCreate starts the interstitial load, the consent check and a
 * 15-second countdown. onResume restarts that countdown from the time left and posts a 10-second
 * check that opens MainActivity if the splash still has focus. A loaded ad is shown only while the
 * splash window has focus. Dismissing it opens MainActivity, while a failure to load or show, or
 * the end of the countdown, opens SplashActivityAppLovin; both exits finish this activity, cancel
 * the shared countdown and clear the stored ad.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valmenex.valmenex.utilities.InAppUpdateUtil;
import com.valmenex.valmenex.utilities.MyAdUtil;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Several separate triggers can navigate away from this screen: ad dismissal, an ad load or show
 * failure, no network in onResume, the 10-second focus check, and the countdown's end.
 */
public class SplashActivity
extends AppCompatActivity

{
    /**
     * Background image and loading spinner from activity_splash, hidden once the interstitial is
     * shown or records an impression.
     */
    ImageView Fundo;
    ProgressBar Carregando;



    //AdMob
    private InterstitialAd mInterstitialAd;
//countDownTimer//countDownTimer//countDownTimer//countDownTimer//countDownTimer//countDownTimer
    private static final long SPLASH_LENGTH_MILLISECONDS = 15000;
    /**
     * Time left on the countdown, updated on each 50 ms tick. onResume restarts the countdown from
     * this value, so a pause with 6000 ms left resumes as a 6000 ms countdown, not the full 15000.
     */
    private long timerMilliseconds;
    /**
     * Created by SplashRodando, which onCreate reaches through IniciarApp. onPause, onDestroy and
     * both navigation methods call cancel on it directly, so they rely on that having happened
     * first.
     */
    private CountDownTimer countDownTimer;
////////////////////// CONSENT FORM ////////////////////////
    private ConsentForm form;
    /////// FIM DO CONSENT FORM ///////////////////////////
    //Diagnostico Firebase
    FirebaseAnalytics mFirebaseAnalitics;
    private FirebaseAnalytics analitics;

    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        mFirebaseAnalitics = FirebaseAnalytics.getInstance(this);
        // requestWindowFeature must run before setContentView, so the no-title and fullscreen
        // setup comes ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ///////// INICIO DO CODIGO DE DIAGNOSTICO DO FIREBASE ////////////////////
        Bundle analiseFluxo = new Bundle();
        analiseFluxo.putString("Tela_Splash_Main_Admob", null);
        mFirebaseAnalitics.logEvent("Tela_Splash_Main_Admob",analiseFluxo);
        ///////// FIM DO CÓDIGO DE DIAGNOSTICO DO FIREBASE ////////////////////
        setContentView(R.layout.activity_splash);
        // The SDK is initialised and muted before the interstitial load below, so the ad that is
        // shown plays without sound.
        MobileAds.initialize(this);
        MobileAds.setAppMuted(true);
        // Non-personalized unless the consent kept on the device says personalized.
        AdRequest adRequest = MyAdUtil.getAdRequest(this, getNonPersonalizedAdsBundle());
        //Buscar Update
        InAppUpdateUtil.checkUpdate(this);

        //Responsável por fazer o fundo da imagem desaparecer depois do anuncio
        Fundo = findViewById(R.id.background);
        Carregando = findViewById(R.id.loading);
        // The load is asynchronous. Its callbacks can arrive after another trigger has already
        // left the screen, so each branch asks hasWindowFocus before acting.
        InterstitialAd.load( this, MyAdUtil.getInterstialId(this), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded( @NonNull InterstitialAd interstitialAd ) {
                Log.d("TESTES", "SplashActivity, 0 - Anuncio da Splash foi carregado");
                Log.d("TESTES", "SplashActivity, 1 - A TELA SPLASH EST\u00c1 SENDO EXIBIDA?" );
                // The ad is kept and shown only if the splash is still the focused window.
                // Otherwise it is dropped and navigation is left to the other triggers.
                if (hasWindowFocus()) {
                    Log.d("TESTES", "SplashActivity, 2 - SIM, exiba o Intersticial");
                    mInterstitialAd = interstitialAd;
                    interstitialAd.show(SplashActivity.this);
                } else {
                    mInterstitialAd = null;
                    Log.d("TESTES", "SplashActivity, 3 - N\u00c3O, delete o an\u00fancio carregado" );
                }
                super.onAdLoaded( interstitialAd );
                // A dropped ad returns here, so only an ad that was shown gets the full-screen
                // callback attached.
                if (mInterstitialAd == null) {
                    return;
                }
                mInterstitialAd.setFullScreenContentCallback( new FullScreenContentCallback( ) {
                    @Override
                    public void onAdFailedToShowFullScreenContent( AdError adError ) {
                        Log.d("TESTES", "SplashActivity, 0 - Anuncio da Splash N\u00c3O foi carregado");
                        Log.d("TESTES", "SplashActivity, 1 - A TELA SPLASH EST\u00c1 SENDO EXIBIDA?" );
                        // A display failure hands over to the AppLovin splash as the second ad
                        // source, but only while this screen has focus. Without focus nothing is
                        // done.
                        if (hasWindowFocus()) {
                            Log.d("TESTES", "SplashActivity, 2 - SIM, v\u00e1 para a IrparaSplashAppLovin()");
                            IrparaSplashAppLovin();
                        } else {
                            Log.d("TESTES", "SplashActivity, 3 - N\u00c3O, n\u00e3o h\u00e1 necessidade de ir para IrparaSplashAppLovin()");
                        }
                        super.onAdFailedToShowFullScreenContent( adError );
                    }

                    @Override
                    public void onAdShowedFullScreenContent( ) {
                        super.onAdShowedFullScreenContent( );
                        // The splash art and spinner are hidden so nothing of the splash remains
                        // behind the ad.
                        Fundo.setVisibility(View.GONE);
                        Carregando.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent( ) {
                        super.onAdDismissedFullScreenContent( );
                        Log.d("TESTES","SplashActivity, 04 onAdDismissedFullScreenContent");

                        // Closing the ad is the normal way to MainActivity on this path.
                        IrparaMain();
                        //Informacao do log
                        Log.d("TESTES","SplashActivity, 05 IrparaMain();");
                    }

                    @Override
                    public void onAdImpression( ) {
                        super.onAdImpression( );
                        // Same hiding as when the ad is shown, in case the impression is reported
                        // first.
                        Fundo.setVisibility(View.GONE);
                        Carregando.setVisibility(View.GONE);
                    }

                } );
            }

            @Override
            public void onAdFailedToLoad( @NonNull LoadAdError loadAdError ) {
                Log.d("TESTES", "SplashActivity, 0 - Anuncio da Splash N\u00c3O foi carregado");
                Log.d("TESTES", "SplashActivity, 1 - A TELA SPLASH EST\u00c1 SENDO EXIBIDA?" );
                // A failed load is treated like a failed display: the AppLovin splash is opened if
                // this screen still has focus.
                if (hasWindowFocus()) {
                    Log.d("TESTES", "SplashActivity, 2 - SIM, v\u00e1 para a IrparaSplashAppLovin()");
                    IrparaSplashAppLovin();
                } else {
                    Log.d("TESTES", "SplashActivity, 3 - N\u00c3O, n\u00e3o h\u00e1 necessidade de ir para IrparaSplashAppLovin()");
                }
                super.onAdFailedToLoad( loadAdError );
            }
        } );
        Log.d("TESTES","SplashActivity, 08 Finalizou Listener");

        // Runs right after the load request, without waiting for it, so the consent check and the
        // countdown start at once.
        IniciarApp();
        //Informacao do log
        Log.d("TESTES","SplashActivity, 09 IniciarApp();");
    }

    // Verifica se a janela da splash está em foco
    @Override
    public boolean hasWindowFocus( ) {
        // Focus is read from the decor view. The result is false when either the window or its
        // decor view is missing, and most ad callbacks and the 10-second check use this to decide
        // whether to navigate.
        Window window = getWindow( );
        if (window != null) {
            final View decorView = window.getDecorView( );
            if (decorView != null) {
                return decorView.hasWindowFocus( );
            }
        }
        return false;
    }

    // CONSENT FORM SISTEMA ///// CONSENT FORM SISTEMA ///// CONSENT FORM SISTEMA ///// inicio

    private void checkForConsent() {
        // Consent is requested for the publisher id. The result only sets the stored consent
        // status, which the interstitial request built in onCreate has already followed.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        //Ambiente de teste, mais tarde remove as linhas
        ConsentInformation.getInstance(this).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        // Registers test device ids from resources for the consent SDK, next to the debug EEA
        // geography set just above.
        ConsentInformation.getInstance(this).addTestDevice(getString(R.string.admob_test));
        ConsentInformation.getInstance(this).addTestDevice(getString(R.string.admob_test_2));
        ConsentInformation.getInstance(this).addTestDevice(getString(R.string.admob_test_2));
        ConsentInformation.getInstance(this).addTestDevice(getString(R.string.admob_test_3));
        ConsentInformation.getInstance(this).addTestDevice(getString(R.string.admob_test_4));
        // The consent status is requested for this single publisher id.
        String[] publisherIds = {getString(R.string.admob_developer_id)};


        // The listener only stores a consent status or opens the form. It does not load or show
        // any ad.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                switch (consentStatus) {
                    // A status the SDK already knows is stored again as-is.
                    case PERSONALIZED:
                        Log.d("ContentValues", "#############: Showing Personalized ads");
                        showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        Log.d("ContentValues", "#############: Showing Non-Personalized ads");
                        showNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        Log.d("ContentValues", "#############: Requesting Consent");
                        // With an unknown status, the form is shown only when the device is in the
                        // EEA or its location is unknown. Elsewhere, personalized is stored
                        // without asking.
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            requestConsent();
                        } else {
                            showPersonalizedAds();
                        }
                        break;
                }

            }

            // If the consent info cannot be fetched, personalized is stored as the fallback.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                showPersonalizedAds();
            }
        });

    }

    private void requestConsent() {

        // If the URL fails to parse, the stack trace is printed and privacyUrl stays null when
        // passed to the builder.
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://privacy.example/politica/app");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Both the personalized and non-personalized options are offered on the form.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d("ContentValues", "#############: Requesting Consent: onConsentFormLoaded");
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {

                        // Pausing cancels the countdown while the form covers the splash. The ad
                        // reference is then cleared, so a later dismissal of this ad has no stored
                        // object.
                        onPause();
                        mInterstitialAd = null;
                        Log.d("ContentValues", "#############: Requesting Consent: onConsentFormOpened");
                    }

                    // Calling onResume restarts the countdown from the time left, repeats the
                    // network check and posts another 10-second check.
                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form was closed.
                        onResume();
                        Log.d("ContentValues", "#############: Requesting Consent: onConsentFormClosed");
                        // When the user prefers ad-free, the choice is only logged and no consent
                        // status is stored.
                        if (userPrefersAdFree) {
                            Log.d("ContentValues", "#############: Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d("ContentValues", "#############: Requesting Consent: Requesting consent again");
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                // An unknown status after the form is stored as non-personalized,
                                // unlike the pre-form UNKNOWN case, which may store personalized.
                                case UNKNOWN:
                                    showNonPersonalizedAds();
                                    break;

                            }
                        }
                    }

                    // A form error is only logged. The countdown and the 10-second check still
                    // move the user on.
                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form error.
                        Log.d("ContentValues", "Requesting Consent: onConsentFormError. Error - " + errorDescription);

                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        // showForm, called when loading finishes, shows the form.
        form.load();
    }
    //////////////////// FIM DA CHAMADA DO CONSENT FORM /////////////////////////


    private void createTimer(long milliseconds) {
        // Any earlier countdown is cancelled, so only one countdown is running when the new one is
        // started.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            //Informacao do log
            Log.d("TESTES","SplashActivity, 10 createTimer, Tempo Cancelado");
        }

        // Ticks every 50 ms only to record the time left.
        countDownTimer =
                new CountDownTimer( milliseconds, 50 )
                {
                    @Override
                    public void onTick( long millisUnitFinished ) {
                        // Stored so onPause/onResume can carry the remaining time over.
                        timerMilliseconds = millisUnitFinished;
                        //Informacao do log
                        Log.d("TESTES","SplashActivity, 11 timerMilliseconds = millisUnitFinished;");
                    }

                    @Override
                    public void onFinish( ){
                        // The countdown ran out without another trigger leaving the screen, so the
                        // AppLovin splash is opened. From a fresh start this happens 15000 ms
                        // after onCreate.
                        Log.d("TESTES","SplashActivity, 12 onFinish");
                        mInterstitialAd = null;
                        //Informacao do log
                        Log.d("TESTES","SplashActivity, 13 mInterstitialAd = null;");

                        IrparaSplashAppLovin();
                        //Informacao do log
                        Log.d("TESTES","SplashActivity, 14a IrparaSplashAppLovin()");
                        mInterstitialAd = null;
                        Log.d("TESTES","SplashActivity, 1b IrparaSplashAppLovin()");
                    }
                };
    }

    /**
     * Runs after onCreate and again after every pause, including the one caused by the consent
     * form.
     */
    public void onResume() {
        super.onResume();
        // On the first resume, the value is about the 15000 set by IniciarApp, so the countdown
        // started in onCreate is replaced by one of nearly the same length.
        SplashRodando(timerMilliseconds);
        //Informacao do log
        Log.d("TESTES","SplashActivity, 15 SplashRodando(timerMilliseconds);");

        // Without a network no ad can load, so the splash skips straight to MainActivity.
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
        // Each resume posts another check. After 10000 ms, it opens MainActivity if the splash
        // still has focus; otherwise it only logs.
        handler.postDelayed(new Runnable() {
            public void run( ){
                Log.d( "TESTES","SplashActivityAppLovin, StartApp - A TELA SPLASH EST\u00c1 SENDO EXIBIDA?" );

                if (hasWindowFocus()) {
                    Log.d( "TESTES","StartApp - Aguarde 10 Segundos" );
                    Log.d( "TESTES", "StartApp - SIM, exiba o Intersticial");
                    IrparaMain();
                } else {
                    Log.d("TESTES", "SplashActivityAppLovin, 3-B - StartApp, delete o an\u00fancio carregado");
                }
            }
        }, 10000); // Executa uma vez após 10 segundos


    }

    /**
     * Returns false when there is no active network as well as when the active one is not
     * connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    @Override
public void onPause(){
        // timerMilliseconds keeps the last tick value, so the next onResume continues from there.
        countDownTimer.cancel();
//Informacao do log
        Log.d("TESTES","SplashActivity, 16 countDownTimer.cancel();");
        super.onPause( );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its onFinish cannot open the AppLovin splash after this activity
        // is gone.
        countDownTimer.cancel();
        //Informacao do log
        Log.d("TESTES","SplashActivity, 17 countDownTimer.cancel();");
        mInterstitialAd = null;
        //Informacao do log
        Log.d("TESTES","SplashActivity, 18 mInterstitialAd = null;");
    }

    //Chamar o "consent Form"
    private void IniciarApp(){
        // Consent is requested first, then the full 15000 ms countdown is started.
        checkForConsent();
        SplashRodando( SPLASH_LENGTH_MILLISECONDS);
        //Informacao do log
        Log.d("TESTES","SplashActivity, 19 IniciarApp, Tempo final");
    }


    /**
     * Sets the remaining time, replaces the countdown and starts it. Both IniciarApp and onResume
     * go through here.
     */
    private void SplashRodando(long milliseconds) {
        timerMilliseconds = milliseconds;
        //Informacao do log
        Log.d("TESTES","SplashActivity, 20 timerMilliseconds = milliseconds;");

        // createTimer must come before start, since it assigns the countDownTimer that start is
        // called on.
        createTimer(milliseconds);
        countDownTimer.start();
        //Informacao do log
        Log.d("TESTES","SplashActivity, 21 countDownTimer.start();");
    }

    /**
     * Reached from ad dismissal, the no-network branch and the 10-second check.
     */
    private void IrparaMain(){
        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(i);
        // The splash is closed, so Back from the next screen does not return to it.
        finish();
        // Cancelling keeps the countdown from later reaching onFinish and opening
        // SplashActivityAppLovin.
        countDownTimer.cancel();
        //Informacao do log
        Log.d("TESTES","SplashActivity, 22 countDownTimer.cancel();");
        mInterstitialAd = null;
        Log.d("TESTES","SplashActivity, 23 IR para MainActivity");
    }

    /**
     * Hands over to the AppLovin splash, which runs its own countdown and 10-second check.
     */
    private void IrparaSplashAppLovin(){
        Intent i = new Intent(SplashActivity.this, SplashActivityAppLovin.class);
        startActivity(i);
        finish();
        countDownTimer.cancel();
        //Informacao do log
        Log.d("TESTES","SplashActivity, 24 countDownTimer.cancel();");
        mInterstitialAd = null;
        Log.d("TESTES","SplashActivity, 25 mInterstitialAd = null;");
    }


    /**
     * Only stores the consent status on the device. No ad is requested here, and the interstitial
     * request built in onCreate is not rebuilt.
     */
    private void showPersonalizedAds() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
        Log.d("ContentValues", "#############: AN\u00daNCIO PERSONALIZADO");
    }

    /**
     * Same as showPersonalizedAds but stores the non-personalized status.
     */
    private void showNonPersonalizedAds() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        Log.d("ContentValues", "#############: AN\u00daNCIO NAO PERSONALIZADO");
    }

    /**
     * Returns a new extras bundle with "npa" set to "1", the AdMob network extra that asks for
     * non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Called from the form's load callback. If the form is missing, it only logs.
     */
    private void showForm() {
        if (form == null) {
            Log.d("ContentValues", "#############: Consent form is null");
        }
        if (form != null) {
            Log.d("ContentValues", "#############: Showing consent form");
            form.show();
        } else {
            Log.d("ContentValues", "#############: Not Showing consent form");
        }
    }

}
