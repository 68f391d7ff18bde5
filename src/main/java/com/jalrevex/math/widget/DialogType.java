package com.jalrevex.math.widget;

/**
 * Button order of a ConfirmDialog: OK_CANCEL puts OK on the left, CANCEL_OK on the right.
 */
public enum DialogType {
    OK_CANCEL,
    CANCEL_OK
}
