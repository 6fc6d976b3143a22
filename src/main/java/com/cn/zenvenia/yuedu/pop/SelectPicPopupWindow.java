/*
 * Shows the reading-screen options menu as a popup over a comic reader and drives the reader from
 * it. The constructor inflates alert_dialog and binds its controls. It seeds the chapter seek bar
 * from the YueDuBean and the brightness bar from the system brightness setting, then wires the
 * click listeners. The chapter seek bar mirrors its value into a label; on release, that chapter
 * number becomes a list index that both the activity's pull-to-refresh list and the MyViewPager
 * jump to. Menu taps rotate the screen, switch between two preset brightness levels, open the
 * chapter picker popup, save the bottom visible page image to external storage, open feedback, or
 * post read history and close the activity.
 */
package com.cn.zenvenia.yuedu.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.cn.zenvenia.utils.MyViewPager;
import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.detailed.ManhuaDetailed;
import com.cn.zenvenia.profile.setting.FeedbackActivity1;
import com.cn.zenvenia.view.VerticalSeekBar;
import com.cn.zenvenia.widget.ScaleImageView;
import com.cn.zenvenia.yuedu.FileUtils;
import com.cn.zenvenia.yuedu.ReadHistoryBean;
import com.cn.zenvenia.bean.YueDuBean;
import com.handmark.pulltorefresh.PullToRefreshListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 *阅读页面选项弹层
 */
@SuppressLint({ "SdCardPath", "ShowToast", "ViewConstructor" })
public class SelectPicPopupWindow extends PopupWindow implements SeekBar.OnSeekBarChangeListener
{
	// 分页方式
	public static final boolean PAGETYPE_LEFT = false;// 左手翻页
	public static final boolean PAGETYPE_RIGHT = true;// 右手翻页
	// 滑动方向
	public static final boolean DIRECTIONTYPE_H = false;
	public static final boolean DIRECTIONTYPE_V = true;

	private View mMenuView;
	private LinearLayout yejian, xuanji, baocun, fankui, lay_PageWay,
			lay_yidong, henping;
	// System brightness read in the constructor, on the 0 to 255 scale; it stays 0 if the setting
	// is absent, and initdata puts it on the brightness bar.
	private int value = 0;
	private TextView henping_text, yejian_text, yuedu, Cname, huaNub,
			pageWay_text, yidong_text;
	private ImageView yudu_fanhui, bangzhu;
	private VerticalSeekBar Verticalsek;
	private MyViewPager myViewPager;
	private YueDuBean album;
	public SeekBar seekbar;
	private PullToRefreshListView pullToRefreshListView;
	private ListView list;
	private Context context;
	// Display size is captured once in the constructor and never refreshed, so later orientation
	// taps and the outside-touch test use these values even after the screen rotates.
	private int width, height;
	private float luminance;
	// initdata starts the seek bar at 1 when this is 0, and getSelectionBy offsets from it.
	private int position; // listView 的position
	private int State; // 为1时返回会打开漫画详情页
	private XuanjiPopwindow xuanjiPopwindow;

	/*
	 * 菜单点击事件：屏幕方向、夜间模式、选集、保存图片、反馈、返回
	 */
	View.OnClickListener menu = new View.OnClickListener()
	{
		public void onClick(View v)
		{

			if (v.getId() == R.id.henping)
			{
				// width > height means the screen was landscape when the popup was built, so this
				// requests portrait and relabels the button for the opposite switch; the else
				// branch does the reverse.
				if (width > height)
				{
					((Activity) context)
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
					henping_text.setText("横屏");
				}
				else
				{
					((Activity) context)
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 横屏
					henping_text.setText("竖屏");
				}
				dismiss();
			}

			if (v.getId() == yejian.getId())
			{
				// The label text picks the mode. While it reads "夜间", brightness drops to 20 of
				// 255 (20/255 ≈ 0.078 as window brightness); otherwise it rises to 160 (≈ 0.627).
				// The label then flips so the next tap goes the other way.
				if (yejian_text.getText().toString().equals("夜间"))
				{
					int tmpInt = 20;
					// Writes the system-wide brightness setting; the window attributes below set
					// this activity's own brightness so the change shows on screen at once.
					Settings.System.putInt(context.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, tmpInt);
					Settings.System.getInt(
							context.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, -1);// 查询当前手机亮度
					// 调节当前activity的屏幕亮度
					// 这个不是指手机屏幕的亮度，而是这个activity所显示画面的亮度
					WindowManager.LayoutParams wl = ((Activity) context)
							.getWindow().getAttributes();
					float tmpFloat = (float) 20 / 255;
					if (tmpFloat > 0 && tmpFloat <= 1)
					{
						// 将系统亮度1--255转为activity亮度的0--1
						// 同时如果将亮度设为0的话会变成默认亮度，所以最小只能设为1
						wl.screenBrightness = tmpFloat;
					}

					((Activity) context).getWindow().setAttributes(wl);
					// Moves the brightness bar to the preset so the bar and the mode label agree.
					Verticalsek.setProgress(20);
					yejian_text.setText("日间");
				}
				else
				{
					int tmpInt = 160;
					Settings.System.putInt(context.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, tmpInt);
					Settings.System.getInt(
							context.getContentResolver(),
							Settings.System.SCREEN_BRIGHTNESS, -1);// 查询当前手机亮度
					// 调节当前activity的屏幕亮度
					// 这个不是指手机屏幕的亮度，而是这个activity所显示画面的亮度
					WindowManager.LayoutParams wl = ((Activity) context)
							.getWindow().getAttributes();
					float tmpFloat = (float) 160 / 255;
					if (tmpFloat > 0 && tmpFloat <= 1)
					{
						// 将系统亮度1--255转为activity亮度的0--1
						// 同时如果将亮度设为0的话会变成默认亮度，所以最小只能设为1
						wl.screenBrightness = tmpFloat;
					}
					((Activity) context).getWindow().setAttributes(wl);
					Verticalsek.setProgress(160);
					yejian_text.setText("夜间");
				}
			}
			if (v.getId() == xuanji.getId())
			{
				// A new picker is built on each tap and kept in the field so the itemsOnClick
				// field's listener can dismiss it. It is placed on the activity's main view,
				// centered horizontally and shifted by -(width - 60), -10.
				xuanjiPopwindow = new XuanjiPopwindow(context, itemsOnClick,
						album.getCartoonId());
				xuanjiPopwindow.showAtLocation(((Activity) context)
						.findViewById(R.id.main), Gravity.CENTER_HORIZONTAL,
						-(width - 60), -10);
			}
			if (v.getId() == baocun.getId())
			{
				// Reads the mItemImg image from the last child the list has laid out, which is the
				// bottom visible row; at least one row must be on screen or getChildAt returns
				// null.
				ScaleImageView Img = (ScaleImageView) ((RelativeLayout) list
						.getChildAt(list.getChildCount() - 1))
						.findViewById(R.id.mItemImg);
				Bitmap bit = drawableToBitmap(Img.getDrawable());
				storeInSD(bit);
				dismiss();
			}
			if (v.getId() == fankui.getId())
			{
				dismiss();
				context.startActivity(new Intent(context,
						FeedbackActivity1.class));
			}
			if (v.getId() == yudu_fanhui.getId())
			{
				// History is posted before the activity finishes. When State is 1, the detail
				// screen for album.getCartoonId() opens first with a slide animation; the reader
				// closes in either case.
				saveUserReadHistory();
				Activity activity = (Activity) context;
				if (State == 1)
				{
					Bundle bundle = new Bundle();
					bundle.putInt("ID", album.getCartoonId());
					Intent intent = new Intent(context,
							ManhuaDetailed.class);
					intent.putExtras(bundle);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.in_from_left,
							R.anim.out_from_right);
				}
				activity.finish();
			}
		}

	};

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener()
	{

		public void onClick(View v)
		{
			xuanjiPopwindow.dismiss();
			switch (v.getId())
			{
			default:
				break;
			}

		}
	};

	/*
	 * 调节亮度
	 */
	VerticalSeekBar.OnSeekBarChangeListener liangdu = new VerticalSeekBar.OnSeekBarChangeListener()
	{

		public void onStopTrackingTouch(VerticalSeekBar seekBar)
		{

		}

		public void onStartTrackingTouch(VerticalSeekBar seekBar)
		{

		}

		public void onProgressChanged(VerticalSeekBar seekBar, int progress,
				boolean fromUser)
		{
			// Reads the bar's own progress rather than the argument and clamps it to at least 20,
			// pushing the bar back up, so brightness never goes below 20 of 255.
			int tmpInt = seekBar.getProgress();
			if (tmpInt < 20)
			{
				tmpInt = 20;
				Verticalsek.setProgress(20);
			}
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, tmpInt);
			// The setting is read back with -1 as default; a negative ratio leaves the window
			// brightness unchanged. For a value of 100 the window gets 100/255 ≈ 0.39.
			tmpInt = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, -1);// 查询当前手机亮度
			// 调节当前activity的屏幕亮度
			// 这个不是指手机屏幕的亮度，而是这个activity所显示画面的亮度
			WindowManager.LayoutParams wl = ((Activity) context).getWindow()
					.getAttributes();
			float tmpFloat = (float) tmpInt / 255;
			if (tmpFloat > 0 && tmpFloat <= 1)
			{
				// 将系统亮度1--255转为activity亮度的0--1
				// 同时如果将亮度设为0的话会变成默认亮度，所以最小只能设为1
				wl.screenBrightness = tmpFloat;
			}

			((Activity) context).getWindow().setAttributes(wl);

		}
	};

	@SuppressWarnings("deprecation")
	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick,
			YueDuBean album, int position, int State, boolean pageType,
			boolean directionType, MyViewPager myViewPager)
	{
		super(context);
		this.context = context;
		this.album = album;
		this.position = position;
		this.State = State;
		this.myViewPager = myViewPager;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();

		ContentResolver contentResolver = context.getContentResolver();
		try
		{
			value = Settings.System.getInt(contentResolver,
					Settings.System.SCREEN_BRIGHTNESS);
		}
		catch (Settings.SettingNotFoundException e)
		{
			e.printStackTrace();
		}

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Needs an Activity whose layout contains generalPullToRefreshLsv; its refreshable
		// ListView is what chapter jumps and image saving work on.
		pullToRefreshListView = (PullToRefreshListView) context
				.findViewById(R.id.generalPullToRefreshLsv);
		list = pullToRefreshListView.getRefreshableView();
		mMenuView = inflater.inflate(R.layout.alert_dialog, null);
		// 拖动 观察 翻页情况
		seekbar = (SeekBar) mMenuView.findViewById(R.id.seekbar);
		henping = (LinearLayout) mMenuView.findViewById(R.id.henping);
		henping_text = (TextView) mMenuView.findViewById(R.id.henping_text);
		huaNub = (TextView) mMenuView.findViewById(R.id.huaNub);
		yuedu = (TextView) mMenuView.findViewById(R.id.yuedu);
		Cname = (TextView) mMenuView.findViewById(R.id.ComicName);
		Cname.setTypeface(Typeface.DEFAULT_BOLD); // 加粗
		Cname.setText(album.getChapterName());
		huaNub.setText(album.getCountTotal() + "");
		seekbar.setMax(album.getCountTotal()); // 进度条的最大值为总话数
		// initview must run before initdata, which uses Verticalsek, and before pageWay_text and
		// yidong_text are set below.
		initview();
		initdata();

		if (width > height)
			henping_text.setText("竖屏");
		else
			henping_text.setText("横屏");

		// A true pageType shows "左手翻页" and false "右手翻页"; for directionType, false shows "纵向移动" and
		// true "横向移动".
		if (pageType)
			pageWay_text.setText("左手翻页");
		else if (!pageType)
			pageWay_text.setText("右手翻页");

		if (!directionType)
			yidong_text.setText("纵向移动");
		else if (directionType)
			yidong_text.setText("横向移动");

		henping.setOnClickListener(menu);
		yejian.setOnClickListener(menu);
		xuanji.setOnClickListener(menu);
		baocun.setOnClickListener(menu);
		fankui.setOnClickListener(menu);
		yudu_fanhui.setOnClickListener(menu);
		// Inside the constructor, itemsOnClick means the parameter, which hides the field of the
		// same name, so these three controls call the caller's listener.
		bangzhu.setOnClickListener(itemsOnClick);
		lay_yidong.setOnClickListener(itemsOnClick);
		lay_PageWay.setOnClickListener(itemsOnClick);
		seekbar.setOnSeekBarChangeListener(this);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可获取焦点
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置SelectPicPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 点击菜单区域以外的中间部分时关闭弹出窗体
		mMenuView.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				// Dismisses only on ACTION_UP in the middle area: above the top of
				// pop_layout_below and strictly between the left panel's width and width minus the
				// right panel's width. With width 1080 and both panels 120 wide, x must be 121 to
				// 959. This local height hides the screen-height field.
				int height = mMenuView.findViewById(R.id.pop_layout_below)
						.getTop();
				int left = mMenuView.findViewById(R.id.pop_layout_left)
						.getWidth();
				int right = mMenuView.findViewById(R.id.pop_layout_right)
						.getWidth();
				int y = (int) event.getY();
				int x = (int) event.getX();
				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					if (y < height && x > left && x < width - right)
					{
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the content view, including
				// those that do not dismiss.
				return true;
			}

		});

	}

	private void initdata()
	{
		// Position 0 forces chapter 1 on the label and seek bar; any other position starts them at
		// album.getPriority().
		if (position == 0)
		{
			yuedu.setText("1");
			seekbar.setProgress(1);
		}
		else
		{
			yuedu.setText(album.getPriority() + "");
			seekbar.setProgress(album.getPriority());
		}
		// 监听 Verticalsek
		Verticalsek.setOnSeekBarChangeListener(liangdu);
		Verticalsek.setProgress(value);
	}

	private void initview()
	{
		yejian = (LinearLayout) mMenuView.findViewById(R.id.yejian);
		yejian_text = (TextView) mMenuView.findViewById(R.id.yejian_text);
		xuanji = (LinearLayout) mMenuView.findViewById(R.id.xuanji);
		baocun = (LinearLayout) mMenuView.findViewById(R.id.baocun);
		fankui = (LinearLayout) mMenuView.findViewById(R.id.fankui);
		lay_PageWay = (LinearLayout) mMenuView.findViewById(R.id.lay_PageWay);
		pageWay_text = (TextView) mMenuView.findViewById(R.id.pageWay_text);
		lay_yidong = (LinearLayout) mMenuView.findViewById(R.id.lay_yidong);
		yidong_text = (TextView) mMenuView.findViewById(R.id.yidong_text);
		Verticalsek = (VerticalSeekBar) mMenuView
				.findViewById(R.id.Verticalsek);
		yudu_fanhui = (ImageView) mMenuView.findViewById(R.id.yudu_fanhui);
		bangzhu = (ImageView) mMenuView.findViewById(R.id.bangzhu);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser)
	{// 进度改变
		// Mirrors every change, from the user or from code, into the label that
		// onStopTrackingTouch later parses.
		yuedu.setText(progress + "");
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{// 进度条开始滑动

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{// 进度条停止滑动

		// The chapter is taken from the label, not the bar; an empty or "0" label counts as
		// chapter 1 and the bar is reset to match. The list and the pager then move to the same
		// index.
		String ch = yuedu.getText().toString();
		if ("".equals(ch) || "0".equals(ch))
		{
			ch = "1";
			yuedu.setText("1");
			seekbar.setProgress(1);
		}
		int selection = getSelectionBy(Integer.parseInt(ch));
		list.setSelection(selection);
		myViewPager.setCurrentItem(selection);
	}

	/*
	 * 根据章节获取 viewpage 对应的 position
	 */
	private int getSelectionBy(int ChapterCount)
	{
		// Converts a chapter number to an index by its distance from the current chapter. Example:
		// position 5, priority 3, chapter 7 gives 5 + (7 - 3) = 9; an earlier chapter gives a
		// smaller index.
		int offset = ChapterCount - album.getPriority();
		return position + offset;
	}

	/**
	 * 保存bitmap到本地
	 * 
	 * @param bitmap
	 */
	private void storeInSD(Bitmap bitmap)
	{
		// Saved images go into a fixed zenvenia folder on external storage. mkdir creates only that
		// last folder level.
		File file = new File("/sdcard/zenvenia");
		if (!file.exists())
		{
			file.mkdir();
		}
		// The name is FileUtils.getFileName() plus .jpg. createNewFile leaves an existing file in
		// place, and the output stream then overwrites it.
		File imageFile = new File(file, FileUtils.getFileName() + ".jpg");
		FileOutputStream fos;
		try
		{
			imageFile.createNewFile();
			fos = new FileOutputStream(imageFile);
			try
			{
				// JPEG at quality 50. A false return is turned into an IOException so the failure
				// toast shows, and the finally block closes the stream on both paths.
				if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos))
				{
					throw new IOException("compress failed");
				}
				fos.flush();
			}
			finally
			{
				fos.close();
			}
			Toast.makeText(context, "保存成功！", 200).show();
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
			Toast.makeText(context, "保存失败！", 200).show();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			Toast.makeText(context, "保存失败！", 200).show();
		}
	}

	/**
	 * 获取对应的bitmap
	 * 
	 * @param drawable
	 */
	public static Bitmap drawableToBitmap(Drawable drawable)
	{
		// 取 drawable 的长/宽
		int w = drawable.getIntrinsicWidth();
		// The bitmap takes the drawable's intrinsic size; a drawable without one reports -1, and
		// createBitmap then throws IllegalArgumentException.
		int h = drawable.getIntrinsicHeight();
		// 取 drawable 的颜色格式
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		// 建立对应 bitmap
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		// 建立对应 bitmap 的画布
		Canvas canvas = new Canvas(bitmap);
		// setBounds makes the drawable paint across the whole bitmap; without it, draw would use
		// whatever bounds the drawable already had.
		drawable.setBounds(0, 0, w, h);
		// 把 drawable 内容画到画布中
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 保存阅读历史
	 */
	public void saveUserReadHistory()
	{
		// Sends the chapter and album ids as long values; a failure is only printed to standard
		// output.
		Request request = new Request("cartoonReadHistory/add",
				Request.RequestMethod.POST);
		request.put("chapterId", album.getChapterId().longValue());
		request.put("albumId", album.getId().longValue());
		request.setCallback(new HaoXinCallBack<ReadHistoryBean>()
		{
			@Override
			public void onSuccess(ReadHistoryBean result)
			{
				result.getStatus();
			}

			@Override
			public void onFailure(AppException exception)
			{
				System.out.println(exception);
			}
		});
		request.execute();
	}

	/**
	 * 获取翻页方式textview
	 */
	public TextView getPageWay_text()
	{
		// Hands out the page-way label so outside code can change its text after handling the
		// lay_PageWay click.
		return pageWay_text;
	}

	/**
	 * 获取滑动方向textview
	 */
	public TextView getYidong_text()
	{
		return yidong_text;
	}
}
