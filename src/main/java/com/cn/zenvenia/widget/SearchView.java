/*
 * Provides a search box made from an inflated layout holding an EditText and a clear icon. Text
 * changes and submits go to an optional OnQueryTextListener, a submit hides the soft keyboard, and
 * the icon empties the field.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;

/**
 * 搜索框控件
 */
public class SearchView extends LinearLayout implements View.OnClickListener {

    private EditText mSearchEdt;
    private ImageView mSearchClearImg;
    private Context context;
    private OnQueryTextListener listener;

    public interface OnQueryTextListener {
        public void onQueryTextSubmit(String query);
        public void onQueryTextChange(String query);
    }

    public void setOnQueryTextListener (OnQueryTextListener listener) {
       this.listener = listener;
    }
    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView(context);
    }

    public SearchView(Context context) {
        super(context);
        initializeView(context);
    }

    private void initializeView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_search_view, this);
        mSearchEdt = (EditText) findViewById(R.id.mSearchEdt);
        mSearchClearImg = (ImageView) findViewById(R.id.mSearchClearImg);
        mSearchClearImg.setVisibility(View.GONE);
        mSearchClearImg.setOnClickListener(this);

        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode())) {
                    // When a key event is present, only its ACTION_DOWN calls the listener, so the
                    // Enter key's down and up submit only once. The keyboard is hidden and the
                    // event consumed in every matching case.
                    if (listener != null && (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
                        // The query is trimmed, so "  tea " is sent as "tea"; text of only spaces
                        // sends an empty string.
                        String searchContent = mSearchEdt.getText().toString().trim();
                    listener.onQueryTextSubmit(searchContent);
                    }
                    InputMethodManager im = (InputMethodManager) mSearchEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(mSearchEdt.getWindowToken(), 0);
                    handled = true;
                }
                return handled;
            }
        });

        mSearchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The listener only hears about non-empty text, so emptying the field does not
                // notify it. The icon is shown while text exists; INVISIBLE, unlike the initial
                // GONE, keeps its space.
                if (s.length() > 0) {
                    if (listener != null) {
                        listener.onQueryTextChange(s.toString().trim());
                    }
                    mSearchClearImg.setVisibility(View.VISIBLE);
                } else {
                    mSearchClearImg.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    public void setText(String text) {
        mSearchEdt.setText(text);
    }

    /**
     * Returns the EditText itself rather than its contents, so callers can read or change the
     * field directly.
     */
    public EditText getText() {
        return mSearchEdt;
    }

    @Override
    public void onClick(View v) {
        // Emptying the field fires afterTextChanged with length 0, which hides the clear icon.
        mSearchEdt.setText(null);
    }
}
