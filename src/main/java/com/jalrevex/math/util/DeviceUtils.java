package com.jalrevex.math.util;

import android.app.Activity;
import android.content.Intent;

import com.jalrevex.math.JalrevexApplication;

public class DeviceUtils {

    /**
     * Asks the launcher for a home-screen shortcut that starts the given activity.
     */
    public static void addLauncherShortcut(int icon, Class activityClass) {
        JalrevexApplication app = JalrevexApplication.getInstance();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, activityClass);
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, app.getApplicationInfo().loadLabel(app.getPackageManager()));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(app, icon));
        app.sendBroadcast(shortcut);
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
