/*
 * Turns the result of a share started from the drawer into a short toast. Status 200 shows
 * success; any other status shows the cancel message, with a no-permission suffix when the status
 * is -101.
 */
package com.jalrevex.math.ui;

import android.widget.Toast;

import com.jalrevex.math.widget.ToastMaker;
import com.kdlaf.v.edu.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

class DrawerShareListener implements SnsPostListener {
    final DrawerFragment fragment;

    DrawerShareListener(DrawerFragment drawerFragment) {
        fragment = drawerFragment;
    }

    @Override
    public void onComplete(SHARE_MEDIA media, int stCode, SocializeEntity entity) {
        if (stCode == 200) {
            // Both messages use the fragment's context and resources, so the fragment must still
            // be attached when the result arrives.
            ToastMaker.makeText(fragment.getActivityContext(), R.string.share_success, Toast.LENGTH_SHORT).show();
        } else {
            String reason = "";
            if (stCode == -101) {
                reason = fragment.getResources().getString(R.string.share_no_permission);
            }
            ToastMaker.makeText(fragment.getActivityContext(),
                    fragment.getResources().getString(R.string.share_cancel) + reason, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Nothing needs to be done when the share starts.
     */
    @Override
    public void onStart() {
    }
}
