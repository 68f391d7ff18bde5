package com.jalrevex.math.ui;

/** The third-party splash stage enters the app 1500 ms later or on a tap. */
class SplashThirdRunnable implements Runnable {
    final SplashActivity activity;

    SplashThirdRunnable(SplashActivity splashActivity) {
        activity = splashActivity;
    }

    @Override
    public void run() {
        activity.splashAnimator.removeCallbacks(this);
        activity.splashAnimator.setDisplayedChild(1);
        activity.splashAnimator.postDelayed(activity.enterApp, 1500);
    }
}
