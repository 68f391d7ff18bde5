package com.jalrevex.math.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kdlaf.v.edu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SwipableActivityTest {

    private static void fling(SwipableActivity activity, float fromX, float fromY, float toX, float toY) {
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    private static String lastEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void diagnosticScreenShowsMetricsAndPixelTextSizes() {
        TeddyActivity teddy = Robolectric.buildActivity(TeddyActivity.class).setup().get();
        String info = ((TextView) teddy.findViewById(R.id.info)).getText().toString();
        assertEquals("宽高比 320 : 470\n密度 := 1.0\ndots-per-inch160", info);
        ViewGroup xlarge = (ViewGroup) teddy.findViewById(R.id.xlarge);
        assertEquals("你好，阿明!(28.0px)", ((TextView) xlarge.getChildAt(0)).getText().toString());
        ViewGroup tiny = (ViewGroup) teddy.findViewById(R.id.tiny);
        assertEquals("你好，阿明!(10.0px)", ((TextView) tiny.getChildAt(1)).getText().toString());
    }

    @Test
    public void flingsReachTheirSwipesAndRightFinishesWithReverseSlide() {
        TeddyActivity teddy = Robolectric.buildActivity(TeddyActivity.class).setup().get();
        fling(teddy, 300, 200, 50, 210);
        assertEquals("swipable: 向左滑动", lastEvent());
        fling(teddy, 150, 400, 160, 100);
        assertEquals("swipable: 向上滑动", lastEvent());
        fling(teddy, 150, 100, 140, 400);
        assertEquals("swipable: 向下滑动", lastEvent());
        fling(teddy, 150, 200, 180, 200);
        assertEquals("swipable: 向下滑动", lastEvent());
        assertFalse(teddy.isFinishing());
        fling(teddy, 50, 200, 300, 190);
        assertEquals("swipable: 向右滑动-返回", lastEvent());
        assertTrue(teddy.isFinishing());
        assertEquals(R.anim.slide_out_right, shadowOf(teddy).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void headerTapAndBackFinishWithReverseSlide() {
        SwipableActivity activity = Robolectric.buildActivity(SwipableActivity.class).setup().get();
        activity.setContentView(LayoutInflater.from(activity).inflate(R.layout.header, null));
        activity.initHeaderClick();
        activity.headerText.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

        SwipableActivity other = Robolectric.buildActivity(SwipableActivity.class).setup().get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertEquals(R.anim.slide_out_right, shadowOf(other).getPendingTransitionExitAnimationResourceId());
    }
}
