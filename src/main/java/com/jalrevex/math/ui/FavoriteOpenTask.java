/*
 * Opens the detail screen for a saved favorite, run as a fragment action with a label and a
 * calling fragment. The intent carries the subject id, the source URL, an empty search key and the
 * favorite flag, plus the stored content while the repository still has the favorite.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.jalrevex.math.content.ContentRepository;
import com.jalrevex.math.module.ContentItem;
import com.kdlaf.v.edu.R;
import com.zyt.common.FragmentAction;

class FavoriteOpenTask extends FragmentAction {
    final FavoriteFragment fragment;

    final int subjectId;

    final String srcUrl;

    FavoriteOpenTask(FavoriteFragment favoriteFragment, String label, Fragment caller, int subjectId,
            String srcUrl) {
        super(label, caller);
        fragment = favoriteFragment;
        this.subjectId = subjectId;
        this.srcUrl = srcUrl;
    }

    @Override
    public void run() {
        Intent i = new Intent();
        i.setClass(fragment.getActivityContext(), DetailActivity.class);
        i.putExtra("subjectID", subjectId);
        i.putExtra("srcUrl", srcUrl);
        i.putExtra("search_key", "");
        i.putExtra("favorite", true);
        // Looked up by source URL; when the favorite is gone, the detail screen gets no content
        // extra.
        ContentItem item = ContentRepository.getInstance().getFavorite(srcUrl);
        if (item != null) {
            i.putExtra("content", item.content);

        }
        fragment.startActivity(i);
        // Uses a slide-in-from-right transition for moving forward into the detail screen; the
        // fragment must still be attached, because getActivity is dereferenced here.
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
