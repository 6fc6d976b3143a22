/*
 * A pull-up reading menu for a comic reader, built on PopupWindow. The constructor measures the
 * screen and reads three saved values from the "sharefs_bightness" preferences: the night-shade
 * flag, the use-system-brightness flag and the custom brightness. It then runs initView to inflate
 * and wire the layout, and initData to fill it; that order matters because initData writes into
 * views found by initView. The `menu` listener handles the orientation, night-shade, episode-list
 * and feedback entries itself, while the other entries go to the listener the caller passes in.
 * Two sliders drive the reading window: one sets its brightness, the other jumps the list and
 * pager to a page.
 */
package com.cn.zenvenia.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.FeedbackActivity;
import com.cn.zenvenia.bean.YueDuBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogManager;
import utils.BrightnessUtils;
import com.cn.zenvenia.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressLint({"SdCardPath", "ShowToast", "ViewConstructor"})
public class SelectPicPopupWindow extends PopupWindow {

    private TextView comicName, huaNub, yidong_text, pageWay_text,
            yuedu, yejian_text;
    private View mMenuView;
    private ImageView mComicChapterShare, yudu_fanhui, yidong_img, pageWay_img, bangzhu,
            yejian_img;
    private LinearLayout xuanji, fankui, yejian;
    private RelativeLayout baocun, lay_yidong, lay_PageWay, henping;
    private RelativeLayout rlayout_help;
    private XuanjiPopwindow xuanjiPopwindow;
    private CheckBox cb_brightness;
    private VerticalSeekBar verticalSeekBar;
    private TextView henping_text;
    private Context context;
    // Read from preferences once, in the constructor; false means the night shades start visible.
    // Toggling the night entry later writes the preference but not this field.
    private boolean isBightness = true;// 夜间白天
    // Read once from preferences; initData turns it into the checkbox state and the brightness
    // slider's starting value.
    private boolean isUseSysBrightness = true;// 系统亮度
    private View shade_popwindow;
    private ListView list;
    private YueDuBean album;
    private int position;
    private CustomViewPager myViewPager;

    private ReFlashListView zoomListview;
    public SeekBar seekbar;
    private int State;
    // Screen size captured once, in the constructor. After a rotation these values are stale until
    // a new popup is built, and the orientation entry and the outside-tap test both use them.
    private int width, height;//屏幕宽度,屏幕高度
    private int system_screen_brightness = 0;//系统亮度
    private int comic_read_brightness = 0;//漫画阅读亮度
    // The caller passes these booleans to the constructor as `pageway` and `dirction`.
    public static final boolean PAGETYPE_LEFT = false;// 翻页方式（左）
    public static final boolean PAGETYPE_RIGHT = true;// 翻页方式（右）
    public static final boolean DIRECTIONTYPE_H = false;// 移动方向 （横）
    public static final boolean DIRECTIONTYPE_V = true;// 移动方向（竖）
    private float luminance;// 自定义亮度
    private View shade_comic_read;//漫画阅读界面的遮罩
    // One preference file holds isBightness, isUseSysBrightness and comic_read_brightness; each
    // write uses commit(), so it is synchronous.
    private SharedPreferences sharefs;
    // 实例化菜单界面的点击事件
    OnClickListener menu = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Each `if` compares the clicked view's id, so a view whose id matches no branch does
            // nothing here.
            if (v.getId() == R.id.henping) {
                // Portrait or landscape is chosen from the construction-time size, not the current
                // one. For example, width 1920 and height 1080 request portrait.
                if (width > height) {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    // `Integer.parseInt` on the cartoon id's text throws NumberFormatException if
                    // that text is not a decimal int. Both orientation branches log the same way
                    // and differ only in the fourth code.
                    LogBean logBean = new LogBean(context, "cr", "c", "d", "cs", "c", "d", "", Integer.parseInt("" + album.getCartoonId()));
                    LogDetail detail = new LogDetail();
                    detail.setChapterId("" + album.getChapterId());
                    logBean.setDetail(detail);
                    LogManager.log(logBean);
                    // 竖屏显示"横屏"
                    henping_text.setText("横屏");
                } else {
                    ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    // 横屏显示"竖屏"
                    henping_text.setText("竖屏");
                    LogBean logBean = new LogBean(context, "cr", "c", "d", "cm", "c", "d", "", Integer.parseInt("" + album.getCartoonId()));
                    LogDetail detail = new LogDetail();
                    detail.setChapterId("" + album.getChapterId());
                    logBean.setDetail(detail);
                    LogManager.log(logBean);
                }
                // The popup closes after the orientation request, so its labels are rebuilt by the
                // next construction.
                dismiss();
            }
            if (v.getId() == yejian.getId()) {
                // The current mode is read from the label text, not from isBightness, so the label
                // set in initData must stay in step with the shades.
                if (yejian_text.getText().toString().equals("夜间")) {
                    // Both overlays change together: the one passed in over the reading screen and
                    // the one inside this popup.
                    shade_comic_read.setVisibility(View.VISIBLE);
                    shade_popwindow.setVisibility(View.VISIBLE);
                    yejian_img.setImageResource(R.drawable.normal);
                    yejian_text.setText("正常");
                    sharefs.edit().putBoolean("isBightness", false).commit();
                    // Both branches of this toggle log the same fourth code.
                    LogBean logBean = new LogBean(context, "cr", "c", "d", "cn", "c", "d", "", Integer.parseInt("" + album.getCartoonId()));
                    LogDetail detail = new LogDetail();
                    detail.setChapterId("" + album.getChapterId());
                    logBean.setDetail(detail);
                    LogManager.log(logBean);
                } else {
                    shade_comic_read.setVisibility(View.GONE);
                    shade_popwindow.setVisibility(View.GONE);
                    yejian_img.setImageResource(R.drawable.yejian);
                    yejian_text.setText("夜间");
                    sharefs.edit().putBoolean("isBightness", true).commit();
                    LogBean logBean = new LogBean(context, "cr", "c", "d", "cn", "c", "d", "", Integer.parseInt("" + album.getCartoonId()));
                    LogDetail detail = new LogDetail();
                    detail.setChapterId("" + album.getChapterId());
                    logBean.setDetail(detail);
                    LogManager.log(logBean);
                }
            }

            if (v.getId() == xuanji.getId()) {
                // The field listener `itemsOnClick` is passed here, not the caller's listener of
                // the same name. A click inside XuanjiPopwindow therefore only dismisses that
                // window.
                xuanjiPopwindow = new XuanjiPopwindow(context, itemsOnClick, album.getCartoonId(), comicName);
                // It is placed relative to the activity's R.id.main view, with an x offset of
                // -(width - 60). For example, width 1080 gives -1020.
                xuanjiPopwindow.showAtLocation(((Activity) context).findViewById(R.id.main),
                        Gravity.CENTER_HORIZONTAL, -(width - 60), -10);
            }
            if (v.getId() == fankui.getId()) {
                // The popup is dismissed and the click logged before FeedbackActivity is started.
                dismiss();
                LogBean logBean = new LogBean(context, "cr", "c", "d", "sf", "p", "d", "", Integer.parseInt("" + album.getCartoonId()));
                LogDetail detail = new LogDetail();
                detail.setChapterId("" + album.getChapterId());
                logBean.setDetail(detail);
                LogManager.log(logBean);
                context.startActivity(new Intent(context, FeedbackActivity.class));
            }
        }
    };

    // 选集点击事件
    private OnClickListener itemsOnClick = new OnClickListener() {

        // The switch has only a default branch, so every click just closes the episode window.
        public void onClick(View v) {

            xuanjiPopwindow.dismiss();
            switch (v.getId()) {

                default:
                    break;
            }
        }
    };

    // The `itemsOnClick` parameter shadows the field. initView receives the caller's listener, so
    // the save, back, help, move-direction, page-way and share entries report to the caller. The
    // `context` must be an Activity with R.id.zoomListView and R.id.main in its layout.
    public SelectPicPopupWindow(Activity context, OnClickListener itemsOnClick,
                                YueDuBean album, int position, int State, boolean pageway, boolean dirction,
                                CustomViewPager myViewPager, View shade_comic_read) {
        // The activity is kept as a Context and cast back to Activity wherever orientation or
        // window attributes are changed.
        super(context);
        this.context = context;
        this.album = album;
        this.position = position;
        this.State = State;
        this.myViewPager = myViewPager;
        this.shade_comic_read = shade_comic_read;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();// 屏幕宽度
        height = wm.getDefaultDisplay().getHeight();// 屏幕高度

        // 获得系统亮度
        system_screen_brightness = BrightnessUtils.getBrightness(context);
        // With no saved values, the night shade is off, system brightness is used and the custom
        // brightness equals the current system brightness.
        sharefs = context.getSharedPreferences("sharefs_bightness", Context.MODE_PRIVATE);
        isBightness = sharefs.getBoolean("isBightness", true);
        isUseSysBrightness = sharefs.getBoolean("isUseSysBrightness", true);
        comic_read_brightness = sharefs.getInt("comic_read_brightness", system_screen_brightness);
        // The listeners are registered inside initView. State set later in initData therefore
        // fires them, for example the checkbox listener.
        initView(context, itemsOnClick);
        initData(album, pageway, dirction, shade_comic_read);
        // 设置SelectPicPopupWindow的View
        this.setContentView(mMenuView);
        // 设置SelectPicPopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置SelectPicPopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置SelectPicPopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置SelectPicPopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new OnTouchListener() {

            // A tap counts as outside when it is above the top of pop_layout_below and between the
            // left and right columns. For example, with width 1080, both columns 120 wide and the
            // lower part starting at y 900, an up-event at (500, 100) dismisses. The local
            // `height` shadows the field.
            public boolean onTouch(View v, MotionEvent event) {
                int height = mMenuView.findViewById(R.id.pop_layout_below)
                        .getTop();
                int left = mMenuView.findViewById(R.id.pop_layout_left)
                        .getWidth();
                int right = mMenuView.findViewById(R.id.pop_layout_right)
                        .getWidth();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height && x > left && x < (width - right)) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch on the root view, including ones that do not
                // dismiss.
                return true;
            }
        });

    }

    // The popup view is inflated with a null parent, so it has no parent layout params until
    // setContentView attaches it.
    @SuppressLint("InflateParams")
    private void initView(Activity context, OnClickListener itemsOnClick) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // This list is looked up in the activity, not in the popup. If the id is absent, it stays
        // null and page jumps fail.
        zoomListview = ((ReFlashListView) context.findViewById(R.id.zoomListView));
        mMenuView = inflater.inflate(R.layout.alert_dialog, null);
        seekbar = (SeekBar) mMenuView.findViewById(R.id.seekbar);
        henping = (RelativeLayout) mMenuView.findViewById(R.id.henping);
        henping_text = (TextView) mMenuView.findViewById(R.id.henping_text);
        huaNub = (TextView) mMenuView.findViewById(R.id.huaNub);
        yuedu = (TextView) mMenuView.findViewById(R.id.yuedu);
        comicName = (TextView) mMenuView.findViewById(R.id.ComicName);
        yidong_img = (ImageView) mMenuView.findViewById(R.id.yidong_img);
        pageWay_img = (ImageView) mMenuView.findViewById(R.id.pageWay_img);
        yejian_img = (ImageView) mMenuView.findViewById(R.id.yejian_img);
        shade_popwindow = (View) mMenuView.findViewById(R.id.shade_popwindow);
        mComicChapterShare = (ImageView) mMenuView.findViewById(R.id.mComicChapterShare);
        rlayout_help = (RelativeLayout) mMenuView.findViewById(R.id.rlayout_help);
        cb_brightness = (CheckBox) mMenuView.findViewById(R.id.cb_brightness);
        yejian = (LinearLayout) mMenuView.findViewById(R.id.yejian);
        yejian_text = (TextView) mMenuView.findViewById(R.id.yejian_text);
        xuanji = (LinearLayout) mMenuView.findViewById(R.id.xuanji);
        baocun = (RelativeLayout) mMenuView.findViewById(R.id.baocun);
        fankui = (LinearLayout) mMenuView.findViewById(R.id.fankui);
        lay_PageWay = (RelativeLayout) mMenuView.findViewById(R.id.lay_PageWay);
        pageWay_text = (TextView) mMenuView.findViewById(R.id.pageWay_text);
        lay_yidong = (RelativeLayout) mMenuView.findViewById(R.id.lay_yidong);
        yidong_text = (TextView) mMenuView.findViewById(R.id.yidong_text);

        verticalSeekBar = (VerticalSeekBar) mMenuView.findViewById(R.id.Verticalsek);
        yudu_fanhui = (ImageView) mMenuView.findViewById(R.id.yudu_fanhui);
        bangzhu = (ImageView) mMenuView.findViewById(R.id.bangzhu);

        // Only these four entries go to `menu`; the rest go to the caller's listener.
        henping.setOnClickListener(menu);
        yejian.setOnClickListener(menu);
        xuanji.setOnClickListener(menu);
        fankui.setOnClickListener(menu);
        baocun.setOnClickListener(itemsOnClick);
        yudu_fanhui.setOnClickListener(itemsOnClick);
        bangzhu.setOnClickListener(itemsOnClick);
        lay_yidong.setOnClickListener(itemsOnClick);
        lay_PageWay.setOnClickListener(itemsOnClick);
        mComicChapterShare.setOnClickListener(itemsOnClick);
        rlayout_help.setOnClickListener(itemsOnClick);
        seekbar.setOnSeekBarChangeListener(seekbar_read_progress);
        cb_brightness.setOnCheckedChangeListener(onCheckedChangeListener);
        verticalSeekBar.setOnSeekBarChangeListener(seekbar_brightness);
    }

    /**
     * CheckBox 是否为系统亮度
     */
    OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
        // When checked, the slider shows system brightness. When unchecked, the saved custom value
        // is reloaded, so a value from an earlier session comes back. The brightness is applied
        // with isChange false, so the system value is never saved as the custom one.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                verticalSeekBar.setProgress(system_screen_brightness);
            } else {
                comic_read_brightness = sharefs.getInt("comic_read_brightness", system_screen_brightness);
                verticalSeekBar.setProgress(comic_read_brightness);
            }
            sharefs.edit().putBoolean("isUseSysBrightness", isChecked).commit();
            //改变亮度
            changebBrightness(verticalSeekBar, false);
        }
    };

    /**
     * VerticalSeekBar 改变亮度
     */
    VerticalSeekBar.OnSeekBarChangeListener seekbar_brightness = new VerticalSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(VerticalSeekBar seekBar) {
            // Starting a drag unticks the checkbox. If it was ticked, that applies the saved
            // custom value at once, and the value reached by the drag is applied and saved when
            // the drag stops.
            cb_brightness.setChecked(false);
        }

        @Override
        public void onStopTrackingTouch(VerticalSeekBar seekBar) {
            // Only a finished drag applies and saves the value; onProgressChanged does nothing, so
            // the screen does not follow the thumb during the drag.
            changebBrightness(seekBar, true);
        }
    };

    /**
     * SeekBar 滚动阅读
     */
    SeekBar.OnSeekBarChangeListener seekbar_read_progress = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The label mirrors every progress change, including setProgress calls made by code,
            // and onStopTrackingTouch parses it.
            yuedu.setText(progress + "");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            String show = yuedu.getText().toString();
            // Page 0 is not allowed, so the slider and label are both forced to 1 before mapping.
            if ("".equals(show) || "0".equals(show)) {
                show = "1";
                yuedu.setText("1");
                seekbar.setProgress(1);
            }
            int selection = getSelectionBy(Integer.parseInt(show));
            zoomListview.setSelection(selection);
            // The same index is applied to both the scrolling list and the pager, so the two modes
            // stay on the same page.
            myViewPager.setCurrentItem(selection);
        }
    };

    /**
     * YueDuBean填充
     */
    private void initData(YueDuBean album, boolean pageway, boolean dirction, View shade_comic_read) {
        comicName.setTypeface(Typeface.DEFAULT_BOLD);// 字体加粗
        comicName.setText(album.getChapterName());
        huaNub.setText(album.getCountTotal() + "");
        seekbar.setMax(album.getCountTotal());

        // 设置夜间显示
        if (!isBightness) {
            yejian_text.setText("正常");
            yejian_img.setImageResource(R.drawable.normal);
            shade_popwindow.setVisibility(View.VISIBLE);
            shade_comic_read.setVisibility(View.VISIBLE);
        } else {
            yejian_text.setText("夜间");
            yejian_img.setImageResource(R.drawable.yejian);
            shade_popwindow.setVisibility(View.GONE);
            shade_comic_read.setVisibility(View.GONE);
        }
        // At position 0, the slider starts on page 1; at any other position it starts on the
        // album's priority value.
        if (position == 0) {
            yuedu.setText("1");
            seekbar.setProgress(1);
        } else {
            yuedu.setText(album.getPriority() + "");
            seekbar.setProgress(album.getPriority());
        }
        // Because the checkbox listener is already registered, setChecked fires it when the box
        // state changes. That applies brightness to the window and saves the flag again.
        if (isUseSysBrightness) {
            cb_brightness.setChecked(true);
            verticalSeekBar.setProgress(system_screen_brightness);
        } else {
            cb_brightness.setChecked(false);
            verticalSeekBar.setProgress(comic_read_brightness);
        }
        // 设置横屏竖屏显示方式
        if (width > height) {
            // 横屏显示"竖屏"
            henping_text.setText("竖屏");
        } else {
            // 竖屏显示"横屏"
            henping_text.setText("横屏");
        }
        // 设置翻页方式显示
        if (pageway) {
            // 左手翻页
            pageWay_text.setText("左手翻页");
            // When pageway is true, which matches PAGETYPE_RIGHT, the text "左手翻页" is shown with
            // the `you` image; when false, "右手翻页" with fanye_3.
            pageWay_img.setImageResource(R.drawable.you);
        } else if (!pageway) {
            pageWay_text.setText("右手翻页");
            pageWay_img.setImageResource(R.drawable.fanye_3);
        }
        // 设置翻页方向显示
        if (!dirction) {
            // 竖向移动
            yidong_text.setText("垂直移动");
            // When dirction is false, which matches DIRECTIONTYPE_H, the text "垂直移动" is shown;
            // when true, "横向移动".
            yidong_img.setImageResource(R.drawable.shuxiang);
        } else if (dirction) {
            // 横向移动
            yidong_text.setText("横向移动");
            yidong_img.setImageResource(R.drawable.hegnxiangyidong);
        }
    }

    // The result is shifted from the current position by the distance between the chosen page and
    // the album's priority. For example, with position 10, priority 3 and page 5, it returns 10 +
    // (5 - 3) = 12. The result can be negative if the page is far below priority.
    private int getSelectionBy(int right) {
        int top = position;
        int left = album.getPriority();
        return top + (right - left);
    }

    // Progress is treated as 0–255 and divided by 255 to get the window's screenBrightness. For
    // example, 128 gives about 0.502. Only this activity's window changes, not the system setting.
    private void changebBrightness(VerticalSeekBar verticalSeekBar, boolean isChange) {
        int tmpInt = verticalSeekBar.getProgress();
        // A minimum of 1 keeps the window from being set fully dark, and the slider is moved to
        // match.
        if (tmpInt < 1) {
            tmpInt = 1;
            verticalSeekBar.setProgress(1);
        }
        if (isChange) {
            // The value is saved only when isChange is true, which happens after a user drag, not
            // after the checkbox toggles.
            sharefs.edit().putInt("comic_read_brightness", tmpInt).commit();
        }
        WindowManager.LayoutParams layoutParams = ((Activity) context).getWindow().getAttributes();
        float tmpFloat = (float) tmpInt / 255;
        // Progress above 255 makes the ratio exceed 1, so the old brightness is kept, but the
        // attributes are still written back.
        if (tmpFloat > 0 && tmpFloat <= 1) {
            layoutParams.screenBrightness = tmpFloat;
        }
        ((Activity) context).getWindow().setAttributes(layoutParams);
    }

    @SuppressLint("SdCardPath")
    public void storeInSD(Bitmap bitmap) {
        // The directory is created with mkdir, one level only, and the result is not checked. If
        // it fails, the file creation below throws and the failure toast is shown.
        File file = new File("/sdcard/zenvenia");
        if (!file.exists()) {
            file.mkdir();
        }
        File f = new File(file, FileUtils.getFileName() + ".jpg");
        try {
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);
            try {
                // JPEG quality 50. A false return from compress is turned into an IOException, so
                // it gets the same failure toast as a write error.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos)) {
                    throw new IOException("compress failed");
                }
                fos.flush();
            } finally {
                // The stream is closed even when compress or flush throws.
                fos.close();
            }
            // The toast is shown only after the stream is written, flushed and closed.
            Toast.makeText(context, "保存成功！", 200).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(context, "保存失败！", 200).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "保存失败！", 200).show();
        }
    }

    public Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap is sized from the drawable's intrinsic size. A drawable without one reports
        // -1, and Bitmap.createBitmap then throws IllegalArgumentException. RGB_565, which has no
        // alpha, is used only for opaque drawables.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable
                        .getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                .getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    // These getters expose the page-way and direction labels and images so that code holding the
    // popup can change them after handling those clicks.
    public TextView getPageWay_text() {
        return pageWay_text;
    }

    public TextView getYidong_text() {
        return yidong_text;
    }

    public ImageView getYidong_img() {
        return yidong_img;
    }

    public ImageView getPageWay_img() {
        return pageWay_img;
    }
}
