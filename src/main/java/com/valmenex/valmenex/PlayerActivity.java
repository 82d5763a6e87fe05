/*
 * Plays a playlist or radio stream described by the JSON in Config.PLAYLIST_JSON through
 * RadioManager, lists its entries as cards in a RecyclerView, and shows banner ads with an
 * AppLovin fallback. onCreate parses the first object's "playlist" array, fills homeListPostAds
 * and copies the entry at Config.PLAYLIST_INDEX into static Config fields. The prev and next
 * buttons and the end-of-track check move that index, rewrite those fields and call play(), which
 * hands Config.PLAYLIST_URL_LOCKED to radioManager. Two main-thread Handler loops poll the player:
 * one every second syncs the buttons and the current card, and one every 100 ms drives the seek
 * bar, title and time text. onDestroy removes both loops' callbacks, and consent choices are
 * written to ConsentInformation.
 */
package com.valmenex.valmenex;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.consent.DebugGeography;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valmenex.valmenex.player.PlaybackStatus;
import com.valmenex.valmenex.player.RadioManager;
import com.valmenex.valmenex.settings.Config;
import com.valmenex.valmenex.utilities.MyAdUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most view and handler fields are declared further down and assigned in onCreate, so they are
 * null until setContentView and the findViewById calls have run.
 */
public class PlayerActivity extends AppCompatActivity {

    private static final String TAG = "ContentValues";

    /**
     * Backs the adapter. It gets one HomeModel per playlist entry in JSON order, so a list
     * position equals the playlist index used in Config.PLAYLIST_INDEX.
     */
    private List<HomeModel> homeListPostAds = new ArrayList<>();

    /**
     * Every logEvent call in this class, including the ad listeners, goes through this instance.
     */
    FirebaseAnalytics mFirebaseAnalitics;
    private FirebaseAnalytics analitics;

    /**
     * Assigned in requestConsent and read by showForm once the form reports that it has loaded.
     */
    private ConsentForm form;
    int counter = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before anything else so the screen event below and any later ad callback have an
        // instance to log to.
        mFirebaseAnalitics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_player);

        Bundle bundle = new Bundle();
        // The bundle carries only a key with a null value, so the event holds its name and no
        // data.
        bundle.putString("Tela_Player_de_Audio",null);
        mFirebaseAnalitics.logEvent("Tela_Player_de_Audio", bundle);

        // Initialize the Google Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // Do nothing.
            }
        });

        // COMEÇO DA PREPARAÇÃO DO BANNER
        adContainerView = findViewById(R.id.ad_view_container);
        // This banner is built in code, so its ad unit and size are set here and in loadBanner;
        // the size must be set before loadAd.
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ADS_300x250_Player_Audio));
        adContainerView.addView(adView);

        loadBanner();

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {

                // On failure, the AppLovin view is hidden if the window has focus; otherwise an
                // AppLovin banner is requested in its place.
                if (hasWindowFocus()){
                    findViewById(R.id.AppLovinBanner300x250_top).setVisibility(View.GONE);
                }else{
                    Log.d("TESTES", "Admob falhoU e mandou carregar Applovin");
                    Carregar300x250_AppLovin();
                }

                // The failure event is logged in both branches.
                Bundle bundle = new Bundle();
                bundle.putString("Banner_Admob_Player_Falhou",null);
                mFirebaseAnalitics.logEvent("Banner_Admob_Player_Falhou", bundle);
            }

            @Override
            public void onAdOpened() {
                // Código para quando o anúncio abrir.
            }

            @Override
            public void onAdClosed() {
                // Código para quando o ususário sair do aplicativo após clicar no anúncio.
            }

            @Override
            public void onAdLoaded() {
                // Hiding the AppLovin view once AdMob loads keeps only one banner on screen; the
                // impression callback below does the same.
                findViewById(R.id.AppLovinBanner300x250_top).setVisibility(View.GONE);
                Log.d("TESTES", "BANNER ADMOB CARREGADO");
            }

            @Override
            public void onAdClicked() {
                Bundle bundle = new Bundle();
                bundle.putString("Banner_Admob_Player_Clicado",null);
                mFirebaseAnalitics.logEvent("Banner_Admob_Player_Clicado", bundle);
            }

            @Override
            public void onAdImpression() {
                Log.d("TESTES", "BANNER ADMOB EXIBIU");
                findViewById(R.id.AppLovinBanner300x250_top).setVisibility(View.GONE);

                Bundle bundle = new Bundle();
                bundle.putString("Banner_Admob_Player_Exibido",null);
                mFirebaseAnalitics.logEvent("Banner_Admob_Player_Exibido", bundle);
            }

        });

        // Make sure to enable home button and arrow
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        rv_posts = findViewById(R.id.rv);
        btn_play = findViewById(R.id.btnPlay);
        btn_pause = findViewById(R.id.btnPause);
        btn_next = findViewById(R.id.next);
        btn_prev = findViewById(R.id.prev);
        mSeekBar = findViewById(R.id.mSeekBar);
        tv_duration_sound = findViewById(R.id.tv_duration_sound);
        tv_playlist_title = findViewById(R.id.tv_playlist_title);
        ll_player_title = findViewById(R.id.ll_player_title);
        ll_player_progressbar = findViewById(R.id.ll_player_progressbar);


        // The service is bound only in onResume, so calls that need it, such as
        // RadioManager.getService() in checkButton, sit inside try blocks in the pollers.
        radioManager = RadioManager.with(this);

        // Creating layout LINEAR
        mAdapter = new AdsPostsCVAdapter(this, homeListPostAds);
        // The adapter holds the live homeListPostAds list, so later adds and flag changes appear
        // after notifyDataSetChanged.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_posts.setLayoutManager(mLayoutManager);
        rv_posts.setItemAnimator(new DefaultItemAnimator());
        rv_posts.setAdapter(mAdapter);

        rv_posts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (!recyclerView.canScrollVertically(1)) {


                }
            }
        });

        // Play and pause both call play(), which goes to radioManager.playOrPause, so one call
        // toggles whichever state the player is in.
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });

        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });

        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String PLAYLIST_URL = "";
                String PLAYLIST_TITLE = "";
                String PLAYLIST_SUBTITLE = "";

                try {
                    // String.valueOf turns a null config value into the text "null", which is not
                    // an array, so parsing throws JSONException and the catch below ends the
                    // click.
                    JSONArray playlistJson = new JSONArray(String.valueOf(Config.PLAYLIST_JSON)).getJSONObject(0).getJSONArray("playlist");

                    // At index 0 the click does nothing; there is no wrap to the last entry. The
                    // index is changed before the fields are read, so a missing key leaves the new
                    // index paired with the previous URL and title.
                    if (Config.PLAYLIST_INDEX > 0) {

                        Config.PLAYLIST_INDEX--;

                        PLAYLIST_URL = playlistJson.getJSONObject(Config.PLAYLIST_INDEX).getString("url");
                        PLAYLIST_TITLE = playlistJson.getJSONObject(Config.PLAYLIST_INDEX).getString("title");
                        PLAYLIST_SUBTITLE = playlistJson.getJSONObject(Config.PLAYLIST_INDEX).getString("subtitle");

                        // play() and the progress poller read these Config fields, so they must be
                        // set before play() runs.
                        Config.PLAYLIST_URL_LOCKED = PLAYLIST_URL;
                        Config.PLAYER_TITLE = PLAYLIST_TITLE;
                        Config.PLAYER_SUBTITLE = PLAYLIST_SUBTITLE;

                        play();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String PLAYLIST_URL = "";
                String PLAYLIST_TITLE = "";
                String PLAYLIST_SUBTITLE = "";

                try {
                    JSONArray playlistJson = new JSONArray(String.valueOf(Config.PLAYLIST_JSON)).getJSONObject(0).getJSONArray("playlist");


                    // With 3 entries and index 2, 2+1 < 3 fails, so next does nothing on the last
                    // track rather than wrapping.
                    if (Config.PLAYLIST_INDEX+1 < playlistJson.length()) {

                        Config.PLAYLIST_INDEX++;

                        PLAYLIST_URL = playlistJson.getJSONObject(Config.PLAYLIST_INDEX).getString("url");
                        PLAYLIST_TITLE = playlistJson.getJSONObject(Config.PLAYLIST_INDEX).getString("title");
                        PLAYLIST_SUBTITLE = playlistJson.getJSONObject(Config.PLAYLIST_INDEX).getString("subtitle");

                        Config.PLAYLIST_URL_LOCKED = PLAYLIST_URL;
                        Config.PLAYER_TITLE = PLAYLIST_TITLE;
                        Config.PLAYER_SUBTITLE = PLAYLIST_SUBTITLE;

                        play();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        String PLAYLIST_URL = "";
        String PLAYLIST_TITLE = "";
        String PLAYLIST_SUBTITLE = "";

        // LIST 1
        try {

            // A missing or malformed playlist skips the whole loop, leaving the list empty;
            // checkButton then fails on each tick after updating the buttons.
            JSONArray playlistJson = new JSONArray(Config.PLAYLIST_JSON).getJSONObject(0).getJSONArray("playlist");

            if (playlistJson != null) {

                for (int i = 0; i < playlistJson.length(); i++) {

                    PLAYLIST_URL = playlistJson.getJSONObject(i).getString("url");
                    PLAYLIST_TITLE = playlistJson.getJSONObject(i).getString("title");
                    PLAYLIST_SUBTITLE = playlistJson.getJSONObject(i).getString("subtitle");
                    // Each entry becomes a card whose first_load_cards flag starts as "yes";
                    // checkButton later sets the current card's flag to "no".
                    addCardViewHomeListPost(PLAYLIST_SUBTITLE,PLAYLIST_URL);

                    // Only the entry at Config.PLAYLIST_INDEX sets the player fields. With index 1
                    // and three entries, the second entry's title, subtitle and URL become
                    // current. An index past the end leaves the Config fields as they were.
                    if (i == Config.PLAYLIST_INDEX){
                        Config.PLAYER_TITLE = PLAYLIST_TITLE;
                        Config.PLAYER_SUBTITLE = PLAYLIST_SUBTITLE;
                        Config.PLAYER_PREV_NEXT = true;
                        Config.PLAYLIST_URL_LOCKED = PLAYLIST_URL;
                    }

                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The no-argument Handler uses the looper of the thread that creates it, the main thread
        // here, so both pollers may touch views.
        handler_check_button = new Handler();
        progRunnable_check_button = new Runnable() {
            @Override
            public void run() {
                try {


                    checkButton();
                } catch (Exception ex) {
                }
                // Rescheduled after the try, so an exception from checkButton or getService (no
                // service yet, an index outside the list) is retried on the next tick.
                handler_check_button.postDelayed(progRunnable_check_button, 1000);
            }
        };

        // The first button check runs one second after onCreate.
        handler_check_button.postDelayed(progRunnable_check_button, 1000);

        handler_check_progress = new Handler();
        progRunnable_check_progress = new Runnable() {
            @Override
            public void run() {
                try {

                    // Its return value is discarded; the seek bar reads Config.PLAYLIST_PROGRESS
                    // on the next line.
                    radioManager.getProgress();

                    // parseInt over String.valueOf turns the stored progress into an int; text
                    // that is not an integer throws NumberFormatException into the outer catch.
                    mSeekBar.setProgress(Integer.parseInt(String.valueOf(Config.PLAYLIST_PROGRESS)));

                    tv_playlist_title.setText(Config.PLAYER_TITLE);

                    // A position of 65000 ms and a duration of 200000 ms show "01:05 / 03:20".
                    tv_duration_sound.setText(convertMillisecondsToMmSs(radioManager.getCurrentPosition()) + " / " + convertMillisecondsToMmSs(radioManager.getDuration()));

                    // Both values must be above zero so a track that has not loaded (0 and 0) is
                    // not taken as finished; a position at or past the duration marks the end.
                    if (radioManager.getDuration() > 0 && radioManager.getCurrentPosition() > 0) {
                        if (radioManager.getCurrentPosition() >= radioManager.getDuration()) {

                            String PLAYLIST_URL = "";
                            String PLAYLIST_TITLE = "";
                            String PLAYLIST_SUBTITLE = "";

                            try {
                                JSONArray playlistJson = new JSONArray(String.valueOf(Config.PLAYLIST_JSON)).getJSONObject(0).getJSONArray("playlist");


                                // On the last entry there is no advance, and since the position
                                // stays at the end, this check repeats on every tick without
                                // effect.
                                if (Config.PLAYLIST_INDEX + 1 < playlistJson.length()) {

                                    Config.PLAYLIST_INDEX++;

                                    PLAYLIST_URL = playlistJson.getJSONObject(Config.PLAYLIST_INDEX).getString("url");
                                    PLAYLIST_TITLE = playlistJson.getJSONObject(Config.PLAYLIST_INDEX).getString("title");
                                    PLAYLIST_SUBTITLE = playlistJson.getJSONObject(Config.PLAYLIST_INDEX).getString("subtitle");

                                    Config.PLAYLIST_URL_LOCKED = PLAYLIST_URL;
                                    Config.PLAYER_TITLE = PLAYLIST_TITLE;
                                    Config.PLAYER_SUBTITLE = PLAYLIST_SUBTITLE;

                                    play();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The next tick is queued inside the try, 100 ms after this one.
                    handler_check_progress.postDelayed(progRunnable_check_progress, 100);

                } catch (Exception ex) {
                }
            }
        };

        // The first progress tick comes 1000 ms after onCreate; later ticks follow every 100 ms.
        handler_check_progress.postDelayed(progRunnable_check_progress, 1000);

        callFullScreen();

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {

                // The seek position applied is the last value the user dragged to, stored in
                // currentProgressSeekBar.
                radioManager.setProgress(currentProgressSeekBar);
            }

            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                // The 100 ms poller also sets the progress; only the user's value is kept.
                if (fromUser) currentProgressSeekBar = progress;
            }
        });

        // *********************************************

        if (Config.PLAYER_TYPE.equals("radio")) {
            // Only the value "radio" hides the title and progress rows; any other player type
            // shows them.
            ll_player_title.setVisibility(View.GONE);
            ll_player_progressbar.setVisibility(View.GONE);

            // An audio screen logs Tela_Player_de_Audio twice, once at the top of onCreate and
            // again here, and a radio screen logs both the audio and the radio events.
            bundle = new Bundle();
            bundle.putString("Tela_Player_de_Radio",null);
            mFirebaseAnalitics.logEvent("Tela_Player_de_Radio", bundle);

        } else {
            ll_player_title.setVisibility(View.VISIBLE);
            ll_player_progressbar.setVisibility(View.VISIBLE);

            bundle = new Bundle();
            bundle.putString("Tela_Player_de_Audio",null);
            mFirebaseAnalitics.logEvent("Tela_Player_de_Audio", bundle);
        }

        // *********************************************
    }

    /**
     * This runs from the AdMob failure listener. It loads the layout's MaxAdView first and
     * attaches the listener afterwards.
     */
    private void Carregar300x250_AppLovin() {

        // This local adView hides the AdMob adView field inside this method.
        MaxAdView adView = findViewById(R.id.AppLovinBanner300x250_top);
        adView.loadAd();

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {

                Log.d("TESTES", "AppLovin Carregou");
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
                Log.d("TESTES", "AppLovin Exibiu");

                Log.d("TESTES", "BANNER APPLOVIN EXIBIU");
                Bundle bundle = new Bundle();
                bundle.putString("Banner_AppLovin_Player_Exibido",null);
                mFirebaseAnalitics.logEvent("Banner_AppLovin_Player_Exibido", bundle);
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                Bundle bundle = new Bundle();
                bundle.putString("Banner_AppLovin_Player_Clicado",null);
                mFirebaseAnalitics.logEvent("Banner_AppLovin_Player_Clicado", bundle);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.d("TESTES", "BANNER APPLOVIN FALHOU");
                Bundle bundle = new Bundle();
                bundle.putString("Banner_AppLovin_Player_Falhou",null);
                mFirebaseAnalitics.logEvent("Banner_AppLovin_Player_Falhou", bundle);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }

            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
            }

        });
    }

    // Reapplies the fullscreen flags every 500 ms until the activity is destroyed
    private void callFullScreen() {

        // post runs the first pass at once; each later pass is queued 500 ms after the previous
        // one.
        final Handler ha=new Handler();
        ha.post(new Runnable() {

            @Override
            public void run() {
                activeFullScreen();
                // Once the activity is destroyed no new pass is queued, which ends the loop.
                if (!isDestroyed()) ha.postDelayed(this, 500);
            }
        });
    }

    public void activeFullScreen(){
        View decorVw = getWindow().getDecorView();
        // These flags hide the status bar and lay content out as if the bars were absent; without
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION the navigation bar stays visible.
        decorVw.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    /**
     * The analytics event is logged on every call, even when no URL is set and nothing is sent to
     * the player.
     */
    public void play() {
        Bundle bundle = new Bundle();
        bundle.putString("Usuario_ouviu_algum_audio",null);
        mFirebaseAnalitics.logEvent("Usuario_ouviu_algum_audio", bundle);
        Log.d("TESTES", "Play em Áudio Qualquer");

        // Only a non-empty URL goes to radioManager; a null PLAYLIST_URL_LOCKED would throw from
        // equals before the try.
        if (!Config.PLAYLIST_URL_LOCKED.equals("")) {
            try {
                // Errors from the player are swallowed here; the buttons catch up on the next
                // checkButton tick, which reads the service status.
                radioManager.playOrPause(Config.PLAYLIST_URL_LOCKED);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Hours are dropped, e.g. 3725000 ms gives 3725 s, printed as "02:05". Zero or negative
     * values print "00:00".
     */
    public static String convertMillisecondsToMmSs(long milliseconds) {

        // Integer division drops the remainder, so 999 ms prints "00:00" and 59999 ms prints
        // "00:59".
        if (milliseconds > 0) {
            long seconds = milliseconds / 1000;
            long s = seconds % 60;
            long m = (seconds / 60) % 60;

            return String.format("%02d:%02d", m, s);
        } else {
            return "00:00";
        }
    }

    RadioManager radioManager;

    ImageView btn_play;
    ImageView btn_pause;
    ImageView btn_next;
    ImageView btn_prev;


    LinearLayout ll_player_title;
    LinearLayout ll_player_progressbar;
    TextView tv_duration_sound;
    TextView tv_playlist_title;
    androidx.recyclerview.widget.RecyclerView rv_posts;
    SeekBar mSeekBar;
    /**
     * Each handler runs its runnable on the main thread; onDestroy removes both runnables by these
     * references, so they must stay the same objects.
     */
    Handler handler_check_button;
    Runnable progRunnable_check_button;
    Handler handler_check_progress;
    Runnable progRunnable_check_progress;
    private AdsPostsCVAdapter mAdapter;

    /**
     * Holds the last position the user dragged to and stays 0 until the first drag.
     */
    int currentProgressSeekBar = 0;
    boolean NEXT_INDEX = false;

    /**
     * Only PLAYING and LOADING show the pause button and clear Config.PLAYER_IS_PAUSED; PAUSED,
     * STOPPED and ERROR show play. While the status stays ERROR, the toast repeats on every
     * one-second tick.
     */
    public void checkButton() {

        // Any value outside the listed PlaybackStatus cases leaves the buttons and
        // Config.PLAYER_IS_PAUSED unchanged.
        switch (RadioManager.getService().getStatus()) {
            case PlaybackStatus.PAUSED:
                Config.PLAYER_IS_PAUSED = true;
                btn_play.setVisibility(View.VISIBLE);
                btn_pause.setVisibility(View.GONE);
                break;
            case PlaybackStatus.PLAYING:
                Config.PLAYER_IS_PAUSED = false;
                btn_play.setVisibility(View.GONE);
                btn_pause.setVisibility(View.VISIBLE);
                break;
            case PlaybackStatus.STOPPED:
                Config.PLAYER_IS_PAUSED = true;
                btn_play.setVisibility(View.VISIBLE);
                btn_pause.setVisibility(View.GONE);
                break;
            case PlaybackStatus.ERROR:
                Config.PLAYER_IS_PAUSED = true;
                btn_play.setVisibility(View.VISIBLE);
                btn_pause.setVisibility(View.GONE);
                Toast.makeText(this, R.string.no_stream, Toast.LENGTH_SHORT).show();
                break;
            case PlaybackStatus.LOADING:
                Config.PLAYER_IS_PAUSED = false;
                btn_play.setVisibility(View.GONE);
                btn_pause.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // Runs on every button-check tick, so Config.PLAYLIST_INDEX must be a valid index into
        // homeListPostAds; an out-of-range index throws, and the exception is swallowed in the
        // runnable, which still runs again on the next tick.
        homeListPostAds.get(Config.PLAYLIST_INDEX).first_load_cards = "no";
        // The whole list is rebound every second, not just the changed card.
        mAdapter.notifyDataSetChanged();
    }

    // ADICIONA UM ITEM NO FIM DA LISTA
    private void addCardViewHomeListPost(String subtitle, String url) {
        // New cards start as "yes". A card that was current keeps "no" after the index moves on,
        // because nothing sets it back.
        HomeModel a = new HomeModel(subtitle, url, "yes");
        homeListPostAds.add(a);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Removing both runnables stops the pollers; the fullscreen loop stops itself through its
        // isDestroyed check.
        handler_check_button.removeCallbacks(progRunnable_check_button);
        handler_check_progress.removeCallbacks(progRunnable_check_progress);
        // Other code can read this static flag to learn that the player screen has closed.
        Config.PLAYLIST_IS_ON = false;
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        super.onResume();
        // The service is bound again on each resume, and this class has no matching unbind.
        radioManager.bind();

        MobileAds.initialize(this);

        // Volume 0 mutes ad audio relative to the app.
        MobileAds.setAppVolume(0f);

        // Non-personalized unless the consent kept on the device says personalized.
        AdRequest adRequest = MyAdUtil.getAdRequest(this, getNonPersonalizedAdsBundle());
        // This is the layout's banner_admob view, which differs from the code-built adView field,
        // and it is loaded again on each resume.
        AdView adView = findViewById(R.id.banner_admob);
        adView.loadAd(adRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The up arrow finishes the activity, and the item is still passed on to super.
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * It takes a View so that it can act as a click handler, and it opens the consent form again.
     */
    public void choices(View v){
        requestConsent();
    }

    private void checkForConsent() {


        ConsentInformation.getInstance(this).setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);

        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.admob_developer_id)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d(TAG, "Showing Personalized ads");
                        showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG, "Showing Non-Personalized ads");
                        showNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        Log.d(TAG, "Requesting Consent");
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            requestConsent();
                        } else {
                            showPersonalizedAds();
                        }
                        break;
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                showNonPersonalizedAds();
            }
        });
    }

    /**
     * Loading is asynchronous; onConsentFormLoaded calls showForm, and by then form has been
     * assigned. If the URL fails to parse, privacyUrl stays null when the builder gets it.
     */
    private void requestConsent() {
        URL privacyUrl = null;
        try {
            privacyUrl = new URL("https://policy.example/privacy");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        Log.d(TAG, "Requesting Consent: onConsentFormLoaded");

                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        Log.d(TAG, "Requesting Consent: onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d(TAG, "Requesting Consent: onConsentFormClosed");
                        // An ad-free choice leaves the stored status unchanged; otherwise UNKNOWN
                        // is stored as NON_PERSONALIZED, just like an explicit non-personalized
                        // choice.
                        if (userPrefersAdFree) {
                            Log.d(TAG, "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d(TAG, "Requesting Consent: Requesting consent again");
                            switch (consentStatus) {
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
                        Log.d(TAG, "Requesting Consent: onConsentFormError. Error - " + errorDescription);
                        // A form error stores PERSONALIZED, shows a centred toast and resets
                        // counter to 0.
                        showPersonalizedAds();
                        Log.d(TAG, "*********** Not Showing consent form");
                        Toast t = Toast.makeText(getApplicationContext(), "Only for EU user", Toast.LENGTH_SHORT);
                        t.setGravity(Gravity.CENTER, 0, 0);
                        t.show();
                        counter = 0;
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();

        form.load();
    }

    /**
     * It only writes the status to ConsentInformation and logs it; no ad is reloaded here.
     * showNonPersonalizedAds works the same way.
     */
    private void showPersonalizedAds() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);

        Log.d(TAG, "PERSONALIZADO *******************************");
    }

    private void showNonPersonalizedAds() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);

        Log.d(TAG, "NAO PERSONALIZADO *******************************");
    }

    /**
     * The "npa" extra set to "1" is the AdMob flag that asks for non-personalized ads;
     * MyAdUtil.getAdRequest receives it in both banner loads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        return extras;
    }

    // CONSENT TO SHOW THE CONSENT FORM OR NOT
    private void showForm() {
        // A null form is logged twice, by this check and by the else branch below.
        if (form == null) {
            Log.d(TAG, "Consent form is null");
        }
        if (form != null) {
            Log.d(TAG, "Showing consent form");
            form.show();
        } else {
            Log.d(TAG, "Not Showing consent form");
        }
    }
    /////////////////////////////////////////////

    // POLICY LINK
    public void politica(View v) {
        // It opens the policy resource in any app that handles ACTION_VIEW; if none can,
        // startActivity throws ActivityNotFoundException.
        Uri uri = Uri.parse(getString(R.string.Privacy_Policy));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * This is the AdMob banner built in onCreate inside adContainerView, separate from the
     * layout's banner_admob and from the AppLovin MaxAdView.
     */
    private AdView adView;
    private FrameLayout adContainerView;

    private void loadBanner() {
        // Non-personalized unless the consent kept on the device says personalized.
        AdRequest adRequest = MyAdUtil.getAdRequest(this, getNonPersonalizedAdsBundle());

        // The size must be set before loadAd, so it is computed and applied first.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * It converts the screen width from pixels to dp for an anchored adaptive banner. For example,
     * 1080 px at density 2.625 gives 411.43, which the cast truncates to 411 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
}
