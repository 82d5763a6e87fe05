package com.valmenex.valmenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valmenex.valmenex.player.RadioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way Android does, with Robolectric as the device: the launcher activity of the
 * manifest first, then every activity the app starts, the clock running. Each screen in front is
 * printed and saved as a PNG under target/screens/. The link URLs given in -Dlinks (separated by
 * spaces) are tapped in turn in the WebView of the screen in front. Not part of the test suite:
 * mvn test -Dtest=StartApp -Dlinks="..."
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    private final Host host = new Host();
    private ActivityController<? extends Activity> front;
    private int screens;

    @Test
    public void start() throws Exception {
        // On a device the media framework reads the length from the file or stream. Robolectric's
        // MediaPlayer decodes nothing, so every source the app opens gets a stand-in length of 3 min,
        // ready 200 ms after prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180_000, 200));
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        open(launch);
        for (String link : System.getProperty("links", "").trim().split("\\s+")) {
            // An empty or missing -Dlinks splits into one empty string, which is skipped here.
            if (link.isEmpty()) {
                continue;
            }
            // The WebView is looked up again for each link, because the previous tap may have
            // brought another screen to the front.
            WebView webView = find(front.get().getWindow().getDecorView(), WebView.class);
            System.out.println("\n>>> tap " + link);
            if (webView == null) {
                System.out.println("(the screen in front has no WebView)");
                continue;
            }
            Host.tap(webView, link);
            host.idle();
            follow();
        }
    }

    private void open(Intent intent) throws Exception {
        if (front != null) {
            // The screen being left is paused and stopped but not destroyed, as on a device when
            // another activity comes to the front.
            front.windowFocusChanged(false).pause().stop();
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        front = host.start(activityClass, intent);
        follow();
    }

    /** Lets the clock run until the app starts nothing for 12 s, starting what it asks for. */
    private void follow() throws Exception {
        // 24 rounds of 500 ms make 12 s in all. Service starts and intents for other apps do not
        // restart the count; only an activity of the app ends the loop early.
        for (int quiet = 0; quiet < 24; quiet++) {
            host.advance(Duration.ofMillis(500));
            Intent service;
            // Every service start of this step is handled here, so none carries over into the next
            // step.
            while ((service = shadowOf(host.app).getNextStartedService()) != null) {
                if (service.getComponent() != null && service.getComponent().getClassName().equals(RadioService.class.getName())) {
                    System.out.println("service start: " + service);
                    host.radio.withIntent(service).startCommand(0, 0);
                } else {
                    System.out.println("asks another app for a service: " + service);
                }
            }
            Intent next = host.nextStarted();
            if (next == null) {
                continue;
            }
            // The current screen is saved before open() follows the new activity, so each screen
            // change nests one more call.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(host.app.getPackageName())) {
                show();
                open(next);
                return;
            }
            // A chooser carries the intent it shares in EXTRA_INTENT. Other intents only have
            // their extras printed.
            Intent shared = next.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("asks Android to open outside the app: " + next
                    + (shared == null ? " " + next.getExtras() : " to send " + shared + " " + shared.getExtras()));
        }
        show();
    }

    private void show() throws Exception {
        Activity activity = front.get();
        View decor = activity.getWindow().getDecorView();
        System.out.println("\n=== screen " + (++screens) + ": " + activity.getClass().getName());
        print(decor);
        // createBitmap throws on a width or height of 0, which a view that was never laid out
        // reports.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // Gives names such as "03-MainActivity.png", which sort in screen order up to 99.
        File file = new File("target/screens", String.format("%02d-%s.png", screens, activity.getClass().getSimpleName()));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private static void print(View view) {
        // isShown() is false if this view or any ancestor is hidden, so the whole subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof WebView) {
            System.out.println("  WebView: " + Host.loadedUrl((WebView) view));
        } else if (view instanceof CompoundButton) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((CompoundButton) view).getText()
                    + (((CompoundButton) view).isChecked() ? " [on]" : " [off]"));
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText()
                    + (view.isEnabled() ? "" : " [disabled]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // The search is depth first in child order and includes the root itself; the first match
        // wins.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
