/*
 * Stand-in for the share service: it hands the text to the system share sheet and reports 200,
 * or -101 when nothing on the device can take it.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public class ShareController {

    public static void share(Activity activity, String text, SnsPostListener listener) {
        listener.onStart();
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        if (send.resolveActivity(activity.getPackageManager()) == null) {
            listener.onComplete(SHARE_MEDIA.GENERIC, -101, new SocializeEntity(text));
            return;
        }
        activity.startActivity(Intent.createChooser(send, null));
        listener.onComplete(SHARE_MEDIA.GENERIC, 200, new SocializeEntity(text));
    }
}
