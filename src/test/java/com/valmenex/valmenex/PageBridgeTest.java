/*
 * Takes the WebAppInterface that MainActivity registers as "Android" and calls startPlaylist
 * directly, as page JavaScript would. A valid call starts RadioManager's service loading the
 * chosen entry and stores the JSON and the entry's subtitle in Config. Empty, cut-off or
 * out-of-range input leaves the service IDLE and shows no toast.
 */
package com.valmenex.valmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.valmenex.valmenex.player.PlaybackStatus;
import com.valmenex.valmenex.player.RadioManager;
import com.valmenex.valmenex.settings.Config;
import com.valmenex.valmenex.settings.WebAppInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A page in MainActivity calling Android.startPlaylist(json, index). */
@RunWith(RobolectricTestRunner.class)
public class PageBridgeTest {
    private static final String RADIO = "[{\"playlist\":[{\"url\":\"https://radio.example/stream\",\"title\":\"Rádio\",\"subtitle\":\"Ao vivo\"}]}]";
    private final Host host = new Host();

    private WebAppInterface bridge() {
        WebView webView = host.start(MainActivity.class).get().findViewById(R.id.webview);
        // Found through the WebView shadow, which keeps the interfaces added under each name.
        return (WebAppInterface) shadowOf(webView).getJavascriptInterface("Android");
    }

    @Test
    public void thePageStartsTheChosenEntry() {
        // Registers the stream with ShadowMediaPlayer so that preparing it does not fail.
        PlayerTest.streams(0, "https://radio.example/stream");

        bridge().startPlaylist(RADIO, 0);

        assertEquals(PlaybackStatus.LOADING, RadioManager.getService().getStatus());
        assertEquals("Loading...", ShadowToast.getTextOfLatestToast());
        assertEquals("Ao vivo", Config.PLAYER_SUBTITLE);
        assertEquals(RADIO, Config.PLAYLIST_JSON);
    }

    @Test
    public void anEmptyMalformedOrOutOfRangeCallPlaysNothing() {
        WebAppInterface bridge = bridge();

        bridge.startPlaylist("", 0);
        bridge.startPlaylist("[{\"playlist\":", 0);
        // Index 3 lies past the one-entry RADIO list.
        bridge.startPlaylist(RADIO, 3);

        assertEquals(PlaybackStatus.IDLE, RadioManager.getService().getStatus());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
