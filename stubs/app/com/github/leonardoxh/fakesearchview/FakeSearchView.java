// Stand-in for FakeSearchView's com.github.leonardoxh.fakesearchview.FakeSearchView, written for this
// project from the app's callers (own code, not the library's).
package com.github.leonardoxh.fakesearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A search box: a one-line text field. Every change of its text is reported to the listener's
 * onSearch, and the keyboard's search button to onSearchHint, each with the text at that moment.
 */
public class FakeSearchView extends FrameLayout {

    public interface OnSearchListener {

        void onSearch(FakeSearchView fakeSearchView, CharSequence constraint);

        void onSearchHint(FakeSearchView fakeSearchView, CharSequence constraint);
    }

    private final EditText searchText;
    private OnSearchListener searchListener;

    public FakeSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setHint(android.R.string.search_go);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A copy: the field's text may change again before a filter reads it.
                if (searchListener != null) {
                    searchListener.onSearch(FakeSearchView.this, s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                if (searchListener != null) {
                    searchListener.onSearchHint(FakeSearchView.this, v.getText().toString());
                }
                return true;
            }
        });
        addView(searchText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * Replaces the field's text, which reports it to onSearch like typing does.
     */
    public void setSearchText(CharSequence text) {
        searchText.setText(text);
    }
}
