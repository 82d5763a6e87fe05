package com.valmenex.valmenex;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherReachesHomeWithStartPageWhenNoAdFills() {
        Host host = new Host();
        Intent launch = host.app.getPackageManager().getLaunchIntentForPackage(host.app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        host.start(SplashActivity.class, launch);
        host.advance(Duration.ofSeconds(1));
        Intent next = host.nextStarted();
        assertEquals(SplashActivityAppLovin.class.getName(), next.getComponent().getClassName());

        host.start(SplashActivityAppLovin.class, next);
        host.advance(Duration.ofSeconds(1));
        next = host.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = host.start(MainActivity.class, next).get();
        WebView webView = main.findViewById(R.id.webview);
        assertEquals("file:///android_asset/www/index.html", Host.loadedUrl(webView));
    }
}
