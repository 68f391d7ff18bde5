/*
 * Runnable base that carries a label and the fragment that created it; subclasses supply run.
 */
package com.zyt.common;

import android.support.v4.app.Fragment;

public abstract class FragmentAction implements Runnable {
    protected final String label;

    protected final Fragment caller;

    public FragmentAction(String label, Fragment caller) {
        this.label = label;
        this.caller = caller;
    }
}
