/*
 * Shows one post with its header above a paged list of replies, each reply carrying its own nested
 * replies. The header holds the author, date, praise count, content, any linked comic and the
 * avatars of users who praised it. The post id arrives in the "commentID" intent extra.
 * initializeView stores it in postID, contentID and floorID, then loadDetailFromServer fetches the
 * post, fills the header and only after that calls loadDataFromServer for the first reply page.
 * contentID and floorID are shared state that decide what the next message from the bottom input
 * box answers: tapping a reply retargets them, and a successful send, or hiding the keyboard with
 * an empty box, resets them to the post. Every delete action stores its target in commentId and
 * opens one shared confirm dialog, and successful sends and deletions reload reply page one
 * through handler_update_data.
 */
package com.cn.zenvenia.activity;

import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleListActivity;
import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.utilities.DensityUtil;
import com.android.lib.view.CircleImageView;
import com.android.lib.view.FooterLoadStatus;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CommentBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.bean.PostBean;
import com.cn.zenvenia.bean.PraiseDetailBean;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.utils.SoftKeyBoardListener;
import com.cn.zenvenia.widget.CustomFaceEditText;
import com.cn.zenvenia.widget.KeyboardLayout;
import com.cn.zenvenia.widget.RoundImageView;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.Collections;
import java.util.List;

/**
 * 
 * @description 本类描述：漫画评论详情页
 *
 */
public class CommentDetailListActivity extends BaseTitleListActivity implements OnClickListener{
	
	/**
	 * Set to true after a successful praise, reply or deletion; this class never reads or resets
	 * it, and being static it outlives this activity instance.
	 */
	public static boolean isUpdateData = false;
	
	
	/**
	 * Inflated in addRefreshHeaderView; initializeView looks up the header widgets in it after
	 * super.initializeView(), so it must already be inflated by then.
	 */
	private View headerView; 

	/**
	 * Container handed to the input box in initializeView through setKeyboardLayout.
	 */
	private KeyboardLayout input_listener;
	/**
	 * 输入框
	 */
	private CustomFaceEditText mCommentEditText;
	/**
	 * 楼主头像
	 */
	private CircleImageView mCommentHeader;
	/**
	 * 楼主姓名
	 */
	private TextView mCommentAuthorName;
	/**
	 * 楼主评论时间
	 */
	private TextView mCommentDate;
	/**
	 * 楼主点赞数
	 */
	private TextView mCommentPraiseCount;
	/**
	 * 楼主评论内容
	 */
	private TextView mCommentContent;
	/**
	 * 评论总数
	 */
	private TextView mCommentReplyCount;
	
	/**
	 * 点赞头像布局
	 */
	private LinearLayout llayout_praise_header;
	/**
	 * llayout_comic is the linked-comic block, hidden when the post has no comic;
	 * llayout_comment_delete is the click target for deleting the post, and it gets a listener
	 * only when commentDelete is visible.
	 */
	private LinearLayout llayout_comic,llayout_comment_delete;
    
	/**
	 * Shown only when the logged-in user id equals the post author's id as text.
	 */
	private ImageView commentDelete;
	
	/**
	 * 漫画封面
	 */
	private RoundImageView mComiCover;
	
	/**
	 * 漫画名字
	 */
	private TextView mComicName;
	
	/**
	 * 作者和分类
	 */
	private TextView mComicAuthorAndType;
	
	/**
	 * 更新内容
	 */
	private TextView mComicUpdateDate;
	

	/**
	 * 第几页
	 */
	private int pageNum = 1 ;

	/**
	 * 每页条数
	 */
	private int pageSize = 10;
	
	private InputMethodManager imm;

    /**
     * 点赞，评论的内容id
     */
	private String contentID;

    /**
     * 评论楼层
     */
	private String floorID;

    /**
     * 帖子ID
     */
	private String postID;
	
    /**
     * 评论的帖子
     */
	private PostBean postBean;
	
	/**
	 * Set to false when a praise or reply is tried while logged out; the next successful praise or
	 * send logs with the alternate tag set and sets it back to true.
	 */
	private boolean isLogin = true;

	/**
	 * Filled with the default display's metrics in onCreate.
	 */
	private DisplayMetrics dm = new DisplayMetrics();

	/**
	 * Created again on every onResume by initShakeUtils and stopped in onPause; the activity
	 * lifecycle runs onResume before onPause, so it is set by the time onPause runs.
	 */
	private ShakeListener mShakeListener = null;

	private boolean isFromUserComment = false;

	/**
	 * Message code that handler_update_data answers by resetting pageNum to 1 and reloading the
	 * replies.
	 */
	private final static int	 UPDATE_DATA=1;
	
	/**
	 * Created in initializeView; the success callbacks of commentClick and deleteComment post
	 * UPDATE_DATA to it to refresh the reply list.
	 */
	private Handler handler_update_data;
	
	
	/**
	 * Id of the post or reply picked for deletion; a delete click sets it just before showing the
	 * confirm dialog, and that dialog's positive button reads it.
	 */
	private String commentId;
	
	
	/**
	 * 底部弹出删除评论
	 */
	private TextView tv_deleteComment,tv_cancel;
	/**
	 * deleteTipBuilder builds the dialog with the tv_deleteComment and tv_cancel text options;
	 * deleteConfirmBuilder builds the confirm dialog with positive and negative buttons.
	 */
	private AlertDialog.Builder deleteTipBuilder,deleteConfirmBuilder;
	/**
	 * Its two text options are handled by this activity's onClick.
	 */
	private Dialog dialog_tip_delete;
	/**
	 * Shared by post, reply and nested-reply deletion; its positive button deletes whatever
	 * commentId currently holds.
	 */
	private AlertDialog dialog_delete_comment;
	
	/**
	 * Registers with LogManager (undone in onDestroy), records display metrics, watches the soft
	 * keyboard and builds both delete dialogs up front so that later click handlers only need to
	 * show them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogManager.registerActivity(this);	
		imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// When the keyboard hides, the reply target falls back to the post, but only if the box is
		// empty and the face panel is hidden. A half-written reply, or picking from the face
		// panel, therefore keeps its target.
		SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
			@Override
			public void keyBoardShow(int height) {
			}

			@Override
			public void keyBoardHide(int height) {
				// contentID differs from postID only after a reply or nested reply was tapped as
				// the target.
				if(!contentID.equals(postID)) {
					if(TextUtils.isEmpty(mCommentEditText.getText().trim())) {
						if(mCommentEditText.faceLayout!=null) {
							// The face panel being GONE means the keyboard was closed and not
							// replaced by the panel.
							if(View.GONE ==  mCommentEditText.faceLayout.getVisibility()) {
								contentID = postID;
								floorID = postID;
								mCommentEditText.setHintText("");
							}

						}
					}

				}
			}
		});


		// The tip dialog's view is inflated without a parent and given to the builder; its two
		// text views are wired at the end of onCreate.
		deleteTipBuilder = new AlertDialog.Builder(this);
		View deleteTipView = LayoutInflater.from(this).inflate(R.layout.dialog_deletecomment1, null);
		tv_deleteComment = (TextView) deleteTipView.findViewById(R.id.tv_deleteComment);
		tv_cancel = (TextView) deleteTipView.findViewById(R.id.tv_cancel);

		deleteTipBuilder.setView(deleteTipView);
		dialog_tip_delete = deleteTipBuilder.create();
		
		
		deleteConfirmBuilder = new AlertDialog.Builder(this);

		// The confirm dialog uses its own inflated layout plus the builder's standard buttons.
		View deleteConfirmView = LayoutInflater.from(this).inflate(R.layout.dialog_deletecomment2, null);
		deleteConfirmBuilder.setView(deleteConfirmView);
		deleteConfirmBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog_delete_comment.dismiss();
			}
		});
		deleteConfirmBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With commentId still null the click deletes nothing and the dialog stays open
				// until the user cancels.
				if(commentId!=null) {
					deleteComment(commentId);
					dialog_delete_comment.dismiss();
				}


			}
		});
		
		
		dialog_delete_comment = deleteConfirmBuilder.create();
		// Both tip-dialog options route to this activity's onClick, which tells them apart by view
		// id.
		tv_deleteComment.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);


	}


	@Override
	protected void onDestroy() {
		// Pairs with LogManager.registerActivity in onCreate.
		super.onDestroy();
		LogManager.unregisterActivity(this);
	}


	/**
	 * Bridge from the bottom input box: its praise button triggers praiseClick and its send button
	 * passes the typed text to commentClick.
	 */
	CustomFaceEditText.OnCustomFaceEditTextLitener onCustomFaceEditTextLitener = new CustomFaceEditText.OnCustomFaceEditTextLitener() {

		@Override
		public void onPraise(ImageView mPraiseBtn) {
			praiseClick();
		}

		@Override
		public void onComment(TextView mCommentBtn,String comment) {
			commentClick(comment);
		}
	};

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_comment_detail_list);
	}

	@Override
	public void initializeView() {
		// The base setup runs first; headerView is read below, so it must be inflated during that
		// call.
		super.initializeView();
		setTitle("帖子详情");
		mCommentEditText = (CustomFaceEditText) findViewById(R.id.mCommentEditText);
		input_listener = (KeyboardLayout) findViewById(R.id.input_listener);
		// The input box gets the keyboard-aware layout and the praise/send callbacks before any
		// loading starts.
		mCommentEditText.setKeyboardLayout(input_listener);
		mCommentEditText.setOnCustomFaceEditTextLitener(onCustomFaceEditTextLitener);

		// Every header widget is looked up inside headerView, not in the activity layout.
		mCommentHeader = (CircleImageView) headerView.findViewById(R.id.mCommentHeader);
		mCommentAuthorName = (TextView) headerView.findViewById(R.id.mCommentAuthorName);
		mCommentDate = (TextView) headerView.findViewById(R.id.mCommentDate);
		mCommentPraiseCount = (TextView) headerView.findViewById(R.id.mCommentPraiseCount);
		mCommentContent = (TextView) headerView.findViewById(R.id.mCommentContent);
		mCommentReplyCount = (TextView) headerView.findViewById(R.id.mCommentReplyCount);

		llayout_comic = (LinearLayout) headerView.findViewById(R.id.llayout_comic);
		mComiCover = (RoundImageView) headerView.findViewById(R.id.mComiCover);
		mComicName = (TextView) headerView.findViewById(R.id.mComicName);
		mComicAuthorAndType = (TextView) headerView.findViewById(R.id.mComicAuthorAndType);
		mComicUpdateDate = (TextView) headerView.findViewById(R.id.mComicUpdateDate);
		llayout_praise_header = (LinearLayout) headerView.findViewById(R.id.llayout_praise_header);
		
		llayout_comment_delete=(LinearLayout)headerView.findViewById(R.id.llayout_comment_delete); 
		commentDelete=(ImageView)headerView.findViewById(R.id.commentDelete);
		

		
		//禁用下拉刷新
		mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);

		// contentID and floorID start equal to the post id, so a message sent without tapping any
		// reply goes to the post itself.
		postID = getIntent().getStringExtra("commentID");
		contentID = postID;
		floorID = postID;

		//初始化帖子详情
		loadDetailFromServer();
		
		

		// A Handler built without a Looper argument binds to the looper of the thread running
		// initializeView and handles its messages there.
		handler_update_data = new Handler(){
            @Override
            public void handleMessage(Message msg) {
            super.handleMessage(msg);
                switch (msg.what) {
                    case UPDATE_DATA:
                        // Page one is reloaded with isLoadMore false, so the list is cleared and
                        // rebuilt rather than appended to.
                        pageNum = 1 ;
                        loadDataFromServer(false);
                        break;
                    default:
                        break;
                }
            }

       };
	}

	@Override
	public void initializeData() {
		// Adds nothing beyond the base class.
		super.initializeData();
	}

	/**
	 * 初始化帖子详情评论列表
 	 */
	private void loadDetailFromServer() {
		// Requests the post by postID. The reply list is requested only after the post arrives,
		// because reply rows compare authors against postBean.
		VolleyRequest<RootBean<PostBean>> volleyRequest = new VolleyRequest<RootBean<PostBean>>();
		volleyRequest.put("r", "content/nodeDetail");
		volleyRequest.put("id", postID);
		volleyRequest.requestGet(this, PostBean.class, new VolleyCallback<RootBean<PostBean>>(this) {

			@Override
			public void onSuccess(RootBean<PostBean> response) {
				postBean = response.getResults();
				// A null result leaves the header and reply list empty, and a failed request does
				// nothing either.
				if(postBean!=null) {
					//帖子关联的漫画
					final InfoDetailBean cartoonBean = postBean.getCartoonInfo();
					if(cartoonBean==null) {//该帖子没有关联漫画，就隐藏该区域
						llayout_comic.setVisibility(View.GONE);
					}else {
						llayout_comic.setVisibility(View.VISIBLE);
						imageLoader.displayImage(cartoonBean.getImages(), mComiCover, options);
						mComicName.setText(cartoonBean.getName());
						// Author and category are shown on two lines in one text view.
						mComicAuthorAndType.setText("作者："+cartoonBean.getAuthor()+"\n类型："+cartoonBean.getCategoryLabel());


						mComicUpdateDate.setText(cartoonBean.getUpdateInfo());
						
						// Opens the comic detail screen with both the comic object and its id,
						// then logs the click.
						llayout_comic.setOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(CommentDetailListActivity.this,ComicDetailActivity.class);
								intent.putExtra("cartoonBean", cartoonBean);
								intent.putExtra("cartoonId", cartoonBean.getId());
								intent.putExtra("isFromProfileCommentFragment", true);
								startActivity(intent);
								// 统计
								LogBean logBean = new LogBean(CommentDetailListActivity.this, "cpl", "c",
										"d", "cd", "c", "d", "",
										cartoonBean.getId());
								LogManager.log(logBean);
							}
						});
					}

					// Header first, then reply page one (pageNum starts at 1).
					initHeaderData();

					loadDataFromServer(false);
				}

			}

			@Override
			public void onFailure(VolleyError error) {
				
			}
		});
		
	}

	@Override
	protected void onResume() {
		// A new shake listener is built on every resume; onPause stops the current one.
		super.onResume();
		initShakeUtils();
	}

	/**
	 * Builds a ShakeListener carrying a prepared log record; each detected shake calls doShake
	 * with this activity.
	 */
	private void initShakeUtils() {	
		LogBean logBean = new LogBean(this, "cpl", "c","l", "sf", "p", "l", "", 0);
		mShakeListener = new ShakeListener(this,logBean);
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onShake() {
				mShakeListener.doShake(CommentDetailListActivity.this);
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the listener created by the preceding onResume.
		mShakeListener.stop();
	}

	@Override
	public void addRefreshHeaderView(ListView refreshListView) {
		super.addRefreshHeaderView(refreshListView);
		// Inflated without a parent and added as a list header so it scrolls with the replies; the
		// header also counts toward ListView positions, which the collapse handler in ViewHolder
		// accounts for.
		headerView = LayoutInflater.from(this).inflate(R.layout.header_comment_detail, null);
		refreshListView.addHeaderView(headerView);
	}

	/**
	 * Fills the header from postBean, so it runs only after loadDetailFromServer has stored a
	 * non-null post. Author ids are compared as text: for example, logged-in id "42" and
	 * getUserID() 42 give "42".equals("42"), and the delete icon appears.
	 */
	private void initHeaderData() {
		imageLoader.displayImage(postBean.getUserIDInfo().getImages(), mCommentHeader,options);

		mCommentAuthorName.setText(postBean.getUserIDInfo().getName());

		mCommentDate.setText(postBean.getCreateTimeValue());

		mCommentPraiseCount.setText(postBean.getPraiseCount()+"");

		mCommentEditText.setFaceText(mCommentContent, postBean.getContent());
				
		//如果当前登录的用户是帖子作者本人，就显示删除按钮
		if(MyApplication.getLoginUserId()!=null) {
			
			if(MyApplication.getLoginUserId().equals(postBean.getUserID()+"")) {
				commentDelete.setVisibility(View.VISIBLE);
				
			}else {
				commentDelete.setVisibility(View.GONE);
				


			}
			
		}else {
			commentDelete.setVisibility(View.GONE);

		}
		// The listener is attached only while the icon is visible, so other users cannot open the
		// delete dialog from the header.
		if(commentDelete.getVisibility()==View.VISIBLE) {
			llayout_comment_delete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The delete target is the post itself; deleteComment recognises this by
					// comparing the id with postID.
					commentId=postBean.getId()+"";
					dialog_delete_comment.show();
				}
			});
		}


		// The author avatar opens that user's homepage; the log call parses the user id with
		// Integer.parseInt, so the id must be numeric text.
		mCommentHeader.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				skipToPersonalHome(postBean.getUserID()+"");
				
				// 统计
				LogBean logBean = new LogBean(CommentDetailListActivity.this, "cpl", "c",
						"l", "uh", "u", "h", "author",
						Integer.parseInt(postBean.getUserID()+""));
				LogManager.log(logBean);
				
			}
		});

		// The initial praise avatars come from the list embedded in the post; after a praise
		// toggle, loadPraiseHeaderFromServer rebuilds them.
		initPraiseHeader();
	}


	/**
	 * 初始化帖子的点赞头像
 	 */
	private void initPraiseHeader() {
		// Old avatars are removed first so repeated calls do not stack duplicates; each avatar is
		// 35dp square with a 10dp right margin.
		llayout_praise_header.removeAllViews();
		int size = DensityUtil.dip2px(this, 35);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = DensityUtil.dip2px(this, 10);


		List<PraiseDetailBean> praiseDetailBeans = postBean.getPraiseList();
		// A null or empty praise list leaves the row empty and the praise button unchanged.
		if(praiseDetailBeans!=null && praiseDetailBeans.size()>0) {

			// For each praiser one circular avatar is added; if the logged-in user is among them
			// the praise button is marked selected, and this loop never unselects it.
			for (int j = 0; j < praiseDetailBeans.size(); j++) {
				if(MyApplication.getLoginUserId()!=null) {
					if(MyApplication.getLoginUserId().equals(praiseDetailBeans.get(j).getUserID())) {
						mCommentEditText.setPraiseBtnSelected(true);
					}
				}
				CircleImageView circleImageView = new CircleImageView(this);
				circleImageView.setLayoutParams(params);
				imageLoader.displayImage(praiseDetailBeans.get(j).getUserImages(), circleImageView,options);
				llayout_praise_header.addView(circleImageView);
				// The tag lets the shared listener shape recover which user was tapped, and the
				// log call parses that user id as an integer.
				circleImageView.setTag(praiseDetailBeans.get(j));
				circleImageView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						PraiseDetailBean praiseDetailBean=(PraiseDetailBean)v.getTag();
						skipToPersonalHome(praiseDetailBean.getUserID());
						
						LogBean logBean = new LogBean(CommentDetailListActivity.this, "cpl", "c",
								"l", "uh", "u", "h", "praise",
								Integer.parseInt(praiseDetailBean.getUserID()));
						LogManager.log(logBean);
						
					}
				});
			}
		}
	}
	
	/**
	 * 重新加载点赞头像
 	 */
	private void loadPraiseHeaderFromServer(){
		// The row is cleared at once, before the request returns, so a failed request leaves it
		// empty; params is shared by every avatar added below.
		llayout_praise_header.removeAllViews();
		int size = DensityUtil.dip2px(this, 35);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
		params.rightMargin = DensityUtil.dip2px(this, 10);


		VolleyRequest<RootListBean<PraiseDetailBean>> volleyRequest = new VolleyRequest<RootListBean<PraiseDetailBean>>();
		volleyRequest.put("r", "content/praiseList");
		volleyRequest.put("id", postBean.getId());
		volleyRequest.put("size", 999);
		volleyRequest.put("page", 1);
		volleyRequest.requestGet(this, PraiseDetailBean.class, new VolleyCallback<RootListBean<PraiseDetailBean>>(this) {
			@Override
			public void onSuccess(RootListBean<PraiseDetailBean> response) {
				List<PraiseDetailBean> praiseDetailBeans = response.getResults();
				if(praiseDetailBeans!=null && praiseDetailBeans.size()>0) {

					// As in initPraiseHeader this loop only selects the praise button; unselecting
					// after an unpraise is done by praiseClick itself.
					for (int j = 0; j < praiseDetailBeans.size(); j++) {
						if(MyApplication.getLoginUserId()!=null) {
							if(MyApplication.getLoginUserId().equals(praiseDetailBeans.get(j).getUserID())) {
								mCommentEditText.setPraiseBtnSelected(true);
							}  
						} 
						CircleImageView circleImageView = new CircleImageView(CommentDetailListActivity.this);
						circleImageView.setLayoutParams(params);
						// These avatars take the image from getUserIDInfo() and get no click
						// listener, unlike those built by initPraiseHeader.
						imageLoader.displayImage(praiseDetailBeans.get(j).getUserIDInfo().getImages(), circleImageView,options);
						llayout_praise_header.addView(circleImageView);
					}
				}
			}

			@Override
			public void onFailure(VolleyError error) {
				
			}
		},true);
	}

	/**
	 * 跳转到个人中心页
	 * @param userID
	 */
	private void skipToPersonalHome(String userID) {
		// A null or empty id opens nothing.
		if (!TextUtils.isEmpty(userID))
		{
			Intent intent = new Intent(CommentDetailListActivity.this, PersonalHomepageActivity.class);
			intent.putExtra("userID", userID);
			startActivity(intent);
		}
	}

	/**
	 * 加载头部楼主下面的评论列表
	 * @param isLoadMore 是否是加载更多
	 */
	private void loadDataFromServer(final boolean isLoadMore){
		// Requests page pageNum of the post's replies with pageSize items. With isLoadMore false
		// it replaces the list; with true it appends.
		VolleyRequest<RootListBean<CommentBean>> volleyRequest = new VolleyRequest<RootListBean<CommentBean>>();
		volleyRequest.put("r", "content/replyList");
		volleyRequest.put("id", postID);
		volleyRequest.put("page", pageNum);
		volleyRequest.put("size", pageSize);
		volleyRequest.requestGet(this, CommentBean.class, new VolleyCallback<RootListBean<CommentBean>>(this) {

			@Override
			public void onSuccess(RootListBean<CommentBean> response) {
				List<CommentBean> commentBeans = response.getResults();
				if(commentBeans!=null) {

					// A page with fewer than 10 items is taken as the last one. For example, 10
					// items leave load-more enabled, and if the next page returns 0 the footer
					// switches to no-more-data and, for a load-more, the "no more" toast is shown.
					if(commentBeans.size()<10){
						notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);

						if(isLoadMore) {
							showToast("没有更多评论啦！");
						}
					}else{
						notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
					}
					//如果不是加载更多，就要先清空原先的评论内容，再重新添加当前新的评论内容
					if(!isLoadMore) {
						modules.clear();
					}
					
					// Each page is reversed before it is appended, so order flips within a page
					// while pages keep request order. For example, a server page [a, b, c] shows
					// as c, b, a.
					Collections .reverse(commentBeans);
					modules.addAll(commentBeans);
				}
				//楼主下面的评论数量
				mCommentReplyCount.setText("全部留言 ("+modules.size()+")");

				// The count set just above is modules.size(), the number of loaded top-level
				// replies, so it grows page by page. A null result leaves the list as it was but
				// still redraws it.
				mAdapter.notifyDataSetChanged();
				mPullToRefresh.onRefreshComplete();

			}

			@Override
			public void onFailure(VolleyError error) {
				// A failed request only ends the refresh indicator; the list and footer keep their
				// state.
				mPullToRefresh.onRefreshComplete();
				
			}
		},true);
	}


	@Override
	public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
		// Standard row reuse: a new row inflates its layout, stores a fresh holder in its tag and
		// binds widgets once, a recycled row takes its holder back from the tag, and both rebind
		// data for the position.
		ViewHolder viewHolder = null;
		if (null == convertView) {
			viewHolder=new ViewHolder();
			convertView = LayoutInflater.from(this).inflate(R.layout.layout_comment_detail_list_item, parent, false);
			convertView.setTag(viewHolder);
			viewHolder.initializeView(convertView);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		viewHolder.initializeData(position);

		return convertView;
	}
	
	/**
	 * Per-row holder; _position, commentBean and isMaxLine are overwritten on each bind, which is
	 * why the click listeners read beans from view tags where they can.
	 */
	public class ViewHolder extends QBaseViewHolder{
		private int _position;
		
		private CommentBean commentBean;
		
		/**
		 * 评论者头像
		 */
		private CircleImageView mCommentReplyHeader;
		
		/**
		 * 评论者姓名
		 */
		private TextView mCommentReplyName;
		/**
		 * 评论时间
		 */
		private TextView mCommentReplyDate;
		/**
		 * 评论内容
		 */
		private TextView mCommentReplyContent;
		
		private LinearLayout llayout_reply_model;
		/**
		 * 删除按钮
		 */
		private ImageView mCommentReplyDelete;
		/**
		 * 楼层数
		 */
		private TextView mCommentReplyFloor;
		
		/**
		 * 查看更多/收起评论
		 */
		private LinearLayout mShowMore;

		private ImageView mShowMoreImage;
		private TextView mShowMoreText;
		private LinearLayout llayout_show_reply;
		private ImageView image_show_reply;

		private TextView text_show_reply;


		private String content;

		/**
		 * True while a long reply is expanded; reset to false on every bind, so a recycled row
		 * starts collapsed.
		 */
		private boolean isMaxLine=false;
		@Override
		public void initializeView(View view) {
			mCommentReplyHeader = (CircleImageView) view.findViewById(R.id.mCommentReplyHeader);
			mCommentReplyName = (TextView) view.findViewById(R.id.mCommentReplyName);
			mCommentReplyDate = (TextView) view.findViewById(R.id.mCommentReplyDate);
			mCommentReplyContent = (TextView) view.findViewById(R.id.mCommentReplyContent);
			llayout_reply_model = (LinearLayout)view.findViewById(R.id.llayout_reply_model);
			// Clears nested reply views once when the row is created; initReplyReplyData clears
			// them again on each bind.
			llayout_reply_model.removeAllViews();
			mCommentReplyDelete = (ImageView)view.findViewById(R.id.mCommentReplyDelete);
			mCommentReplyFloor = (TextView)view.findViewById(R.id.mCommentReplyFloor);
			mShowMore = (LinearLayout) view.findViewById(R.id.mShowMore);
			mShowMoreImage = (ImageView) view.findViewById(R.id.mShowMoreImage);
			mShowMoreText = (TextView) view.findViewById(R.id.mShowMoreText);
			llayout_show_reply=(LinearLayout) view.findViewById(R.id.llayout_show_reply);
			image_show_reply = (ImageView) view.findViewById(R.id.image_show_reply);
			text_show_reply = (TextView) view.findViewById(R.id.text_show_reply);
		}
		

		@Override
		public void initializeData(final int position) {
			isMaxLine=false;
			_position = position;
			commentBean = (CommentBean) modules.get(position);
			
			// Floors start at 2 because the post counts as floor 1: position 0 shows "2楼", and
			// position 3 shows "5楼".
			mCommentReplyFloor.setText((position+2)+"楼");
			imageLoader.displayImage(commentBean.getReplyUserIDInfo().getImages(), mCommentReplyHeader, options);
			
			mCommentReplyDate.setText(commentBean.getCreateTimeValue());
			
			//如果评论内容的字数大于100，就隐藏掉一部分评论，方便展开和收起
			if(commentBean.getContent().length() > 100){
				content = commentBean.getContent().substring(0, 100)+"\n......";
				mShowMore.setVisibility(View.VISIBLE);
				mShowMoreText.setText("展开全部");
				mShowMoreImage.setImageResource(R.drawable.down_comment);
			}else{
				content = commentBean.getContent();
				mShowMore.setVisibility(View.GONE);
			}

			// Rendering goes through the input box's setFaceText, the same call the header uses
			// for the post content.
			mCommentEditText.setFaceText(mCommentReplyContent, content);
			// The bean rides on the view so the listener reads the reply that was bound last, not
			// a captured value from an earlier bind of a recycled row.
			mCommentReplyContent.setTag(commentBean);
			// 点击评论内容进行回复
			mCommentReplyContent.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					CommentBean tagBean = (CommentBean)v.getTag();
					contentID = tagBean.getId();//这个id是每条楼层的评论id，不是楼主的id
					floorID = tagBean.getId();//这个id是每条楼层的id

					// Both ids become this reply's id, so the next message is a reply on this
					// floor.
					mCommentEditText.showSoftInput();

					// The hint names the replier, or shows 楼主 when the replier is the post author
					// (author id compared as text).
					if((postBean.getUserID()+"").equals(tagBean.getReplyUserID())){
						mCommentEditText.setHintText("回复：楼主");
					}else{
						mCommentEditText.setHintText("回复："+tagBean.getReplyUserIDInfo().getName());
					}
				}
			});
			// Collapsing rebuilds the truncated text and, when the row is not the first, scrolls
			// it into place. The list position adds the header count to the adapter position:
			// position 4 with one header selects list row 5.
			mShowMore.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if(isMaxLine){
						isMaxLine=false;
						mShowMoreText.setText("展开全部");
						mShowMoreImage.setImageResource(R.drawable.down_comment);
						mCommentEditText.setFaceText(mCommentReplyContent,commentBean.getContent().subSequence(0, 100) + "\n......");
						if(_position > 0) {
							ListView listView = (ListView)mPullToRefresh.getRefreshableView();
							listView.setSelection(_position + listView.getHeaderViewsCount());
						}
					}else{
						isMaxLine=true;
						mShowMoreText.setText("收起全部");
						mShowMoreImage.setImageResource(R.drawable.up_comment);
						mCommentEditText.setFaceText(mCommentReplyContent,commentBean.getContent());
					}
				}
			});

			//如果评论是当前登录的用户才显示删除
			if(MyApplication.getLoginUserId()!=null) {
				if(MyApplication.getLoginUserId().equals(commentBean.getReplyUserID())) {
					mCommentReplyDelete.setVisibility(View.VISIBLE);
				}else {
					mCommentReplyDelete.setVisibility(View.GONE);
				}
			}else {
				mCommentReplyDelete.setVisibility(View.GONE);
			}
			
			//点击删除评论
			if(mCommentReplyDelete.getVisibility()==View.VISIBLE) {
				// The listener reads the bean from the tag and logs the deletion with the id
				// parsed as an integer, so the reply id must be numeric text.
				mCommentReplyDelete.setTag(commentBean);
				mCommentReplyDelete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CommentBean tagBean = (CommentBean)v.getTag();
						commentId=tagBean.getId();
						dialog_delete_comment.show();
						
						LogBean logBean = new LogBean(CommentDetailListActivity.this, "cpl", "c",
								"d", "cpl", "c", "r", "delete",
								Integer.parseInt(commentId));
						LogManager.log(logBean);
					}
				});
			}
			
			//如果是楼主而发表的评论，就要显示楼主这两个字
			if(commentBean.getReplyUserID().equals(postBean.getUserID()+"")){
				mCommentReplyName.setText(commentBean.getReplyUserIDInfo().getName()+"(楼主)");
			}else{
				mCommentReplyName.setText(commentBean.getReplyUserIDInfo().getName());
			}

			mCommentReplyHeader.setTag(commentBean);//头像跳转到个人中心
			// The log call parses the replier's id with Integer.parseInt, so it must be numeric
			// text.
			mCommentReplyHeader.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					CommentBean tagBean = (CommentBean) v.getTag();
					skipToPersonalHome(tagBean.getReplyUserID());
					// 统计
					LogBean logBean = new LogBean(CommentDetailListActivity.this, "cpl", "c",
							"l", "uh", "u", "h", "comment",
							Integer.parseInt(tagBean.getReplyUserID()));
					LogManager.log(logBean);
				}
			});

			// Builds the nested replies into this row's container each time the row is bound.
			initReplyReplyData(position,llayout_reply_model,llayout_show_reply,text_show_reply,image_show_reply);
		}


	}
	
	/**
	 * 楼主发布的评论下面的评论评论列表
	 */
	private void initReplyReplyData(int position,LinearLayout llayout_reply_model,LinearLayout llayout_show_reply, TextView text_show_reply,ImageView image_show_reply) {
		// Reads the top-level reply again from modules; its nested list drives everything below,
		// and a null or empty list hides both the container and the toggle.
		final CommentBean bean = (CommentBean) modules.get(position);

		final List<CommentBean> commentBeans = bean.getCommentList();
		if(commentBeans!=null && commentBeans.size()>0) {
			llayout_reply_model.setVisibility(View.VISIBLE);
			// Cleared before re-adding, because recycled rows still hold the views of whatever
			// reply they showed before.
			llayout_reply_model.removeAllViews();

			for(int i=0;i<commentBeans.size();i++) {
				final CommentBean commentBean = commentBeans.get(i);
				View view = LayoutInflater.from(this).inflate(R.layout.layout_comment_detail_reply_list_item, null);
				final TextView mReplyReplyContent = (TextView) view.findViewById(R.id.mReplyReplyContent);
				final ImageView mReplyReplyDelete = (ImageView) view.findViewById(R.id.mReplyReplyDelete);
				// Each nested reply gets its own inflated view; the delete icon and the text both
				// carry the nested bean as their tag.
				llayout_reply_model.addView(view);

				mReplyReplyDelete.setTag(commentBean);
				mReplyReplyContent.setTag(commentBean);


				//如果评论是当前登录的用户才显示删除
				if(MyApplication.getLoginUserId()!=null) {
					if(MyApplication.getLoginUserId().equals(commentBean.getReplyUserID())) {
						mReplyReplyDelete.setVisibility(View.VISIBLE);
					}else {
						mReplyReplyDelete.setVisibility(View.INVISIBLE);

					}
				}else {
					mReplyReplyDelete.setVisibility(View.INVISIBLE);
				}
				
				//点击删除评论
				if(mReplyReplyDelete.getVisibility()==View.VISIBLE) {
					mReplyReplyDelete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							CommentBean tagBean = (CommentBean)v.getTag();
							
							commentId=tagBean.getId();
							dialog_delete_comment.show();
							LogBean logBean = new LogBean(CommentDetailListActivity.this, "cpl", "c",
									"d", "cpl", "c", "r", "delete",
									Integer.parseInt(commentId));
							LogManager.log(logBean);
						}
					});
				}
				
				// There are four text layouts: the replier's name gets the 楼主 suffix when they
				// wrote the post, and "回复了 target" is added when the nested reply has target user
				// info and that target is not the author of the enclosing reply. Name parts take
				// getRedSpan's colour and the rest getDarkSpan's.
				String name ;
				String targetName;
				String reply;
				String floor = "(楼主)";
				String content;
				String contentAll;
				SpannableString str;
				//如果回复的人是楼主，就要显示楼主这两个字
				if(commentBean.getReplyUserID().equals(postBean.getUserID()+"")){

					//如果回复的内容有回复人就要显示某某某回复了某某某，没有回复人就只显示某某某
					if(commentBean.getUserIDInfo()!=null && !commentBean.getUserID().equals(bean.getReplyUserID())) {
						name = commentBean.getReplyUserIDInfo().getName()+floor;
						reply="  回复了  ";
						targetName = commentBean.getUserIDInfo().getName()+"：";
						content =commentBean.getContent();
						contentAll =name+reply+targetName+ content;
						str = mCommentEditText.parseString(contentAll);
						// All offsets are measured on contentAll, so they assume parseString
						// returns text of the same length. Example: name "Ann(楼主)" has 7 chars and
						// reply has 7 (two spaces, three characters, two spaces). With targetName
						// "Bob：" at 4 chars, the spans are red 0–7, dark 7–14, red 14–18, and dark
						// from 18 to the end.
						str.setSpan(getRedSpan(), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						str.setSpan(getDarkSpan(), name.length(), name.length()+reply.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						str.setSpan(getRedSpan(), name.length()+reply.length(),name.length()+reply.length()+ targetName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						str.setSpan(getDarkSpan(),  name.length()+reply.length()+targetName.length(), contentAll.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						mReplyReplyContent.setText(str);
					}else {
						// Without a target, only the name and its colon are coloured. For example,
						// name "Ann(楼主)：" has 8 characters, so the first span covers 0–8 and the
						// dark span covers 8 to the end.
						name = commentBean.getReplyUserIDInfo().getName()+floor+"：";
						content =commentBean.getContent();
						contentAll = name+content;
						str = mCommentEditText.parseString(contentAll);
						str.setSpan(getRedSpan(), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						str.setSpan(getDarkSpan(), name.length(), contentAll.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						mReplyReplyContent.setText(str);
					}
				}else{
					// Same layout as the author branch, but the name has no 楼主 suffix.
					if(commentBean.getUserIDInfo()!=null && !commentBean.getUserID().equals(bean.getReplyUserID())) {
						name = commentBean.getReplyUserIDInfo().getName();
						reply="  回复了  ";
						targetName = commentBean.getUserIDInfo().getName()+"：";
						content =commentBean.getContent();
						contentAll =name+reply+targetName+ content;
						str = mCommentEditText.parseString(contentAll);
						str.setSpan(getRedSpan(), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						str.setSpan(getDarkSpan(), name.length(), name.length()+reply.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						str.setSpan(getRedSpan(), name.length()+reply.length(),name.length()+reply.length()+ targetName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						str.setSpan(getDarkSpan(),  name.length()+reply.length()+targetName.length(), contentAll.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						mReplyReplyContent.setText(str);
					}else {
						// Simplest case: a plain name and colon, then the content.
						name = commentBean.getReplyUserIDInfo().getName()+"：";
						content =commentBean.getContent();
						contentAll = name+content;
						str = mCommentEditText.parseString(contentAll);
						str.setSpan(getRedSpan(), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						str.setSpan(getDarkSpan(), name.length(), contentAll.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						mReplyReplyContent.setText(str);
					}

				}

				// Tapping a nested reply targets it by contentID while floorID stays the enclosing
				// top-level reply's id, so the answer lands on the same floor.
				mReplyReplyContent.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CommentBean tagBean = (CommentBean)v.getTag();
						contentID = tagBean.getId();
						floorID = bean.getId();

						mCommentEditText.showSoftInput();

						if(postBean.getUserID().equals(tagBean.getReplyUserID())){
							mCommentEditText.setHintText("回复：楼主");
						}else{
							mCommentEditText.setHintText("回复："+tagBean.getReplyUserIDInfo().getName());
						}
					}
				});
			}
			// More than 3 nested replies: children from index 3 on start hidden behind the toggle.
			// For example, with 5 replies 3 are shown and 2 are hidden.
			if(commentBeans.size()>3) {
				llayout_show_reply.setVisibility(View.VISIBLE);
				text_show_reply.setText("展开全部留言");
				image_show_reply.setImageResource(R.drawable.down_comment);
				for(int i = 3;i<llayout_reply_model.getChildCount();i++) {
					llayout_reply_model.getChildAt(i).setVisibility(View.GONE);
				}
			}else { 
				llayout_show_reply.setVisibility(View.GONE);
			}
			// The toggle reads its current state from its own label text, so the label strings set
			// here and in initReplyReplyData must match exactly.
			llayout_show_reply.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if("展开全部留言".equals(text_show_reply.getText().toString())) {
						text_show_reply.setText("收起留言");
						image_show_reply.setImageResource(R.drawable.up_comment);
						for(int i = 3;i<llayout_reply_model.getChildCount();i++) {
							llayout_reply_model.getChildAt(i).setVisibility(View.VISIBLE);
						}
					}else {
						text_show_reply.setText("展开全部留言");
						image_show_reply.setImageResource(R.drawable.down_comment);
						for(int i = 3;i<llayout_reply_model.getChildCount();i++) {
							llayout_reply_model.getChildAt(i).setVisibility(View.GONE);
						}
					}
					
				}
			});
		}else {
			// With no nested replies the container and the toggle are both hidden, which also
			// clears what a recycled row showed before.
			llayout_reply_model.setVisibility(View.GONE);
			llayout_show_reply.setVisibility(View.GONE);
		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down is disabled in initializeView, but a refresh from the base class still reloads
		// page one.
		super.onRefresh(refreshView);
		pageNum = 1 ;
		loadDataFromServer(false);
	}

	@Override
	public boolean isShouldLoadMore() {
		// Load-more is never refused here; the footer state set by loadDataFromServer controls
		// what the user sees.
		return true;
	}

	@Override
	public void loadMoreData() {
		super.loadMoreData();
		// The page number is advanced before the request, which then appends to the existing list.
		pageNum ++;
		loadDataFromServer(true);
	}
	
	@Override
	public void onClick(View v) {
		// Handles the tip dialog: the delete option moves on to the confirm dialog, and cancel
		// just closes it.
		switch(v.getId()) {
		case R.id.tv_deleteComment:
			dialog_tip_delete.dismiss();
			dialog_delete_comment.show();
			break;
		case R.id.tv_cancel:
			dialog_tip_delete.dismiss();
			break;
		
		}
		
	}

	/**
	 * Toggles this user's praise on the post. Logged out, it logs the attempt and offers login.
	 * Logged in, it sends the praise request and reads the server's result text: "已点赞" adds one to
	 * the shown count and selects the button, and any other text subtracts one and unselects it.
	 */
	private void praiseClick() {
		// 判断是否登录
		if (MyApplication.getLoginUser() == null)
		{
			// Remembers that this praise began while logged out, so the next successful praise
			// logs with the other tag set.
			isLogin = false;
			// 统计
			LogBean logBean = new LogBean(CommentDetailListActivity.this, "cpl", "c",
					"l", "nl", "c", "r", "insert",
					0);
			LogManager.log(logBean);
			GoLoginDialogFragment dialogFragment = GoLoginDialogFragment.getInstance("才能点赞哦~",
					"残忍拒绝", "马上去登录", 15);
			dialogFragment.show(getSupportFragmentManager(), "");
		} else {
			VolleyRequest<RootBean<String>> volleyRequest = new VolleyRequest<RootBean<String>>();
			volleyRequest.put("r", "content/praise");
			volleyRequest.put("id", postID);
			volleyRequest.requestPost(this, String.class, new VolleyCallback<RootBean<String>>(this) {
				@Override
				public void onSuccess(RootBean<String> response) {
					int code = response.getCode();
					// A non-zero code changes nothing on screen.
					if (code == 0) {
					showToast(response.getResults());
					// 点赞成功，点赞数加一
					if("已点赞".equals(response.getResults())){

					// The count is parsed from the displayed text, for example "5" becomes "6";
					// the displayed text must therefore stay a plain integer.
					mCommentPraiseCount.setText((Integer.parseInt(mCommentPraiseCount.getText().toString())+1)+"");
					mCommentEditText.setPraiseBtnSelected(true);
					
					if(isLogin) {
						// 统计
						LogBean logBean = new LogBean(CommentDetailListActivity.this, "cpl", "c",
								"l", "cpl", "c", "a", "insert",
								0);
						LogManager.log(logBean);
					}else {
						// 统计
						LogBean logBean = new LogBean(CommentDetailListActivity.this, "pl", "c",
								"r", "cpl", "c", "a", "insert",
								0);
						LogManager.log(logBean);
						isLogin = true;
					}
				} else {
					mCommentPraiseCount.setText((Integer.parseInt(mCommentPraiseCount.getText().toString())-1)+"");
					mCommentEditText.setPraiseBtnSelected(false);
					
					if(isLogin) {
						// 统计
						LogBean logBean = new LogBean(CommentDetailListActivity.this, "cpl", "c",
								"l", "cpl", "c", "a", "cancle",
								0);
						LogManager.log(logBean);
					}else {
						// 统计
						LogBean logBean = new LogBean(CommentDetailListActivity.this, "pl", "c",
								"r", "cpl", "c", "a", "cancle",
								0);
						LogManager.log(logBean);
						isLogin = true;
					}
				}
					
					//重新加载点赞头像
					loadPraiseHeaderFromServer();
					
					isUpdateData = true;
				}
			}

				@Override
				public void onFailure(VolleyError error) {


				}
			});
		}

	}

	/**
     * 评论事件
     */
    private void commentClick(String comment) {//评论
        // 判断是否登录
        if (MyApplication.getLoginUser() == null)
        {
            // Logged out: logs with postID parsed as an integer and offers login; nothing is sent.
            isLogin = false;
            // 统计
            LogBean logBean = new LogBean(CommentDetailListActivity.this, "cpl", "c", 
					"r", "nl", "c", "r", "",Integer.parseInt(postID));
            LogManager.log(logBean);
            GoLoginDialogFragment dialogFragment = GoLoginDialogFragment.getInstance("才能回复哦~",
                    "残忍拒绝", "马上去登录", 14);
            dialogFragment.show(getSupportFragmentManager(), "");
            
        } else {
            // An empty message only shows a toast; the reply target is kept.
            String content = comment;
            if(TextUtils.isEmpty(content)){
                showToast("回复内容不能为空哦！");
            }else{
                //发表评论 START
            	if(isLogin) {
            		// 统计
            		LogBean logBean = new LogBean(CommentDetailListActivity.this, "cpl", "c", 
    						"r", "cc", "c", "a", "comment",Integer.parseInt(postID));
            		LogManager.log(logBean);
            	}else {
            		// 统计
            		LogBean logBean = new LogBean(CommentDetailListActivity.this, "pl", "c", 
    						"r", "cpl", "c", "a", "comment",Integer.parseInt(postID));
            		LogManager.log(logBean);
            		isLogin = true;
            	}

                // contentID and floorID carry the target chosen by the last tap: the post, a reply
                // on its own floor, or a nested reply on its enclosing floor.
                VolleyRequest<RootBean<CommentBean>> volleyRequest = new VolleyRequest<RootBean<CommentBean>>();
                volleyRequest.put("r", "content/replyMessage");
                volleyRequest.put("contentID", contentID);
                volleyRequest.put("floorID", floorID);
                volleyRequest.put("type", 4);
                volleyRequest.put("content", content);
                volleyRequest.requestPost(this, CommentBean.class, new VolleyCallback<RootBean<CommentBean>>(this) {

                    @Override
                    public void onSuccess(RootBean<CommentBean> response) {
                        closeProgress();
                        
                        // Reloads reply page one through the handler so the new message shows up.
                        handler_update_data.sendEmptyMessage(UPDATE_DATA);
 
                        // Resets the target to the post, as a string of postBean's id.
                        contentID = postBean.getId()+"";
                        floorID = postBean.getId()+"";

                        //隐藏键盘
                        mCommentEditText.setHintText("");
                        mCommentEditText.setText("");
                        mCommentEditText.hideSoftInput();
                        // The face panel is hidden too, so the keyboard-hide listener will not
                        // hold onto an old target.
                        mCommentEditText.faceLayout.setVisibility(View.GONE);
                        
                    	// Keeps the soft keyboard hidden and lets the window resize around the
                    	// input when it is shown later.
                    	getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);    
                        Toast.makeText(CommentDetailListActivity.this, "评论成功!", Toast.LENGTH_SHORT).show();
    					
    					isUpdateData = true;
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        closeProgress();
                        
                    }
                });
                // The progress indicator appears after the request is queued, and both callbacks
                // close it.
                showProgress("");
                //发表评论 end
            }
        }
    }
    /**
     * Each call returns a new span because Spannable.setSpan moves an already-attached span object
     * instead of adding a second range.
     */
    private ForegroundColorSpan getRedSpan() {
		return new ForegroundColorSpan(getResources().getColor(R.color.frame_color));
	}
	/**
	 * Same as getRedSpan but with the dark text colour; each range needs its own instance.
	 */
	private ForegroundColorSpan getDarkSpan() {
		return new ForegroundColorSpan(getResources().getColor(R.color.text_color_dark));
	}
	
	/**
	 * 删除评论
	 */
	private void deleteComment(final String id) {
		// 统计
		LogBean logBean = new LogBean(CommentDetailListActivity.this, "cpl", "c", 
				"r", "cpl", "c", "a", "delete",Integer.parseInt(id));
		LogManager.log(logBean);
		
		// Logs the deletion with the id parsed as an integer, then posts the delete. On success it
		// reloads reply page one and sets isUpdateData.
		VolleyRequest<RootBean<CommentBean>> volleyRequest = new VolleyRequest<RootBean<CommentBean>>();
		volleyRequest.put("r", "content/delete");
		volleyRequest.put("id", id);
		volleyRequest.requestPost(this, CommentBean.class, new VolleyCallback<RootBean<CommentBean>>(this) {
			
			@Override
			public void onSuccess(RootBean<CommentBean> response) { 
				
				handler_update_data.sendEmptyMessage(UPDATE_DATA);

				closeProgress();
				Toast.makeText(CommentDetailListActivity.this, "成功删除评论！", Toast.LENGTH_SHORT).show();

				// When the deleted id is the post itself, the screen either opens the post's comic
				// detail screen (if ComicDetailActivity.instance is finishing) or finishes itself.
				if(id.equals(postID)){//删除帖子详情关闭页面
					
					if(ComicDetailActivity.instance.isFinishing()) {
						Intent intent = new Intent(CommentDetailListActivity.this,ComicDetailActivity.class);
						intent.putExtra("cartoonBean", postBean.getCartoonInfo());
						intent.putExtra("cartoonId", postBean.getCartoonInfo().getId());
						startActivity(intent); 
					}else {
						CommentDetailListActivity.this.finish();
					}

				}
				isUpdateData = true;
			}
			
			@Override
			public void onFailure(VolleyError error) {
				// On failure only the progress indicator is closed and a toast is shown; the lists
				// stay as they were.
				closeProgress();
				Toast.makeText(CommentDetailListActivity.this, "删除评论失败！", Toast.LENGTH_SHORT).show();
				
			}
		});
			// The progress indicator is shown after the request is queued; both callbacks close
			// it.
			showProgress("");
	}
}
