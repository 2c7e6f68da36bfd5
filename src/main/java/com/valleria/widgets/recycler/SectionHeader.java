/*
 * Holds the title that HeaderViewHolder shows for a section header.
 */
package com.valleria.widgets.recycler;

public class SectionHeader {

    String title;

    public SectionHeader(String title) {
        this.title = title;
    }
}
