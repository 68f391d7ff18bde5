/*
 * Bridges the favorite pages to the fragment: they read pendingContent, ask for more items by
 * category key, and open an item. Opening is posted to the UI thread because these calls arrive
 * off it.
 */
package com.jalrevex.math.ui;

import android.webkit.JavascriptInterface;

/** The pages' window.favorites; called on the WebView's own thread. */
class FavoriteInterface {
    final FavoriteFragment fragment;

    FavoriteInterface(FavoriteFragment favoriteFragment) {
        fragment = favoriteFragment;
    }

    @JavascriptInterface
    public String getPendingContent() {
        return fragment.pendingContent;
    }

    @JavascriptInterface
    public void loadMore(String key) {
        fragment.loadNext(fragment.categories.indexOf(key));
    }

    @JavascriptInterface
    public void openItem(String srcUrl, int subjectId) {
        fragment.getActivity().runOnUiThread(new FavoriteOpenTask(fragment, "open", fragment, subjectId, srcUrl));
    }
}
