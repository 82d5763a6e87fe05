/*
 * Shows the page at R.string.outrosapps full screen in a WebView. Links whose URL contains that
 * address stay in the WebView; any other link goes to the system's ACTION_VIEW handler. Back steps
 * through WebView history first. Each touch-down on the WebView posts a delayed message to this
 * activity's own handler, and handleMessage logs it and updates isOnMainPage.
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

public class OutrosAppsActivity extends AppCompatActivity implements View.OnTouchListener, Handler.Callback {


    private static final int CLICK_ON_WEBVIEW = 0;
    /**
     * Both message constants are 0, so a message with what 0 matches the CLICK_ON_URL check in
     * handleMessage first.
     */
    private static final int CLICK_ON_URL = 0;
    private static final int RESULT_PLAYER = 1;
    /**
     * Created with this activity as its callback, so queued messages arrive in handleMessage on
     * the thread that built the activity.
     */
    private final Handler handler = new Handler(this);
    private WebView webView;
    private boolean isOnMainPage = true;

    private WebViewClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which is why the window is configured first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_outrosapps);
        webView = findViewById(R.id.webview);
        webView.setOnTouchListener(this);
        client = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Matching is by substring, so the base address with any path or query stays in
                // the WebView.
                if (url.contains(getString(R.string.outrosapps))) {
                    webView.loadUrl(url);
                    return false;
                }
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                // A link whose scheme no app handles is left alone.
                try {
                    // Every other link is handed to whatever app handles its scheme.
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
                return true;
            }
        };

        webView.setWebViewClient(client);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getString(R.string.outrosapps));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
                // Sent 500 ms after each touch-down. Returning false below lets the WebView still
                // handle the touch for scrolling and taps.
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
            // Drops any other queued what-0 messages, so several quick taps within 500 ms are
            // handled once.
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
