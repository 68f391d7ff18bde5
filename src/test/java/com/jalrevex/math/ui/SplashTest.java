/*
 * Checks SplashActivity's start-up paths under Robolectric: a first start with no saved image that
 * fetches one for a width bucket, a later start that shows it, taps that skip the wait, and an
 * optional third-party stage. Expected images are the data folder's files, compared byte for byte
 * with the file ImageFileUtils names as the saved splash. The main screen must open after 1500 ms
 * of idle time, or at once on a tap.
 */
package com.jalrevex.math.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.*;

import com.jalrevex.math.AppTestSupport;
import com.jalrevex.math.util.ImageFileUtils;
import com.kdlaf.v.edu.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.nio.file.*;

public class SplashTest extends AppTestSupport {
    private void assertSplashDownloaded(String width) throws Exception {
        // Waits until the app no longer reports the default splash, then requires the saved file
        // to equal splash_ plus the width bucket plus .png in the data folder.
        waitFor(() -> !app.shouldUseDefaultSplash());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/splash_" + width + ".png")),
                Files.readAllBytes(ImageFileUtils.getSplashImageFile().toPath()));
    }

    private long shortcutRequests() {
        // Counts broadcasts with the launcher's install-shortcut action, so the first test can
        // check the shortcut is asked for once across two starts.
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).count();
    }

    private static void assertEntered(SplashActivity splash) {
        // started must name MainActivity, and the splash must be finishing.
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashShowsDownloadsForNextStartAndEntersMainOnce() throws Exception {
        SplashActivity splash = start(SplashActivity.class);
        // A first start shows no splash_img view; the default qualifiers are expected to fetch the
        // 480 image.
        assertNull(splash.findViewById(R.id.splash_img));
        assertSplashDownloaded("480");
        idle(1500);
        assertEntered(splash);
        // A second started call must give null, so nothing further follows the main screen.
        assertNull(started(splash));
        assertEquals(1L, shortcutRequests());

        SplashActivity again = start(SplashActivity.class);
        // On the next start the saved image is shown, and the shortcut count must stay at 1.
        assertNotNull(again.findViewById(R.id.splash_img));
        idle(1500);
        assertEntered(again);
        assertEquals(1L, shortcutRequests());
    }

    @Test
    @Config(qualifiers = "w600dp-mdpi")
    public void widthUpTo720SendsTheMiddleBucket() throws Exception {
        start(SplashActivity.class);
        assertSplashDownloaded("720");
    }

    @Test
    @Config(qualifiers = "w480dp-xxhdpi")
    public void widerScreensSendTheLargestBucket() throws Exception {
        start(SplashActivity.class);
        assertSplashDownloaded("1080");
    }

    @Test
    public void tapEntersAtOnceEvenWithTheServerDown() throws Exception {
        serverDown();
        SplashActivity splash = start(SplashActivity.class);
        click(splash, R.id.splash_app);
        assertEntered(splash);
        // The real-time sleep and then 1500 ms of idle time give other threads and delayed posts
        // their chance; after that nothing more may have started, and the default splash must
        // still be in use.
        Thread.sleep(500);
        idle(1500);
        assertNull(started(splash));
        assertTrue(app.shouldUseDefaultSplash());
    }

    @Test
    public void tapWithThirdPartyStageShowsItFirst() throws Exception {
        serverDown();
        SplashActivity splash = start(SplashActivity.class);
        // hasThirdSplash is set by reflection and its ViewStub inflated, so the tap must flip the
        // animator to child 1 and show the third-party view instead of entering; the main screen
        // follows only after 1500 ms.
        setField(splash, "hasThirdSplash", true);
        ((ViewStub) splash.findViewById(R.id.vs_splash_third)).inflate();
        click(splash, R.id.splash_app);
        assertEquals(1, splash.splashAnimator.getDisplayedChild());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_third).getVisibility());
        assertNull(started(splash));
        idle(1500);
        assertEntered(splash);
    }
}
