/*
 * Shows a launch screen, then moves on to the app after a delay or a tap. A stored splash image is
 * used when the application allows it and it decodes. Otherwise the default icon appears, plus a
 * channel icon if that drawable exists. A drawable named splash_channel_img adds a third-party
 * splash, and enterThirdParty runs first. enterMainActivity adds a launcher shortcut on first run,
 * opens MainActivity and finishes. reportScreenWidth sends the width bucket to the channel URL
 * when the application asks for it.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.jalrevex.math.JalrevexApplication;
import com.jalrevex.math.api.ApiClient;
import com.jalrevex.math.util.DeviceUtils;
import com.jalrevex.math.util.ImageFileUtils;
import com.kdlaf.v.edu.R;
import com.zyt.common.BaseActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Calendar;

public class SplashActivity extends BaseActivity implements View.OnClickListener {
    ViewAnimator splashAnimator;
    /**
     * True when the splash_channel_img drawable exists. It decides both the auto-advance target
     * and what a tap on the app splash does.
     */
    private boolean hasThirdSplash;

    /**
     * The click handler and the delayed posts share these same instances.
     */
    final Runnable enterApp = new SplashEnterRunnable(this);
    final Runnable enterThirdParty = new SplashThirdRunnable(this);

    /**
     * Builds the URL as the channel string plus "?w=" and the width; for example, "720" appends
     * "?w=720". The GET request goes on ApiClient's shared queue and is answered through
     * ResolutionResponseListener.
     */
    static void sendResolutionRequest(final String w) {
        final String url = JalrevexApplication.getInstance().getChannel() + "?w=" + w;
        ResolutionResponseListener responseListener = new ResolutionResponseListener();
        Request request = ApiClient.getInstance().newGetRequest(url, responseListener);
        RequestQueue requestQueue = ApiClient.getInstance().getRequestQueue();
        requestQueue.add(request);
    }

    /**
     * True only strictly between two fixed instants. Calendar.set leaves the current milliseconds
     * in place, so both bounds carry that millisecond component.
     */
    private boolean isInPromoPeriod() {
        boolean inPromo = false;
        long currentTimeMillis = System.currentTimeMillis();
        Calendar end = Calendar.getInstance();
        end.set(2015, 5, 8, 0, 0, 0);
        Calendar begin = Calendar.getInstance();
        begin.set(2015, 5, 2, 0, 0, 0);
        if (currentTimeMillis > begin.getTimeInMillis() && currentTimeMillis < end.getTimeInMillis()) {
            inPromo = true;
        }
        return inPromo;
    }

    final void enterMainActivity() {

        // The presence of the key, not its value, marks that the first run has happened. The
        // shortcut is therefore added once.
        if (!getPreferences().contains("first_run")) {
            DeviceUtils.addLauncherShortcut(R.drawable.ic_launcher_new, getClass());
            getPreferences().edit().putBoolean("first_run", true).apply();
        }

        Intent intent;
        final String channel = JalrevexApplication.getInstance().getChannel();
        boolean hasEnteredLottery = getPreferences().getBoolean("hasEnterLottert", false);
        if (!hasEnteredLottery && isInPromoPeriod()) {
            // Every branch currently opens MainActivity.
            if ("uc".equals(channel)) {
                intent = new Intent(getActivityContext(), MainActivity.class);
            } else {
                intent = new Intent(getActivityContext(), MainActivity.class);
            }
        } else {
            intent = new Intent(getActivityContext(), MainActivity.class);
        }
        startActivity(intent);
        // Finishing keeps Back in MainActivity from returning to the splash.
        finish();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.splash_app:
                // With a third-party splash, tapping the app splash shows it instead of entering
                // the app; tapping the third splash enters the app.
                if (hasThirdSplash) {
                    enterThirdParty.run();
                    break;
                }
                // falls through when there is no third-party splash

            case R.id.splash_third:
                enterApp.run();
                break;

            default:
                break;
        }
    }

    /**
     * Returns null when there is no file, it cannot be opened, or it fails to decode. The stream
     * is closed in finally on every path.
     */
    private static Bitmap loadSplashBitmap() {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            final File file = ImageFileUtils.getSplashImageFile();
            if (file == null || !file.exists()) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            fis = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(fis, null, options);
        } catch (FileNotFoundException e) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e1) {
                }
            }
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
        }

        return bitmap;
    }

    final void reportScreenWidth() {
        // Buckets the screen width: up to 480 sends "480", up to 720 sends "720", and anything
        // wider sends "1080". For example, 600 px sends "720".
        if (JalrevexApplication.getInstance().shouldUpdateSplashImage()) {
            final DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            String w;
            if (metrics.widthPixels <= 480) {
                w = "480";
            } else if (metrics.widthPixels <= 720) {
                w = "720";
            } else {
                w = "1080";
            }
            sendResolutionRequest(w);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ext.sdk.loader.core.SdkLoader.init(this);
        setContentView(R.layout.activity_splash);
        splashAnimator = (ViewAnimator) findView(R.id.splash);
        Bitmap splash = null;
        // Skips the stored image when the default splash is forced, which leaves splash null and
        // selects the fallback layout.
        if (!JalrevexApplication.getInstance().shouldUseDefaultSplash()) {
            splash = loadSplashBitmap();
        }

        if (splash == null) {
            ViewStub viewStub = (ViewStub) findView(R.id.vs_splash_icon);
            viewStub.inflate();
            // The drawable is looked up by name at run time, and getIdentifier returns 0 when it
            // is absent.
            int imgResId = getResources().getIdentifier("splash_channel_icon", "drawable", getPackageName());
            if (imgResId > 0) {
                viewStub = (ViewStub) findView(R.id.vs_splash_channel);
                viewStub.inflate();
                ImageView image = (ImageView) findView(R.id.splash_channel);
                image.setImageResource(imgResId);
            }

        } else {
            ViewStub viewStub = (ViewStub) findView(R.id.vs_splash_img);
            viewStub.inflate();
            ((ImageView) findView(R.id.splash_img)).setImageBitmap(splash);
        }

        // The third-party splash is added on top of whichever splash layout was chosen above.
        int imgResId = getResources().getIdentifier("splash_channel_img", "drawable", getPackageName());
        if (imgResId > 0) {
            hasThirdSplash = true;
            ((ViewStub) findView(R.id.vs_splash_third)).inflate();
            ImageView image = (ImageView) findView(R.id.splash_third);
            image.setImageResource(imgResId);
            image.setOnClickListener(this);
        }

        findViewById(R.id.splash_app).setOnClickListener(this);
        splashAnimator.post(new SplashLayoutRunnable(this));

        if (hasThirdSplash) {
            // Auto-advances after 1500 ms to the third-party splash if there is one, otherwise
            // into the app.
            splashAnimator.postDelayed(enterThirdParty, 1500);
        } else {
            splashAnimator.postDelayed(enterApp, 1500);
        }
        isInPromoPeriod();
    }
}
