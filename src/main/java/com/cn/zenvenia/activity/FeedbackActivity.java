/*
 * Shows a feedback conversation between the user and a system account and lets the user send new
 * messages. Loading fetches one page of messages, reverses it, inserts a system reply bubble and
 * binds the shared chatList to MyChatAdapter, which picks a "me" or "other" row layout from each
 * item's type. Sending posts the text through the custom edit text's comment callback and appends
 * the server's returned message to the same list. A SharedPreferences flag records whether
 * feedback has been sent; on the first send a timer adds the system reply again. Back navigation
 * returns to HomeActivity when the screen was opened from the splash screen.
 */
package com.cn.zenvenia.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleActivity;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.FeedbackBean;
import com.cn.zenvenia.bean.FeedbackChatBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.widget.CustomFaceEditText;
import com.cn.zenvenia.widget.KeyboardLayout;
import com.cn.zenvenia.widget.RoundImageView;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class FeedbackActivity extends BaseTitleActivity {
	public static final int ME = 0;
	public static final int OTHER = 1;
	private static final String FEEDBACK_TAG = null;
	/**
	 * Set while the keyboard is hidden and cleared on the next layout with it shown, so the list
	 * is repositioned once per keyboard opening.
	 */
	boolean canScrool;
	/**
	 * Ids are paired by row type: entries 0 and 1 are the avatar and text of a "me" row, entries 2
	 * and 3 those of an "other" row, indexed as person * 2 and person * 2 + 1.
	 */
	int to[] = new int[] { R.id.chatlist_image_me, R.id.chatlist_text_me, R.id.chatlist_image_other, R.id.chatlist_text_other };
	/**
	 * Index 0 is the row layout for type 0 (the user), index 1 the layout for every other type.
	 */
	int layout[] = new int[] { R.layout.chat_listitem_me, R.layout.chat_listitem_other };
	ArrayList<FeedbackChatBean> chatList = new ArrayList<FeedbackChatBean>();
	/**
	 * Sent unchanged as the page and size query parameters, so only the first 15 messages are
	 * requested.
	 */
	private int page = 1;
	private int size = 15;
	private FeedbackBean feedbackBean = null;
	private CustomFaceEditText mFeedbackEditText;
	/**
	 * Read from preferences in onCreate; true until a loaded non-empty history or a successful
	 * send writes false.
	 */
	private boolean feedback_first;
	private KeyboardLayout input_listener;
	/**
	 * Keeps addSystemFeedback to one run per activity instance, because feedback_first itself is
	 * not cleared after a send.
	 */
	boolean isFirst = true;
	private boolean isFromSplashActivity;
	private PullToRefreshListView chat_listview;
	public MyChatAdapter chatAdapter;
	private TextView generalTitleLabel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogManager.registerActivity(this);
		// Reads the first-feedback flag here, before initializeData triggers the load that checks
		// it.
		SharedPreferences settings = getSharedPreferences(FEEDBACK_TAG, 0);
		feedback_first = settings.getBoolean("FIRST_FEEDBACK", true);
		isFromSplashActivity = getIntent().getBooleanExtra("isFromSplashActivity", false);
		ImageView backBtn = (ImageView) findViewById(R.id.back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isFromSplashActivity) {
					Intent intent = new Intent(FeedbackActivity.this, HomeActivity.class);
					intent.putExtra("initPosition", 0);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
					finish();
				} else {
					finish();
				}
				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogManager.unregisterActivity(this);
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_feedback1);
	}
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // A repeat count of 0 reacts only to the first key-down, so holding Back cannot launch
        // HomeActivity several times; returning true consumes the event.
        if( keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 ) {
            if (isFromSplashActivity) {
				Intent intent = new Intent(FeedbackActivity.this, HomeActivity.class);
				intent.putExtra("initPosition", 0);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
				finish();
			} else {
				finish();
			}
            return true;
        }
        return super.onKeyDown( keyCode, event );
    }
	
	private CustomFaceEditText.OnCustomFaceEditTextLitener onCustomFaceEditTextLitener = new CustomFaceEditText.OnCustomFaceEditTextLitener() {
		@Override
		public void onPraise(ImageView mPraiseBtn) {
			
		}
		
		@Override
		public void onComment(TextView mCommentBtn, String comment) {
			// The edit text reports the typed text here when its comment button is used.
			addFeedback(comment);
		}
	};
	
	Timer timer;
	/**
	 * Adds a system reply bubble shortly after the first send. The Timer fires on its own thread
	 * every 500 ms and only posts messages; the Handler is built on the calling thread's looper,
	 * so list and view changes happen there.
	 */
	private void addSystemFeedback() {
		final Handler handler = new Handler()
		{
			@Override
			public void handleMessage( Message msg )
			{
				super.handleMessage( msg );
				// The counter sends 1, then 0, then negative values; the first tick (1) is
				// ignored, the second (0) adds the bubble and cancels the timer, so the bubble
				// appears about 500 ms after scheduling.
				if (msg.what <= 0) {
					FeedbackChatBean chatSystemBean = new FeedbackChatBean();
					chatSystemBean.setAvatar(feedbackBean.getExtraInfo().getSystemAvator());
					chatSystemBean.setType("1");
					chatSystemBean.setContent(feedbackBean.getExtraInfo().getSystemContent());
					chatList.add(chatSystemBean);
					chatAdapter.notifyDataSetChanged();
					((ListView) chat_listview.getRefreshableView()).setSelection(chatList.size());
					if (msg.what == 0) {
						timer.cancel();
					}
				}
				
			}
		};
		
		timer = new Timer();
		timer.schedule(new TimerTask()
		{
			int i = 1;
			@Override
			public void run() {
				Message message = new Message();
				message.what = i-- ;
				handler.sendMessage(message);
				
			}
		}, 0, 500);
	}
	
	/**
	 * Requests the first page of feedback with system reply data; the result replaces chatList
	 * entirely and feedbackBean also supplies the system avatar and text used by
	 * addSystemFeedback.
	 */
	private void loadDataFromServer() {
		VolleyStringRequest<FeedbackBean> volleyStringRequest = new VolleyStringRequest<FeedbackBean>();
		volleyStringRequest.put("r", "feedback/withSystemReply");
		volleyStringRequest.put("page", page);
		volleyStringRequest.put("size", size);
		volleyStringRequest.requestGet(this, FeedbackBean.class, new VolleyCallback<FeedbackBean>(this) {
			
			@Override
			public void onSuccess(FeedbackBean response) {
				feedbackBean = response;
				// The list reference is replaced, so a new adapter is built below instead of
				// notifying the old one, which still holds the previous list.
				chatList = feedbackBean.getResults();
				Log.i("info", "chatList" + chatList.size() + feedbackBean.getExtraInfo().getSystemContent());
				// Display order is the reverse of the order in the response.
				Collections.reverse(chatList);
				chatAdapter = new MyChatAdapter(FeedbackActivity.this, chatList, layout, to);
				chat_listview.setAdapter(chatAdapter);
				((ListView) chat_listview.getRefreshableView()).setSelection(chatList.size());
				// Both branches insert a system bubble at index 1 when the history is non-empty,
				// e.g. [A, B, C] becomes [A, S, B, C]; only the first branch also stores that the
				// user has feedback. An empty history leaves the flag true.
				if (feedback_first) {
					if (chatList.size() > 0) {
						feedback_first = false;
						SharedPreferences settings = getSharedPreferences(FEEDBACK_TAG, 0);
						settings.edit().putBoolean("FIRST_FEEDBACK", feedback_first).commit();
						FeedbackChatBean chatSystemBean = new FeedbackChatBean();
						chatSystemBean.setAvatar(feedbackBean.getExtraInfo().getSystemAvator());
						chatSystemBean.setType("1");
						chatSystemBean.setContent(feedbackBean.getExtraInfo().getSystemContent());
						chatList.add(1, chatSystemBean);
						chatAdapter.notifyDataSetChanged();
						((ListView) chat_listview.getRefreshableView()).setSelection(chatList.size());
					}
				} else {
					if (chatList.size() > 0) {
						FeedbackChatBean chatSystemBean = new FeedbackChatBean();
						chatSystemBean.setAvatar(feedbackBean.getExtraInfo().getSystemAvator());
						chatSystemBean.setType("1");
						chatSystemBean.setContent(feedbackBean.getExtraInfo().getSystemContent());
						chatList.add(1, chatSystemBean);
						chatAdapter.notifyDataSetChanged();
						((ListView) chat_listview.getRefreshableView()).setSelection(chatList.size());
					}
				}
			}
			
			@Override
			public void onFailure(VolleyError error) {
				showToast("加载失败,请稍后重试");
			}
		});
	}
	
	/**
	 * Blank text is rejected before any request is made. The post uses type 0, the user's own
	 * type, and the progress indicator shown at the end is closed in both callbacks.
	 */
	private void addFeedback(String comment) {
		if (TextUtils.isEmpty(comment)) {
			showToast("内容不能为空!");
			return;
		}
		VolleyRequest<RootBean<FeedbackChatBean>> volleyRequest = new VolleyRequest<RootBean<FeedbackChatBean>>();
		volleyRequest.put("r", "feedback/add");
		volleyRequest.put("content", comment);
		volleyRequest.put("type", 0);
		volleyRequest.requestPost(this, FeedbackChatBean.class, new VolleyCallback<RootBean<FeedbackChatBean>>(this) {
			
			@Override
			public void onSuccess(RootBean<FeedbackChatBean> response) {
				// The server returns the stored message, which is appended to the end of the list.
				FeedbackChatBean chatBean = response.getResults();
				chatList.add(chatBean);
				// Builds the adapter when a send succeeds before the initial load has created one.
				if (chatAdapter == null) {
					chatAdapter = new MyChatAdapter(FeedbackActivity.this, chatList, layout, to);
					chat_listview.setAdapter(chatAdapter);
				}
				chatAdapter.notifyDataSetChanged();
				((ListView) chat_listview.getRefreshableView()).setSelection(chatList.size());
				closeProgress();
				mFeedbackEditText.setText("");
				// On the first send, the preference is cleared and the delayed system reply is
				// added once.
				if (feedback_first) {
					SharedPreferences settings = getSharedPreferences(FEEDBACK_TAG, 0);
					settings.edit().putBoolean("FIRST_FEEDBACK", false).commit();
					if (isFirst) {
						isFirst = false;
						addSystemFeedback();
					}
				}
				LogBean logBean = new LogBean(FeedbackActivity.this, "sf", "p", "l", "sff", "p", "a", "", 0);
				LogManager.log(logBean);
			}
			
			@Override
			public void onFailure(VolleyError error) {
				closeProgress();
			}
		});
		showProgress("");
	}
	
	protected void addTextToList( String text, int who )
	{
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pending requests are cancelled by these tags so callbacks do not touch the views after
		// the screen stops.
		MyApplication.getHttpQueues().cancelAll("feedback/withSystemReply");
		MyApplication.getHttpQueues().cancelAll("feedback/add");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Retries the initial load only if it never succeeded, for example when it was cancelled
		// in onStop.
		if (feedbackBean == null) {
			loadDataFromServer();
		}
	}
	
	@Override
	public void initializeView() {
		super.initializeView();
		mFeedbackEditText = (CustomFaceEditText) findViewById(R.id.mFeedbackEditText);
		input_listener = (KeyboardLayout) findViewById(R.id.input_listener);
		mFeedbackEditText.setKeyboardLayout(input_listener);
		mFeedbackEditText.hiddenPraiseBtn();
		mFeedbackEditText.setOnCustomFaceEditTextLitener(onCustomFaceEditTextLitener);
		generalTitleLabel = (TextView) findViewById(R.id.generalTitleLabel);
		generalTitleLabel.setTypeface(Typeface.DEFAULT_BOLD);
		chat_listview = (PullToRefreshListView) findViewById(R.id.chat_listview);
		
		// Pull-to-refresh is disabled; the widget is used only as a list container.
		chat_listview.setMode(PullToRefreshBase.Mode.DISABLED);
		input_listener.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// A root view more than 100 pixels taller than the input layout is treated as the
				// soft keyboard being shown.
				int heightDiff = input_listener.getRootView().getHeight() - input_listener.getHeight();
				if(heightDiff > 100){
					if(canScrool){
						canScrool = false;
						Log.i("info", ((ListView) chat_listview.getRefreshableView()).getLastVisiblePosition() + "item");
						int j = ((ListView) chat_listview.getRefreshableView()).getLastVisiblePosition();
						// If the last visible row was the bottom one, the list is scrolled to the
						// new bottom; otherwise the same row is selected again so the view does
						// not jump.
						if(j == chatList.size()){
							chatAdapter.notifyDataSetChanged();
							((ListView) chat_listview.getRefreshableView()).setSelection(chatList.size());
						}else{
							((ListView) chat_listview.getRefreshableView()).setSelection(j);
						}
						
					}
				}
				else{
					canScrool = true;
				}
			}
		});
	}
	
	@Override
	public void initializeData() {
		super.initializeData();
		setTitle("意见反馈");
		// Starts the first load once the views from initializeView exist, since the callback binds
		// the adapter to chat_listview.
		loadDataFromServer();
	}

	/**
	 * Binds the shared list of feedback messages to chat rows; it keeps the list reference it was
	 * built with, so the activity must create a new adapter whenever chatList is replaced.
	 */
	private class MyChatAdapter extends BaseAdapter
	{
		Context context = null;
		ArrayList<FeedbackChatBean> chatList = null;
		int to[];
		int layout[];


		public MyChatAdapter( Context context, ArrayList<FeedbackChatBean> chatList, int layout[], int to[] )
		{
			this.context = context;
			this.chatList = chatList;
			this.layout = layout;
			this.to = to;
		}

		@Override
		public int getCount()
		{//参与一个对象显示的条数
			
			return chatList.size();
		}

		@Override
		public Object getItem( int position )
		{
			return chatList.get(position);
		}

		@Override
		public long getItemId( int position )
		{
			return position;
		}

		@Override
		public View getView( int position, View convertView, ViewGroup parent )
		{
			FeedbackChatBean feedbackChatBean = chatList.get(position);
			// The type string is parsed as an int: 0 selects the "me" layout and ids, 1 (used for
			// the system bubbles) the "other" ones.
			int person = Integer.parseInt(feedbackChatBean.getType());
			//建立一个视图对象(chatMessageView)并使用layout做为它的模型
			ViewHolder holder = new ViewHolder();
			// A new row is inflated on each call; convertView is not reused, so the holder only
			// groups the lookups.
			View chatMessageView = LayoutInflater.from(context).inflate(layout[(person == 0) ? 0 : 1], null);
			holder.imageView = (RoundImageView)chatMessageView.findViewById(to[person * 2 + 0]);
			holder.textView = (TextView)chatMessageView.findViewById(to[person * 2 + 1]);
			if (person == 0) {
				// The user's own rows show the logged-in user's image, or the app logo when nobody
				// is logged in; other rows always show the logo.
				if (MyApplication.getLoginUser() == null) {
					holder.imageView.setImageResource(R.drawable.ic_logo);
				} else {
					imageLoader.displayImage(MyApplication.getLoginUser().getImages(), holder.imageView);
				}
			} else {
				holder.imageView.setImageResource(R.drawable.ic_logo);
			}
			// The edit text's helper is used to put the content into the row, so messages render
			// the same way as in the input box.
			mFeedbackEditText.setFaceText(holder.textView, feedbackChatBean.getContent());
			return chatMessageView;
		}

		class ViewHolder
		{
			public RoundImageView imageView = null;
			public TextView textView = null;
		}
	}
}
