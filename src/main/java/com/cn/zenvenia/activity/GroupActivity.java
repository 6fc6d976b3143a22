/*
 * Shows a group page for the cartoon whose id comes in the "cartoonId" extra, with a header, a
 * paged list of posts and a join toggle. onCreate first fills the title and cover from the local
 * InfoDetailDao record, then fires loadGroupDetail and loadComments in parallel; the server
 * answers overwrite the header, set the join button and fill commentList. The list's loading
 * listener moves the page counter and reloads, and onResume reloads page 1 when the static
 * shouldRefresh flag is set. Clicks go through onClick to publishComment, toggleJoinGroup,
 * ComicDetailActivity or scroll-to-top. A post written in CommentEditActivity comes back through
 * onActivityResult and is put at the top without a reload.
 */
package com.cn.zenvenia.activity;

import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyOnlyStringRequest;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.CommentAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CommentBean;
import com.cn.zenvenia.bean.GroupBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.db.InfoDetailDao;
import com.cn.zenvenia.fragment.GoLoginDialogFragment;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.ImageBlurUtils;
import com.cn.zenvenia.widget.RoundImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class GroupActivity extends BaseImageLoaderSupportActivity  implements View.OnClickListener{

    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;

    private ImageView coverBackground;
    private RoundImageView coverImage;
    private ImageView editPostButton;
    private ImageView backTopButton;
    private TextView comicText;
    private TextView photoText;
    private TextView novelText;
    private TextView postText;
    private TextView emptyPostText;
    private TextView joinButton;
    private XRecyclerView postList;

    private CommentAdapter commentAdapter;
    private ArrayList<CommentBean> commentList = new ArrayList<>();

    /**
     * Page numbers start at 1. onLoadMore raises the page before the request, and a failed
     * load-more lowers it again so the next attempt asks for the same page.
     */
    private int page = 1;
    private int pageSize = 10;

    private LinearLayoutManager layoutManager;

    /**
     * Holds -1 when the extra is missing. It is sent as the id in every request and log event on
     * this page.
     */
    private int cartoonId;
    /**
     * isScrolled is true while the list is dragging or settling. backTopVisible mirrors the
     * back-top button's visibility so each fade runs once per change.
     */
    private boolean isScrolled = false;
    private boolean backTopVisible = false;

    private InfoDetailBean cartoonDetail;

    @Override
    protected void onResume() {
        super.onResume();
        if (shouldRefresh) {
            shouldRefresh = false;
            page = 1;
            loadComments(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        // queryById may return null, for example when the id is -1 or has no cached record. The
        // header block below checks for that.
        cartoonId = getIntent().getIntExtra("cartoonId", -1);
        cartoonDetail = InfoDetailDao.queryById(cartoonId);

        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        coverBackground = (ImageView) findViewById(R.id.comic_cover_bg);
        coverImage = (RoundImageView) findViewById(R.id.comic_cover);
        editPostButton = (ImageView) findViewById(R.id.edit_post);
        backTopButton = (ImageView) findViewById(R.id.back_top);
        postList = (XRecyclerView) findViewById(R.id.post_recyclerView);
        joinButton = (TextView) findViewById(R.id.tv_join);
        comicText = (TextView) findViewById(R.id.tv_comic);
        photoText = (TextView) findViewById(R.id.tv_photo);
        novelText = (TextView) findViewById(R.id.tv_novel);
        emptyPostText = (TextView) findViewById(R.id.tv_post_empty);
        postText = (TextView) findViewById(R.id.tv_post);

        //设置RecycleView的布局管理
        layoutManager = new LinearLayoutManager(this);
        postList.setLayoutManager(layoutManager);
        // The adapter is given commentList itself. bindComments and onActivityResult change that
        // list in place and then call notifyDataSetChanged to show the changes.
        commentAdapter = new CommentAdapter(this, commentList, postList, cartoonId, true,
                "gpl");
        postList.setAdapter(commentAdapter);
        postList.setLoadingListener(loadingListener);
        postList.setPullRefreshEnabled(true);
        postList.setLoadingMoreEnabled(true);
        postList.addOnScrollListener(scrollListener);

        //初始化Toolbar
        toolbar.setNavigationIcon(R.drawable.back_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //初始化ToolbarLayout
        collapsingToolbar.setTitle("");
        collapsingToolbar.setExpandedTitleColor(Color.WHITE);
        collapsingToolbar.setCollapsedTitleTextColor(ContextCompat.getColor(this, R.color.frame_color));
        collapsingToolbar.setExpandedTitleTypeface(Typeface.DEFAULT_BOLD);
        collapsingToolbar.setCollapsedTitleTypeface(Typeface.DEFAULT_BOLD);
        // The offset is 0 when the header is fully expanded and grows more negative as it
        // collapses.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int state) {
                // With a 600 px bar, an offset of -301 is past half (-300) and switches to the
                // fanhui icon; -300 keeps the white back icon.
                if (state < -appBarLayout.getHeight() / 2) {
                    toolbar.setNavigationIcon(R.drawable.fanhui);
                } else {
                    toolbar.setNavigationIcon(R.drawable.back_white);
                }
                // Pull-to-refresh is only allowed while the header is within 10 px of fully
                // expanded, for example at an offset of -9 but not -10.
                if (state > -10) {
                    postList.setPullRefreshEnabled(true);
                } else {
                    postList.setPullRefreshEnabled(false);
                }
            }
        });

        //初始化图片
        if (cartoonDetail != null) {
            imageLoader.displayImage(cartoonDetail.getImages(), coverImage, displayOptions,
                    new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, final View view, Bitmap bitmap) {
                            // The blur reads the cover view's rendered pixels, so it waits for the
                            // next draw rather than using the loaded bitmap directly.
                            captureCoverForBlur();
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
            collapsingToolbar.setTitle(cartoonDetail.getName());
        }

        loadGroupDetail();
        loadComments(false);

        joinButton.setOnClickListener(this);
        comicText.setOnClickListener(this);
        photoText.setOnClickListener(this);
        novelText.setOnClickListener(this);
        editPostButton.setOnClickListener(this);
        backTopButton.setOnClickListener(this);
        emptyPostText.setOnClickListener(this);
        postText.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initTitle() {

    }

    /**
     * Requests the "xiaoZu/detail" route for this cartoon. On success it resets the cover, title
     * and join button; a failure is only logged and leaves the cached header.
     */
    private void loadGroupDetail() {
        VolleyRequest<GroupBean> request = new VolleyRequest<GroupBean>();
        request.put("r", "xiaoZu/detail");
        request.put("cartoonID", cartoonId);
        request.requestGet(this, GroupBean.class, new VolleyCallback(this) {
            @Override
            public void onSuccess(Object results) {
                // The cast to RootBean matches the GroupBean class passed to requestGet.
                RootBean<GroupBean> result = (RootBean<GroupBean>) results;
                bindGroupDetail(result);
            }

            @Override
            public void onFailure(VolleyError error) {
                Log.i("loadGroupDataFromServer", error.toString());
            }

            public void bindGroupDetail(RootBean<GroupBean> result) {
                Log.i("loadGroupDataFromServer", result.getResults().getId() + "");
                GroupBean groupBean = result.getResults();
                imageLoader.displayImage(groupBean.getImages(), coverImage, displayOptions,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view, FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String s, final View view, Bitmap bitmap) {
                                captureCoverForBlur();
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {

                            }
                        });
                collapsingToolbar.setTitle(groupBean.getName());
                // Only isMember == 1 gives the joined style; any other value gives the join style.
                // These label texts also serve as state, because onClick and the toggle's failure
                // path compare against them.
                if (groupBean.getIsMember() == 1) {
                    joinButton.setBackgroundResource(R.drawable.round_bg_translucent);
                    joinButton.setText("已加入");
                    joinButton.setTextColor(0xff999999);
                } else {
                    joinButton.setBackgroundResource(R.drawable.round_bg_red);
                    joinButton.setText("加入小组");
                    joinButton.setTextColor(0xffffffff);
                }
            }
        });
    }

    /**
     * Fetches one page of posts from "cartoonSet/contentList" using the current page and pageSize
     * (10), with withReply 0. isLoadMore decides whether the result replaces or extends
     * commentList.
     */
    private void loadComments(final boolean isLoadMore) {
        VolleyRequest<CommentBean> request = new VolleyRequest<CommentBean>();
        request.put("r", "cartoonSet/contentList");
        request.put("id", cartoonId);
        request.put("withReply", 0);
        request.put("page", page);
        request.put("size", pageSize);
        request.requestGet(this, CommentBean.class, new VolleyCallback(this) {
            @Override
            public void onSuccess(Object results) {
                RootListBean<CommentBean> result = (RootListBean<CommentBean>) results;
                bindComments(result);
            }

            @Override
            public void onFailure(VolleyError error) {
                // Only load-more rolls the page back, because a refresh always sets page to 1
                // before calling.
                if (isLoadMore) {
                    page--;
                }
                // Both completion calls are made so that whichever indicator, footer or header, is
                // running stops.
                postList.loadMoreComplete();
                postList.refreshComplete();
            }

            public void bindComments(RootListBean<CommentBean> result) {
                // For a refresh the list is replaced; for a load-more it is extended. For example,
                // 10 posts from page 1 plus 10 from page 2 give 20.
                if (!isLoadMore) {
                    commentList.clear();
                }
                commentList.addAll(result.getResults());
                // The empty test covers the combined list. A load-more that returns nothing keeps
                // the existing posts; only a list with no posts at all shows the post prompts.
                if (commentList.size() == 0) {
                    postList.setVisibility(View.GONE);
                    postText.setVisibility(View.VISIBLE);
                    emptyPostText.setVisibility(View.VISIBLE);
                } else {
                    postList.setVisibility(View.VISIBLE);
                    postText.setVisibility(View.GONE);
                    emptyPostText.setVisibility(View.GONE);
                }
                commentAdapter.notifyDataSetChanged();
                postList.loadMoreComplete();
                postList.refreshComplete();
            }
        }, true);
    }

    /**
     * A pull-to-refresh reloads page 1 and the group header together. Load-more only fetches the
     * next page of posts.
     */
    private XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            page = 1;
            loadComments(false);
            loadGroupDetail();
        }

        @Override
        public void onLoadMore() {
            page++;
            loadComments(true);
        }
    };

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 0 is RecyclerView's idle state. onScrolled also fires after layout changes
            // while the list is idle, and this flag keeps those calls from toggling the button.
            if (newState == 0) {
                isScrolled = false;
            } else {
                isScrolled = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (isScrolled) {
                // The button shows once the first visible item is past position 10 and hides once
                // the last visible item is below 10. Between those two points it keeps its current
                // state, so it does not flicker. For example, first visible 11 shows it, and
                // scrolling back until last visible is 9 hides it.
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (!backTopVisible && firstItemPosition > 10 && !backTopVisible) {
                    Animation animation = new AlphaAnimation(0, 1);
                    animation.setDuration(300);
                    // The fade does not persist after it ends; setVisibility decides what remains
                    // on screen.
                    animation.setFillAfter(false);
                    backTopButton.startAnimation(animation);
                    backTopButton.setVisibility(View.VISIBLE);
                    backTopVisible = true;
                }
                if (backTopVisible && layoutManager.findLastVisibleItemPosition() < 10) {
                    Animation animation = new AlphaAnimation(1, 0);
                    animation.setDuration(300);
                    animation.setFillAfter(false);
                    backTopButton.startAnimation(animation);
                    backTopButton.setVisibility(View.GONE);
                    backTopVisible = false;
                }
            }
        }
    };

    /**
     * Sends the same "xiaoZu/dealWithGroup" POST for both joining and leaving; the response text
     * decides the final label. Both callbacks re-enable the button that onClick disabled, which
     * blocks double taps while a request is pending.
     */
    private void toggleJoinGroup() {
        VolleyOnlyStringRequest<String> request = new VolleyOnlyStringRequest<String>();
        request.put("r", "xiaoZu/dealWithGroup");
        request.put("cartoonID", cartoonId);
        request.requestPost(this, String.class, new VolleyCallback(this) {
            @Override
            public void onSuccess(Object results) {
                String result = (String) results;
                bindJoinResult(result);
            }

            @Override
            public void onFailure(VolleyError error) {
                joinButton.setClickable(true);
                // Undo the label flipped in onClick, since the server state did not change.
                if (joinButton.getText().equals("加入小组")) {
                    joinButton.setBackgroundResource(R.drawable.round_bg_translucent);
                    joinButton.setText("已加入");
                    joinButton.setTextColor(0xff999999);
                } else {
                    joinButton.setBackgroundResource(R.drawable.round_bg_red);
                    joinButton.setText("加入小组");
                    joinButton.setTextColor(0xffffffff);
                }
            }

            public void bindJoinResult(String result) {
                joinButton.setClickable(true);
                // Text containing the joined label means the user is now a member. Any other reply
                // shows the join state and reports a cancel event instead of a follow event.
                if (result.contains("已加入")) {
                    joinButton.setBackgroundResource(R.drawable.round_bg_translucent);
                    joinButton.setText("已加入");
                    joinButton.setTextColor(0xff999999);

                    LogReporter.report(new LogBean(GroupActivity.this, "gpl", "group", "d", "gf", "group", "a",
                            "follow", cartoonId));
                } else {
                    joinButton.setBackgroundResource(R.drawable.round_bg_red);
                    joinButton.setText("加入小组");
                    joinButton.setTextColor(0xffffffff);

                    LogReporter.report(new LogBean(GroupActivity.this, "gpl", "group", "d", "gf", "group", "a",
                            "cancel", cartoonId));
                }
            }
        });
    }

    /**
     * Registers a one-shot pre-draw listener. It removes itself first so it runs once per image
     * load, then blurs the cover's drawing cache. Returning true lets the current frame draw.
     */
    private void captureCoverForBlur() {
        coverImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                coverImage.getViewTreeObserver().removeOnPreDrawListener(this);

                //获取缓存的Bitmap
                coverImage.buildDrawingCache();
                Bitmap bitmap = coverImage.getDrawingCache();
                // The drawing cache can be null or zero-sized, for example before layout. In that
                // case the background keeps its previous image.
                if (bitmap != null && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                    applyBlur(bitmap);
                }
                return true;
            }
        });
    }

    /**
     * Copies the cover bitmap into an ARGB_8888 bitmap sized to the measured view divided by
     * sampling. The canvas is scaled by the same factor and the copy is blurred into
     * coverBackground. With sampling 1.0 the copy is full size; with 4.0 a 400x400 view would give
     * a 100x100 copy drawn at 0.25 scale.
     */
    private void applyBlur(Bitmap bitmap) {
        long ts = System.currentTimeMillis();

        float sampling = 1.0f; //缩放比例
        Bitmap overlay = Bitmap.createBitmap((int) (coverImage.getMeasuredWidth() / sampling),
                (int) (coverImage.getMeasuredHeight() / sampling), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(overlay);
        canvas.scale(1 / sampling, 1 / sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        final float radius = 2; //模糊半径
        // The blur returns a new bitmap that replaces the overlay and is shown as the header
        // background.
        overlay = ImageBlurUtils.blur(overlay, (int) radius, true);

        coverBackground.setImageBitmap(overlay);
    }

    @Override
    public void onClick(View v) {
        // All three post entry points, the edit icon and both post prompts, lead to the same
        // publishComment flow.
        switch (v.getId()) {
            case R.id.edit_post: {
                publishComment();
                break;
            }
            case R.id.tv_post_empty: {
                publishComment();
                break;
            }
            case R.id.tv_post: {
                publishComment();
                break;
            }
            case R.id.tv_join: {
                // A user who is not logged in only gets the login prompt dialog; no request is
                // sent.
                if (MyApplication.getLoginUser() == null) {
                    GoLoginDialogFragment fragment = GoLoginDialogFragment.getInstance("才能加入哦~", "残忍拒绝", "马上登录", 14);
                    fragment.show(getSupportFragmentManager(), "");
                } else {
                    // The label flips before the request is sent. toggleJoinGroup later overwrites
                    // it with the server's answer or flips it back on failure.
                    joinButton.setClickable(false);
                    if (joinButton.getText().equals("加入小组")) {
                        joinButton.setBackgroundResource(R.drawable.round_bg_translucent);
                        joinButton.setText("已加入");
                        joinButton.setTextColor(0xff999999);
                    } else {
                        joinButton.setBackgroundResource(R.drawable.round_bg_red);
                        joinButton.setText("加入小组");
                        joinButton.setTextColor(0xffffffff);
                    }
                    toggleJoinGroup();
                }
                break;
            }
            case R.id.tv_comic: {
                Intent intent = new Intent(this, ComicDetailActivity.class);
                intent.putExtra("cartoonId", cartoonId);
                startActivity(intent);

                LogReporter.report(new LogBean(this, "gpl", "group", "l", "cd", "c", "d", "", cartoonId));
                break;
            }
            case R.id.back_top: {
                // When the list is far down, it first jumps to position 10 so the smooth scroll
                // only animates the last ten items. For example, with last visible at 80, it jumps
                // to 10 and then glides to 0.
                if (postList != null) {
                    if (layoutManager.findLastVisibleItemPosition() > 10) {
                        postList.scrollToPosition(10);
                    }
                    postList.smoothScrollToPosition(0);
                }
                break;
            }
        }
    }

    /**
     * Logs either a not-logged-in event and shows the login dialog, or a post event and opens
     * CommentEditActivity. Request code 1 ties the editor's result to onActivityResult.
     */
    public void publishComment() {
        if (MyApplication.getLoginUser() == null) {
            LogReporter.report(new LogBean(this, "gpl", "group", "d", "nl", "group", "r", "", cartoonId));
            GoLoginDialogFragment fragment = GoLoginDialogFragment.getInstance("才能评论哦~", "残忍拒绝", "马上登录", 8);
            fragment.show(getSupportFragmentManager(), "");
        } else {
            LogReporter.report(new LogBean(this, "gpl", "group", "d", "gp", "group", "r", "", cartoonId));
            Intent intent = new Intent(this, CommentEditActivity.class);
            intent.putExtra("cartoonId", cartoonId);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 1 comes from publishComment. The returned comment goes to index 0, and the
        // empty-state views are hidden directly instead of reloading the page.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            CommentBean newComment = (CommentBean) intent.getSerializableExtra("commentBean");
            commentList.add(0, newComment);
            postList.setVisibility(View.VISIBLE);
            postText.setVisibility(View.GONE);
            emptyPostText.setVisibility(View.GONE);
            commentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Static, so it is shared by every GroupActivity instance and can be set from other screens.
     * It starts true, so the first resume in the process clears it and reloads page 1.
     */
    public static boolean shouldRefresh = true;
}
