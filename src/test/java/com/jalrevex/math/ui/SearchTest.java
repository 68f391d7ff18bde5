/*
 * Drives three search paths under Robolectric: the math-keypad text search in InputActivity, the
 * composition filter search that ends with DetailActivity loading a page from the server on
 * localhost port 8090, and FilterAdapter's lookup rules fed a faked string array. Each test starts
 * its screen with the inherited start helper, acts through clicks and touch events, and reads
 * results from started intents, the first stored history and the adapter.
 */
package com.jalrevex.math.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.res.Resources;
import android.view.*;
import android.widget.*;

import com.jalrevex.math.AppTestSupport;
import com.jalrevex.math.content.ContentRepository;
import com.jalrevex.math.module.History;
import com.kdlaf.v.edu.R;

import org.junit.Test;

public class SearchTest extends AppTestSupport {

    @Test
    public void textSearch() {
        InputActivity input = start(InputActivity.class, new Intent().putExtra("isShowMathKeypad", true));
        EditText field = input.searchInput;
        ((ViewGroup) input.findViewById(R.id.math_keypad)).getChildAt(1).performClick();
        // Keypad child 1 enters x², per the check below; once the field holds text, its right-hand
        // compound drawable, index 2, must exist.
        assertNotNull(field.getCompoundDrawables()[2]);
        click(input, R.id.search_button);
        History history = (History) ContentRepository.getInstance().getHistories().get(0);
        // The first stored history must be type 1 with the text x², and the started search
        // activity must carry the same x² as search_key.
        assertEquals("1 x² x²", history.type + " " + history.text + " "
                + shadowOf(input).getNextStartedActivity().getStringExtra("search_key"));
        // First a tap at x 1, the left edge, which must keep the text; then one at width minus
        // right padding minus 1, which must clear it. The left tap has to come first so there is
        // still text for the second tap to clear.
        for (int x : new int[] {1, field.getWidth() - field.getPaddingRight() - 1}) {
            field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 5, 0));
            field.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x, 5, 0));
            assertEquals(x == 1, field.getText().length() > 0);
        }
        // With the text cleared, the right-hand drawable must be gone again.
        assertNull(field.getCompoundDrawables()[2]);
    }

    @Test
    public void compositionSearch() throws Exception {
        CompositionSearchActivity screen = start(CompositionSearchActivity.class);
        ListView list = screen.filterList;
        // One pick per filter tab: position 6 on tab 0, 0 on tab 1 and 2 on tab 2.
        int[] picks = {6, 0, 2};
        String picked = "";
        for (int type = 0; type < 3; type++) {
            ((ViewGroup) screen.findViewById(R.id.filter_tabs)).getChildAt(type).performClick();
            list.performItemClick(null, picks[type], 0);
            // Each pick adds its label and the tab's list size, so the expected string means 12
            // items on tab 0, 4 on tab 1 and 3 on tab 2.
            picked += ((FilterItem) list.getItemAtPosition(picks[type])).label + list.getCount() + " ";
        }
        assertEquals("初一12 记叙文4 800字3 ", picked);
        // Going back to the grade tab must restore its checked row, position 6.
        click(screen, R.id.tab_grade);
        assertEquals(6, list.getCheckedItemPosition());
        ((EditText) screen.findViewById(R.id.searchInput)).setText("朋友 春天");
        click(screen, R.id.search_button);
        Intent search = shadowOf(screen).getNextStartedActivity();
        // The search intent must carry the typed text plus the value behind each picked item:
        // junior1, narrative and 800.
        assertEquals("朋友 春天 junior1 narrative 800", search.getStringExtra("search_key") + " "
                + search.getStringExtra("grade") + " " + search.getStringExtra("subject") + " " + search.getStringExtra("words"));
        // The same intent opens DetailActivity, whose fragment's web view must in time load page 9
        // from localhost port 8090.
        DetailFragment detail = fragment(start(DetailActivity.class, search));
        waitFor(() -> "http://localhost:8090/page/9".equals(shadowOf(detail.webView).getLastLoadedUrl()));
    }

    @Test
    public void filterAdapterRules() {
        FilterAdapter adapter = new FilterAdapter();
        // Resources that return v, w, v for every array id, so this call builds its list from
        // three entries with v repeated.
        adapter.setFilterType(new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return new Resources(app.getAssets(), null, null) {
                    @Override
                    public String[] getStringArray(int id) {
                        return new String[] {"v", "w", "v"};
                    }
                };
            }
        }, 0);
        adapter.setFilterType(app, 0);
        assertEquals(3, adapter.getCount());
        // A value listed twice gives its later position, 2, and an absent value gives 0.
        assertEquals(2, adapter.indexOfValue("v"));
        assertEquals(0, adapter.indexOfValue("x"));
    }
}
