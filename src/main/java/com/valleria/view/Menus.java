/*
 * Enables or disables any number of menu items at once, skipping null entries so items that may be
 * absent can be passed directly.
 */
package com.valleria.view;

import android.view.MenuItem;

public class Menus {

    public static void disable(MenuItem... items) {
        for (MenuItem item : items) {
            if (item != null) {
                item.setEnabled(false);
            }
        }
    }

    public static void enable(MenuItem... items) {
        for (MenuItem item : items) {
            if (item != null) {
                item.setEnabled(true);
            }
        }
    }
}
