package com.jalrevex.math.ui;

/** Runs by timer or tap; once the splash is finishing, a second run does nothing. */
class SplashEnterRunnable implements Runnable {
    final SplashActivity activity;

    SplashEnterRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.enterMainActivity();
        }
    }
}
