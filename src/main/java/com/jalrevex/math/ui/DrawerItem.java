/*
 * Holds a drawer row's icon and title resource ids and its new flag.
 */
package com.jalrevex.math.ui;

class DrawerItem {
    final int icon;

    final int title;

    boolean isNew;

    DrawerItem(int icon, int title) {
        this.icon = icon;
        this.title = title;
    }
}
