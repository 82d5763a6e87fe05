package com.valmenex.valmenex;

import static com.valmenex.valmenex.LinksTest.WWW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.valmenex.valmenex.utilities.InternalUrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InternalUrlUtilTest {
    /**
     * The Robolectric application, whose assets hold the www pages these expectations rely on.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void realFileKeepsAPageThatExistsAndDropsASuffixThatDoesNot() {
        assertEquals(WWW + "salmos_ANUNCIO_TOPO.html", InternalUrlUtil.getRealFileUrl(context, WWW + "salmos_ANUNCIO_TOPO.html"));
        // An existing suffixed page comes back unchanged, while both index_ANUNCIO_ variants fall
        // back to plain index.html.
        assertEquals(WWW + "index.html", InternalUrlUtil.getRealFileUrl(context, WWW + "index_ANUNCIO_RODAPE.html"));
        assertEquals(WWW + "index.html", InternalUrlUtil.getRealFileUrl(context, WWW + "index_ANUNCIO_TOPO.html"));
    }

    @Test
    public void realFileOfAPlainNameIsItsTopPageIfThereIsOneElseItsBottomPage() {
        // A plain name is tried with the top suffix first: salmos.html becomes
        // salmos_ANUNCIO_TOPO.html, while oracoes.html becomes its _ANUNCIO_RODAPE page.
        assertEquals(WWW + "salmos_ANUNCIO_TOPO.html", InternalUrlUtil.getRealFileUrl(context, WWW + "salmos.html"));
        assertEquals(WWW + "oracoes_ANUNCIO_RODAPE.html", InternalUrlUtil.getRealFileUrl(context, WWW + "oracoes.html"));
    }

    @Test
    public void bundledLinksAreInternalExceptCustomCaptions() {
        assertTrue(InternalUrlUtil.isInternal(context, WWW + "index.html?caption=x"));
        // A custom_caption query makes even a bundled image count as not internal, whereas a plain
        // caption query keeps index.html internal.
        assertFalse(InternalUrlUtil.isInternal(context, WWW + "imagens/imagem2.jpg?custom_caption=x"));
        assertFalse(InternalUrlUtil.isInternal(context, "https://media.example/index.html"));
    }

    @Test
    public void adPositionIsReadWhateverTheCase() {
        // Mixed-case suffixes such as _anuncio_topo and _Anuncio_Rodape must still be recognised.
        assertTrue(InternalUrlUtil.showAdInTop(WWW + "salmos_anuncio_topo.html"));
        assertTrue(InternalUrlUtil.showAdInBottom(WWW + "oracoes_Anuncio_Rodape.html"));
        assertFalse(InternalUrlUtil.isCustomAdPosition(WWW + "index.html"));
    }
}
