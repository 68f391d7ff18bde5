/*
 * Tests swipe and exit handling of SwipableActivity, through its subclass TeddyActivity and a bare
 * instance. Each fling is three synthetic touch events sent to the activity, and a recognised
 * swipe is read back as the last message logged under the MobclickAgent tag, in the eventId: label
 * form MobclickAgent.onEvent writes. Exits are checked through isFinishing and the pending
 * transition animation Robolectric records.
 */
package com.jalrevex.math.ui;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.jalrevex.math.AppTestSupport;
import com.kdlaf.v.edu.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class SwipableActivityTest extends AppTestSupport {

    private static void fling(SwipableActivity activity, float fromX, float fromY, float toX, float toY) {
        // Down at time 0, one move at the midpoint at time 10, up at time 20.
        activity.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, fromX, fromY, 0));
        activity.dispatchTouchEvent(obtain(0, 10, ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        activity.dispatchTouchEvent(obtain(0, 20, ACTION_UP, toX, toY, 0));
    }

    private static String lastEvent() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MobclickAgent");
        // Null when nothing has been logged under the tag yet.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void diagnosticScreenShowsMetricsAndPixelTextSizes() {
        TeddyActivity teddy = start(TeddyActivity.class);
        // The default test screen reads 320 by 470 at density 1.0 and 160 dpi, and each sample
        // line names its text size in pixels, 28 for xlarge and 10 for tiny.
        assertEquals("宽高比 320 : 470\n密度 := 1.0\ndots-per-inch160", text(teddy.findViewById(R.id.info)));
        assertEquals("你好，阿明!(28.0px)", text(((ViewGroup) teddy.findViewById(R.id.xlarge)).getChildAt(0)));
        assertEquals("你好，阿明!(10.0px)", text(((ViewGroup) teddy.findViewById(R.id.tiny)).getChildAt(1)));
    }

    @Test
    public void flingsReachTheirSwipesAndRightFinishesWithReverseSlide() {
        TeddyActivity teddy = start(TeddyActivity.class);
        // A dx of -250 with dy 10 must count as a left swipe; the next two flings move 300 up and
        // 300 down with small sideways drift.
        fling(teddy, 300, 200, 50, 210);
        assertEquals("swipable: 向左滑动", lastEvent());
        fling(teddy, 150, 400, 160, 100);
        assertEquals("swipable: 向上滑动", lastEvent());
        fling(teddy, 150, 100, 140, 400);
        assertEquals("swipable: 向下滑动", lastEvent());
        // A 30 px rightward move must be ignored: the last event stays the down swipe and the
        // screen stays open.
        fling(teddy, 150, 200, 180, 200);
        assertEquals("swipable: 向下滑动", lastEvent());
        assertFalse(teddy.isFinishing());
        // A dx of +250 is the right swipe, which must log the back label, finish the screen and
        // set slide_out_right as exit animation.
        fling(teddy, 50, 200, 300, 190);
        assertEquals("swipable: 向右滑动-返回", lastEvent());
        assertTrue(teddy.isFinishing());
        assertEquals(R.anim.slide_out_right, shadowOf(teddy).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void headerTapAndBackFinishWithReverseSlide() {
        SwipableActivity activity = start(SwipableActivity.class);
        // The header layout is set and initHeaderClick called before the tap; tapping headerText
        // must finish with slide_in_left as enter animation, while a back press on another
        // instance finishes with slide_out_right as exit animation.
        activity.setContentView(R.layout.header);
        activity.initHeaderClick();
        activity.headerText.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(R.anim.slide_in_left, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

        SwipableActivity other = start(SwipableActivity.class);
        other.onBackPressed();
        assertTrue(other.isFinishing());
        assertEquals(R.anim.slide_out_right, shadowOf(other).getPendingTransitionExitAnimationResourceId());
    }
}
