package com.jalrevex.math.ui;

/**
 * A drawer row: icon, title and whether it shows the new mark.
 */
class DrawerItem {
    final int icon;

    final int title;

    boolean isNew;

    DrawerItem(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }
}
