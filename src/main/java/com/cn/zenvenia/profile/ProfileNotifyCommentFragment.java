/*
 * Shows the signed-in user's reply notifications as a list and lets the user open the related
 * article or reply to an entry. initializeView wires the retry button, the reply edit box and a
 * touch hook, then fetches the list. loadDataFromServer fills the shared modules list, which the
 * view-type methods and both view holders read by position. Tapping a row stores it in bean and
 * shows an action sheet; choosing reply opens the edit box, and onTextSend posts the text against
 * that stored bean. A failed request swaps the list for the no-network layout, whose retry button
 * runs loadDataFromServer again.
 */
package com.cn.zenvenia.profile;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.fragment.BaseListFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.NoNetworkLayout;
import com.cn.zenvenia.R;
import com.cn.zenvenia.information.InformationDetailActivity;
import com.cn.zenvenia.bean.CommentBean;
import com.cn.zenvenia.bean.NotifyCommentBean;
import com.cn.zenvenia.widget.TalkEditText;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public class ProfileNotifyCommentFragment extends BaseListFragment implements TalkEditText.OnTextSendListener,View.OnClickListener{
	private TalkEditText mInformationCommentEdt;
	/**
	 * Page number sent with the list request; while it is 1, onSuccess clears modules before
	 * adding the result.
	 */
	private int pageNum = 1;
	private LinearLayout networkLayout;
    private NoNetworkLayout noNetworkLayout;
    private Button btn_retryRefresh;
    /**
     * Outcome of the most recent finished request: true after a success and false after a failure.
     * onClick reads it to choose which layout to show.
     */
    private boolean hasNetwork = true;
	@Override
	public int getFragmentLayoutId() {
		return R.layout.fragment_profile_notify_comment;
	}
	@Override
	public void initializeView(View view) {
		super.initializeView(view);
		noNetworkLayout = (NoNetworkLayout) view.findViewById(R.id.noNetworkLayout);
		networkLayout = (LinearLayout)view.findViewById(R.id.networkLayout);
		// The retry button lives inside NoNetworkLayout, so it is taken from that view rather than
		// looked up by id in this fragment's layout.
		btn_retryRefresh = this.noNetworkLayout.getBtn_retryRefresh();
		btn_retryRefresh.setOnClickListener(this);
		mInformationCommentEdt = (TalkEditText) view.findViewById(R.id.mInformationCommentEdt);
		
		mInformationCommentEdt.setOnTextSendListener(this);
		mInformationCommentEdt.hiddenZan();
		// The style is set on the host activity, which is the activity the ActionSheet in
		// onItemClick is built from.
		getActivity().setTheme(R.style.ActionSheetStyleIOS7);
		
		// Pull-to-refresh is off, so this list reloads only from initializeView and the retry
		// button.
		mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
		mPullToRefresh.setOnDispatchTouchEventListener(new PullToRefreshListView.DispatchTouchEventListener() {
			
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				// Only a down press that arrives while the edit box is visible returns true, after
				// hiding its soft input. Every other event returns false, including later moves of
				// the same gesture.
				boolean helpIntercept = false;
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:

					if (mInformationCommentEdt.getVisibility() == View.VISIBLE) {
						mInformationCommentEdt.hideInputSoft();
						helpIntercept = true;
					}
				break;
				}

				return helpIntercept;
			}
		});
		
		// The first fetch runs after the layouts are looked up, because both callbacks change
		// noNetworkLayout and networkLayout.
		loadDataFromServer();
	}
	
	/**
	 * Results for page 1 replace what modules holds, so a retry does not list the same page twice.
	 */
	private void loadDataFromServer(){
		Request request = new Request("content/withUserReply");
		request.put("page", pageNum);
		request.setCallback(new HaoXinCallBack<ArrayList<NotifyCommentBean>>(true){

			@Override
			public void onSuccess(ArrayList<NotifyCommentBean> result) {
				if(pageNum==1){
					modules.clear();
				}
				modules.addAll(result);
				// modules backs the adapter, so the adapter must be told after the list changes.
				mAdapter.notifyDataSetChanged();
				hasNetwork=true;
				// A success always brings the list back into view, even if an earlier failure had
				// hidden it.
				noNetworkLayout.setVisibility(View.GONE);
				networkLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onFailure(AppException exception) {
				handlerAppException(exception);
				hasNetwork=false;
                // showNoNetWorkLayout acts only when its flag is false, which the line above
                // guarantees here.
                showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
			}

		});
		request.execute();
	}

	/**
	 * Row chosen in onItemClick. onTextSend reads its id and the action sheet reads its value id
	 * and replier, so it must be set before either of them runs.
	 */
	private NotifyCommentBean bean;
	@Override
	public void onTextSend(String text) {
		MyApplication.getLoginUser();
		// The reply is a POST tied to the selected entry's id, with the logged-in user's id sent
		// in a userid header.
		Request request = new Request("content/replyMessage",Request.RequestMethod.POST);
		request.put("contentID", this.bean.getId());
		request.put("content", text);
		request.addHeader("userid", MyApplication.getLoginUserId());
		request.setCallback(new HaoXinCallBack<CommentBean>(){

			@Override
			public void onSuccess(CommentBean result) {
				// The box is cleared only on success, so the typed text stays if the request
				// fails.
				mInformationCommentEdt.setText("");
				showToast("回复成功!");
				closeProgress();
				hasNetwork=true;
			}

			@Override
			public void onFailure(AppException exception) {
				exception.printStackTrace();
				handlerAppException(exception);
				closeProgress();
				hasNetwork=false;
                showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
			}
			
		});
		// The progress dialog opens before the request so that both callbacks can close it.
		showProgress("");
		request.execute();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		bean = (NotifyCommentBean) parent.getAdapter().getItem(position);
		 ActionSheet.createBuilder(getActivity(), getActivity().getSupportFragmentManager())
	                .setCancelButtonTitle("取消")
	                .setOtherButtonTitles("查看文章","回复")
	                .setCancelableOnTouchOutside(true)
	                .setListener(new ActionSheet.ActionSheetListener() {

						@Override
						public void onOtherButtonClick(
								ActionSheet actionSheet, int index) {
							// Index 0 is the first other button ("查看文章", view article) and 1 is
							// the second ("回复", reply); the cancel button reaches neither case.
							switch(index){
							case 0:
								Intent intent = new Intent(getActivity(),InformationDetailActivity.class);
								// The article is identified by the entry's value id, not by the
								// entry's own id.
								intent.putExtra("key_information_id", bean.getValueID());
								startActivity(intent);
								break;
								
							case 1:
								// The hint names the user who wrote the selected entry, and the
								// soft input opens so the reply can be typed straight away.
								mInformationCommentEdt.setHintText("回复"+bean.getReplyUserIDInfo().getName());
								mInformationCommentEdt.showTalkEditSoftInput();
								break;
							}
						}

						@Override
						public void onDismiss(
								ActionSheet actionSheet,
								boolean isCancel) {
						}
					}).show();
	}

	@Override
	public void onZanClick(ImageView zanImg) {
	}

	@Override
	public int getAdapterViewTypeCount() {
		// A count of 4 allows view types 0 to 3, so each entry's value type must be one of those
		// numbers.
		return 4;
	}

	@Override
	public int getAdapterViewType(int position) {
		NotifyCommentBean bean = (NotifyCommentBean) modules.get(position);
		// The value type arrives as a string; a non-numeric value makes Integer.valueOf throw
		// NumberFormatException.
		return Integer.valueOf(bean.getValueType());
	}

	/**
	 * Type 1 inflates the reply layout and every other type (0, 2 and 3) the comment layout. The
	 * list recycles views per type, so a recycled view's tag holder matches its position's type.
	 */
	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		QBaseViewHolder holder = null;
		if(convertView==null){
			 switch (getAdapterViewType(position)) {
             case 1:
                     holder = new ReplayViewHolder();
                     convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_profile_notify_replay_list_item, null);
                     break;
             default:
                     holder = new CommentViewHolder();
                     convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_profile_notify_comment_list_item, null);
                     break;
             }
			 holder.initializeView(convertView);
			 convertView.setTag(holder);
		}else{
			// A recycled view reuses the holder that was stored with setTag when it was first
			// inflated.
			holder = (QBaseViewHolder) convertView.getTag();
		}
		// Data is bound on every call, for new and recycled views alike, because a recycled view
		// still shows an earlier row.
		holder.initializeData(position);
		return convertView;
	}
	
	/**
	 * Holder for view type 1; it caches the views of the reply layout.
	 */
	public class ReplayViewHolder extends QBaseViewHolder{
		private ImageView mCommentUserIconImg;
        private TextView mCommentContentLabel;
        private TextView mCommentTimeLabel;
        private TextView mCommentUnameLabel;
        private TextView mCommentDoLabel;
        private TextView mCommentReplayUnameLabel;
        private CommentBean bean;
		
		@Override
		public void initializeView(View view) {
			mCommentDoLabel = (TextView) view.findViewById(R.id.mCommentDoLabel);
            mCommentUserIconImg = (ImageView)view.findViewById(R.id.mCommentUserIconImg);
            mCommentContentLabel = (TextView) view.findViewById(R.id.mCommentContentLabel);
            mCommentReplayUnameLabel = (TextView) view.findViewById(R.id.mCommentReplayUnameLabel);
            mCommentTimeLabel = (TextView) view.findViewById(R.id.mCommentTimeLabel);
            mCommentUnameLabel = (TextView) view.findViewById(R.id.mCommentUnameLabel);
		}

		@Override
		public void initializeData(int position) {
			
			
		}
	}
	  //评论 (view type 2)
    public class CommentViewHolder extends QBaseViewHolder{
    	 private ImageView mCommentUserIconImg;
         private TextView mCommentContentLabel;
         private TextView mCommentTimeLabel;
         private TextView mCommentUnameLabel;
         private TextView mCommentDoLabel;
		@Override
		public void initializeView(View view) {
			mCommentDoLabel = (TextView) view.findViewById(R.id.mCommentDoLabel);
          	mCommentUserIconImg = (ImageView) view.findViewById(R.id.mCommentUserIconImg);
            mCommentContentLabel = (TextView) view.findViewById(R.id.mCommentContentLabel);
            mCommentTimeLabel = (TextView) view.findViewById(R.id.mCommentTimeLabel);
            mCommentUnameLabel = (TextView) view.findViewById(R.id.mCommentUnameLabel);
			
		}
		@Override
		public void initializeData(int position) {
			// The entry is read from the same modules position that its view type came from, so
			// the holder and the data it binds match.
			NotifyCommentBean bean = (NotifyCommentBean) modules.get(position);
			mCommentContentLabel.setText(bean.getContent());
			mCommentTimeLabel.setText(bean.getCreateTimeValue());
			// The name and avatar come from the replying user's info, so getReplyUserIDInfo must
			// return a value for every entry bound here.
			mCommentUnameLabel.setText(bean.getReplyUserIDInfo().getName());
			imageLoader.displayImage(bean.getReplyUserIDInfo().getImages(), mCommentUserIconImg, options);
		}
    	
    }

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
     	
     	case R.id.btn_retryRefresh:
     		// Unless the request completes inside execute, hasNetwork still holds the last
     		// finished result here. After a failure it is false, so the no-network layout stays
     		// until onSuccess switches back.
     		loadDataFromServer();
     		if(hasNetwork){
                noNetworkLayout.setVisibility(View.GONE);
                networkLayout.setVisibility(View.VISIBLE);
            }
     	break;
     	}
	}
    
    /**
     * Only switches to the no-network layout; switching back to the list happens in onClick or
     * when the list loads successfully.
     */
    private void showNoNetWorkLayout(boolean hasNetwork,NoNetworkLayout noNetworkLayout,LinearLayout networkLayout){
        if(!hasNetwork){
            noNetworkLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
        }
    }
}
