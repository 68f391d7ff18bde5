package com.jalrevex.math.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.jalrevex.math.AppTestSupport;
import com.jalrevex.math.content.ContentRepository;
import com.jalrevex.math.module.ContentItem;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
    private FavoriteFragment f;

    private FavoriteInterface js;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        f = (FavoriteFragment) Robolectric.buildActivity(FavoriteActivity.class).setup().get()
                .getSupportFragmentManager().getFragments().get(0);
        js = (FavoriteInterface) shadowOf(f.webViews[0]).getJavascriptInterface("favorites");
    }

    private static ContentItem add(int n, int subject, String content) {
        ContentItem item = DetailFragment.createFavorite("page/" + n, subject, content, null);
        ContentRepository.getInstance().addFavorite(item);
        return item;
    }

    private void load(int tab) throws Exception {
        shadowOf(f.webViews[tab]).getWebViewClient().onPageFinished(f.webViews[tab], null);
        AppTestSupport.waitFor(() -> !f.loading[tab]);
    }

    private String url(int tab) {
        return shadowOf(f.webViews[tab]).getLastLoadedUrl();
    }

    private List items(int tab) {
        return (List) f.itemLists.get(tab);
    }

    private Intent openItem(String srcUrl) {
        js.openItem(srcUrl, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(f.getActivity()).getNextStartedActivity();
    }

    @Test
    public void tabsPageOpenAndDropFavorites() throws Exception {
        for (int i = 1; i < 12; i++) {
            add(i, 1, "题 " + i);
        }
        ContentItem last = add(12, 1, "x<2");
        add(13, 2, "雨伞");
        load(0);
        assertEquals(10, items(0).size());
        assertEquals("javascript:callback(false,\"1\");", url(0));
        assertTrue(new JSONArray(f.pendingContent).getString(0).contains("page/12\" data-subject=\"1\" onclick=\"openItem(this)\">x&lt;2<"));
        load(1);
        assertEquals("javascript:callback(false,\"2\");", url(1));

        js.loadMore("1");
        AppTestSupport.waitFor(() -> !f.loading[0]);
        assertEquals(12, items(0).size());
        assertEquals(2, new JSONArray(f.pendingContent).length());

        assertEquals("题 3", openItem("page/3").getStringExtra("content"));

        ContentRepository.getInstance().removeFavorite(last.srcUrl);
        LocalBroadcastManager.getInstance(f.getActivity()).sendBroadcast(
                new Intent("com.jalrevex.math.favorite.ACTION_DELETE").putExtra("favorite", last));
        AppTestSupport.waitFor(() -> !f.loading[0] && items(0).size() == 10);
        assertFalse(f.pendingContent.contains("x&lt;2"));
        Intent detail = openItem(last.srcUrl);
        assertEquals(last.srcUrl, detail.getStringExtra("srcUrl"));
        assertFalse(detail.hasExtra("content"));
    }

    @Test
    public void emptyOrUnreadyPagesAreNotCalled() throws Exception {
        add(13, 2, "雨伞");
        load(0);
        assertEquals("javascript:callback(true,\"1\");", url(0));
        FavoriteLoadTask task = new FavoriteLoadTask(f, 1);
        assertNull(task.getLastId(1));
        task.onItemsLoaded(ContentRepository.getInstance().getFavorites("2", null, 10));
        assertEquals(Long.valueOf(1), task.getLastId(1));
        f.pageReady[1] = true;
        task.onItemsLoaded(new ArrayList());
        assertNull(f.pendingContent);
    }
}
