/*
 * Process-wide hub: onCreate stores the one Application object in a static field and sets up the
 * image loader with defaults, so other code can reach both. The other methods read and write the
 * default SharedPreferences: the splash flags, a per-install user key made on first use, the
 * signed-in user's profile and the chosen grade. The getters fall back to defaults when nothing
 * was stored, so they can run before any setter.
 */
package com.jalrevex.math;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalrevex.math.module.User;
import com.kdlaf.v.edu.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.UUID;

public class JalrevexApplication extends Application {
    /** Time of the last splash width answer. */
    public static final String PREF_SPLASH_CHECKED = "splash_checked";
    /** True while getSplashImageFile() holds a downloaded image. */
    public static final String PREF_SPLASH_DOWNLOADED = "splash_downloaded";

    /**
     * One day in milliseconds: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Set in onCreate, so it is null until the application object has been created.
     */
    private static JalrevexApplication instance;

    public static JalrevexApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public String getChannel() {
        return getString(R.string.channel);
    }

    public boolean shouldUpdateSplashImage() {
        // With no stored check time the default 0 makes the difference the whole current time, so
        // the first call answers true; after that it is true once 86,400,000 ms have passed since
        // the stored time.
        return System.currentTimeMillis() - getPreferences().getLong(PREF_SPLASH_CHECKED, 0) >= DAY;
    }

    public boolean shouldUseDefaultSplash() {
        return !getPreferences().getBoolean(PREF_SPLASH_DOWNLOADED, false);
    }

    public String getUserKey() {
        String key = getPreferences().getString("user_key", null);
        if (key == null) {
            // Made once and then reused: a random UUID with its hyphens removed, 32 hex
            // characters, stored under user_key.
            key = UUID.randomUUID().toString().replace("-", "");
            getPreferences().edit().putString("user_key", key).apply();
        }
        return key;
    }

    public User getSignedInUser() {
        SharedPreferences preferences = getPreferences();
        // The nickname key alone marks a signed-in user; a missing gender or avatar reads back as
        // GENDER_UNKNOWN or the empty string.
        if (!preferences.contains("user_nickname")) {
            return null;
        }
        User user = new User();
        user.nickname = preferences.getString("user_nickname", "");
        user.gender = preferences.getInt("user_gender", User.GENDER_UNKNOWN);
        user.avatarUrl = preferences.getString("user_avatar", "");
        return user;
    }

    public void setSignedInUser(User user) {
        getPreferences().edit().putString("user_nickname", user.nickname).putInt("user_gender", user.gender)
                .putString("user_avatar", user.avatarUrl).apply();
    }

    public String getGrade() {
        return getPreferences().getString("grade", null);
    }

    public void setGrade(String grade) {
        getPreferences().edit().putString("grade", grade).apply();
    }
}
