/*
 * Loads the next page of favorites for one tab of the favorites screen and pushes it into that
 * tab's web view. The background step loads the item template once, fetches up to 10 favorites
 * after the last cached id, then waits for the tab's page to be ready. The result step adds the
 * new items to the tab's cached list. If the page is ready, it renders them into pendingContent
 * and then calls the page's JavaScript callback. finishLoading is called on every path.
 */
package com.jalrevex.math.ui;

import android.text.TextUtils;

import com.jalrevex.math.content.ContentRepository;
import com.jalrevex.math.module.ContentItem;
import com.kdlaf.v.edu.R;
import com.zyt.common.content.BaseAsyncTask;
import com.zyt.common.util.CollectionUtils;

import java.util.List;

class FavoriteLoadTask extends BaseAsyncTask {
    final FavoriteFragment fragment;

    /**
     * Tab whose list, web view and ready flag this task works on.
     */
    final int index;

    FavoriteLoadTask(FavoriteFragment favoriteFragment, int tabIndex) {
        fragment = favoriteFragment;
        index = tabIndex;
    }

    /**
     * Returns the id of the last cached item as the paging cursor, or null for an empty list so
     * that the first page is fetched.
     */
    Long getLastId(int index) {
        List list = (List) fragment.itemLists.get(index);
        if (!CollectionUtils.isEmpty(list)) {
            ContentItem item = (ContentItem) list.get(list.size() - 1);
            return item.id;
        }
        return null;
    }

    protected List loadItems(Integer... params) {
        // The template is loaded by the first task that finds it empty and reused by later ones.
        if (TextUtils.isEmpty(this.fragment.itemTemplate)) {
            this.fragment.itemTemplate = fragment.loadTemplate(R.raw.favorite_item_template);
        }
        // Page size is 10, and the query is keyed by the tab's category key.
        List list = ContentRepository.getInstance().getFavorites(fragment.categories.getKey(index),
                getLastId(index), 10);
        int time = 0;
        // Waits at most 10 rounds of 300 ms, about 3 seconds, for the tab's page; an interrupt
        // ends the wait at once, and the list is returned either way.
        int backoff = 300;
        // wait until the page is ready, at most 10 times
        while (!this.fragment.pageReady[index] && time < 10) {
            try {
                Thread.sleep(backoff);
                time++;
            } catch (InterruptedException e) {
                break;
            }
        }
        return list;
    }

    @Override
    protected void onResult(Object result) {
        onItemsLoaded((List) result);
    }

    protected void onItemsLoaded(List result) {
        List cachedItems = (List) fragment.itemLists.get(index);
        if (!CollectionUtils.isEmpty(result)) {
            // The cache grows even when the page is not ready, so the cursor for the next page
            // still moves forward.
            cachedItems.addAll(result);
        }
        if (!CollectionUtils.isEmpty(cachedItems) && this.fragment.pageReady[index]) {
            // Only the newly loaded items are rendered, not the whole cache; an empty render just
            // ends the loading state.
            String json = fragment.renderItems(result);
            if (TextUtils.isEmpty(json)) {
                fragment.finishLoading(index);
                return;
            }
            // Stored on the fragment before the JavaScript callback is invoked with this tab's
            // key.
            this.fragment.pendingContent = json;
            this.fragment.webViews[index].loadUrl("javascript:callback(false,\"" + fragment.categories.getKey(index) + "\");");
            fragment.finishLoading(index);
        } else {
            fragment.finishLoading(index);
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadItems((Integer[]) params);
    }
}
