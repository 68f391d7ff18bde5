/*
 * A dialog with a title, a message and two buttons, built from a layout with left and right
 * buttons. The DialogType decides which of the two is OK and which is cancel. setOkText and
 * setCancelText follow that mapping, while setLeftButtonText and setRightButtonText always address
 * a fixed side. The dialog itself handles both buttons' clicks.
 */
package com.jalrevex.math.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.kdlaf.v.edu.R;

/**
 * The listener is told BUTTON_POSITIVE for OK and BUTTON_NEGATIVE for cancel, wherever the type
 * puts them; the dialog closes either way.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener {
    private final DialogInterface.OnClickListener listener;

    private final TextView okButton;

    private final TextView cancelButton;

    public ConfirmDialog(Context context, DialogType type, String title, String message,
            DialogInterface.OnClickListener listener) {
        super(context);
        this.listener = listener;
        // This must come before setContentView; requesting a window feature after the content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_confirm);
        ((TextView) findViewById(R.id.dialog_title)).setText(title);
        ((TextView) findViewById(R.id.dialog_message)).setText(message);
        TextView left = (TextView) findViewById(R.id.dialog_left);
        TextView right = (TextView) findViewById(R.id.dialog_right);
        // Any type other than OK_CANCEL takes the opposite placement, so both fields are always
        // set.
        okButton = type == DialogType.OK_CANCEL ? left : right;
        cancelButton = type == DialogType.OK_CANCEL ? right : left;
        // These are default labels that the setters below can replace afterward.
        okButton.setText(R.string.sure);
        cancelButton.setText(R.string.cancel);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setOkText(int resId) {
        okButton.setText(resId);
    }

    public void setCancelText(int resId) {
        cancelButton.setText(resId);
    }

    /**
     * Writes the left view directly, whatever role it has; under OK_CANCEL this is the same view
     * that setOkText changes.
     */
    public void setLeftButtonText(int resId) {
        ((TextView) findViewById(R.id.dialog_left)).setText(resId);
    }

    public void setRightButtonText(int resId) {
        ((TextView) findViewById(R.id.dialog_right)).setText(resId);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener is called. The listener must not be null,
        // because every click calls it.
        dismiss();
        listener.onClick(this, v == okButton ? BUTTON_POSITIVE : BUTTON_NEGATIVE);
    }
}
