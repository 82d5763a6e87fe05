/*
 * Shows one page in a WebView with a 300x250 banner placed either above or below it, and turns
 * links tapped in that page into app actions. onCreate runs setup in order: it logs an analytics
 * event, may ask for a Play review, schedules the default alarm, builds the full-screen layout,
 * starts an AdMob banner, installs a WebViewClient and loads the URL passed in the intent. If the
 * AdMob banner fails to load, the AppLovin MAX banners are loaded instead. The WebViewClient sends
 * custom-ad pages to a new instance of this activity, missing internal files to MainActivity,
 * share markers to the share screens, and playlist markers to PlayerActivity through the static
 * Config fields. The consent methods store a consent status on the device, and loadBanner reads
 * that status through MyAdUtil.getAdRequest.
 */
package com.valmenex.valmenex.activity;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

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
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valmenex.valmenex.ChatActivity;
import com.valmenex.valmenex.CustomShareActivity;
import com.valmenex.valmenex.MainActivity;
import com.valmenex.valmenex.MensagemdoDiaActivity;
import com.valmenex.valmenex.PlayerActivity;
import com.valmenex.valmenex.R;
import com.valmenex.valmenex.ShareActivity;
import com.valmenex.valmenex.SharedPreferences;
import com.valmenex.valmenex.player.RadioManager;
import com.valmenex.valmenex.settings.Config;
import com.valmenex.valmenex.utilities.InternalUrlUtil;
import com.valmenex.valmenex.utilities.MyAdUtil;
import com.valmenex.valmenex.utilities.MyAlarmManager;
import com.valmenex.valmenex.utilities.WebViewUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

/**
 * Doubles as the WebView's touch listener and as the callback of its own Handler: a touch posts a
 * delayed message, and handleMessage receives it.
 */
public class ViewerCustomAdActivity extends AppCompatActivity implements View.OnTouchListener, Handler.Callback {

    /**
     * Key of the boolean intent extra; when it is true, the banner goes in the bottom containers
     * instead of the top ones.
     */
    public static final String AD_IN_BOTTOM= "ADPOSITION";
    /**
     * Key of the string extra that holds the page to load. onCreate reads it, and the
     * WebViewClient writes it when it starts another instance of this activity or MainActivity.
     */
    public static String URL = "--URL--";

    /**
     * Holds whichever AdMob container onCreate picks, the bottom one or the top one, and the
     * AdView is added to it.
     */
    private FrameLayout adContainerViewBottom;
    private FirebaseAnalytics analitics;
    private WebView webView;
    private WebViewClient client;
    private AdView adView;
    /**
     * Starts false, so the banner sits at the top unless the intent carries the AD_IN_BOTTOM extra
     * set to true.
     */
    public Boolean ADD_ADBOTTOM = false;
    private SharedPreferences sharedPreferenceObj;
    /**
     * The page URL taken from the intent in onCreate and passed unchanged to webView.loadUrl.
     */
    private String urlInicial = "";

    private static final int CLICK_ON_URL = 0 ;
    private static final int CLICK_ON_WEBVIEW = 0 ;
    /**
     * The Handler is built with this activity as its callback, so messages posted from onTouch are
     * delivered to handleMessage on the thread that created the activity.
     */
    private final Handler handler = new Handler(this);
    private boolean isOnMainPage = true;

    /**
     * Request code used when PlayerActivity is started for a result from the playlist branch.
     */
    private static final int RESULT_PLAYER = 1;

    RadioManager radioManager;
    /**
     * Kept as a field so that showForm, called from the form's own load callback, can display the
     * form that requestConsent built.
     */
    private ConsentForm form;
    /**
     * Set back to 0 when the consent form reports an error.
     */
    int counter = 0;
    // INICIO  ANALITICS FIREBASE  --------------------------------------------------------------
    FirebaseAnalytics mFirebaseAnalitics;
    // FINAL  ANALITICS FIREBASE  --------------------------------------------------------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The analytics instance must exist before the event below and before any ad listener logs
        // through it.
        super.onCreate(savedInstanceState);
        mFirebaseAnalitics = FirebaseAnalytics.getInstance(this);

        // INICIO  ANALITICS FIREBASE  --------------------------------------------------------------
        Bundle params1 = new Bundle();
        // The event carries only its name; the single parameter holds a null value.
        params1.putString("Tela_Banner_Acima_Banner_Abaixo", null);
        mFirebaseAnalitics.logEvent("Tela_Banner_Acima_Banner_Abaixo", params1);
        // FINAL  ANALITICS FIREBASE  --------------------------------------------------------------


        sharedPreferenceObj = new SharedPreferences(this);

        //BUSCA A PROXIMA TELA
       urlInicial = getIntent().getStringExtra(URL);

        // INICIO AVALIAR ------------------------------------------------------------------------//
        if (sharedPreferenceObj.getApp_runFirst().equals("FIRST"))
        {
            // On the first run the stored flag is only switched off, so the review prompt appears
            // from the second creation onward.
            sharedPreferenceObj.setApp_runFirst("NO");
        }
        else
        {
            // Returns at once; the review request and the review flow both finish asynchronously
            // in askRatings.
            askRatings();
        }
        // FINAL AVALIAR ------------------------------------------------------------------------//

        // INICIO ALARM MANAGER ------------------------------------------------------------------------//
        MyAlarmManager myAlarmManager = MyAlarmManager.newInstance(this);
        // Runs every time this screen is created, not only on the first run.
        myAlarmManager.setDefaultAlarmNotification();
        // FINAL ALARM MANAGER ------------------------------------------------------------------------//

        radioManager = RadioManager.with(this);

        // Window features must be requested before setContentView. If this is moved after
        // setContentView, Android throws an exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Like the title request, the fullscreen flag is set before the content view is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This layout must contain every view looked up below: the two AdMob containers, the two
        // MAX banners, the webview and the progress view.
        setContentView(R.layout.activity_viewer_adbottom);

        //Google Ads-----------------------------------------------------------------------------------------------------------
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            // The initialization result is ignored, and loadBanner does not wait for this
            // callback.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });



        // This local is reused at the end of onCreate for the PlayerActivity intent.
        Intent intent = getIntent() ;
        // When the extra is missing, ADD_ADBOTTOM keeps its default of false.
        if(intent != null && intent.hasExtra(AD_IN_BOTTOM)) {
            ADD_ADBOTTOM = intent.getBooleanExtra(AD_IN_BOTTOM, false);
        }
        // When this is true, the bottom AdMob container and the bottom MAX banner are used and
        // both top views are hidden. When it is false, the layout is mirrored: the top AdMob
        // container and the top MAX banner are shown.
        if (ADD_ADBOTTOM) {
            findViewById(R.id.ad_view_container_top).setVisibility(View.GONE);
            findViewById(R.id.AppLovinBanner300x250_bot).setVisibility(View.VISIBLE);
            findViewById(R.id.AppLovinBanner300x250_top).setVisibility(View.GONE);
            adContainerViewBottom = findViewById(R.id.ad_view_container_bottom);
        }else{
            findViewById(R.id.ad_view_container_bottom).setVisibility(View.GONE);
            findViewById(R.id.AppLovinBanner300x250_bot).setVisibility(View.GONE);
            findViewById(R.id.AppLovinBanner300x250_top).setVisibility(View.VISIBLE);
            adContainerViewBottom = findViewById(R.id.ad_view_container_top);
        }
        // Forced visible whatever the layout sets, because it is the container that receives the
        // AdView.
        adContainerViewBottom.setVisibility(View.VISIBLE);

        // A variable to hold the  AdView to the Container view
        adView = new AdView(this);
        // The ad unit id comes from string resources, so the same unit serves both positions.
        adView.setAdUnitId(getString(R.string.ADS_300x250_Alto_x_Rodape));
        // The view is attached to the chosen container before loading, so the ad renders wherever
        // onCreate placed it.
        adContainerViewBottom.addView(adView);
        // loadBanner sets the fixed size and builds a request that follows the stored consent.
        loadBanner();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // While the window has focus, a failed AdMob load only hides the top MAX banner.
                // Without focus, the AppLovin banners are loaded as a fallback.
                if (ViewerCustomAdActivity.this.hasWindowFocus()) {
                    findViewById(R.id.AppLovinBanner300x250_top).setVisibility(View.GONE);
                } else {
                    Log.d("TESTES", "Admob falhoU e mandou carregar Applovin");
                    Carregar300x250_AppLovin();
                }
                // Repeats the focus test for the bottom MAX banner, with the same fallback when
                // the window has no focus.
                if (ViewerCustomAdActivity.this.hasWindowFocus()) {
                    findViewById(R.id.AppLovinBanner300x250_bot).setVisibility(View.GONE);
                } else {
                    Log.d("TESTES", "Admob falhoU e mandou carregar Applovin");
                    Carregar300x250_AppLovin();
                }
                // INICIO  ANALITICS FIREBASE  --------------------------------------------------------------
                Bundle params = new Bundle();
                params.putString("Banner_Admob_BannerCimaBaixo_Falhou", null);
                // This event is logged on every AdMob failure, whichever branch ran above.
                mFirebaseAnalitics.logEvent("Banner_Admob_BannerCimaBaixo_Falhou", params);
                // FINAL  ANALITICS FIREBASE  --------------------------------------------------------------
            }
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdClicked() {
                // INICIO  ANALITICS FIREBASE  --------------------------------------------------------------
                Bundle params = new Bundle();
                params.putString("Banner_Admob_BannerCimaBaixo_Clicado", null);
                mFirebaseAnalitics.logEvent("Banner_Admob_BannerCimaBaixo_Clicado", params);
                // FINAL  ANALITICS FIREBASE  --------------------------------------------------------------
            }
            @Override
            public void onAdImpression() {
                // Code to be executed when the ad is displayed.
                findViewById(R.id.AppLovinBanner300x250_bot).setVisibility(View.GONE);
                findViewById(R.id.AppLovinBanner300x250_top).setVisibility(View.GONE);
                // INICIO  ANALITICS FIREBASE  --------------------------------------------------------------
                Bundle params = new Bundle();
                params.putString("Banner_Admob_BannerCimaBaixo_Exibido", null);
                mFirebaseAnalitics.logEvent("Banner_Admob_BannerCimaBaixo_Exibido", params);
                // FINAL  ANALITICS FIREBASE  --------------------------------------------------------------
            }
        });
        //FIM Google Ads-----------------------------------------------------------------------------------------------------------

        //INICIO WebView---------------------------------------------------------------
        webView = findViewById(R.id.webview);
        // onTouch returns false, so the WebView still receives every touch for scrolling and link
        // taps.
        webView.setOnTouchListener(this);

        //-------------------------webViewClient
        client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The first check that matches wins. An internal URL marked as a custom-ad
                // position opens a new instance of this activity with the resolved file URL, so
                // each such page gets its own banner placement.
                if (InternalUrlUtil.isInternal(ViewerCustomAdActivity.this, url)
                        && InternalUrlUtil.isCustomAdPosition(url)) {
                    //open url in a new activity
                    Intent intent = new Intent(ViewerCustomAdActivity.this, ViewerCustomAdActivity.class);
                    String newUrl = InternalUrlUtil.getRealFileUrl(ViewerCustomAdActivity.this, url);
                    intent.putExtra(URL, newUrl);
                    // The bottom placement is decided from the resolved URL. The extra is added
                    // only when that result is true, so otherwise the new screen falls back to the
                    // top placement.
                    boolean showInBottom = InternalUrlUtil.showAdInBottom(newUrl);
                    if(showInBottom)
                        intent.putExtra(AD_IN_BOTTOM, true);
                    startActivity(intent);
                    // Returning true stops the WebView from loading the URL itself.
                    return true;
                } else if(InternalUrlUtil.isInternal(ViewerCustomAdActivity.this, url)
                        && !InternalUrlUtil.isFileExistsInAssets(ViewerCustomAdActivity.this, url) ){
                    Intent intent = new Intent(ViewerCustomAdActivity.this, MainActivity.class);
                    String newUrl = InternalUrlUtil.getRealFileUrl(ViewerCustomAdActivity.this, url);
                    intent.putExtra(URL, newUrl);
                    startActivity(intent);

                    return true;
                } else if (url.contains("?message_to_share_instant=")) { //open share activity for text instant
                    // Loading is stopped so the page stays put while the share screen opens.
                    webView.stopLoading();
                    String[] parts = url.replace("?", "").split("message_to_share_instant=");
                    try {
                        // If nothing follows the marker, split drops the empty last part and
                        // parts[1] throws. A malformed percent escape makes decode throw. Both are
                        // caught below, so nothing is shared.
                        String urlmessage = URLDecoder.decode(parts[1], "UTF-8");
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "SHARE");
                        // Every form of the line break tag becomes a newline.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, urlmessage.replace("<BR>", "\n").replace("<BR/>", "\n")
                                .replace("<br/>", "\n").replace("<br>", "\n"));
                        // A chooser lets the user pick the target app for the plain-text share.
                        startActivity(Intent.createChooser(sendIntent, "SHARE"));
                    } catch (Exception e) {

                    }
                    // Returns true even when parsing failed, so the WebView never navigates to a
                    // share-marker URL.
                    return true;
                } else if (url.contains("?message_to_share_viewer=")) { //open share activity viewer
                    webView.stopLoading();
                    // Split and decoded the same way as the instant share, but the text goes to
                    // ShareActivity with the "local" method and the "text" type.
                    String[] parts = url.replace("?", "").split("message_to_share_viewer=");
                    try {
                        String urlmessage = URLDecoder.decode(parts[1], "UTF-8");
                        openShareActivity(urlmessage, "", "", "text/plain", "local", "text");
                    } catch (Exception e) {
                    }
                    return true;
                } else if (url.contains("?caption=")) { //open share activity viewer image
                    webView.stopLoading();
                    String[] parts = url.replace("?", "").split("caption=");
                    String caption = "";
                    try {
                        // With nothing after the marker, parts has one element, so caption keeps
                        // its empty default.
                        caption = parts[1];
                    } catch (Exception e) {
                    }
                    try {
                        parts[0] = URLDecoder.decode(parts[0], "UTF-8");
                        caption = URLDecoder.decode(caption, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (caption == null) {
                        caption = "";
                    }
                    // File is used only to take the last path segment. For example,
                    // ".../img/a.png" gives the name "a.png", the extension "png" and the type
                    // "image/png". A name with no dot makes lastIndexOf return -1, so the whole
                    // name becomes the extension.
                    File f = new File(parts[0]);
                    String filename = f.getName();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    // The tests look for ".png", ".jpg" or ".mp3" anywhere in the path, not only
                    // at its end. A path matching none of them opens nothing, but true is still
                    // returned.
                    if (parts[0].contains(".png") || parts[0].contains(".jpg")) {
                        if (parts[0].contains("file:///")) {
                            openShareActivity(caption, filename, parts[0], "image/" + ext, "local", "image");
                        } else {
                            //baixar antes de compartilhar
                            openShareActivity(caption, filename, parts[0], "image/" + ext, "online", "image");
                        }
                    } else if (parts[0].contains(".mp3")) {
                        if (parts[0].contains("file:///")) {
                            openShareActivity(caption, filename, parts[0], "audio/" + ext, "local", "audio");
                        } else {
                            //baixar antes de compartilhar
                            openShareActivity(caption, filename, parts[0], "audio/" + ext, "online", "audio");
                        }
                    }
                    // As with the other share markers, the WebView is kept on the current page.
                    return true;
                } else if (url.contains("?custom_caption=")) { //open share activity viewer image
                    webView.stopLoading();
                    // Parsed like the "?caption=" branch. The decoded caption is then split on
                    // "&gallery=": for example, "Hi&gallery=set1" gives the caption "Hi" and the
                    // gallery "set1". Without that marker, captionParts[1] throws after the
                    // caption is already set, so the gallery stays "".
                    String[] parts = url.replace("?", "").split("custom_caption=");
                    String caption = "";
                    String gallery = "";
                    try {
                        caption = parts[1];
                    } catch (Exception e) {
                    }
                    try {
                        parts[0] = URLDecoder.decode(parts[0], "UTF-8");
                        caption = URLDecoder.decode(caption, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (caption == null) {
                        caption = "";
                    } else {
                        String[] captionParts = caption.replace("?", "").split("&gallery=");
                        try {
                            caption = captionParts[0];
                            gallery = captionParts[1];
                        } catch (Exception e) {
                        }
                    }
                    File f = new File(parts[0]);
                    String filename = f.getName();
                    String ext = filename.substring(filename.lastIndexOf(".") + 1);
                    // Only .png and .jpg paths are handled here; any other file type opens nothing
                    // and still returns true.
                    if (parts[0].contains(".png") || parts[0].contains(".jpg")) {
                        if (parts[0].contains("file:///")) {
                            // Same as openShareActivity, with the gallery value added and
                            // CustomShareActivity as the target.
                            openCustomShareActivity(caption, filename, parts[0], "image/" + ext, "local", "image", gallery);
                        } else {
                            //baixar antes de compartilhar
                            openCustomShareActivity(caption, filename, parts[0], "image/" + ext, "online", "image", gallery);
                        }
                    }
                    return true;
                }

                // This check runs for every URL the chain above lets through.
                if (url.contains("?playlist=")) { //open the player with the playlist
                    try {
                        // The whole URL is decoded before splitting, so the playlist JSON reaches
                        // Config in decoded form.
                        url = URLDecoder.decode(url, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    webView.stopLoading();
                    // Dropping the '?' lets one split handle the marker. For example,
                    // "p.html?playlist=J&tipo_player=music&index=2" gives parts[1] =
                    // "J&tipo_player=music&index=2". That yields the player type "music",
                    // PLAYLIST_JSON "J" and PLAYLIST_INDEX 2.
                    url = url.replace("?playlist=", "playlist=");
                    String[] parts = url.split("playlist=");
                    // Without the music marker, the player type is set to "radio". These Config
                    // fields are static and shared with PlayerActivity.
                    if (parts[1].contains("&tipo_player=music")) {
                        parts[1] = parts[1].replace("&tipo_player=music", "");
                        Config.PLAYER_TYPE = "music";
                    } else {
                        Config.PLAYER_TYPE = "radio";
                    }
                    // Without "&index=", only the player type is set and no player opens. The text
                    // after the index marker must be a plain integer, because parseInt reads it.
                    if (parts[1].contains("&index=")) {
                        String[] jsonAndIndex = parts[1].split("&index=");
                        Config.PLAYLIST_JSON = jsonAndIndex[0];
                        Config.PLAYLIST_INDEX = Integer.parseInt(jsonAndIndex[1]);

                        // An empty JSON leaves PLAYLIST_IS_ON unchanged and opens no player,
                        // although the JSON and index fields were already overwritten.
                        if (!Config.PLAYLIST_JSON.equals("")) {
                            Config.PLAYLIST_IS_ON = true;
                            Intent intent = new Intent(ViewerCustomAdActivity.this, PlayerActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(intent, RESULT_PLAYER);
                        }
                    }
                }
                // This branch has no return, so a playlist URL continues through these scheme
                // checks and, if none matches, reaches the final return false. Store links are
                // handed to whichever app handles them through ACTION_VIEW.
                if (url.startsWith("market://")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;

                } else if (url.startsWith("file:///android_asset/www/MensagemdoDia.html")) { //abrir activity da view
                    Intent intent = new Intent(ViewerCustomAdActivity.this, MensagemdoDiaActivity.class);
                    startActivity(intent);
                    return true;

                } else if (url.startsWith("mailto:")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;

                } else if (url.startsWith(getString(R.string.chatchat))) {
                    //open url in a new activity
                    Intent intent = new Intent(ViewerCustomAdActivity.this, ChatActivity.class);
                    startActivity(intent);
                    return true;

                } else if (url.startsWith("https://www.biblias.com.br")) {
                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;

                } else if (url.startsWith("https://policy.example/politica/BibliadaMulherMP3")) {
                    if (isNetworkAvailable()) {
                        Log.d("#############", "COM INTERNET");
                        return false;
                    }
                    Log.d("#############", "SEM INTERNET");
                    webView.loadUrl("file:///android_asset/www/internet.html");
                    return true;
                }
                // Every URL that reaches this point is logged before the WebView is allowed to
                // load it.
                Log.d("Main", "URL : "+url);
                // Returning false lets the WebView load the URL itself.
                return false;
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress view is hidden 250 ms after each page finishes loading, not at the
                // exact moment it finishes.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                }, 250);
            }
        };
        webView.setWebViewClient(client);
        WebSettings webSettings = webView.getSettings();
        // JavaScript is enabled for every page this screen loads, both internal and external.
        webSettings.setJavaScriptEnabled(true);
        //INICIO Carregar o conteudo----------------------------------
        webView.loadUrl(urlInicial);
        // If a playlist is already playing, this screen closes right after starting its load and
        // shows the player instead.
        if (Config.PLAYLIST_IS_ON) {
            // PLAYLIST_IS_ON is static, so any instance that opened a player makes every later
            // instance of this screen redirect to the player.
            intent = new Intent(this, PlayerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Loads both MAX banners, top and bottom, whatever placement onCreate chose; the placement
     * only decides which banner is visible. Each banner's listener logs its own analytics events.
     */
    private void Carregar300x250_AppLovin() {

        //Bot------------------------
        MaxAdView adView = findViewById(R.id.AppLovinBanner300x250_bot);

        // Load the ad
        adView.loadAd();
        adView.setListener(new MaxAdViewAdListener() {
            // MAX Ad Listener
            @Override
            public void onAdDisplayed(MaxAd ad) {
                // INICIO  ANALITICS FIREBASE  --------------------------------------------------------------
                Bundle params = new Bundle();
                params.putString("Banner_AppLovin_BannerBaixo_Exibido", null);
                mFirebaseAnalitics.logEvent("Banner_AppLovin_BannerBaixo_Exibido", params);
                // FINAL  ANALITICS FIREBASE  --------------------------------------------------------------
            }
            @Override
            public void onAdClicked(MaxAd ad) {
                // INICIO  ANALITICS FIREBASE  --------------------------------------------------------------
                Bundle params = new Bundle();
                params.putString("Banner_AppLovin_BannerBaixo_Clicado", null);
                mFirebaseAnalitics.logEvent("Banner_AppLovin_BannerBaixo_Clicado", params);
                // FINAL  ANALITICS FIREBASE  --------------------------------------------------------------
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // When the bottom MAX banner fails, the top AdMob container is hidden as well.
                findViewById(R.id.ad_view_container_top).setVisibility(View.GONE);
                // INICIO  ANALITICS FIREBASE  --------------------------------------------------------------
                Bundle params = new Bundle();
                params.putString("Banner_AppLovin_BannerBaixo_Exibido", null);
                mFirebaseAnalitics.logEvent("Banner_AppLovin_BannerBaixo_Exibido", params);
                // FINAL  ANALITICS FIREBASE  --------------------------------------------------------------
            }
            @Override
            public void onAdCollapsed(MaxAd ad) { }
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) { }

            @Override
            public void onAdExpanded(MaxAd ad) { }

            @Override
            public void onAdHidden(MaxAd ad) { }

            @Override
            public void onAdLoaded(MaxAd ad) {
            }
        });
        //Top------------------------
        // Load the ad
        MaxAdView adView1 = findViewById(R.id.AppLovinBanner300x250_top);
        // The top MAX banner is loaded the same way as the bottom one, and its failure is logged
        // as its own event.
        adView1.loadAd();
        adView1.setListener(new MaxAdViewAdListener() {
            // MAX Ad Listener
            @Override
            public void onAdDisplayed(MaxAd ad) {
                // INICIO  ANALITICS FIREBASE  --------------------------------------------------------------
                Bundle params = new Bundle();
                params.putString("Banner_AppLovin_BannerAlto_Exibido", null);
                mFirebaseAnalitics.logEvent("Banner_AppLovin_BannerAlto_Exibido", params);
                // FINAL  ANALITICS FIREBASE  --------------------------------------------------------------
            }
            @Override
            public void onAdClicked(MaxAd ad) {
                // INICIO  ANALITICS FIREBASE  --------------------------------------------------------------
                Bundle params = new Bundle();
                params.putString("Banner_AppLovin_BannerAlto_Clicado" , null);
                mFirebaseAnalitics.logEvent("Banner_AppLovin_BannerAlto_Clicado", params);
                // FINAL  ANALITICS FIREBASE  --------------------------------------------------------------
            }
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // INICIO  ANALITICS FIREBASE  --------------------------------------------------------------
                Bundle params = new Bundle();
                params.putString("Banner_AppLovin_BannerAlto_Falhou", null);
                mFirebaseAnalitics.logEvent("Banner_AppLovin_BannerAlto_Falhou", params);
                // FINAL  ANALITICS FIREBASE  --------------------------------------------------------------
            }

            @Override
            public void onAdCollapsed(MaxAd ad) { }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) { }

            @Override
            public void onAdExpanded(MaxAd ad) { }

            @Override
            public void onAdHidden(MaxAd ad) { }

            @Override
            public void onAdLoaded(MaxAd ad) {
            }
        });
    }

    /**
     * Called from onPageFinished after the delay to remove the loading indicator.
     */
    private void hideLoading() {
        findViewById(R.id.progress).setVisibility(View.GONE);
    }

    /**
     * Asks the Play review API for a review flow and launches it only when that request succeeds.
     * The outcome of the flow is ignored. The method returns false at once, before either task
     * finishes.
     */
    public boolean askRatings(){
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                    // launchReviewFlow needs this activity to show the review dialog over it.
                    Task<Void> flow = manager.launchReviewFlow(ViewerCustomAdActivity.this, reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                        }
                    });
                }
            }
        });
        return false;
    }

    /**
     * @param subtitle      Titulo do arquivo
     * @param fileName      Nome do arquivo
     * @param filepath      Caminho do arquivo
     * @param format        Formato do arquivo
     * @param filemethod    local ou online
     * @param filemime      text, image ou audio
     */
    public void openShareActivity(String subtitle, String fileName, String filepath, String format, String filemethod, String filemime) {
        // Packs the six arguments under fixed string keys in one Bundle and starts ShareActivity
        // with it. The WebViewClient fills these values from the share markers.
        Intent intent = new Intent(this, ShareActivity.class);
        Bundle b = new Bundle();
        b.putString("file_subtitle", subtitle);
        b.putString("file_name", fileName);
        b.putString("file_name_path", filepath);
        b.putString("file_format", format);
        b.putString("file_method", filemethod);
        b.putString("file_mime", filemime);
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * Builds the same extras as openShareActivity, adds the gallery value and targets
     * CustomShareActivity instead.
     */
    private void openCustomShareActivity(String subtitle, String fileName, String filepath, String format, String filemethod, String filemime, String gallery) {
        Intent intent = new Intent(this, CustomShareActivity.class);
        Bundle b = new Bundle();
        b.putString("file_subtitle", subtitle);
        b.putString("file_name", fileName);
        b.putString("file_name_path", filepath);
        b.putString("file_format", format);
        b.putString("file_method", filemethod);
        b.putString("file_mime", filemime);
        b.putString("gallery", gallery);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, Back goes to the previous page and the key is consumed
        // here. With no history, the default key handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN on the webview posts a message, with a 500 ms delay. Each tap adds its
        // own message to the queue.
        if (v.getId() == R.id.webview && event.getAction() == MotionEvent.ACTION_DOWN) {
            handler.sendEmptyMessageDelayed (CLICK_ON_WEBVIEW, 500);
        }
        // Returning false leaves the touch for the WebView to handle as usual.
        return false;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Both constants are 0, so this branch takes every message sent from onTouch and the check
        // below never matches.
        if (msg.what == CLICK_ON_URL) {
            Log.d("Main", "CLICK ON URL" + msg);
            isOnMainPage = false;
            // removeMessages clears every other queued message with the same code, so several
            // quick taps end up as a single handled message.
            handler.removeMessages(CLICK_ON_WEBVIEW);
            return true;
        }
        if(msg.what == CLICK_ON_WEBVIEW) {
            Log.d("Main", "CLICK ON WEB VIEW");
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // After stepping back in the WebView's history, super.onBackPressed still runs, so the
        // activity closes either way.
        if (webView != null) {
            if(webView.canGoBack()) {
                webView.goBack();
            }
        }
        super.onBackPressed();
    }

    private void dialogoSair() {
        // Asks for confirmation and, on yes, System.exit(0) ends the whole process, not only this
        // activity.
        new AlertDialog.Builder(ViewerCustomAdActivity.this)
                .setTitle(R.string.DialogoSair)
                .setNegativeButton(R.string.DialogoNao, null)
                .setPositiveButton(R.string.DialogoSim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        System.exit(0);
                    }
                })
                .create().show();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the WebView's media whenever the screen is no longer visible.
        WebViewUtil.pauseMidia(webView);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Converts the screen width from pixels to dp for an adaptive anchored size. For example, 1080
     * px at density 2.75 gives 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(ViewerCustomAdActivity.this,adWidth);
    }

    //----------------------------------------------------------------------------------------------
    //FIM ADMOB-----------------------------------------------------------------------------
    //----------------------------------------------------------------------------------------------

    private void checkForConsent() {
        // Sets the debug geography to the EEA before asking for consent information for the
        // publisher id.
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
        // The publisher id comes from string resources.
        String[] publisherIds = {getString(R.string.admob_developer_id)};
        ConsentInformation.getInstance(this).requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                switch (consentStatus){
                    // A known status is stored again on the device, and no form is shown.
                    case PERSONALIZED:
                        Log.d(TAG,"Showing Personalized ads");
                        showPersonalizedAds();
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG,"Showing Non-Personalized ads");
                        showNonPersonalizedAds();
                        break;
                    case UNKNOWN:
                        Log.d(TAG,"Requesting Consent");
                        // An unknown status shows the form only when the device is in the EEA or
                        // its location is unknown. Everywhere else, personalized ads are stored.
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            requestConsent();
                        } else {
                            showPersonalizedAds();
                        }
                        break;
                }

            }

            // If the consent information cannot be updated, non-personalized ads are stored.
            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) {
                // User's consent status failed to update.
                showNonPersonalizedAds();
            }
        });
    }

    private void requestConsent() {

        // User's consent status needs to be determined.

        URL privacyUrl = null;
        try {
            // If the address cannot be parsed, privacyUrl stays null and is passed to the form
            // builder as null.
            privacyUrl = new URL("https://policy.example/politica/BibliadaMulherMP3");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // The form offers both the personalized and the non-personalized option. It is displayed
        // from onConsentFormLoaded, because a form can be shown only after it has loaded.
        form = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        Log.d(TAG, "Requesting Consent: onConsentFormLoaded");
                        showForm();
                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form was displayed.
                        Log.d(TAG, "Requesting Consent: onConsentFormOpened");
                    }

                    @Override
                    public void onConsentFormClosed(
                            ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        Log.d(TAG, "Requesting Consent: onConsentFormClosed");
                        // A user who prefers an ad-free version is only logged, and no consent
                        // status is stored.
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
                                // An unknown status after the form closes is stored as
                                // non-personalized.
                                case UNKNOWN:
                                    showNonPersonalizedAds();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        Log.d(TAG, "Requesting Consent: onConsentFormError. Error - " + errorDescription);
                        // Consent form error.
                        showPersonalizedAds();
                        Log.d(TAG, "*********** Not Showing consent form");
                        Toast toast = Toast.makeText(getApplicationContext(),
                                "Only for EU user", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        counter = 0;
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .build();
        form.load();
    }
    /**
     * Only records consent; loadBanner reads it through MyAdUtil.getAdRequest.
     */
    private void showPersonalizedAds() {
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);
        Log.d(TAG, "PERSONALIZADO *******************************");
    }

    private void showNonPersonalizedAds() {
        // Stores non-personalized consent, which loadBanner then reads through
        // MyAdUtil.getAdRequest.
        ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        Log.d(TAG, "NAO PERSONALIZADO *******************************");
    }
    /**
     * Builds the extras that mark an AdMob request as non-personalized ("npa" set to "1").
     * loadBanner passes them to MyAdUtil.getAdRequest.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }
    private void showForm() {
        // The null case is logged, and then form.show is called only when a form exists.
        if (form == null){
            Log.d(TAG, "Consent form is null");
        }
        if (form != null) {
            Log.d(TAG, "Showing consent form");
            form.show();
        } else{
            Log.d(TAG, "Not Showing consent form");
        }
    }

    public boolean isNetworkAvailable(){
        //verifica Internet
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself as connected.
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Takes a View, so it can serve as a click handler; it builds and loads the consent form
     * again.
     */
    public void choices(View view) {
        requestConsent();
    }
    /**
     * Opens the policy address from string resources in an external app.
     */
    public void politica(View view) {
        String urlpoliticas = getString(R.string.Privacy_Policy);
        Uri uri = Uri.parse(urlpoliticas);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    private void loadBanner() {
        // Create an ad request: non-personalized unless the consent kept on the device says
        // personalized.
        AdRequest adRequest = MyAdUtil.getAdRequest(this, getNonPersonalizedAdsBundle());
        // Start loading the ad in the background.
        AdSize adSize = getAdSize();
        // The banner always uses the fixed 300x250 medium rectangle size, matching the 300x250 MAX
        // fallback banners.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        // The request is sent in the background, and its outcome arrives through the AdListener
        // set in onCreate.
        adView.loadAd(adRequest);
    }
}
