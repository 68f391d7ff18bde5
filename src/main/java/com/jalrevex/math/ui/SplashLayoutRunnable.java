package com.jalrevex.math.ui;

/**
 * Runs after the splash's first layout and reports the screen width.
 */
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
