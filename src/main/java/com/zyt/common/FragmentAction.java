package com.zyt.common;

import android.support.v4.app.Fragment;

/**
 * An action that a fragment runs on behalf of a caller, named by a label.
 */
public abstract class FragmentAction implements Runnable {
    protected final String label;

    protected final Fragment caller;

    public FragmentAction(String label, Fragment caller) {
        this.label = label;
        this.caller = caller;
    }
}
