/*
 * Holds a fixed pair of strings, a label and a value.
 */
package com.jalrevex.math.ui;

class FilterItem {
    final String label;

    final String value;

    FilterItem(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
