/*
 * Stand-in for the MaterialSearchView library (not served by any registry here).
 * A small working search box built entirely in code: a FrameLayout placed over the
 * toolbar, GONE until shown, holding a single-line EditText (IME action "search"),
 * a close button and a ListView of matching suggestions. Typing reports
 * onQueryTextChange and filters the suggestions; the search action, Enter, or a
 * tapped suggestion submits through onQueryTextSubmit, closing the view when the
 * listener returns false.
 */
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private EditText searchText;
    private ListView suggestionList;
    private ArrayAdapter<String> suggestionAdapter;
    private final List<String> matches = new ArrayList<String>();
    private String[] suggestions = new String[0];
    private OnQueryTextListener queryListener;
    private SearchViewListener searchViewListener;
    private boolean open;

    public MaterialSearchView(Context context) {
        super(context);
        build(context);
    }

    /**
     * The attribute set goes only to FrameLayout; the stub reads none of the search view's styling
     * attributes from layout XML, whereas the library styles itself from them.
     */
    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        build(context);
    }

    private void build(Context context) {
        setBackgroundColor(Color.WHITE);
        setClickable(true);

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        column.addView(row, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        searchText = new EditText(context);
        searchText.setId(View.generateViewId());
        searchText.setSingleLine(true);
        searchText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setTextColor(Color.BLACK);
        searchText.setHintTextColor(Color.GRAY);
        searchText.setHint(android.R.string.search_go);
        searchText.setBackgroundColor(Color.WHITE);
        row.addView(searchText, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        ImageButton closeButton = new ImageButton(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setBackgroundColor(Color.TRANSPARENT);
        closeButton.setContentDescription("Close search");
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSearch();
            }
        });
        row.addView(closeButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        suggestionAdapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, matches) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        suggestionList = new ListView(context);
        suggestionList.setBackgroundColor(Color.WHITE);
        suggestionList.setAdapter(suggestionAdapter);
        suggestionList.setVisibility(GONE);
        suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setQuery(suggestionAdapter.getItem(position), true);
            }
        });
        column.addView(suggestionList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (queryListener != null) {
                    queryListener.onQueryTextChange(s.toString());
                }
                filterSuggestions(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enterKey = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (enterKey && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    submit();
                    return true;
                }
                return enterKey; // swallow the matching key-up too
            }
        });

        setVisibility(GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                showSearch();
                return true;
            }
        });
    }

    public void setSuggestions(String[] suggestions) {
        this.suggestions = suggestions != null ? suggestions : new String[0];
        if (open) {
            filterSuggestions(searchText.getText().toString());
        }
    }

    public boolean isSearchOpen() {
        return open;
    }

    public void showSearch() {
        if (open) {
            return;
        }
        open = true;
        // The stub shows the box at once with no animation, whereas the library's no-argument
        // showSearch() animates its appearance.
        setVisibility(VISIBLE);
        searchText.requestFocus();
        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(searchText, InputMethodManager.SHOW_IMPLICIT);
        }
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        if (!open) {
            return;
        }
        searchText.setText(null);
        hideSuggestions();
        InputMethodManager imm = (InputMethodManager)
                getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchText.getWindowToken(), 0);
        }
        searchText.clearFocus();
        open = false;
        setVisibility(GONE);
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }

    private void setQuery(CharSequence query, boolean submit) {
        searchText.setText(query);
        if (query != null) {
            searchText.setSelection(searchText.length());
        }
        if (submit) {
            submit();
        }
    }

    private void submit() {
        String query = searchText.getText().toString();
        if (query.length() == 0) {
            return;
        }
        hideSuggestions();
        if (queryListener == null || !queryListener.onQueryTextSubmit(query)) {
            closeSearch();
        }
    }

    private void filterSuggestions(String text) {
        matches.clear();
        if (text.length() > 0) {
            String needle = text.toLowerCase(Locale.getDefault());
            for (String suggestion : suggestions) {
                if (suggestion != null
                        && suggestion.toLowerCase(Locale.getDefault()).contains(needle)) {
                    matches.add(suggestion);
                }
            }
        }
        suggestionAdapter.notifyDataSetChanged();
        suggestionList.setVisibility(matches.isEmpty() ? GONE : VISIBLE);
    }

    private void hideSuggestions() {
        matches.clear();
        suggestionAdapter.notifyDataSetChanged();
        suggestionList.setVisibility(GONE);
    }
}
