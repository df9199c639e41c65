// Stand-in for FakeSearchView's com.github.leonardoxh.fakesearchview.SearchItem, written for this
// project from the app's callers (own code, not the library's).
package com.github.leonardoxh.fakesearchview;

/**
 * An item a {@link FakeSearchAdapter} can filter.
 */
public interface SearchItem {

    /**
     * Whether the item belongs in the list filtered by the given search text.
     */
    boolean match(CharSequence text);
}
