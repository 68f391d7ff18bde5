/*
 * Reloads a favorite tab when a local add or delete broadcast arrives, choosing the tab from the
 * item's subjectId as text. For example, subjectId 2 gives key 2 and index 1, while an id matching
 * no key gives -1 and is ignored.
 */
package com.jalrevex.math.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrevex.math.module.ContentItem;

class FavoriteReceiver extends BroadcastReceiver {
    final FavoriteFragment fragment;

    FavoriteReceiver(FavoriteFragment favoriteFragment) {
        fragment = favoriteFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ContentItem item = (ContentItem) intent.getSerializableExtra("favorite");
        int index = fragment.categories.indexOf(String.valueOf(item.subjectId));
        // a page not loaded yet gets its items when it loads
        if (index >= 0 && fragment.pageReady[index]) {
            fragment.reload(index);
        }
    }
}
