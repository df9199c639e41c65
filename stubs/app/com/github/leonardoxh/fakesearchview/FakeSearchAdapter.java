// Stand-in for FakeSearchView's com.github.leonardoxh.fakesearchview.FakeSearchAdapter, written for
// this project from the app's callers (own code, not the library's).
package com.github.leonardoxh.fakesearchview;

import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of {@link SearchItem}s whose filter keeps the items that match the search
 * text. The filter works on the list given to the constructor in place: it replaces that list's
 * contents with the matching items (taken from the items the list held at construction), so a
 * subclass that reads the same list shows the filtered rows.
 */
public abstract class FakeSearchAdapter<T extends SearchItem> extends BaseAdapter implements Filterable {

    private final List<T> items;
    private final List<T> allItems;
    private Filter filter;

    public FakeSearchAdapter(List<T> items) {
        this.items = items;
        this.allItems = new ArrayList<T>(items);
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new SearchFilter();
        }
        return filter;
    }

    private class SearchFilter extends Filter {

        /**
         * Runs on the filter's worker thread; the items it reads never change after construction.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<T> matches = new ArrayList<T>();
            for (T item : allItems) {
                if (item.match(constraint)) {
                    matches.add(item);
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        /**
         * Runs on the thread that asked for the filtering. Values are null when the filtering
         * threw (Filter logs it); the list is then left as it was.
         */
        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results.values == null) {
                return;
            }
            items.clear();
            items.addAll((List<T>) results.values);
            notifyDataSetChanged();
        }
    }
}
