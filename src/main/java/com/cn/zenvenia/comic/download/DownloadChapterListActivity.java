/*
 * Shows the chapters of one downloaded comic, passed in as the "cartoonBean" intent extra, and
 * lets the user pause or resume the whole comic, select chapters and delete them. initializeView
 * binds the views and must run before initializeData, which reads those views while it fills the
 * adapter and sets the operation button. User actions send intents to DownloadService, and the
 * service's broadcasts come back through mReceiver. The receiver routes each action to one of the
 * updateProgress overloads, which change the shared list field and refresh chapterAdapter. The
 * receiver is registered at the end of initializeData and unregistered in onDestroy.
 */
package com.cn.zenvenia.comic.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.activity.BaseImageLoaderSupportActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.ComicChapterAdapter;
import com.cn.zenvenia.comic.detailed.ManhuaDetailed;
import com.cn.zenvenia.comic.strips.InforstripsBean;
import com.cn.zenvenia.db.DownloadHistoryBeanController;
import com.cn.zenvenia.download.services.DownloadService;
import com.cn.zenvenia.download.services.SerializableMap;
import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.DownloadHistoryBean;
import com.cn.zenvenia.widget.SwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 漫画下载章集页面
 */
public class DownloadChapterListActivity extends BaseImageLoaderSupportActivity implements View.OnClickListener {

	/**
	 * 标题
	 */
	private TextView commic_name;
	/**
	 * 全选
	 */
	TextView select_all;
	/**
	 * 删除
	 */
	TextView delete;
	/**
	 * 全部开始
	 */
	TextView operation;
	/**
	 * 编辑
	 */
	TextView edit;
	/**
	 * 下载操作布局
	 */
	private LinearLayout download_opreation_layout;
	/**
	 * 删除布局
	 */
	private RelativeLayout delete_layout;
	/**
	 * 返回下载管理按钮
	 */
	private ImageView back;
	/**
	 * 返回漫画详情按钮
	 */
	TextView back1;
	/**
	 * 漫画章节表
	 */
	private SwipeListView chapter_list;

	/**
	 * Chapters shown by the adapter; initializeData replaces this empty list with the bean's
	 * chapter list, and the delete overload of updateProgress removes entries from it.
	 */
	public List<CartoonChapterBean> list = new ArrayList<CartoonChapterBean>();
	// 已自动重新下载过的章节
	private Set<Integer> retriedChapterIds = new HashSet<Integer>();
	// 漫画介绍
	CartoonSetBean cartoonSetBean;
	/**
	 * 下载状态操作
	 */
	private int operationStatus = 3;

	// 漫画章集适配器
	public ComicChapterAdapter chapterAdapter;

	@Override
	public void setContentView() {
		setContentView(R.layout.comic_download_chapterlist);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		commic_name = (TextView) findViewById(R.id.commic_name);
		select_all = (TextView) findViewById(R.id.select_all);
		delete = (TextView) findViewById(R.id.delete);
		download_opreation_layout = (LinearLayout) findViewById(R.id.download_opreation_layout);
		delete_layout = (RelativeLayout) findViewById(R.id.delete_layout);
		chapter_list = (SwipeListView) findViewById(R.id.chapter_list);
		back = (ImageView) findViewById(R.id.back);
		edit = (TextView) findViewById(R.id.edit);
		back1 = (TextView) findViewById(R.id.back1);
		operation = (TextView) findViewById(R.id.operation);

		operation.setOnClickListener(this);
		back.setOnClickListener(this);
		back1.setOnClickListener(this);
		select_all.setOnClickListener(this);
		delete.setOnClickListener(this);
		edit.setOnClickListener(this);
	}

	@Override
	public void initializeData() {

		// The launching intent must carry a CartoonSetBean under "cartoonBean"; the next lines
		// dereference it without a null check.
		cartoonSetBean = (CartoonSetBean) getIntent().getSerializableExtra("cartoonBean");

		list = cartoonSetBean.getChapterList();
		commic_name.setText(cartoonSetBean.getName());

		// 漫画章集适配器
		chapterAdapter = new ComicChapterAdapter(this, list, chapter_list.getRightViewWidth());
		// A swipe-delete on one row sends ACTION_DELETE with a one-entry map, the same shape the
		// bulk delete button sends. The row leaves list only when the matching ACTION_DELETE
		// broadcast reaches mReceiver.
		chapterAdapter.setOnRightItemClickListener(new ComicChapterAdapter.onRightItemClickListener() {

			@Override
			public void onRightItemClick(View v, int position, int id, CartoonChapterBean chapterBean) {
				Map<Integer, CartoonChapterBean> tempMap = new HashMap<Integer, CartoonChapterBean>();
				tempMap.put(id, chapterBean);
				Intent intent = new Intent(MyApplication.getContext(), DownloadService.class);
				intent.setAction("ACTION_DELETE");
				SerializableMap map = new SerializableMap();
				map.setDownloadChapterMap(tempMap);
				Bundle bundle = new Bundle();
				bundle.putInt("cartoonId", cartoonSetBean.getId());
				bundle.putSerializable("selectedMap", map);
				intent.putExtras(bundle);
				MyApplication.getContext().startService(intent);
			}
		});
		chapter_list.setAdapter(chapterAdapter);

		// Statuses 0 and 2 both show 全部开始, and only 2 also greys the text; every other status
		// shows 全部暂停.
		operationStatus = cartoonSetBean.getOperationStatus();
		if (cartoonSetBean.getOperationStatus() == 0) {
			operation.setText("全部开始");
		} else if (cartoonSetBean.getOperationStatus() == 2) {
			operation.setText("全部开始");
			operation.setTextColor(0xFF828080);
		} else {
			operation.setText("全部暂停");
		}
		// 注册广播接收器
		IntentFilter f = new IntentFilter();
		// ACTION_NOTIFY and ACTION_UPDATE have no branch in onReceive, so for them only the
		// trailing grey-colour check runs.
		f.addAction("ACTION_NOTIFY");
		f.addAction("ACTION_UPDATE");
		f.addAction("ACTION_FINISHED");
		f.addAction("ACTION_STOP");
		f.addAction("ACTION_RESUME");
		f.addAction("ACTION_FAILURE");
		f.addAction("ACTION_DELETE");
		registerReceiver(mReceiver, f);
	}

	/**
	 * 广播接收器
	 */
	BroadcastReceiver	mReceiver	= new BroadcastReceiver() {
									
									@Override
									public void onReceive(Context context, Intent intent) {
										// For a finished download, albumId is the key used to load
										// the stored DownloadHistoryBean, which then updates the
										// matching chapter row.
										if ("ACTION_FINISHED".equals(intent.getAction())) {
											Bundle myBundle = intent.getExtras();
											int type = myBundle.getInt("type");
											int cartoonId = myBundle.getInt("cartoonId");
											int chapterId = myBundle.getInt("chapterId");
											Long albumId = myBundle.getLong("albumId");
											
											DownloadHistoryBean downloadHistoryBean = DownloadHistoryBeanController.queryById(albumId);
											updateProgress(downloadHistoryBean);
										} else if ("ACTION_STOP".equals(intent.getAction()) || "ACTION_RESUME".equals(intent.getAction())) { 
											Bundle myBundle = intent.getExtras();
											int type = myBundle.getInt("type");
											
											// type 0 refreshes every chapter of the comic and type
											// 1 refreshes a single chapter; any other type changes
											// nothing.
											if (type == 0) {
												int cartoonId = myBundle.getInt("cartoonId");
												updateProgress(cartoonId);
											} else if(type == 1) {
												int cartoonId = myBundle.getInt("cartoonId");
												int chapterId = myBundle.getInt("chapterId");
												updateProgress(cartoonId, chapterId);
											}
										} else if("ACTION_FAILURE".equals(intent.getAction())) {
											Bundle myBundle = intent.getExtras();
											int type = myBundle.getInt("type");
											int cartoonId = myBundle.getInt("cartoonId");
											int chapterId = myBundle.getInt("chapterId");
											Long albumId = myBundle.getLong("albumId");
											
											Log.i("【ACTION_FAILURE】：", String.format("漫画集更新{cartoonId:%s, chapterId:%s, albumId:%s, noticeType:%s}", cartoonId, chapterId, albumId, type));
											// Restarts happen only for this activity's comic and
											// only on a chapter's first failure. For example, if
											// chapter 7 fails twice, the first broadcast sends
											// ACTION_START with type 1 and the second is ignored
											// because the id is already in the set.
											if (cartoonId == cartoonSetBean.getId() && retriedChapterIds.add(chapterId)) {
												Intent intent2 = new Intent(MyApplication.getContext(), DownloadService.class);
												intent2.setAction("ACTION_START");
												intent2.putExtra("type", 1);
												intent2.putExtra("cartoonId", cartoonId);
												intent2.putExtra("chapterId", chapterId);
												MyApplication.getContext().startService(intent2);
											}
										} else if("ACTION_DELETE".equals(intent.getAction())) {
											Log.i("【ACTION_DELETE】", "删除下载!!!");
											Bundle myBundle = intent.getExtras();
											int type = myBundle.getInt("type");
											int cartoonId = myBundle.getInt("cartoonId");
											SerializableMap map = (SerializableMap) myBundle.getSerializable("selectedMap");
											
											Log.i("【ACTION_DELETE】：", String.format("漫画集更新{cartoonId:%s, seleteMap:%s, noticeType:%s}", cartoonId, map, type));
											// The map keys are chapter ids; the delete overload of
											// updateProgress removes those chapters from the list
											// and from the selection.
											Map<Integer, CartoonChapterBean> downChapterMap = map.getDownloadChapterMap();
											updateProgress(cartoonId, downChapterMap);
										}

										// This runs after every broadcast. It reads the field,
										// which updateProgress(Integer) may have swapped for the
										// cached bean, so a status that changed to 2 greys the
										// button.
										if (cartoonSetBean.getOperationStatus() == 2) {
											operation.setTextColor(0xFF828080);
										}
									}
								};

	/**
	 * 修改章节状态
	 * 
	 * @param downloadHistoryBean
	 */
	public void updateProgress(DownloadHistoryBean downloadHistoryBean) {
		// Applies the record to the first chapter whose id equals the record's chapter id, then
		// stops. If no chapter matches, nothing changes.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getId().equals(downloadHistoryBean.getCartoonChapter().getId())) {
				list.get(i).updateDownLoadStatus(downloadHistoryBean);
				chapterAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * 更新单个章节的下载记录
	 * 
	 * @param cartoonId
	 * @param chapterId
	 */
	public void updateProgress(Integer cartoonId, Integer chapterId) {
		// This local variable shadows the field, so unlike the one-argument overload this method
		// leaves the activity's bean unchanged. It returns early when the comic or the chapter is
		// missing from the application cache.
		CartoonSetBean cartoonSetBean = MyApplication.getCartoonSetBeanBy(cartoonId);
		if (cartoonSetBean != null) {
			CartoonChapterBean cartoonChapterBean = cartoonSetBean.getCartoonChapterBeanBy(chapterId, false);
			if (cartoonChapterBean == null) {
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getId().equals(chapterId)) {
					if(list.get(i) != null) {
						list.get(i).setDownLoadHistoryList(cartoonChapterBean.getDownloadHistoryList());
						chapterAdapter.notifyDataSetChanged();
					}
					return;
				}
			}
		}
	}

	/**
	 * 修改所有章节的下载记录
	 * 
	 * @param cartoonId
	 */
	public void updateProgress(Integer cartoonId) {
		// Replaces the field with the cached bean, so later status reads in onReceive see the
		// cached one. Only chapters found in the cache get their history copied, and the adapter
		// refreshes once after the loop.
		CartoonSetBean cachedBean = MyApplication.getCartoonSetBeanBy(cartoonId);
		if (cachedBean != null) {
			cartoonSetBean = cachedBean;
			for (int i = 0; i < list.size(); i++) {
				CartoonChapterBean cartoonChapterBean = cartoonSetBean.getCartoonChapterBeanBy(list.get(i).getId());
				if (cartoonChapterBean != null) {
					list.get(i).setDownLoadHistoryList(cartoonChapterBean.getDownloadHistoryList());
				}
			}
			chapterAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 删除下载漫画章节
	 * 
	 * @param cartoonId
	 * @param downChapterMap
	 */
	public void updateProgress(Integer cartoonId, Map<Integer, CartoonChapterBean> downChapterMap) {
		// A null id, a null map or an empty map is a no-op, and null keys inside the map are
		// skipped.
		if (cartoonId == null || downChapterMap == null || downChapterMap.isEmpty()) {
			return;
		}

		Set<Integer> idSet = downChapterMap.keySet();
		for (Integer id : idSet) {
			if (id == null) {
				continue;
			}
			// Each deleted id is also dropped from the adapter's selection, so a later bulk delete
			// does not send it again.
			chapterAdapter.isCheckMap.remove(id);
			for (int i = 0; i < list.size(); i++) {
				CartoonChapterBean tempCartoonChapterBean = list.get(i);
				if (tempCartoonChapterBean == null) {
					continue;
				}
				
				if (id.equals(tempCartoonChapterBean.getId())) {
					list.remove(i);
				}
			}
		}

		// 如果漫画已经下载的章集全被删除，则删除整个漫画
		if (list == null || list.isEmpty()) {
			if (MyApplication.cartoonSetMap.containsKey(cartoonId)) {
				MyApplication.removeCartoonSetBy(cartoonId);
			}
		}
		// The selection may have shrunk, so the delete button colour is recomputed.
		changeDeleteColor();
		chapterAdapter.notifyDataSetChanged();
	}

	@Override
	@SuppressWarnings("deprecation")
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			// Same navigation as the back key in onKeyDown: it opens the download list with index
			// 2 and finishes this screen.
			Intent intent = new Intent(this, DownloadCatoonSetListActivity.class);
			intent.putExtra("index", 2);
			startActivity(intent);
			this.overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
			finish();
			break;
		case R.id.edit:// 编辑
			// The edit button's own text is the mode flag: 取消 means edit mode is currently on, so
			// this branch leaves it.
			if (edit.getText().toString().equals("取消")) {
				edit.setText("编辑");
				chapterAdapter.isEdit = false;
				// 平移动画
				Animation animation = new TranslateAnimation(0, 0, 0, delete_layout.getHeight());
				animation.setFillAfter(true);
				animation.setDuration(500);
				delete_layout.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						delete_layout.setVisibility(View.GONE);
						delete.setEnabled(false);
					}
				});
			} else {
				edit.setText("取消");
				// Entering edit mode colours the delete button red when chapters are already
				// selected and grey otherwise, the same rule as changeDeleteColor.
				if (chapterAdapter.isCheckMap.size() > 0) {
					delete.setTextColor(0xFFEA5867);
				} else {
					delete.setTextColor(0xFF828080);
				}
				chapterAdapter.isEdit = true;
				// 平移动画
				Animation animation = new TranslateAnimation(0, 0, 200, 0);
				animation.setFillAfter(true);
				animation.setDuration(500);
				delete_layout.startAnimation(animation);
				animation.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						delete_layout.setVisibility(View.VISIBLE);
						delete.setEnabled(true);
					}
				});
			}
			chapterAdapter.notifyDataSetChanged();
			break;
		case R.id.operation:// 全部开始、全部暂停
			// type 0 targets the whole comic. The local status and label flip right away, without
			// waiting for the service's broadcast.
			if (operationStatus == 0) {
				operationStatus = 1;
				operation.setText("全部暂停");

				Intent intent2 = new Intent(this, DownloadService.class);
				intent2.setAction("ACTION_RESUME");
				intent2.putExtra("type", 0);
				intent2.putExtra("cartoonId", cartoonSetBean.getId());
				startService(intent2);
			} else if (operationStatus == 1) {
				operationStatus = 0;
				operation.setText("全部开始");

				Intent intent2 = new Intent(this, DownloadService.class);
				intent2.setAction("ACTION_STOP");
				intent2.putExtra("type", 0);
				intent2.putExtra("cartoonId", cartoonSetBean.getId());
				startService(intent2);
			} else {
				operation.setText("全部开始");
				operation.setTextColor(0xFF828080);
			}

			break;
		case R.id.back1:// 返回详情
			// Wraps the set in an InforstripsBean for the detail screen; unlike the back button,
			// this screen stays open.
			InforstripsBean inforstripsBean = new InforstripsBean();
			inforstripsBean.initCartoonSetBean(cartoonSetBean);
			Intent intent1 = new Intent(this, ManhuaDetailed.class);
			Bundle bundle = new Bundle();
			bundle.putInt("ID", cartoonSetBean.getId());
			bundle.putSerializable("cartoonBean", inforstripsBean);
			intent1.putExtras(bundle);
			startActivity(intent1);
			break;
		case R.id.select_all:// 全选
			// Select-all keys the selection by chapter id, covering every chapter in the list;
			// clicking again clears it.
			if (select_all.getText().equals("全选")) {
				select_all.setText("取消全选");
				chapterAdapter.isCheckMap.clear();
				for (CartoonChapterBean bean : list) {
					chapterAdapter.isCheckMap.put(bean.getId(), bean);
					chapterAdapter.notifyDataSetChanged();
				}
			} else {
				select_all.setText("全选");
				chapterAdapter.isCheckMap.clear();
				chapterAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.delete:// 删除
			// Sends the adapter's selection map itself; the chapters disappear from the list only
			// when the ACTION_DELETE broadcast comes back.
			if (chapterAdapter.isCheckMap != null && !chapterAdapter.isCheckMap.isEmpty()) {
				Intent intent3 = new Intent(MyApplication.getContext(), DownloadService.class);
				intent3.setAction("ACTION_DELETE");
				SerializableMap map = new SerializableMap();
				map.setDownloadChapterMap(chapterAdapter.isCheckMap);
				Bundle bundle1 = new Bundle();
				bundle1.putInt("cartoonId", cartoonSetBean.getId());
				bundle1.putSerializable("selectedMap", map);
				intent3.putExtras(bundle1);
				MyApplication.getContext().startService(intent3);
			}
			break;
		}
	}

	/**
	 * 监听返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The repeat-count check makes a held back key navigate only once; the event still goes on
		// to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, DownloadCatoonSetListActivity.class);
			intent.putExtra("index", 2);
			startActivity(intent);
			this.overridePendingTransition(
					R.anim.activity_close_enter,R.anim.activity_close_exit);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 移除广播接收器
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registerReceiver call made in initializeData.
		unregisterReceiver(mReceiver);
	}

	/**
	 * 改变删除字体颜色
	 */
	public void changeDeleteColor() {
		// Red when any chapter is selected, grey when none is.
		if (chapterAdapter.isCheckMap.size() > 0) {
			delete.setTextColor(0xFFEA5867);
		} else {
			delete.setTextColor(0xFF828080);
		}
	}

}
