// Stand-in for sticky-layoutmanager's com.jay.widget.StickyHeaders (not served): an adapter names the
// positions whose items stay pinned at the top while their section scrolls.
package com.jay.widget;

public interface StickyHeaders {
    boolean isStickyHeader(int position);
}
