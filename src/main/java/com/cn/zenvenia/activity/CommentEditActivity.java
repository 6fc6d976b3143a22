/*
 * Hosts a screen where a logged-in user writes a titled post for the work whose id arrives in the
 * intent, with an emoji panel beside the soft keyboard. Each edit of the content field recomputes
 * a suggested title and shows it as the title field's hint. Focusing the title can copy that hint
 * into it, unless the user has already taken over the title. Publishing checks both fields, posts
 * them through a Volley request, and on success hands back the saved comment, logs the event and
 * finishes with RESULT_OK. Drafts pass between visits through static fields on MyApplication,
 * written in onPause and read in onCreate. The static focusedEditText tells the delete button
 * which field to edit.
 */
package com.cn.zenvenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.FacePagerAdapter;
import com.cn.zenvenia.adapter.FaceGridAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CommentBean;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.CustomFaceUtils;
import com.cn.zenvenia.utils.EmojiTextHelper;
import com.cn.zenvenia.utils.DialogUtils;
import com.cn.zenvenia.widget.KeyboardLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 编辑评论的页面，可以编辑标题、内容，提交评论
 */
public class CommentEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Filled with the default display's metrics in onCreate.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();
    private Window window;
    private InputMethodManager inputMethodManager;
    private SharedPreferences prefs;
    // 当前获得焦点的输入框
    public static EditText focusedEditText;
    // 键盘是否显示
    private boolean keyboardShown = true;
    // 输入法的高度
    private int inputHeight;
    // 表情按钮和删除按钮
    private ImageView faceButton, deleteButton;
    // 表情面板布局和页码点布局
    private LinearLayout faceLayout, pointLayout;
    // 表情的面板
    private ViewPager facePager;
    /**
     * The layout params object of faceLayout; onCreate changes its height and applies it back.
     */
    private RelativeLayout.LayoutParams faceLayoutParams;
    /**
     * Decides what the next face button press does: false raises the keyboard, true hides it. It
     * only changes when inputMethodManager is non-null.
     */
    private boolean faceShown;
    // 表情包的数据源
    private List<ArrayList<HashMap<String, Object>>> facePages;
    /**
     * Maps each face name to its drawable id; built in initFacePager from the two parallel arrays
     * below.
     */
    private HashMap<String, Integer> faceNameToResId;
    /**
     * After initFaceGrids this refers to the adapter of the last page built, and the focus
     * listeners point only that adapter at the focused field.
     */
    private FaceGridAdapter faceGridAdapter;
    private FacePagerAdapter pagerAdapter;
    // 表情包的每页对应的点
    private ArrayList<ImageView> pointImages;
    /**
     * The same list instance is handed to pagerAdapter, so pages are added here and followed by
     * notifyDataSetChanged.
     */
    private List<View> pageViews;

    // 表情包的名字与源文件Id
    private String[] faceNames = CustomFaceUtils.FACE_NAMES;

    /**
     * Parallel to faceNames: index i of both arrays describes one face, so faceNames must be at
     * least as long as this array.
     */
    private int[] faceResIds = CustomFaceUtils.FACE_IDS;

    private RelativeLayout commentViewLayout;
    private ImageView backButton;
    private TextView publishView;
    // 标题
    private EditText titleEdit;
    // 内容
    private EditText contentEdit;
    private LinearLayout commentLayout;
    // 作品Id
    private int cartoonId;
    // 系统是否自动生成标题
    private boolean titleAuto;
    private KeyboardLayout keyboardLayout;
    // 触摸滑动距离判断
    private float lastX, lastY, totalDeltaX, totalDeltaY;
    private long touchDownTime;
    /**
     * Told about the saved comment after a successful publish, when it is set.
     */
    private CommentEditActivity.OnCommentSavedListener listener;
    /**
     * Set to 1 when the published title differs from the trimmed content; sent in the publish log
     * detail.
     */
    private int titleStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_comment_dialog);
        // A missing extra gives 0, which is then sent as valueID.
        this.cartoonId = getIntent().getIntExtra("cartoonId", 0);
        prefs = getSharedPreferences("comment_dialog", MODE_PRIVATE);
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // 读取保存的输入法的键盘高度
        inputHeight = prefs.getInt("input_height", 0);
        // 获取屏幕分辨率
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // 获取窗体
        window = getWindow();

        backButton = ((ImageView)findViewById(R.id.back));
        publishView = (TextView)findViewById(R.id.mPublishView);
        titleEdit = (EditText)findViewById(R.id.edit_title);
        contentEdit = (EditText)findViewById(R.id.mEditTextView);
        commentLayout = (LinearLayout)findViewById(R.id.llayout_comment);
        commentViewLayout = (RelativeLayout)findViewById(R.id.llayout_comment_view);

        // Must run before the listener setup below, because it looks up keyboardLayout and
        // faceLayoutParams, which are used right after.
        findViewsAndSetup();
        backButton.setOnClickListener(this);
        publishView.setOnClickListener(this);
        keyboardLayout.setOnClickListener(this);
        // Starts in auto-title mode; a restored title draft below switches it off.
        titleAuto = true;
        // 表情布局总长度为：键盘高度+150的缩放值
        faceLayoutParams.height = inputHeight + MyApplication.scaleHeight(150);
        faceLayout.setLayoutParams(faceLayoutParams);
        faceLayout.setVisibility(View.VISIBLE);

        LinearLayout.LayoutParams minLayoutParams = (LinearLayout.LayoutParams)contentEdit.getLayoutParams();
        // Leaves room for the keyboard and the fixed UI. For example, a 1920 screen, a saved
        // keyboard height of 700 and scaleHeight(600) returning 600 give 620.
        minLayoutParams.height = MyApplication.screenHeight - inputHeight - MyApplication.scaleHeight(600);
        contentEdit.setLayoutParams(minLayoutParams);

        if (!TextUtils.isEmpty(MyApplication.tmpContent)) {
            EmojiTextHelper.getInstance(this).setEmojiText(contentEdit, MyApplication.tmpContent);
        }
        // The title draft comes back only as a hint, so it is sent only if the title text stays
        // blank and no content edit replaces the hint first.
        if (!TextUtils.isEmpty(MyApplication.tmpTitle)) {
            EmojiTextHelper.getInstance(this).setEmojiHint(titleEdit, MyApplication.tmpTitle);
            titleAuto = false;
        }
        // Gaining focus runs the content focus listener, which sets focusedEditText and the grid
        // adapter's target, so findViewsAndSetup must already have built faceGridAdapter.
        contentEdit.setFocusable(true);
        contentEdit.setFocusableInTouchMode(true);
        contentEdit.requestFocus();

    }

    /**
     * Left empty; all setup happens in onCreate.
     */
    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {

    }

    /**
     * setListeners runs before the pager is built. Its callbacks read faceGridAdapter and
     * pointImages only when events fire, and by then initFaceGrids has filled them.
     */
    private void findViewsAndSetup() {
        this.faceButton = (ImageView)findViewById(R.id.mFace);
        this.facePager = (ViewPager)findViewById(R.id.mViewPager);
        this.faceLayout = (LinearLayout)findViewById(R.id.faceLayout);
        this.pointLayout = (LinearLayout)findViewById(R.id.llayout_point);
        this.deleteButton = (ImageView)findViewById(R.id.deleteInput);
        this.keyboardLayout = (KeyboardLayout)findViewById(R.id.input_listener);
        this.faceLayoutParams = (RelativeLayout.LayoutParams)faceLayout.getLayoutParams();
        setListeners();
        initFacePager();
        initFaceGrids();
    }

    @Override
    public void onClick(View v) {
        // Only the back and publish ids are handled; other views routed here, such as
        // keyboardLayout, fall through with no action.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.mPublishView:
                publishComment();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels Volley requests tagged "content/commentMessage"; a cancelled request does not
        // deliver its callback.
        MyApplication.getRequestQueue().cancelAll("content/commentMessage");
        // focusedEditText is static, so it is cleared only while it still points at this
        // activity's fields.
        if (focusedEditText == titleEdit || focusedEditText == contentEdit) {
            focusedEditText = null;
        }
    }

    /** 发表评论 */
    private void publishComment() {
        // Without a logged-in user a login prompt is shown and nothing is sent.
        if (MyApplication.getLoginUser() == null) {
            GoLoginDialogFragment.getInstance("才能评论哦", "残忍拒绝", "立刻去登录", 8).show(getSupportFragmentManager(), "");
            return;
        }
        // 输入的内容为null 或""
        if (TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            Toast.makeText(CommentEditActivity.this, "帖子内容不能为空哦！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Typed title wins. A blank or whitespace-only title falls back to the hint. If both are
        // blank, or the hint is the placeholder, nothing is sent.
        String title = null;
        if (TextUtils.isEmpty(titleEdit.getText().toString().trim())) {
            if (TextUtils.isEmpty(titleEdit.getHint().toString().trim())
                || titleEdit.getHint().toString().contains("一个好的帖子从当标题党做起~")) {
                Toast.makeText(CommentEditActivity.this, "帖子标题不能为空哦！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                title = titleEdit.getHint().toString();
            }
        } else {
            title = titleEdit.getText().toString();
        }

        // A title equal to the whole trimmed content only triggers a warning toast. The post is
        // still sent, and titleStatus keeps its earlier value.
        if (title.equals(contentEdit.getText().toString().trim())) {
            Toast.makeText(CommentEditActivity.this, "标题自动生成，你不是一个合格的标题党！", Toast.LENGTH_LONG).show();
        } else {
            this.titleStatus = 1;
        }

        // r selects the endpoint, valueID is the work id and type is fixed at 4. Content is sent
        // untrimmed, although the empty check above used trimmed text.
        VolleyRequest<CommentBean> request = new VolleyRequest<CommentBean>();
        request.put("r", "content/commentMessage");
        request.put("valueID", cartoonId);
        request.put("type", 4);
        request.put("content", contentEdit.getText().toString());
        request.put("title", title);
        VolleyCallback callback = new VolleyCallback(this) {
            @Override
            public void onSuccess(Object t) {
                // The raw response is cast to RootBean, whose results are read as a CommentBean.
                onPublishSuccess((RootBean)t);
            }

            public void onPublishSuccess(RootBean<CommentBean> response) {
                hideLoading();
                CommentBean comment = response.getResults();
                if (listener != null) {
                    listener.onCommentSaved(comment);
                }
                // Both fields and the drafts are cleared before finishing. onPause then stores
                // the emptied content, so no content draft is restored.
                contentEdit.setText("");
                titleEdit.setText("");
                faceLayout.setVisibility(View.GONE);
                MyApplication.tmpTitle = "";
                MyApplication.tmpContent = "";

                // 发布帖子后Log
                LogBean log = new LogBean(CommentEditActivity.this, "gp", "group", "d", "gp", "group", "a", "", cartoonId);
                LogDetail detail = new LogDetail();
                detail.setTitleStatus(titleStatus);
                log.setDetail(detail);
                LogReporter.report(log);

                Intent intent = new Intent();
                intent.putExtra("commentBean", comment);
                // The caller receives the saved CommentBean under "commentBean" in the result
                // intent.
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(VolleyError error) {
                hideLoading();
                // Failure leaves both fields and the drafts intact, so the user can retry.
                Toast.makeText(CommentEditActivity.this, "发帖失败!" + error.toString(), Toast.LENGTH_SHORT).show();
            }
        };

        request.requestPost(this, CommentBean.class, callback);
        // The loading dialog appears after the request is queued; both callbacks dismiss it.
        showLoading("");
    }

    public void showLoading(String msg) {
        DialogUtils.showLoadingDialog(this, msg);
    }

    public void hideLoading() {
        DialogUtils.dismissLoadingDialog();
    }

    private void initFacePager() {
        // facePages will hold one list of up to 12 maps per page, each map carrying "faceId" and
        // "faceName".
        facePages = new ArrayList<ArrayList<HashMap<String, Object>>>();
        faceNameToResId = new HashMap<String, Integer>();
        pointImages = new ArrayList<ImageView>();
        pageViews = new ArrayList<View>();
        pagerAdapter = new FacePagerAdapter(pageViews);
        facePager.setAdapter(pagerAdapter);

        facePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Highlights the dot for the selected page only when that position falls within
                // pageViews.
                for (int i = 0; i < pageViews.size(); i++) {
                    if (position == i) {
                        selectPointDot(position);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        for (int i = 0; i < faceResIds.length; i++) {
            faceNameToResId.put(faceNames[i], faceResIds[i]); // 以表情的名字为key，对应的id为值
        }

        // 生成表情包的数据包
        for (int i = 0; i < faceResIds.length; i++) {
            // A new page starts at every multiple of 12, and i / 12 picks the page. With 30 faces,
            // indices 0–11 go to page 0, 12–23 to page 1 and 24–29 to page 2.
            if (i % 12 == 0) {
                // 一页放12个
                ArrayList<HashMap<String, Object>> oneGridList = new ArrayList<HashMap<String, Object>>();
                facePages.add(oneGridList);
            }
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("faceId", faceResIds[i]);
            map.put("faceName", faceNames[i]);
            facePages.get(i / 12).add(map);
        }

    }

    private void setListeners() {
        // 表情删除
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the emoji or character before the cursor in whichever field last gained
                // focus.
                deleteLastEmoji(focusedEditText);
            }
        });

        // 切换键盘与表情面板
        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First press focuses the current field, keeps faceLayout visible and raises the
                // keyboard. The next press shows the keyboard icon, resets the pager and dots to
                // page 0 and hides the keyboard, still leaving faceLayout visible.
                if (!faceShown) {
                    faceButton.setImageResource(R.drawable.biaoqing1080);
                    focusedEditText.setFocusable(true);
                    focusedEditText.setFocusableInTouchMode(true);
                    focusedEditText.requestFocus();
                    // 显示表情框
                    faceLayout.setVisibility(View.VISIBLE);

                    if (inputMethodManager != null) {
                        keyboardShown = true;
                        // 弹出键盘
                        showKeyboard(CommentEditActivity.this);
                        faceShown = true;
                    }
                } else {
                    faceButton.setImageResource(R.drawable.jianpan);
                    selectPointDot(0);
                    facePager.setCurrentItem(0);
                    faceLayout.setVisibility(View.VISIBLE);
                    if (inputMethodManager != null) {
                        keyboardShown = false;
                        faceShown = false;
                        hideKeyboard(CommentEditActivity.this);
                    }
                }
            }
        });

        contentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap shrinks content back to the keyboard-up height, undoing the taller height
                // set when back hid the panel.
                LinearLayout.LayoutParams minLayoutParams = (LinearLayout.LayoutParams)contentEdit.getLayoutParams();
                minLayoutParams.height = MyApplication.screenHeight - inputHeight - MyApplication.scaleHeight(600);
                contentEdit.setLayoutParams(minLayoutParams);

                // Re-shows the panel after back hid it, and marks faceShown so the next face
                // button press hides the keyboard.
                if (faceLayout.getVisibility() != View.VISIBLE) {
                    faceShown = true;
                    faceLayout.setVisibility(View.VISIBLE);
                    faceButton.setImageResource(R.drawable.biaoqing1080);
                }
            }
        });
        contentEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Tells a tap from a drag, so scrolling the text does not run the click listener
                // above.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        totalDeltaX = 0;
                        totalDeltaY = 0;
                        touchDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        final float x = event.getX();
                        final float y = event.getY();
                        final float deltaX = Math.abs(x - lastX);
                        final float deltaY = Math.abs(y - lastY);
                        // Absolute step sizes are summed, so moving 15 px down and 15 px back up
                        // totals 30.
                        totalDeltaX += deltaX;
                        totalDeltaY += deltaY;
                        lastX = x;
                        lastY = y;

                        break;
                    case MotionEvent.ACTION_UP:
                        long clickDuration = System.currentTimeMillis() - touchDownTime;

                        // A touch held over 200 ms that moved over 20 px in total on either axis
                        // counts as a drag. Returning true on ACTION_UP consumes it, so no click
                        // is performed. For example, 300 ms with 25 px of travel is consumed,
                        // while 150 ms with the same travel still clicks.
                        if ((clickDuration > 200) && (totalDeltaX > 20 || totalDeltaY > 20)) {
                            return true;
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        contentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            /*
             * 自动填写标题提示规则：
             * 1. 有换行时只取第一行，第一行超过30个字符则取前30个字符
             * 2. 若30个字符内有句号、感叹号或问号，取最靠前的标点之前的文字
             * 3. 否则最多取前30个字符
             */
            @Override
            public void afterTextChanged(Editable s) {
                // Rereads the whole content on every edit and rewrites the title hint, replacing
                // any restored draft hint.
                int maxLength = 30;
                String contentString = contentEdit.getText().toString();
                // 有换行取换行符之前文字
                String getTextBeforeNextLine = null;
                int enter = contentString.indexOf("\n");
                if (enter != -1) {
                    // A newline within the first 30 chars cuts there; a later newline cuts at 30.
                    // For example, a 40-char first line followed by a newline leaves its first 30
                    // chars. Without a newline the whole text goes on to the punctuation step.
                    getTextBeforeNextLine = (enter <= maxLength ? contentString.substring(0, enter) : contentString.substring(0, maxLength));
                    contentString = getTextBeforeNextLine;
                }

                // 按句末标点截取
                String getTextBeforeComma = null;
                int period, exclamation, question;

                // Only full-width 。！？ are searched, each at its first occurrence, and a position
                // of up to 30 is accepted.
                period = contentString.indexOf("。");
                exclamation = contentString.indexOf("！");
                question = contentString.indexOf("？");

                ArrayList<Integer> codeArrayList = new ArrayList<Integer>();

                if (period != -1 && period <= maxLength) {
                    codeArrayList.add(period);
                }
                if (exclamation != -1 && exclamation <= maxLength) {
                    codeArrayList.add(exclamation);
                }
                if (question != -1 && question <= maxLength) {
                    codeArrayList.add(question);
                }

                if (codeArrayList.size() > 0) {
                    // 取出值最小的元素
                    Collections.sort(codeArrayList);
                    getTextBeforeComma = contentString.substring(0, codeArrayList.get(0));
                    EmojiTextHelper.getInstance(CommentEditActivity.this).setEmojiHint(titleEdit, getTextBeforeComma);
                } else {
                    // Without a mark the hint is the text itself when it is at most 30 chars,
                    // otherwise its first 30; empty content gives an empty hint.
                    if (contentString.length() <= maxLength) {
                        EmojiTextHelper.getInstance(CommentEditActivity.this).setEmojiHint(titleEdit, contentString);
                    } else {
                        EmojiTextHelper.getInstance(CommentEditActivity.this).setEmojiHint(titleEdit, contentString.substring(0, maxLength));
                    }
                }

            }
        });

        titleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // publishComment and onPause treat this placeholder as no title; the next content
                // edit replaces it with a derived hint.
                if (s.length() == 0) {
                    // 输入为空时提示“一个好的帖子从当标题党做起~”
                    titleEdit.setHint("一个好的帖子从当标题党做起~");
                }
            }
        });

        contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Sends emoji-grid taps and the delete button to the content field.
                    focusedEditText = contentEdit;
                    faceGridAdapter.setEditText(contentEdit);

                    // An empty title switches auto-fill back on, so the next title focus copies
                    // the current hint in again.
                    if (titleEdit.getText().toString().equals("")) {
                        titleAuto = true;
                    }
                }
            }
        });

        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 如果还没有手动编辑标题，则自动填写进去
                    if (titleAuto) {
                        if (!titleEdit.getHint().toString().contains("一个好的帖子从当标题党做起~")) {
                            titleEdit.setText(titleEdit.getHint());
                        }
                    }
                    titleAuto = false;
                    focusedEditText = titleEdit;
                    faceGridAdapter.setEditText(titleEdit);
                }
            }
        });

        keyboardLayout.setOnkbdStateListener(new KeyboardLayout.onKybdsChangeListener() {

            @Override
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                    case -1:
                        if (inputMethodManager != null) {
                            inputMethodManager.isActive();
                        }
                        break;
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the panel is visible, back hides it, grows content to screenHeight minus
        // scaleHeight(450) and consumes the key. Otherwise the activity finishes and the key still
        // reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (faceLayout.getVisibility() == View.VISIBLE) {
                faceLayout.setVisibility(View.GONE);
                LinearLayout.LayoutParams minLayoutParams = (LinearLayout.LayoutParams)contentEdit.getLayoutParams();
                minLayoutParams.height = MyApplication.screenHeight - MyApplication.scaleHeight(450);
                contentEdit.setLayoutParams(minLayoutParams);
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 暂存标题和内容
        if (!TextUtils.isEmpty(titleEdit.getText().toString())) {
            MyApplication.tmpTitle = titleEdit.getText().toString();
        } else {
            if (!TextUtils.isEmpty(titleEdit.getHint().toString())
                && !titleEdit.getHint().toString().contains("一个好的帖子从当标题党做起")) {
                MyApplication.tmpTitle = titleEdit.getHint().toString();
            }
        }

        // The content draft is always overwritten, with an empty string when the field is empty.
        if (!TextUtils.isEmpty(contentEdit.getText().toString())) {
            MyApplication.tmpContent = contentEdit.getText().toString();
        } else {
            MyApplication.tmpContent = "";
        }
    }

    /**
     * Returns -1 when the field has no selection; deleteLastEmoji clamps that to 0.
     */
    private int getSelectionIndex(EditText edit) {
        return edit.getSelectionStart();
    }

    /** 删除一个表情 */
    private void deleteLastEmoji(EditText edit) {
        // Empty text, or a cursor at position 0, deletes nothing.
        String textStr = edit.getText().toString();
        if (TextUtils.isEmpty(textStr)) {
            return;
        }
        // For example, "hi[smile]" with the cursor at 9 gives a span of 7, so indices 2 to 9 are
        // deleted. A plain character before the cursor gives 0, and one char is removed.
        int textLength = emojiLengthAtEnd(textStr.substring(0, Math.max(getSelectionIndex(edit), 0)));
        // textLength is measured on the text before the cursor, where the deleted span ends.
        if (getSelectionIndex(edit) > 0) {
            if (textLength == 0) {
                edit.getText().delete(getSelectionIndex(edit) - 1, getSelectionIndex(edit));
            } else {
                edit.getText().delete(getSelectionIndex(edit) - textLength, getSelectionIndex(edit));
            }
        }

    }

    // 初始化表情面板
    private void initFaceGrids() {
        // Each page gets its own inflated grid, a fresh adapter binding "faceId" to the image
        // view, and a matching dot, so pageViews and pointImages stay index-aligned with
        // facePages.
        for (int i = 0; i < facePages.size(); i++) {
            View oneView = LayoutInflater.from(this).inflate(R.layout.gridview_pager, null);
            GridView gridView = (GridView)oneView.findViewById(R.id.gridView);
            faceGridAdapter = new FaceGridAdapter(this, facePages.get(i), R.layout.grid_item, new String[] {
                "faceId"
            }, new int[] {
                R.id.gridImageView
            }, true);
            gridView.setAdapter(faceGridAdapter);

            pageViews.add(oneView);
            pagerAdapter.notifyDataSetChanged();

            View v = LayoutInflater.from(this).inflate(R.layout.point_image_layout, null);
            ImageView pointImageView = (ImageView)v.findViewById(R.id.pointImageView);

            // Dots start with no selected background; one is highlighted only after a page change
            // or after the face button resets to page 0.
            pointImageView.setImageResource(R.drawable.recent_updates_spot_normal);
            pointLayout.addView(v);
            pointImages.add(pointImageView); // 添加该点到数组，以便于改变点
        }

    }

    /**
     * Resets every dot's background to normal, then highlights the dot at position, which must be
     * a valid index into pointImages.
     */
    private void selectPointDot(final int position) {
        for (int i = 0; i < pointImages.size(); i++) {
            pointImages.get(i).setBackgroundResource(R.drawable.recent_updates_spot_normal);

        }
        pointImages.get(position).setBackgroundResource(R.drawable.recent_updates_spot_selected);
    }

    /**
     * 根据传来的文字，计算结尾表情的长度。若结尾不是表情，返回0
     */
    private int emojiLengthAtEnd(String oneResult) {
        // 反转后的表情：以]开头、以[结尾、中间不含[
        Pattern hopPatternTemp = Pattern.compile("\\][^\\[]+\\[", Pattern.CASE_INSENSITIVE);
        // Reversing turns a trailing "[name]" into a leading "]eman[", so the pattern can be
        // matched from the front; the length of the first match found is returned.
        String temp = reverse(oneResult);
        // Text not ending in "]" gives 0, so the caller deletes a single char.
        if (temp.startsWith("]")) {
            Matcher m = hopPatternTemp.matcher(temp);
            // 找到了，表示该字符串以表情结尾
            if (m.find()) {
                return m.group().length();
            } else {
                return 0;
            }
        }

        return 0;

    }

    /**
     * 反转字符串
     */
    private String reverse(String str) {

        char[] array = str.toCharArray();

        int midIndex;
        // Swaps mirrored pairs up to the midpoint. For "abcde" midIndex is 2, so 0↔4 and 1↔3 are
        // swapped while the middle char stays.
        midIndex = array.length >> 1;
        char temp;
        int end = array.length - 1;

        for (int front = 0; front < midIndex; front++) {
            temp = array[front];
            array[front] = array[end - front];
            array[end - front] = temp;
        }

        return new String(array);
    }

    /**
     * 隐藏系统键盘
     */
    public void hideKeyboard(Context context) {
        // Hides only when the IME is active and some view has focus, using that view's window
        // token.
        Activity activity = (Activity)context;
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() && activity.getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * 显示系统键盘
     */
    public void showKeyboard(Context context) {
        Activity activity = (Activity)context;
        if (activity != null) {
            // Shrinks content to leave room for the keyboard before asking the IME to show.
            LinearLayout.LayoutParams minLayoutParams = (LinearLayout.LayoutParams)contentEdit.getLayoutParams();
            minLayoutParams.height = MyApplication.screenHeight - inputHeight - MyApplication.scaleHeight(600);
            contentEdit.setLayoutParams(minLayoutParams);

            InputMethodManager m = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            m.showSoftInputFromInputMethod(activity.getCurrentFocus().getWindowToken(), 0);
            // showSoftInput opens the keyboard for the focused view and keeps it open if shown.
            m.showSoftInput(activity.getCurrentFocus(), 0);
        }
    }

    /**
     * Callback for a saved comment; publishComment calls it before finishing, when listener is
     * set.
     */
    public interface OnCommentSavedListener {
        public void onCommentSaved(CommentBean comment);
    }

}
