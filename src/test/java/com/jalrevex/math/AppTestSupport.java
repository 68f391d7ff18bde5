package com.jalrevex.math;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.concurrent.Callable;

/**
 * Test helpers: the stand-in server on the port that string api_base_url names, fresh singletons
 * for each test's application, and waiting for background work while the main looper runs.
 */
public final class AppTestSupport {
    public static final int PORT = 8090;

    private AppTestSupport() {
    }

    private static boolean serverUp() {
        try {
            new Socket("localhost", PORT).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized void startServer() throws Exception {
        if (serverUp()) {
            return;
        }
        final Process server = new ProcessBuilder("java", "stubs/server/ApiServer.java", String.valueOf(PORT))
                .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        waitFor(AppTestSupport::serverUp);
    }

    /** The app's singletons keep the application they were made with; each test has a new one. */
    public static void resetSingletons() throws Exception {
        for (String name : new String[] {"com.jalrevex.math.api.ApiClient",
                "com.jalrevex.math.content.ContentRepository", "com.jalrevex.math.analysis.AnalysisManager"}) {
            Field field = Class.forName(name).getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /** Points the app's server calls at a port where nothing listens. */
    public static void serverDown() throws Exception {
        Field baseUrl = Class.forName("com.jalrevex.math.api.ApiClient").getDeclaredField("baseUrl");
        baseUrl.setAccessible(true);
        baseUrl.set(com.jalrevex.math.api.ApiClient.getInstance(), "http://localhost:1/");
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }
}
