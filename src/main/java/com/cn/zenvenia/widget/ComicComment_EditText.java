/*
 * Serves two separate roles. An instance built from a layout inflates an EditText with a send
 * label, enables the label only while there is text, and passes the trimmed text to the
 * OnTextSendListener. The static assistActivity instead builds a throwaway instance that registers
 * a global-layout listener on the activity's content child. That listener resets the child's
 * height whenever the visible window height changes, using fixed offsets chosen by whether the
 * device shows a navigation bar.
 */
package com.cn.zenvenia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.utilities.Trace;
import com.cn.zenvenia.R;

import java.lang.reflect.Method;

/**
 * @描述:漫画评论EditText
 */
public class ComicComment_EditText extends LinearLayout implements View.OnClickListener, TextWatcher
{

    /**
     * Static, so one value is shared by every instance; assistActivity sets it right after adding
     * the listener, and each later layout pass reads it.
     */
    static boolean haveNavig = false;
    private ImageView ComicEditorEmoImg;
    private TextView ComicEditorSendLabel;
    private EditText ComicEdt;
    private OnTextSendListener listener;
    private InputMethodManager inputMethodManager;
    private Context context;
    /**
     * Starts true and becomes false only in hiddenZan; it gates the visibility updates in
     * onTextChanged.
     */
    private boolean flag = true;

    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with any nonzero visible height always resizes the
     * child.
     */
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    /**
     * The created instance is not stored; it stays reachable only through the layout listener it
     * registers on the content child.
     */
    public static void assistActivity(Activity activity, Context context) {
        new ComicComment_EditText(activity, context);
        haveNavig = checkDeviceHasNavigationBar(activity);
    }

    private ComicComment_EditText(Activity activity, Context context) {
        super(context);
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // The activity's content view must already be set: with no child, getChildAt returns null
        // and the next line throws.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // These are the child's own layout params, so the height assignments below change the
        // child directly once requestLayout runs.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            // Example: root height 1920 and visible height 1000 give a difference of 920, above
            // 1920/4 = 480, so the keyboard case sets 1820 with a navigation bar or 1870 without.
            // Visible height 1800 gives a difference of 120, so the height becomes 1850 or 1882.
            // The offsets are raw pixels.
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                if (haveNavig) {
                    Log.i("sss", "fff");
                    frameLayoutParams.height = usableHeightSansKeyboard - 100;
                } else {
                    Log.i("sss", "fff111");
                    frameLayoutParams.height = usableHeightSansKeyboard - 50;
                }
            } else {
                if (haveNavig) {
                    frameLayoutParams.height = usableHeightSansKeyboard - 70;
                } else {
                    frameLayoutParams.height = usableHeightSansKeyboard - 38;
                }
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // Height of the visible window frame, which leaves out the area covered by a shown
        // keyboard.
        return (r.bottom - r.top);
    }

    public ComicComment_EditText(Context context)
    {
        super(context);
        initializeView(context);
    }

    public ComicComment_EditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initializeView(context);
    }

    public ComicComment_EditText(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initializeView(context);
    }

    public interface OnTextSendListener
    {
        void onTextSend(String text);
        void onZanClick(ImageView zanImg);
    }

    public void setOnTextSendListener(OnTextSendListener listener)
    {
        this.listener = listener;
    }

    private void initializeView(Context context)
    {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.widget_comiccomment_editor_view, this);
        ComicEditorEmoImg = (ImageView) findViewById(R.id.ComicEditorEmoImg);
        ComicEditorSendLabel = (TextView) findViewById(R.id.ComicEditorSendLabel);
        // The send label starts disabled and is switched on by onTextChanged once any text exists.
        ComicEditorSendLabel.setEnabled(false);
        ComicEditorSendLabel.setOnClickListener(this);
        ComicEditorEmoImg.setOnClickListener(this);
        ComicEdt = (EditText) findViewById(R.id.ComicEdt);
        ComicEdt.addTextChangedListener(this);
        inputMethodManager = (InputMethodManager) ComicEdt.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        ComicEditorEmoImg.setVisibility(View.GONE);
        ComicEditorSendLabel.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ComicEditorSendLabel:
                // The text is trimmed before sending: "  hi " is sent as "hi", and whitespace-only
                // input enables the label but sends an empty string.
                if (ComicEditorSendLabel.isEnabled() && listener != null)
                {
                    listener.onTextSend(ComicEdt.getText().toString().trim());
                }
                break;
            case R.id.mTalkEditorEmoImg:
                if (listener != null)
                {
                    listener.onZanClick(ComicEditorEmoImg);
                }
                break;
        }
    }

    public void hiddenZan()
    {
        flag = false;
        ComicEditorEmoImg.setVisibility(View.GONE);
        ComicEditorSendLabel.setVisibility(View.VISIBLE);
    }

    public void setTalkEditorImgSelected(boolean isSelected)
    {
        Trace.d(new StringBuilder(String.valueOf(isSelected)).toString());
        ComicEditorEmoImg.setSelected(isSelected);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // TextUtils.isEmpty is true for null or zero length, so a single space still counts as
        // text.
        if (TextUtils.isEmpty(s))
        {
            ComicEditorSendLabel.setEnabled(false);
            if (flag)
            {
                ComicEditorEmoImg.setVisibility(View.GONE);
                ComicEditorSendLabel.setVisibility(View.VISIBLE);
            }
        } else
        {
            ComicEditorSendLabel.setEnabled(true);
            if (flag)
            {
                ComicEditorEmoImg.setVisibility(View.GONE);
                ComicEditorSendLabel.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    public void showSoftInput()
    {
        ComicEdt.requestFocus();
        inputMethodManager.showSoftInput(ComicEdt, 0);
    }

    public void showTalkEditSoftInput()
    {
        this.setVisibility(View.VISIBLE);
        ComicEdt.requestFocus();
        inputMethodManager.showSoftInput(ComicEdt, 0);
    }

    public void hideInputSoft()
    {
        // The whole bar is hidden first; the keyboard is dismissed only while the input method
        // manager reports it is active.
        this.setVisibility(View.GONE);
        if (inputMethodManager.isActive())
        {
            inputMethodManager.hideSoftInputFromWindow(ComicEdt.getWindowToken(), 0);
        }
    }

    public void setHintText(String text)
    {
        ComicEdt.setHint(text);
    }

    public void setText(String text)
    {
        ComicEdt.setText(text);
    }

    public String getText()
    {
        return ComicEdt.getText().toString();
    }

    private static boolean checkDeviceHasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // Looks up the framework boolean by name; an id of 0 means it is absent and leaves the
        // result false.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The system property is read through reflection: "1" forces no navigation bar, "0"
            // forces one, and any other value keeps the resource result. Any reflection failure is
            // swallowed and also keeps the resource result.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {

        }
        return hasNavigationBar;

    }
}
