/*
 * Runnable that, when run, only asks the splash activity to report its screen width, so the call
 * can be posted to run later.
 */
package com.jalrevex.math.ui;

class SplashLayoutRunnable implements Runnable {
    final SplashActivity activity;

    SplashLayoutRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        activity.reportScreenWidth();
    }
}
