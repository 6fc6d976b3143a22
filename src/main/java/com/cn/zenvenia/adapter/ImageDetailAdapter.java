/*
 * Binds image-detail entries into a RecyclerView, one page per BeautifulPicBean, each page being a
 * pull-to-refresh list whose header holds the full image, tags, author, date, praise count,
 * praiser avatars and related images. onCreateViewHolder builds the holder and its header once,
 * and onBindViewHolder fills it and starts two network loads, one for praisers (loadPhotoPraise)
 * and one for related images (loadPhotoDetail). Each load tags its target container with a fresh
 * list and drops any response whose container tag has since changed, so a late reply for a
 * recycled holder cannot draw into another item. Tapping an avatar opens the user's homepage, and
 * tapping a related image opens the big-image viewer; both also log the click.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.utilities.DensityUtil;
import com.android.lib.view.CircleImageView;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.LookBigImageActivity;
import com.cn.zenvenia.activity.PersonalHomepageActivity;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.bean.CommentBean;
import com.cn.zenvenia.bean.PraiseDetailBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.widget.RoundImageView;
import com.cn.zenvenia.widget.ScaleImageView;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 漫图详情适配
 *
 */
public class ImageDetailAdapter extends BaseRecycleAdapter<ImageDetailAdapter.MyViewHolder> {

	private LayoutInflater mInflater;
	/**
	 * Every element is cast to BeautifulPicBean when bound, so the list may hold only that type
	 * despite being typed as Object.
	 */
	private List<Object> mDatas;
	Context context;

	public String clickLabel = "";

	public ImageDetailAdapter(Context context, List<Object> datas) {
		mInflater = LayoutInflater.from(context);
		mDatas = datas;
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return mDatas.size();
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		// 获取当前位置的数据
		final BeautifulPicBean beautifulPicBean = (BeautifulPicBean) mDatas.get(position);

		// Width and height are set before the placeholder so the scaling view can size itself from
		// the bean's dimensions; the placeholder also replaces any bitmap left by the previous
		// item on a reused holder.
		holder.mSourceImage.setImageWidth(beautifulPicBean.getWidth());
		holder.mSourceImage.setImageHeight(beautifulPicBean.getHeight());
		holder.mSourceImage.setImageResource(R.drawable.jiazaitu);
		imageLoader.displayImage(beautifulPicBean.getSourceImages(), holder.mSourceImage, options, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				holder.mSourceImage.setImageResource(R.drawable.jiazaitu);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// The loaded view is the same ScaleImageView, and its dimensions are applied again
				// after the bitmap arrives.
				ScaleImageView mItemImg = (ScaleImageView) view;
				mItemImg.setImageWidth(beautifulPicBean.getWidth());
				mItemImg.setImageHeight(beautifulPicBean.getHeight());
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

		// Starts an asynchronous request; the praise avatars appear later, inside onSuccess.
		loadPhotoPraise(holder.mInformationZanContainer,holder.tip_nopraise_text, beautifulPicBean);

		String label = beautifulPicBean.getLabel();
		List<String> allLabels = new ArrayList<String>();
		// Each label chip is wrap-content wide, 30dp tall and has a 5dp right gap, converted to
		// pixels for this screen.
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(context, 30));
		labelParams.rightMargin = DensityUtil.dip2px(context, 5);
		// 复用的holder会保留上次的标签
		holder.llayout_labels.removeAllViews();
		if(!TextUtils.isEmpty(label)){
			// Labels are comma separated, so "cat,dog" gives two chips; split drops trailing empty
			// pieces, but an empty piece in the middle still gets its own chip.
			Collections.addAll(allLabels, label.split(","));
			if (allLabels != null && allLabels.size() > 0) {
				for (int i = 0; i < allLabels.size(); i++) {
					View view = LayoutInflater.from(context).inflate(R.layout.layout_image_label, null);
					TextView textView = (TextView) view.findViewById(R.id.tv_label);
					textView.setText(allLabels.get(i));
					view.setLayoutParams(labelParams);
					holder.llayout_labels.addView(view);
				}
			}
		}

		loadPhotoDetail(holder.llayout_images, beautifulPicBean);

		// Without user info, the author name, avatar and click handler are left as they were set
		// by any earlier bind of this holder.
		if(beautifulPicBean.getUserIDInfo()!=null){
			holder.mAuthorName.setText(beautifulPicBean.getUserIDInfo().getName());

			imageLoader.displayImage(beautifulPicBean.getUserIDInfo().getImages(), holder.upHeaderImage, options, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					Toast.makeText(context, "网络异常！", Toast.LENGTH_SHORT).show();
					holder.upHeaderImage.setImageResource(R.drawable.denglutouxiang);
				}
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
			// The bean travels in the view tag, so the shared listener reads the current item at
			// click time rather than capturing it.
			holder.upHeaderImage.setTag(beautifulPicBean);
			holder.upHeaderImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					BeautifulPicBean picBean = (BeautifulPicBean) view.getTag();
					skipToPersonalHome(picBean.getUserIDInfo().getId());

					// parseInt needs a numeric user id; a non-numeric id throws after the homepage
					// has already been launched.
					LogBean logBean = new LogBean(context, "id","i","d","uh", "u", "h", "author", Integer.parseInt(picBean.getUserIDInfo().getId()));
					LogManager.log(logBean);
				}
			});

		}

		// Shows only the first ten characters of the show time, so the string must be at least
		// that long.
		holder.mImageDate.setText(beautifulPicBean.getShowTime().substring(0, 10));
		holder.prasize_count.setText(beautifulPicBean.getPraiseCount());

		// A praise flag of "1" means the current user has praised this image; any other value,
		// including null, shows the unpraised icon.
		if ("1".equals(beautifulPicBean.getIsPraise())) {
			holder.praizeImage.setImageResource(R.drawable.image_praise);
		} else {
			holder.praizeImage.setImageResource(R.drawable.image_nopraise);
		}

	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		// Inflates with the parent but does not attach, so RecyclerView can add the view itself.
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(R.layout.layout_look_big_image_item, viewGroup, false));
		return holder;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder {

		/**
		 * The comment list fields are only initialised here: refresh is disabled and commentBeans
		 * starts empty.
		 */
		PullToRefreshListView mCommentListView;
		ImageCommentAdapter imageCommentAdapter;
		ArrayList<CommentBean> commentBeans;

		ScaleImageView mSourceImage;
		LinearLayout llayout_finish_view;
		CircleImageView upHeaderImage;
		TextView mAuthorName;
		TextView mImageDate;
		ImageView praizeImage;
		TextView prasize_count;
		LinearLayout mInformationZanContainer;
		LinearLayout llayout_praise_header;
		TextView tip_nopraise_text;
		LinearLayout llayout_labels;
		TextView tip_nocomment;
		LinearLayout llayout_images;
		public MyViewHolder(View view) {
			super(view);

			// 初始化commentListView
			mCommentListView = (PullToRefreshListView) view.findViewById(R.id.mCommentListView);
			mCommentListView.setMode(PullToRefreshBase.Mode.DISABLED);
			commentBeans = new ArrayList<CommentBean>();

			// The header is inflated without a parent and receives its layout params when it is
			// added to the list as a header view.
			View headerView = LayoutInflater.from(context).inflate(R.layout.header_look_big_image, null);
			mSourceImage = (ScaleImageView) headerView.findViewById(R.id.mSourceImage);
			llayout_finish_view = (LinearLayout) headerView.findViewById(R.id.llayout_finish_view);
			// The finish view is forced visible on every page.
			llayout_finish_view.setVisibility(View.VISIBLE);

			upHeaderImage = (CircleImageView) headerView.findViewById(R.id.upHeaderImage);
			mAuthorName = (TextView) headerView.findViewById(R.id.mAuthorName);
			mImageDate = (TextView) headerView.findViewById(R.id.mImageDate);
			praizeImage = (ImageView) headerView.findViewById(R.id.praizeImage);
			prasize_count = (TextView) headerView.findViewById(R.id.prasize_count);
			mInformationZanContainer = (LinearLayout) headerView.findViewById(R.id.mInformationZanContainer);
			llayout_praise_header = (LinearLayout) headerView.findViewById(R.id.llayout_praise_header);
			tip_nopraise_text = (TextView) headerView.findViewById(R.id.tip_nopraise_text);
			llayout_labels = (LinearLayout) headerView.findViewById(R.id.llayout_labels);
			tip_nocomment = (TextView) headerView.findViewById(R.id.tip_nocomment);
			llayout_images = (LinearLayout) headerView.findViewById(R.id.llayout_images);

			//设置头视图
			mCommentListView.getRefreshableView().addHeaderView(headerView);
		}

	}

	/**
	 * Fetches everyone who praised the image and shows one 35dp round avatar per praiser, 20dp
	 * apart, or the no-praise tip when the list is empty.
	 */
	private void loadPhotoPraise(final LinearLayout mInformationZanContainer,final TextView tip_nopraise_text, final BeautifulPicBean beautifulPicBean) {
		// 加载点赞头像
		mInformationZanContainer.removeAllViews();
		final List<PraiseDetailBean> praiseDetailBeans = new ArrayList<PraiseDetailBean>();
		// The fresh list becomes the container's tag; a later bind replaces it, which is how
		// onSuccess tells whether it is still current.
		mInformationZanContainer.setTag(praiseDetailBeans);
		int size = DensityUtil.dip2px(context, 35);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = DensityUtil.dip2px(context, 20);
		VolleyRequest<RootListBean<PraiseDetailBean>> volleyRequest = new VolleyRequest<RootListBean<PraiseDetailBean>>();
		volleyRequest.put("r", "prettyImages/praiseList");
		volleyRequest.put("id", beautifulPicBean.getId());
		// Asks for page 1 with a page size of 999, so up to 999 praisers arrive in a single
		// response.
		volleyRequest.put("size", 999);
		volleyRequest.put("page", 1);
		volleyRequest.requestGetNoCancel(context, PraiseDetailBean.class, new VolleyCallback<RootListBean<PraiseDetailBean>>(context) {

			@Override
			public void onSuccess(RootListBean<PraiseDetailBean> response) {
				// A reference comparison: if the holder was rebound before this reply arrived, the
				// tag is another list and the reply is ignored.
				if (mInformationZanContainer.getTag() != praiseDetailBeans) {
					return;
				}
				praiseDetailBeans.addAll(response.getResults());
				if (praiseDetailBeans != null && praiseDetailBeans.size() > 0) {
					// The tip is hidden only on success; a failed request leaves its visibility as
					// it was.
					tip_nopraise_text.setVisibility(View.GONE);
					for (int j = 0; j < praiseDetailBeans.size(); j++) {
						CircleImageView circleImageView = new CircleImageView(context);
						circleImageView.setLayoutParams(params);
						imageLoader.displayImage(praiseDetailBeans.get(j).getUserIDInfo().getImages(), circleImageView, options);
						mInformationZanContainer.addView(circleImageView);
						circleImageView.setTag(praiseDetailBeans.get(j));
						circleImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								PraiseDetailBean bean = (PraiseDetailBean) view.getTag();
								// The praiser's user id is read from the view's tag at click time.
								skipToPersonalHome(bean.getUserID());

								// As with the author click, the id must parse as an integer for
								// the log entry.
								LogBean logBean = new LogBean(context, "id","i","d","uh", "u", "h","praise", Integer.parseInt(bean.getUserID()));
								LogManager.log(logBean);
							}
						});
					}
				} else {
					tip_nopraise_text.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(VolleyError error) {

			}
		}, true);

	}

	/**
	 * An empty or null user id does nothing, so no homepage is opened for an unknown user.
	 */
	private void skipToPersonalHome(String userID) {
		if (!TextUtils.isEmpty(userID)) {
			Intent intent = new Intent(context, PersonalHomepageActivity.class);
			intent.putExtra("userID", userID);
			context.startActivity(intent);
		}
	}


	/**
	 * 相关漫图
	 */
	private void loadPhotoDetail(final LinearLayout llayout_images,final BeautifulPicBean beautifulPicBean) {
		// 复用的holder会保留上次的相关漫图
		llayout_images.removeAllViews();
		final List<BeautifulPicBean> relativeDetailBeans = new ArrayList<BeautifulPicBean>();
		// Same staleness guard as the praise list: the container's tag identifies the request that
		// is allowed to fill it.
		llayout_images.setTag(relativeDetailBeans);
		// 拿取相关漫图
		VolleyRequest<RootBean<BeautifulPicBean>> relatedVolleyRequest = new VolleyRequest<RootBean<BeautifulPicBean>>();
		relatedVolleyRequest.put("r", "prettyImages/detail");
		relatedVolleyRequest.put("id", beautifulPicBean.getId());
		// Requests the detail without praises but with labels; only the related list in the result
		// is used.
		relatedVolleyRequest.put("withPraise", 0);
		relatedVolleyRequest.put("withLabel", 1);
		relatedVolleyRequest.requestGetNoCancel(context, BeautifulPicBean.class, new VolleyCallback<RootBean<BeautifulPicBean>>(context) {
			@Override
			public void onSuccess(RootBean<BeautifulPicBean> response) {
				// Drops a reply that arrives after the holder was rebound to another image.
				if (llayout_images.getTag() != relativeDetailBeans) {
					return;
				}
				relativeDetailBeans.addAll(response.getResults().getRelativeList());
				// Thumbnails are 77dp squares with an 8dp right gap and a 5dp corner radius.
				final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 77), DensityUtil.dip2px(context, 77));
				params.rightMargin = DensityUtil.dip2px(context, 8);
				if (relativeDetailBeans != null && relativeDetailBeans.size() > 0) {
					for (int i = 0; i < relativeDetailBeans.size(); i++) {
						RoundImageView imageView = new RoundImageView(context);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setLayoutParams(params);
						imageView.setType(1);
						imageView.setBorderRadius(DensityUtil.dip2px(context, 5));
						// The plain tag holds the whole related list and tag_first holds this
						// thumbnail's index, so one click listener can open the viewer at the
						// right item.
						imageView.setTag(relativeDetailBeans);
						imageView.setTag(R.id.tag_first, i);
						imageLoader.displayImage(relativeDetailBeans.get(i).getSmallImages(), imageView, options);
						llayout_images.addView(imageView);
						imageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								ArrayList<BeautifulPicBean> beautifulPicBeans = (ArrayList<BeautifulPicBean>) view.getTag();
								int clickPosition = (int) view.getTag(R.id.tag_first);
								for (int i = 0; i < beautifulPicBeans.size(); i++) {
									BeautifulPicBean picBean = beautifulPicBeans.get(i);
									// Copies each bean's images into sourceImages so the big-image
									// viewer shows them the way it shows a main image.
									picBean.setSourceImages(picBean.getImages());
								}
								if (beautifulPicBeans != null && beautifulPicBeans.size() > 0) {
									Intent intent = new Intent(context, LookBigImageActivity.class);
									intent.putExtra("photoList", beautifulPicBeans);
									// For example, tapping the third thumbnail passes position 2,
									// and the viewer opens on that image within the full related
									// list.
									intent.putExtra("key_selected_position", clickPosition);
									context.startActivity(intent);

									// Logs the clicked image's id, which must parse as an integer.
									LogBean logBean = new LogBean(context, "id","i","d","ibd", "i", "d","relevant_image", Integer.parseInt(beautifulPicBeans.get(clickPosition).getId()));
									LogManager.log(logBean);

								}
							}
						});
					}
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				// A failure is only logged; the related row stays empty.
				Log.i("onFailure", error.toString());
			}
		});
	}
}
