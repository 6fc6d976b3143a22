/*
 * Builds the reading overlay: a top bar, a bottom bar, four popup panels (more, light, settings,
 * chapter list), a night shade, a help image and a loading view, all inflated into this layout.
 * The context must be a ComicReadActivity, since clicks cast it to ask the activity for back
 * handling, mode toggles, sharing and hiding the navigation bar. Brightness, night mode and the
 * one-time tip flags are stored in a private preferences file and loaded once in initView. Opening
 * one popup fades out the other three, and the activity pushes chapter, progress and mode state in
 * through the public setters.
 */
package com.cn.zenvenia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.ComicDownloadSelectActivity;
import com.cn.zenvenia.activity.ComicReadActivity;
import com.cn.zenvenia.activity.FeedbackActivity;
import com.cn.zenvenia.adapter.ChapterAdapter;
import com.cn.zenvenia.bean.CartoonChapterListBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.ScreenUtils;

import it.gmariotti.recyclerview.adapter.AlphaAnimatorAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;

/**
 * Description  阅读菜单
 */

public class ComicReadMenu extends RelativeLayout implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /** 当前应用的上下文 **/
    private Context context;
    /** 缓存的一些设置记录 **/
    private SharedPreferences prefs;
    /** 黑夜遮罩 **/
    private View shadeView;
    /** 连载状态 **/
    private TextView statusText;
    /** 当前时间 **/
    private String currentTime = "";
    /** 电池状态 **/
    private BatteryView batteryView;
    /** 顶部菜单 **/
    private RelativeLayout topMenu;
    /** 当前章节名称 **/
    private TextView chapterNameText;
    /** 返回 **/
    private ImageView backImage;
    /** 帮助 **/
    private ImageView helpImage;
    /** 更多 **/
    private ImageView moreImage;
    /** 底部菜单 **/
    private LinearLayout bottomMenu;
    /** 目录按钮 **/
    private LinearLayout selectChapterButton;
    /** 灯光按钮 **/
    private LinearLayout lightModeButton;
    /** 阅读模式按钮 **/
    private LinearLayout readModeButton;
    /** 设置按钮 **/
    private LinearLayout settingButton;
    /** 进度条 **/
    public SeekBar progressSeekBar;
    /** 进度数字 **/
    private TextView progressText;
    /** 阅读模式图标 **/
    private ImageView readModeImage;
    /** 阅读模式名称 **/
    private TextView readModeText;
    /** 更多菜单 **/
    private RelativeLayout moreMenu;
    /** 下载 **/
    private LinearLayout downloadButton;
    /** 分享 **/
    private LinearLayout shareButton;
    /** 反馈 **/
    private LinearLayout feedbackButton;
    /** 灯光菜单 **/
    private RelativeLayout lightMenu;
    /** 亮度调节部分 **/
    private LinearLayout lightConfigLayout;
    /** 亮度调节条 **/
    private SeekBar brightnessSeekBar;
    /** 根据系统亮度 **/
    private CheckBox brightnessCheckBox;
    /** 灯光模式 **/
    private FloatingActionButton lightModeFab;
    /** 阅读评论 **/
    private FloatingActionButton commentFab;
    /** 设置菜单 **/
    private LinearLayout settingMenu;
    /** 左右手控制中左手触控 **/
    private RelativeLayout leftModeLayout;
    /** 左右手控制中右手触控 **/
    private RelativeLayout rightModeLayout;
    /** 屏幕横版和竖版切换中竖版 **/
    private RelativeLayout verticalScreenLayout;
    /** 屏幕横版和竖版切换中横版 **/
    private RelativeLayout horizontalScreenLayout;
    /** 左手选择 **/
    private ImageView leftModeSelectImage;
    /** 右手选择 **/
    private ImageView rightModeSelectImage;
    /** 竖版选择 **/
    private ImageView verticalScreenSelectImage;
    /** 横版选择 **/
    private ImageView horizontalScreenSelectImage;
    /** 目录菜单 **/
    private RelativeLayout chapterMenu;
    /** 目录列表 **/
    private RecyclerView chapterRecyclerView;
    /** 目录数据适配器 **/
    private ChapterAdapter chapterAdapter;
    /** 目录数据 **/
    private ArrayList<Object> chapterItems = new ArrayList<Object>();
    /** 缓冲中布局 **/
    public LoadingProgressView loadingView;
    /** 帮助浮层 **/
    private ImageView readHelpImage;
    /** 默认亮度（灰度） **/
    private int defaultBrightness;
    /** 阅读保持的（亮度） **/
    private int readBrightness;
    /** 是否为第一次启动 **/
    private boolean firstInFlag = true;
    /** 是否为第一次启动横屏 **/
    private boolean firstLandscapeFlag = true;
    /** 是否为第一次启动左右手 **/
    private boolean firstHandFlag = true;
    /** 是否使用系统亮度模式 **/
    private boolean useSysBrightness = true;
    /** 是否为日间模式（无遮罩） **/
    private boolean brightnessOn = true;

    /**
     * Closes the help image after a delay; every place that shows the image posts what 1 after
     * 2000 ms. Case 1 has no break, so it runs on into case 2: the image fades out, and because
     * readHelpImage is still non-null the top and bottom bars are then shown. Messages 1 and 2
     * therefore end in the same state.
     */
    public Handler tipHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    if (readHelpImage != null) {
                        fadeOut(readHelpImage);
                    }
                case 2:
                    if (readHelpImage != null) {
                        fadeOut(readHelpImage);
                        showTopAndBottomMenu();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * timeUpdater reposts itself on this handler every 6000 ms.
     */
    public final Handler handler = new Handler();

    public ComicReadMenu(Context context) {
        this(context, null);
    }

    public ComicReadMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors chain to this one. The layout is inflated here, so every view field
     * is set before any public setter runs.
     */
    public ComicReadMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 初始化
     */
    private void initView(Context context) {
        // Kept so that click and setter code can cast it to the reading activity.
        this.context = context;
        // This value is the brightness used while following system brightness. It is also the
        // fallback when no reading brightness has been saved.
        defaultBrightness = ScreenUtils.getMaxBrightness((Activity) context);
        prefs = context.getSharedPreferences("shrefs_firstRead", Context.MODE_PRIVATE);
        // Each flag defaults to true, so on a fresh install every one-time tip and the daytime,
        // system-brightness mode are in effect.
        firstInFlag = prefs.getBoolean("isFirstIn", true);
        firstLandscapeFlag = prefs.getBoolean("isFirstLandscape", true);
        firstHandFlag = prefs.getBoolean("isFirstLeftAndRight", true);
        useSysBrightness = prefs.getBoolean("isUseSysBrightness", true);
        brightnessOn = prefs.getBoolean("isBrightness", true);
        // 保存的亮度值
        readBrightness = prefs.getInt("comic_read_brightness", defaultBrightness);
        // 根据系统亮度
        int brightness = useSysBrightness ? defaultBrightness : readBrightness;
        // 记录修改后的当前亮度
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        // Maps the 0 to 255 seek value onto the window's 0 to 1 scale; for example, 128 becomes
        // about 0.502. A value of 0 or below, or above 255, leaves the window brightness
        // unchanged.
        float brightnessValue = ((float) brightness) / 255;
        if (brightnessValue > 0 && brightnessValue <= 1) {
            params.screenBrightness = brightnessValue;
        }
        ((Activity) context).getWindow().setAttributes(params);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children, which is what lets the
        // findViewById calls below resolve them.
        inflater.inflate(R.layout.layout_comic_read_menu, this);

        // 关联视图
        shadeView = findViewById(R.id.view_shade_night);
        statusText = (TextView) findViewById(R.id.text_comic_status);
        batteryView = (BatteryView) findViewById(R.id.batteryView);
        topMenu = (RelativeLayout) findViewById(R.id.rlayout_top_menu);
        chapterNameText = (TextView) findViewById(R.id.text_chapter_name);
        backImage = (ImageView) findViewById(R.id.image_back_press);
        helpImage = (ImageView) findViewById(R.id.image_menu_help);
        moreImage = (ImageView) findViewById(R.id.image_menu_more);
        bottomMenu = (LinearLayout) findViewById(R.id.llayout_bottom_menu);
        selectChapterButton = (LinearLayout) findViewById(R.id.llayout_select_chapter);
        lightModeButton = (LinearLayout) findViewById(R.id.llayout_light_mode);
        readModeButton = (LinearLayout) findViewById(R.id.llayout_read_mode);
        settingButton = (LinearLayout) findViewById(R.id.llayout_setting);
        progressSeekBar = (SeekBar) findViewById(R.id.seekBar_read_progress);
        readModeImage = (ImageView) findViewById(R.id.image_read_mode);
        progressText = (TextView) findViewById(R.id.text_read_progress);
        readModeText = (TextView) findViewById(R.id.text_read_mode);
        moreMenu = (RelativeLayout) findViewById(R.id.rlayout_more_menu);
        downloadButton = (LinearLayout) findViewById(R.id.llayout_comic_download);
        shareButton = (LinearLayout) findViewById(R.id.llayout_comic_share);
        feedbackButton = (LinearLayout) findViewById(R.id.llayout_comic_feedback);
        lightMenu = (RelativeLayout) findViewById(R.id.rlayout_light_menu);
        lightConfigLayout = (LinearLayout) findViewById(R.id.llayout_light_config);
        brightnessSeekBar = (SeekBar) findViewById(R.id.sb_brightness);
        brightnessCheckBox = (CheckBox) findViewById(R.id.cb_brightness);
        lightModeFab = (FloatingActionButton) findViewById(R.id.fab_light_mode);
        commentFab = (FloatingActionButton) findViewById(R.id.fab_read_comment);
        settingMenu = (LinearLayout) findViewById(R.id.llayout_setting_menu);
        leftModeLayout = (RelativeLayout) findViewById(R.id.rlayout_left_mode);
        rightModeLayout = (RelativeLayout) findViewById(R.id.rlayout_right_mode);
        verticalScreenLayout = (RelativeLayout) findViewById(R.id.rlayout_vertical_screen);
        horizontalScreenLayout = (RelativeLayout) findViewById(R.id.rlayout_horizontal_screen);
        leftModeSelectImage = (ImageView) findViewById(R.id.image_left_mode_select);
        rightModeSelectImage = (ImageView) findViewById(R.id.image_right_mode_select);
        verticalScreenSelectImage = (ImageView) findViewById(R.id.image_vertical_screen_select);
        horizontalScreenSelectImage = (ImageView) findViewById(R.id.image_horizontal_screen_select);
        chapterMenu = (RelativeLayout) findViewById(R.id.rlayout_select_chapter);
        chapterRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_select_chapter);

        // Chapters are laid out three per row.
        chapterRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // 设置适配器
        chapterAdapter = new ChapterAdapter(context, chapterItems);
        // The wrapper fades items in as they appear: each item starts 100 ms after the previous
        // one and fades over 300 ms.
        AlphaAnimatorAdapter animatorAdapter = new AlphaAnimatorAdapter(chapterAdapter, chapterRecyclerView);
        // Change the speed
        animatorAdapter.getViewAnimator().setAnimationDelayMillis(100);
        animatorAdapter.getViewAnimator().setAnimationDurationMillis(300);
        chapterRecyclerView.setAdapter(animatorAdapter);
        loadingView = (LoadingProgressView) findViewById(R.id.loadingProgressView);
        loadingView.setStage(1);
        readHelpImage = (ImageView) findViewById(R.id.image_read_help);

        // 初始化控件显示
        shadeView.setVisibility(View.GONE);
        // Every bar and panel starts hidden. They appear only through fadeIn or
        // showTopAndBottomMenu.
        topMenu.setVisibility(View.GONE);
        bottomMenu.setVisibility(View.GONE);
        moreMenu.setVisibility(View.GONE);
        lightMenu.setVisibility(View.GONE);
        commentFab.setVisibility(View.GONE);
        settingMenu.setVisibility(View.GONE);
        chapterMenu.setVisibility(View.GONE);
        readHelpImage.setVisibility(View.GONE);

        // 设置监听
        backImage.setOnClickListener(this);
        helpImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);
        selectChapterButton.setOnClickListener(this);
        lightModeButton.setOnClickListener(this);
        readModeButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        lightModeFab.setOnClickListener(this);
        commentFab.setOnClickListener(this);
        leftModeLayout.setOnClickListener(this);
        rightModeLayout.setOnClickListener(this);
        verticalScreenLayout.setOnClickListener(this);
        horizontalScreenLayout.setOnClickListener(this);
        readHelpImage.setOnClickListener(this);
        brightnessCheckBox.setOnCheckedChangeListener(this);
        // These listeners are attached before the initial state below is set. So if setChecked
        // changes the box's state, onCheckedChanged runs: it writes the flag back and applies the
        // brightness again.
        brightnessSeekBar.setOnSeekBarChangeListener(brightnessListener);


        // 灯光模式
        if (!brightnessOn) {
            // A saved night mode shows the shade at once, with no animation, and sets the button
            // icon for switching back.
            shadeView.setVisibility(View.VISIBLE);
            lightModeFab.setImageResource(R.drawable.normal);
        }

        // The bar shows whichever value is in effect: the default in system mode, otherwise the
        // saved reading value.
        if (useSysBrightness) {
            brightnessCheckBox.setChecked(true);
            brightnessCheckBox.setTextColor(ContextCompat.getColor(context, R.color.black));
            brightnessSeekBar.setProgress(defaultBrightness);
        } else {
            brightnessCheckBox.setChecked(false);
            brightnessCheckBox.setTextColor(ContextCompat.getColor(context, R.color.white));
            brightnessSeekBar.setProgress(readBrightness);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Each popup toggle first closes the other three popups, then opens or closes its own.
            case R.id.image_menu_more:
                fadeOut(lightMenu);
                fadeOut(chapterMenu);
                fadeOut(settingMenu);
                if (moreMenu != null && moreMenu.isShown()) {
                    fadeOut(moreMenu);
                } else {
                    fadeIn(moreMenu);
                }
                break;
            case R.id.image_menu_help:
                // The bars and popups are hidden first. When the help image is opened here,
                // message 1 later closes it and brings the bars back.
                hideMenus();
                if (readHelpImage != null && readHelpImage.isShown()) {
                    fadeOut(readHelpImage);
                } else {
                    fadeIn(readHelpImage);
                    tipHandler.sendEmptyMessageDelayed(1, 2000);
                }
                break;
            case R.id.image_back_press:
                ((ComicReadActivity) context).handleBackPress();
                break;
            case R.id.llayout_select_chapter:
                fadeOut(lightMenu);
                fadeOut(moreMenu);
                fadeOut(settingMenu);
                if (chapterMenu != null && chapterMenu.isShown()) {
                    fadeOut(chapterMenu);
                } else {
                    // 显示章节查看控件，并发送当前位置
                    fadeIn(chapterMenu);
                    // The event is reported, tagged with the current cartoonId, only when the
                    // panel opens, not when it closes.
                    LogReporter.report(new LogBean(context, "cr", "c", "a", "crchapter", "c", "a", "", ((ComicReadActivity) context).cartoonId));
                }
                break;
            case R.id.llayout_light_mode:
                fadeOut(settingMenu);
                fadeOut(moreMenu);
                fadeOut(chapterMenu);
                if (lightMenu != null && lightMenu.isShown()) {
                    fadeOut(lightMenu);
                } else {
                    fadeIn(lightMenu);
                }
                break;
            case R.id.llayout_read_mode:
                ((ComicReadActivity) context).toggleReadMode();
                break;
            case R.id.llayout_setting:
                fadeOut(lightMenu);
                fadeOut(moreMenu);
                fadeOut(chapterMenu);
                if (settingMenu != null && settingMenu.isShown()) {
                    fadeOut(settingMenu);
                } else {
                    fadeIn(settingMenu);
                }
                break;
            case R.id.llayout_comic_download:
                // The download screen gets the current cartoonId as an extra. The menus are then
                // closed behind it.
                Intent intent = new Intent(context, ComicDownloadSelectActivity.class);
                intent.putExtra("cartoonId", ((ComicReadActivity) context).cartoonId);
                context.startActivity(intent);
                hideMenus();
                LogReporter.report(new LogBean(context, "cr", "c", "d", "cdd", "c", "r", "", ((ComicReadActivity) context).cartoonId));
                break;
            case R.id.llayout_comic_share:
                ((ComicReadActivity) context).shareComic();
                hideMenus();
                break;
            case R.id.llayout_comic_feedback:
                context.startActivity(new Intent(context, FeedbackActivity.class));
                hideMenus();
                LogReporter.report(new LogBean(context, "cr", "c", "d", "sf", "p", "d", "", ((ComicReadActivity) context).cartoonId));
                break;
            case R.id.fab_light_mode:
                // brightnessOn true means no shade. Each tap flips it, fades the shade in or out,
                // swaps the icon to the opposite mode and commits the new value at once.
                if (brightnessOn) {
                    brightnessOn = false;
                    // 开启遮罩
                    fadeIn(shadeView);
                    lightModeFab.setImageResource(R.drawable.normal);
                    prefs.edit().putBoolean("isBrightness", false).commit();
                } else {
                    brightnessOn = true;
                    // 关闭遮罩
                    fadeOut(shadeView);
                    lightModeFab.setImageResource(R.drawable.yejian);
                    prefs.edit().putBoolean("isBrightness", true).commit();
                }
                LogBean logBean = new LogBean(context, "cr", "c", "d", "cn", "c", "d", "", ((ComicReadActivity) context).cartoonId);
                LogDetail logDetail = new LogDetail();
                // currentChapter on the activity must be non-null here, or this tap throws. The id
                // is turned into a string by appending an empty string.
                logDetail.setChapterId(((ComicReadActivity) context).currentChapter.getChapterId() + "");
                logBean.setDetail(logDetail);
                LogReporter.report(logBean);
                break;
            // Both hand options call the same toggle, so tapping the option that is already
            // selected also flips the mode.
            case R.id.rlayout_left_mode:
                ((ComicReadActivity) context).toggleHandMode();
                break;
            case R.id.rlayout_right_mode:
                ((ComicReadActivity) context).toggleHandMode();
                break;
            // Like the hand options, both screen options just flip the current orientation mode in
            // the activity.
            case R.id.rlayout_vertical_screen:
                ((ComicReadActivity) context).toggleScreenMode();
                break;
            case R.id.rlayout_horizontal_screen:
                ((ComicReadActivity) context).toggleScreenMode();
                break;
            // Tapping the help image closes it early. A message 1 already queued still arrives
            // later and shows the bars.
            case R.id.image_read_help:
                fadeOut(readHelpImage);
                LogReporter.report(new LogBean(context, "cr", "c", "a", "crhelp", "c", "a", "", ((ComicReadActivity) context).cartoonId));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            // 点击使用系统亮度
            case R.id.cb_brightness:
                if (isChecked) {
                    brightnessSeekBar.setProgress(defaultBrightness);
                    brightnessCheckBox.setTextColor(ContextCompat.getColor(context, R.color.black));
                } else {
                    readBrightness = prefs.getInt("comic_read_brightness", defaultBrightness);
                    brightnessSeekBar.setProgress(readBrightness);
                    brightnessCheckBox.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
                prefs.edit().putBoolean("isUseSysBrightness", isChecked).commit();
                applyBrightness(brightnessSeekBar, false);
                break;
            default:
                break;
        }
    }

    /**
     * 关闭缓冲计时器
     */
    public void stopLoadingTimer() {
        // The timer is only cancelled, not cleared, so this may be called more than once.
        Timer timer = loadingView.getTimer();
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * 设置当前节名称
     */
    public void setComicChapterName(String chapterName) {
        // A null or empty name keeps the previous title.
        if (!TextUtils.isEmpty(chapterName)) {
            chapterNameText.setText(chapterName);
        }
    }

    /**
     * 记录是否第一次阅读
     */
    public void showFirstInTip() {
        // Shows the help image only on the first read ever. The flag is persisted, so later
        // sessions skip it.
        if (firstInFlag && readHelpImage != null) {
            firstInFlag = false;
            fadeIn(readHelpImage);
            tipHandler.sendEmptyMessageDelayed(1, 2000);
            prefs.edit().putBoolean("isFirstIn", false).commit();
        }
    }

    /**
     * 左右手滑动
     */
    public void setHandModeStatus(int handStatus) {
        // A handStatus of 0 marks right-hand mode; any other value marks left-hand mode. The
        // left-hand tip pops up automatically only the first time left-hand mode is set. It is
        // shown before hideMenus, which does not hide the help image.
        if (handStatus == 0) {
            leftModeSelectImage.setVisibility(View.INVISIBLE);
            rightModeSelectImage.setVisibility(View.VISIBLE);
            readHelpImage.setImageResource(R.drawable.tip_vertical_right);
        } else {
            leftModeSelectImage.setVisibility(View.VISIBLE);
            rightModeSelectImage.setVisibility(View.INVISIBLE);
            readHelpImage.setImageResource(R.drawable.tip_vertical_left);
            if (firstHandFlag) {
                firstHandFlag = false;
                prefs.edit().putBoolean("isFirstLeftAndRight", false).commit();
                fadeIn(readHelpImage);
                tipHandler.sendEmptyMessageDelayed(1, 2000);
            }
        }
        hideMenus();
    }

    /**
     * 阅读方向
     */
    public void setReadModeStatus(int readMode) {
        // Only the value 1 selects the vertical label and icon; every other value shows the
        // horizontal one.
        if (1 == readMode) {
            readModeText.setText("竖向阅读");
            readModeImage.setImageResource(R.drawable.shuxiang);
        } else {
            readModeText.setText("横向阅读");
            readModeImage.setImageResource(R.drawable.hegnxiangyidong);
        }
    }

    /**
     * 横版、竖版
     */
    public void setScreenModeStatus(int screenMode) {
        // A screenMode of 0 is portrait, and the tip then follows the activity's handMode. Any
        // other value is landscape, whose tip pops up only the first time.
        if (screenMode == 0) {
            verticalScreenSelectImage.setVisibility(View.VISIBLE);
            horizontalScreenSelectImage.setVisibility(View.INVISIBLE);
            if (((ComicReadActivity) context).handMode == 0) {
                readHelpImage.setImageResource(R.drawable.tip_vertical_right);
            } else {
                readHelpImage.setImageResource(R.drawable.tip_vertical_left);
            }
        } else {
            verticalScreenSelectImage.setVisibility(View.INVISIBLE);
            horizontalScreenSelectImage.setVisibility(View.VISIBLE);
            readHelpImage.setImageResource(R.drawable.tip_help_landscape);
            if (firstLandscapeFlag) {
                firstLandscapeFlag = false;
                fadeIn(readHelpImage);
                tipHandler.sendEmptyMessageDelayed(1, 2000);
                prefs.edit().putBoolean("isFirstLandscape", false).commit();
            }
        }
        hideMenus();
    }

    /**
     * 更新当前状态
     */
    public void setComicReadStatus(String status) {
        if (statusText != null) {
            // currentTime is empty until timeUpdater has run once. After that it is only as fresh
            // as the last run, so the status text reads like the status, a space, then 14:07.
            statusText.setText(status + " " + currentTime);
        }
    }

    /**
     * 更新阅读进度
     *
     * @param position   当前阅读进行
     * @param totalPage  总页数
     */
    public void setReadProgress(int position, int totalPage, boolean updateBar) {
        // With updateBar false only the text changes; for example, position 3 with 20 pages shows
        // 3/20 and leaves the seek bar's max and progress as they were.
        if (updateBar) {
            progressSeekBar.setMax(totalPage);
            progressSeekBar.setProgress(position);
        }
        progressText.setText(position + "/" + totalPage);
    }

    /**
     * 更新目录信息
     */
    public void setComicChapterData(List<CartoonChapterListBean> bean) {
        // Items are appended without clearing chapterItems, so a second call adds the whole list
        // again. Each item's label is its 1-based index plus a suffix, and its id comes from the
        // bean.
        for (int i = 0; i < bean.size(); i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("chapterName", (i + 1) + "话");
            map.put("chapterId", bean.get(i).getId());
            chapterItems.add(map);
        }
        chapterAdapter.notifyDataSetChanged();
    }

    /**
     * 延时任务, 负责更新时间
     */
    public final Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            // The hour and minute are always taken in GMT+8, whatever the device zone is, and
            // padded to two digits: 9:05 becomes 09:05. Only currentTime changes here; the status
            // text picks it up on the next setComicReadStatus call.
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            calendar.setTime(new Date());
            currentTime = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
            // The runnable reposts itself and keeps running until it is removed from handler.
            handler.postDelayed(this, 6000);

        }
    };

    /**
     * 亮度调节
     */
    SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // If the box was checked, unchecking it runs onCheckedChanged, which moves the bar to
            // the saved reading value as the drag begins.
            brightnessCheckBox.setChecked(false);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The value is saved and applied only when the finger lifts, not during the drag.
            applyBrightness(seekBar, true);
        }
    };

    /**
     * 设置亮度
     */
    private void applyBrightness(SeekBar seekBar, boolean save) {
        int brightness = seekBar.getProgress();
        // Raising 0 to 1 keeps brightnessValue above 0, so the window update below is applied;
        // progress 0 ends up as 1/255, about 0.004.
        if (brightness < 1) {
            brightness = 1;
            seekBar.setProgress(1);
        }
        // Only a user drag passes true. Here the value is stored as the reading brightness and
        // reported.
        if (save) {
            prefs.edit().putInt("comic_read_brightness", brightness).commit();
            LogReporter.report(new LogBean(context, "cr", "c", "a", "crlight", "c", "a", "", 0));
        }
        WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
        float brightnessValue = ((float) brightness) / 255;
        if (brightnessValue > 0 && brightnessValue <= 1) {
            params.screenBrightness = brightnessValue;
        }
        ((Activity) context).getWindow().setAttributes(params);
    }

    /**
     * 渐现
     */
    public void fadeIn(View view) {
        // Does nothing for a null view or one already shown. Visibility switches at once, and the
        // 300 ms alpha animation plays over it; fillAfter false leaves no alpha behind when it
        // ends.
        if (view != null && !view.isShown()) {
            Animation fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setDuration(300);
            fadeIn.setFillAfter(false);
            view.startAnimation(fadeIn);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 渐隐
     */
    public void fadeOut(View view) {
        // Does nothing when the view is not shown, so closing a panel that is already closed is a
        // no-op. The view becomes GONE straight away.
        if (view != null && view.isShown()) {
            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(300);
            fadeOut.setFillAfter(false);
            view.startAnimation(fadeOut);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * 显示平移
     */
    public void showTopAndBottomMenu() {
        if (topMenu != null) {
            topMenu.setVisibility(View.VISIBLE);
            // Slides in from one bar height above. If the bar has not been laid out yet, getHeight
            // is 0 and no slide is visible.
            TranslateAnimation showAnim = new TranslateAnimation(0, 0, -topMenu.getHeight(), 0);
            showAnim.setDuration(300);
            showAnim.setFillAfter(false);
            topMenu.startAnimation(showAnim);
        }

        if (bottomMenu != null) {
            bottomMenu.setVisibility(View.VISIBLE);
            // Mirrors the top bar, sliding up from one bar height below.
            TranslateAnimation showAnim = new TranslateAnimation(0, 0, bottomMenu.getHeight(), 0);
            showAnim.setDuration(300);
            showAnim.setFillAfter(false);
            bottomMenu.startAnimation(showAnim);
        }
    }

    /**
     * 隐藏平移
     */
    public void hideMenus() {
        // Closes all four popups first, then slides both bars away. The activity is then asked to
        // hide the navigation bar, so every path that calls this hides it too.
        fadeOut(lightMenu);
        fadeOut(moreMenu);
        fadeOut(chapterMenu);
        fadeOut(settingMenu);
        if (topMenu != null) {
            topMenu.setVisibility(View.GONE);
            TranslateAnimation hiddenAnim = new TranslateAnimation(0, 0, 0, -topMenu.getHeight());
            hiddenAnim.setDuration(300);
            hiddenAnim.setFillAfter(false);
            topMenu.startAnimation(hiddenAnim);
        }
        if (bottomMenu != null) {
            bottomMenu.setVisibility(View.GONE);
            TranslateAnimation hiddenAnim2 = new TranslateAnimation(0, 0, 0, bottomMenu.getHeight());
            hiddenAnim2.setDuration(300);
            hiddenAnim2.setFillAfter(false);
            bottomMenu.startAnimation(hiddenAnim2);
        }
        ((ComicReadActivity) context).hideNavigationBar();
    }

    /**
     * 切换菜单显示
     */
    public void toggleMenus() {
        // Only the top bar's state decides the toggle; the bottom bar is assumed to follow it.
        if (isTopMenuShown()) {
            hideMenus();
        } else {
            showTopAndBottomMenu();
        }
    }

    /**
     * 判断顶部菜单是否显示
     */
    public boolean isTopMenuShown() {
        // isShown is also false when this menu or any ancestor is hidden or not attached.
        return topMenu != null && topMenu.isShown();
    }
}
