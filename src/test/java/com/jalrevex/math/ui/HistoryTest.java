/*
 * Tests the history list, which groups entries by day, three cells to a row, newest first. Text
 * entries (type 1) open a search with their text, and image entries (type 2) open with their image
 * path. A long press raises a popup whose panels show the full text or delete the entry. press()
 * replays a touch on a cell, keeps the popup it raised and returns whatever activity it started.
 * The header's right button asks before clearing all rows.
 */
package com.jalrevex.math.ui;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.shadows.ShadowDialog.getLatestDialog;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.jalrevex.math.AppTestSupport;
import com.jalrevex.math.content.ContentRepository;
import com.jalrevex.math.module.History;
import com.kdlaf.v.edu.R;

import org.junit.Test;

import java.util.GregorianCalendar;

public class HistoryTest extends AppTestSupport {
    private static final String LONG = "解方程x+2=5并求出三角形面积";
    private ListView list;
    private PopupWindow popup;

    /**
     * Sets both text and imagePath to the value; the month is zero-based, so 1 and 2 are February
     * and March.
     */
    private static void add(int type, String value, int month) {
        History h = new History();
        h.type = type;
        h.text = h.imagePath = value;
        h.time = new GregorianCalendar(2024, month, 5, 10, 0).getTimeInMillis();
        ContentRepository.getInstance().addHistory(h);
    }

    private View row(int row) {
        // The list lays out its rows only while the main looper runs.
        idle(0);
        return list.getChildAt(row);
    }

    private View cell(int row, int item) {
        return row(row).findViewById(new int[] {R.id.first_item, R.id.second_item, R.id.third_item}[item]);
    }

    /** Down, a long press if asked, up: returns what it started. */
    private Intent press(View cell, boolean longPress) {
        cell.dispatchTouchEvent(obtain(0, 0, ACTION_DOWN, 1, 1, 0));
        // For a plain press performLongClick is not called; for a long press it must report the
        // event as handled.
        assertEquals(longPress, longPress && cell.performLongClick());
        cell.dispatchTouchEvent(obtain(0, 0, ACTION_UP, 1, 1, 0));
        popup = shadowOf(app).getLatestPopupWindow();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void rowsByDayOpenLongPressAndClear() {
        String image = "src/main/res/drawable/ic_history_loading.png";
        add(2, image, 1);
        for (String text : new String[] {"x+2=5", "周长", LONG, "打折"}) {
            add(1, text, 2);
        }
        HistoryFragment fragment = fragment(start(HistoryActivity.class));
        list = (ListView) fragment.findView(R.id.history_list);
        // March 5: 3 + 1 entries, then February 5
        assertEquals("05三月", text(row(0), R.id.tv_day) + text(row(0), R.id.tv_month));
        // The second row of the same day hides its timeline.
        assertEquals(View.INVISIBLE, row(1).findViewById(R.id.timeline).getVisibility());
        assertEquals("05二月", text(row(2), R.id.tv_day) + text(row(2), R.id.tv_month));
        // Text longer than 15 characters is cut to 15 and followed by an ellipsis.
        assertEquals(LONG.substring(0, 15) + "...", text(cell(0, 1), R.id.tv_content));
        assertEquals("打折", press(cell(0, 0), false).getStringExtra("search_key"));
        assertEquals(image, press(cell(2, 0), false).getStringExtra("image_path"));
        // Row 1 holds one entry, so its second cell starts nothing.
        assertNull(press(cell(1, 1), false));

        // A long press starts nothing; it only raises the popup.
        assertNull(press(cell(0, 1), true));
        popup.getContentView().findViewById(R.id.source_panel).performClick();
        View source = getLatestDialog().findViewById(R.id.rl_large);
        assertEquals(LONG, text(source, R.id.tv_large_text));
        source.performClick(); // also ends the popup
        // Afterwards a plain press on the same cell opens a search again.
        assertEquals(LONG, press(cell(0, 1), false).getStringExtra("search_key"));

        press(cell(0, 0), true);
        popup.getContentView().findViewById(R.id.del_panel).performClick();
        // Deleting the first cell shifts the rest: x+2=5 moves up from the next row into the third
        // cell.
        assertEquals("x+2=5", text(cell(0, 2), R.id.tv_content));
        for (int button : new int[] {R.id.dialog_right, R.id.dialog_left}) {
            fragment.findView(R.id.header_right).performClick();
            getLatestDialog().findViewById(button).performClick();
            // The right button keeps both rows, and the left one clears them.
            assertEquals(button == R.id.dialog_right ? 2 : 0, fragment.historyRows.size());
        }
    }
}
