/*
 * Taps links in MainActivity's WebView through Host.tap and checks where each one goes: an intent
 * for another screen or app, a URL loaded in place, or nothing at all. Share links must leave the
 * loaded page unchanged. Playlist links fill the static Config fields the player later reads. The
 * developer site loads in place online, but internet.html loads instead when offline. WWW and
 * PLAYLIST are also imported by InternalUrlUtilTest and PlayerTest.
 */
package com.valmenex.valmenex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.valmenex.valmenex.activity.ViewerCustomAdActivity;
import com.valmenex.valmenex.settings.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The links a page in MainActivity can hold, each tapped through MainActivity's WebViewClient. */
@RunWith(RobolectricTestRunner.class)
public class LinksTest {
    /**
     * Base URL of the bundled pages, shared with the other test classes.
     */
    static final String WWW = "file:///android_asset/www/";
    /**
     * Two-entry playlist JSON: a one-element array whose object holds the list of url, title and
     * subtitle entries. Its URLs match TRACK_1 and TRACK_2 in PlayerTest.
     */
    static final String PLAYLIST = "[{\"playlist\":[{\"url\":\"https://media.example/1.mp3\",\"title\":\"Hinos\",\"subtitle\":\"Hino 1\"},"
            + "{\"url\":\"https://media.example/2.mp3\",\"title\":\"Hinos\",\"subtitle\":\"Hino 2\"}]}]";
    private final Host host = new Host();
    private WebView webView;

    /**
     * Drains every intent started while MainActivity opens, so each test's first nextStarted read
     * belongs to its own tap.
     */
    @Before
    public void openHome() {
        webView = host.start(MainActivity.class).get().findViewById(R.id.webview);
        while (host.nextStarted() != null) {
            // the notification permission request
        }
    }

    /**
     * Gives whatever host.nextStarted returns after the tap; the assertNull cases rely on it being
     * null when the tap started nothing.
     */
    private Intent tap(String url) {
        Host.tap(webView, url);
        return host.nextStarted();
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void customAdPagesOpenTheViewerWithTheSlotTheNameAsksFor() {
        Intent top = tap(WWW + "salmos_ANUNCIO_TOPO.html");
        assertEquals(ViewerCustomAdActivity.class.getName(), target(top));
        assertEquals(WWW + "salmos_ANUNCIO_TOPO.html", top.getStringExtra(ViewerCustomAdActivity.URL));
        // The top slot is the default and carries no AD_IN_BOTTOM extra, while a _RODAPE page sets
        // it to true.
        assertFalse(top.hasExtra(ViewerCustomAdActivity.AD_IN_BOTTOM));

        Intent bottom = tap(WWW + "oracoes_ANUNCIO_RODAPE.html");
        assertTrue(bottom.getBooleanExtra(ViewerCustomAdActivity.AD_IN_BOTTOM, false));
    }

    @Test
    public void instantShareSendsTheDecodedTextWithEveryLineBreakForm() {
        // The text mixes <br>, <BR>, <br/> and <BR/>, and each must become a newline with percent
        // escapes decoded, giving the five lines expected below.
        Intent chooser = tap(WWW + "index.html?message_to_share_instant=Deus%20%C3%A9%20amor<br>um<BR>dois<br/>tr%C3%AAs<BR/>fim");

        // Instant share goes through a chooser; the plain-text intent it wraps is read back from
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertEquals("Deus é amor\num\ndois\ntrês\nfim", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void viewerShareOpensTheShareScreenWithTheText() {
        Intent share = tap(WWW + "index.html?message_to_share_viewer=O%20Senhor%20%C3%A9%20o%20meu%20pastor");

        assertEquals(ShareActivity.class.getName(), target(share));
        // Viewer share carries only the text: empty file name and path, method local, mime text.
        assertShareExtras(share.getExtras(), "O Senhor é o meu pastor", "", "", "text/plain", "local", "text");
    }

    @Test
    public void captionLinksOpenTheShareScreenForImagesAndAudioOnly() {
        Intent image = tap(WWW + "imagens/imagem1.png?caption=Paz%20seja%20convosco");
        // For a bundled image the name is the last path segment, the path is the URL without its
        // query, and the format comes from the extension; an https audio link gives method online.
        assertShareExtras(image.getExtras(), "Paz seja convosco", "imagem1.png", WWW + "imagens/imagem1.png",
                "image/png", "local", "image");

        Intent audio = tap("https://media.example/audios/louvor.mp3?caption=Louvor");
        assertShareExtras(audio.getExtras(), "Louvor", "louvor.mp3", "https://media.example/audios/louvor.mp3",
                "audio/mp3", "online", "audio");

        // A caption on a .txt file starts nothing.
        assertNull(tap(WWW + "textos/salmo.txt?caption=Salmo"));
    }

    @Test
    public void shareLinksLeaveThePageWhereItIs() {
        // Records the page before the four share taps; afterwards the WebView must still report
        // the same URL.
        String home = Host.loadedUrl(webView);
        for (String link : new String[] {"index.html?message_to_share_instant=Paz", "index.html?message_to_share_viewer=Paz",
                "imagens/imagem1.png?caption=Paz", "imagens/imagem2.jpg?custom_caption=Paz"}) {
            tap(WWW + link);
        }
        assertEquals(home, Host.loadedUrl(webView));
    }

    @Test
    public void customCaptionOpensTheCustomShareScreenWithItsGallery() {
        // Comma-separated image URLs that must reach CustomShareActivity unchanged as the gallery
        // extra.
        String gallery = WWW + "imagens/imagem1.png," + WWW + "imagens/imagem3.jpg";
        Intent custom = tap(WWW + "imagens/imagem2.jpg?custom_caption=Tudo%20posso&gallery=" + gallery);

        assertEquals(CustomShareActivity.class.getName(), target(custom));
        assertShareExtras(custom.getExtras(), "Tudo posso", "imagem2.jpg", WWW + "imagens/imagem2.jpg",
                "image/jpg", "local", "image");
        assertEquals(gallery, custom.getStringExtra("gallery"));
    }

    @Test
    public void aPlaylistLinkOpensThePlayerOnlyWithAnIndex() {
        // Without an index the playlist link starts nothing and leaves PLAYLIST_IS_ON false.
        assertNull(tap(WWW + "index.html?playlist=" + Uri.encode(PLAYLIST)));
        assertFalse(Config.PLAYLIST_IS_ON);

        // Uri.encode keeps the JSON as a single query value; decoding it must give back PLAYLIST
        // exactly.
        Intent player = tap(WWW + "index.html?playlist=" + Uri.encode(PLAYLIST) + "&tipo_player=music&index=1");

        assertEquals(PlayerActivity.class.getName(), target(player));
        assertEquals(PLAYLIST, Config.PLAYLIST_JSON);
        assertEquals(1, Config.PLAYLIST_INDEX);
        assertEquals("music", Config.PLAYER_TYPE);
        assertTrue(Config.PLAYLIST_IS_ON);

        // Without tipo_player the type falls back to radio, even though the previous tap had set
        // music.
        tap(WWW + "index.html?playlist=" + Uri.encode(PLAYLIST) + "&index=0");
        assertEquals("radio", Config.PLAYER_TYPE);
    }

    @Test
    public void storeMailAndBibleLinksGoToOtherApps() {
        // Each of the three URLs must leave the app as ACTION_VIEW with its URI unchanged.
        for (String url : new String[]{"market://details?id=com.valmenex.valmenex", "mailto:contato@developer.example",
                "https://www.biblias.com.br/joao/3"}) {
            Intent outside = tap(url);
            assertEquals(Intent.ACTION_VIEW, outside.getAction());
            assertEquals(Uri.parse(url), outside.getData());
        }
    }

    @Test
    public void appScreensOpenFromTheirLinks() {
        // This alimento path and these three hosts each open an in-app screen instead of loading
        // in the WebView.
        assertEquals(MensagemdoDiaActivity.class.getName(), target(tap(WWW + "alimento/manha/3.html")));
        assertEquals(ChatActivity.class.getName(), target(tap("https://chat.example/sala")));
        assertEquals(PedidodeOracaoActivity.class.getName(), target(tap("https://oracao.example/")));
        assertEquals(OutrosAppsActivity.class.getName(), target(tap("https://apps.example/")));
    }

    @Test
    public void theDeveloperSiteLoadsInPlaceOnlineAndTheNoticeOffline() {
        // Online the developer site loads in place; offline internet.html loads instead, while
        // another outside site still loads in place.
        String site = "https://www.app-developer.example/apps";
        assertNull(tap(site));
        assertEquals(site, Host.loadedUrl(webView));

        // Removing the active network makes the following taps run offline.
        shadowOf(host.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertNull(tap(site));
        assertEquals(WWW + "internet.html", Host.loadedUrl(webView));

        assertNull(tap("https://news.example/"));
        assertEquals("https://news.example/", Host.loadedUrl(webView));
    }

    /**
     * Checks the six file extras shared by ShareActivity and CustomShareActivity, in the same
     * order as the parameters.
     */
    static void assertShareExtras(Bundle extras, String subtitle, String name, String path, String format,
                                  String method, String mime) {
        assertEquals(subtitle, extras.getString("file_subtitle"));
        assertEquals(name, extras.getString("file_name"));
        assertEquals(path, extras.getString("file_name_path"));
        assertEquals(format, extras.getString("file_format"));
        assertEquals(method, extras.getString("file_method"));
        assertEquals(mime, extras.getString("file_mime"));
    }
}
