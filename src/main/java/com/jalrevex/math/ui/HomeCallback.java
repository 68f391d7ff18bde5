package com.jalrevex.math.ui;

public interface HomeCallback {
    void openDrawer();

    /** True when the activity used the back key itself (it closed the drawer). */
    boolean interceptBack();

    boolean hasNewMessage();
}
