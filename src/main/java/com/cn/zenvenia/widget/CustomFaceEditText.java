/*
 * The view inflates its layout into itself and sends the face button, text box, praise and send
 * taps, plus those on an optional outer layout, to one onClick. The face panel is a ViewPager with
 * one grid page per group from CustomFaceUtils.getFacePages, and a row of dots follows the current
 * page. The face button switches between that panel and the soft keyboard, swapping its icon.
 * Tapping the text box closes the panel, and so do a tap on the outer layout and
 * hideSoftInputAndGone. Text set into the box is parsed so that face codes draw as images.
 */
package com.cn.zenvenia.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.FaceGridAdapter;
import com.cn.zenvenia.adapter.FacePagerAdapter;
import com.cn.zenvenia.utils.CustomFaceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The comment input bar: face button, text box, praise button and send button, with the face panel
 * under it. Send and praise taps go to the OnCustomFaceEditTextLitener.
 */
public class CustomFaceEditText extends LinearLayout implements View.OnClickListener {

    /**
     * Public, so screens can reach the face button and panel directly; onClick also changes their
     * icon and visibility.
     */
    public ImageView mFaceButton;
    public View faceLayout;

    private EditText mEditText;
    private ImageView mPraiseButton;
    private TextView mCommentButton, mPraiseText;
    private ViewPager mFacePager;
    private LinearLayout mPointLayout;
    /**
     * One dot per face page, in page order; index i matches pager position i.
     */
    private final List<ImageView> pointImages = new ArrayList<ImageView>();
    /**
     * One adapter per page's grid, kept in page order alongside the dots.
     */
    private final List<FaceGridAdapter> gridAdapters = new ArrayList<FaceGridAdapter>();

    /**
     * Optional outer layout whose taps land in onClick; null until setKeyboardLayout is called.
     */
    private KeyboardLayout keyboardLayout;
    private OnCustomFaceEditTextLitener listener;
    /**
     * May be null when the service is missing, so every use checks it.
     */
    private InputMethodManager imm;

    public CustomFaceEditText(Context context) {
        super(context);
        init();
    }

    public CustomFaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /** Builds the bar and its face panel; a second call leaves the bar as it is. */
    public void init() {
        // Both constructors call init, and init is public; this check makes later calls return
        // before the layout is inflated a second time.
        if (mEditText != null) {
            return;
        }
        setOrientation(VERTICAL);
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // attachToRoot true puts the layout's views inside this LinearLayout, so the findViewById
        // calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_face_edittext, this, true);
        mFaceButton = (ImageView) findViewById(R.id.mFace);
        mEditText = (EditText) findViewById(R.id.mEditTextView);
        mPraiseButton = (ImageView) findViewById(R.id.mPraiseBtn);
        mCommentButton = (TextView) findViewById(R.id.mCommentBtn);
        mPraiseText = (TextView) findViewById(R.id.mPraiseText);
        faceLayout = findViewById(R.id.faceLayout);
        mFacePager = (ViewPager) findViewById(R.id.mViewPager);
        mPointLayout = (LinearLayout) findViewById(R.id.llayout_point);
        mFaceButton.setOnClickListener(this);
        mPraiseButton.setOnClickListener(this);
        mCommentButton.setOnClickListener(this);
        // A tap on the text box itself closes the face panel (see onClick).
        mEditText.setOnClickListener(this);
        initFacePanel();
    }

    private void initFacePanel() {
        List<View> pageViews = new ArrayList<View>();
        final FacePagerAdapter pagerAdapter = new FacePagerAdapter(pageViews);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With 30 faces and PAGE_SIZE 12 this makes three pages of 12, 12 and 6 faces, so three
        // grids and three dots.
        for (ArrayList<HashMap<String, Object>> page : CustomFaceUtils.getInstance(getContext()).getFacePages()) {
            View oneView = inflater.inflate(R.layout.gridview_pager, null);
            GridView gridView = (GridView) oneView.findViewById(R.id.gridView);
            FaceGridAdapter adapter = new FaceGridAdapter(getContext(), page, R.layout.grid_item,
                    new String[] { "faceId" }, new int[] { R.id.gridImageView }, true);
            adapter.setEditText(mEditText);
            gridView.setAdapter(adapter);
            gridAdapters.add(adapter);
            pageViews.add(oneView);

            View v = inflater.inflate(R.layout.point_image_layout, null);
            ImageView point = (ImageView) v.findViewById(R.id.pointImageView);
            point.setImageResource(R.drawable.recent_updates_spot_normal);
            // point_image_layout is inflated for each dot and added whole; only its inner
            // ImageView is kept.
            mPointLayout.addView(v);
            pointImages.add(point);
        }
        mFacePager.setAdapter(pagerAdapter);
        mFacePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectPoint(position);
            }
        });
        // The first dot starts marked, matching the pager's starting position.
        selectPoint(0);
    }

    private void selectPoint(int position) {
        for (int i = 0; i < pointImages.size(); i++) {
            // Only the dot at position shows as selected; a position outside the list leaves them
            // all normal.
            pointImages.get(i).setImageResource(i == position ? R.drawable.recent_updates_spot_selected
                    : R.drawable.recent_updates_spot_normal);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mFace) {
            // 切换键盘与表情面板
            if (faceLayout.getVisibility() == View.VISIBLE) {
                faceLayout.setVisibility(View.GONE);
                mFaceButton.setImageResource(R.drawable.biaoqing1080);
                // Closing the panel hands input back to the keyboard.
                showSoftInput();
            } else {
                hideKeyboard();
                // The panel always opens on its first page, not on the page where it was last
                // left.
                mFacePager.setCurrentItem(0);
                faceLayout.setVisibility(View.VISIBLE);
                mFaceButton.setImageResource(R.drawable.jianpan);
            }
        } else if (id == R.id.mEditTextView) {
            // Tapping the text box brings the keyboard up on its own, so only the panel is closed
            // here.
            if (faceLayout.getVisibility() == View.VISIBLE) {
                faceLayout.setVisibility(View.GONE);
                mFaceButton.setImageResource(R.drawable.biaoqing1080);
            }
        } else if (id == R.id.mPraiseBtn) {
            if (listener != null) {
                listener.onPraise(mPraiseButton);
            }
        } else if (id == R.id.mCommentBtn) {
            String text = getText();
            // Blank input such as "   " is not sent; the text passed on keeps its spaces,
            // untrimmed.
            if (listener != null && text.trim().length() > 0) {
                listener.onComment(mCommentButton, text);
            }
        } else if (v == keyboardLayout) {
            // A tap beside the bar closes the keyboard and the face panel.
            hideKeyboard();
            faceLayout.setVisibility(View.GONE);
            mFaceButton.setImageResource(R.drawable.biaoqing1080);
        }
    }

    /** The screen's root layout; a tap on its free space closes the keyboard and the face panel. */
    public void setKeyboardLayout(KeyboardLayout keyboardLayout) {
        this.keyboardLayout = keyboardLayout;
        if (keyboardLayout != null) {
            keyboardLayout.setOnClickListener(this);
        }
    }

    public void setOnCustomFaceEditTextLitener(OnCustomFaceEditTextLitener listener) {
        this.listener = listener;
    }

    public void hiddenPraiseBtn() {
        mPraiseButton.setVisibility(View.GONE);
        mPraiseText.setVisibility(View.GONE);
    }

    public void setPraiseBtnSelected(boolean selected) {
        mPraiseButton.setSelected(selected);
        // The image follows the selected state, red when praised.
        mPraiseButton.setImageResource(selected ? R.drawable.btn_praise_red : R.drawable.btn_praise);
    }

    public String getText() {
        // Drawn faces are ImageSpans over their code characters, so the string holds the codes as
        // typed, e.g. "好[赞]".
        return mEditText.getText().toString();
    }

    public void setText(String text) {
        // Face codes become images sized from the box's text size, and the cursor moves to the
        // end.
        mEditText.setText(CustomFaceUtils.getInstance(getContext()).parseString(text, mEditText.getTextSize()));
        mEditText.setSelection(mEditText.getText().length());
    }

    public void setHintText(String hint) {
        // The hint is set as plain text, so face codes in it are not drawn.
        mEditText.setHint(hint);
    }

    public void showSoftInput() {
        mEditText.requestFocus();
        if (imm != null) {
            // Focus is requested first so the keyboard attaches to this box; SHOW_IMPLICIT asks
            // for the keyboard without forcing it.
            imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideSoftInput() {
        hideKeyboard();
    }

    /** Shows the bar and opens the keyboard on it. */
    public void showSoftInputAndVisible() {
        setVisibility(View.VISIBLE);
        showSoftInput();
    }

    /** Closes the keyboard and the face panel and hides the bar. */
    public void hideSoftInputAndGone() {
        hideKeyboard();
        faceLayout.setVisibility(View.GONE);
        mFaceButton.setImageResource(R.drawable.biaoqing1080);
        setVisibility(View.GONE);
    }

    private void hideKeyboard() {
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
        // Focus is dropped as well, so showSoftInput's requestFocus is needed before the box takes
        // input again.
        mEditText.clearFocus();
    }

    public void setFaceText(TextView textView, String text) {
        CustomFaceUtils.getInstance(getContext()).setFaceText(textView, text);
    }

    public SpannableString parseString(String text) {
        // With no view to size from, CustomFaceUtils uses 15 scaled px: at scaledDensity 3 that is
        // 45 * 1.3 = 58.5, truncated to 58 px.
        return CustomFaceUtils.getInstance(getContext()).parseString(text);
    }

    /**
     * Callbacks for the send and praise taps; each receives the tapped view, and onComment also
     * receives the box's non-blank text.
     */
    public interface OnCustomFaceEditTextLitener {
        void onComment(TextView mCommentBtn, String content);

        void onPraise(ImageView mPraiseBtn);
    }
}
