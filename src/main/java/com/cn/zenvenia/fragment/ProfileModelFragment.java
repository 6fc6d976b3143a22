/*
 * Shows one of four lists for the logged-in user, chosen by the Activity's "type" extra: pictures
 * they commented on, pictures they praised, praise they received, or comics they commented on.
 * initializeView maps the type to a server route, tip text and log source codes, then loads page
 * one. loadDataFromServer fills the shared modules list that the ViewHolder reads for each row.
 * Pull-to-refresh reloads page one, while the load-more footer asks for the next page. Item taps
 * open the matching detail screen and log a source-to-target LogBean built from the from and to
 * fields.
 */
package com.cn.zenvenia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.fragment.BaseListFragment;
import com.android.lib.view.FooterLoadStatus;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.activity.InformationDetailActivity;
import com.cn.zenvenia.activity.LookBigImageByViewPagerActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.bean.CommentPictrueBean;
import com.cn.zenvenia.bean.NotifyCommentBean;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.CustomFaceEditText;
import com.cn.zenvenia.widget.KeyboardLayout;
import com.cn.zenvenia.widget.NoContentLayout;
import com.cn.zenvenia.widget.NoNetworkLayout;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 *   个人资料 ，评论   和点赞的界面
 */

public class ProfileModelFragment extends BaseListFragment implements View.OnClickListener {
	/**
	 * Shown only after a successful refresh that returns no rows; its tip text is set per type in
	 * initializeView.
	 */
	private NoContentLayout noContentLayout;
	// 无网络提示
	private NoNetworkLayout noNetworkLayout;
    private LinearLayout networkLayout;
    private Button btn_retryRefresh;
	/**
	 * Next page for load-more; after any successful load it is one past the last page received.
	 */
	private int pageNum = 1;
	/**
	 * Outcome of the most recent finished request, read by the retry button.
	 */
	private boolean hasNetwork = true;
	/**
	 * Replaced in initializeView by the intent extra, which chooses the URL, the row layout and
	 * the click target.
	 */
	private String type = "CommentPictrue";
	// 我的评论，我的赞
	private String serverUrl = "";
    /**
     * The from fields are the log source codes for this screen and are set once per type; the to
     * fields are filled per click in onItemClick.
     */
    private String fromPage = "";
	private String fromSection = "";
	private String fromStep = "";
	private String toPage = "";
	private String toSection = "";
	private String toStep = "";
	/**
	 * Id of the last clicked item, parsed from its valueID; it is also sent with the refresh and
	 * load-more logs.
	 */
	private int logId;
    private ShakeListener mShakeListener;
    private KeyboardLayout input_listener;
    private CustomFaceEditText mProfileNotifyEdittext;
    private NotifyCommentBean bean;
    private ImageView mFace;
    
    /**
     * Both callbacks do nothing, so the input bar's praise and comment actions have no effect on
     * this screen.
     */
    CustomFaceEditText.OnCustomFaceEditTextLitener onCustomFaceEditTextLitener=new CustomFaceEditText.OnCustomFaceEditTextLitener() {
		
		@Override
		public void onPraise(ImageView mPraiseBtn) {
			
		}
		
		@Override
		public void onComment(TextView mCommentBtn, String comment) {
			
		}
	};

	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_profile_notify_comment;
	}

	@Override
	public void initializeView(View contentView) {
		super.initializeView(contentView);
		// Each type branch below compares against this value, so the launching Activity must pass
		// one of the four known strings.
		type = getActivity().getIntent().getStringExtra("type");
        noContentLayout=(NoContentLayout)contentView.findViewById(R.id.noContentLayout);
		// Each branch sets the same log section and step, a page code, the empty-list tip and the
		// server route passed as the r parameter.
		if (type.equals("CommentPictrue")) {
         fromPage="pic";
		 fromSection="p";
		 fromStep="l";
		 noContentLayout.setTipContent("您还没评论过美图哦~快去吐槽吧！");
			serverUrl = "content/withUserPicComment";
		} else if (type.equals("PraisePictrue")) {
			fromPage="pip";
			fromSection="p";
		    fromStep="l";
		    noContentLayout.setTipContent("你还没赞过美图哦~快去给喜欢的美图点赞吧！");
			serverUrl = "actionType/withUserPicPraise";
		} else if (type.equals("RecievePraise")) {
			fromPage="pncp";
			fromSection="p";
			fromStep="l";
			 noContentLayout.setTipContent("还没有收到过别人的赞呢。。不过您可以去给他人点赞呀~");
			serverUrl = "actionType/getPraiseWithUserReply";
		} else if (type.equals("CommentComic")) {
			fromPage="pcc";
			fromSection="p";
			fromStep="l";
			 noContentLayout.setTipContent("您还没吐槽过漫画哦~快去吐槽吧！");
			serverUrl = "content/withUserCartoonComment";
		}
		// 无网络提示
		noNetworkLayout = (NoNetworkLayout) contentView.findViewById(R.id.noNetworkLayout);
		networkLayout = (LinearLayout) contentView.findViewById(R.id.networkLayout);
		// 重新刷新按钮
		btn_retryRefresh = noNetworkLayout.getBtn_retryRefresh();
		btn_retryRefresh.setOnClickListener(this);
		input_listener=(KeyboardLayout)contentView.findViewById(R.id.input_listener);
        mProfileNotifyEdittext=(CustomFaceEditText)contentView.findViewById(R.id.mProfileNotifyEdittext);
        // The face input bar is used only for comments here, so its praise button is hidden before
        // the keyboard layout and callback are attached.
        mProfileNotifyEdittext.hiddenPraiseBtn();
        mProfileNotifyEdittext.setKeyboardLayout(input_listener);
        mProfileNotifyEdittext.setOnCustomFaceEditTextLitener(onCustomFaceEditTextLitener);
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		// Only pull-down refresh is enabled; further pages come from the load-more footer instead.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefresh.setOnDispatchTouchEventListener(new PullToRefreshListView.DispatchTouchEventListener() {
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				// 按下时若输入框可见，则先收起软键盘并消费该事件
				boolean flag = false;
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (mProfileNotifyEdittext.getVisibility()==View.VISIBLE) {
						mProfileNotifyEdittext.hideSoftInput();
						flag = true;
					}
					break;
				}
				return flag;
			}
		});
		// The first page is requested as a refresh, so the list is cleared and the empty tip is
		// updated on success.
		loadDataFromServer(true);
	}

	@Override
	public void initializeData(Bundle savedInstanceState) {
		super.initializeData(savedInstanceState);
	}
	/**
	 * 设置摇一摇的统计点
	 */
	private void initShakeUtils() {
		// The target codes are fixed, so every shake on this screen is logged from this screen's
		// source codes to the same target.
		LogBean mLogBean = new LogBean(getActivity(), fromPage, fromSection,
                fromStep, "sf", "p", "l", "", 0);
		mShakeListener = new ShakeListener(getActivity(), mLogBean);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
			@Override
			public void onShake() {
				mShakeListener.doShake(getActivity());
			}
		});
	}

	// 获取焦点的时候初始化摇一摇
	@Override
	public void onResume() {
		super.onResume();
		// A new ShakeListener is built on each resume, so onPause always has one to stop.
		initShakeUtils();
	}

	// 失去焦点的时候调用摇一摇的暂停方法
	@Override
	public void onPause() {
		super.onPause();
		// Relies on onResume having run first; mShakeListener is null until initShakeUtils is
		// called.
		mShakeListener.stop();
	}

	/**
	 * A refresh asks for page 1 and replaces the list, while load-more asks for pageNum and
	 * appends; both request 10 rows.
	 */
	private void loadDataFromServer(final boolean isRefresh) {
        VolleyRequest<RootListBean<CommentPictrueBean>> request = new VolleyRequest<RootListBean<CommentPictrueBean>>();
		request.put("r", serverUrl);
		request.put("page", isRefresh ? 1 : pageNum);
		request.put("size", 10);
		request.requestGet(getActivity(), CommentPictrueBean.class, new VolleyCallback<RootListBean<CommentPictrueBean>>(getActivity()) {
			@Override
			public void onSuccess(RootListBean<CommentPictrueBean> rootListBean) {
				// 设置FooterState
				List<CommentPictrueBean> results = rootListBean.getResults();
				Log.i("RootListBean", "" + results.size()+"serverUrl:"+serverUrl+MyApplication.getLoginUserId());
				// 假如返回数据小于10条，则表示不能再加载更多
				if (results.size() < 10) {
					 notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
				} else {
					notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
				}
				if (isRefresh) {
					// Reset before the increment below, so after a refresh pageNum is 2 and the
					// next load-more asks for page 2.
					pageNum = 1;
					modules.clear();
					mPullToRefresh.onRefreshComplete();
					if (results!=null&&results.size()>0) {
						noContentLayout.setVisibility(View.GONE);
					} else {
						noContentLayout.setVisibility(View.VISIBLE);
					}
				}
				// Counts the page just received, so page 2 succeeding moves pageNum to 3.
				pageNum++;
				modules.addAll(results);
				mAdapter.notifyDataSetChanged();
				hasNetwork = true;
			}

			@Override
			public void onFailure(VolleyError error) {
				mPullToRefresh.onRefreshComplete();
				// A failed load-more turns the footer back to loadable and leaves pageNum
				// unchanged, so the next attempt asks for the same page.
				if (!isRefresh) {
					notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
				}
				hasNetwork = false;
				Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
			};
		},true);
	}
	// 停止获取数据
	@Override
	public void onStop() {
		super.onStop();
		// Volley's cancelAll drops queued or running requests whose tag equals serverUrl when the
		// fragment stops.
		MyApplication.getHttpQueues().cancelAll(serverUrl);
	};

	@Override
	public int getAdapterViewTypeCount() {
		// Four row view types, matching the range the valueType field is expected to take.
		return 4;
	}

	@Override
	public int getAdapterViewType(int position) {
		CommentPictrueBean bean = (CommentPictrueBean) modules.get(position);
		// valueType is parsed as a decimal string, so a non-numeric value throws
		// NumberFormatException here.
		int type = Integer.valueOf(bean.getValueType());
		return type;
	}

	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: a new view and holder are created only when no convertView is given,
		// otherwise the holder is taken from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_profile_comment_information, null);
			holder.initializeView(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.initializeData(position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_retryRefresh:
			// 网络异常提示
				loadDataFromServer(false);
				// The request above finishes asynchronously, so hasNetwork here still holds the
				// result of the previous finished request.
				if (hasNetwork) {
					noNetworkLayout.setVisibility(View.GONE);
					networkLayout.setVisibility(View.VISIBLE);
				}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item comes from the adapter by list position, not from modules by index.
		Adapter adapter=parent.getAdapter();
		CommentPictrueBean notifyCommentBean=(CommentPictrueBean)adapter.getItem(position);
		// For received praise, valueType 1 opens the information detail and 2 opens a single
		// picture that is loaded by id; any other value opens nothing.
		if (type.equals("RecievePraise")) {
			// 点赞的类型 1-赞资讯 2-赞照片
			if (notifyCommentBean.getValueType().trim().equals("1")) {
				toPage="md";
				toSection="m";
				toStep="d";
				// Each branch parses valueID as an int, so a non-numeric id throws before the log
				// is written.
				logId=Integer.parseInt(notifyCommentBean.getValueID());
				Intent intent =  new Intent(getActivity(),InformationDetailActivity.class);
				intent.putExtra("key_information_id", notifyCommentBean.getValueID());
				startActivity(intent);
			}else if (notifyCommentBean.getValueType().trim().equals("2")) {
				toPage="id";
				toSection="i";
				toStep="d";
				logId=Integer.parseInt(notifyCommentBean.getValueID());
				Intent intent = new Intent(getActivity(), LookBigImageByViewPagerActivity.class);
				intent.putExtra("isNeedRequestDetail", true);
				intent.putExtra("isFromProfile", true);
				intent.putExtra("isNeedLoadMore", false);
				intent.putExtra("imageId", notifyCommentBean.getValueID());
				startActivity(intent);
			}
		}else if (type.equals("CommentPictrue")||type.equals("PraisePictrue")) {
			toPage="id";
			toSection="i";
			toStep="d";
			logId=Integer.parseInt(notifyCommentBean.getValueID());
			Intent intent = new Intent(getActivity(), LookBigImageByViewPagerActivity.class);
			// Every loaded row's picture is passed so the viewer can page through the whole list,
			// not just the tapped one.
			ArrayList<BeautifulPicBean> photoList=new ArrayList<BeautifulPicBean>();
			for (int i = 0; i < modules.size(); i++) {
				CommentPictrueBean item =(CommentPictrueBean) modules.get(i);
				photoList.add(item.getPrettyImagesInfo());
			}
			intent.putExtra("photoList", photoList);
			intent.putExtra("isFromProfile", true);
			intent.putExtra("isNeedLoadMore", false);
			// The selected index is the list position minus one; tapping position 3 selects photo
			// index 2 in photoList.
			intent.putExtra("key_selected_position", position-1);
			startActivity(intent);
		}else if (type.equals("CommentComic")) {
			toPage="cd";
			toSection="c";
			toStep="d";
			logId=Integer.parseInt(notifyCommentBean.getValueID());
			Intent intent =  new Intent(getActivity(),ComicDetailActivity.class);
			// The comic screen receives the id as an int, while the other targets receive the
			// string.
			intent.putExtra("cartoonId",Integer.parseInt(notifyCommentBean.getValueID()));
			startActivity(intent);
		}
		// Written after every tap; if no branch matched, the to fields and logId keep the values
		// from the previous tap.
		LogBean logBean = new LogBean(getActivity(), fromPage, fromSection,
                fromStep, toPage, toSection, toStep, "",logId );
		LogManager.log(logBean);
	}

	/**
	 * Binds one row of layout_profile_comment_information; each type turns on its own sub-layout
	 * within that shared row.
	 */
	public class ViewHolder extends QBaseViewHolder implements View.OnClickListener{
		private ImageView mNewsItemIconImg;
		private TextView mNewsItemTitleLabel;
		private TextView mNewsItemAuthorLabel;
		// 点赞提醒布局
		private RelativeLayout praise_pictrue_layout;
		// 点赞人
		private ImageView praise_user;
		private TextView praise_person;
		private ImageView praise_icon;
		
		// 评论提醒布局
		private LinearLayout comment_pictrue_layout;
		
		// 评论的漫画，布局
		private RelativeLayout comment_comic_layout;
		private TextView tv_comment_time;
		private TextView tv_comic_comment;

		/**
		 * Looks up every sub-view once per new row so initializeData can only set values on them.
		 */
		@Override
		public void initializeView(View contentView) {
			mNewsItemIconImg = (ImageView) contentView.findViewById(R.id.mNewsItemIconImg);
			praise_user = (ImageView) contentView.findViewById(R.id.praise_user);
			praise_icon = (ImageView) contentView.findViewById(R.id.praise_icon);
			mNewsItemTitleLabel = (TextView) contentView.findViewById(R.id.mNewsItemTitleLabel);
			mNewsItemAuthorLabel = (TextView) contentView.findViewById(R.id.mNewsItemAuthorLabel);
			praise_person = (TextView) contentView.findViewById(R.id.praise_person);
			tv_comic_comment = (TextView) contentView.findViewById(R.id.tv_comic_comment);
			tv_comment_time = (TextView) contentView.findViewById(R.id.tv_comment_time);
			comment_pictrue_layout = (LinearLayout) contentView.findViewById(R.id.comment_pictrue_layout);
			praise_pictrue_layout = (RelativeLayout) contentView.findViewById(R.id.praise_pictrue_layout);
		    comment_comic_layout = (RelativeLayout) contentView.findViewById(R.id.comment_comic_layout);
		}

		/**
		 * 通知类型 1-赞资讯 2-赞照片
		 */
		@Override
		public void initializeData(int position) {
            // Reads the fragment's modules list directly, so position must be a valid index into
            // the loaded data.
            CommentPictrueBean bean=(CommentPictrueBean) ProfileModelFragment.this.modules.get(position);
            if (type.equals("CommentPictrue")) {
				// 我发表过评论的图片
				BeautifulPicBean information=bean.getPrettyImagesInfo();
				imageLoader.displayImage(information.getImages(), mNewsItemIconImg, options);
				mNewsItemAuthorLabel.setText(bean.getCreateTime() + "");
				comment_pictrue_layout.setVisibility(View.VISIBLE);
				// The comment text is set through the input widget so face codes in it are
				// rendered into the title label.
				mProfileNotifyEdittext.setFaceText(mNewsItemTitleLabel, bean.getContent() + "");
			} else if (type.equals("PraisePictrue")) {
				// 我赞过的图片
				comment_pictrue_layout.setVisibility(View.VISIBLE);
				BeautifulPicBean information=bean.getPrettyImagesInfo();
				imageLoader.displayImage(information.getImages(), mNewsItemIconImg, options);
				mNewsItemAuthorLabel.setText(bean.getCreateTime() + "");
				praise_icon.setVisibility(View.VISIBLE);
				imageLoader.displayImage(information.getImages(), mNewsItemIconImg, options);
				mNewsItemTitleLabel.setText("我赞了的图片");
				BeautifulPicBean prettyImagesInfo = bean.getPrettyImagesInfo();
				if (prettyImagesInfo.getUserIDInfo() != null) {
					UserBean userIDInfo = prettyImagesInfo.getUserIDInfo();
					mNewsItemTitleLabel.setText("我赞了" + userIDInfo.getName() + "的图片");
				}
				// Colours the title in three parts: the fixed three-character prefix, the user
				// name and the three-character suffix. For a name of 3 characters the 9-character
				// text gets spans 0-3, 3-6 and 6-9.
				SpannableStringBuilder builder = new SpannableStringBuilder(mNewsItemTitleLabel.getText().toString());
				ForegroundColorSpan whiteSpan = new ForegroundColorSpan(0xFF828080);
				ForegroundColorSpan blueSpan = new ForegroundColorSpan(0xFF828080);
				ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.frame_color));
				// Without user info the text has 6 characters, so the middle span runs from 3 to 3
				// and covers nothing.
				builder.setSpan(whiteSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(redSpan, 3, builder.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.setSpan(blueSpan, builder.length() - 3, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				mNewsItemTitleLabel.setText(builder);
			} else if (type.equals("RecievePraise")) {
				praise_pictrue_layout.setVisibility(View.VISIBLE);
				// For received praise, the thumbnail URL comes from the content field and the
				// praising user's avatar is loaded only when user info is present.
				imageLoader.displayImage(bean.getContent(), mNewsItemIconImg, options);
				if (bean.getValueType().trim().equals("1")) {
					// 赞资讯
					praise_person.setText("赞了你的资讯" + "\n" + bean.getCreateTime());
				} else if (bean.getValueType().trim().equals("2")) {
					// 赞图片
					praise_person.setText("赞了你的图片" + "\n" + bean.getCreateTime());
				}
				if (bean.getUserIDInfo() != null) {
					UserBean userIDInfo = bean.getUserIDInfo();
					imageLoader.displayImage(userIDInfo.getImages(), praise_user, options);
				}
			} else if (type.equals("CommentComic")) {
				comment_comic_layout.setVisibility(View.VISIBLE);
				// Comic covers get their own size through MyApplication.fitX; the cast assumes the
				// image sits inside a LinearLayout.
				LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams) mNewsItemIconImg.getLayoutParams();
				layoutParams.width=MyApplication.fitX(184);
				layoutParams.height=MyApplication.fitX(250);
				mNewsItemIconImg.setLayoutParams(layoutParams);
				// 我发表过评论的漫画
				imageLoader.displayImage(bean.getCartoonInfo().getImages(), mNewsItemIconImg, options);
				tv_comic_comment.setText(bean.getContent() + "");
				tv_comment_time.setText(bean.getCreateTime() + "");
			}
		}

		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * Only switches to the no-network view; showing the list again is done in onClick after a
	 * retry.
	 */
	private void showNoNetWorkLayout(boolean hasNetwork, NoNetworkLayout mNoNetworkLayout, LinearLayout mNetworkLayout) {
		if (!hasNetwork) {
			mNoNetworkLayout.setVisibility(View.VISIBLE);
			mNetworkLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isShouldLoadMore() {
		// Load-more is always enabled here; the footer status set after each load decides whether
		// another page is fetched.
		return true;
	}

	@Override
	public void loadMoreData() {
		// The footer shows loading until the response sets it to noMoreData or canLoadding.
		notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
		loadDataFromServer(false);
		// Source and target codes are the same, with the step marked "more", so paging is logged
		// as an action on this screen.
		LogBean logBean = new LogBean(getActivity(),fromPage, fromSection,
                fromStep, fromPage, fromSection, fromStep, "more", logId);
		LogManager.log(logBean);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A refresh always requests page 1; pageNum is reset only once the refresh succeeds.
		loadDataFromServer(true);
		// Logged like load-more but marked "refresh", together with the id of the last clicked
		// item.
		LogBean logBean = new LogBean(getActivity(), fromPage, fromSection,
                fromStep, fromPage, fromSection, fromStep, "refresh", logId);
		LogManager.log(logBean);
	}
}
