package com.jalrevex.math.widget;

/** OK_CANCEL puts OK on the left, CANCEL_OK on the right. */
public enum DialogType {
    OK_CANCEL,
    CANCEL_OK
}
