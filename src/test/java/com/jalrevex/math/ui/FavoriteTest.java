/*
 * Tests the favorites screen, whose tabs are web views driven through the JavaScript interface
 * registered as favorites. A tab loads when its page reports finished. The fragment then keeps up
 * to ten items per tab, puts the rendered row HTML in pendingContent and calls the page's callback
 * with a flag and the subject, true when the subject has no items. Paging, opening an item and
 * reacting to a delete broadcast go through the same interface or broadcasts, while loading[tab]
 * tracks each tab's running load.
 */
package com.jalrevex.math.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.jalrevex.math.AppTestSupport;
import com.jalrevex.math.content.ContentRepository;
import com.jalrevex.math.module.ContentItem;

import org.json.JSONArray;
import org.junit.*;

import java.util.*;

public class FavoriteTest extends AppTestSupport {
    private FavoriteFragment f;
    private FavoriteInterface js;

    @Before
    public void setUp() {
        // Takes the first fragment of a fresh FavoriteActivity and the interface object registered
        // as favorites on its first web view.
        f = fragment(start(FavoriteActivity.class));
        js = (FavoriteInterface) shadowOf(f.webViews[0]).getJavascriptInterface("favorites");
    }

    private static ContentItem add(int n, int subject, String content) {
        // Stores a favorite whose srcUrl is the relative path page/n under the given subject.
        ContentItem item = DetailFragment.createFavorite("page/" + n, subject, content, null);
        ContentRepository.getInstance().addFavorite(item);
        return item;
    }

    /** Tells the tab its page has loaded; returns what the tab then gives the page. */
    private String load(int tab) throws Exception {
        // No real page loads here, so onPageFinished is called by hand; loading[tab] goes false
        // when that tab's load ends.
        shadowOf(f.webViews[tab]).getWebViewClient().onPageFinished(f.webViews[tab], null);
        waitFor(() -> !f.loading[tab]);
        return shadowOf(f.webViews[tab]).getLastLoadedUrl();
    }

    private List items(int tab) {
        return (List) f.itemLists.get(tab);
    }

    private Intent openItem(String srcUrl) {
        js.openItem(srcUrl, 1);
        idle(0);
        return shadowOf(f.getActivity()).getNextStartedActivity();
    }

    @Test
    public void tabsPageOpenAndDropFavorites() throws Exception {
        // Twelve subject-1 items exceed one page of ten, which leaves two for loadMore.
        for (int i = 1; i < 12; i++) {
            add(i, 1, "题 " + i);
        }
        ContentItem last = add(12, 1, "x<2");
        add(13, 2, "雨伞");
        assertEquals("javascript:callback(false,\"1\");", load(0));
        assertEquals(10, items(0).size());
        // pendingContent is a JSON array of row HTML with the newest item first, and its text is
        // HTML-escaped, so x<2 becomes x&lt;2.
        assertTrue(new JSONArray(f.pendingContent).getString(0).contains("page/12\" data-subject=\"1\" onclick=\"openItem(this)\">x&lt;2<"));
        assertEquals("javascript:callback(false,\"2\");", load(1));

        js.loadMore("1");
        waitFor(() -> !f.loading[0]);
        assertEquals(12, items(0).size());
        // The second page holds only the remaining two rows.
        assertEquals(2, new JSONArray(f.pendingContent).length());

        // Opening a stored favorite passes its saved content along.
        assertEquals("题 3", openItem("page/3").getStringExtra("content"));

        ContentRepository.getInstance().removeFavorite(last.srcUrl);
        LocalBroadcastManager.getInstance(f.getActivity()).sendBroadcast(
                new Intent("com.jalrevex.math.favorite.ACTION_DELETE").putExtra("favorite", last));
        // The delete broadcast reloads the tab: 11 items remain and the first page shows 10.
        waitFor(() -> !f.loading[0] && items(0).size() == 10);
        assertFalse(f.pendingContent.contains("x&lt;2"));
        Intent detail = openItem(last.srcUrl);
        assertEquals(last.srcUrl, detail.getStringExtra("srcUrl"));
        // A srcUrl that is no longer stored opens by srcUrl alone, without content.
        assertFalse(detail.hasExtra("content"));
    }

    @Test
    public void emptyOrUnreadyPagesAreNotCalled() throws Exception {
        add(13, 2, "雨伞");
        assertEquals("javascript:callback(true,\"1\");", load(0));
        FavoriteLoadTask task = new FavoriteLoadTask(f, 1);
        // getLastId is null before any items of that subject have loaded.
        assertNull(task.getLastId(1));
        task.onItemsLoaded(ContentRepository.getInstance().getFavorites("2", null, 10));
        // After the single subject-2 item loads, the last id is 1.
        assertEquals(Long.valueOf(1), task.getLastId(1));
        f.pageReady[1] = true;
        // Even with the page marked ready, an empty list leaves pendingContent null.
        task.onItemsLoaded(new ArrayList());
        assertNull(f.pendingContent);
    }
}
