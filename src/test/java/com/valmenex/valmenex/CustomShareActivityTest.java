/*
 * Drives the custom share screen under Robolectric the way a user would. Each test taps an image
 * link on the home page through Host, which opens the screen with the link's caption and gallery.
 * The tests then check the images, the caption styling, the shared intents and the bitmap resize.
 * Native graphics mode makes bitmaps decode and draw real pixels, which the drawable, JPEG size
 * and pixel colour checks need.
 */
package com.valmenex.valmenex;

import static com.valmenex.valmenex.LinksTest.WWW;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valmenex.valmenex.settings.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomShareActivityTest {
    /**
     * These are the ten gallery thumbnail views in order; a gallery shorter than ten leaves the
     * rest empty.
     */
    private static final int[] GALLERY = {R.id.iv_galery_photo1, R.id.iv_galery_photo2, R.id.iv_galery_photo3,
            R.id.iv_galery_photo4, R.id.iv_galery_photo5, R.id.iv_galery_photo6, R.id.iv_galery_photo7,
            R.id.iv_galery_photo8, R.id.iv_galery_photo9, R.id.iv_galery_photo10};
    private final Host host = new Host();

    /**
     * Opens the screen through a home-page tap rather than directly, so it receives the intent the
     * app itself builds.
     */
    private CustomShareActivity open(String link) {
        CustomShareActivity screen = host.start(CustomShareActivity.class, host.tapOnHome(link)).get();
        // Drains every queued start, so later nextStarted calls see only what the test triggers.
        while (host.nextStarted() != null) {
            // the storage permission request
        }
        return screen;
    }

    private static ImageView image(CustomShareActivity screen, int id) {
        return screen.findViewById(id);
    }

    @Test
    public void theAssetImageCarriesTheCaptionAndAGalleryThumbnailTapShowsThatImage() {
        // Three images fill thumbnails one to three and leave the fourth empty. The caption
        // arrives percent-encoded in the query.
        String gallery = WWW + "imagens/imagem1.png," + WWW + "imagens/imagem2.jpg," + WWW + "imagens/imagem3.jpg";
        CustomShareActivity screen = open(WWW + "imagens/imagem2.jpg?custom_caption=Tudo%20posso&gallery=" + gallery);
        assertNotNull(image(screen, R.id.iv_target).getDrawable());
        assertEquals("Tudo posso", ((TextView) screen.findViewById(R.id.tv_legend)).getText().toString());
        assertNotNull(image(screen, R.id.iv_galery_photo3).getDrawable());
        assertNull(image(screen, R.id.iv_galery_photo4).getDrawable());

        // Tapping a thumbnail puts its drawable on the large image and dims the others to half
        // opacity.
        image(screen, R.id.iv_galery_photo3).performClick();

        assertSame(image(screen, R.id.iv_galery_photo3).getDrawable(), image(screen, R.id.iv_target).getDrawable());
        for (int id : GALLERY) {
            assertEquals(id == R.id.iv_galery_photo3 ? 1f : 0.5f, image(screen, id).getAlpha(), 0f);
        }
    }

    @Test
    public void anOnlineImageWithAGalleryIsFetched() throws Exception {
        // The same asset PNG is served at two paths, so the screen has to fetch both images over
        // HTTP.
        byte[] png = Files.readAllBytes(Paths.get("src/main/assets/www/imagens/imagem1.png"));
        try (WebServer server = new WebServer(Map.of("/a.png", png, "/b.png", png))) {
            CustomShareActivity screen = open(server.url("/a.png") + "?custom_caption=Online&gallery="
                    + server.url("/a.png") + "," + server.url("/b.png"));
            // Polls at most 100 times. The real sleep gives the download time to run, and
            // advancing the main looper by 100 ms runs the callbacks it posted, for about two
            // seconds of real time in all.
            for (int i = 0; i < 100 && image(screen, R.id.iv_galery_photo2).getDrawable() == null; i++) {
                Thread.sleep(20);
                host.advance(Duration.ofMillis(100));
            }
            assertNotNull(image(screen, R.id.iv_target).getDrawable());
            assertNotNull(image(screen, R.id.iv_galery_photo2).getDrawable());
        }
    }

    @Test
    public void theSeekBarSizesTheCaptionAndThePickedColourColoursIt() {
        CustomShareActivity screen = open(WWW + "imagens/imagem2.jpg?custom_caption=Tudo%20posso");
        TextView legend = screen.findViewById(R.id.tv_legend);

        ((SeekBar) screen.findViewById(R.id.seekBarTextSize)).setProgress(40);
        // The progress of 40 set above must give a 40 sp caption, converted to pixels with the
        // display metrics; 0.01 allows for float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40, screen.getResources().getDisplayMetrics()),
                legend.getTextSize(), 0.01f);

        int before = legend.getCurrentTextColor();
        screen.edt_test(null);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        LinearLayout content = (LinearLayout) shadowOf(picker).getView();
        // Child 1 confirms; with no swatch picked first, the colour must stay as it was.
        content.getChildAt(1).performClick();
        assertEquals(before, legend.getCurrentTextColor());

        screen.edt_test(null);
        // In a second picker, child 0 holds the swatches; picking the third and then confirming
        // with child 1 sets that swatch's colour.
        content = (LinearLayout) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
        content.getChildAt(1).performClick();
        assertEquals(0xFFE53935, legend.getCurrentTextColor());
    }

    @Test
    public void sharingSendsA600x600JpegOfThePanelOrTheTextWithTheCredits() {
        CustomShareActivity screen = open(WWW + "imagens/imagem2.jpg?custom_caption=Tudo%20posso");

        screen.findViewById(R.id.btn_share).performClick();
        // Sharing starts a chooser, whose EXTRA_INTENT holds the actual send intent.
        Intent image = host.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", image.getType());
        assertEquals(Config.APP_CREDITS, image.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(image.getParcelableExtra(Intent.EXTRA_STREAM));
        // The panel is saved as a JPEG in the app's files directory; decoding it shows that it was
        // scaled to 600 by 600.
        File[] saved = screen.getFilesDir().listFiles((dir, name) -> name.endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(600, jpeg.getWidth());
        assertEquals(600, jpeg.getHeight());

        screen.findViewById(R.id.btn_share_only_text).performClick();
        Intent text = host.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        // The text share is the credits, a blank line, then the caption.
        assertEquals(Config.APP_CREDITS + "\n\nTudo posso", text.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void resizingScalesEachAxisOnItsOwn() {
        CustomShareActivity screen = open(WWW + "imagens/imagem2.jpg?custom_caption=x");
        // A 1200 by 800 source: the top half is red, the bottom left blue and the bottom right
        // green.
        Bitmap source = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(source);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 1200, 400, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(0, 400, 600, 800, paint);
        paint.setColor(Color.GREEN);
        canvas.drawRect(600, 400, 1200, 800, paint);

        // Scaling to 600 by 600 halves x but scales y by 0.75, so both colour boundaries move to
        // 300.
        Bitmap resized = screen.getResizedBitmap(source, 600, 600);

        assertEquals(600, resized.getWidth());
        assertEquals(600, resized.getHeight());
        // Points a few pixels either side of those boundaries pin each region, and the corner
        // pixel checks that the far edge is still green.
        assertEquals(Color.RED, resized.getPixel(300, 280));
        assertEquals(Color.BLUE, resized.getPixel(280, 320));
        assertEquals(Color.GREEN, resized.getPixel(320, 320));
        assertTrue(resized.getPixel(599, 599) == Color.GREEN);
    }
}
