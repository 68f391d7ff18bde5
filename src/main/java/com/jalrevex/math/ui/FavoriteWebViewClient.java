/*
 * Bound to one tab index. Each finished page load marks that tab ready and reloads its items,
 * which gives a new page its first items.
 */
package com.jalrevex.math.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class FavoriteWebViewClient extends WebViewClient {
    final FavoriteFragment fragment;

    final int index;

    FavoriteWebViewClient(FavoriteFragment favoriteFragment, int tabIndex) {
        fragment = favoriteFragment;
        index = tabIndex;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.pageReady[index] = true;
        fragment.reload(index);
    }
}
