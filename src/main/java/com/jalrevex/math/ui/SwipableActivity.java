/*
 * Base activity with optional swipe gestures, slide transitions and analytics events for swipes.
 * Subclasses enable swipes by calling initGestureDetector. From then on dispatchTouchEvent lets
 * the detector see each event before any child view. Every start of another activity slides in
 * from the right. Back and a right swipe finish with the reverse slide.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import com.kdlaf.v.edu.R;
import com.umeng.analytics.MobclickAgent;
import com.zyt.common.BaseActivity;

public class SwipableActivity extends BaseActivity {

    protected TextView headerText;

    private GestureDetector gestureDetector;

    /**
     * By default Back finishes with a slide; subclasses can override it.
     */
    protected void handleBack() {
        finishWithSlideOut();
    }

    /**
     * Only logs an event; it does not navigate.
     */
    protected void onSwipeLeft() {
        MobclickAgent.onEvent(this, "swipable", "向左滑动");
    }

    protected void onSwipeRight() {
        // InputActivity logs a different label, but both cases finish the activity.
        if (this instanceof InputActivity) {
            MobclickAgent.onEvent(this, "swipable", "向右滑动-打开菜单");
        } else {
            MobclickAgent.onEvent(this, "swipable", "向右滑动-返回");
        }
        finishWithSlideOut();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is null until initGestureDetector is called. When it reports an event as
        // handled, child views never receive that event.
        if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        finishWithSlideOut();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gets only the events that no view consumed.
        if (gestureDetector != null) {
            return gestureDetector.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Needs a layout that contains header_text, so call it after setContentView.
     */
    protected void initHeaderClick() {
        headerText = (TextView) findViewById(R.id.header_text);
        headerText.setOnClickListener(new HeaderClickListener(this));
    }

    /**
     * Until this runs there is no detector, and touches go straight to the views.
     */
    protected void initGestureDetector() {
        final SwipeGestureListener listener = new SwipeGestureListener(this);
        gestureDetector = new GestureDetector(this, listener);
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // The transition is overridden right after the start so the new screen slides in from the
        // right.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    protected void onSwipeUp() {
        MobclickAgent.onEvent(this, "swipable", "向上滑动");
    }

    protected void onSwipeDown() {
        MobclickAgent.onEvent(this, "swipable", "向下滑动");
    }

    protected void finishWithSlideOut() {
        // Called after finish so the closing screen leaves with the reverse slide.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
