package com.jalrevex.math.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalrevex.math.JalrevexApplication;
import com.kdlaf.v.edu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GradeChooseTest {
    public static class Probe extends GradeChooseActivity {
        boolean cancelled;

        @Override
        public void onGradeCancelled() {
            cancelled = true;
            super.onGradeCancelled();
        }
    }

    private static Probe open(boolean change) {
        return Robolectric.buildActivity(Probe.class, new Intent().putExtra("change", change)).setup().get();
    }

    /** App colour under white text, or white under black. */
    private static boolean lit(View row) {
        boolean lit = ((ColorDrawable) row.getBackground()).getColor() == 0xFF2E9BE6;
        assertEquals(lit ? -1 : 0xFF000000, ((TextView) row).getCurrentTextColor());
        return lit;
    }

    private static String later() {
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        return JalrevexApplication.getInstance().getGrade();
    }

    @Test
    public void tapKeepsGradeAfterHalfSecondAndReopenHighlightsIt() {
        Probe chooser = open(false);
        ViewGroup root = (ViewGroup) chooser.findViewById(R.id.grade_header).getParent();
        for (int i = 0; i < 12; i++) {
            assertTrue(((ViewGroup) root.getChildAt(1 + i / 3)).getChildAt(i % 3).isShown());
        }
        View primary3 = chooser.findViewById(R.id.primary3);
        View senior1 = chooser.findViewById(R.id.senior1);
        primary3.performClick();
        assertTrue(lit(primary3));
        senior1.performClick();
        assertTrue(lit(senior1) && !lit(primary3) && !chooser.isFinishing());
        assertEquals("高一", later());
        assertTrue(chooser.isFinishing());

        Probe again = open(true);
        senior1 = again.findViewById(R.id.senior1);
        assertTrue(lit(senior1));
        senior1.performClick();
        later();
        assertFalse(again.isFinishing());
    }

    @Test
    public void backAsksWithoutGradeElseCancelsUnlessChanging() {
        Probe chooser = open(true);
        chooser.findViewById(R.id.header_left).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || chooser.isFinishing());
        chooser.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_left).performClick();
        assertTrue(chooser.cancelled && chooser.isFinishing());

        JalrevexApplication.getInstance().setGrade("高二");
        Probe first = open(false);
        first.onBackPressed();
        assertTrue(first.cancelled && first.isFinishing());
        Probe change = open(true);
        change.onBackPressed();
        assertTrue(!change.cancelled && change.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void juniorRowRestoredByDescriptionSuffix() {
        JalrevexApplication.getInstance().setGrade("初中初二");
        Probe chooser = open(true);
        ViewGroup junior2 = (ViewGroup) chooser.findViewById(R.id.ll_junior_2);
        assertTrue((Boolean) junior2.getTag() && lit(junior2.getChildAt(0)));
        assertEquals(-1, ((TextView) junior2.getChildAt(1)).getCurrentTextColor());
        chooser.findViewById(R.id.ll_junior_1).performClick();
        assertEquals("初一", later());
    }
}
