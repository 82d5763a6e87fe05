package com.valmenex.valmenex;

import static com.valmenex.valmenex.LinksTest.WWW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private final Host host = new Host();

    private ShareActivity open(String link) {
        ShareActivity share = host.start(ShareActivity.class, host.tapOnHome(link)).get();
        while (host.nextStarted() != null) {
            // nothing else
        }
        return share;
    }

    private Intent sent(ShareActivity share) {
        share.findViewById(R.id.btn_share).performClick();
        Intent chooser = host.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static String text(ShareActivity share, int id) {
        return ((TextView) share.findViewById(id)).getText().toString();
    }

    @Test
    public void aLocalImageIsShownAndSharedWithItsCaption() {
        ShareActivity share = open(WWW + "imagens/imagem1.png?caption=Paz%20seja%20convosco");
        assertTrue(((ImageView) share.findViewById(R.id.iv_target)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Paz seja convosco", text(share, R.id.tv_legend));

        Intent send = sent(share);
        assertEquals("image/png", send.getType());
        assertEquals("Paz seja convosco", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(image.toString().startsWith("content://media/"));
    }

    @Test
    public void aTextIsShownAndSharedAsPlainText() {
        ShareActivity share = open(WWW + "index.html?message_to_share_viewer=O%20Senhor%20%C3%A9%20o%20meu%20pastor");
        assertEquals("O Senhor é o meu pastor", text(share, R.id.tv_legend));
        assertEquals(View.GONE, share.findViewById(R.id.iv_target).getVisibility());

        Intent send = sent(share);
        assertEquals("text/plain", send.getType());
        assertEquals("O Senhor é o meu pastor", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aLocalMp3PlaysPausesSeeksRewindsAtTheEndAndIsSharedFromDownloads() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65_000, 0));
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        ShareActivity share = open(WWW + "audios/silencio.mp3?caption=Louvor");
        Button play = share.findViewById(R.id.btn_play_audio);
        assertTrue(play.isEnabled());

        play.performClick();
        assertEquals("PAUSE", play.getText().toString());
        host.advance(Duration.ofSeconds(2));
        assertTrue(text(share, R.id.mp_seek_bar_text).endsWith(" / 01:05"));

        SeekBar seekBar = share.findViewById(R.id.mp_seek_bar);
        seekBar.setProgress(30_000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        host.advance(Duration.ofMillis(500));
        assertEquals("00:30 / 01:05", text(share, R.id.mp_seek_bar_text));

        play.performClick();
        assertEquals("PLAY", play.getText().toString());
        play.performClick();
        host.advance(Duration.ofSeconds(40));
        assertEquals("PLAY", play.getText().toString());
        assertEquals(0, seekBar.getProgress());
        assertEquals("00:00 / 00:00", text(share, R.id.mp_seek_bar_text));

        Intent send = sent(share);
        assertEquals("audio/mp3", send.getType());
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "silencio.mp3");
        assertEquals(Uri.parse(copy.getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(47955, copy.length());
    }
}
