/*
 * Lists the images the logged-in user has uploaded in a multi-column pull-to-refresh list and
 * opens the picker or the big-image viewer from it. The base list activity calls setContentView,
 * initializeView and initializeData; initializeData titles the screen with the user's name and
 * loads page 1. loadDataFromServer fills the shared modules list, which getAdapterViewAtPosition
 * renders and the viewer result can replace. Results from the picker are passed straight back to
 * this screen's caller, which then closes.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleListPLAActivity;
import com.android.lib.view.CircleImageView;
import com.android.lib.view.FooterLoadStatus;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.ScaleImageView;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.util.ArrayList;

/**
 * <pre>
 * 照片历史
 * </pre>
 */
public class PhotoUploadHistoryActivity extends BaseTitleListPLAActivity implements View.OnClickListener {

	private ImageView back;// 返回
	private ImageView add_image;// 添加美图
	private ImageView add_image_tip;// 没有美图上传时显示图片
	
	/**
	 * Shown instead of the list when a refresh returns no images.
	 */
	private LinearLayout llayout_nocontent;//没有内容布局

	private static final int PICK_PHOTO = 1;// 选择相册图片

	private ShakeListener mShakeListener = null;// 摇一摇

	/**
	 * Next page to request; a refresh resets it to 1 and every successful load advances it.
	 */
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogManager.registerActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogManager.unregisterActivity(this);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_upload_history);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		back = (ImageView) findViewById(R.id.back);
		llayout_nocontent = (LinearLayout) findViewById(R.id.llayout_nocontent);
		add_image_tip = (ImageView) findViewById(R.id.add_image_tip);// 没有美图时的提示图片
		add_image = (ImageView) findViewById(R.id.add_image);// 添加美图

		// Mode BOTH allows pull-down refresh at the top and pull-up at the bottom.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		back.setOnClickListener(this);
		add_image.setOnClickListener(this);
		add_image_tip.setOnClickListener(this);
	}

	private void initShakeUtils() {
		LogBean logBean = new LogBean(this, "ipl", "i", "l", "sf", "p", "l", "", 0);
		mShakeListener = new ShakeListener(this, logBean);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				mShakeListener.doShake(PhotoUploadHistoryActivity.this);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		initShakeUtils();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mShakeListener.stop();
	}

	@Override
	public void initializeData() {
		super.initializeData();
		String title = MyApplication.getLoginUser().getName();
		setTitle(title);
		loadDataFromServer(false);
	}

	/**
	 * <pre>
	 * 拉取服务器数据
	 * </pre>
	 */
	private void loadDataFromServer(final boolean isLoadMore) {
		VolleyRequest<RootListBean<BeautifulPicBean>> volleyRequest = new VolleyRequest<RootListBean<BeautifulPicBean>>();
		volleyRequest.put("r", "prettyImages/getUserUploadImageList");
		// A refresh starts over from page 1; a load-more keeps the page left by the last success.
		if (!isLoadMore) {
			pageNum = 1;
		}
		volleyRequest.put("page", pageNum);
		volleyRequest.put("size", 999);// 一次查询所有
		volleyRequest.requestGet(this, BeautifulPicBean.class,
				new VolleyCallback<RootListBean<BeautifulPicBean>>(PhotoUploadHistoryActivity.this) {
					@Override
					public void onSuccess(RootListBean<BeautifulPicBean> rootListBean) {
						// A null result is treated as an empty list so the size checks below need
						// no null test.
						ArrayList<BeautifulPicBean> result = (ArrayList<BeautifulPicBean>) rootListBean.getResults();
						if (result == null) {
							result = new ArrayList<BeautifulPicBean>();
						}
						if (!isLoadMore) {
							// Only a refresh clears the list and toggles the empty-state layout; a
							// load-more appends and leaves that layout alone.
							modules.clear();
							if(result!=null && result.size()>0){
								llayout_nocontent.setVisibility(View.GONE);
							}else{
								llayout_nocontent.setVisibility(View.VISIBLE);
							}
						}

						// Fewer than 10 items marks the end, e.g. 3 items show "no more data",
						// while 12 items allow another load of the next page.
						if (result.size() < 10) {
							notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);// 无更多数据
						} else {
							notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);// 有更多数据
						}

						if (result.size() != 0) {
							modules.addAll(result);
						} else {
							if (isLoadMore) {// 如果等于0 那么就是已经读取完毕
												// 提示 没有获取到更多数据
								showToast("没有更多美图了!");
							}
						}

						// The page advances even when nothing came back, so a later load-more asks
						// for the page after that.
						pageNum++;// 下次加载下一页

						mAdapter.notifyDataSetChanged();
						mPullToRefresh.onRefreshComplete();
					}

					@Override
					public void onFailure(VolleyError error) {
						// Failure only stops the refresh spinner; the list, page and footer status
						// stay as they were.
						mPullToRefresh.onRefreshComplete();
					}

				}, true);
	}

	@Override
	public void onRefresh(PullToRefreshBase<MultiColumnListView> refreshView) {
		loadDataFromServer(false);

	}

	@Override
	public boolean isShouldLoadMore() {
		return true;
	}

	@Override
	public void loadMoreData() {
		super.loadMoreData();
		loadDataFromServer(true);
	}

	@Override
	public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, LookBigImageByViewPagerActivity.class);
		// The list position is shifted down by one before it is passed as the selected index, e.g.
		// position 1 is sent as index 0.
		intent.putExtra("key_selected_position", position - 1);
		intent.putExtra("photoWidth", view.getWidth() + 0f);
		intent.putExtra("photoHeight", view.getHeight() + 0f);
		// Tap point is the centre of the tapped cell, e.g. right 500 and width 200 give clickX
		// 400; the Y value also adds fitY(240). The half-size is an int division before the float
		// is added.
		intent.putExtra("clickX", view.getRight() - view.getWidth() / 2 + 0f);
		intent.putExtra("clickY", view.getBottom() - view.getHeight() / 2 + MyApplication.fitY(240) + 0f);

		// The whole current list is passed so the viewer can page through it; request code 2 is
		// matched in onActivityResult.
		intent.putExtra("photoList", modules);
		intent.putExtra("isNeedLoadMore", false);
		startActivityForResult(intent, 2);
		
		LogBean logBean = new LogBean(this, "ipl", "i", "l", "id", "i", "d", "", 0);
		LogManager.log(logBean);
	}

	@Override
	public View getAdapterViewAtPosition(int position, View view, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are reused through their ViewHolder tag, so every field below must be set on each
		// call to clear values left from a previous row.
		if (null == view) {
			view = LayoutInflater.from(this).inflate(R.layout.layout_image_list_item, parent, false);
			holder = new ViewHolder();
			holder.mItemImg = (ScaleImageView) view.findViewById(R.id.mItemImg);
			holder.tv_praise_num = (TextView) view.findViewById(R.id.tv_praise_num);
			holder.mAuthorHeader = (CircleImageView) view.findViewById(R.id.mAuthorHeader);
			holder.mAuthorName = (TextView) view.findViewById(R.id.mAuthorName);
			holder.tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
			holder.image_praise = (ImageView) view.findViewById(R.id.image_praise);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		BeautifulPicBean imageInfo = (BeautifulPicBean) modules.get(position);

		holder.mItemImg.setImageWidth(imageInfo.getWidth());
		holder.mItemImg.setImageHeight(imageInfo.getHeight());
		imageLoader.displayImage(imageInfo.getImages(), holder.mItemImg, options);
		holder.tv_praise_num.setText(imageInfo.getPraiseCount());
		// Without user info the avatar and name are cleared so a recycled row does not show
		// another author.
		if (imageInfo.getUserIDInfo() != null) {
			imageLoader.displayImage(imageInfo.getUserIDInfo().getImages(), holder.mAuthorHeader, options);
			holder.mAuthorName.setText(imageInfo.getUserIDInfo().getName());
		} else {
			imageLoader.displayImage(null, holder.mAuthorHeader, options);
			holder.mAuthorName.setText("");
		}
		holder.tv_comment_num.setText(imageInfo.getContentCount());
		// Only the string "1" counts as praised; null or any other value shows the unpraised icon.
		if ("1".equals(imageInfo.getIsPraise())) {
			holder.image_praise.setImageResource(R.drawable.image_praise);
		} else {
			holder.image_praise.setImageResource(R.drawable.imagelist_nopraise);
		}

		return view;
	}

	class ViewHolder {
		public ScaleImageView mItemImg;
		public TextView tv_praise_num;
		public CircleImageView mAuthorHeader;
		public TextView mAuthorName;
		public TextView tv_comment_num;
		public ImageView image_praise;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		// The add button and the empty-state tip both open the picker.
		case R.id.add_image:
			skipToPhotoPicker();
			break;
		case R.id.add_image_tip:
			skipToPhotoPicker();
			break;

		}
	}

	public void skipToPhotoPicker() {
		Intent intent = new Intent(this, PhotoPickerActivity.class);
		// Single choice without the camera, capped at one image.
		intent.putExtra("is_show_camera", false);// 是否有拍照功能
		intent.putExtra("select_mode", 0);// 多选还是单选
		intent.putExtra("max_num", 1);// 最大选择个数
		startActivityForResult(intent, PICK_PHOTO);
		
		LogBean logBean = new LogBean(this, "ipl", "i", "l", "iuc", "i", "r", "upload_from_inside", 0);
		LogManager.log(logBean);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a picker result this screen passes isUpload on to its own caller unchanged and
		// closes.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK) {
			boolean isUpload = data.getBooleanExtra("isUpload", false);

			Intent intent = new Intent();
			intent.putExtra("isUpload", isUpload);
			setResult(RESULT_OK, intent);
			finish();
		} else if (requestCode == 2 && resultCode == RESULT_OK) {
			boolean isNotifyData = data.getBooleanExtra("isNotifyData", false);
			if (isNotifyData) {
				@SuppressWarnings("unchecked")
				ArrayList<BeautifulPicBean> photoList = (ArrayList<BeautifulPicBean>) data.getSerializableExtra("photoList");
				// The list is replaced only when the viewer returns a non-empty list; an empty or
				// missing list leaves the current items.
				if (photoList != null && photoList.size() > 0) {
					modules.clear();
					modules.addAll(photoList);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels any queued request whose tag equals the list route, so a late answer does not
		// touch the list after stop.
		MyApplication.getHttpQueues().cancelAll("prettyImages/getUserUploadImageList");
	}

}
