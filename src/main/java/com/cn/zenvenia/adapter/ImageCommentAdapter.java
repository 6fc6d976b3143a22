/*
 * Backs the comment list in the big-image viewer. Each CommentBean in the shared list is drawn by
 * one of two holders, chosen by its value type, and text longer than 100 characters can be
 * expanded and collapsed. Tapping reply either asks the user to log in or opens the host
 * activity's input box with the reply target cached there. Tapping delete stores the row's
 * position and id in adapter fields, which the confirm dialog and the delete callback then read.
 * The context is cast to LookBigImageByViewPagerActivity throughout, so it must be that activity.
 */
package com.cn.zenvenia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.utilities.ProgressDialogUtils;
import com.cn.zenvenia.utils.MyViewPager;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.LookBigImageByViewPagerActivity;
import com.cn.zenvenia.activity.PersonalHomepageActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.bean.CommentBean;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.handmark.pulltorefresh.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageCommentAdapter extends BaseAdapter {
	private Context context;
	private ImageLoader imageLoader;
	private List<CommentBean> mList;
	/**
	 * Reset to 1 in the constructor and after a post, and set to the listener's reply type when
	 * reply is tapped; the reply-type switch treats 1 as a plain comment and 2 as a reply to a
	 * user.
	 */
	private int replayTypeCache;
	private DisplayImageOptions options;
	private PullToRefreshListView mCommentListView;
	/**
	 * Cleared after a comment is posted; the reply listener writes the host activity's
	 * commentIdCache, not this field.
	 */
	private String commentIdCache;
	/**
	 * Position of the row whose delete was last tapped, read later by the delete success callback
	 * to choose which element to remove.
	 */
	private int deteleIndex;
	private TextView tip_nocomment;
	
	private AlertDialog.Builder deleteDialogBuilder;
	private AlertDialog dialog_delete_comment;
	/**
	 * Id of the comment awaiting confirmation; the positive button does nothing while this is
	 * null.
	 */
	private String commentId;
	/**
	 * Set to false when reply is tapped with no logged-in user.
	 */
	private boolean isLogin=true;
	private ArrayList<BeautifulPicBean> photoList;
	private MyViewPager viewPager_big_image;
	public  ImageCommentAdapter(Context context,List<CommentBean> mList,
			ArrayList<BeautifulPicBean> photoList,
			MyViewPager viewPager_big_image,
			PullToRefreshListView mCommentListView,TextView tip_nocomment) {
		this.context=context;
		this.mList=mList;
		this.photoList=photoList;
		this.viewPager_big_image=viewPager_big_image;
		this.mCommentListView=mCommentListView;
		this.tip_nocomment=tip_nocomment;
		replayTypeCache=1;
		imageLoader = ImageLoader.getInstance();
		// Avatars are cached in memory and on disk, and EXIF orientation is applied when decoding.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		// A single dialog is built once and reused for every row, because its buttons read
		// commentId at click time rather than capturing a row.
		this.deleteDialogBuilder = new AlertDialog.Builder(context);   
		View dialogView = LayoutInflater.from(context).inflate( R.layout.dialog_deletecomment2, null);
		this.deleteDialogBuilder.setView(dialogView);
		this.deleteDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog_delete_comment.dismiss();
			}

		});
		this.deleteDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed only after a delete request has been started for a
				// non-null id.
				if(commentId!=null){
					deleteComment(commentId);
					dialog_delete_comment.dismiss();
				}
			}

		});
		dialog_delete_comment=this.deleteDialogBuilder.create();	
	}
	
	/**
	 * Called with the comment the server returned after posting. It clears and hides the host's
	 * input, appends the comment, updates the empty tip, then resets the reply caches so the next
	 * post is a plain comment.
	 */
	public void updateComment(CommentBean result){
		((LookBigImageByViewPagerActivity)context).mCommentEditText.setText("");
		((LookBigImageByViewPagerActivity)context).mCommentEditText.hideSoftInput();
		((LookBigImageByViewPagerActivity)context).hideEditText();	
		// Appending places the new comment last, so its floor number is the list size; with 4
		// existing comments it becomes position 4 and shows "5楼".
		mList.add(result);
		if(mList!=null && mList.size()>0){
			tip_nocomment.setVisibility(View.GONE);
		}else{
			tip_nocomment.setVisibility(View.VISIBLE);
		}
		// Must follow the add so the list view reads the new count.
		notifyDataSetChanged();
		commentIdCache=null;
		replayTypeCache=1;
		((LookBigImageByViewPagerActivity)context).isNotifyData=true;
	}
	
	@Override
	public int getViewTypeCount() {
		// Android requires getItemViewType to return a value from 0 to this count minus one;
		// parsed value types 1 and 2 fall inside that range.
		return 3;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null or empty list, so the list view asks for no rows.
		int count = 0;
		if(mList != null && mList.size()>0)
			count = mList.size();
		return count;
	}

	@Override
	public Object getItem(int position) {	
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QBaseViewHolder holder=null;
		if(convertView==null){
			// ListView only hands back a convertView made for the same view type, so a recycled
			// row already carries the matching holder in its tag.
			switch(getItemViewType(position)){
				case 1:
					holder = new CommentViewHolder();
					convertView=LayoutInflater.from(context).inflate(R.layout.layout_comment_list_to_information_item, null);
					break;
				case 2:
					holder = new ReplayViewHolder();
					convertView=LayoutInflater.from(context).inflate(R.layout.layout_comment_list_to_replay_item, null);
					break;
			}
			// Child views are looked up once per inflated row; later binds reuse the holder
			// through the tag.
			holder.initializeView(convertView);
			convertView.setTag(holder);
		}else{
			holder = (QBaseViewHolder) convertView.getTag();
		}
		// Data is rebound on every call because a recycled holder still holds the previous row's
		// text, listeners and tags.
		holder.initializeData(position);
		return convertView;
	}
	
	@Override
	public int getItemViewType(int position) {
		CommentBean bean = mList.get(position);
		// The bean's value type is text parsed to an int, e.g. "2" gives 2 and selects the reply
		// layout; non-numeric text makes Integer.valueOf throw NumberFormatException.
		return Integer.valueOf(bean.getValueType());
	}
	
	/**
	 * Binds a type 1 row: the reply button targets the comment's author, and the avatar opens that
	 * author's homepage.
	 */
	public class CommentViewHolder extends QBaseViewHolder{
		private TextView mCommentDoLabel;//回复
		private ImageView mCommentUserIconImg;//用户头像
		private TextView mCommentContentLabel;//评论内容
		private TextView mCommentTimeLabel;//评论时间
		private TextView mCommentUnameLabel;//评论名
		private TextView mDeleteComment;//删除评论
		private TextView mCommentFloor;//楼层
		private CommentBean bean;
		private LinearLayout mShowMore;
		private ImageView mShowMoreImage;
		private TextView mShowMoreText;
		private boolean isMaxLine;
		private String content;
		private int _position;
		@Override
		public void initializeView(View view) {
			mCommentDoLabel=(TextView)view.findViewById(R.id.mCommentDoLabel);
			mCommentUserIconImg=(ImageView)view.findViewById(R.id.mCommentUserIconImg);
			mCommentContentLabel=(TextView)view.findViewById(R.id.mCommentContentLabel);
			mCommentTimeLabel=(TextView)view.findViewById(R.id.mCommentTimeLabel);
			mCommentUnameLabel=(TextView)view.findViewById(R.id.mCommentUnameLabel);
			mDeleteComment=(TextView)view.findViewById(R.id.mDeleteComment);
			mCommentFloor=(TextView)view.findViewById(R.id.mCommentFloor);
			mShowMore=(LinearLayout)view.findViewById(R.id.mShowMore);
			mShowMoreImage=(ImageView)view.findViewById(R.id.mShowMoreImage);
			mShowMoreText=(TextView)view.findViewById(R.id.mShowMoreText);
		}

		@Override
		public void initializeData(final int position) {
			// Resets to collapsed because this holder may have been expanded while showing another
			// row.
			isMaxLine=false;
			_position=position;
			bean=mList.get(position);
			if(bean.getUserIDInfo()!=null){
				mCommentDoLabel.setTag(bean.getId());
				mCommentDoLabel.setOnClickListener(new ReplayListener(2,bean.getUserIDInfo().getName(),bean.getId()));
				mCommentUnameLabel.setText(bean.getUserIDInfo().getName());
				imageLoader.displayImage(bean.getUserIDInfo().getImages(), mCommentUserIconImg, options);
			}else{
				mCommentUnameLabel.setText("");
				// Passing a null URI clears the avatar, so a recycled image from another row does
				// not stay visible.
				imageLoader.displayImage(null, mCommentUserIconImg, options);
			}
			// A 150-character comment shows its first 100 characters, a newline and "......", plus
			// the expand toggle; 100 characters or fewer are shown whole with the toggle hidden.
			if(bean.getContent().length()>100){
				content=bean.getContent().substring(0, 100)+"\n......";
				mShowMore.setVisibility(View.VISIBLE);
				mShowMoreText.setText("展开全部");
				mShowMoreImage.setImageResource(R.drawable.down_comment);
			}else{
				content=bean.getContent();
				mShowMore.setVisibility(View.GONE);
			}
			
			((LookBigImageByViewPagerActivity)context).mCommentEditText.setFaceText(mCommentContentLabel,content);
			
			mShowMore.setTag(bean.getId());
			// The listener updates this holder's isMaxLine, so the expanded state belongs to
			// whichever row is currently bound to it.
			mShowMore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isMaxLine){
						isMaxLine=false;
						mShowMoreText.setText("展开全部");
						mShowMoreImage.setImageResource(R.drawable.down_comment);
						((LookBigImageByViewPagerActivity)context).mCommentEditText.setFaceText(mCommentContentLabel,bean.getContent().subSequence(0, 100)+"\n......");
						// On collapse the row is selected in the inner ListView, bringing it back
						// to the top; row 0 is left where it is.
						if(_position>0){
							mCommentListView.getRefreshableView().setSelection(_position);
						}
						
					}else{
						isMaxLine=true;
						mShowMoreText.setText("收起全部");
						mShowMoreImage.setImageResource(R.drawable.up_comment);
						((LookBigImageByViewPagerActivity)context).mCommentEditText.setFaceText(mCommentContentLabel,bean.getContent());					
						// The log entry carries the comment id taken from the tag;
						// Integer.parseInt throws if that id is not a decimal integer.
						LogBean logBean = new LogBean(context,"id","i","d","ia","i","a","showcontent",Integer.parseInt(v.getTag().toString()));
						LogManager.log(logBean);
					}

				}
			});
			mCommentTimeLabel.setText(bean.getCreateTimeValue());
			// With a login: the author of a comment that has no reply target, or the user a reply
			// is aimed at, gets delete instead of reply. For example, user "7" viewing their own
			// plain comment sees delete only. Everyone else, and anyone not logged in, sees reply
			// only.
			if(MyApplication.getLoginUser()!=null){
				if(bean.getUserID().equals(MyApplication.getLoginUserId())&&bean.getReplyUserIDInfo()==null){
					mCommentDoLabel.setVisibility(View.GONE);
					mDeleteComment.setVisibility(View.VISIBLE);
				}else{
					if(bean.getReplyUserIDInfo()!=null&&bean.getReplyUserIDInfo().getId().equals(MyApplication.getLoginUserId())){
						mCommentDoLabel.setVisibility(View.GONE);
						mDeleteComment.setVisibility(View.VISIBLE);
					}else{
						mCommentDoLabel.setVisibility(View.VISIBLE);
						mDeleteComment.setVisibility(View.GONE);
					}
				}
			}else{
				mCommentDoLabel.setVisibility(View.VISIBLE);
				mDeleteComment.setVisibility(View.GONE);
			}
			mDeleteComment.setTag(bean.getId());
			mDeleteComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// These adapter-wide fields are overwritten on each tap, so the dialog acts on
					// the last row tapped.
					deteleIndex=position;
					commentId=bean.getId();
					dialog_delete_comment.show();
					LogBean logBean = new LogBean(context,"id","i","d","ic","i","r","delete",Integer.parseInt(v.getTag().toString()));
					LogManager.log(logBean);
				}
			
			});
			if(1== getItemViewType(position)){
				// Floor is the 1-based position, e.g. position 0 shows "1楼".
				mCommentFloor.setText((position+1)+"楼");
			}
			// The avatar click reads the bean from the tag, so it always uses the bean bound last.
			mCommentUserIconImg.setTag(bean);
			mCommentUserIconImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommentBean commentBean=(CommentBean)v.getTag();
					skipToPersonalHome(commentBean.getUserID());
				}
			});
		}

	}
	
	/**
	 * Binds a type 2 row. The first name label and the avatar show the reply user, the second
	 * label shows the commenting user, and tapping the avatar opens the reply user's homepage.
	 */
	public class ReplayViewHolder extends QBaseViewHolder{
		private TextView mCommentDoLabel;//回复
		private ImageView mCommentUserIconImg;//用户头像
		private TextView mCommentContentLabel;//评论内容
		private TextView mCommentTimeLabel;//评论时间
		private TextView mCommentUnameLabel;//评论名
		private TextView mCommentReplayUnameLabel;//回复名
		private TextView mDeleteComment;//删除评论
		private TextView mCommentFloor;//楼层
		private CommentBean bean;
		private LinearLayout mShowMore;
		private ImageView mShowMoreImage;
		private TextView mShowMoreText;
		private boolean isMaxLine=false;
		private String content;
		private int _position;
		@Override
		public void initializeView(View view) {
			mCommentDoLabel=(TextView)view.findViewById(R.id.mCommentDoLabel);
			mCommentUserIconImg=(ImageView)view.findViewById(R.id.mCommentUserIconImg);
			mCommentContentLabel=(TextView)view.findViewById(R.id.mCommentContentLabel);
			mCommentReplayUnameLabel=(TextView)view.findViewById(R.id.mCommentReplayUnameLabel);
			mCommentTimeLabel=(TextView)view.findViewById(R.id.mCommentTimeLabel);
			mCommentUnameLabel=(TextView)view.findViewById(R.id.mCommentUnameLabel);
			mDeleteComment=(TextView)view.findViewById(R.id.mDeleteComment);
			mCommentFloor=(TextView)view.findViewById(R.id.mCommentFloor);
			mShowMore=(LinearLayout)view.findViewById(R.id.mShowMore);
			mShowMoreImage=(ImageView)view.findViewById(R.id.mShowMoreImage);
			mShowMoreText=(TextView)view.findViewById(R.id.mShowMoreText);
		}

		@Override
		public void initializeData(final int position) {
			isMaxLine=false;
			_position=position;
			bean=mList.get(position);
			// Labels, reply listener and avatar are set only when reply user info is present.
			if(bean.getReplyUserIDInfo()!=null){
				mCommentDoLabel.setTag(bean.getId());
				mCommentDoLabel.setOnClickListener(new ReplayListener(2,bean.getReplyUserIDInfo().getName(),bean.getId()));
				mCommentUnameLabel.setText(bean.getReplyUserIDInfo().getName());
				mCommentReplayUnameLabel.setText(bean.getUserIDInfo().getName());
				imageLoader.displayImage(bean.getReplyUserIDInfo().getImages(), mCommentUserIconImg, options);
			}
			if(bean.getContent().length()>100){
				content=bean.getContent().substring(0, 100)+"\n......";
				mShowMoreText.setText("展开全部");
				mShowMoreImage.setImageResource(R.drawable.down_comment);
				// Unlike the comment holder, this holder also switches the arrow image's
				// visibility together with the toggle.
				mShowMoreImage.setVisibility(View.VISIBLE);
				mShowMore.setVisibility(View.VISIBLE);
			}else{
				content=bean.getContent();
				mShowMoreImage.setVisibility(View.GONE);
				mShowMore.setVisibility(View.GONE);
			}

			((LookBigImageByViewPagerActivity)context).mCommentEditText.setFaceText(mCommentContentLabel,content);
			mShowMore.setTag(bean.getId());
			mShowMore.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(isMaxLine){
						isMaxLine=false;
						mShowMoreText.setText("展开全部");
						mShowMoreImage.setImageResource(R.drawable.down_comment);
						((LookBigImageByViewPagerActivity)context).mCommentEditText.setFaceText(mCommentContentLabel,bean.getContent().subSequence(0, 100)+"\n......");
						if(_position>0){
							// Same collapse behaviour as the comment holder: the row is selected
							// again unless it is position 0.
							mCommentListView.getRefreshableView().setSelection(_position);
						}
						
					}else{
						isMaxLine=true;
						mShowMoreText.setText("收起全部");
						mShowMoreImage.setImageResource(R.drawable.up_comment);
						((LookBigImageByViewPagerActivity)context).mCommentEditText.setFaceText(mCommentContentLabel,bean.getContent());		
						LogBean logBean = new LogBean(context,"id","i","d","ia","i","a","showcontent",Integer.parseInt(v.getTag().toString()));
						LogManager.log(logBean);
					}

				}
			});
			mCommentTimeLabel.setText(bean.getCreateTimeValue());
			if(MyApplication.getLoginUser()!=null){
				// Same visibility rules as in CommentViewHolder, applied to the reply row's bean.
				if(bean.getUserID().equals(MyApplication.getLoginUserId())&&bean.getReplyUserIDInfo()==null){
					mCommentDoLabel.setVisibility(View.GONE);
					mDeleteComment.setVisibility(View.VISIBLE);
				}else{
					if(bean.getReplyUserIDInfo()!=null&&bean.getReplyUserIDInfo().getId().equals(MyApplication.getLoginUserId())){
						mCommentDoLabel.setVisibility(View.GONE);
						mDeleteComment.setVisibility(View.VISIBLE);
					}else{
						mCommentDoLabel.setVisibility(View.VISIBLE);
						mDeleteComment.setVisibility(View.GONE);
					}
				}
			}else{
				mCommentDoLabel.setVisibility(View.VISIBLE);
				mDeleteComment.setVisibility(View.GONE);
			}
			mDeleteComment.setTag(bean.getId());
			mDeleteComment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					deteleIndex=position;
					commentId=bean.getId();
					dialog_delete_comment.show();
					LogBean logBean = new LogBean(context,"id","i","d","ic","i","r","delete",Integer.parseInt(v.getTag().toString()));
					LogManager.log(logBean);
				}
			
			});
			if(2==getItemViewType(position)){
				// Shows the 1-based position as the floor, e.g. position 2 shows "3楼".
				mCommentFloor.setText((position+1)+"楼");
			}
			mCommentUserIconImg.setTag(bean);
			mCommentUserIconImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommentBean commentBean=(CommentBean)v.getTag();
					skipToPersonalHome(commentBean.getReplyUserID());
				}
			});
		}
	}
	
	/**
	 * Carries the reply type, the target's display name and the comment id, all captured when the
	 * row was bound.
	 */
	public class ReplayListener implements View.OnClickListener{
		private int replayType;
		private String name;
		private String commentId;
		public ReplayListener(int replayType,String name,String commentId){
			this.name=name;
			this.replayType=replayType;
			this.commentId=commentId;
		}
		@Override
		public void onClick(View v) {
			// With no logged-in user, the tap is logged and a login dialog is shown; this needs
			// the context to be a FragmentActivity.
			if(MyApplication.getLoginUser()==null){
				isLogin=false;
				LogBean logBean = new LogBean(context,"ic","i","r","nl","i","r","reply",Integer.parseInt(v.getTag().toString()));
				LogManager.log(logBean);
				GoLoginDialogFragment fragment=GoLoginDialogFragment.getInstance("才能回复哦~", "残忍拒绝", "马上去登录", 13);
				fragment.show(((FragmentActivity)context).getSupportFragmentManager(), "");
			}else if(!MyApplication.getLoginUser().getName().equals(name)){
				((LookBigImageByViewPagerActivity)context).showEditText();
				// Both this adapter and the host activity receive the cached reply state; the
				// host's copy is what the host's send path can read.
				replayTypeCache=replayType;
				((LookBigImageByViewPagerActivity)context).commentIdCache=commentId;				
				// 1: comment, 2: reply to a user
				switch(replayType){
					case 1:
						((LookBigImageByViewPagerActivity)context).mCommentEditText.setHintText("说点什么吧...");
						// The tag on the tapped view must hold a numeric id, or Integer.parseInt
						// throws before the log is written.
						LogBean logBean = new LogBean(context,"id","i","d","ic","i","r","comment",Integer.parseInt(v.getTag().toString()));
						LogManager.log(logBean);
						break;
					case 2:
						((LookBigImageByViewPagerActivity)context).replayTypeCache=2;
						((LookBigImageByViewPagerActivity)context).mCommentEditText.setHintText("回复"+name);
						LogBean replyLog = new LogBean(context,"id","i","d","ir","i","r","reply",Integer.parseInt(v.getTag().toString()));
						LogManager.log(replyLog);
						break;
				}
			}
		}
		
	}
	
	
	/**
	 * Ignores a null or empty id; otherwise opens the homepage with the id passed as the "userID"
	 * extra.
	 */
	private void skipToPersonalHome(String userID) {
		if (!TextUtils.isEmpty(userID)) {
			Intent intent = new Intent(context, PersonalHomepageActivity.class);
			intent.putExtra("userID", userID);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Logs the deletion (the id must parse as an int), then posts a content/delete request with
	 * the id. The success callback removes the row at deteleIndex.
	 */
	private void deleteComment(final String id) {
		LogBean logBean = new LogBean(context,"id","i","r","ic","i","a","delete",Integer.parseInt(id));
		LogManager.log(logBean);
		VolleyRequest<RootBean<CommentBean>> volleyRequest = new VolleyRequest<RootBean<CommentBean>>();
		volleyRequest.put("r", "content/delete");
		volleyRequest.put("id", id);
		volleyRequest.requestPost(context, CommentBean.class,new VolleyCallback<RootBean<CommentBean>>(context) {

			@Override
			public void onSuccess(RootBean<CommentBean> response) {
				closeProgress();
				// Takes the bean at deteleIndex and removes it by object, so the index must still
				// point at the confirmed row when the response arrives.
				mList.remove(mList.get(deteleIndex));
				// Removing the last comment leaves the list empty and brings the no-comment tip
				// back.
				if(mList!=null && mList.size()>0){
					tip_nocomment.setVisibility(View.GONE);
				}else{
					tip_nocomment.setVisibility(View.VISIBLE);
				}
				notifyDataSetChanged();
				((LookBigImageByViewPagerActivity)context).notifyPhotoList();
				((LookBigImageByViewPagerActivity)context).isNotifyData=true;
				Toast.makeText(context, "成功删除评论！",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(VolleyError error) {
				closeProgress();
				// On failure the list is left unchanged; only the progress dialog closes and a
				// toast appears.
				Toast.makeText(context, "删除评论失败！", Toast.LENGTH_SHORT).show();
			}
		});
		// The progress dialog is shown after the request is handed off, and either callback closes
		// it.
		showProgress("");
	}
	
	/**
	 * 显示进度条弹窗
	 */
	public void showProgress(String message) {
		// Shows the shared progress dialog for this context with the given message; deleteComment
		// passes an empty string.
		ProgressDialogUtils.showProgressDialog(context, message);
	}

	/**
	 * 关闭进度条弹窗
	 */
	public void closeProgress() {
		// Closes the dialog opened by showProgress; both delete callbacks call it.
		ProgressDialogUtils.closeProgressDialog();
	}
}
