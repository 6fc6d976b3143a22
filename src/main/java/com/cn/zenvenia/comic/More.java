/*
 * Activity listing up to 20 comics from one of four server lists, picked by the "name" extra of
 * the launching intent, which also becomes the title. initdata maps the name to an endpoint, and
 * loadDataFromServer fills the grid when the response arrives, replacing the comicAdapter field.
 * Tapping an item in the 继续撸 list opens the reader at its saved chapter; if Wifi is unavailable
 * and key_netread is off, a DownloadDialog is shown first. Tapping in any other list opens the
 * comic detail page.
 */
package com.cn.zenvenia.comic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.android.lib.utilities.PrefsAccessor;
import com.cn.zenvenia.ComicReadActivity;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.ComicAdapter;
import com.cn.zenvenia.comic.detailed.ManhuaDetailed;
import com.cn.zenvenia.comic.download.DownloadDialog;
import com.cn.zenvenia.comic.strips.ComicRoot;
import com.cn.zenvenia.comic.strips.InforstripsBean;
import com.cn.zenvenia.util.WifiUtil;

import java.util.ArrayList;

public class More extends Activity {

	private GridView mygrid;
	private TextView title;
	private ImageView btn_Bback;
	private String MyName;
	private ComicAdapter comicAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listdetaile);
		initview();
		initdata();
		initevent();
	}

	private void initview() {
		title = (TextView) findViewById(R.id.Txt_title);
		mygrid = (GridView) findViewById(R.id.mygrid_BD);
		btn_Bback = (ImageView) findViewById(R.id.btn_Bback);
	}

	private void initdata() {
		title.setTypeface(Typeface.DEFAULT_BOLD);
		// The launching intent must carry extras; a name matching none of the four below sends no
		// request, so the grid stays empty.
		MyName = getIntent().getExtras().getString("name");
		title.setText(MyName);
		
		if (MyName.equals("继续撸")) {
			loadDataFromServer(true, "cartoonSet/userContinueReadList");
		} else if (MyName.equals("最新更新")) {
			loadDataFromServer(true, "cartoonSet/recentUpdateBillBoard");
		} else if (MyName.equals("最多点击")) {
			loadDataFromServer(true, "cartoonBillBoard/hitBillBoard"); 
		} else if (MyName.equals("最多收藏")) {
			loadDataFromServer(true, "cartoonBillBoard/collectionBillBoard"); 
		}
	}

	private void initevent() {
		btn_Bback.setOnClickListener(Click);
		mygrid.setOnItemClickListener(ItemClick);
	}

	/**
	 * Reads comicAdapter at tap time, so taps work only after a response has set the adapter.
	 */
	AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			if(MyName.equals("继续撸")){	//要处理的是要判断联网和非wifi的情况
				// The dialog appears only when Wifi is unavailable and key_netread is off; in that
				// case the reader opens from the dialog's back callback, otherwise it opens
				// directly below.
				if (!WifiUtil.isWifiAvailable(More.this) && !PrefsAccessor.getInstance(
						More.this).getBoolean("key_netread", false)) {
					DownloadDialog dialog = new DownloadDialog(
							More.this,
							new DownloadDialog.OnCustomDialogListener() {
								@Override
								public void back() {
									InforstripsBean inforstripsBean = (InforstripsBean) comicAdapter.getItem(position); 
									int cartoonId = inforstripsBean.getId();
									int chapterId = inforstripsBean.getChapterId();
									int albumId = inforstripsBean.getAlbumId();
									
									Bundle bundle = new Bundle();
									bundle.putInt("ID", chapterId); // 将选中的章节ID传入阅读页面
									bundle.putInt("CID", cartoonId); // 将选中的漫画ID传入阅读页面
									bundle.putInt("AID", albumId); // 将选中的专辑ID传入阅读页面
									bundle.putInt("State", 0);
									Intent intent = new Intent(More.this,
											ComicReadActivity.class);
									intent.putExtras(bundle);
									startActivity(intent);
								}
							}, R.style.TOLoginDialogStyle, 1);
					dialog.getWindow().setBackgroundDrawableResource(
							R.color.transparent); // 将Dialog的背景设置为透明
					dialog.setCanceledOnTouchOutside(false); // 设置点击窗体之外不会消失
					dialog.show();
				} else {
					// Same bundle as the dialog path; State is always 0 from this screen.
					InforstripsBean inforstripsBean = (InforstripsBean) comicAdapter.getItem(position); 
					int cartoonId = inforstripsBean.getId();
					int chapterId = inforstripsBean.getChapterId();
					int albumId = inforstripsBean.getAlbumId();
					
					Bundle bundle = new Bundle();
					bundle.putInt("ID", chapterId); // 将选中的章节ID传入阅读页面
					bundle.putInt("CID", cartoonId); // 将选中的漫画ID传入阅读页面
					bundle.putInt("AID", albumId); // 将选中的专辑ID传入阅读页面
					bundle.putInt("State", 0);
					Intent intent = new Intent(More.this,
							ComicReadActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			} else {
				// Every list other than 继续撸 opens the detail page with the whole bean.
				InforstripsBean inforstripsBean = (InforstripsBean) comicAdapter.getItem(position); 
				
				Intent intent = new Intent(More.this,ManhuaDetailed.class); // 启动到漫画详细页面
				Bundle bundle = new Bundle();
				bundle.putInt("ID", inforstripsBean.getId()); // 将点击的条目的id传到下一个界面
				bundle.putSerializable("cartoonBean", inforstripsBean); // 将cartoonBean传到下一个界面
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	};
	
	/**
	 * 获取数据
	 * @param isRefresh
	 */
	public void  loadDataFromServer(final boolean isRefresh, final String Server) {
		Request request = new Request(Server, Request.RequestMethod.GET);
		request.put("page", 1);
		// A single request for the first 20 items, with no paging on this screen.
		request.put("size", 20);

		request.setCallback(new JsonCallback<ComicRoot>() {
			@Override
			public void onSuccess(ComicRoot result) {
				ArrayList<InforstripsBean> list = new ArrayList<>();
				if (result.getCode() == 0) {
					if (isRefresh) {
						list = result.getResults();
						// The adapter receives the endpoint with a trailing s appended as its type
						// tag.
						comicAdapter = new ComicAdapter(
								More.this, list, 
								Server + "s");
						
						if(Server.equals("cartoonSet/recentUpdateBillBoard")){
							mygrid.setAdapter(comicAdapter); //显示数据
						}
						if(Server.equals("cartoonBillBoard/hitBillBoard")){
							mygrid.setAdapter(comicAdapter); //显示数据
						}
						if(Server.equals("cartoonBillBoard/collectionBillBoard")){
							mygrid.setAdapter(comicAdapter); //显示数据
						}
						// The continue-reading list sets the adapter only when it has items, so an
						// empty result leaves the grid as it was; the three billboards always set
						// it.
						if(Server.equals("cartoonSet/userContinueReadList")){
							if(list.size()>0){
								mygrid.setAdapter(comicAdapter); //显示数据
							}
						}
					}
				} else {
					System.out.println(result.getError()); // 操作失败
				}
			}

			@Override
			public void onFailure(AppException exception) {
				System.out.println(exception);
				// Unlike a non-zero result code, a network failure also shows a short toast.
				Toast.makeText(More.this, "加载失败", Toast.LENGTH_SHORT).show();
			}
		});
		request.execute();
	}
	
	/**
	 * Attached only to the back image; any click ends the activity.
	 */
	View.OnClickListener Click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

}
