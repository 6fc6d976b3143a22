/*
 * Binds a list of comments and replies into a RecyclerView, choosing the row layout and holder
 * from each bean's value type (1 gives CommentViewHolder, 2 gives ReplayViewHolder). Each holder
 * cuts content longer than 100 characters behind an expand/collapse toggle. It shows either a
 * reply or a delete control depending on the logged-in user, and opens a personal homepage when
 * the avatar is tapped. Deleting takes two steps: a row's delete tap stores the id in
 * deletecommentId and shows the one shared dialog, and the dialog's positive button sends the
 * request. Reply taps write reply state onto the hosting activity and set up the shared
 * CustomFaceEditText.
 */
package com.cn.zenvenia.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.InformationDetailActivity;
import com.cn.zenvenia.activity.PersonalHomepageActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CommentBean;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.CustomFaceUtils;
import com.cn.zenvenia.widget.CustomFaceEditText;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

/**
 * Binds a list of CommentBean items. Value type 1 is a top-level comment and 2 is a reply to one.
 * The context must be an InformationDetailActivity whose informationId parses as an int, because
 * several log calls cast it and parse that value.
 */
public class InformationDetailAdapter extends
		BaseRecycleAdapter<BaseViewHolder> {
	/**
	 * Every element is cast to CommentBean by getItemViewType and by both holders, so any other
	 * element type throws ClassCastException. The caller's list reference is kept, so later
	 * changes to it show up on the next count or bind.
	 */
	private ArrayList<Object> mList;

	@SuppressWarnings("unused")
	private boolean isLogin = true;

	/**
	 * Written by whichever row's delete control was tapped last and read by the dialog's positive
	 * button. It is never reset, so once set it stays non-null.
	 */
	private String deletecommentId;// 要删除的评论id

	/**
	 * Built once in the constructor and shared by every row.
	 */
	private AlertDialog dialog_delete_comment;

	private Context context;
	/**
	 * Shared input box: ReplayListener shows its keyboard and sets its hint, and ReplayViewHolder
	 * uses it to render emoticon text.
	 */
	private CustomFaceEditText mCommentEditText;

	/**
	 * initDialog runs after context is assigned because the dialog builder and inflater both need
	 * it. The image options use the same placeholder drawable while loading, for an empty URI and
	 * on failure.
	 */
	public InformationDetailAdapter(Context context, ArrayList<Object> mList,
			CustomFaceEditText customFaceEditText) {
		this.context = context;
		this.mList = mList;
		this.mCommentEditText = customFaceEditText;
		initDialog();

		options = new DisplayImageOptions.Builder()
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnLoading(R.drawable.jiazaitu)
				.showImageForEmptyUri(R.drawable.jiazaitu)
				.showImageOnFail(R.drawable.jiazaitu).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
	}

	private void initDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.dialog_deletecomment2, null);
		builder.setView(dialogView);
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog_delete_comment.dismiss();
			}
		});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				// Acts only after a row has stored an id, so the request always names a specific
				// comment.
				if (deletecommentId != null) {
					// The request is asynchronous and the dialog closes right away without waiting
					// for the result. mList is not touched, so the deleted row stays on screen
					// until the list is reloaded elsewhere.
					deleteComment(deletecommentId);
					dialog_delete_comment.dismiss();

					// The cast and parseInt throw if the context is not an
					// InformationDetailActivity or its informationId is not numeric.
					LogBean logBean = new LogBean(context, "md", "m", "r",
							"mc", "m", "a", "delete", Integer
									.parseInt(((InformationDetailActivity) context).informationId));
					LogManager.log(logBean);
				}
			}
		});
		dialog_delete_comment = builder.create();
	}

	@Override
	public int getItemCount() {
		return mList.size();
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes when items are inserted or removed above a
		// row.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The value type string is parsed as an int, for example "2" gives view type 2. A
		// non-numeric value throws NumberFormatException.
		CommentBean bean = (CommentBean) mList.get(position);
		return Integer.valueOf(bean.getValueType());
	}

	@Override
	public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// View types other than 1 and 2 fall through and return null.
		BaseViewHolder holder = null;
		switch (viewType) {
		case 1: {
			holder = new CommentViewHolder(LayoutInflater.from(context)
					.inflate(R.layout.layout_comment_list_to_information_item,
							parent, false));
			break;
		}
		case 2: {
			holder = new ReplayViewHolder(LayoutInflater.from(context)
					.inflate(R.layout.layout_comment_list_to_replay_item,
							parent, false));
			break;
		}
		default:
			break;
		}

		return holder;
	}

	@Override
	public void onBindViewHolder(BaseViewHolder holder, int position) {
		// Per-row binding is handed to the holder's own initializeData after the base class bind.
		super.onBindViewHolder(holder, position);
		holder.initializeData(position);
	}

	/**
	 * Posts r=content/delete with the comment id. Both outcomes only show a toast, and the
	 * adapter's list is left unchanged.
	 */
	private void deleteComment(String id) {
		VolleyRequest<RootBean<CommentBean>> volleyRequest = new VolleyRequest<RootBean<CommentBean>>();
		volleyRequest.put("r", "content/delete");
		volleyRequest.put("id", id);
		volleyRequest.requestPost(context, CommentBean.class,
				new VolleyCallback<RootBean<CommentBean>>(context) {
					@Override
					public void onSuccess(RootBean<CommentBean> response) {
						Toast.makeText(InformationDetailAdapter.this.context, "成功删除评论！", Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onFailure(VolleyError error) {
						Toast.makeText(InformationDetailAdapter.this.context, "删除评论失败！", Toast.LENGTH_SHORT)
								.show();
					}
				});
	}

	/**
	 * 评论
	 */
	class CommentViewHolder extends BaseViewHolder {
		private TextView mCommentContentLabel;// 评论内容
		private TextView mCommentUnameLabel;// 评论人用户名
		private TextView mCommentTimeLabel;// 评论时间
		private TextView mCommentDoLabel;// 评论的回复
		private ImageView mCommentUserIconImg;// 用户头像
		private TextView mCommentFloor;

		private LinearLayout mShowMore;
		private ImageView mShowMoreImage;
		private TextView mShowMoreText;

		private TextView mDeleteComment;
		private boolean isMaxLine = false;
		private int _position;
		private CommentBean commentBean;
		private String content;

		public CommentViewHolder(View itemView) {
			super(itemView);
			mCommentDoLabel = (TextView) itemView
					.findViewById(R.id.mCommentDoLabel);
			mCommentUserIconImg = (ImageView) itemView
					.findViewById(R.id.mCommentUserIconImg);
			mCommentContentLabel = (TextView) itemView
					.findViewById(R.id.mCommentContentLabel);

			mCommentTimeLabel = (TextView) itemView
					.findViewById(R.id.mCommentTimeLabel);
			mCommentUnameLabel = (TextView) itemView
					.findViewById(R.id.mCommentUnameLabel);
			mDeleteComment = (TextView) itemView
					.findViewById(R.id.mDeleteComment);
			mCommentFloor = (TextView) itemView.findViewById(R.id.mCommentFloor);

			mShowMore = (LinearLayout) itemView
					.findViewById(R.id.mShowMore);
			mShowMoreImage = (ImageView) itemView
					.findViewById(R.id.mShowMoreImage);
			mShowMoreText = (TextView) itemView
					.findViewById(R.id.mShowMoreText);
		}

		@Override
		public void initializeData(final int position) {

			// Holders are recycled, so the toggle state is reset here. Otherwise a holder left
			// expanded by a previous row would start the next row's toggle the wrong way round.
			isMaxLine = false;

			_position = position;

			commentBean = (CommentBean) mList.get(position);
			// Reply type 2 carries the commenter's name (used for the hint) and this comment's id
			// (stored on the activity).
			mCommentDoLabel
					.setOnClickListener(new ReplayListener(
							2, commentBean
									.getUserIDInfo().getName(), commentBean
									.getId()));
			// Content over 100 characters shows its first 100 plus "\n......" and reveals the
			// toggle. For example, 150 characters show 100, while exactly 100 show in full with
			// the toggle hidden.
			if (commentBean.getContent().length() > 100) {
				content = commentBean.getContent().substring(0, 100) + "\n......";
				mShowMore.setVisibility(View.VISIBLE);
				mShowMoreText.setText("展开全部");
				mShowMoreImage.setImageResource(R.drawable.down_comment);
			} else {
				content = commentBean.getContent();
				mShowMore.setVisibility(View.GONE);
			}

			CustomFaceUtils.getInstance(context).setFaceText(
					mCommentContentLabel, content);
			// The listener reads the commentBean field when it is clicked, and that field holds
			// whichever bean this holder was last bound to.
			mShowMore.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isMaxLine) {
						isMaxLine = false;
						mShowMoreText.setText("展开全部");
						mShowMoreImage
								.setImageResource(R.drawable.down_comment);
						// Collapsing rebuilds the same truncated text that binding produced.
						CustomFaceUtils.getInstance(context).setFaceText(
								mCommentContentLabel,
								commentBean.getContent().subSequence(0, 100) + "\n......");
					} else {
						isMaxLine = true;
						mShowMoreText.setText("收起全部");
						mShowMoreImage.setImageResource(R.drawable.up_comment);
						CustomFaceUtils.getInstance(context).setFaceText(
								mCommentContentLabel, commentBean.getContent());

						// Only expanding is logged; collapsing is not.
						LogBean logBean = new LogBean(context, "md", "m", "d",
								"md", "m", "a", "showcontent", Integer
										.parseInt(((InformationDetailActivity) context).informationId));
						LogManager.log(logBean);
					}
				}
			});
			mCommentTimeLabel.setText(commentBean.getCreateTimeValue());
			mCommentUnameLabel.setText(commentBean.getUserIDInfo().getName());
			imageLoader.displayImage(commentBean.getUserIDInfo().getImages(),
					mCommentUserIconImg, options);

			// 根据被登录的用户和评论者是否同一个人显示删除按钮和评论主体
			if (MyApplication.getLoginUser() != null) {
				if (commentBean.getUserID().equals(MyApplication.getLoginUserId())
						&& (commentBean.getReplyUserIDInfo() == null)) {
					mCommentDoLabel.setVisibility(View.GONE);
					mDeleteComment.setVisibility(View.VISIBLE);
				} else if ((commentBean.getReplyUserIDInfo() != null)
						&& (commentBean.getReplyUserIDInfo().getId()
								.equals(MyApplication.getLoginUserId()))) {
					mCommentDoLabel.setVisibility(View.GONE);
					mDeleteComment.setVisibility(View.VISIBLE);
				} else {
					mCommentDoLabel.setVisibility(View.VISIBLE);
					mDeleteComment.setVisibility(View.GONE);
				}
			} else {
				mCommentDoLabel.setVisibility(View.VISIBLE);
				mDeleteComment.setVisibility(View.GONE);
			}
			// 点击删除评论
			mDeleteComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores this row's id in the shared adapter field so that the confirm button
					// deletes this comment.
					deletecommentId = commentBean.getId();
					dialog_delete_comment.show();

					// This log call parses the comment's own id, not the activity's informationId.
					LogBean logBean = new LogBean(context, "md", "m", "d",
							"mc", "m", "r", "delete", Integer
									.parseInt(commentBean.getId()));
					LogManager.log(logBean);
				}
			});
			// The floor number counts every item, replies included: position 0 shows "1楼" and
			// position 4 shows "5楼".
			mCommentFloor.setText((position + 1) + "楼");

			// The bean is stored as the view's tag so that the click handler reads the bean bound
			// at click time.
			mCommentUserIconImg.setTag(commentBean);
			// 点击进入个人页
			mCommentUserIconImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommentBean tagBean = (CommentBean) v.getTag();
					// Uses the commenter's user id. An empty id leads to no navigation.
					skipToPersonalHome(tagBean.getUserID());

					LogBean logBean = new LogBean(context, "md", "m", "d",
							"uh", "u", "h", "comment", Integer
									.parseInt(tagBean.getUserID()));
					LogManager.log(logBean);
				}
			});
		}
	}

	/**
	 * 评论的回复
	 */
	class ReplayViewHolder extends BaseViewHolder {
		private TextView mCommentContentLabel;// 评论内容
		private TextView mCommentReplayUnameLabel;// 被回复人用户名
		private TextView mCommentUnameLabel;// 评论人用户名
		private TextView mCommentTimeLabel;// 评论时间
		private TextView mCommentDoLabel;// 评论的回复
		private ImageView mCommentUserIconImg;// 用户头像
		private TextView mCommentFloor;

		private TextView mDeleteComment;

		private LinearLayout mShowMore;
		private ImageView mShowMoreImage;
		private TextView mShowMoreText;
		private boolean isMaxLine;
		private int _position;
		private CommentBean commentBean;
		private String content;

		public ReplayViewHolder(View itemView) {
			super(itemView);

			mCommentDoLabel = (TextView) itemView
					.findViewById(R.id.mCommentDoLabel);
			mCommentUserIconImg = (ImageView) itemView
					.findViewById(R.id.mCommentUserIconImg);
			mCommentContentLabel = (TextView) itemView
					.findViewById(R.id.mCommentContentLabel);
			mCommentReplayUnameLabel = (TextView) itemView
					.findViewById(R.id.mCommentReplayUnameLabel);

			mCommentTimeLabel = (TextView) itemView
					.findViewById(R.id.mCommentTimeLabel);
			mCommentUnameLabel = (TextView) itemView
					.findViewById(R.id.mCommentUnameLabel);

			mDeleteComment = (TextView) itemView
					.findViewById(R.id.mDeleteComment);
			mCommentFloor = (TextView) itemView.findViewById(R.id.mCommentFloor);

			mShowMore = (LinearLayout) itemView
					.findViewById(R.id.mShowMore);
			mShowMoreImage = (ImageView) itemView
					.findViewById(R.id.mShowMoreImage);
			mShowMoreText = (TextView) itemView
					.findViewById(R.id.mShowMoreText);

		}

		@Override
		public void initializeData(final int position) {

			isMaxLine = false;

			_position = position;

			commentBean = (CommentBean) mList.get(position);

			// The reply hint name comes from the reply-user info here, while the comment holder
			// takes it from the user info.
			mCommentDoLabel.setOnClickListener(new ReplayListener(
					2, commentBean.getReplyUserIDInfo()
							.getName(), commentBean.getId()));
			// Uses the same 100-character truncation rule as the comment holder.
			if (commentBean.getContent().length() > 100) {
				content = commentBean.getContent().substring(0, 100) + "\n......";
				mShowMoreText.setText("展开全部");
				mShowMoreImage.setImageResource(R.drawable.down_comment);
				mShowMore.setVisibility(View.VISIBLE);
			} else {
				content = commentBean.getContent();
				mShowMore.setVisibility(View.GONE);
			}
			// Emoticon text is rendered through the shared edit text rather than through
			// CustomFaceUtils as in the comment holder.
			mCommentEditText.setFaceText(mCommentContentLabel, content);
			mShowMore.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isMaxLine) {
						isMaxLine = false;
						mShowMoreText.setText("展开全部");
						mShowMoreImage
								.setImageResource(R.drawable.down_comment);
						mCommentEditText.setFaceText(mCommentContentLabel,
								commentBean.getContent().subSequence(0, 100) + "\n......");
					} else {
						isMaxLine = true;
						mShowMoreText.setText("收起全部");
						mShowMoreImage.setImageResource(R.drawable.up_comment);
						mCommentEditText.setFaceText(mCommentContentLabel,
								commentBean.getContent());

						LogBean logBean = new LogBean(context, "md", "m", "d",
								"md", "m", "a", "showcontent", Integer.parseInt(((InformationDetailActivity) context).informationId));
						LogManager.log(logBean);
					}
				}
			});
			mCommentTimeLabel.setText(commentBean.getCreateTimeValue());
			// The main name label shows the reply-user info's name, and the replay name label
			// shows the user info's name.
			mCommentUnameLabel.setText(commentBean.getReplyUserIDInfo()
					.getName());

			mCommentReplayUnameLabel.setText(commentBean.getUserIDInfo()
					.getName());

			// The avatar is loaded from the reply-user info, matching the name shown in the main
			// label.
			imageLoader
					.displayImage(commentBean.getReplyUserIDInfo().getImages(),
							mCommentUserIconImg, options);
			// 根据被登录的用户和评论者是否同一个人显示删除按钮和评论主体
			if (MyApplication.getLoginUser() != null) {
				if (commentBean.getUserID().equals(MyApplication.getLoginUserId())
						&& (commentBean.getReplyUserIDInfo() == null)) {
					mCommentDoLabel.setVisibility(View.GONE);
					mDeleteComment.setVisibility(View.VISIBLE);
				} else if ((commentBean.getReplyUserIDInfo() != null)
						&& (commentBean.getReplyUserIDInfo().getId()
								.equals(MyApplication.getLoginUserId()))) {
					mCommentDoLabel.setVisibility(View.GONE);
					mDeleteComment.setVisibility(View.VISIBLE);
				} else {
					mCommentDoLabel.setVisibility(View.VISIBLE);
					mDeleteComment.setVisibility(View.GONE);
				}
			} else {
				mCommentDoLabel.setVisibility(View.VISIBLE);
				mDeleteComment.setVisibility(View.GONE);
			}
			mDeleteComment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deletecommentId = commentBean.getId();
					dialog_delete_comment.show();

					// Unlike the comment holder's delete log, this one parses the activity's
					// informationId.
					LogBean logBean = new LogBean(context, "md", "m", "d",
							"mc", "m", "r", "delete", Integer
									.parseInt(((InformationDetailActivity) context).informationId));
					LogManager.log(logBean);
				}
			});
			mCommentFloor.setText((position + 1) + "楼");

			mCommentUserIconImg.setTag(commentBean);
			mCommentUserIconImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This local variable hides the holder's field and holds the bean that was
					// tagged at bind time.
					CommentBean commentBean = (CommentBean) v.getTag();
					// 点击进入个人页
					skipToPersonalHome(commentBean.getReplyUserIDInfo()
							.getId());

					// Navigation uses the reply-user info id, while this log parses getUserID.
					LogBean logBean = new LogBean(context, "md", "m", "d",
							"uh", "u", "h", "comment", Integer
									.parseInt(commentBean.getUserID()));
					LogManager.log(logBean);
				}
			});
		}
	}

	// 回复监听事件
	class ReplayListener implements android.view.View.OnClickListener {

		/**
		 * Type 1 sets a generic hint and type 2 sets "回复" followed by the name. Both holders pass
		 * 2.
		 */
		private int replayType;
		private String name;
		private String commentId;

		public ReplayListener(int replayType, String name, String commentId) {
			this.name = name;
			this.replayType = replayType;
			this.commentId = commentId;
		}

		@Override
		public void onClick(View v) {
			// With no logged-in user, the listener clears isLogin, logs the attempt and shows the
			// login prompt dialog. That requires the context to be a FragmentActivity.
			if (MyApplication.getLoginUser() == null) {

				isLogin = false;

				LogBean logBean = new LogBean(context, "mc", "m", "r", "nl",
						"m", "r", "reply", Integer
								.parseInt(((InformationDetailActivity) context).informationId));
				LogManager.log(logBean);

				GoLoginDialogFragment dialogFragment = GoLoginDialogFragment
						.getInstance("才能回复哦~", "残忍拒绝", "马上去登录", 1);
				dialogFragment.show(((FragmentActivity) context)
						.getSupportFragmentManager(), "");
			} else {
				// Users are compared by name: when the logged-in user's name equals the target
				// name, the tap does nothing. Otherwise the keyboard opens, and the reply type and
				// comment id are written onto the activity before the hint is set.
				if (!MyApplication.getLoginUser().getName().equals(name)) {
					mCommentEditText.showSoftInput();
					((InformationDetailActivity) context).replayType = this.replayType;
					((InformationDetailActivity) context).commentIdCache = this.commentId;
					switch (replayType) {
					case 1:
						mCommentEditText.setHintText("说点什么吧...");
						break;
					case 2:
						mCommentEditText.setHintText("回复" + name);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * skipToPersonalHome(进入用户个人主页)
	 *
	 * @param userID
	 */
	private void skipToPersonalHome(String userID) {
		// A null or empty id starts nothing. Otherwise it opens PersonalHomepageActivity with the
		// id under the "userID" extra.
		if (!TextUtils.isEmpty(userID)) {
			Intent mIntent = new Intent(context, PersonalHomepageActivity.class);
			mIntent.putExtra("userID", userID);
			context.startActivity(mIntent);
		}
	}
}
