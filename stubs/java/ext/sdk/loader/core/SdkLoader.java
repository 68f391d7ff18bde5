/*
 * Stand-in for the third-party SDK loader that the splash starts: it only logs the call.
 */
package ext.sdk.loader.core;

import android.app.Activity;
import android.util.Log;

public class SdkLoader {

    public static void init(Activity activity) {
        Log.i("SdkLoader", "init " + activity.getClass().getName());
    }
}
