/*
 * Exercises the page viewer that frames a local page with an ad slot. The tests cover where the
 * slot goes, the alarm and review it sets up when opened, how taps on links are routed to other
 * screens or to sharing, and the switch to the player when a playlist is on. Pages are opened
 * through an intent carrying the URL and an optional bottom flag. Each test then reads the intents
 * started after its own taps.
 */
package com.valmenex.valmenex;

import static com.valmenex.valmenex.LinksTest.PLAYLIST;
import static com.valmenex.valmenex.LinksTest.WWW;
import static com.valmenex.valmenex.LinksTest.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.valmenex.valmenex.activity.ViewerCustomAdActivity;
import com.valmenex.valmenex.settings.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewerCustomAdActivityTest {
    private final Host host = new Host();

    /**
     * AD_IN_BOTTOM is put only when asked for, so a missing extra gives the top layout. Intents
     * started while opening are drained so the tests see only those caused by their taps.
     */
    private ViewerCustomAdActivity open(String page, boolean bottom) {
        Intent intent = new Intent(host.app, ViewerCustomAdActivity.class).putExtra(ViewerCustomAdActivity.URL, page);
        if (bottom) {
            intent.putExtra(ViewerCustomAdActivity.AD_IN_BOTTOM, true);
        }
        ViewerCustomAdActivity viewer = host.start(ViewerCustomAdActivity.class, intent).get();
        while (host.nextStarted() != null) {
            // nothing else is started by opening the page
        }
        return viewer;
    }

    @Test
    public void theSlotStandsBelowOrAboveThePage() {
        ViewerCustomAdActivity bottom = open(WWW + "oracoes_ANUNCIO_RODAPE.html", true);
        assertEquals(WWW + "oracoes_ANUNCIO_RODAPE.html", Host.loadedUrl(bottom.findViewById(R.id.webview)));
        assertEquals(View.GONE, bottom.findViewById(R.id.ad_view_container_top).getVisibility());
        ViewGroup slot = bottom.findViewById(R.id.ad_view_container_bottom);
        assertEquals(View.VISIBLE, slot.getVisibility());
        // The visible slot holds a single child, and the other container is hidden.
        assertEquals(1, slot.getChildCount());

        ViewerCustomAdActivity top = open(WWW + "salmos_ANUNCIO_TOPO.html", false);
        assertEquals(View.GONE, top.findViewById(R.id.ad_view_container_bottom).getVisibility());
        assertEquals(1, ((ViewGroup) top.findViewById(R.id.ad_view_container_top)).getChildCount());
    }

    @Test
    public void itSetsTheDailyAlarmAndAsksForAReviewFromTheSecondRunOn() {
        open(WWW + "salmos_ANUNCIO_TOPO.html", false);
        // The first open schedules an alarm but starts no review. The second open in the same test
        // does start one, so the count of opens carries over between the two screens.
        assertNotNull(shadowOf(host.app.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
        assertFalse(host.startedServiceActions().contains(MainActivityTest.REVIEW_SERVICE));

        open(WWW + "salmos_ANUNCIO_TOPO.html", false);
        assertTrue(host.startedServiceActions().contains(MainActivityTest.REVIEW_SERVICE));
    }

    @Test
    public void linksToPagesThatAreNotThereOpenHomeWithTheRealPage() {
        WebView webView = open(WWW + "salmos_ANUNCIO_TOPO.html", false).findViewById(R.id.webview);

        Host.tap(webView, WWW + "salmos.html");
        Intent home = host.nextStarted();
        // Links to plain pages are not loaded here but handed to MainActivity with an ad-page URL
        // in the URL extra. These two pages get different suffixes, topo for salmos and rodape for
        // the page that does not exist.
        assertEquals(MainActivity.class.getName(), target(home));
        assertEquals(WWW + "salmos_ANUNCIO_TOPO.html", home.getStringExtra(ViewerCustomAdActivity.URL));

        Host.tap(webView, WWW + "pagina_inexistente.html");
        assertEquals(WWW + "pagina_inexistente_ANUNCIO_RODAPE.html",
                host.nextStarted().getStringExtra(ViewerCustomAdActivity.URL));
    }

    @Test
    public void linksOpenAdPagesShareScreensThePlayerAndTheMessageOfTheDay() {
        WebView webView = open(WWW + "salmos_ANUNCIO_TOPO.html", false).findViewById(R.id.webview);

        Host.tap(webView, WWW + "oracoes_ANUNCIO_RODAPE.html");
        Intent viewer = host.nextStarted();
        assertEquals(ViewerCustomAdActivity.class.getName(), target(viewer));
        // A page ending in _ANUNCIO_RODAPE opens another viewer with the bottom flag set.
        assertTrue(viewer.getBooleanExtra(ViewerCustomAdActivity.AD_IN_BOTTOM, false));

        Host.tap(webView, WWW + "index.html?message_to_share_instant=Bem-aventurado<BR>Salmo%201<br/>fim");
        // The instant share starts a chooser. Its inner send intent carries the text with both
        // <BR> and <br/> turned into newlines and %20 decoded.
        Intent send = host.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Bem-aventurado\nSalmo 1\nfim", send.getStringExtra(Intent.EXTRA_TEXT));

        Host.tap(webView, WWW + "imagens/imagem1.png?caption=Salmo%201");
        Intent share = host.nextStarted();
        LinksTest.assertShareExtras(share.getExtras(), "Salmo 1", "imagem1.png", WWW + "imagens/imagem1.png",
                "image/png", "local", "image");
        // The share link passes caption, file name, URL, type, origin and kind to the share
        // screen, while the WebView stays on the current page.
        assertEquals(WWW + "salmos_ANUNCIO_TOPO.html", Host.loadedUrl(webView));

        Host.tap(webView, WWW + "index.html?playlist=" + Uri.encode(PLAYLIST) + "&index=0");
        assertEquals(PlayerActivity.class.getName(), target(host.nextStarted()));
        // The playlist parameter is decoded and stored in Config, and the player opens.
        assertEquals(PLAYLIST, Config.PLAYLIST_JSON);

        Host.tap(webView, WWW + "MensagemdoDia.html");
        assertEquals(MensagemdoDiaActivity.class.getName(), target(host.nextStarted()));
    }

    @Test
    public void withAPlaylistOnItShowsThePlayerInstead() {
        // Set before the start, so the viewer hands off to the player as it starts and finishes
        // itself. open is not used because its drain loop would swallow that intent.
        Config.PLAYLIST_IS_ON = true;
        Intent intent = new Intent(host.app, ViewerCustomAdActivity.class).putExtra(ViewerCustomAdActivity.URL, WWW + "salmos_ANUNCIO_TOPO.html");

        ViewerCustomAdActivity viewer = host.start(ViewerCustomAdActivity.class, intent).get();

        assertEquals(PlayerActivity.class.getName(), target(host.nextStarted()));
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void backClosesThePage() {
        ViewerCustomAdActivity viewer = open(WWW + "salmos_ANUNCIO_TOPO.html", false);

        viewer.onBackPressed();

        assertTrue(viewer.isFinishing());
    }
}
