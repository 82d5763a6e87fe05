/*
 * Shows this month's page from the app's bundled HTML assets in a WebView. It also lets the user
 * share a message from that page, and manages the daily notification: whether it is on and at what
 * hour it fires. onCreate must set things up in the order written: the window flags come first,
 * then the layout and the preferences, and then each setup method that reads them. The loading
 * indicator is hidden either a moment after the page finishes or after a delay passed in the
 * launching intent. The top banner uses Google Mobile Ads and can fall back to AppLovin MAX, while
 * the second banner is requested only once it scrolls into view. Firebase Analytics records the
 * screen and the ad events. The Back key first steps through WebView history and only then returns
 * to MainActivity.
 */
package com.valmenex.valmenex;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.valmenex.valmenex.databinding.ActivityMensagemdodiaBinding;
import com.valmenex.valmenex.utilities.MyAlarmManager;
import com.valmenex.valmenex.utilities.NotificationHelper;
import com.valmenex.valmenex.utilities.SharedPrefUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicBoolean;

public class MensagemdoDiaActivity extends AppCompatActivity {

    private ActivityMensagemdodiaBinding binding;
    /**
     * Marker inside a page link that turns the link into a share request; the text after the
     * marker's last occurrence is the message.
     */
    private final String SHARE_INTENT_ACTION = "message_to_share_instant=";
    private AdView adView;
    private FirebaseAnalytics analitics;
    /**
     * Calendar.MONTH counts from zero, so adding 1 gives 1 to 12. For example, March gives 3 and
     * the page loaded is .../manha/3.html. Both fields are set once, when the instance is built.
     */
    private final int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
    private final String currentHtmlFile = String.format("file:///android_asset/www/alimento/manha/%d.html", currentMonth);
    private SharedPrefUtil prefUtil;
    /**
     * Becomes true only when the second banner reports a load. Until then, every scroll event that
     * finds its container visible asks for the banner again.
     */
    private AtomicBoolean hasSecondAd = new AtomicBoolean(false);
    /**
     * Set true in onCreate and false in onStop; onBackPressed reads it to choose how to return to
     * MainActivity.
     */
    private AtomicBoolean isActivityVisible = new AtomicBoolean(false);
    /**
     * Set in onCreate once the activity has its Context, before the first event is logged.
     */
    FirebaseAnalytics mFirebaseAnalitics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be obtained before the screen event below and before any ad callback logs through
        // it.
        mFirebaseAnalitics = FirebaseAnalytics.getInstance(this);

        // requestWindowFeature only works before setContentView, so the window flags are set
        // before the layout is inflated.
        setFullscreen();
        binding = ActivityMensagemdodiaBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        {
            Bundle bundle = new Bundle();
            bundle.putString("Tela_Mensagem_do_Dia", null);
            mFirebaseAnalitics.logEvent("Tela_Mensagem_do_Dia", bundle);
        }
        isActivityVisible.set(true);
        // Must exist before setupSpinner and setupSwitch read the stored hour and the enabled
        // flag.
        prefUtil = new SharedPrefUtil(this);
        setupWebview();
        setupAdview();
        setupSpinner();
        setupSwitch();
        setupDelay();
        setupScrollView();
    }

    private void setupDelay() {
        // Runs only when the launch intent carries the delay extra. If the extra is present but
        // holds no long, getLongExtra falls back to 500 ms.
        if (getIntent().hasExtra(NotificationHelper.DELAY)) {
            long delay = getIntent().getLongExtra(NotificationHelper.DELAY, 500);
            Handler handler = new Handler(getMainLooper());
            // This is a second path to hiding the spinner, independent of onPageFinished.
            // Whichever fires first hides it, and a repeat call just sets GONE again.
            handler.postDelayed(() -> hideLoading(), delay);
        }
    }

    private void setupScrollView() {
        binding.nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Rect hitRect = new Rect();
                binding.nestedScrollView.getHitRect(hitRect);
                // getLocalVisibleRect overwrites hitRect with the visible part of the second ad
                // container and returns true if any of it is on screen, so the hit rect's first
                // value is never used.
                if (!hasSecondAd.get() && binding.adViewContainer2.getLocalVisibleRect(hitRect)) {
                    loadBanner2();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityVisible.set(false);
    }

    private void setupSwitch() {
        boolean isNotificationEnabled = prefUtil.isNotificationEnabled();
        // The checked state is set before the listener is attached, so restoring the saved state
        // neither schedules nor cancels an alarm.
        binding.switchNotificacao.setChecked(isNotificationEnabled);
        binding.switchNotificacao.setOnCheckedChangeListener((compoundButton, ischecked) -> {
            if (ischecked) {
                activeNotification();
            } else {
                cancelNotification();
            }
        });
    }

    private void setupWebview() {
        binding.webview.loadUrl(currentHtmlFile);
        WebViewClient client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A share link reloads the month page and clears history, so Back does not return
                // to the share URL; returning true keeps the WebView from loading the link itself.
                if (url.contains(SHARE_INTENT_ACTION)) {
                    shareText(url);
                    view.loadUrl(currentHtmlFile);
                    view.clearHistory();
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the progress view 250 ms after the page reports it has finished.
                view.postDelayed(() -> hideLoading(), 250);
            }
        };
        binding.webview.setWebViewClient(client);
        // Turns on JavaScript so the asset pages' scripts can run.
        binding.webview.getSettings().setJavaScriptEnabled(true);
    }

    private void hideLoading() {
        binding.progress.setVisibility(View.GONE);
    }

    private void setupSpinner() {
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.hours_notification, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        binding.spinnerHourNotification.setAdapter(adapter);
        String horaNotificacao = prefUtil.getHoraNotificacao();
        String[] possiveisHoras = getResources().getStringArray(R.array.hours_notification);
        // If the stored hour matches no entry, the spinner stays at position 0. With duplicate
        // entries the last match wins, because the loop does not break.
        int defaultPosition = 0;
        for (int i = 0; i < possiveisHoras.length; i++) {
            if (possiveisHoras[i].equals(horaNotificacao)) {
                defaultPosition = i;
            }
        }
        binding.spinnerHourNotification.setSelection(defaultPosition);
        binding.spinnerHourNotification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Comparing against the stored hour keeps the spinner's first selection event,
                // fired for the restored position, from rescheduling the alarm.
                if (!prefUtil.getHoraNotificacao().equals(possiveisHoras[i]))
                    updateNotificationHour(possiveisHoras[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Expects hora as "H:M", e.g. "07:30", which splits into 7 and 30. A value with no colon
     * throws ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException. The old
     * alarm is cancelled before the new daily one is set, and the hour is saved only after
     * scheduling succeeds.
     */
    private void updateNotificationHour(String hora) {
        MyAlarmManager manager = new MyAlarmManager(MensagemdoDiaActivity.this);
        manager.cancelCurrentAlarm();
        manager.setAlarmNotificationDaily(Integer.parseInt(hora.split(":")[0]), Integer.parseInt(hora.split(":")[1]));
        prefUtil.saveHoraSelecionada(hora);
        Toast.makeText(MensagemdoDiaActivity.this, "\uD83D\uDC4D\uD83D\uDC4D\uD83D\uDC4D ", Toast.LENGTH_SHORT).show();
    }

    /**
     * Stores the disabled flag, then cancels the pending alarm.
     */
    private void cancelNotification() {
        prefUtil.setNotificationEnabled(false);
        MyAlarmManager alarmManager = new MyAlarmManager(MensagemdoDiaActivity.this);
        alarmManager.cancelCurrentAlarm();
    }

    private void activeNotification() {
        prefUtil.setNotificationEnabled(true);
        MyAlarmManager alarmManager = new MyAlarmManager(MensagemdoDiaActivity.this);
        String horaNotificacao = prefUtil.getHoraNotificacao();
        // Schedules at the stored hour, parsed the same way as in updateNotificationHour.
        alarmManager.setAlarmNotificationDaily(Integer.parseInt(horaNotificacao.split(":")[0]), Integer.parseInt(horaNotificacao.split(":")[1]));
    }

    private void setupAdview() {
        adView = new AdView(this);
        adView.setAdUnitId(getString(R.string.ADS_350x250_Notificacao_Topo));
        // The AdView is built in code and added to its container before the request is made.
        binding.adViewContainer.addView(adView);
        loadBanner();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Once the Google banner has loaded, the AppLovin view in the same spot is hidden.
                findViewById(R.id.AppLovinBanner300x250_top).setVisibility(View.GONE);
            }


            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // On failure, the AppLovin view is hidden if this window has focus; otherwise
                // AppLovin is asked for an ad. Either way a failure event is logged.
                if (hasWindowFocus()) {
                    findViewById(R.id.AppLovinBanner300x250_top).setVisibility(View.GONE);
                } else {
                    Log.d("TESTES", "Admob falhoU e mandou carregar Applovin");
                    Carregar300x250_AppLovin();
                }
                Bundle bundle = new Bundle();
                bundle.putString("Banner_Admob_Mensagem_Falhou", null);
                mFirebaseAnalitics.logEvent("Banner_Admob_Mensagem_Falhou", bundle);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClicked() {
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("Banner_Admob_Mensagem_Clicado", null);
                    mFirebaseAnalitics.logEvent("Banner_Admob_Mensagem_Clicado", bundle);
                }
            }

            @Override
            public void onAdImpression() {
                findViewById(R.id.AppLovinBanner300x250_top).setVisibility(View.GONE);

                {
                    Bundle bundle = new Bundle();
                    bundle.putString("Banner_Admob_Mensagem_Exibido", null);
                    mFirebaseAnalitics.logEvent("Banner_Admob_Mensagem_Exibido", bundle);
                }
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    private void Carregar300x250_AppLovin() {
        // The MaxAdView comes from the layout and is the same view the Google banner's callbacks
        // hide.
        MaxAdView maxAdView = findViewById(R.id.AppLovinBanner300x250_top);
        maxAdView.loadAd();
        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("Banner_AppLovin_Mensagem_Exibido", null);
                    mFirebaseAnalitics.logEvent("Banner_AppLovin_Mensagem_Exibido", bundle);
                }
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("Banner_AppLovin_Mensagem_Clicado", null);
                    mFirebaseAnalitics.logEvent("Banner_AppLovin_Mensagem_Clicado", bundle);
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                {
                    Bundle bundle = new Bundle();
                    bundle.putString("Banner_AppLovin_Mensagem_Falhou", null);
                    mFirebaseAnalitics.logEvent("Banner_AppLovin_Mensagem_Falhou", bundle);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });
    }

    /**
     * Example: "...message_to_share_instant=Ola%3Cbr%3E%3Cp%3Emundo%3C%2Fp%3E" decodes to
     * "...=Ola<br><p>mundo</p>". The last piece after the marker then becomes "Ola\n*mundo*". If
     * the marker is missing, split returns the whole decoded URL. Malformed percent escapes make
     * URLDecoder throw IllegalArgumentException, which is not caught here.
     */
    private String decodeUrlMessage(String url) {
        try {
            url = URLDecoder.decode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String[] splits = url.split(SHARE_INTENT_ACTION);
        return splits[splits.length - 1].replace("<br>", "\n").replace("<p>", "*").replace("</p>", "*");
    }

    private void shareText(String url) {
        String textoHtml = decodeUrlMessage(url);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        sendIntent.putExtra(Intent.EXTRA_TEXT, textoHtml);
        // The chooser lets the user pick the receiving app each time and shows the given title.
        startActivity(Intent.createChooser(sendIntent, "Compartilhe a mensagem"));
    }

    @SuppressWarnings("ConstantConditions")
    private void loadBanner() {

        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d("#############", "Banner 1");
        AdSize adSize = getAdSize();
        // Uses the fixed 300x250 medium rectangle. An AdView needs its size set before loadAd, or
        // the SDK throws.
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.loadAd(adRequest);
    }

    private void loadBanner2() {
        AdRequest adRequest = new AdRequest.Builder().build();
        Log.d("#############", "Banner 2");
        // adViewContainer2 is itself an AdView from the layout. hasSecondAd is set only by the
        // listener attached below.
        binding.adViewContainer2.loadAd(adRequest);
        binding.adViewContainer2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                hasSecondAd.set(true);
            }
        });
    }

    private AdSize getAdSize() {
        // Determine the screen width to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp. For example, 1080 px at density 3.0 gives 360 dp.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    private void setFullscreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks WebView history. Only when there is none does the event reach super,
        // which leads to onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && binding != null) {
            if (binding.webview.canGoBack()) {
                binding.webview.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // While visible with no WebView history, this opens MainActivity with CLEAR_TOP and
        // SINGLE_TOP. If MainActivity is already in the task, that reuses it and finishes the
        // activities above it. Otherwise it starts a new MainActivity and finishes this one.
        if (isActivityVisible.get() && !binding.webview.canGoBack()) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            startActivity(new Intent(this, MainActivity.class));
            super.onBackPressed();
        }
    }
}
