package com.jalrevex.math;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.*;
import android.view.View;
import android.widget.TextView;

import com.jalrevex.math.api.ApiClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.concurrent.*;

/**
 * Base of the tests (its runner is inherited): before each test fresh singletons and the stand-in
 * server on the port that string api_base_url names; helpers to start screens, read them and wait
 * for background work while the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    public static final int PORT = 8090;

    protected final JalrevexApplication app = JalrevexApplication.getInstance();

    @Before
    public void setUpApp() throws Exception {
        resetSingletons();
        startServer();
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
        Process server = new ProcessBuilder("java", "stubs/server/ApiServer.java", String.valueOf(PORT))
                .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        waitFor(AppTestSupport::serverUp);
    }

    /** The app's singletons keep the application they were made with; each test has a new one. */
    public static void resetSingletons() throws Exception {
        for (String name : new String[] {"com.jalrevex.math.api.ApiClient",
                "com.jalrevex.math.content.ContentRepository", "com.jalrevex.math.analysis.AnalysisManager"}) {
            setField(Class.forName(name), "instance", null);
        }
    }

    /** Points the app's server calls at a port where nothing listens. */
    public static void serverDown() throws Exception {
        setField(ApiClient.getInstance(), "baseUrl", "http://localhost:1/");
    }

    /** Sets a private field of the object, or a static one of the class. */
    public static void setField(Object target, String name, Object value) throws Exception {
        Field field = (target instanceof Class ? (Class) target : target.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** Runs the main looper until the condition holds, for at most 20 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400; i++) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                idle(0);
            }
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    public static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** Creates, starts and resumes the activity (with the intent if given). */
    public static <T extends Activity> T start(Class<T> type, Intent... intent) {
        return Robolectric.buildActivity(type, intent.length == 0 ? null : intent[0]).setup().get();
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The activity's fragment in that container, or its first one. */
    public static <T> T fragment(FragmentActivity activity, int... container) {
        FragmentManager manager = activity.getSupportFragmentManager();
        return (T) (container.length == 0 ? manager.getFragments().get(0) : manager.findFragmentById(container[0]));
    }

    /** The class name of the next activity that this one started, or null. */
    public static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** The text of a TextView, or of the one with that id inside the view. */
    public static String text(View view, int... id) {
        return ((TextView) (id.length == 0 ? view : view.findViewById(id[0]))).getText().toString();
    }
}
