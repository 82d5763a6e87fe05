/*
 * Shows the page at R.string.pedidodeoracao full screen in a WebView and logs a Firebase Analytics
 * screen event on creation. Links whose URL contains that address stay in the WebView; other links
 * go to the system's ACTION_VIEW handler. Back walks WebView history before leaving. Each
 * touch-down on the WebView posts a delayed message to this activity's own handler, and
 * handleMessage logs it and updates isOnMainPage.
 */
package com.valmenex.valmenex;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;

public class PedidodeOracaoActivity extends AppCompatActivity implements View.OnTouchListener, Handler.Callback {

    private static final int CLICK_ON_WEBVIEW = 0;
    /**
     * Shares the value 0 with CLICK_ON_WEBVIEW, so handleMessage's first check catches what-0
     * messages.
     */
    private static final int CLICK_ON_URL = 0;
    private static final int RESULT_PLAYER = 1;
    /**
     * Messages go to this activity's handleMessage, on the thread that created the activity.
     */
    private final Handler handler = new Handler(this);
    private WebView webView;
    private FirebaseAnalytics analitics;
    private boolean isOnMainPage = true;
    private WebViewClient client;
    FirebaseAnalytics mFirebaseAnalitics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The analytics instance is fetched and the screen event logged before the window setup;
        // neither touches the window, so requestWindowFeature still precedes setContentView.
        mFirebaseAnalitics = FirebaseAnalytics.getInstance(this);
        {
            Bundle bundle = new Bundle();
            bundle.putString("Tela_Pedido_de_Oracao", null);
            mFirebaseAnalitics.logEvent("Tela_Pedido_de_Oracao", bundle);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pedidodeoracao);
        webView = findViewById(R.id.webview);
        webView.setOnTouchListener(this);
        client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A substring match keeps any URL under the base address inside the WebView, e.g.
                // the base with an added path.
                if (url.contains(getString(R.string.pedidodeoracao))) {
                    webView.loadUrl(url);
                    return false;
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // A link whose scheme no app handles is left alone.
                try {
                    // Opens the link in another app. If no app handles the scheme, the exception
                    // is swallowed and the page stays as it is.
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
        };

        webView.setWebViewClient(client);
        // JavaScript must be enabled for the remote page's scripts to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getString(R.string.pedidodeoracao));
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        int id = view.getId();
        int action = motionEvent.getAction();

        if (id == R.id.webview) {
            if (action == MotionEvent.ACTION_DOWN) {
                // Each touch-down queues a message 500 ms later. Returning false passes the touch
                // on to the WebView.
                handler.sendEmptyMessageDelayed(CLICK_ON_WEBVIEW, 500);
            }
        }
        return false;
    }

    @Override
    public boolean handleMessage(@NonNull Message message) {
        if (message.what == CLICK_ON_URL) {
            Log.d("Main", "CLICK ON URL" + message);
            isOnMainPage = false;
            // Removes any pending what-0 messages, collapsing a burst of taps into one handled
            // message.
            handler.removeMessages(CLICK_ON_URL);
            return true;
        }

        if (message.what == CLICK_ON_WEBVIEW) {
            Log.d("Main", "CLICK ON WEB VIEW");
            return true;
        }

        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
