/*
 * Reports the outcome of a social share started from the detail screen as a short toast. Status
 * 200 shows a success message. Any other status shows the cancel message, with a no-permission
 * suffix added for -101.
 */
package com.jalrevex.math.ui;

import android.widget.Toast;

import com.jalrevex.math.JalrevexApplication;
import com.jalrevex.math.widget.ToastMaker;
import com.kdlaf.v.edu.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class DetailShareListener implements SnsPostListener {
    final DetailFragment fragment;

    DetailShareListener(DetailFragment detailFragment) {
        fragment = detailFragment;
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int stCode, SocializeEntity entity) {
        // Uses the application context, so the success toast does not depend on the fragment still
        // being attached.
        if (stCode == 200) {
            ToastMaker.makeText(JalrevexApplication.getInstance().getApplicationContext(),
                    R.string.share_success, Toast.LENGTH_SHORT).show();
        } else {
            String reason = "";
            // The fragment's strings are read only while it is attached to an activity, because
            // getString needs its resources; a detached fragment gets no failure toast at all.
            if (stCode == -101 && this.fragment.getActivity() != null) {
                reason = this.fragment.getString(R.string.share_no_permission);
            }
            if (this.fragment.getActivity() != null) {
                ToastMaker.makeText(JalrevexApplication.getInstance().getApplicationContext(),
                        this.fragment.getString(R.string.share_cancel) + reason, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Nothing is done when the share starts.
     */
    @Override
    public void onStart() {
    }
}
