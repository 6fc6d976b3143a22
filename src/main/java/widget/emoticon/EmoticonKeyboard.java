/*
 * A bottom input bar that combines a text field, a paged emoticon panel with set tabs and page
 * dots, an image attachment grid, and like and comment buttons, and it places one content view
 * above itself. The constructor inflates the layout, reads the image_enable, keybord_visiible and
 * type attributes, sizes the bottom panel from a stored soft-keyboard height, and loads four
 * emoticon sets into one flat page list. A global layout listener measures the soft keyboard and
 * moves the bottom panel between three states: INVISIBLE while the soft keyboard is up, VISIBLE
 * while the emoticon or image panel shows, and GONE when both are closed. Pager selection maps the
 * flat page index back to its set to update the dots and the set bar. Like and comment taps go to
 * an EmoticonActionListener together with the text and the chosen image paths.
 */
package widget.emoticon;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.zenvenia.R;
import com.cn.daltelor.core.AppManager;
import com.github.mzule.activityrouter.router.Routers;
import com.permissions.rx.PermissionRequester;
import com.sackcentury.shinebuttonlib.ShineButton;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import model.Image;
import model.emoction.Emoticon;
import model.emoction.EmoticonPage;
import model.emoction.EmoticonPageSet;

import utils.DensityUtils;
import utils.FileUtils2;
import utils.ImageLoadTask;
import utils.KeyboardUtils;
import utils.PrefsUtils;
import utils.ScreenUtils;
import utils.emoticon.EmoticonSetLoader;

/**
 * 表情键盘
 */
public class EmoticonKeyboard extends RelativeLayout implements View.OnClickListener {

    //context
    private Context context;


    private LayoutInflater inflater;//layout填充器

    /** 输入框布局、分割线 */
    private LinearLayout inputLayout;
    private View divider;

    /** 表情、图片布局 */
    private RelativeLayout keyboardPanel, emoticonPanel;

    /** 底部图片布局、点赞布局 */
    private RelativeLayout imagePanel, likeLayout;

    /** 图片列表、表情集列表 */
    private RecyclerView imageRecycler, barRecycler;

    /** 底部Indicator，控制表情所在页 */
    private LinearLayout indicatorLayout;


    public EditText inputEdit;
    private ImageView emoticonBtn, addPicBtn, deleteBtn,commentBtn;
    private ShineButton likeBtn;

    /** 底部图片个数、点赞数量*/
    private TextView imageCountText, likeCountText, commentText, emoticonText;

    /** 表情切换页面 */
    private ViewPager emoticonViewPager;

    /** 表情适配器、表情集列表适配器、图片显示列表适配器 */
    private EmoticonPagerAdapter pagerAdapter;
    private EmoticonBarAdapter pageSetAdapter;
    private ImageListAdapter imageAdapter;


    /**键盘监听事件*/
    private List<KeyboardStateListener> keyboardListeners;

    /**
     * The same two drawables are shared by every dot view; a dot is selected or unselected only by
     * which of the two it currently shows.
     */
    private Drawable indicatorNormal, indicatorSelected;
    /**
     * Flat pager index of the previously selected page. onPageSelected updates it only after
     * onPageChanged returns, so during onPageChanged it still holds the old page.
     */
    private int currentPage;
    /**
     * The host Activity's window, whose soft input mode switches from resize to pan after the
     * keyboard first appears.
     */
    private Window window;

    /**键盘是显示*/
    private boolean keyboardShown = false;

    /**
     * Stays true until the first keyboard show, so the switch to pan mode happens once.
     */
    private boolean firstShow = true;

    /** 表情集页面Indicator的监听 */
    private PageIndicatorListener indicatorListener;

    /**
     * Sets in the same order as their pages appear in pages. indexOfPageSet and onPageChanged rely
     * on this order when they sum page counts.
     */
    private List<EmoticonPageSet> pageSets;
    private List<ImageView> indicatorViews;
    /**
     * All pages of all sets, concatenated in set order; a pager position is an index into this
     * list.
     */
    private List<EmoticonPage> pages;
    /**
     * Pixel height of the bottom panel. It is -1 until a keyboard height has been measured and
     * stored under the "keyboardSize" preference.
     */
    private int keyboardSize;


    /**
     * 表情、图片布局是否可见
     */
    private boolean imageEnabled = true;//默认图片是可见的
    private boolean keyboardVisible = true;//默认输入框是可见
    private boolean postDetail=false;  //是否是帖子详情页的编辑

    private int likeCount =0;   //点赞数量
    /**
     * Display mode from the type attribute: 0 and 1 show a like button with different shapes, 2
     * (the default) shows only the comment button.
     */
    private int type; //控制控件显示的模式



    //添加的图片
    private ArrayList<String> selectedImages;


    public EmoticonKeyboard(Context context) {
        this(context,null);
    }

    public EmoticonKeyboard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }


    public EmoticonKeyboard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context =context;
        initView(context,attrs);
    }


    private void initView(Context context,@Nullable AttributeSet attrs){

        // The context is cast to Activity, so building this view with any other kind of context
        // throws ClassCastException.
        window = ((Activity)this.context).getWindow();
        // Starts in adjust-resize with the keyboard hidden; onKeyboardShow switches to adjust-pan
        // on the first show.
        setSoftModeResize(window);


        TypedArray typedArray =context.obtainStyledAttributes(attrs,R.styleable.EmoticonKeyboard);
        try {
            // 图片列表是否可见
             imageEnabled =typedArray.getBoolean(R.styleable.EmoticonKeyboard_image_enable, true);
             keyboardVisible =typedArray.getBoolean(R.styleable.EmoticonKeyboard_keybord_visiible, true);
             type = typedArray.getInt(R.styleable.EmoticonKeyboard_type, 2);
        }finally {
            typedArray.recycle();
        }



        inflater =(LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated content right away, inside the
        // constructor, so it reaches the overridden addView before any children declared around
        // this view in XML.
        inflater.inflate(R.layout.emoticom_keyboard, this);

        // init view
        inputLayout = (LinearLayout) findViewById(R.id.input_layout);
        divider = findViewById(R.id.line);
        keyboardPanel = (RelativeLayout) findViewById(R.id.mKeyboardLayout);
        emoticonPanel = (RelativeLayout) findViewById(R.id.mEmoticonLayout);
        imagePanel = (RelativeLayout) findViewById(R.id.mImageLayout);
        indicatorLayout = (LinearLayout) findViewById(R.id.mIndicator);
        imageRecycler = (RecyclerView) findViewById(R.id.mImageRecycler);
        barRecycler = (RecyclerView) findViewById(R.id.mBarRecycler);
        inputEdit = (EditText) findViewById(R.id.mInputEdit);
        emoticonViewPager = (ViewPager) findViewById(R.id.mEmoticonViewPager);
        emoticonBtn = (ImageView) findViewById(R.id.mEmoticonBtn);
        addPicBtn = (ImageView) findViewById(R.id.mAddPicBtn);
        deleteBtn = (ImageView) findViewById(R.id.mDeleteEmoticon);
        likeBtn = (ShineButton) findViewById(R.id.mLikeBtn);
        commentBtn = (ImageView) findViewById(R.id.mCommentBtn);
        commentText = (TextView) findViewById(R.id.mCommentText);
        emoticonText = (TextView) findViewById(R.id.mEmoticonText);
        imageCountText = (TextView) findViewById(R.id.mImageCount);
        likeCountText = (TextView) findViewById(R.id.tv_count);
        likeLayout = (RelativeLayout) findViewById(R.id.rl_like);

        // The like count stays hidden until setPostDetail or setLikeCount shows it.
        likeCountText.setVisibility(View.GONE);

        //初始化集合
        pageSets = new ArrayList<>();
        indicatorViews = new ArrayList<>();
        pages = new ArrayList<>();
        selectedImages = new ArrayList<>();

        // imageAdapter is created only here, and addImages and clearContent call it, so those two
        // depend on the image grid being enabled.
        if (imageEnabled) {
            initImageGrid();
        }


        if(!keyboardVisible){
            divider.setVisibility(View.GONE);
            inputLayout.setVisibility(View.GONE);
        }


        imagePanel.setVisibility(imageEnabled ? VISIBLE : GONE);

        // Picks the trailing button from type: modes 0 and 1 show the like button with the
        // R.raw.heart or R.raw.like shape, and mode 2 shows the comment button instead.
        switch (type){
            case 0:
                setCommentButtonVisibility(View.GONE);
                likeBtn.setVisibility(View.VISIBLE);
                likeBtn.setShapeResource(R.raw.heart);
                break;
            case 1:
                setCommentButtonVisibility(View.GONE);
                likeBtn.setVisibility(View.VISIBLE);
                likeBtn.setShapeResource(R.raw.like);
                break;
            case 2:
                setCommentButtonVisibility(View.VISIBLE);
                likeBtn.setVisibility(View.GONE);
                break;

            default:
                break;
        }

        keyboardSize = (int) PrefsUtils.getValue(this.context, "keyboardSize", -1);
        ViewGroup.LayoutParams params = keyboardPanel.getLayoutParams();
        // With no stored height, the panel takes 3/7 of the screen; for a 1920 px screen that is
        // 1920*3/7 = 822 px after integer division.
        if (keyboardSize < 0) {
            params.height = ScreenUtils.getScreenHeight() * 3 / 7;
        } else {
            params.height = keyboardSize;
        }
        keyboardPanel.setLayoutParams(params);
        // GONE is the collapsed state, in which neither the soft keyboard nor a panel is open.
        keyboardPanel.setVisibility(View.GONE);

        imageCountText.setVisibility(GONE);

        //监听键盘显示与隐藏
        getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener());


        emoticonBtn.setOnClickListener(this);
        addPicBtn.setOnClickListener(this);
        commentBtn.setOnClickListener(this);
        likeBtn.setOnClickListener(this);
        likeCountText.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        initInputListeners();

        indicatorNormal = ContextCompat.getDrawable(this.context, R.drawable.shape_emoji_indicator_normal);
        indicatorSelected = ContextCompat.getDrawable(this.context, R.drawable.shape_emoji_indicator_selected);
        pagerAdapter = new EmoticonPagerAdapter();
        emoticonViewPager.setAdapter(pagerAdapter);

        emoticonViewPager.addOnPageChangeListener(new PageChangeListener());
        barRecycler.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
        // The adapter receives the pageSets list, which is still empty here; initPageSets fills it
        // later and then notifies the adapter.
        pageSetAdapter = new EmoticonBarAdapter(this.context, pageSets);

        barRecycler.setAdapter(pageSetAdapter);
        pageSetAdapter.setItemClickListener(new EmoticonBarAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping a set tab jumps the pager to that set's first flat page, which in turn
                // fires onPageSelected and updates the dots.
                setCurrentPageSet(pageSets.get(position));
            }
        });

        // Must run after both adapters exist, because it notifies both of them.
        initPageSets();
    }

    /**
     *初始化图片适配器
     */
    private void initImageGrid() {
        imageRecycler.setLayoutManager(new GridLayoutManager(this.context, 3));
        // A trailing null entry acts as the "add" cell. Every insert goes before it, so it always
        // stays last, and code that slices the list drops the final element to leave only real
        // paths.
        selectedImages.add(null);
        imageAdapter = new ImageListAdapter(this.context, selectedImages);
        imageRecycler.setAdapter(imageAdapter);
        imageAdapter.setCallback(new ImageListAdapter.Callback() {
            @Override
            public void onItemClick(View view, final int position) {

                // An empty entry can only be the add cell, so this branch opens the source picker
                // instead of a preview.
                if (TextUtils.isEmpty(selectedImages.get(position))) {
                    // The size includes the add cell, so a size of 10 means nine images are
                    // already attached and the picker is refused.
                    if (selectedImages.size() > 9){
                        Toast.makeText(context, context.getString(R.string.image_picker_has_nine), Toast.LENGTH_SHORT).show();
                    } else {

                        new MaterialDialog.Builder(context).title(R.string.title_select_image).items(R.array.pick_photo_menu).itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {

                                // Item 1 is the camera and item 0 is the gallery picker, in the
                                // order of R.array.pick_photo_menu.
                                switch (which) {
                                    case 1:
                                        new PermissionRequester((Activity)context).request(new String[]{Manifest.permission.CAMERA})
                                                .subscribe(new Consumer<Boolean>() {
                                                    public void accept(Boolean aBoolean) {
                                                        onPermissionResult(aBoolean);
                                                    }

                                                    public void onPermissionResult(Boolean aBoolean) {
                                                        if (aBoolean) {
                                                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                            // Every capture writes to the same file name in the
                                                            // image directory, so each new photo replaces the
                                                            // previous one.
                                                            File tempFile = new File(FileUtils2.getImageDir(), "tempEmoticonImage.png");
                                                            Uri uri;
                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                                uri = FileProvider.getUriForFile(context, "com.cn.zenvenia.provider", tempFile);
                                                            } else {
                                                                uri = Uri.fromFile(tempFile);
                                                            }

                                                            // The camera result comes back to the host Activity
                                                            // with request code 1, and the gallery picker uses
                                                            // request code 2.
                                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                                            ((Activity)context).startActivityForResult(intent, 1);
                                                        } else {
                                                            Toast.makeText(context, context.getString(R.string.text_has_no_permission), Toast.LENGTH_SHORT).show();
                                                        }
                                                    }
                                                }, new Consumer<Throwable>() {
                                                    public void accept(Throwable throwable) {
                                                        onPermissionError(throwable);
                                                    }

                                                    // Errors from the permission request are swallowed,
                                                    // so no message is shown to the user.
                                                    public void onPermissionError(Throwable throwable) {
                                                    }
                                                });

                                        break;
                                    case 0:
                                        ArrayList<String> selected = new ArrayList<>();
                                        // subList(0, size - 1) leaves out the add cell. The copy
                                        // passes the paths already chosen on to the picker.
                                        selected.addAll(selectedImages.subList(0, selectedImages.size() - 1));
                                        Intent intent = Routers.resolve(context, "zenvenia://image/picker");
                                        intent.putStringArrayListExtra("selectedImages", selected);
                                        ((Activity)context).startActivityForResult(intent, 2);
                                        break;

                                }

                            }
                        }).negativeText(R.string.cancle).show();
                    }
                } else{ //点击图片列表中图片 跳转详情
                    // Builds the path list without the add cell. Because that cell is last, the
                    // clicked position indexes the same image in this list as in selectedImages.
                    ArrayList<String> selected = new ArrayList<>();
                    selected.addAll(selectedImages.subList(0, selectedImages.size() - 1));
                    // Image objects are built off the main thread, and the detail screen opens
                    // only when they are ready, starting at the tapped image.
                    new ImageLoadTask(new ImageLoadTask.OnImagesLoadedListener() {
                        public void onImagesLoaded(ArrayList<Image> images) {
                            Intent intent = Routers.resolve(context, "zenvenia://community/imagedetail");
                            intent.putExtra("images", images);
                            intent.putExtra("clickPosition", position);
                            context.startActivity(intent);
                        }
                    }).execute(selected.toArray(new String[selected.size()]));
                }
            }

            @Override
            public void onDelete(int position) {
                // Removes the path and animates its cell away, then updateImageButtons recounts
                // the images and picks the like or comment button.
                selectedImages.remove(position);
                imageAdapter.notifyItemRemoved(position);
                updateImageButtons();

            }
        });
    }

    // With only the add slot left, the like button shows unless text is present or the mode is
    // comment only; with images, the comment button and their count show.
    private void updateImageButtons() {
        if (selectedImages.size() == 1) {
            boolean likeMode = type != 2 && TextUtils.isEmpty(inputEdit.getText());
            commentBtn.setEnabled(!likeMode);
            setCommentButtonVisibility(likeMode ? GONE : VISIBLE);
            likeBtn.setVisibility(likeMode ? VISIBLE : GONE);
            imageCountText.setVisibility(GONE);
        } else {
            commentBtn.setEnabled(true);
            setCommentButtonVisibility(View.VISIBLE);
            likeBtn.setVisibility(View.GONE);
            imageCountText.setVisibility(View.VISIBLE);
            // The count leaves out the add cell: a size of 4 shows "3".
            imageCountText.setText(selectedImages.size() - 1 + "");
        }
    }

    /**
     * 初始化表情数据
     */
    private void initPageSets() {

        // The load order here decides both the page order in pages and the tab order in pageSets,
        // and the two must match.
        EmoticonPageSet setMn = EmoticonSetLoader.loadSet("emoji_mn.xml");
        pages.addAll(setMn.getEmoticonPageList());
        EmoticonPageSet setSm = EmoticonSetLoader.loadSet("emoji_sm.xml");
        pages.addAll(setSm.getEmoticonPageList());
        EmoticonPageSet setXjc = EmoticonSetLoader.loadSet("emoji_xjc.xml");
        pages.addAll(setXjc.getEmoticonPageList());
        EmoticonPageSet setXy = EmoticonSetLoader.loadSet("emoji_xy.xml");
        pages.addAll(setXy.getEmoticonPageList());
        // The pager is notified only after all four sets have been appended.
        pagerAdapter.notifyDataSetChanged();
        pageSets.add(setMn);
        pageSets.add(setSm);
        pageSets.add(setXjc);
        pageSets.add(setXy);
        pageSetAdapter.notifyDataSetChanged();
        EmoticonPageSet firstSet = pageSets.get(0);


        if (indicatorListener != null) {
            indicatorListener.onIndicatorChanged(0, firstSet);
            indicatorListener.onPageSetChanged(firstSet);
        }
        // The dots start on page 0 of the first set, and its tab is marked selected to match.
        selectIndicator(0, firstSet);
        pageSetAdapter.setSelectedUuid(firstSet.getUuid());
    }

    private void initInputListeners() {

        // Pressing the field switches to soft-keyboard mode. INVISIBLE keeps the panel's height in
        // the layout while the keyboard opens, and returning false lets the EditText still handle
        // the touch for focus and the cursor.
        inputEdit.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    emoticonBtn.setImageResource(R.drawable.btn_emoji);
                    setEmoticonVisibility(View.INVISIBLE);
                    KeyboardUtils.showKeyboard(inputEdit);
                    if(postDetail){
                        setEmoticonButtonVisibility(VISIBLE);
                    }
                }
                return false;
            }
        });


        inputEdit.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // On each change, emoticon codes in the text are turned into images, starting from
                // the changed offset.
                AppManager.getInstance().getDownloadManager().applyEmoticons(inputEdit, s, start, true);  //表情的更换
                // Mode 2 always keeps the comment button. Modes 0 and 1 show the like button only
                // while the text is empty.
                if (type!=2){
                    if (TextUtils.isEmpty(s)) {

                        commentBtn.setEnabled(false);
                        setCommentButtonVisibility(GONE);
                        likeBtn.setVisibility(View.VISIBLE);
                        // In post-detail mode, the like count appears and disappears together with
                        // the like button.
                        if(postDetail){
                            likeCountText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        commentBtn.setEnabled(true);
                        setCommentButtonVisibility(View.VISIBLE);
                        likeBtn.setVisibility(View.GONE);
                        if(postDetail){
                            likeCountText.setVisibility(View.GONE);
                        }

                    }

                }

            }

            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Inserts each new path before the add cell and skips paths already present; a null list does
     * nothing. Example: [a, null] plus [a, b] gives [a, b, null].
     */
    public void addImages(ArrayList<String> images) {
        if (images != null) {
            for (String image : images) {
                if (!selectedImages.contains(image))
                    selectedImages.add(selectedImages.size() - 1, image);
            }
            imageAdapter.notifyDataSetChanged();
            updateImageButtons();
        }
    }

    /**
     * Dispatches by view id. Tapping the like count acts the same as tapping the like button.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.mEmoticonBtn) {
            toggleEmoticonPanel();
        }else if (id == R.id.mAddPicBtn) {
            toggleImagePanel();
        }else if (id == R.id.mCommentBtn) {
            if (actionListener != null) {
                actionListener.onCommentClick(commentBtn, inputEdit.getText().toString(), getImages());
            }
        }else if (id == R.id.mLikeBtn) {
            if (actionListener != null) {
                actionListener.onLikeClick(likeBtn);
            }
        }else if (id == R.id.mDeleteEmoticon) {
            deleteChar();
        }else if (id == R.id.tv_count) {
            if (actionListener != null) {
                actionListener.onLikeClick(likeBtn);
            }
        }
    }

    /**
     * 切换表情布局可见状态
     */
    private void toggleEmoticonPanel() {
        // INVISIBLE means the soft keyboard is up, so the panel is shown in its place with the
        // emoticon page, and the keyboard is hidden.
        if (View.INVISIBLE == keyboardPanel.getVisibility()) {
            keyboardPanel.setVisibility(View.VISIBLE);
            if(!emoticonPanel.isShown()){
                emoticonPanel.setVisibility(VISIBLE);
            }

            KeyboardUtils.hideKeyboard(inputEdit);
            emoticonBtn.setImageResource(R.drawable.btn_keyboard);

        } else if (keyboardPanel.getVisibility() == View.VISIBLE) {
            if(!emoticonPanel.isShown()){
                emoticonPanel.setVisibility(VISIBLE);
            }else{
                keyboardPanel.setVisibility(View.INVISIBLE);
                KeyboardUtils.showKeyboard(inputEdit);
                emoticonBtn.setImageResource(R.drawable.btn_emoji);

            }
        } else {
            // Fully collapsed, so the soft keyboard is already closed and only the panel has to
            // open.
            keyboardPanel.setVisibility(View.VISIBLE);
            emoticonPanel.setVisibility(VISIBLE);
            emoticonBtn.setImageResource(R.drawable.btn_keyboard);

        }

        if(postDetail){
            setEmoticonButtonVisibility(VISIBLE);
        }
    }

    /**
     * 切换图片布局可见状态
     */
    private void toggleImagePanel() {

        // Mirrors toggleEmoticonPanel, except that hiding emoticonPanel uncovers the image page
        // beneath it.
        if (View.INVISIBLE == keyboardPanel.getVisibility()) {
            keyboardPanel.setVisibility(View.VISIBLE);

            if(emoticonPanel.isShown()){
                emoticonPanel.setVisibility(GONE);
            }
            KeyboardUtils.hideKeyboard(inputEdit);
            if(postDetail){
                setEmoticonButtonVisibility(GONE);
            }
            emoticonBtn.setImageResource(R.drawable.btn_keyboard);

        } else if (keyboardPanel.getVisibility() == View.VISIBLE) {
            // An open emoticon page is switched to images; an open image page goes back to the
            // soft keyboard.
            if(emoticonPanel.isShown()){
                emoticonPanel.setVisibility(GONE);
            }else {
                keyboardPanel.setVisibility(View.INVISIBLE);
                KeyboardUtils.showKeyboard(inputEdit);
                emoticonBtn.setImageResource(R.drawable.btn_emoji);

            }

        } else {
            keyboardPanel.setVisibility(View.VISIBLE);
            emoticonBtn.setImageResource(R.drawable.btn_keyboard);

            if(emoticonPanel.getVisibility() != GONE){
                emoticonPanel.setVisibility(GONE);
            }


        }

        if(postDetail){
            setEmoticonButtonVisibility(VISIBLE);
        }
    }

    /**
     * 判断键盘显示. 1、设置不遮挡视图。 2、获取到键盘高度
     */
    private void onKeyboardShow(final int height) {
        // Called from KeyboardLayoutListener with the measured keyboard height in pixels.
        Log.i("EmoticonKeyboard", "onKeyboardShow = " + height);

        if (firstShow){
            firstShow = false;
            // After the first measurement the window pans instead of resizing.
            setSoftModePan(window);
        }

        // 第一次弹出时，设置键盘高度
        if (keyboardSize < 0) {
            keyboardSize = height;
            PrefsUtils.putValue(context, "keyboardSize", height);
            ViewGroup.LayoutParams params = keyboardPanel.getLayoutParams();
            params.height = keyboardSize;
            keyboardPanel.setLayoutParams(params);
        }

        // Marks the soft-keyboard state: the panel is INVISIBLE but still holds its space.
        setEmoticonVisibility(View.INVISIBLE);

        if(postDetail){
            setEmoticonButtonVisibility(VISIBLE);
        }
    }

    private void onKeyboardClose() {
        Log.i("EmoticonKeyboard", "onKeyboardClose");
        // Only the soft-keyboard state collapses to GONE. When the keyboard closed because a panel
        // was opened, the panel stays VISIBLE.
        if (View.INVISIBLE == keyboardPanel.getVisibility()) {
            setEmoticonVisibility(View.GONE);
        }

        if(postDetail){
            if(keyboardPanel.getVisibility() ==View.VISIBLE){
                setEmoticonButtonVisibility(VISIBLE);
            }else {
                setEmoticonButtonVisibility(GONE);
            }

        }
    }

    /**
     * Keeps a pool of dot views. It adds dots when a set has more pages than the pool, never
     * removes any, and hides dots beyond size.
     */
    private void updateIndicators(int size) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        params.rightMargin = DensityUtils.dp2px(this.context, 5);
        if (indicatorViews == null) {
            indicatorViews = new ArrayList<>();
        }
        if (size > indicatorViews.size()) {
            for (int i = indicatorViews.size(); i < size; i++) {
                ImageView imageView = new ImageView(this.context);
                // Only a newly created dot at index 0 starts selected; older dots keep whatever
                // drawable they had.
                imageView.setImageDrawable(i == 0 ? indicatorSelected : indicatorNormal);
                indicatorLayout.addView(imageView, params);
                indicatorViews.add(imageView);
            }
        }
        for (int i = 0; i < indicatorViews.size(); i++) {
            if (i >= size) {
                indicatorViews.get(i).setVisibility(GONE);
            } else {
                indicatorViews.get(i).setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Resets every dot and then highlights position, which must be below the set's page count or
     * get throws.
     */
    public void selectIndicator(int position, EmoticonPageSet pageSet) {
        updateIndicators(pageSet.getPageCount());
        for (ImageView imageView : indicatorViews) {
            imageView.setImageDrawable(indicatorNormal);
        }
        indicatorViews.get(position).setImageDrawable(indicatorSelected);
    }

    /**
     * When min and max are both non-negative and differ, dot min is unselected and dot max is
     * selected. In any other case start and end are both 0, so dot 0 ends up selected.
     */
    public void selectIndicatorRange(int min, int max, EmoticonPageSet pageSet) {
        updateIndicators(pageSet.getPageCount());
        int start = 0;
        int end = 0;
        if (min >= 0 && max >= 0 && max != min) {
            start = min;
            end = max;
        }
        if (min < 0) end = start;
        ImageView startImg = indicatorViews.get(start);
        ImageView endImg = indicatorViews.get(end);
        startImg.setImageDrawable(indicatorNormal);
        endImg.setImageDrawable(indicatorSelected);
    }

    /**
     * Moves the pager to the first flat page of the given set; with no sets loaded it does
     * nothing.
     */
    public void setCurrentPageSet(EmoticonPageSet pageSet) {
        if (pageSets != null && !pageSets.isEmpty()) {
            emoticonViewPager.setCurrentItem(indexOfPageSet(pageSet));
        }
    }

    /**
     * Returns the flat index of the set's first page by summing the page counts of earlier sets.
     * With sets of 3, 2 and 4 pages, the third set starts at 3+2 = 5. A null set, an empty uuid or
     * an unknown uuid all give 0.
     */
    public int indexOfPageSet(EmoticonPageSet pageSet) {
        if (pageSet == null || TextUtils.isEmpty(pageSet.getUuid())) {
            return 0;
        }
        int index = 0;
        for (int i = 0; i < pageSets.size(); i++) {
            // When the last set still does not match, the uuid is unknown and 0 is returned
            // instead of the total.
            if (i == pageSets.size() - 1 && !pageSet.getUuid().equals(pageSets.get(i).getUuid())) {
                return 0;
            } else if (pageSet.getUuid().equals(pageSets.get(i).getUuid())) {
                break;
            }
            index += pageSets.get(i).getPageCount();
        }
        return index;
    }


    /**
     * Static helpers that hand the text to the app's download manager, which fills the TextView
     * asynchronously; null arguments are ignored.
     */
    public static void setSpannableText(final TextView textView, SpannableStringBuilder ssb) {
        if (textView != null && ssb != null) {
            AppManager.getInstance().getDownloadManager().showEmoticonsAsync(textView, ssb);
        }
    }

    public static void setStyledText(TextView textView, String content, String format) {
        if (textView != null && content != null) {
            AppManager.getInstance().getDownloadManager().highlightAsync(textView, content, format);
        }
    }

    /**
     * Sets the like button's checked state; null checks guard both setters.
     */
    public void setLikeChecked(boolean checked) {
        if (likeBtn != null) {
            likeBtn.setChecked(checked, true);
        }
    }

    public void setCommentBtnEnabled(boolean enabled) {
        if (commentBtn != null) {
            commentBtn.setEnabled(enabled);
        }
    }


    /**
     * Post-detail mode hides the emoticon button, shows the like count, and shrinks the like area
     * from 30 dp to 20 dp, with a 10 dp left margin in both modes.
     */
    public void setPostDetail(boolean postDetail) {
        this.postDetail = postDetail;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = DensityUtils.dp2px(context,10);
        if(postDetail){
            setEmoticonButtonVisibility(GONE);
            likeCountText.setVisibility(VISIBLE);
            layoutParams.width = DensityUtils.dp2px(context,20);
            layoutParams.height = DensityUtils.dp2px(context,20);
        }else{
            setEmoticonButtonVisibility(View.VISIBLE);
            likeCountText.setVisibility(GONE);
            layoutParams.width = DensityUtils.dp2px(context,30);
            layoutParams.height = DensityUtils.dp2px(context,30);
        }

        likeLayout.setLayoutParams(layoutParams);

    }

    /**
     * The value is stored. A count of zero or less hides the text; a positive count shows it as a
     * number.
     */
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
        if (likeCount<=0){
            if (likeCountText!=null){
                likeCountText.setVisibility(GONE);
            }
        }else{
            if (likeCountText!=null){
                likeCountText.setVisibility(VISIBLE);
                likeCountText.setText(String.valueOf(likeCount));
            }
        }

    }

    /**
     * Sends a DEL key-down to the EditText, so deletion follows its normal backspace handling at
     * the cursor.
     */
    private void deleteChar() {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        inputEdit.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }

    /**
     * Despite its name, this sets the visibility of the whole bottom panel, which holds both the
     * emoticon and image pages.
     */
    private void setEmoticonVisibility(int visibility) {
        keyboardPanel.setVisibility(visibility);
    }

    private void setSoftModeResize(Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void setSoftModePan(Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Skips null and empty entries, so the result never contains the add cell; it may be empty but
     * is never null.
     */
    public ArrayList<String> getImages() {
        ArrayList<String> images = new ArrayList<>();
        if (!selectedImages.isEmpty()) {
            for (String path : selectedImages) {
                if (!TextUtils.isEmpty(path)) images.add(path);
            }
        }
        return images;
    }

    public int getImagesSize(){
        return getImages().size();
    }

    /**
     * Comma-joins the array: {"a","b","c"} gives "a,b,c". A null or empty array gives null, and
     * null elements are appended as the text "null".
     */
    public static String joinStrings(String[] array) {
        if (array == null || array.length == 0) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            sb.append(array[i]);
            if (i < array.length - 1) sb.append(",");
        }
        return sb.toString();
    }

    /**
     * True as soon as one element is null; a null or empty array gives false.
     */
    public static boolean hasNullElement(String[] array) {
        if (array == null || array.length == 0) {
            return false;
        }
        for (String elem : array) {
            if (elem == null) {
                return true;
            }
        }
        return false;
    }

    public String getContent() {
        return inputEdit.getText().toString();
    }

    /**
     * @param hint 设置hint
     */
    public void setInputHint(String hint){
        inputEdit.setHint(hint);
    }

    /**
     * Clears the hint, the text and the images, then closes the keyboard and any panel.
     */
    public void clearAll() {
        inputEdit.setHint("");
        clearContent();
        hideAllPanels();
    }

    public void clearContent() {
        // Setting empty text fires the text watcher, which switches modes 0 and 1 back to the like
        // button.
        inputEdit.setText("");
        // Resets the list to just the add cell, and only when real images exist.
        if (!getImages().isEmpty()) {  //不包含+号
            selectedImages.clear();
            selectedImages.add(null);  //添加一个默认图片（+号 图片）
            imageAdapter.notifyDataSetChanged();
        }

        if (selectedImages.size() == 1){ // 自身是有一张+图片的
            imageCountText.setVisibility(View.GONE);
        }else {
            imageCountText.setVisibility(View.VISIBLE);
            imageCountText.setText(selectedImages.size()-1+"");
        }

    }

    /**
     * 隐藏表情Panel
     */
    public void hideEmoticonPanel() {
        // Returns to soft-keyboard mode: the panel becomes INVISIBLE and the keyboard opens.
        emoticonBtn.setImageResource(R.drawable.btn_emoji);
        setEmoticonVisibility(View.INVISIBLE);
        KeyboardUtils.showKeyboard(inputEdit);
    }

    /**
     * 隐藏所有输入的Panel
     */
    public void hideAllPanels() {
        emoticonBtn.setImageResource(R.drawable.btn_emoji);
        KeyboardUtils.hideKeyboard(inputEdit);
        if(postDetail){
            setEmoticonButtonVisibility(GONE);
        }
        // Only an open panel is collapsed here. A panel left INVISIBLE collapses later, in
        // onKeyboardClose, when the keyboard finishes hiding.
        if(keyboardPanel.getVisibility()==VISIBLE){
            setEmoticonVisibility(View.GONE);
        }
    }

    /**
     * The first child is pinned to the bottom as the bar, and the second child is laid out above
     * it.
     */
    @SuppressLint("ResourceType")
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        int count = getChildCount();
        // Two existing children already fill both slots, so a third add throws.
        if (count > 1) {
            throw new IllegalStateException("can host only one direct child");
        }
        super.addView(child, index, params);
        if (count == 0) {
            // A child without an id (View.NO_ID is -1) gets R.id.mKeyboard so that the second
            // child's ABOVE rule can refer to it.
            if (child.getId() < 0) child.setId(R.id.mKeyboard);
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            layoutParams.addRule(ALIGN_PARENT_BOTTOM);
            child.setLayoutParams(layoutParams);
        } else if (count == 1) {
            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
            layoutParams.addRule(ABOVE, R.id.mKeyboard);
            child.setLayoutParams(layoutParams);
        }
    }

    /**
     * Finds the set that holds page, with i as that set's first flat page, and compares it with
     * currentPage, which is still the previous page. With sets of 3, 2 and 4 pages: 2→3 enters set
     * 1 from before it (3-3 = 0 < 0 is false, 2-3 = -1 < 0), so dot 0 is selected; 5→4 comes from
     * after it (5-3 = 2 ≥ 2), so dot 4-3 = 1 is selected; 3→4 stays inside the set and moves dots
     * 0→1.
     */
    public void onPageChanged(int page) {
        boolean set = false;

        int i = 0;
        for (EmoticonPageSet pageSet : pageSets) {
            int pageCount = pageSet.getPageCount();
            if (i + pageCount <= page) {
                i += pageCount;
                continue;
            }
            if (currentPage - i >= pageCount) {
                if (indicatorListener != null) {
                    indicatorListener.onIndicatorChanged(page - i, pageSet);
                }
                selectIndicator(page - i, pageSet);
                set = true;
            } else if (currentPage - i < 0) {
                if (indicatorListener != null) {
                    indicatorListener.onIndicatorChanged(0, pageSet);
                }
                selectIndicator(0, pageSet);
                set = true;
            } else {
                if (indicatorListener != null) {
                    indicatorListener.onIndicatorRangeChanged(currentPage - i, page - i, pageSet);
                }
                selectIndicatorRange(currentPage - i, page - i, pageSet);
            }
            // set is true only when the previous page lay in another set, so onPageSetChanged
            // fires only on a set change.
            if (set && indicatorListener != null) {
                indicatorListener.onPageSetChanged(pageSet);
            }
            // The bar's highlighted tab follows the set of the current page on every change.
            pageSetAdapter.setSelectedUuid(pageSet.getUuid());
            break;
        }
    }

    /**
     * 点赞、评论按钮点击监听
     *
     * */
    private EmoticonActionListener actionListener;
    public void setOnBtnClickListener(EmoticonActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 键盘显示隐藏的还有高度监听
     *
     * */
    public void addKeyboardListener(KeyboardStateListener listener) {

        if (keyboardListeners == null) {
            keyboardListeners = new ArrayList<>();
        }
        keyboardListeners.add(listener);     //键盘出现与隐藏

    }

    public void clearKeyboardListeners(){
        if (keyboardListeners != null) {
            keyboardListeners.clear();
        }
    }

    /**
     *
     * 表情指示器监听事件（类似viewpager、微信聊天列表下面的 几个小圆点）
     * */

    public void setOnIndicatorListener(PageIndicatorListener indicatorListener) {
        this.indicatorListener = indicatorListener;
    }

    /**
     * Does the same at runtime as the keybord_visiible attribute: shows or hides the divider and
     * the input row together.
     */
    public void setKeybordVisiible(boolean keyboardVisible) {
        this.keyboardVisible = keyboardVisible;
        divider.setVisibility(this.keyboardVisible ? VISIBLE : GONE);
        inputLayout.setVisibility(!this.keyboardVisible ? GONE : VISIBLE);
    }

    public interface EmoticonActionListener {

        void onLikeClick(ShineButton likeButton);

        void onCommentClick(ImageView commentButton, String content, ArrayList<String> images);
    }

    public interface KeyboardStateListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden();
    }

    public interface PageIndicatorListener {

        void onIndicatorChanged(int indexInSet, EmoticonPageSet pageSet);

        void onIndicatorRangeChanged(int lastIndex, int index, EmoticonPageSet pageSet);

        void onPageSetChanged(EmoticonPageSet pageSet);
    }

    //==表情的 viewpager适配器
    class EmoticonPagerAdapter extends PagerAdapter {
        public EmoticonPagerAdapter() {
        }

        /**
         * One pager page per EmoticonPage across all sets.
         */
        public int getCount() {
            return pages == null ? 0 : pages.size();
        }

        public Object instantiateItem(ViewGroup collection, int position) {
            final EmoticonPage page = pages.get(position);
            View layout = LayoutInflater.from(context).inflate(R.layout.emoticon_pager_item, collection, false);
            RecyclerView recycler = (RecyclerView) layout.findViewById(R.id.mItemRecycler);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) recycler.getLayoutParams();
            recycler.setLayoutParams(params);
            // The page's getRow() value is used as the grid's span count.
            recycler.setLayoutManager(new GridLayoutManager(context, page.getRow()));
            EmoticonAdapter adapter = new EmoticonAdapter(context,
                    page.getEmoticonList());
            recycler.setAdapter(adapter);
            adapter.setItemClickListener(new EmoticonAdapter.ItemClickListener() {
                public void onItemClick(View view, int position) {
                    // This position is the emoticon's index inside the page's grid, not the pager
                    // position.
                    Emoticon emoticon = page.getEmoticonList().get(position);
                    // Inserts the emoticon's text at the cursor. The text watcher then runs and
                    // turns the code into its image.
                    inputEdit.getText().insert(inputEdit.getSelectionStart(),
                            emoticon.getContent());
                }
            });
            // The page view itself is both added and returned as the key, so isViewFromObject can
            // compare by identity.
            collection.addView(layout);
            return layout;
        }

        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        public void destroyItem(ViewGroup collection, int position,
                                Object view) {
            collection.removeView((View) view);
        }
    }

    /**
     * Infers the keyboard height from how far the visible window frame falls short of its first
     * measured bottom.
     */
    class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        int previousHeight = -1;
        int keyboardHeight = -1;
        int screenHeight = 0;

        public void onGlobalLayout() {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The first layout's bottom is taken as the full height. For example, 1920 stored and
            // a later bottom of 1100 gives a keyboard of 820 px.
            if (screenHeight == 0) screenHeight = rect.bottom;
            keyboardHeight = screenHeight - rect.bottom;

            // Skips the first pass and any layout where the height did not change, so repeated
            // layouts don't report again.
            if (previousHeight != -1 && (keyboardHeight != previousHeight)) {
                if (keyboardHeight > 0) {    //键盘显示

                    keyboardShown = true;

                    // This view's own handler runs before the registered listeners are notified.
                    EmoticonKeyboard.this.onKeyboardShow(keyboardHeight);
                    if (keyboardListeners != null) {
                        for (KeyboardStateListener listener : keyboardListeners) {
                            listener.onKeyboardShown(keyboardHeight); //键盘高度
                        }
                    }

                } else {
                    keyboardShown = false;
                    EmoticonKeyboard.this.onKeyboardClose();
                    if (keyboardListeners != null) {
                        for (KeyboardStateListener listener : keyboardListeners) {
                            listener.onKeyboardHidden();
                        }
                    }
                }
            }

            previousHeight = keyboardHeight;
        }
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        public void onPageScrollStateChanged(int position) {
        }

        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
            // onPageChanged runs first so it can compare against the old currentPage, which is
            // updated only afterwards.
            EmoticonKeyboard.this.onPageChanged(position);

            currentPage = position;
        }
    }

    /** Shows or hides the comment button with its word beside it. */
    private void setCommentButtonVisibility(int visibility) {
        commentBtn.setVisibility(visibility);
        commentText.setVisibility(visibility);
    }

    /** Shows or hides the emoticon button with its word under it. */
    private void setEmoticonButtonVisibility(int visibility) {
        emoticonBtn.setVisibility(visibility);
        emoticonText.setVisibility(visibility);
    }
}
