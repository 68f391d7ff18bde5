package com.jalrevex.math.ui;

import android.webkit.JavascriptInterface;

/**
 * What the tabs' pages call as window.favorites (on the WebView's own thread): read the pending
 * items, ask for a category's next page, open an item.
 */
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
