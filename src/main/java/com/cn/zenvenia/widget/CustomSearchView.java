/*
 * A search bar that starts collapsed to a search icon and expands into an input box with a
 * suggestion list below it. The list shows search history while the input is empty and switches to
 * the autocomplete adapter once text is typed, and onRefreshAutoComplete asks the host to refresh
 * the suggestions. A search starts from the keyboard's search or Enter action, or from tapping a
 * list row, and reaches the host through SearchViewListener.onSearch with type "normal" or
 * "history". OnCustomSearchListener mirrors list visibility and reports expand, cancel and
 * clear-history events. setTipsHintAdapter must be called before the user interacts, since the
 * history adapter is used without null checks.
 */
package com.cn.zenvenia.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.SearchHistryAdapter;
import com.cn.zenvenia.bean.SearchHistoryBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;

/**
 * 自定义顶部搜索
 */

public class CustomSearchView extends LinearLayout implements View.OnClickListener{

    /**
     * Used for system services, logging and the Activity cast in isShowInput and isHideInput, so
     * those two methods need the view to be created with an Activity context.
     */
    private Context mContext;
    private EditText etInput;
    private ImageView ivDelete;
    private Button btnBack;
    private ListView lvTips;
    /**
     * Supplied by setAutoCompleteAdapter and shown in lvTips only while the input holds text.
     */
    private ArrayAdapter<String> mAutoCompleteAdapter;
    /**
     * History adapter that lvTips falls back to whenever the input becomes empty; its list size
     * decides whether the expand label is offered.
     */
    private SearchHistryAdapter mHintAdapter;
    private ImageView mSearchArticle;
    private LinearLayout llayout_et;
    /** 是否点击了搜索历史条目 */
    private boolean isHistoryClick = false;
    /** 展开搜索记录 */
    private TextView mSearchText;
    /** 清空搜索 */
    private TextView mClearText;
    private TextView mSearchTag;

    public CustomSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as root attaches the layout's views to this LinearLayout, so
        // initViews can find them with findViewById straight after.
        LayoutInflater.from(context).inflate(R.layout.layout_search, this);
        initViews();
    }

    private OnCustomSearchListener onCustomSearchListener;
    public void setOnCustomSearchListener(OnCustomSearchListener onCustomSearchListener) {
        this.onCustomSearchListener = onCustomSearchListener;
    }

    private SearchViewListener mListener;

    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    /**
     * 初始化view
     */
    private void initViews() {
        etInput = (EditText) findViewById(R.id.search_et_input);
        ivDelete = (ImageView) findViewById(R.id.search_iv_delete);
        btnBack = (Button) findViewById(R.id.search_btn_back);
        lvTips = (ListView) findViewById(R.id.search_lv_tips);
        mSearchArticle = (ImageView) findViewById(R.id.mSearchArticle);
        llayout_et = (LinearLayout) findViewById(R.id.llayout_et);
        mSearchText = (TextView) findViewById(R.id.mSearchText);
        mClearText = (TextView) findViewById(R.id.mClearText);
        mSearchTag = (TextView) findViewById(R.id.mSearchTag);
        // 设置默认提示信息的点击事件
        lvTips.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // 点击之后用该提示内容进行搜索操作
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Items are SearchHistoryBean from the history adapter or String from the
                // autocomplete adapter.
                Object item = parent.getItemAtPosition(position);
                // A history row yields its stored search text, while an autocomplete row such as
                // "abc" yields "abc" through String.valueOf.
                String searchText = item instanceof SearchHistoryBean ? ((SearchHistoryBean) item).getSearch_text() : String.valueOf(item);
                etInput.setText(searchText);
                // setText also fires EditChangedListener, which makes lvTips visible and reports
                // lvTipsShow(true), so the hiding steps below must come after it.
                etInput.setSelection(searchText.length());
                // 隐藏搜索框
                lvTips.setVisibility(GONE);
                if (onCustomSearchListener != null)
                    onCustomSearchListener.lvTipsShow(false);
                mSearchText.setVisibility(GONE);
                mClearText.setVisibility(GONE);
                mSearchTag.setVisibility(GONE);
                // 用历史记录开始搜索
                notifyStartSearching(searchText.trim(),"history");
                isHistoryClick = true;
            }
        });
        // 删除内容，显示提示内容
        ivDelete.setOnClickListener(this);
        // 点击返回按钮，隐藏搜索框
        btnBack.setOnClickListener(this);
        // 跳出输入框
        mSearchArticle.setOnClickListener(this);
        // 展开搜索记录
        mSearchText.setOnClickListener(this);
        // 清空搜索记录
        mClearText.setOnClickListener(this);
        etInput.addTextChangedListener(new EditChangedListener());
        etInput.setOnClickListener(this);
        etInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            // Accepts either the IME search action or a hardware Enter key-down; the event can be
            // null for IME actions, hence the null check. Returning true for every action means
            // the IME never handles any action itself.
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 修改回车键功能
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // 隐藏搜索框
                    lvTips.setVisibility(GONE);
                    if (onCustomSearchListener != null)
                        onCustomSearchListener.lvTipsShow(false);
                    mSearchText.setVisibility(GONE);
                    mClearText.setVisibility(GONE);
                    mSearchTag.setVisibility(GONE);
                    // 开始搜索
                    notifyStartSearching(etInput.getText().toString().trim(),"normal");
                }
                // Runs for every editor action, so the keyboard closes even when the action is not
                // a search.
                hideInput();
                return true;
            }
        });
    }


    private void notifyStartSearching(String text,String type) {
        // Blank text never reaches the listener: input "   " trims to "" and onSearch is skipped.
        if (mListener != null && !TextUtils.isEmpty(text)) {
            mListener.onSearch(text,type);
        }
        //隐藏输入法
        InputMethodManager manager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden whether or not a search was dispatched.
        manager.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    /**
     * 设置搜索提示适配器
     *
     * @param adapter
     */
    public void setTipsHintAdapter(SearchHistryAdapter adapter) {
        mHintAdapter = adapter;
        // Attaches only when lvTips has no adapter yet, so a later call updates the field but
        // leaves an autocomplete list that is already shown in place; EditChangedListener uses the
        // new field once the input is cleared.
        if (lvTips.getAdapter() == null) {
            lvTips.setAdapter(mHintAdapter);
        }
    }

    /**
     * 设置搜索框的自动补齐adapter
     *
     * @param adapter
     */
    public void setAutoCompleteAdapter(ArrayAdapter<String> adapter) {
        // Not attached here; EditChangedListener swaps it into lvTips on the next change to
        // non-empty text.
        mAutoCompleteAdapter = adapter;
    }

    /**
     * 自定义EditText的监听器
     */
    private class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // Any change to non-empty text, including one made by setText, reveals the list and
            // collapses the history back to its short form.
            if (!"".equals(s.toString())) {
                ivDelete.setVisibility(VISIBLE);
                lvTips.setVisibility(VISIBLE);
                if (onCustomSearchListener != null){
                    onCustomSearchListener.lvTipsShow(true);
                }
                mClearText.setVisibility(GONE);
                mSearchTag.setVisibility(GONE);
                // With 3 history entries the expand label shows; with 2 or fewer it stays hidden.
                if (mHintAdapter.getListSize() > 2){
                    mSearchText.setVisibility(VISIBLE);// 文字 展开搜索记录
                }else {
                    mSearchText.setVisibility(GONE);// 文字 展开搜索记录
                }
                mHintAdapter.setIsAll(false,2);

                // 显示自动补齐的内容
                if (mAutoCompleteAdapter != null
                        && lvTips.getAdapter() != mAutoCompleteAdapter) {
                    // The identity check stops the adapter from being re-attached on every
                    // keystroke; with no autocomplete adapter set, the history adapter stays in
                    // the list.
                    lvTips.setAdapter(mAutoCompleteAdapter);
                }
                if (mListener != null) {
                    // s + "" turns the CharSequence into a String for the host.
                    mListener.onRefreshAutoComplete(s + "");
                }
            } else {
                // Emptying the input, which the delete button and cancleSearch also do through
                // setText(""), restores the history adapter but leaves lvTips visibility as it is.
                ivDelete.setVisibility(GONE);
                // 移除自动补齐的内容，显示搜索历史
                if (mHintAdapter != null) {
                    lvTips.setAdapter(mHintAdapter);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * 点击事件;
     */
    @Override
    public void onClick(View v) {
        // Dispatches by view id; every id handled here was registered with this listener in
        // initViews.
        switch (v.getId()) {
            case R.id.mSearchArticle:// 顶部搜索按钮，展示搜索框
                mSearchArticle.setVisibility(GONE);
                llayout_et.setVisibility(VISIBLE);
                // etInput is given focus before showInput asks the input method to open the
                // keyboard for it.
                etInput.requestFocus();// 获取焦点
                showInput();
                lvTips.setVisibility(VISIBLE);
                if (mHintAdapter.getListSize() > 2){
                    mSearchText.setVisibility(VISIBLE);// 文字 展开搜索记录
                }else {
                    mSearchText.setVisibility(GONE);// 文字 展开搜索记录
                }
                // Records an event through LogManager each time the bar is expanded.
                LogBean logBean = new LogBean(mContext, "ml", "m"
                        , "l", "msh", "m", "h", "", 0);
                LogManager.log(logBean);
                if (onCustomSearchListener != null) {
                    onCustomSearchListener.lvTipsShow(true);
                    onCustomSearchListener.showSearchView();
                }
                break;
            case R.id.search_et_input:
                lvTips.setVisibility(VISIBLE);
                if (onCustomSearchListener != null)
                    onCustomSearchListener.lvTipsShow(true);
                // A visible mClearText means the mSearchText branch has already expanded the
                // history, so the expand label stays hidden; otherwise it follows the same
                // more-than-2 rule.
                if (GONE == mClearText.getVisibility()){
                    if (mHintAdapter.getListSize() > 2){
                        mSearchText.setVisibility(VISIBLE);// 文字 展开搜索记录
                    }else {
                        mSearchText.setVisibility(GONE);// 文字 展开搜索记录
                    }
                }else {
                    mSearchText.setVisibility(GONE);// 文字 展开搜索记录
                }
                break;
            // 点击删除按钮，清空搜索框
            case R.id.search_iv_delete:
                // Clearing the text fires EditChangedListener, which switches lvTips back to the
                // history adapter.
                etInput.setText("");
                ivDelete.setVisibility(GONE);
                break;
            // 点击返回按钮，隐藏搜索框
            case R.id.search_btn_back:
                // Collapses the bar before the host is told through onCancel.
                cancleSearch();
                if (onCustomSearchListener != null)
                    onCustomSearchListener.onCancel();
                break;
            // 展开搜索记录
            case R.id.mSearchText:
                // Expands the history, swaps the expand label for the clear label and tag, and
                // hides the keyboard.
                mHintAdapter.setIsAll(true,2);
                mSearchText.setVisibility(GONE);// 文字 展开搜索记录
                mClearText.setVisibility(VISIBLE);// 文字 清空搜索记录
                mSearchTag.setVisibility(VISIBLE);// 结束搜索记录
                hideInput();
                LogBean expandHistoryLog = new LogBean(mContext, "msh", "m"
                        , "h", "mshl", "m", "l", "", 0);
                LogManager.log(expandHistoryLog);
                break;
            // 清空搜索记录
            case R.id.mClearText:
                // The host does the clearing through onClearText; this view only hides the clear
                // label and tag.
                if (onCustomSearchListener != null)
                    onCustomSearchListener.onClearText();
                // 文字隐藏
                mClearText.setVisibility(GONE);// 文字 清空搜索记录
                mSearchTag.setVisibility(GONE);// 结束搜索记录
                break;
            default:
                break;
        }
    }

    private void showInput() {
        ((InputMethodManager) etInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).showSoftInput(etInput, 0);
    }

    /**
     * Hides the keyboard for etInput's window; used by the editor action, the history expansion
     * and both cancel methods.
     */
    private void hideInput() {
        ((InputMethodManager) etInput.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                etInput.getWindowToken(), 0);
    }

    /**
     * Host callbacks for expand, cancel and clear-history. lvTipsShow accompanies lvTips being
     * shown or hidden in the click, text and editor handlers, but not in cancleSearch or
     * cancleResearch.
     */
    public interface OnCustomSearchListener {
        public void showSearchView();

        public void onCancel();

        public void lvTipsShow(boolean isShow);
        public void onClearText();// 清空内容
    }

    /**
     * 搜索回调接口
     *
     */
    public interface SearchViewListener {
        // 实时说检索内容
        void onRefreshAutoComplete(String text);

        // 点击搜索按钮的时候
        void onSearch(String text,String type);
    }

    /**
     * 取消检索
     */
    public void cancleSearch() {
        // Returns the bar to its collapsed icon state and resets the history to its short form;
        // setText("") also runs EditChangedListener's empty branch, which restores the history
        // adapter.
        llayout_et.setVisibility(GONE);
        etInput.setText("");
        ivDelete.setVisibility(GONE);
        mSearchArticle.setVisibility(VISIBLE);
        lvTips.setVisibility(GONE);
        mSearchText.setVisibility(GONE);// 文字 展开搜索记录
        mSearchTag.setVisibility(GONE);
        mClearText.setVisibility(GONE);// 文字 清空搜索记录
        mHintAdapter.setIsAll(false,2);

        hideInput();
    }

    /**
     * 取消检索
     */
    public void cancleResearch() {
        // Unlike cancleSearch, this keeps the input box open and keeps its text, hiding only the
        // list and the history labels.
        lvTips.setVisibility(GONE);
        mSearchText.setVisibility(GONE);// 文字 展开搜索记录
        mSearchTag.setVisibility(GONE);
        mClearText.setVisibility(GONE);// 文字 清空搜索记录

        hideInput();
    }

    /**
     * 软键盘是否打开
     *
     * @return
     */
    public boolean isShowInput() {
        boolean isOpen = false;
        // Reads the window's requested soft input mode rather than the keyboard itself, and
        // compares the whole value for equality, so any adjust flags combined with it make the
        // result false.
        int softInputMode = ((Activity) mContext).getWindow().getAttributes().softInputMode;
        if (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE) {
            isOpen = true;
        } else {// 软件盘已经关闭
            isOpen = false;
        }
        return isOpen;
    }

    public boolean isHideInput() {
        boolean isOpen = false;
        int softInputMode = ((Activity) mContext).getWindow().getAttributes().softInputMode;
        // Same equality check against SOFT_INPUT_STATE_HIDDEN; both methods return false together
        // when the mode is neither value.
        if (softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            isOpen = true;
        } else {
            isOpen = false;
        }
        return isOpen;
    }

}
