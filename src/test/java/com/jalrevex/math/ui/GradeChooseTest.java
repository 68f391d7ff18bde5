/*
 * Tests the grade chooser through Probe, a subclass that records whether onGradeCancelled ran.
 * Tapping a grade highlights it at once, and half a second later the grade is stored; on a first
 * choice the screen also closes. Reopening with change set to true highlights the stored grade and
 * stays open after a new tap. Back asks for confirmation when no grade is stored, and otherwise
 * cancels unless the chooser was opened for a change. A stored grade that names a junior row
 * restores that row.
 */
package com.jalrevex.math.ui;

import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.*;
import android.widget.TextView;

import com.jalrevex.math.AppTestSupport;
import com.kdlaf.v.edu.R;

import org.junit.Test;

public class GradeChooseTest extends AppTestSupport {
    public static class Probe extends GradeChooseActivity {
        boolean cancelled;

        @Override
        public void onGradeCancelled() {
            cancelled = true;
            super.onGradeCancelled();
        }
    }

    private static Probe open(boolean change) {
        return start(Probe.class, new Intent().putExtra("change", change));
    }

    /** App colour under white text, or white under black. */
    private static boolean lit(View row) {
        // The app colour 0xFF2E9BE6 must pair with white text (-1), and any other background with
        // opaque black.
        boolean lit = ((ColorDrawable) row.getBackground()).getColor() == 0xFF2E9BE6;
        assertEquals(lit ? -1 : 0xFF000000, ((TextView) row).getCurrentTextColor());
        return lit;
    }

    private String later() {
        // Advances the main looper by 500 ms so the delayed save runs.
        idle(500);
        return app.getGrade();
    }

    @Test
    public void tapKeepsGradeAfterHalfSecondAndReopenHighlightsIt() {
        Probe chooser = open(false);
        ViewGroup root = (ViewGroup) chooser.findViewById(R.id.grade_header).getParent();
        // Twelve grade cells sit in rows of three, starting at the root's second child; for
        // example, i=4 is row 2, column 1.
        for (int i = 0; i < 12; i++) {
            assertTrue(((ViewGroup) root.getChildAt(1 + i / 3)).getChildAt(i % 3).isShown());
        }
        View primary3 = chooser.findViewById(R.id.primary3);
        View senior1 = chooser.findViewById(R.id.senior1);
        primary3.performClick();
        assertTrue(lit(primary3));
        senior1.performClick();
        // Only the latest tap stays lit, and nothing closes before the delay.
        assertTrue(lit(senior1) && !lit(primary3) && !chooser.isFinishing());
        assertEquals("高一", later());
        assertTrue(chooser.isFinishing());

        Probe again = open(true);
        senior1 = again.findViewById(R.id.senior1);
        assertTrue(lit(senior1));
        senior1.performClick();
        later();
        // When changing the grade, the chooser stays open after the choice.
        assertFalse(again.isFinishing());
    }

    @Test
    public void backAsksWithoutGradeElseCancelsUnlessChanging() {
        Probe chooser = open(true);
        click(chooser, R.id.header_left);
        // With no grade stored, back asks first; the right button keeps the screen open.
        getLatestDialog().findViewById(R.id.dialog_right).performClick();
        assertFalse(getLatestDialog().isShowing() || chooser.isFinishing());
        chooser.onBackPressed();
        // The left button confirms the cancel.
        getLatestDialog().findViewById(R.id.dialog_left).performClick();
        assertTrue(chooser.cancelled && chooser.isFinishing());

        app.setGrade("高二");
        Probe first = open(false);
        first.onBackPressed();
        assertTrue(first.cancelled && first.isFinishing());
        Probe change = open(true);
        change.onBackPressed();
        // With a grade stored and change set to true, back finishes without calling
        // onGradeCancelled.
        assertTrue(!change.cancelled && change.isFinishing());
        assertFalse(getLatestDialog().isShowing());
    }

    @Test
    public void juniorRowRestoredByDescriptionSuffix() {
        app.setGrade("初中初二");
        Probe chooser = open(true);
        ViewGroup junior2 = (ViewGroup) chooser.findViewById(R.id.ll_junior_2);
        // The restored junior row is tagged true, its first child is lit and its second child has
        // white text.
        assertTrue((Boolean) junior2.getTag() && lit(junior2.getChildAt(0)));
        assertEquals(-1, ((TextView) junior2.getChildAt(1)).getCurrentTextColor());
        click(chooser, R.id.ll_junior_1);
        assertEquals("初一", later());
    }
}
