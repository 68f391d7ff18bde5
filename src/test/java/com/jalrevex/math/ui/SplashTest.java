package com.jalrevex.math.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;

import com.jalrevex.math.AppTestSupport;
import com.jalrevex.math.JalrevexApplication;
import com.jalrevex.math.util.ImageFileUtils;
import com.kdlaf.v.edu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        AppTestSupport.startServer();
    }

    private static void assertSplashDownloaded(String width) throws Exception {
        final JalrevexApplication app = JalrevexApplication.getInstance();
        AppTestSupport.waitFor(() -> !app.shouldUseDefaultSplash());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/splash_" + width + ".png")),
                Files.readAllBytes(ImageFileUtils.getSplashImageFile().toPath()));
    }

    private static int shortcutRequests() {
        int n = 0;
        for (Intent i : shadowOf(JalrevexApplication.getInstance()).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())) {
                n++;
            }
        }
        return n;
    }

    private static void assertEntered(SplashActivity splash) {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowsDownloadsForNextStartAndEntersMainOnce() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull(splash.findViewById(R.id.splash_img));
        assertSplashDownloaded("480");
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEntered(splash);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(1, shortcutRequests());

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(again.findViewById(R.id.splash_img));
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEntered(again);
        assertEquals(1, shortcutRequests());
    }

    @Test
    @Config(qualifiers = "w600dp-mdpi")
    public void widthUpTo720SendsTheMiddleBucket() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertSplashDownloaded("720");
    }

    @Test
    @Config(qualifiers = "w480dp-xxhdpi")
    public void widerScreensSendTheLargestBucket() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertSplashDownloaded("1080");
    }

    @Test
    public void tapEntersAtOnceEvenWithTheServerDown() throws Exception {
        AppTestSupport.serverDown();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.splash_app).performClick();
        assertEntered(splash);
        Thread.sleep(500);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(JalrevexApplication.getInstance().shouldUseDefaultSplash());
    }

    @Test
    public void tapWithThirdPartyStageShowsItFirst() throws Exception {
        AppTestSupport.serverDown();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Field third = SplashActivity.class.getDeclaredField("hasThirdSplash");
        third.setAccessible(true);
        third.set(splash, true);
        ((ViewStub) splash.findViewById(R.id.vs_splash_third)).inflate();
        splash.findViewById(R.id.splash_app).performClick();
        assertEquals(1, splash.splashAnimator.getDisplayedChild());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_third).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEntered(splash);
    }
}
