/*
 * Exercises the share screen that opens when a home-page link points at an image, a text or an
 * MP3. Each test opens the screen through a tapped link, checks what it shows, and checks the send
 * intent its share button wraps in a chooser. Audio checks drive Robolectric's MediaPlayer with a
 * fixed duration. Online files are served by a local WebServer or fed through the shadow
 * DownloadManager, whose query is replaced below so progress columns can be read as on a device.
 * Download and progress work runs off the main thread, so waitFor polls with short sleeps while
 * letting the main looper run.
 */
package com.valmenex.valmenex;

import static com.valmenex.valmenex.LinksTest.WWW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Map;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareActivityTest.DeviceDownloadManager.class)
public class ShareActivityTest {
    /**
     * Robolectric's DownloadManager cursor answers getInt only for the status column; a device's
     * answers it for every numeric column, as the share screen reads them.
     */
    @Implements(DownloadManager.class)
    public static class DeviceDownloadManager extends ShadowDownloadManager {
        /**
         * Copies each row of the Robolectric cursor into a MatrixCursor that holds only the id,
         * status, total and downloaded columns, and that answers both getInt and getLong on any of
         * them. Index 1 is the status and is read as an int, while the other three are read as
         * longs. The source cursor is closed here, and the copy is handed to the caller to close.
         */
        @Implementation
        @Override
        protected Cursor query(DownloadManager.Query query) {
            String[] columns = {DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS,
                    DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR};
            MatrixCursor rows = new MatrixCursor(columns);
            try (Cursor robolectric = super.query(query)) {
                while (robolectric.moveToNext()) {
                    Object[] row = new Object[columns.length];
                    for (int i = 0; i < columns.length; i++) {
                        int column = robolectric.getColumnIndex(columns[i]);
                        row[i] = i == 1 ? robolectric.getInt(column) : robolectric.getLong(column);
                    }
                    rows.addRow(row);
                }
            }
            return rows;
        }
    }

    private final Host host = new Host();

    /**
     * Starts the share screen from the intent a tap on the home page would give. It then drains
     * every intent started while opening, so later nextStarted calls see only what the test's own
     * clicks start.
     */
    private ShareActivity open(String link) {
        ShareActivity share = host.start(ShareActivity.class, host.tapOnHome(link)).get();
        while (host.nextStarted() != null) {
            // nothing else
        }
        return share;
    }

    /**
     * Clicks share and unwraps the send intent from the chooser. It fails if the next started
     * intent is not ACTION_CHOOSER.
     */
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
        // The caption query parameter is percent-decoded for both the legend and the shared text,
        // so %20 becomes a space.
        ShareActivity share = open(WWW + "imagens/imagem1.png?caption=Paz%20seja%20convosco");
        assertTrue(((ImageView) share.findViewById(R.id.iv_target)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Paz seja convosco", text(share, R.id.tv_legend));

        Intent send = sent(share);
        assertEquals("image/png", send.getType());
        assertEquals("Paz seja convosco", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image is shared through a content URI under the media authority, not through a file
        // path.
        assertTrue(image.toString().startsWith("content://media/"));
    }

    @Test
    public void aTextIsShownAndSharedAsPlainText() {
        // A message_to_share_viewer link shows only text: the image view is hidden and the share
        // goes out as text/plain, with %C3%A9 decoded as é.
        ShareActivity share = open(WWW + "index.html?message_to_share_viewer=O%20Senhor%20%C3%A9%20o%20meu%20pastor");
        assertEquals("O Senhor é o meu pastor", text(share, R.id.tv_legend));
        assertEquals(View.GONE, share.findViewById(R.id.iv_target).getVisibility());

        Intent send = sent(share);
        assertEquals("text/plain", send.getType());
        assertEquals("O Senhor é o meu pastor", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aLocalMp3PlaysPausesSeeksRewindsAtTheEndAndIsSharedFromDownloads() throws Exception {
        // Every source reports a 65,000 ms duration, which the label shows as 01:05.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65_000, 0));
        // The Downloads directory is created up front, since this audio is shared from a copy
        // placed there.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).mkdirs();
        ShareActivity share = open(WWW + "audios/silencio.mp3?caption=Louvor");
        Button play = share.findViewById(R.id.btn_play_audio);
        assertTrue(play.isEnabled());

        play.performClick();
        assertEquals("PAUSE", play.getText().toString());
        host.advance(Duration.ofSeconds(2));
        // After two seconds of play, only the total part of the label is fixed.
        assertTrue(text(share, R.id.mp_seek_bar_text).endsWith(" / 01:05"));

        SeekBar seekBar = share.findViewById(R.id.mp_seek_bar);
        seekBar.setProgress(30_000);
        // setProgress alone does not reach the listener's stop-tracking callback, so the test
        // calls it to imitate releasing the thumb. After that the label reads 30,000 ms as 00:30.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        host.advance(Duration.ofMillis(500));
        assertEquals("00:30 / 01:05", text(share, R.id.mp_seek_bar_text));

        play.performClick();
        assertEquals("PLAY", play.getText().toString());
        play.performClick();
        // Resumed from 00:30, forty seconds runs past the 01:05 end. Completion then resets the
        // button to PLAY, the bar to 0 and the label to 00:00 / 00:00.
        host.advance(Duration.ofSeconds(40));
        assertEquals("PLAY", play.getText().toString());
        assertEquals(0, seekBar.getProgress());
        assertEquals("00:00 / 00:00", text(share, R.id.mp_seek_bar_text));

        Intent send = sent(share);
        assertEquals("audio/mp3", send.getType());
        Uri copy = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", copy.getScheme());
        try (InputStream in = host.app.getContentResolver().openInputStream(copy)) {
            // The shared copy is read back through the content resolver and must be 47955 bytes
            // long.
            assertEquals(47955, in.readAllBytes().length);
        }
    }

    @Test
    public void aClosedShareScreenStopsReapplyingFullScreen() {
        ActivityController<ShareActivity> share = host.start(ShareActivity.class,
                host.tapOnHome(WWW + "index.html?message_to_share_viewer=Paz"));

        // Closing the screen must leave no full-screen task queued. If one were still queued, the
        // main looper's next scheduled task time would not be zero after the two seconds.
        share.pause().stop().destroy();
        host.advance(Duration.ofSeconds(2));

        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void anOnlineImageIsShownOnceDownloadedAndThenShared() throws Exception {
        // The bundled PNG is read from the project's assets by a relative path and served from a
        // local WebServer.
        byte[] png = Files.readAllBytes(Paths.get("src/main/assets/www/imagens/imagem1.png"));
        try (WebServer server = new WebServer(Map.of("/foto.png", png))) {
            ShareActivity share = open(server.url("/foto.png") + "?caption=Online");

            // The download happens off the main thread, so the loop sleeps up to 50 times 100 ms,
            // five seconds in all. It lets main-thread work run between sleeps and stops as soon
            // as share is enabled.
            for (int i = 0; i < 50 && !share.findViewById(R.id.btn_share).isEnabled(); i++) {
                Thread.sleep(100);
                host.idle();
            }

            assertTrue(share.findViewById(R.id.btn_share).isEnabled());
            assertNotNull(((ImageView) share.findViewById(R.id.iv_target)).getDrawable());
            assertEquals("Online", sent(share).getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void downloadingAudioAsksForStoragePermissionAndExplainsWhyWhenRefused() {
        ShareActivity share = open("https://media.example/audios/louvor.mp3?caption=Louvor");
        // Setting the rationale flag makes the refused request below end in the explanation
        // dialog.
        shadowOf(host.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);

        share.findViewById(R.id.btn_download).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(share).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.READ_MEDIA_AUDIO));
        // Requesting the permission queues no download.
        assertEquals(0, shadowOf(host.app.getSystemService(DownloadManager.class)).getRequestCount());

        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        share.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
    }

    @Test
    public void anOnlineMp3DownloadsShowingProgressPlaysWhilePartlyThereAndIsSharedWhenDone() throws Exception {
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // A 60,000 ms duration with a 100 ms preparation delay, so playback is under way only
        // after the one-second advance below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 100));
        ShareActivity share = open("https://media.example/audios/louvor.mp3?caption=Louvor");
        Button download = share.findViewById(R.id.btn_download);
        Button play = share.findViewById(R.id.btn_play_audio);
        assertFalse(share.findViewById(R.id.btn_share).isEnabled());

        download.performClick();
        DownloadManager manager = host.app.getSystemService(DownloadManager.class);
        assertEquals(1, shadowOf(manager).getRequestCount());
        long id;
        try (Cursor queued = manager.query(new DownloadManager.Query())) {
            queued.moveToFirst();
            id = queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        }
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        // The file goes to the public Downloads directory under the last segment of the URL.
        assertTrue(request.getDestination().getPath().endsWith("/" + Environment.DIRECTORY_DOWNLOADS + "/louvor.mp3"));
        assertFalse(download.isEnabled());

        request.setTotalSize(200);
        request.setBytesSoFar(50);
        request.setStatus(DownloadManager.STATUS_RUNNING);
        // 50 of 200 bytes gives 25%. The label is updated from the download's progress thread,
        // hence waitFor rather than a single idle.
        waitFor(() -> "DONWLOADING (25%)".contentEquals(download.getText()));
        // Play is enabled as soon as part of the file is there.
        assertTrue(play.isEnabled());

        play.performClick();
        host.advance(Duration.ofSeconds(1));
        assertEquals("PAUSE", play.getText().toString());
        assertTrue(share.mp.isPlaying());

        // The end of the data downloaded so far: the player reloads the file and goes on from there.
        int reached = share.mp.getCurrentPosition();
        shadowOf(share.mp).invokeCompletionListener();
        host.advance(Duration.ofSeconds(1));
        assertEquals("PAUSE", play.getText().toString());
        assertTrue(share.mp.isPlaying());
        assertTrue(share.mp.getCurrentPosition() >= reached);

        request.setBytesSoFar(200);
        // 200 of 200 bytes gives 100%. Then the completion broadcast for this id is sent, after
        // which share is enabled and the cancel button hidden.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        waitFor(() -> "DONWLOADING (100%)".contentEquals(download.getText()));
        host.app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        host.idle();
        assertTrue(share.findViewById(R.id.btn_share).isEnabled());
        assertEquals(View.GONE, share.findViewById(R.id.btn_cancelar_download).getVisibility());

        Intent send = sent(share);
        assertEquals("audio/mp3", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", shared.getScheme());
        // The share uses a content URI whose path ends in the downloaded file's name.
        assertTrue(shared.toString().endsWith("/louvor.mp3"));
    }

    @Test
    public void cancellingADownloadResetsTheButtons() throws Exception {
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        ShareActivity share = open("https://media.example/audios/louvor.mp3?caption=Louvor");
        Button download = share.findViewById(R.id.btn_download);
        download.performClick();
        assertEquals(View.VISIBLE, share.findViewById(R.id.btn_cancelar_download).getVisibility());

        // Cancelling empties the DownloadManager query and returns the buttons and the label to
        // their state before any download.
        share.findViewById(R.id.btn_cancelar_download).performClick();

        DownloadManager manager = host.app.getSystemService(DownloadManager.class);
        try (Cursor queued = manager.query(new DownloadManager.Query())) {
            assertEquals(0, queued.getCount());
        }
        assertTrue(download.isEnabled());
        assertFalse(share.findViewById(R.id.btn_play_audio).isEnabled());
        assertEquals(View.GONE, share.findViewById(R.id.btn_cancelar_download).getVisibility());
        assertEquals("00:00 / 00:00", text(share, R.id.mp_seek_bar_text));

        // Downloading again enables play again once data arrives.
        download.performClick();
        long id;
        try (Cursor queued = manager.query(new DownloadManager.Query())) {
            queued.moveToFirst();
            id = queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        }
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(id));
        request.setTotalSize(200);
        request.setBytesSoFar(50);
        request.setStatus(DownloadManager.STATUS_RUNNING);
        // The repeated download reaches 50 of 200 bytes just like the first, and play must be
        // enabled again.
        waitFor(() -> share.findViewById(R.id.btn_play_audio).isEnabled());
    }

    /** Lets the download's progress thread and the main thread run until the condition holds. */
    private void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 100 times at 20 ms, about two seconds, then asserts once more so a timeout
        // fails the test.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            host.idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}
