/*
 * Checks three shared helpers. FileUtil saves bytes and streams into Downloads through MediaStore,
 * PendingIntentCompat adds FLAG_IMMUTABLE to activity and service pending intents, and
 * MainActivity reloads its WebView when it stops. Each test builds what it needs from the host
 * application and reads the result through the content resolver or Robolectric shadows.
 */
package com.valmenex.valmenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.valmenex.valmenex.player.RadioService;
import com.valmenex.valmenex.utilities.FileUtil;
import com.valmenex.valmenex.utilities.PendingIntentCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    private final Host host = new Host();

    @Test
    public void saveInDownloadsStoresBytesAndStreamsThroughMediaStore() throws Exception {
        byte[] bytes = {1, 2, 3, 4};

        // Both overloads are used: the byte-array one for a.bin and the stream one for b.bin,
        // whose returned URI is read back.
        FileUtil.saveInDownloads(host.app, bytes, "a.bin");
        Uri uri = FileUtil.saveInDownloads(host.app, new ByteArrayInputStream(bytes), "b.bin");

        assertNotNull(uri);
        try (InputStream saved = host.app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(bytes, saved.readAllBytes());
        }
        List<String> downloads = new ArrayList<>();
        // Lists every file MediaStore holds as its relative path and name joined by a slash, so
        // both saves can be found under DIRECTORY_DOWNLOADS. The whole list is printed if an
        // assertion fails.
        try (Cursor files = host.app.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.RELATIVE_PATH}, null, null, null)) {
            while (files.moveToNext()) {
                downloads.add(files.getString(1) + "/" + files.getString(0));
            }
        }
        assertTrue(downloads.toString(), downloads.contains(Environment.DIRECTORY_DOWNLOADS + "/a.bin"));
        assertTrue(downloads.toString(), downloads.contains(Environment.DIRECTORY_DOWNLOADS + "/b.bin"));
    }

    @Test
    public void pendingIntentsAreImmutableFromSOn() {
        Intent intent = new Intent(host.app, SplashMensagem.class);
        PendingIntent activity = PendingIntentCompat.getActivityCompat(host.app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // The caller's flags are kept and FLAG_IMMUTABLE is added to them. The overloads without
        // flags also give immutable intents.
        assertEquals(PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE, shadowOf(activity).getFlags());
        assertTrue(PendingIntentCompat.getActivityCompat(host.app, 1, intent).isImmutable());
        assertTrue(PendingIntentCompat.getServiceCompat(host.app, 2, new Intent(host.app, RadioService.class)).isImmutable());
    }

    @Test
    public void aScreenThatStopsReloadsItsPageToStopItsMedia() {
        ActivityController<MainActivity> main = host.start(MainActivity.class);
        WebView webView = main.get().findViewById(R.id.webview);

        // Only pause and stop are driven, and exactly one reload must be counted, neither zero nor
        // two.
        main.pause().stop();

        assertEquals(1, shadowOf(webView).getReloadInvocations());
    }
}
