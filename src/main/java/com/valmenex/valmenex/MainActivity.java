/*
 * Hosts the app's main screen: a full-screen WebView that loads a start page, with an adaptive
 * AdMob banner beneath it and an AppLovin MAX banner kept as a fallback. Setup starts in onCreate
 * and runs through getNotificationPermission, which logs analytics, may ask for a store review,
 * builds the layout, wires both banners and installs a WebViewClient. That client reads query
 * markers in page URLs to open share screens, the player or native activities, and passes every
 * other URL to the WebView or to outside apps. Playlist data reaches the player through static
 * Config fields, and the consent helpers store a personalization status through the consent SDK.
 */
package com.valmenex.valmenex;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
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
import com.google.android.play.core.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valmenex.valmenex.activity.ViewerCustomAdActivity;
import com.valmenex.valmenex.player.RadioManager;
import com.valmenex.valmenex.settings.Config;
import com.valmenex.valmenex.settings.WebAppInterface;
import com.valmenex.valmenex.utilities.InAppUpdateUtil;
import com.valmenex.valmenex.utilities.InternalUrlUtil;
import com.valmenex.valmenex.utilities.MyAdUtil;
import com.valmenex.valmenex.utilities.MyAlarmManager;
import com.valmenex.valmenex.utilities.WebViewUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

public class MainActivity extends AppCompatActivity implements View.OnTouchListener, Handler.Callback {

    /**
     * Request code used when PlayerActivity is started for a result from the playlist branch.
     */
    private static final int RESULT_PLAYER = 1;
    private FirebaseAnalytics analitics;
	private SharedPreferences  sharedPreferenceObj ;
	private WebView  webView;

    private static final int CLICK_ON_WEBVIEW = 0;
    private static final int CLICK_ON_URL = 0;
	/**
	 * Created in the constructor with this activity as its callback, so delayed touch messages
	 * come back to handleMessage on the main thread.
	 */
	private final Handler handler;
	/**
	 * Starts true and is set to false by handleMessage half a second after a touch on the WebView.
	 */
	private boolean isOnMainPage = true;

	private Context context;
	//Banner de Cima
	public static  String anuncio_topo = "_ANUNCIO_TOPO";
	//Banner de Baixo
	public static  String anuncio_rodape = "_ANUNCIO_RODAPE";



	/**
	 * Set once during setup and attached to the WebView there.
	 */
	private WebViewClient client;


    FirebaseAnalytics mFirebaseAnalitics;
    final int PERMISSION_REQUEST_CODE = 112;
    RadioManager radioManager;

	/**
	 * Only the handler is built here, because views and system services are not usable before
	 * onCreate.
	 */
	public MainActivity() {
		handler = new Handler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mFirebaseAnalitics = FirebaseAnalytics.getInstance(this);
        analitics = FirebaseAnalytics.getInstance(this);


        // When this returns true, getNotificationPermission is skipped, and with it all of the
        // screen setup that lives inside that method.
        boolean showRationale = this.shouldShowRequestPermissionRationale(
                PERMISSION_REQUEST_CODE + "");
        if (!showRationale) {
            getNotificationPermission();
        }
	}

    /**
     * Asks for the notification permission, then does the screen setup in a fixed order:
     * analytics, first-run check, alarm, start URL, update check, radio manager, window flags,
     * layout, banners, WebView client and the first page load.
     */
    public void getNotificationPermission() {
        // Check Permissions Now
        try {
            // The request is asynchronous and its answer arrives in onRequestPermissionsResult
            // with code 112. Any exception thrown here is swallowed, so the setup below still
            // runs.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
        }  catch (Exception e) {}


        {
            // Each analytics event in this class uses its name both as the event name and as a
            // single parameter key with a null value.
            Bundle params = new Bundle();
            String PROBLEM="Tela_Inicial";
            params.putString(PROBLEM, null);
            mFirebaseAnalitics.logEvent(PROBLEM, params);
        }


        sharedPreferenceObj = new SharedPreferences(MainActivity.this);




        // On the first run the flag is only switched to "NO"; every later run reaches askRatings
        // instead.
        if(sharedPreferenceObj.getApp_runFirst().equals("FIRST"))
        {
            sharedPreferenceObj.setApp_runFirst("NO");

        }else {

                askRatings();

        }



        MyAlarmManager.newInstance(this).setDefaultAlarmNotification();


		Intent intent = getIntent();

		// The custom-ad branch of the WebViewClient starts activities with this same URL extra, so
		// when the extra is present it replaces the string-resource start page. onBackPressed
		// checks the same extra.
		if (intent != null && intent.hasExtra(ViewerCustomAdActivity.URL)) {
			urlInicial = intent.getStringExtra(ViewerCustomAdActivity.URL);
		} else {
			urlInicial = getString(R.string.pagina_inicial);
		}

		InAppUpdateUtil.checkUpdate(this);

        // The same RadioManager instance goes to the JavaScript bridge below, so page scripts and
        // this activity share one manager.
        radioManager = RadioManager.with(this);

		// Window features must be requested before setContentView, or Android throws. The
		// full-screen flag hides the status bar.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_main);



// AppLOVIN

        findViewById(R.id.AppLovinBanner).setVisibility(View.VISIBLE);
        Log.d("TESTES", "AppLovin Carregado e exibido ao iniciar");

        {
            Bundle params = new Bundle();
            String PROBLEM="Banner_AppLovin_Main_Exibido";
            params.putString(PROBLEM, null);
            mFirebaseAnalitics.logEvent(PROBLEM, params);
        }


		MobileAds.initialize(this);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

		// The unit id is set here, before loadBanner, because AdView refuses loadAd until both a
		// unit id and a size are set.
		adContainerView = findViewById(R.id.ad_view_container);
		adView = new AdView(this);
		adView.setAdUnitId(getString(R.string.ADS_300x50_MainActivity_Rodape));
		adContainerView.addView(adView);
		loadBanner();

        // AdMob results control the AppLovin banner. A load or an impression hides it. A failure
        // hides it when the window has focus and otherwise loads an AppLovin ad into it.
        adView.setAdListener(new AdListener() {

            @Override
            public void onAdClicked() {


                {
                    Bundle params = new Bundle();
                    String PROBLEM="Banner_Admob_Main_Clicado";
                    params.putString(PROBLEM, null);
                    mFirebaseAnalitics.logEvent(PROBLEM, params);
                }

            }

            @Override
            public void onAdFailedToLoad(LoadAdError errorCode) {

                // hasWindowFocus is false while the activity is still starting or is covered by a
                // dialog, and that is when the fallback ad is requested.
                if (hasWindowFocus() == true){
                    findViewById(R.id.AppLovinBanner).setVisibility(View.GONE);}

                else
                {

                    Carregar300x250_AppLovin();
                }

                // Código a ser executado quando um anúncio falha ao carregar
            }

            @Override
            public void onAdImpression() {
                // Código a ser executado quando um anúncio é exibido
               findViewById(R.id.AppLovinBanner).setVisibility(View.GONE);

                {
                    Bundle params = new Bundle();
                    String PROBLEM="Banner_Admob_Main_Exibido";
                    params.putString(PROBLEM, null);
                    mFirebaseAnalitics.logEvent(PROBLEM, params);
                }
                Log.d("TESTES", "Main, StartApp Oculto");
                Log.d("TESTES", "Main, AppLovin Oculto");
            }

            @Override
            public void onAdLoaded() {
                findViewById(R.id.AppLovinBanner).setVisibility(View.GONE);

                // Código a ser executado quando um anúncio é carregado
            }

            @Override
            public void onAdOpened() {
                // Código a ser executado quando uma ação do anúncio tem início

            }


            @Override
            public void onAdClosed() {
                // Código a ser executado quando uma ação do anúncio tem término

            }
        });

		// Mutes ad audio for the whole Mobile Ads SDK in this process.
		MobileAds.setAppMuted(true);


		webView = findViewById(R.id.webview);
		// onTouch always returns false, so the WebView still receives every touch.
		webView.setOnTouchListener(this);

		// Decides for each URL whether the app handles it itself (return true) or lets the WebView
		// load it (return false). The marker checks run in order and the first match wins.
		client = new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// Custom ad URLs open in their own activity with the resolved file URL. The
				// AD_IN_BOTTOM extra is added only when the ad should sit at the bottom.
				if (InternalUrlUtil.isInternal(MainActivity.this, url) &&
						InternalUrlUtil.isCustomAdPosition(url)) {
					
					Intent intent = new Intent(MainActivity.this, ViewerCustomAdActivity.class);

					String fileUrl = InternalUrlUtil.getRealFileUrl(MainActivity.this, url);
					intent.putExtra(ViewerCustomAdActivity.URL, fileUrl);

					if (InternalUrlUtil.showAdInBottom(fileUrl)) {
						intent.putExtra(ViewerCustomAdActivity.AD_IN_BOTTOM, true);
					}

					startActivity(intent);

					return true;

                }else if (url.contains("?message_to_share_instant=")) {

					// Loading stops before the share sheet opens, so the marker URL never renders.
					webView.stopLoading();

					// Every "?" is removed before splitting.
					// "page.html?message_to_share_instant=Hi%3Cbr%3Eall" splits into ["page.html",
					// "Hi%3Cbr%3Eall"], which decodes to "Hi<br>all" and then becomes "Hi", a
					// newline and "all". With nothing after the marker there is no result[1], and
					// the next line throws outside the try.
					String[] result = url.replace("?", "").split("message_to_share_instant=");

					String textMessage = result[1];

					try {
						textMessage = URLDecoder.decode(textMessage, "UTF-8");

						Intent sendIntent = new Intent();
						sendIntent.setAction(Intent.ACTION_SEND);
						sendIntent.setType("text/plain");
						sendIntent.putExtra(Intent.EXTRA_SUBJECT, "SHARE");
						// Only these four spellings of the line break become newlines; any other
						// casing stays in the text.
						textMessage = textMessage.replace("<BR>", "\n").replace("<BR/>", "\n")
								.replace("<br/>", "\n").replace("<br>", "\n");
						sendIntent.putExtra(Intent.EXTRA_TEXT, textMessage);

						// A decode error or a missing share target is swallowed. True is still
						// returned, so the WebView stays on the current page.
						startActivity(Intent.createChooser(sendIntent, "SHARE"));

					}catch (Exception e){
					}
					return true;

				}else if (url.contains("?message_to_share_viewer=")) {
					webView.stopLoading();

					String[] result = url.replace("?", "").split("message_to_share_viewer=");

					String textMessage = result[1];

					try {
						textMessage = URLDecoder.decode(textMessage, "UTF-8");
						// Text shares go to ShareActivity with an empty file name and path,
						// "text/plain" as the format, "local" as the method and "text" as the mime
						// slot.
						openShareActivity(textMessage, "", "", "text/plain", "local", "text");

					}catch (Exception e){
					}
					return true;

				} else if (url.contains("?caption=")) {

					webView.stopLoading();

					String[] result = url.replace("?", "").split("caption=");

					String filePath = result[0];
					String extraText = "";
					try {
						extraText = result[1];	
					}catch (Exception e){						
					}

					try {
						filePath = URLDecoder.decode(filePath, "UTF-8");
						extraText = URLDecoder.decode(extraText, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

					if (extraText == null) {
						extraText = "";
					}					

					File fileName = new File(filePath);

					// Takes the text after the last dot of the file name, so "a.png" gives "png"
					// and the format "image/png". A name with no dot yields the whole name.
					String extension = fileName.getName().substring(fileName.getName().lastIndexOf(".") + 1);

					// The type is chosen by a substring anywhere in the path, with images checked
					// first. A path with none of ".png", ".jpg" or ".mp3" opens nothing but still
					// returns true.
					if (filePath.contains(".png") || filePath.contains(".jpg")) {
						if (filePath.contains("file:///")) {
							openShareActivity(extraText, fileName.getName(), filePath, "image/"+extension, "local", "image");						
						}else {
                            openShareActivity(extraText, fileName.getName(), filePath, "image/"+extension, "online", "image");
                        }
					} else if (filePath.contains(".mp3")) {
						if (filePath.contains("file:///")) {
							openShareActivity(extraText, fileName.getName(), filePath, "audio/"+extension, "local", "audio");						
						}else {
                            openShareActivity(extraText, fileName.getName(), filePath, "audio/"+extension, "online", "audio");
                        }
					}					
					return true;

				} else if (url.contains("?custom_caption=")) {

					webView.stopLoading();

					String[] result = url.replace("?", "").split("custom_caption=");

					String filePath = result[0];
					String extraText = "";
					try {
						extraText = result[1];	
					}catch (Exception e){						
					}

					try {
						filePath = URLDecoder.decode(filePath, "UTF-8");
						extraText = URLDecoder.decode(extraText, "UTF-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}

					String frase = "";
					String gallery = "";
					if (extraText == null) {
						extraText = "";
						frase = "";
						gallery = "";
					} else {
						// The decoded caption is split on "&gallery=", so "Hello&gallery=2" gives
						// the phrase "Hello" and the gallery "2". Without that marker,
						// captionParts[1] throws, the exception is caught and gallery stays empty.
						String[] captionParts = extraText.replace("?", "").split("&gallery=");

						frase = "";
						gallery = "";
						try {
							frase = captionParts[0];
							gallery = captionParts[1];
						} catch (Exception e) {
						}
					}


					File fileName = new File(filePath);

					String extension = fileName.getName().substring(fileName.getName().lastIndexOf(".") + 1);

					// Only png and jpg paths go to CustomShareActivity; any other type returns
					// true with no screen opened.
					if (filePath.contains(".png") || filePath.contains(".jpg")) {
						if (filePath.contains("file:///")) {
							openCustomShareActivity(frase, fileName.getName(), filePath, "image/"+extension, "local", "image", gallery);						
						}else {
							openCustomShareActivity(frase, fileName.getName(), filePath, "image/"+extension, "online", "image", gallery);
						}
					}					
					return true;
				}

				// This check is a separate if, not part of the chain above, whose share branches
				// return. A playlist URL is also tested against every prefix branch below after the
				// player starts.
				if (url.contains("?playlist=") == true) {
					
					try 
		            {
						// The whole URL is decoded before splitting, so an encoded "&index=" or
						// "&tipo_player=music" inside the playlist data is still found below.
						url = URLDecoder.decode(url, "UTF-8");
		            } 
		            catch (UnsupportedEncodingException e2)
		            {
		            	e2.printStackTrace();
		            }
					
					webView.stopLoading();
					url = url.replace("?playlist=", "playlist=");
					// parts[1] must exist. A URL ending right after "playlist=" throws an
					// exception here.
					String[] parts = url.split("playlist=");

					// Example: "...?playlist=[...]&tipo_player=music&index=2" becomes
					// "[...]&index=2" once the music flag is removed, and PLAYER_TYPE becomes
					// "music". Without the flag it is "radio".
					if (parts[1].contains("&tipo_player=music")) {
						parts[1] = parts[1].replace("&tipo_player=music", "");
						Config.PLAYER_TYPE = "music";
					} else {
						Config.PLAYER_TYPE = "radio";
					}

					// Without "&index=" no other Config field is set and the player does not
					// start. Integer.parseInt throws on a non-numeric index such as "2a".
					if (parts[1].contains("&index=")) {
						String[] jsonAndIndex = parts[1].split("&index=");
						Config.PLAYLIST_JSON = jsonAndIndex[0];
						Config.PLAYLIST_INDEX = Integer.parseInt(jsonAndIndex[1]);


						// The player opens only for a non-empty playlist. PLAYLIST_IS_ON is the
						// flag the end of setup reads to forward straight to the player.
						if (Config.PLAYLIST_JSON.equals("") == false) {
							Config.PLAYLIST_IS_ON = true;
							Intent intent = new Intent(MainActivity.this, PlayerActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivityForResult(intent, RESULT_PLAYER);
						}

					}
				}
				// market and mailto links go through ACTION_VIEW to whichever outside app handles
				// them.
				if (url.startsWith("market://")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }if (url.startsWith("file:///android_asset/www/alimento/manha/")) {
                    Intent intent = new Intent(MainActivity.this,MensagemdoDiaActivity.class);

                    startActivity(intent);
                    return true;
                }
                else if (url.startsWith("mailto:")) {
                    view.getContext().startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse(url)));


                    return true;
                }

                else if (url.startsWith(getString(R.string.chatchat))) {
                    Intent intent = new Intent(MainActivity.this,ChatActivity.class);

                    startActivity(intent);
                    return true;
                }

				else if (url.startsWith(getString(R.string.pedidodeoracao))) {
					Intent intent = new Intent(MainActivity.this,PedidodeOracaoActivity.class);

					startActivity(intent);
					return true;
				}
				else if (url.startsWith(getString(R.string.outrosapps))) {
					Intent intent = new Intent(MainActivity.this,OutrosAppsActivity.class);

					startActivity(intent);
					return true;
				}
				else if (url.startsWith("https://www.biblias.com.br")) {

					view.getContext().startActivity(

							new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					return true;
				}

				else if (url.startsWith("https://www.app-developer.example/")) {

					// Pages on this site load in the WebView only when a network is connected.
					// Otherwise the bundled offline page is loaded and the link is consumed.
					if (isNetworkAvailable() == true) {
						Log.d("#############", "COM INTERNET");
						return false;
					} else {
						Log.d("#############", "SEM INTERNET");
						webView.loadUrl("file:///android_asset/www/internet.html");
						return true;
					}

				} 
				else 
				{
					// Any other URL is logged and loaded by the WebView itself.
					Log.d("Main", "URL : " + url);

					return false;
				}




			}
		};

		webView.setWebViewClient(client);

		// JavaScript and the "Android" bridge are set before the first load, so the start page can
		// already call WebAppInterface through window.Android.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new WebAppInterface(this, webView, radioManager), "Android");

		/* Constroi a Webview */
		webView.loadUrl(urlInicial);


		// When a playlist is already active, this activity finishes and shows the player instead.
		if (Config.PLAYLIST_IS_ON == true) 
		{
            // Criar uma Intent explícita para a PlayerActivity
            Intent playerIntent = new Intent(this, PlayerActivity.class);
            playerIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(playerIntent);
            finish();
        }

	}
	/**
	 * Fallback banner, reached when the AdMob banner fails while the window lacks focus. It sets
	 * the MAX mediation provider and verbose logging, starts SDK initialization with an empty
	 * callback, then loads the banner view from the layout.
	 */
	private void Carregar300x250_AppLovin() {
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.getInstance(this).getSettings().setVerboseLogging(true);
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
            }
        });

        final MaxAdView adView = findViewById(R.id.AppLovinBanner);
        // Please be sure to set the `adaptive_banner` extra to `true` to enable adaptive banners.
        adView.setExtraParameter("adaptive_banner", "true");
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                Log.d("TESTES", "01 AppLovin Carregado");
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                Log.d("TESTES", "02 AppLovin Exibiu");
                {
                    Bundle params = new Bundle();
                    String PROBLEM="Banner_AppLovin_Main_Exibido";
                    params.putString(PROBLEM, null);
                    mFirebaseAnalitics.logEvent(PROBLEM, params);
                }

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                {
                    Bundle params = new Bundle();
                    String PROBLEM="Banner_AppLovin_Main_Clicado";
                    params.putString(PROBLEM, null);
                    mFirebaseAnalitics.logEvent(PROBLEM, params);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

                // A failure with window focus also hides the banner; the failure event is logged
                // in either case.
                Log.d("TESTES", "03 AppLovin falhou");
                if (hasWindowFocus() == true){
                    findViewById(R.id.AppLovinBanner).setVisibility(View.GONE);

                    Log.d("TESTES", "04 StartApp Exibindo");
                    }


                    Log.d("TESTES", "Main, AppLovin Banner falhou");

                    {
                        Bundle params = new Bundle();
                        String PROBLEM="Banner_AppLovin_Main_Falhou";
                        params.putString(PROBLEM, null);
                        mFirebaseAnalitics.logEvent(PROBLEM, params);
                    }

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

            }

            @Override
            public void onAdExpanded(MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }
        });
        // Loaded once the adaptive extra and the listener are set.
        adView.loadAd();

    }

	/**
	 * Requests review info and launches the review flow over this activity only if that request
	 * succeeds. All of this is asynchronous, and the method returns false at once.
	 */
	public boolean askRatings(){

		ReviewManager reviewManager = ReviewManagerFactory.create(this);
		Task<ReviewInfo> request = reviewManager.requestReviewFlow();
		request.addOnCompleteListener(task -> {
			if (task.isSuccessful()) {
// We got the ReviewInfo object
				ReviewInfo reviewInfo = task.getResult();
				Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
				flow.addOnCompleteListener(task2 -> {
// The flow has finished. The API does not indicate whether the user
// reviewed or not, or even whether the review dialog was shown. Thus, no
// matter the result, we continue our app flow.
				});
			} else {
// There was some problem; do not ask them to rate or review.
			}
		});
		return false;
	}

	private FrameLayout adContainerView;
	private AdView adView;
	private ConsentForm form;
	private Object StartAppSDK;
	private MaxAdView maxAdView;

	/**
	 * Packs the share data into extras for ShareActivity. The fifth argument is stored as
	 * file_method and the sixth as file_mime, so callers pass "local" or "online" and then "text",
	 * "image" or "audio".
	 */
	public void openShareActivity(String legend, String filename, String path, String format, String imagePathType, String method) {

		Intent i = new Intent(this, ShareActivity.class);
		Bundle extras = new Bundle();
		extras.putString("file_subtitle", legend);
		extras.putString("file_name", filename);
		extras.putString("file_name_path", path);
		extras.putString("file_format", format);
		extras.putString("file_method", imagePathType);
		extras.putString("file_mime", method);
		i.putExtras(extras);
		startActivity(i);
	}



	public void openUrlInBrowser(Context context, String url) {		

		// Finds which app is the default for a bare http URL and sends the link to that package.
		// When no app resolves, resolveActivity returns null and the next line throws.
		Intent browserTest = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
		ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(browserTest, PackageManager.MATCH_DEFAULT_ONLY);
		String inUseBrowserPackageName = resolveInfo.activityInfo.packageName;

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		i.setPackage(inUseBrowserPackageName);
		context.startActivity(i);
	}


	/**
	 * Uses the same extras as openShareActivity plus gallery, and sends them to
	 * CustomShareActivity.
	 */
	private void openCustomShareActivity(String legend, String filename, String path, String format, String imagePathType, String method, String gallery) {

		Intent i = new Intent(this, CustomShareActivity.class);
		Bundle extras = new Bundle();
		extras.putString("file_subtitle", legend);
		extras.putString("file_name", filename);
		extras.putString("file_name_path", path);
		extras.putString("file_format", format);
		extras.putString("file_method", imagePathType);
		extras.putString("file_mime", method);
		extras.putString("gallery", gallery);
		i.putExtras(extras);
		startActivity(i);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves through the WebView history first; only when no history is left does the key
		// get default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.webview && event.getAction() == MotionEvent.ACTION_DOWN) {
			// Each ACTION_DOWN posts a message that is handled 500 ms later; handleMessage then
			// removes any that are still queued.
			handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500L);
		}

        return false;
    }

	@Override
	public boolean handleMessage(Message message) {
		// Marks the user as having left the main page and clears pending touch messages, so a
		// burst of touches is handled once.
		if (message.what == CLICK_ON_WEBVIEW) {

			Log.d("Main","CLICK ON URL" + message);
			isOnMainPage = false;
			handler.removeMessages(CLICK_ON_WEBVIEW);
            return true;
		}

		if (message.what == CLICK_ON_URL) {
			Log.d("Main","CLICK ON WEB VIEW");
			return true;
    	}
        return false;
    }


	@Override
	public void onBackPressed() {

		// Back is handled in this order: WebView history, then default back when the activity was
		// opened with the custom-ad URL extra, and otherwise the exit dialog.
		if (webView != null && webView.canGoBack()) {
			
			webView.goBack();
			return;
		}
		
		
		if (getIntent() != null && getIntent().hasExtra(ViewerCustomAdActivity.URL)) {

			super.onBackPressed();
			return;
		}

		Handler handler = new Handler();

		// A zero delay still goes through the message queue, so the dialog appears after the
		// current back event finishes.
		handler.postDelayed(new Runnable() {

			@Override

			public void run() {

				dialogoSair();

            }

        }, 0);

    }

	/**
	 * Asks before leaving. No only closes the dialog; Yes logs the exit event and ends the
	 * process.
	 */
	private void dialogoSair() {

		new AlertDialog.Builder(this)
				.setTitle(R.string.DialogoSair)

				.setNegativeButton(R.string.DialogoNao, null)
				.setPositiveButton(R.string.DialogoSim,
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {


								{
									Bundle params = new Bundle();
									String PROBLEM="Clique_no_botao_sair";
									params.putString(PROBLEM, null);
									mFirebaseAnalitics.logEvent(PROBLEM, params);
								}

								System.exit(0);

								finishAffinity();

							}
						}).create().show();

	}

	private String urlInicial = "";

	@Override
    protected void onStart() {
        super.onStart();
    }

	@Override
    protected void onStop() {
        super.onStop();
		// Pauses media in the page through WebViewUtil whenever the activity is no longer visible.
		WebViewUtil.pauseMidia(webView);
    }

	@Override
    protected void onResume() {

        super.onResume();

    }

	/**
	 * Refreshes the consent status for the AdMob publisher id. Personalized and non-personalized
	 * results are stored as they are. Unknown shows the form only when the user is in the EEA or
	 * the location is unknown, and stores personalized otherwise. A failed update falls back to
	 * non-personalized.
	 */
	private void checkForConsent() {
		ConsentInformation consentInformation = ConsentInformation.getInstance(this);
		// With this debug geography, the consent SDK treats test devices as being inside the EEA.
		consentInformation.setDebugGeography(DebugGeography.DEBUG_GEOGRAPHY_EEA);
		String[] publisherIds = {getString(R.string.admob_developer_id)};
		consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
			@Override
			public void onConsentInfoUpdated(ConsentStatus consentStatus) {
				// User's consent status successfully updated.
				switch (consentStatus) {
					case PERSONALIZED:
						Log.d("ContentValues", "Showing Personalized ads");
						showPersonalizedAds();
						break;
					case NON_PERSONALIZED:
						Log.d("ContentValues", "Showing Non-Personalized ads");
						showNonPersonalizedAds();
						break;
					case UNKNOWN:
						Log.d("ContentValues", "Requesting Consent");
						if (ConsentInformation.getInstance(getBaseContext())
								.isRequestLocationInEeaOrUnknown()) {
							requestConsent();
						} else {
							showPersonalizedAds();
						}
						break;
				}

			}

			@Override
			public void onFailedToUpdateConsentInfo(String errorDescription) {
				// User's consent status failed to update.
				showNonPersonalizedAds();
			}
		});
	}

	/**
	 * Builds the consent form with both the personalized and the non-personalized option and
	 * starts loading it. The form is shown only from onConsentFormLoaded, after loading ends.
	 */
	private void requestConsent() {
		URL privacyUrl = null;
		try {
			privacyUrl = new URL("https://app-developer.example/politica");
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		form = new ConsentForm.Builder(this, privacyUrl)
				.withListener(new ConsentFormListener() {
					@Override
					public void onConsentFormLoaded() {
						// Consent form loaded successfully.
						Log.d("ContentValues", "Requesting Consent: onConsentFormLoaded");
						showForm();
					}

					@Override
					public void onConsentFormOpened() {
						// Consent form was displayed.
						Log.d("ContentValues", "Requesting Consent: onConsentFormOpened");
					}

					@Override
					public void onConsentFormClosed(
							ConsentStatus consentStatus, Boolean userPrefersAdFree) {
						Log.d("ContentValues", "Requesting Consent: onConsentFormClosed");
						// Choosing the ad-free option stores no status here.
						if (userPrefersAdFree) {
							Log.d("ContentValues", "Requesting Consent: User prefers AdFree");

						} else {
							Log.d("ContentValues", "Requesting Consent: Requesting consent again");
							switch (consentStatus) {
								case PERSONALIZED:
									showPersonalizedAds();
									break;
								case NON_PERSONALIZED:
									showNonPersonalizedAds();
									break;
								// An unknown status after the form closes counts as
								// non-personalized.
								case UNKNOWN:
									showNonPersonalizedAds();
									break;
							}
						}
					}

					@Override
					public void onConsentFormError(String errorDescription) {
						Log.d("ContentValues", "Requesting Consent: onConsentFormError. Error - " + errorDescription);
						// A form error falls back to personalized status and shows a short toast
						// in the center of the screen.
						showPersonalizedAds();

						Log.d("ContentValues", "*********** Not Showing consent form");
						Toast toast = Toast.makeText(getApplicationContext(), "Only for EU user", Toast.LENGTH_SHORT);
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

	int counter = 0;


	/**
	 * Only records the status with the consent SDK; no ad is reloaded here.
	 */
	private void showPersonalizedAds() {
		ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.PERSONALIZED);
		Log.d("ContentValues", "PERSONALIZADO *******************************");
	}

	private void showNonPersonalizedAds() {
		ConsentInformation.getInstance(this).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
		Log.d("ContentValues", "NAO PERSONALIZADO *******************************");
	}

	public Bundle getNonPersonalizedAdsBundle(){
		Bundle extras = new Bundle();
		// Setting "npa" to "1" is the AdMob extra that marks a request as non-personalized.
		extras.putString("npa", "1");
		return extras;
	}
	/**
	 * Shows the form only when requestConsent has built one.
	 */
	private void showForm() {
		if (form == null) {
			Log.d("ContentValues", "Consent form is null");
		}
		if (form != null) {
			Log.d("ContentValues", "Showing consent form");
			form.show();
		} else {
			Log.d("ContentValues", "Not Showing consent form");
		}

	}

	//Fim daq parte de Consentimento de admob

	//Verificar se OS smartphone esta conectado a internet
	public boolean isNetworkAvailable() {
		// No active network gives null, which counts as offline; a connected network of any type
		// counts as online.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Reopens the consent form from a view click, so the choice can be changed later.
	 */
	public void choices(View view) {

		requestConsent();
	}

	/**
	 * Opens the privacy policy URL from string resources in whichever app handles ACTION_VIEW.
	 */
	public void politica(View view) {
		Uri uriUrl = Uri.parse(getString(R.string.Privacy_Policy));

		Intent launchIntent = new Intent(Intent.ACTION_VIEW, uriUrl);

		startActivity(launchIntent);
	}
	private void loadBanner() {
		// Create an ad request: non-personalized unless the consent kept on the device says
		// personalized.
		AdRequest adRequest = MyAdUtil.getAdRequest(this, getNonPersonalizedAdsBundle());

		// The size must be set before loadAd is called.
		AdSize adSize = getAdInlineSize();
		adView.setAdSize(adSize);

		// Start loading the ad in the background.
		adView.loadAd(adRequest);

	}

	/**
	 * Asks for an inline adaptive banner as wide as the screen and at most 15 percent of the
	 * screen height, both in dp.
	 */
	private AdSize getAdInlineSize() {
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);

		float widthPixels = outMetrics.widthPixels;
		float density = outMetrics.density;

		float height = outMetrics.heightPixels;
		int inlineWidth = (int) (widthPixels / density);
		// Example: 1080 by 2340 pixels at density 3.0 gives 360 dp wide and 2340 / 3 * 15 / 100 =
		// 117 dp tall. The integer casts drop any fraction.
		int inlineHeight = (int) ((height / density * 15) / 100);
		return AdSize.getInlineAdaptiveBannerAdSize(inlineWidth, inlineHeight);
	}

	/**
	 * Only forwards to super; neither a grant nor a denial changes anything in this activity.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				if (grantResults.length > 0) {

				}
				break;
		}
	}
}
