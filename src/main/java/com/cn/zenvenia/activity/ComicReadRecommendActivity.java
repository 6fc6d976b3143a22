/*
 * Shows up to three comments for one cartoon, identified by the "cartoonId" extra. The page closes
 * with a direction-specific animation. The "direction" extra picks the mode: vertical enables
 * pull-to-refresh as a way to close downward, while horizontal turns it off and closes on flings.
 * loadComments fetches the first page and either fills the comments list shared with
 * CommentAdapter or shows the empty layout. Posting goes through goPostComment, and
 * onActivityResult inserts the new comment into that same list.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.CommentAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CommentBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.db.InfoDetailDao;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogReporter;
import com.jcodecraeer.xrecyclerview.ToTopXRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ComicReadRecommendActivity extends BaseImageLoaderSupportActivity
		implements View.OnClickListener {

	private CommentAdapter commentAdapter;
	/**
	 * This list is passed to CommentAdapter, so it is changed in place and each change is followed
	 * by notifyDataSetChanged.
	 */
	private ArrayList<CommentBean> comments = new ArrayList<CommentBean>();
	private boolean isRefreshing = false;
	private boolean isLoadingMore = false;
	private ToTopXRecyclerView recyclerView;
	private LinearLayoutManager layoutManager;
	/**
	 * This is -1 when the intent has no "cartoonId" extra.
	 */
	private int cartoonId;
	private int direction;
	private ImageView backButton;
	private TextView titleText;
	private InfoDetailBean cartoonInfo;
	private LinearLayout noDataLayout;
	private TextView viewAllText;
	private TextView postButton;
    private TextView footerButton;
	/**
	 * The flag is static and public, so it is shared by all instances. onResume clears it after
	 * one reload, and setting it to true forces a reload on the next resume.
	 */
	public static boolean needsReload = true;
	private GestureDetector gestureDetector;
	/**
	 * These fields hold the swipe start and end points for the right-swipe close in the recycler's
	 * touch listener.
	 */
	float startX;
	float startY;
	float endX;
	float endY;
	boolean touchStarted;
	/**
	 * These are the values of the "direction" extra; vertical is the default.
	 */
	final int DIRECTION_VERTICAL = 0;
	final int DIRECTION_HORIZONTAL = 1;

	@Override
	protected void onResume() {
		super.onResume();
		if (needsReload) {
			needsReload = false;
			loadComments();
		}
	}

	@Override
	public void initTitle() {
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comic_read_recommend);
		cartoonId = getIntent().getIntExtra("cartoonId", -1);
		direction = getIntent().getIntExtra("direction", DIRECTION_VERTICAL);
		// The title is set from this only when the value is non-null.
		cartoonInfo = InfoDetailDao.queryInfoDetail(cartoonId);
		recyclerView = (ToTopXRecyclerView) findViewById(R.id.post_recyclerView);
		noDataLayout = (LinearLayout) findViewById(R.id.nodata_layout);
		// Passing the content root with attach=false only resolves layout params; the view is
		// attached later as the header.
		View headerView = LayoutInflater.from(this).inflate(
				R.layout.layout_comic_read_recommend_header,
				(ViewGroup) findViewById(android.R.id.content), false);
        View footerView = LayoutInflater.from(this).inflate(
                R.layout.layout_comic_read_recommend_footer,
                (ViewGroup) findViewById(android.R.id.content), false);
        footerButton = (TextView)footerView.findViewById(R.id.tv_post_footer);
		backButton = (ImageView) findViewById(R.id.back);
		titleText = (TextView) findViewById(R.id.title);
		viewAllText = (TextView) findViewById(R.id.tv_post_empty);
		postButton = (TextView) findViewById(R.id.tv_post);
		// 设置布局管理器
		layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		commentAdapter = new CommentAdapter(this, comments, recyclerView,
				cartoonId, true, "gppl");
		recyclerView.setAdapter(commentAdapter);
		recyclerView.setLoadingListener(loadingListener);
		// Only page 1 is ever requested, so load-more stays off.
		recyclerView.setLoadingMoreEnabled(false);
		// In horizontal mode, flings replace pull-to-refresh, and gestureDetector is created only
		// here.
		if (direction == DIRECTION_HORIZONTAL) {
			gestureDetector = new GestureDetector(this, gestureListener);
			recyclerView.setPullRefreshEnabled(false);
		} else {
			recyclerView.setPullRefreshEnabled(true);
		}
        loadComments();
        recyclerView.addHeaderView(headerView);
        recyclerView.addFootView(footerView);
		if (cartoonInfo != null) {
			titleText.setText(cartoonInfo.getName());
		}

		viewAllText.setOnClickListener(this);
		postButton.setOnClickListener(this);
        footerButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		recyclerView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:

					break;
				case MotionEvent.ACTION_MOVE:
					// The start point comes from the first MOVE event rather than DOWN.
					// touchStarted holds that point until UP resets the flag.
					if (touchStarted == false) {
						startX = event.getX();
						startY = event.getY();
						touchStarted = true;
					}
					break;
				case MotionEvent.ACTION_UP:
					touchStarted = false;
					endX = event.getX();
					endY = event.getY();
					// The page closes on a rightward swipe longer than 50 px whose horizontal
					// travel exceeds its vertical travel, with a non-zero startX. Example: a start
					// of (100,200) and an end of (180,230) give dx 80 > 50 and 80/30 ≈ 2.7 > 1, so
					// it closes.
					if (endX - startX > 0
							&& Math.abs(endX - startX) > 50
							&& startX != 0
							&& Math.abs(endX - startX) / Math.abs(endY - startY) > 1) {
						closeWithAnimation(0);
					}
					break;
				}
				// 让RecyclerView滚动
				return false;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The same direction check that created gestureDetector guards its use, so vertical mode
		// never touches the null detector.
		if (direction == DIRECTION_HORIZONTAL) {
			return gestureDetector.onTouchEvent(event);
		} else {
			return super.onTouchEvent(event);
		}
	}

	private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Null events are consumed without closing the page.
			if (e1 == null || e2 == null)
				return true;
			float curX = e2.getX() - e1.getX();
			float curY = e2.getY() - e1.getY();
			// A right fling calls closeWithAnimation(0). A left fling calls closeWithAnimation(1),
			// which matches no case and so does nothing.
			if (curX > 0) {// 向右滑动
				closeWithAnimation(0);
			} else if (curX < 0) {// 向左滑动
				closeWithAnimation(1);
			}
			return true;
		}
	};

	/**
	 * Only case 0 is handled. It returns RESULT_OK and slides the page down in vertical mode or to
	 * the right in horizontal mode. The parameter shadows the field, hence this.direction.
	 */
	public void closeWithAnimation(int direction) {
		switch (direction) {
		case 0:
			if (this.direction == DIRECTION_VERTICAL) {
				setResult(RESULT_OK, new Intent());
				finish();
				overridePendingTransition(R.anim.slide_in_from_top,
						R.anim.out_to_bottom);
			} else {
				setResult(RESULT_OK, new Intent());
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
			break;
		}
	}

	ToTopXRecyclerView.LoadingListener loadingListener = new ToTopXRecyclerView.LoadingListener() {
		@Override
		public void onRefresh() {
			// In vertical mode, a pull-down closes the page with RESULT_OK instead of reloading.
			// Horizontal mode has pull-to-refresh disabled.
			if (direction == DIRECTION_VERTICAL) {
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
				overridePendingTransition(R.anim.slide_in_from_top,
						R.anim.out_to_bottom);
			}
		}

		@Override
		public void onLoadMore() {
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key and the back button return result code 2, while swipe and pull closes
		// return RESULT_OK. A repeat count of 0 ignores auto-repeat, and returning true consumes
		// the key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (direction == DIRECTION_VERTICAL) {
				setResult(2, new Intent());
				finish();
				overridePendingTransition(R.anim.slide_in_from_top,
						R.anim.out_to_bottom);
			} else {
				setResult(2, new Intent());
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadComments() {
		// Asks for page 1 with 10 items and no replies; at most three of them are displayed.
		VolleyRequest<CommentBean> request = new VolleyRequest<CommentBean>();
        request.put("r", "cartoonSet/contentList");
        request.put("id", cartoonId);
        request.put("withReply", 0);
		request.put("page", 1);
		request.put("size", 10);
        request.requestGet(this, CommentBean.class,
                new VolleyCallback(this) {
                    @Override
                    public void onSuccess(Object response) {
                        handleComments((RootListBean) response);
                    }

                    public void handleComments(
                            RootListBean<CommentBean> rootListBean) {
                        List<CommentBean> commentBeans = rootListBean.getResults();
                        if (commentBeans != null && commentBeans.size() > 0) {
                            noDataLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            // Example: 10 results show the first three plus a 查看全部 footer, while 2
                            // results show both items and hide the footer.
                            if (commentBeans.size() > 3) {
                                comments.clear();
                                comments.addAll(commentBeans.subList(0, 3));
                                commentAdapter.notifyDataSetChanged();
                                footerButton.setVisibility(View.VISIBLE);
                                footerButton.setText("查看全部");
                            } else {
                                comments.clear();
                                comments.addAll(commentBeans);
                                commentAdapter.notifyDataSetChanged();
                                footerButton.setVisibility(View.GONE);
                            }
                        } else {
                            // Null or empty results show the no-data layout and replace both post
                            // buttons' listeners with ones that call goPostComment.
                            noDataLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            postButton.setText("抢沙发");
                            postButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goPostComment();
                                }
                            });
                            viewAllText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    goPostComment();
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // A failure only ends the refresh and load-more indicators; the list and
                        // the empty state are left as they were.
                        recyclerView.loadMoreComplete();
                        recyclerView.refreshComplete();
                    }
                }, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			if (direction == DIRECTION_VERTICAL) {
				setResult(2, new Intent());
				finish();
				overridePendingTransition(R.anim.slide_in_from_top,
						R.anim.out_to_bottom);
			} else {
				setResult(2, new Intent());
				finish();
				overridePendingTransition(R.anim.left_in, R.anim.right_out);
			}
			break;
		case R.id.tv_post_empty:
			goPostComment();
			break;
        case R.id.tv_post:
            goPostComment();
            break;
		case R.id.back_top:
			if (recyclerView != null) {
				// When the last visible item is past position 10, jumping to 10 first keeps the
				// smooth scroll to the top short.
				if (layoutManager.findLastVisibleItemPosition() > 10) {
					recyclerView.scrollToPosition(10);
				}
				recyclerView.smoothScrollToPosition(0);
			}
			break;
        case R.id.tv_post_footer:
            LogReporter.report(new LogBean(this, "gppl", "group",
                    "l", "gpl", "group", "l", "", cartoonId));
            // The footer opens GroupActivity for the same cartoon to show all comments.
            Intent intent = new Intent(this, GroupActivity.class);
            intent.putExtra("cartoonId", cartoonId);
            startActivity(intent);
			break;
		}
	}

	// 未登录时提示登录，已登录时打开发帖页面
	public void goPostComment() {
		// With no logged-in user, a login prompt dialog is shown. Otherwise CommentEditActivity
		// opens with request code 1, which onActivityResult handles.
		if (MyApplication.getLoginUser() == null) {
            LogReporter.report(new LogBean(this, "gpl", "group",
                    "d", "nl", "group", "r", "", cartoonId));
			GoLoginDialogFragment.getInstance("才能发帖哦~", "残忍拒绝", "马上登录",
					8).show(getSupportFragmentManager(), "");
		} else {
            LogReporter.report(new LogBean(this, "gppl", "group",
                    "l", "gp", "group", "r", "", cartoonId));
            Intent intent = new Intent(this, CommentEditActivity.class);
            intent.putExtra("cartoonId", cartoonId);
            startActivityForResult(intent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The new comment from the "commentBean" extra goes to the top of the list, so the list
		// can then hold more than three items. The recycler is shown, and both empty-state post
		// buttons are hidden.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			CommentBean commentBean = (CommentBean) data
					.getSerializableExtra("commentBean");
			comments.add(0, commentBean);
            recyclerView.setVisibility(View.VISIBLE);
            postButton.setVisibility(View.GONE);
            viewAllText.setVisibility(View.GONE);
			commentAdapter.notifyDataSetChanged();
		}
	}
}
