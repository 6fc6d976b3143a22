/*
 * Shows a chapter picker popup for one comic. The constructor stores the comic id, requests the
 * comic's detail from the server and fills a grid with one cell per chapter. Picking a cell opens
 * ComicReadActivity for that chapter and finishes the current activity. Off Wi-Fi, unless the
 * key_netread preference is on, a DownloadDialog appears first and the chapter opens only from its
 * back() callback. Touches that reach the popup's root view dismiss it.
 */
package com.cn.zenvenia.yuedu.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.utilities.PrefsAccessor;
import com.cn.zenvenia.ComicReadActivity;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.XuanjiAdapter;
import com.cn.zenvenia.bean.CartoonChapterListBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.comic.download.DownloadDialog;
import com.cn.zenvenia.util.WifiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *阅读页面点击选集按钮后显示
 */
public class XuanjiPopwindow extends PopupWindow
{
	private Context context;
	private XuanjiAdapter adapter;
	private GridView MyGrid;
	private View MenuView;
	/**
	 * Comic id, sent as the detail request's id and passed on as "CID" when a chapter opens.
	 */
	private int Cid;
	//item click
	AdapterView.OnItemClickListener MyGridClick = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, final View view, int position,
				long id)
		{
			// Reading goes ahead directly on Wi-Fi or when key_netread is true (default false);
			// otherwise the dialog gates it.
			if(!WifiUtil.isWifiAvailable(context) && !PrefsAccessor.getInstance(context).getBoolean("key_netread", false)){
				DownloadDialog dialog = new DownloadDialog(context, new DownloadDialog.OnCustomDialogListener() {
					@Override
					public void back() {
						// The chapter id comes from the tag on the tapped cell's xuanji_lay view
						// and is cast to Integer, so that tag must hold an Integer.
						int ID = (Integer) view.findViewById(R.id.xuanji_lay).getTag(); // 阅读的ID
						dismiss();
						Bundle bundle = new Bundle();
						bundle.putInt("ID", ID);
						bundle.putInt("CID", Cid); //漫画ID
						Intent intent = new Intent(context, ComicReadActivity.class);
						intent.putExtras(bundle);
						// Starts the reader from the cell's context, then finishes the host
						// activity so the reader replaces the current screen.
						view.getContext().startActivity(intent);
						((Activity)context).finish();
					}
				}, R.style.TOLoginDialogStyle, 1);
				dialog.getWindow().setBackgroundDrawableResource(
						R.color.transparent);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
			else {
				int ID = (Integer) view.findViewById(R.id.xuanji_lay).getTag(); // 阅读的ID
				dismiss();
				Bundle bundle = new Bundle();
				bundle.putInt("ID", ID);
				bundle.putInt("CID", Cid); //漫画ID
				Intent intent = new Intent(context, ComicReadActivity.class);
				intent.putExtras(bundle);
				view.getContext().startActivity(intent);
				((Activity)context).finish();
			}
		}
	};

	@SuppressWarnings("deprecation")
	public XuanjiPopwindow(Context context, View.OnClickListener itemsOnClick, int id)
	{
		super(context);
		this.context = context;
		this.Cid = id;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		MenuView = inflater.inflate(R.layout.mahua_xuanji, null);
		// initview must come first so MyGrid exists when initdata attaches the click listener.
		initview();
		initdata();
		// 设置View
		this.setContentView(MenuView);
		// 设置弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		// 设置弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 点击任意位置关闭弹出窗体
		MenuView.setOnTouchListener(new View.OnTouchListener()
		{
			public boolean onTouch(View v, MotionEvent event)
			{
				dismiss();
				return true;
			}

		});
	}

	private void initdata()
	{
		// The request is only started here; the grid stays empty until onSuccess gives it an
		// adapter.
		loadDataServer(true);
		// 监听Grid
		MyGrid.setOnItemClickListener(MyGridClick);
	}

	private void initview(){
		MyGrid = (GridView)MenuView.findViewById(R.id.MyXuanji);
	}

	/*
	 * Grid 内容
	 */
	public void loadDataServer(boolean isRefresh) {
		Request request = new Request("cartoonSet/detail",Request.RequestMethod.GET);
		request.put("id", Cid);
		request.setCallback(new HaoXinCallBack<InfoDetailBean>(){
			@Override
			public void onSuccess(InfoDetailBean result) {
				List<Map<String,Object>> ar = new ArrayList<Map<String,Object>>();
				List<CartoonChapterListBean> chapterList = result.getCartoonChapterList();
				for (int i = 0; i < chapterList.size(); i++) {
					CartoonChapterListBean ListBean = chapterList.get(i);
					Map<String, Object> map = new HashMap<String, Object>();
					// Labels count from 1 in list order, so the third chapter reads "3话" whatever
					// its id; the chapter id is stored beside it under "id".
					map.put("hua", (i+1) + "话");
					map.put("id",ListBean.getId());
					ar.add(map);
				}
				adapter = new XuanjiAdapter(context, ar);
				MyGrid.setAdapter(adapter);
			}
			@Override
			public void onFailure(AppException exception) {
				System.out.println(exception);
			}
		});
		request.execute();
	}
}
