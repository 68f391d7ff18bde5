/*
 * Adds or removes one favorite from the detail screen. The background step builds the favorite
 * item and writes or deletes it in the repository. It records in fields whether it deleted,
 * whether it succeeded and whether the page source still needs saving. The result step, on the UI
 * thread, shows a toast and sets the favorite check box. It may also ask the web view to pass its
 * HTML to the JavaScript bridge for saving, then clears the fragment's task reference and
 * broadcasts the change locally.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalrevex.math.content.ContentRepository;
import com.jalrevex.math.module.ContentItem;
import com.jalrevex.math.util.ImageFileUtils;
import com.jalrevex.math.widget.ToastMaker;
import com.kdlaf.v.edu.R;
import com.zyt.common.content.BaseAsyncTask;

class FavoriteToggleTask extends BaseAsyncTask {
    final DetailFragment fragment;

    String srcUrl;

    int subjectId;

    /**
     * Set on each run so that handleResult knows which message, check state and broadcast action
     * apply.
     */
    boolean deleting;

    boolean success;

    /**
     * True when an added favorite has no play URL, so the source has to be taken from the rendered
     * page on the UI thread.
     */
    boolean needSaveSource;

    FavoriteToggleTask(DetailFragment detailFragment) {
        fragment = detailFragment;
    }

    /**
     * Expects params as source URL, subject id, remove flag, content and play URL; with fewer than
     * five it returns null, and handleResult then does nothing.
     */
    protected ContentItem loadFavorite(Object... params) {
        ContentItem item = null;
        // Reset first, so an early return or a failed repository call never reports success.
        success = false;
        needSaveSource = false;
        if (params == null || params.length < 5) {
            return item;
        }
        srcUrl = (String) params[0];
        subjectId = (Integer) params[1];
        boolean remove = (Boolean) params[2];

        String content = (String) params[3];
        String playUrl = (String) params[4];

        // The item is built in both cases and returned even when the repository call fails; only
        // success decides the UI work.
        item = DetailFragment.createFavorite(srcUrl, subjectId, content, playUrl);

        if (remove) {
            deleting = true;
            boolean ok = ContentRepository.getInstance().removeFavorite(srcUrl);
            if (ok) {
                // Saved source files are deleted only after the repository removal succeeds.
                ImageFileUtils.deleteSavedSource(srcUrl);
                success = true;
            }
        } else {
            deleting = false;
            boolean ok = ContentRepository.getInstance().addFavorite(item);
            if (ok) {
                // With a play URL the source is saved here in the background; without one, saving
                // is left to handleResult.
                if (TextUtils.isEmpty(playUrl)) {
                    needSaveSource = true;
                } else {
                    this.fragment.saveSource(playUrl, srcUrl, subjectId);
                }
                success = true;
            }
        }
        return item;
    }

    protected void handleResult(ContentItem result) {
        super.onResult(result);
        if (success && result != null) {
            Intent i = new Intent();
            if (deleting) {
                i.setAction("com.jalrevex.math.favorite.ACTION_DELETE");
                ToastMaker.makeText(this.fragment.getActivity(), R.string.favo_remove, Toast.LENGTH_LONG).show();
                this.fragment.favoriteCheckBox.setChecked(false);
            } else {
                i.setAction("com.jalrevex.math.favorite.ACTION_ADD");
                ToastMaker.makeText(this.fragment.getActivity(), R.string.favo_join, Toast.LENGTH_LONG).show();
                this.fragment.favoriteCheckBox.setChecked(true);
                if (needSaveSource) {
                    // Runs inside the page, passing the html element's inner HTML, the quoted
                    // source URL and the subject id to the page's javainterface.saveSource bridge.
                    this.fragment.webView.loadUrl("javascript:window.javainterface.saveSource(document.getElementsByTagName('html')[0].innerHTML,"
                            + "'" + srcUrl + "'," + subjectId + ");");
                }
            }

            // Cleared once the change has been applied.
            this.fragment.favoriteTask = null;

            // The action string tells receivers whether the favorite in this extra was added or
            // deleted.
            i.putExtra("favorite", result);
            LocalBroadcastManager.getInstance(fragment.getActivityContext()).sendBroadcast(i);

        }
    }

    @Override
    protected void onResult(Object result) {
        handleResult((ContentItem) result);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadFavorite(params);
    }
}
