/*
 * Shows a full-screen splash that tries to open with a Google Mobile Ads interstitial, then moves
 * on to MensagemdoDiaActivity or, when that ad cannot be used, to SplashMensagemAppLovin. onCreate
 * starts the ad load and, through IniciarApp, the consent check and a 15-second countdown.
 * Whichever comes first starts the next screen and finishes this one: ad dismissal, ad failure,
 * the countdown ending or a missing network. The countdown is shared state: onPause cancels it,
 * timerMilliseconds keeps the time left, and onResume restarts it from there. Ad outcomes act only
 * while hasWindowFocus reports that the splash is in front.
 */
package com.valmenex.valmenex;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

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

public class SplashMensagem extends AppCompatActivity  {

    /**
     * Full countdown length of 15 000 ms; if it runs out with no earlier navigation, onFinish
     * hands over to SplashMensagemAppLovin.
     */
    private static final long SPLASH_LENGTH_MILLISECONDS = 15000;
    private CountDownTimer countDownTimer;
    /**
     * Time left on the countdown, refreshed on each 50 ms tick, so onResume can restart from where
     * onPause stopped; e.g. a pause 6 s in leaves about 9 000, and the new timer then runs 9 s
     * rather than 15.
     */
    private long timerMilliseconds;
    private InterstitialAd mInterstitialAd;
    ProgressBar Carregando;
    ImageView Fundo;
    /**
     * Kept as a field so that showForm can reach the form once the listener's onConsentFormLoaded
     * reports that load() has finished.
     */
    private ConsentForm form;
    /**
     * Set in onCreate once the activity has its Context.
     */
    FirebaseAnalytics mFirebaseAnalitics;
    private FirebaseAnalytics analitics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mFirebaseAnalitics = FirebaseAnalytics.getInstance(this);
        // requestWindowFeature must run before setContentView or the framework throws, so the
        // title and fullscreen settings come ahead of the layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Logs one analytics event each time the splash is created; the bundle carries only this
        // key with a null value.
        Bundle bundle = new Bundle();
        bundle.putString("Tela_Splash_Main_Admob", null);
        mFirebaseAnalitics.logEvent("Tela_Splash_Main_Admob", bundle);

        // Define a view de splash
        setContentView(R.layout.activity_splash);

        // Cria a configuração do Admob
        MobileAds.initialize(this);
        MobileAds.setAppMuted(true);

        // Requisitar o AdMob: non-personalized unless the consent kept on the device says
        // personalized.
        AdRequest adRequest = MyAdUtil.getAdRequest(this, getNonPersonalizedAdsBundle());
        // Verifica se o App está atulalizado
        InAppUpdateUtil.checkUpdate(this);
        // Se está olhando para o Id da View do Splash
        Fundo = findViewById(R.id.background);
        Carregando = findViewById(R.id.loading);


        // Anúncio
        InterstitialAd.load(this,MyAdUtil.getInterstialId(SplashMensagem.this), adRequest,new InterstitialAdLoadCallback() {
            // The load completes asynchronously, after onCreate has returned and the countdown is
            // running. The ad is shown only if the splash is still in front; otherwise it is
            // dropped, and the countdown or a later event decides where to go.
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                Log.d("TESTES","SplashActivity, 0 - Anuncio da Splash foi carregado");
                Log.d("TESTES","SplashActivity, 1 - A TELA SPLASH ESTÁ SENDO EXIBIDA?");
                if(hasWindowFocus()){
                    Log.d("TESTES","SplashActivity, 2 - SIM, exiba o Intersticial");
                    mInterstitialAd = interstitialAd;
                    // Exiba a tela de anúncio intersticial
                    interstitialAd.show(SplashMensagem.this);
                }else{
                    mInterstitialAd = null;
                    Log.d("TESTES","SplashActivity, 3 - NÃO, delete o anúncio carregado");
                }
                super.onAdLoaded(interstitialAd);
                // Dismissing the shown ad leads to MensagemdoDiaActivity, while a failure to show
                // hands over to the AppLovin splash, again only while this screen has focus.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("TESTES","SplashActivity, 0 - Anuncio da Splash NÃO foi carregado");
                        Log.d("TESTES","SplashActivity, 1 - A TELA SPLASH ESTÁ SENDO EXIBIDA?");
                        if(hasWindowFocus()){
                            Log.d("TESTES","SplashActivity, 2 - SIM, vá para a IrparaSplashAppLovin()");
                            IrparaSplashAppLovin();
                        }else{
                            Log.d("TESTES","SplashActivity, 3 - NÃO, não há necessidade de ir para IrparaSplashAppLovin()");
                        }

                        super.onAdFailedToShowFullScreenContent(adError);

                    }

                    // Hides the splash background and spinner once the ad is on screen;
                    // onAdImpression below hides the same two views.
                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        Fundo.setVisibility(View.GONE);
                        Carregando.setVisibility(View.GONE);

                    }

                    // Closing the ad is the normal success path: IrparaMain starts
                    // MensagemdoDiaActivity and finishes this activity.
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        Log.d("TESTES","SplashActivity, 04 onAdDismissedFullScreenContent");
                        IrparaMain();
                        Log.d("TESTES","SplashActivity, 05 IrparaMain();");
                    }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                Fundo.setVisibility(View.GONE);
                                Carregando.setVisibility(View.GONE);
                            }
                });

            }
            // Without focus nothing happens here, so the countdown's onFinish moves on once the
            // splash is resumed and the remaining time runs out.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.d("TESTES","SplashActivity, 0 - Anuncio da Splash NÃO foi carregado");
                Log.d("TESTES","SplashActivity, 1 - A TELA SPLASH ESTÁ SENDO EXIBIDA?");
                if(hasWindowFocus()){
                    Log.d("TESTES","SplashActivity, 2 - SIM, vá para a IrparaSplashAppLovin()");
                    // Vá pra SplashAppLovin
                    IrparaSplashAppLovin();
                }else{
                    Log.d("TESTES","SplashActivity, 3 - NÃO, não há necessidade de ir para IrparaSplashAppLovin()");
                }
                super.onAdFailedToLoad(loadAdError);
            }
        });

        // IniciarApp runs right after the load is requested, not after it completes, so the
        // consent check and the countdown run alongside the ad load.
        Log.d("TESTES","SplashActivity, 08 Finalizou Listener");

        // Inicie a Splash
        IniciarApp();
        Log.d("TESTES","SplashActivity, 09 IniciarApp();");
    }

    /**
     * Reads focus from the decor view and returns false when the window or its decor view is
     * absent; every ad callback uses it to decide whether to act.
     */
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

    /**
     * Requests the stored consent status for the publisher id and records a choice. Known statuses
     * are written back unchanged. UNKNOWN opens the form only for EEA or unknown locations and
     * otherwise records personalized, and a failed update also records personalized. This runs
     * asynchronously and does not hold back the ad load started in onCreate.
     */
    private void checkForConsent() {
        ConsentInformation.getInstance(this).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        ConsentInformation.getInstance(this).addTestDevice(getString(R.string.admob_test));
        ConsentInformation.getInstance(this).addTestDevice(getString(R.string.admob_test_2));
        ConsentInformation.getInstance(this).addTestDevice(getString(R.string.admob_test_2));
        ConsentInformation.getInstance(this).addTestDevice(getString(R.string.admob_test_3));
        ConsentInformation.getInstance(this).addTestDevice(getString(R.string.admob_test_4));
        String []publisherId = {getString(R.string.admob_developer_id)};

        //Check for consent
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(publisherId, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                //User’s consent status successfully updated.
                switch (consentStatus){
                    case PERSONALIZED:
                        Log.d("ContentValues","#############: Showing Personalized ads");
                        showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        Log.d("ContentValues","#############: Showing Non-Personalized ads");
                        showNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        Log.d("ContentValues","#############: Requesting Consent");
                        if(ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()){
                            requestConsent();
                        }else{
                            showPersonalizedAds();
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                //User’s consent status failed to update.
                showPersonalizedAds();
            }
        });
    }

    /**
     * Builds and loads a form offering personalized and non-personalized options; it is displayed
     * only after loading finishes, through onConsentFormLoaded and showForm. If the privacy URL
     * fails to parse, the exception is printed and the builder receives null.
     */
    private void requestConsent(){
        URL privacyUrl = null;

        try {
            privacyUrl = new URL("https://policy-host.example/politica/privacy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        form = new ConsentForm.Builder(this,privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d("ContentValues","#############: Requesting Consent: onConsentFormLoaded");
                        showForm();
                    }

                    // Calls this activity's onPause directly, so the countdown stops while the
                    // form is open, and drops any interstitial reference.
                    @Override
                    public void onConsentFormOpened() {
                        onPause();
                        mInterstitialAd = null;
                        Log.d("ContentValues","#############: Requesting Consent: onConsentFormOpened");
                    }

                    // Calls onResume directly, which restarts the countdown from timerMilliseconds
                    // and repeats the network check. A user who prefers ad-free gets no status
                    // recorded, and an UNKNOWN result is recorded as non-personalized.
                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        onResume();
                        Log.d("ContentValues","#############: Requesting Consent: onConsentFormClosed");
                        if(userPrefersAdFree){
                            Log.d("ContentValues","#############: Requesting Consent: User prefers AdFree");
                        }else{
                            Log.d("ContentValues","#############: Requesting Consent: Requesting consent again");
                            switch (consentStatus){
                                case PERSONALIZED:
                                    showPersonalizedAds();
                                    break;
                                case NON_PERSONALIZED:
                                    showNonPersonalizedAds();
                                    break;
                                case UNKNOWN:
                                    showNonPersonalizedAds();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d("ContentValues","Requesting Consent: onConsentFormError. Error - " + errorDescription);
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }

    /**
     * Cancels any running countdown first, so only one timer can reach onFinish; the 50 ms
     * interval sets how often timerMilliseconds is updated.
     */
    private void createTimer(long milliseconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            Log.d("TESTES","SplashActivity, 10 createTimer, Tempo Cancelado");
        }
        countDownTimer = new CountDownTimer(milliseconds, 50) {
            @Override
            public void onTick(long millisUnitFinished) {
                timerMilliseconds = millisUnitFinished;
                Log.d("TESTES","SplashActivity, 11 timerMilliseconds = millisUnitFinished;");
            }
            // Reached only if the countdown was never cancelled by a navigation path; the splash
            // then hands over to SplashMensagemAppLovin.
            @Override
            public void onFinish() {
                Log.d("TESTES","SplashActivity, 12 onFinish");
                mInterstitialAd = null;
                Log.d("TESTES","SplashActivity, 13 mInterstitialAd = null;");
                IrparaSplashAppLovin();
                Log.d("TESTES","SplashActivity, 14a IrparaMain();");
                mInterstitialAd = null;
                Log.d("TESTES","SplashActivity, 1b IrparaMain();");
            }
        };
    }

    /**
     * Runs after onCreate and after each return to the foreground. On first start,
     * timerMilliseconds is still 15 000 from IniciarApp, so the timer started there is replaced by
     * an equal one; later it resumes from the time left. With no connected network it skips ads
     * and goes straight to MensagemdoDiaActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        SplashRodando(timerMilliseconds);
        Log.d("TESTES","SplashActivity, 15 SplashRodando(timerMilliseconds);");

        if (isNetworkAvailable()) {
            Log.d("TESTES", "SplashActivity, 15B Tem internet. Baixar anúncio");
        } else {
            IrparaMain();
            Log.d("TESTES", "SplashActivity, 15c NÃO tem internet. Ir para a Main");
        }
    }


    /**
     * getActiveNetworkInfo returns null when there is no default network; that counts as offline,
     * as does a network that exists but is not connected.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Stopping the timer keeps onFinish from navigating while the splash is hidden, e.g. behind
     * the interstitial's own activity or in the background; timerMilliseconds keeps the remainder
     * for onResume.
     */
    @Override
    public void onPause() {
        countDownTimer.cancel();
        Log.d("TESTES","SplashActivity, 16 countDownTimer.cancel();");
        super.onPause();
    }

    /**
     * Cancels the countdown so its onFinish cannot start another activity after this one is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
        Log.d("TESTES","SplashActivity, 17 countDownTimer.cancel();");
        mInterstitialAd = null;
        Log.d("TESTES","SplashActivity, 18 mInterstitialAd = null;");
    }


    private void IniciarApp(){
        checkForConsent();
        SplashRodando(SPLASH_LENGTH_MILLISECONDS);
        Log.d("TESTES","SplashActivity, 19 IniciarApp, Tempo final");
    }

    private void SplashRodando(long milliseconds) {
        timerMilliseconds = milliseconds;
        Log.d("TESTES","SplashActivity, 20 timerMilliseconds = milliseconds;");
        createTimer(milliseconds);
        countDownTimer.start();
        Log.d("TESTES","SplashActivity, 21 countDownTimer.start();");
    }

    /**
     * Starts the next activity and finishes this one, so Back does not return to the splash.
     */
    private void IrparaMain() {
        startActivity(new Intent(SplashMensagem.this, MensagemdoDiaActivity.class));
        finish();
        // finish() does not stop the timer, so it is cancelled here to keep onFinish from also
        // starting SplashMensagemAppLovin.
        countDownTimer.cancel();
        Log.d("TESTES","SplashActivity, 22 countDownTimer.cancel();");
        mInterstitialAd = null;
        Log.d("TESTES","SplashActivity, 23 IR para MainActivity");
    }

    /**
     * Used when this ad fails or the countdown ends; like IrparaMain, it finishes this activity
     * and cancels the timer.
     */
    private void IrparaSplashAppLovin(){
        startActivity(new Intent(SplashMensagem.this, SplashMensagemAppLovin.class));
        finish();
        countDownTimer.cancel();
        Log.d("TESTES","SplashActivity, 24 countDownTimer.cancel();");
        mInterstitialAd = null;
        Log.d("TESTES","SplashActivity, 25 mInterstitialAd = null;");
    }

    /**
     * Only records the consent status, which the next interstitial request follows.
     */
    private void showPersonalizedAds(){
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);
        Log.d("ContentValues","#############: ANÚNCIO PERSONALIZADO");
    }

    private void showNonPersonalizedAds(){
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        Log.d("ContentValues","#############: ANÚNCIO NAO PERSONALIZADO");
    }

    /**
     * Returns a new bundle with "npa" set to "1", the Google Mobile Ads extra that asks for
     * non-personalized ads; it does not read the consent status recorded by checkForConsent.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return  extras;
    }

    /**
     * Shows the loaded form, logging whether it exists.
     */
    private void showForm(){
        if(form == null){
            Log.d("ContentValues","#############: Consent form is null");
        }
        if(form != null){
            Log.d("ContentValues","#############: Showing consent form");
            form.show();
        }else{
            Log.d("ContentValues","#############: Not Showing consent form");
        }
    }
}
