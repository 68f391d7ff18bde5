/*
 * Opens a full-screen dialog showing a history entry's source when the source button of the
 * long-press popup is tapped. The dialog holds either the full text or the picture stored at
 * imagePath. Tapping the dialog's layout goes to SourceDialogClickListener with the dialog, and
 * SourceDialogDismissListener is told when the dialog is dismissed.
 */
package com.jalrevex.math.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrevex.math.module.History;
import com.kdlaf.v.edu.R;

class HistoryItemSourceListener implements View.OnClickListener {
    final HistoryAdapter owner;
    final Context context;
    final History history;
    final PopupWindow window;
    
    HistoryItemSourceListener(HistoryAdapter adapter, Context context, History history, PopupWindow window) {
        this.owner = adapter;
        this.context = context;
        this.history = history;
        this.window = window;
    }
    
    @Override
    public void onClick(View view) {
        View dialogView = View.inflate(this.context, R.layout.dialog_entry, null);
        Dialog dialog = new Dialog(this.context, R.style.Theme_SourcePic);
        RelativeLayout largeLayout = (RelativeLayout)dialogView.findViewById(R.id.rl_large);
        ImageView largeImage = (ImageView)dialogView.findViewById(R.id.iv_large_image);
        TextView largeText = (TextView)dialogView.findViewById(R.id.tv_large_text);
        // Type 1 shows the untruncated text, unlike the 15-character cell in HistoryAdapter. Other
        // types decode only the local file, with no fallback to imageUrl.
        if(history.type == 1) {
            largeImage.setVisibility(View.GONE);
            largeText.setVisibility(View.VISIBLE);
            largeText.setText(history.text);
        } else {
            largeText.setVisibility(View.GONE);
            largeImage.setVisibility(View.VISIBLE);
            largeImage.setImageBitmap(BitmapFactory.decodeFile(history.imagePath));
        }

        dialog.setContentView(dialogView);
        dialog.show();
        // Both listeners are attached after show, and both take this listener as their owner.
        largeLayout.setOnClickListener(new SourceDialogClickListener(this, dialog));
        dialog.setOnDismissListener(new SourceDialogDismissListener(this));
    }
}
