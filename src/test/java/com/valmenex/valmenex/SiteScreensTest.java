/*
 * Runs the same browsing checks against each single-site screen. The screen loads its home URL
 * from a string resource, and checkSite then taps links and presses back to see which links stay
 * inside the WebView and which leave the app. One more test only checks that the screen named
 * another inflates a layout.
 */
package com.valmenex.valmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The screens that show one site in a full-screen WebView, and the plain layout screen. */
@RunWith(RobolectricTestRunner.class)
public class SiteScreensTest {
    private final Host host = new Host();

    /**
     * A link under the home URL stays in the WebView, starting nothing and adding history. A link
     * to another host starts ACTION_VIEW with that exact URI. Back is consumed and steps the
     * WebView back to the home page.
     */
    private void checkSite(Class<? extends Activity> screen, int site) {
        Activity activity = host.start(screen).get();
        WebView webView = activity.findViewById(R.id.webview);
        String home = activity.getString(site);
        assertEquals(home, Host.loadedUrl(webView));

        Host.tap(webView, home + "pagina2");
        assertNull(host.nextStarted());
        assertTrue(webView.canGoBack());

        Host.tap(webView, "https://elsewhere.example/");
        Intent outside = host.nextStarted();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("https://elsewhere.example/"), outside.getData());

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(webView.canGoBack());
    }

    @Test
    public void prayerRequestSite() {
        checkSite(PedidodeOracaoActivity.class, R.string.pedidodeoracao);
    }

    @Test
    public void otherAppsSite() {
        checkSite(OutrosAppsActivity.class, R.string.outrosapps);
    }

    @Test
    public void chatSite() {
        checkSite(ChatActivity.class, R.string.chatchat);
    }

    @Test
    public void anotherShowsItsLayout() {
        another screen = host.start(another.class).get();
        assertNotNull(screen.findViewById(android.R.id.content));
        // The content root holds exactly one child, the inflated layout.
        assertEquals(1, ((android.view.ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }
}
