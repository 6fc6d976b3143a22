/*
 * Shows the user's feedback conversation as a chat list and sends new feedback. On data init it
 * fetches one page from feedback/withSystemReply, reverses it, binds it through MyChatAdapter and
 * inserts a canned system reply. Text sent from FeedbackEditText is posted to feedback/add, and
 * the returned message is appended. The load callback replaces chatList and chatAdapter, and the
 * send callback reuses them. A FIRST_FEEDBACK preference flag, read in onCreate, decides whether a
 * delayed system reply follows the first sent message.
 */
package com.cn.zenvenia.profile.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.android.lib.utilities.Trace;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.downimg.RoundImageView;
import com.cn.zenvenia.bean.FeedbackBean;
import com.cn.zenvenia.bean.FeedbackChatBean;
import com.cn.zenvenia.widget.FeedbackEditText;
import com.handmark.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 意见反馈聊天界面
 */
public class FeedbackActivity1 extends BaseTitleActivity implements
		FeedbackEditText.OnTextSendListener {
	/**
	 * Values of a message's parsed type: ME picks the first layout and id pair, OTHER the second.
	 */
	public static final int ME = 0;
	public static final int OTHER = 1;
	private FeedbackEditText mFeedbackContentEdt;
	private TextView generalTitleLabel;// 标题

	/**
	 * Adapter over the chat list that inflates a row view for each message, choosing the "me" or
	 * "other" layout by the message type.
	 */
	private class MyChatAdapter extends BaseAdapter {
		public MyChatAdapter(Context context,
				ArrayList<FeedbackChatBean> chatList, int[] layout, int[] to) {
			this.context = context;
			this.chatList = chatList;
			this.layout = layout;
			this.to = to;
		}

		Context context = null;
		ArrayList<FeedbackChatBean> chatList = null;
		// layout为布局列表界面数组，to为item布局中的imagview组件和textview组件的id数组
		int[] layout;
		int[] to;

		@Override
		public int getCount() {
			return chatList.size();
		}

		@Override
		public Object getItem(int position) {
			return chatList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The type must be a numeric string or parseInt throws. Type "0" inflates layout[0]
			// and reads to[0] and to[1], while "1" inflates layout[1] and reads to[2] and to[3].
			// convertView is inflated again on every call, so rows are never recycled.
			FeedbackChatBean feedbackChatBean = chatList.get(position);
			// 通过信息的type的不同来设置layout
			int person = Integer.parseInt(feedbackChatBean.getType());
			// 内部类---ViewHolder，持有item中的控件
			class ViewHolder {
				public RoundImageView imageView = null;
				public TextView textView = null;
			}
			ViewHolder viewHolder = new ViewHolder();
			// 加载指定的item布局
			convertView = LayoutInflater.from(context).inflate(
					layout[person == ME ? 0 : 1], null);
			// 定义imageview和textview
			viewHolder.imageView = (RoundImageView) convertView
					.findViewById(to[(person * 2) + 0]);
			viewHolder.textView = (TextView) convertView
					.findViewById(to[(person * 2) + 1]);
			// 设置item内容......
			if (person == ME) {
				// Own messages show the logged-in user's image, or the app logo when nobody is
				// logged in. Other messages always show the logo.
				if (MyApplication.getLoginUser() == null) {
					viewHolder.imageView.setImageResource(R.drawable.ic_logo);
				} else
					imageLoader.displayImage(MyApplication.getLoginUser()
							.getImages(), viewHolder.imageView);
			} else {
				viewHolder.imageView.setImageResource(R.drawable.ic_logo);
			}
			viewHolder.textView.setText(feedbackChatBean.getContent());
			// 返回改变后的view回给系统，更新聊天信息
			return convertView;
		}
	}

	/**
	 * Image and text id pairs, indexed by type times two, plus zero for the image or one for the
	 * text.
	 */
	int[] to = {
			// me
			R.id.chatlist_image_me, R.id.chatlist_text_me,
			// other
			R.id.chatlist_image_other, R.id.chatlist_text_other };
	// 这里有两个布局。me与other
	int[] layout = { R.layout.chat_listitem_me, R.layout.chat_listitem_other };
	/**
	 * Shared message list. loadDataFromServer replaces it with the server result, and later
	 * appends go to that same list.
	 */
	ArrayList<FeedbackChatBean> chatList = new ArrayList<FeedbackChatBean>();
	private PullToRefreshListView chat_listview;
	public MyChatAdapter chatAdapter;
	private EditText mTalkEdt;
	private RelativeLayout root_layout;// 根布局
	/**
	 * Paging values sent with the load request. Page is not changed anywhere here, so only the
	 * first 15 messages are fetched.
	 */
	private int page = 1;
	private int size = 15;
	private FeedbackBean feedbackBean = null;
	private static final String FEEDBACK_TAG = null;
	/**
	 * True until feedback exists. It is mirrored in the FIRST_FEEDBACK preference so it survives
	 * restarts.
	 */
	private boolean feedback_first;// 判断是否是第一次反馈

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences settings = getSharedPreferences(FEEDBACK_TAG,
				Context.MODE_PRIVATE);
		// Defaults to true when the flag was never written.
		feedback_first = settings.getBoolean("FIRST_FEEDBACK", true);
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.activity_profile_feedback1);
	}

	/**
	 * Timer driving the delayed system reply. isFirst limits it to one run per activity instance.
	 */
	Timer timer;
	boolean isFirst = true;

	/**
	 * Appends the canned system reply about one second after being called. The task sends what = 1
	 * at once, then 0 a second later. The handler ignores positive values, so only the second tick
	 * adds the message, scrolls to the end and cancels the timer. The Handler is bound to the
	 * looper of the calling thread, so list updates happen there rather than on the timer thread.
	 */
	private void addSystemFeedback() {
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what > 0) {
				} else {
					FeedbackChatBean chatSystemBean = new FeedbackChatBean();
					chatSystemBean.setAvatar(feedbackBean.getExtraInfo()
							.getSystemAvator());
					chatSystemBean.setType("1");
					chatSystemBean
							.setContent("信息已经收到辣！被勾搭的麦萌君心情杠杠的！麦萌君会在24小时内回复您哒！如果您等不及的话，请加QQ群(123456789)或者勾搭我们的客服妹纸QQ(987654321)");
					chatList.add(chatSystemBean);
					chatAdapter.notifyDataSetChanged();
					((ListView) chat_listview.getRefreshableView())
							.setSelection(chatList.size());
					if (msg.what == 0) {
						timer.cancel();
					}
				}
			}
		};
		timer = new Timer();
		timer.schedule(new TimerTask() {
			int i = 1;

			@Override
			public void run() {
				Message message = new Message();
				message.what = i--;
				handler.sendMessage(message);
			}
		}, // 要做的事情
				0, // 什么时候执行
				1000);
		// 定时每秒执行一次
	}

	/**
	 * Fetches one page of feedback with system replies and rebuilds the list from it. On success
	 * the adapter is recreated over the new list and the view jumps to its end. A non-empty list
	 * gets a canned system reply inserted at index 1, just after the first item. On the first load
	 * that finds messages, the FIRST_FEEDBACK flag is also cleared and saved. Failures only log
	 * and show a toast.
	 */
	private void loadDataFromServer() {
		Log.i("info", "info:" + page + "size" + size);
		Request mRequest = new Request("feedback/withSystemReply");
		mRequest.put("page", page);// 需要显示第几页的数据
		mRequest.put("size", size);
		mRequest.setCallback(new JsonCallback<FeedbackBean>() {
			@Override
			public void onSuccess(final FeedbackBean result) {
				feedbackBean = result;
				chatList = feedbackBean.getResults();
				Log.i("info",
						"chatList" + chatList.size()
								+ feedbackBean.getExtraInfo()
										.getSystemContent());
				// Reverses the server order in place, so the item the server returns last is shown
				// first.
				Collections.reverse(chatList);// 首先将数据反转
				chatAdapter = new MyChatAdapter(FeedbackActivity1.this,
						chatList, layout, to);
				chat_listview.setAdapter(chatAdapter);
				((ListView) chat_listview.getRefreshableView())
						.setSelection(chatList.size());
				if (feedback_first) {
					// An empty list skips the insert, since index 1 needs at least one existing
					// item.
					if (chatList.size() > 0) {
						feedback_first = false;
						SharedPreferences settings = getSharedPreferences(
								FEEDBACK_TAG, Context.MODE_PRIVATE);
						settings.edit().putBoolean("FIRST_FEEDBACK", false)
								.commit();
						FeedbackChatBean chatSystemBean = new FeedbackChatBean();
						chatSystemBean.setAvatar(feedbackBean.getExtraInfo()
								.getSystemAvator());
						chatSystemBean.setType("1");
						chatSystemBean
								.setContent("信息已经收到辣！被勾搭的麦萌君心情杠杠的！麦萌君会在24小时内回复您哒！如果您等不及的话，请加QQ群(123456789)或者勾搭我们的客服妹纸QQ(987654321)");
						chatList.add(1, chatSystemBean);
						chatAdapter.notifyDataSetChanged();
						((ListView) chat_listview.getRefreshableView())
								.setSelection(chatList.size());
					}
				} else {
					if (chatList.size() > 0) {
						FeedbackChatBean chatSystemBean = new FeedbackChatBean();
						chatSystemBean.setAvatar(feedbackBean.getExtraInfo()
								.getSystemAvator());
						chatSystemBean.setType("1");
						chatSystemBean
								.setContent("信息已经收到辣！被勾搭的麦萌君心情杠杠的！麦萌君会在24小时内回复您哒！如果您等不及的话，请加QQ群(123456789)或者勾搭我们的客服妹纸QQ(987654321)");
						chatList.add(1, chatSystemBean);
						chatAdapter.notifyDataSetChanged();
						((ListView) chat_listview.getRefreshableView())
								.setSelection(chatList.size());
					}
				}
			}

			@Override
			public void onFailure(AppException exception) {
				Log.i("info", "exception:" + exception);
				System.out.println(exception);
				showToast("加载失败,请稍后重试");
			}
		});
		mRequest.execute();
	}

	@Override
	public void onZanClick(ImageView zanImg) {

	}

	protected void addTextToList(String content, int type) {
	}

	/**
	 * Posts non-empty text as feedback with type 0. On success it appends the returned message,
	 * creates the adapter if no load has set one up yet, and clears the input. On a send while the
	 * first-feedback flag is set, it saves the flag as false and schedules the system reply
	 * through addSystemFeedback. isFirst keeps later sends on the same screen from starting
	 * another timer.
	 */
	private void addFeedback(String content) {
		if (TextUtils.isEmpty(content)) {
			showToast("内容不能为空!");
		} else {
			Request mRequest = new Request("feedback/add", Request.RequestMethod.POST);
			mRequest.put("content", content);
			mRequest.put("type", 0);
			mRequest.setCallback(new HaoXinCallBack<FeedbackChatBean>() {
				@Override
				public void onSuccess(FeedbackChatBean result) {
					Trace.d(result.toString());
					final FeedbackChatBean chatBean = result;
					// 手动添加下面的消息
					chatList.add(chatBean);
					if (chatAdapter == null) {
						chatAdapter = new MyChatAdapter(FeedbackActivity1.this,
								chatList, layout, to);
						chat_listview.setAdapter(chatAdapter);
					}
					chatAdapter.notifyDataSetChanged();
					((ListView) chat_listview.getRefreshableView())
							.setSelection(chatList.size());
					closeProgress();
					mTalkEdt.setText("");
					if (feedback_first) {
						SharedPreferences settings = getSharedPreferences(
								FEEDBACK_TAG, Context.MODE_PRIVATE);
						settings.edit().putBoolean("FIRST_FEEDBACK", false)
								.commit();
						if (isFirst) {
							isFirst = false;
							addSystemFeedback();
						}
					}
				}

				@Override
				public void onFailure(AppException exception) {
					handlerAppException(exception);
					closeProgress();
				}
			});
			mRequest.execute();
		}
	}

	/**
	 * Called by FeedbackEditText when the user sends text.
	 */
	@Override
	public void onTextSend(String text) {
		addFeedback(text);
	}

	@Override
	public void initializeView() {
		super.initializeView();
		mFeedbackContentEdt = (FeedbackEditText) findViewById(R.id.mFeedbackContentEdt);
		generalTitleLabel = (TextView) findViewById(R.id.generalTitleLabel);
		generalTitleLabel.setTypeface(Typeface.DEFAULT_BOLD);
		chat_listview = (PullToRefreshListView) this
				.findViewById(R.id.chat_listview);
		mTalkEdt = (EditText) mFeedbackContentEdt.findViewById(R.id.mTalkEdt);
		root_layout = (RelativeLayout) this.findViewById(R.id.root_layout);
		// A height gap over 100 pixels between the root view and this layout is treated as the
		// soft keyboard being open. canScrool lets the list reposition once per opening and is
		// reset when the gap closes. If the last visible position equals the list size, the
		// adapter is refreshed and the list jumps to the end; otherwise that last visible position
		// is selected again.
		root_layout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// 软键盘弹起时，将列表滚动到合适的位置
						int heightDiff = root_layout.getRootView().getHeight()
								- root_layout.getHeight();
						if (heightDiff > 100) {
							if (canScrool) {
								canScrool = false;

								Log.i("info",
										((ListView) chat_listview
												.getRefreshableView())
												.getLastVisiblePosition()
												+ "item");

								int lastPos = ((ListView) chat_listview
										.getRefreshableView())
										.getLastVisiblePosition();
								if (lastPos == chatList.size()) {
									chatAdapter.notifyDataSetChanged();

									((ListView) chat_listview
											.getRefreshableView())
											.setSelection(chatList.size());
								} else {
									((ListView) chat_listview
											.getRefreshableView())
											.setSelection(lastPos);
								}

							}
						} else {
							canScrool = true;
						}
					}

				});

		mFeedbackContentEdt.setOnTextSendListener(this);
	}

	boolean canScrool;

	@Override
	public void initializeData() {
		super.initializeData();
		setTitle("意见反馈");
		// Triggers the initial fetch, whose callback builds the adapter and may add the system
		// reply.
		loadDataFromServer();
	}

}
