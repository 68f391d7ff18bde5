/*
 * Two device helpers: one sends a broadcast asking the launcher to add a home-screen shortcut to
 * an activity, the other reads the system status bar height.
 */
package com.jalrevex.math.util;

import android.app.Activity;
import android.content.Intent;

import com.jalrevex.math.JalrevexApplication;

public class DeviceUtils {

    public static void addLauncherShortcut(int icon, Class activityClass) {
        JalrevexApplication app = JalrevexApplication.getInstance();
        // The shortcut starts activityClass as a launcher entry, named with the app's label and
        // drawn with the given icon resource.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, activityClass);
        // duplicate set to false asks the launcher not to add a second shortcut with the same
        // name; whether it obeys is up to the launcher.
        app.sendBroadcast(new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, app.getApplicationInfo().loadLabel(app.getPackageManager()))
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch).putExtra("duplicate", false)
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(app, icon)));
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The platform dimen is looked up by name. When it is not found the identifier is 0 and
        // the height returned is 0.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
