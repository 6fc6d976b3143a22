/*
 * Shows one paged list of a user's activity, such as follows, fans, comments, uploads, likes,
 * posts or gift codes, chosen by the "type" string in the launching Intent. bindViews reads the
 * Intent, picks the header label, adapter, logging page code and empty-view style for that type,
 * and then starts the first load through initImageLoader. Each load method sends a GET request of
 * 10 rows for its route and bean class. On the first page its callback replaces the rows in the
 * shared dataList; on later pages it appends them. The page counter is moved forward by onLoadMore
 * and rolled back when a later page fails or comes back empty.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.UserBehaviorAdapter;
import com.cn.zenvenia.bean.BeautifulPicBean;
import com.cn.zenvenia.bean.NodeDetailBean;
import com.cn.zenvenia.bean.PrizeCodeBean;
import com.cn.zenvenia.bean.UserBean;
import com.cn.zenvenia.bean.UserCommentBean;
import com.cn.zenvenia.bean.UserConcernBean;
import com.cn.zenvenia.bean.UserPraiseBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.DensityUtils;
import com.cn.zenvenia.widget.RoundOverImageView;
import com.cn.zenvenia.widget.VacancyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * All the list types share one screen, and listType is matched against the same twelve case labels
 * in bindViews, onRefresh, onLoadMore and initImageLoader. A new type needs a case in each of
 * these switches, or it gets no adapter or no loader.
 */
public class UserBehaviorActivity extends BaseImageLoaderSupportActivity {

    /**
     * The empty-state view. setViewData gives it emptyViewType, and some loaders show it when the
     * first page has no rows and hide it when rows arrive.
     */
    private VacancyLayout vacancyLayout;
    private ImageView backButton;
    private RoundOverImageView headerImage;
    private XRecyclerView recyclerView;
    /**
     * Stays null when listType matches no case in bindViews. The loaders call it without a null
     * check, which is only sound because the same unknown type also matches no loader case.
     */
    private UserBehaviorAdapter adapter;
    private TextView nameText;
    private TextView dataText;
    private TextView giftCenterText;
    /**
     * Sent as the "userID" parameter by the follow/fans, post, user comment, user like and upload
     * loaders. The loaders for liked or commented pictures and articles and for gift codes don't
     * send it.
     */
    private String userId;
    /**
     * Left at the int default of 0 for every type that doesn't set it in bindViews. Only the
     * picture, article, post and gift-code types set a value.
     */
    private int emptyViewType;
    private LinearLayout nameLayout;

    /**
     * Rows of any bean type, shown in the adapter's list. The field initializer is replaced in
     * bindViews before the adapter is built. After that the loaders only clear it or add to it, so
     * the adapter keeps seeing the same instance.
     */
    ArrayList<Object> dataList = new ArrayList<Object>();
    /**
     * The 1-based number of the last page asked for in load-more mode. onLoadMore raises it before
     * a request, and the loaders lower it again when a later page is empty or fails. First-page
     * loads always send 1 whatever this holds.
     */
    private int page = 1;
    /**
     * Optional. When the Intent carries it, its image and name fill the header. Otherwise the
     * header keeps whatever the layout shows.
     */
    private UserBean userBean;
    /**
     * The y of the last ACTION_DOWN. The move handler measures the drag distance from here.
     */
    private float touchDownY;
    private LinearLayoutManager layoutManager;
    /**
     * Never null after bindViews: a missing extra becomes "". This matters because the later
     * string switches would throw on null.
     */
    private String listType = "";
    /**
     * Starts true, and the first downward drag sets it false. It lets each header animation start
     * once per change of state, not on every move event.
     */
    private boolean headerCollapsed = true;

    /**
     * Logging codes passed to LogBean on refresh and load-more. pageCode is set per type in
     * bindViews and stays "" for an unmatched type. pageCategory becomes "p" only for "myPost".
     */
    String pageCode = "";
    String pageCategory = "u";
    String pageSubCategory = "l";
    String eventCode = "";
    String eventCategory = "u";
    String eventSubCategory = "l";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogReporter.onActivityCreate(this);
    }

    @Override
    protected void onDestroy() {
        // LogReporter is told after the base teardown, keeping it paired with the create call.
        super.onDestroy();
        LogReporter.onActivityDestroy(this);
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.model_recycle_activity);
    }

    @Override
    public void bindViews() {
        setupTransition();
        nameLayout = (LinearLayout) findViewById(R.id.llayout_name);
        vacancyLayout = (VacancyLayout) findViewById(R.id.vacancyLayout);
        backButton = (ImageView) findViewById(R.id.back);
        headerImage = (RoundOverImageView) findViewById(R.id.header);
        nameText = (TextView) findViewById(R.id.tv_name);
        dataText = (TextView) findViewById(R.id.tv_data);
        giftCenterText = (TextView) findViewById(R.id.tv_gift_center);
        recyclerView = (XRecyclerView) findViewById(R.id.data_recyclerView);
        layoutManager = new LinearLayoutManager(UserBehaviorActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        // Both progress styles are passed as plain numbers to XRecyclerView. With pull-to-refresh
        // turned off on the next line, only the load-more footer is reached by a user gesture.
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreProgressStyle(7);
        // This listener only watches drags for the header animation. It returns false, so the list
        // still scrolls normally.
        recyclerView.setOnTouchListener(touchListener);
        dataList = new ArrayList<>();
        listType = getIntent().getStringExtra("type");
        // Guards the string switches below, which would throw a NullPointerException on a null
        // selector.
        if (listType == null) listType = "";
        userId = getIntent().getStringExtra("userID");
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        if (userBean != null) {
            imageLoader.displayImage(userBean.getImages(), headerImage);
            nameText.setText(userBean.getName());
        }
        // Each case sets the label text and builds the adapter with the same type string, so the
        // adapter renders rows of the matching bean class. The "my..." types also hide the name
        // text and pick an empty-view style.
        if (!TextUtils.isEmpty(listType)) {
            switch (listType) {
                case "userPersonalFollow":
                    dataText.setText("关注");
                    nameText.setVisibility(View.INVISIBLE);
                    adapter = new UserBehaviorAdapter(this, dataList, "userPersonalFollow");
                    pageCode = "unl";
                    break;
                case "userPersonalFans":
                    dataText.setText("粉丝");
                    nameText.setVisibility(View.INVISIBLE);
                    adapter = new UserBehaviorAdapter(this, dataList, "userPersonalFans");
                    pageCode = "ufl";
                    break;
                case "userComment":
                    dataText.setText("吐槽");
                    adapter = new UserBehaviorAdapter(this, dataList, "userComment");
                    pageCode = "ucl";
                    break;
                case "userUploadPhoto":
                    dataText.setText("上传");
                    adapter = new UserBehaviorAdapter(this, dataList, "userUploadPhoto");
                    pageCode = "uil";
                    break;
                case "userPraise":
                    dataText.setText("点赞");
                    adapter = new UserBehaviorAdapter(this, dataList, "userPraise");
                    pageCode = "upl";
                    break;
                case "myPraisePhoto":
                    dataText.setText("我点赞过的美图");
                    nameText.setVisibility(View.INVISIBLE);
                    adapter = new UserBehaviorAdapter(this, dataList, "myPraisePhoto");
                    pageCode = "pip";
                    emptyViewType = 9;
                    break;
                case "myCommentPhoto":
                    dataText.setText("我评论过的美图");
                    nameText.setVisibility(View.INVISIBLE);
                    adapter = new UserBehaviorAdapter(this, dataList, "myCommentPhoto");
                    pageCode = "pic";
                    emptyViewType = 7;
                    break;
                case "myPraiseInformation":
                    dataText.setText("我点赞过的资讯");
                    nameText.setVisibility(View.INVISIBLE);
                    adapter = new UserBehaviorAdapter(this, dataList, "myPraiseInformation");
                    pageCode = "pmp";
                    emptyViewType = 10;
                    break;
                case "myCommentInformation":
                    dataText.setText("我评论过的资讯");
                    nameText.setVisibility(View.INVISIBLE);
                    adapter = new UserBehaviorAdapter(this, dataList, "myCommentInformation");
                    pageCode = "pmc";
                    emptyViewType = 8;
                    break;
                case "userSendPost":
                    dataText.setText("帖子");
                    adapter = new UserBehaviorAdapter(this, dataList, "userSendPost");
                    pageCode = "ubl";
                    break;
                case "myPost":
                    dataText.setText("我评论过的漫画");
                    nameText.setVisibility(View.INVISIBLE);
                    adapter = new UserBehaviorAdapter(this, dataList, "myPost");
                    pageCode = "pcc";
                    // This is the only type that moves the logged page category away from "u".
                    pageCategory = "p";
                    emptyViewType = 12;
                    break;
                case "myGifts":
                    dataText.setText("我的礼包");
                    nameText.setVisibility(View.INVISIBLE);
                    // Only the gift list shows this link. Tapping it opens the prize center and
                    // logs the tap with its own fixed codes, separate from pageCode.
                    giftCenterText.setVisibility(View.VISIBLE);
                    giftCenterText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(UserBehaviorActivity.this, ProfilePrizeCenterListActivity.class);
                            startActivity(intent);
                            LogReporter.report(new LogBean(UserBehaviorActivity.this, "pg", "p", "l", "gl", "g", "l", "", 0));
                        }
                    });
                    adapter = new UserBehaviorAdapter(this, dataList, "myGifts");
                    pageCode = "pg";
                    emptyViewType = 6;
                    break;
            }

        }
        // This runs even when no case matched, in which case the empty view gets 0.
        vacancyLayout.setViewData(emptyViewType);
        // An unmatched type leaves the list without an adapter. No loader runs for it either,
        // since initImageLoader has no matching case.
        if (adapter != null) {
            // The real adapter is wrapped so rows animate in. The loaders still notify the inner
            // adapter directly.
            ScaleInAnimatorAdapter animatorAdapter = new ScaleInAnimatorAdapter(adapter, recyclerView);
            recyclerView.setAdapter(animatorAdapter);
        }
        // Both callbacks dispatch on the same case labels as initImageLoader. The follow and fans
        // types share loadConcernList, which picks its route from listType itself.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                Log.i("setLoadingListener", "onRefresh");
                // The loader asks for page 1 and replaces the rows instead of appending. The page
                // counter is reset only when that page arrives with rows.
                switch (listType) {
                    case "userComment":
                        loadUserCommentList(false);
                        break;
                    case "userPersonalFollow":
                        loadConcernList(false);
                        break;
                    case "userPersonalFans":
                        loadConcernList(false);
                        break;
                    case "userUploadPhoto":
                        loadUploadImageList(false);
                        break;
                    case "userPraise":
                        loadUserPraiseList(false);
                        break;
                    case "myPraisePhoto":
                        loadPicPraiseList(false);
                        break;
                    case "myCommentPhoto":
                        loadPicCommentList(false);
                        break;
                    case "myCommentInformation":
                        loadCommentInfoList(false);
                        break;
                    case "myPraiseInformation":
                        loadPraiseInfoList(false);
                        break;
                    case "userSendPost":
                        loadNodeList(false,false);
                        break;
                    case "myPost":
                        loadNodeList(false,true);
                        break;
                    case "myGifts":
                        loadGiftCodeList(false);
                        break;
                }
                // Logged after the request is sent, not after it finishes, so the event is
                // recorded even if the load later fails.
                LogReporter.report(new LogBean(UserBehaviorActivity.this, pageCode, pageCategory, pageSubCategory,
                        pageCode, eventCategory, eventSubCategory, "refresh", 0));
            }

            @Override
            public void onLoadMore() {
                // The counter rises before dispatch because the loaders read page in load-more
                // mode. If it starts at 1, the request asks for page 2, and an empty or failed
                // reply sets it back to 1 so the next load-more asks for page 2 again.
                Log.i("setLoadingListener", "onLoadMore");
                page++;
                switch (listType) {
                    case "userComment":
                        loadUserCommentList(true);
                        break;
                    case "userPersonalFollow":
                        loadConcernList(true);
                        break;
                    case "userPersonalFans":
                        loadConcernList(true);
                        break;
                    case "userUploadPhoto":
                        loadUploadImageList(true);
                        break;
                    case "userPraise":
                        loadUserPraiseList(true);
                        break;
                    case "myPraisePhoto":
                        loadPicPraiseList(true);
                        break;
                    case "myCommentPhoto":
                        loadPicCommentList(true);
                        break;
                    case "myCommentInformation":
                        loadCommentInfoList(true);
                        break;
                    case "myPraiseInformation":
                        loadPraiseInfoList(true);
                        break;
                    case "userSendPost":
                        loadNodeList(true,false);
                        break;
                    case "myPost":
                        loadNodeList(true,true);
                        break;
                    case "myGifts":
                        loadGiftCodeList(true);
                        break;
                }
                // The "more" event uses the same codes as the refresh event and differs only in
                // its action string.
                LogReporter.report(new LogBean(UserBehaviorActivity.this, pageCode, pageCategory, pageSubCategory,
                        pageCode, eventCategory, eventSubCategory, "more", 0));
            }

        });

        // Closes with no enter animation for the screen underneath and slides this one out with
        // out_to_bottom. The back key in onKeyDown does the same.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserBehaviorActivity.this.finish();
                overridePendingTransition(0, R.anim.out_to_bottom);
            }
        });

        // Starts the first-page load once the adapter and listeners exist.
        initImageLoader();
    }

    private void setupTransition() {
        // Window enter transitions exist from API 21 on, so older devices open the screen with no
        // custom transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Transition enterTransition = TransitionInflater.from(this).inflateTransition(R.transition.slide_from_bottom);
            getWindow().setEnterTransition(enterTransition);
        }
    }

    // Shrinks the header on a downward drag and restores it once the first item is fully visible again
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Only the down position is kept. A new down always resets the start point of the
                // next drag.
                case MotionEvent.ACTION_DOWN:
                    touchDownY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    Log.i("onMove", "getTop() = " + recyclerView.getTop() + "; getY() = " + recyclerView.getY() + "; getScrollY() = " + recyclerView.getScrollY());
                    // The 20 is compared in raw pixels from getY, while the animation offsets
                    // below are converted from dp. A drag of 25 px downward with the flag set
                    // starts the shrink. A drag of 15 px does nothing.
                    if (headerCollapsed && event.getY() - touchDownY > 20) {
                        headerCollapsed = false;
                        // Shrinks the avatar to 70% and moves it 30 px down, while the name block
                        // moves 20 dp down, both over 300 ms.
                        headerImage.animate().translationY(30f).scaleX(0.7f).scaleY(0.7f).setDuration(300).start();
                        nameLayout.animate().translationY(DensityUtils.dpToPx(UserBehaviorActivity.this, 20)).setDuration(300).start();
                    }
                    // Checked on every move after the first branch. Once the item at adapter
                    // position 1 is fully visible and the flag is false, the avatar goes back to
                    // full size and both views move to a 40 dp offset.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 1 && !headerCollapsed) {
                        headerCollapsed = true;
                        headerImage.animate().translationY(DensityUtils.dpToPx(UserBehaviorActivity.this, 40)).scaleX(1f).scaleY(1f).setDuration(300).start();
                        nameLayout.animate().translationY(DensityUtils.dpToPx(UserBehaviorActivity.this, 40)).setDuration(300).start();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    break;
            }
            // Returning false lets the RecyclerView consume the touch, so scrolling and load-more
            // still work.
            return false;
        }
    };

    /**
     * Sends the first-page request for the current type. Every call is in non-load-more mode, so
     * each shows the loading dialog and asks for page 1. A type with no case sends nothing.
     */
    public void initImageLoader() {
        switch (listType) {
            case "userComment":
                loadUserCommentList(false);
                break;
            case "userPersonalFollow":
                loadConcernList(false);
                break;
            case "userPersonalFans":
                loadConcernList(false);
                break;
            case "userUploadPhoto":
                loadUploadImageList(false);
                break;
            case "userPraise":
                loadUserPraiseList(false);
                break;
            case "myPraisePhoto":
                loadPicPraiseList(false);
                break;
            case "myCommentPhoto":
                loadPicCommentList(false);
                break;
            case "myCommentInformation":
                loadCommentInfoList(false);
                break;
            case "myPraiseInformation":
                loadPraiseInfoList(false);
                break;
            case "userSendPost":
                loadNodeList(false,false);
                break;
            case "myPost":
                loadNodeList(false,true);
                break;
            case "myGifts":
                loadGiftCodeList(false);
                break;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, R.anim.out_to_bottom);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Serves both the follow and fans lists. It returns at once, with no dialog and no request,
     * when userId is null or empty. So those two types show nothing without a "userID" extra.
     */
    private void loadConcernList(final boolean isLoadMore) {
        if (!TextUtils.isEmpty(userId)) {
            if (!isLoadMore)
                showLoadingDialog("");
            VolleyRequest request = new VolleyRequest();
            // The route depends on listType. If this were called for any other type, "r" would not
            // be set.
            switch (listType) {
                case "userPersonalFollow":
                    request.put("r", "userConcern/concernList");
                    break;
                case "userPersonalFans":
                    request.put("r", "userConcern/fansList");
                    break;
            }
            request.put("userID", userId);
            // Load-more sends the already-raised counter. A first load always asks for page 1.
            request.put("page", isLoadMore ? page : 1);
            request.put("size", 10);
            // The bean class tells the request how to parse rows, and onSuccess casts the result
            // back to a RootListBean of that class.
            request.requestGet(UserBehaviorActivity.this, UserConcernBean.class, new VolleyCallback(UserBehaviorActivity.this) {
                @Override
                public void onSuccess(Object data) {
                    handleResult((RootListBean<UserConcernBean>) data);
                }

                public void handleResult(RootListBean<UserConcernBean> root) {
                    List<UserConcernBean> list = root.getResults();
                    // In load-more mode, rows are appended and the whole list is redrawn. An empty
                    // or null result rolls back the counter and shows the end-of-data toast.
                    // loadMoreComplete runs in both cases so the footer can ask again.
                    if (isLoadMore) {
                        if (list != null && list.size() > 0) {
                            dataList.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            page--;
                            Toast.makeText(UserBehaviorActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
                        }
                        recyclerView.loadMoreComplete();
                    } else {
                        // The dialog shown for a first load is closed before any other step. If
                        // the first page is empty, the previous rows stay in place and page keeps
                        // its value.
                        dismissLoadingDialog();
                        if (list != null && list.size() > 0) {
                            page = 1;
                            dataList.clear();
                            dataList.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                        recyclerView.refreshComplete();
                    }
                }

                @Override
                public void onFailure(VolleyError volleyError) {
                    if (isLoadMore) {
                        page--;
                        recyclerView.loadMoreComplete();
                    } else {
                        dismissLoadingDialog();
                        recyclerView.refreshComplete();
                    }
                }
            }, true);
        }
    }

    /**
     * Posts of a user. showVacancy is true only for "myPost", which is the only case where this
     * loader shows or hides the empty view.
     */
    private void loadNodeList(final boolean isLoadMore,final Boolean showVacancy) {
        if (!isLoadMore) showLoadingDialog("");
        VolleyRequest request = new VolleyRequest();
        request.put("r", "content/getNodeList");
        request.put("userID", userId);
        request.put("page", isLoadMore ? page : 1);
        request.put("size", 10);
        request.requestGet(UserBehaviorActivity.this, NodeDetailBean.class, new VolleyCallback(UserBehaviorActivity.this) {
            @Override
            public void onSuccess(Object data) {
                handleResult((RootListBean<NodeDetailBean>) data);
            }

            public void handleResult(RootListBean<NodeDetailBean> resultRoot) {
                List<NodeDetailBean> list = resultRoot.getResults();
                if (isLoadMore) {
                    if (list != null && list.size() > 0) {
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        page--;
                        Toast.makeText(UserBehaviorActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
                    }
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    if (list != null && list.size() > 0) {
                        // Rows arrived, so the empty view is hidden before the list is refilled.
                        if (showVacancy)
                            vacancyLayout.setVisibility(View.GONE);
                        page = 1;
                        dataList.clear();
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }else{
                        if (showVacancy) {
                            vacancyLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                // Every failure shows the network toast, then undoes the state change of its mode:
                // load-more lowers page, and a first load closes the dialog.
                showToast("网络异常");
                if (isLoadMore) {
                    page--;
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    recyclerView.refreshComplete();
                }
            }
        }, true);
    }

    /**
     * Posts the user commented on for the "userComment" type. The first page replaces the rows.
     * Later pages are appended. This loader never touches the empty view.
     */
    private void loadUserCommentList(final boolean isLoadMore) {
        if (!isLoadMore) showLoadingDialog("");
        VolleyRequest request = new VolleyRequest();
        request.put("r", "v4/content/WithUserNode");
        request.put("userID", userId);
        request.put("page", isLoadMore ? page : 1);
        request.put("size", 10);
        request.requestGet(UserBehaviorActivity.this, UserCommentBean.class, new VolleyCallback(UserBehaviorActivity.this) {
            @Override
            public void onSuccess(Object data) {
                handleResult((RootListBean<UserCommentBean>) data);
            }

            public void handleResult(RootListBean<UserCommentBean> resultRoot) {
                List<UserCommentBean> list = resultRoot.getResults();
                if (isLoadMore) {
                    if (list != null && list.size() > 0) {
                        dataList.addAll(list);
                        // The start index is computed after addAll. With 10 rows already shown and
                        // 10 new ones, size is 20, so the insert covers positions 10 to 19.
                        // Notifying before the add would point past the data.
                        adapter.notifyItemRangeInserted(dataList.size() - list.size(), list.size());
                    } else {
                        page--;
                        Toast.makeText(UserBehaviorActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
                    }
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    if (list != null && list.size() > 0) {
                        page = 1;
                        dataList.clear();
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                showToast("网络异常");
                if (isLoadMore) {
                    page--;
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    recyclerView.refreshComplete();
                }
            }
        }, true);
    }

    /**
     * Likes of the given user. It follows the same first-page and load-more rules as
     * loadUserCommentList, with UserPraiseBean rows.
     */
    private void loadUserPraiseList(final boolean isLoadMore) {
        if (!isLoadMore) showLoadingDialog("");
        VolleyRequest request = new VolleyRequest();
        request.put("r", "ActionType/getPraiseList");
        request.put("userID", userId);
        request.put("page", isLoadMore ? page : 1);
        request.put("size", 10);
        request.requestGet(UserBehaviorActivity.this, UserPraiseBean.class, new VolleyCallback(UserBehaviorActivity.this) {
            @Override
            public void onSuccess(Object data) {
                handleResult((RootListBean<UserPraiseBean>) data);
            }

            public void handleResult(RootListBean<UserPraiseBean> resultRoot) {
                List<UserPraiseBean> list = resultRoot.getResults();
                if (isLoadMore) {
                    if (list != null && list.size() > 0) {
                        dataList.addAll(list);
                        // Only the new range is announced, so rows already on screen aren't
                        // rebound.
                        adapter.notifyItemRangeInserted(dataList.size() - list.size(), list.size());
                    } else {
                        page--;
                        Toast.makeText(UserBehaviorActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
                    }
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    if (list != null && list.size() > 0) {
                        page = 1;
                        dataList.clear();
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                showToast("网络异常");
                if (isLoadMore) {
                    page--;
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    recyclerView.refreshComplete();
                }
            }
        }, true);
    }

    /**
     * Pictures the viewer liked. No userID is sent, only page and size.
     */
    private void loadPicPraiseList(final boolean isLoadMore) {
        if (!isLoadMore) showLoadingDialog("");
        VolleyRequest request = new VolleyRequest();
        request.put("r", "actionType/withUserPicPraise");
        request.put("page", isLoadMore ? page : 1);
        request.put("size", 10);
        request.requestGet(UserBehaviorActivity.this, UserPraiseBean.class, new VolleyCallback(UserBehaviorActivity.this) {
            @Override
            public void onSuccess(Object data) {
                handleResult((RootListBean<UserPraiseBean>) data);
            }

            public void handleResult(RootListBean<UserPraiseBean> resultRoot) {
                List<UserPraiseBean> list = resultRoot.getResults();
                if (isLoadMore) {
                    if (list != null && list.size() > 0) {
                        dataList.addAll(list);
                        adapter.notifyItemRangeInserted(dataList.size() - list.size(), list.size());
                    } else {
                        page--;
                        Toast.makeText(UserBehaviorActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
                    }
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    if (list != null && list.size() > 0) {
                        // A first page with rows hides the empty view, and an empty one shows it.
                        // Load-more results never change its visibility.
                        vacancyLayout.setVisibility(View.GONE);
                        page = 1;
                        dataList.clear();
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        vacancyLayout.setVisibility(View.VISIBLE);
                    }
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                showToast("网络异常");
                if (isLoadMore) {
                    page--;
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    recyclerView.refreshComplete();
                }
            }
        }, true);
    }

    /**
     * Pictures the viewer commented on. It parses the reply as UserPraiseBean like the
     * picture-like list, and also sends no userID.
     */
    private void loadPicCommentList(final boolean isLoadMore) {
        if (!isLoadMore) showLoadingDialog("");
        VolleyRequest request = new VolleyRequest();
        // Same paging and empty-view handling as loadPicPraiseList. Only the route differs.
        request.put("r", "content/withUserPicComment");
        request.put("page", isLoadMore ? page : 1);
        request.put("size", 10);
        request.requestGet(UserBehaviorActivity.this, UserPraiseBean.class, new VolleyCallback(UserBehaviorActivity.this) {
            @Override
            public void onSuccess(Object data) {
                handleResult((RootListBean<UserPraiseBean>) data);
            }

            public void handleResult(RootListBean<UserPraiseBean> resultRoot) {
                List<UserPraiseBean> list = resultRoot.getResults();
                if (isLoadMore) {
                    if (list != null && list.size() > 0) {
                        dataList.addAll(list);
                        adapter.notifyItemRangeInserted(dataList.size() - list.size(), list.size());
                    } else {
                        page--;
                        Toast.makeText(UserBehaviorActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
                    }
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    if (list != null && list.size() > 0) {
                        vacancyLayout.setVisibility(View.GONE);
                        page = 1;
                        dataList.clear();
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        vacancyLayout.setVisibility(View.VISIBLE);
                    }
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                showToast("网络异常");
                if (isLoadMore) {
                    page--;
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    recyclerView.refreshComplete();
                }
            }
        }, true);
    }

    /**
     * Articles the viewer commented on, parsed as UserCommentBean, with no userID. The empty view
     * follows the first page only.
     */
    private void loadCommentInfoList(final boolean isLoadMore) {
        if (!isLoadMore) showLoadingDialog("");
        VolleyRequest request = new VolleyRequest();
        request.put("r", "content/withUserComment");
        request.put("page", isLoadMore ? page : 1);
        request.put("size", 10);
        request.requestGet(UserBehaviorActivity.this, UserCommentBean.class, new VolleyCallback(UserBehaviorActivity.this) {
            @Override
            public void onSuccess(Object data) {
                handleResult((RootListBean<UserCommentBean>) data);
            }

            public void handleResult(RootListBean<UserCommentBean> resultRoot) {
                List<UserCommentBean> list = resultRoot.getResults();
                if (isLoadMore) {
                    if (list != null && list.size() > 0) {
                        dataList.addAll(list);
                        adapter.notifyItemRangeInserted(dataList.size() - list.size(), list.size());
                    } else {
                        page--;
                        Toast.makeText(UserBehaviorActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
                    }
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    if (list != null && list.size() > 0) {
                        vacancyLayout.setVisibility(View.GONE);
                        page = 1;
                        dataList.clear();
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        vacancyLayout.setVisibility(View.VISIBLE);
                    }
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                showToast("网络异常");
                if (isLoadMore) {
                    page--;
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    recyclerView.refreshComplete();
                }
            }
        }, true);
    }

    /**
     * Articles the viewer liked. The route differs from loadCommentInfoList, but the same
     * UserCommentBean parsing and paging rules apply.
     */
    private void loadPraiseInfoList(final boolean isLoadMore) {
        if (!isLoadMore) showLoadingDialog("");
        VolleyRequest request = new VolleyRequest();
        request.put("r", "actionType/withUserPraise");
        request.put("page", isLoadMore ? page : 1);
        request.put("size", 10);
        request.requestGet(UserBehaviorActivity.this, UserCommentBean.class, new VolleyCallback(UserBehaviorActivity.this) {
            @Override
            public void onSuccess(Object data) {
                handleResult((RootListBean<UserCommentBean>) data);
            }

            public void handleResult(RootListBean<UserCommentBean> resultRoot) {
                List<UserCommentBean> list = resultRoot.getResults();
                if (isLoadMore) {
                    if (list != null && list.size() > 0) {
                        dataList.addAll(list);
                        adapter.notifyItemRangeInserted(dataList.size() - list.size(), list.size());
                    } else {
                        page--;
                        Toast.makeText(UserBehaviorActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
                    }
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    if (list != null && list.size() > 0) {
                        vacancyLayout.setVisibility(View.GONE);
                        page = 1;
                        dataList.clear();
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        vacancyLayout.setVisibility(View.VISIBLE);
                    }
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                showToast("网络异常");
                if (isLoadMore) {
                    page--;
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    recyclerView.refreshComplete();
                }
            }
        }, true);
    }

    /**
     * Images uploaded by the given user, parsed as BeautifulPicBean. This loader leaves the empty
     * view alone even when the first page is empty.
     */
    private void loadUploadImageList(final boolean isLoadMore) {
        if (!isLoadMore) showLoadingDialog("");
        VolleyRequest request = new VolleyRequest();
        request.put("r", "prettyImages/getUserUploadImageList");
        request.put("userID", userId);
        request.put("page", isLoadMore ? page : 1);
        request.put("size", 10);
        request.requestGet(UserBehaviorActivity.this, BeautifulPicBean.class, new VolleyCallback(UserBehaviorActivity.this) {
            @Override
            public void onSuccess(Object data) {
                handleResult((RootListBean<BeautifulPicBean>) data);
            }

            public void handleResult(RootListBean<BeautifulPicBean> resultRoot) {
                List<BeautifulPicBean> list = resultRoot.getResults();
                if (isLoadMore) {
                    if (list != null && list.size() > 0) {
                        dataList.addAll(list);
                        // If a later page is empty or null, it is not appended, page drops back by
                        // one, and the end-of-data toast appears.
                        adapter.notifyItemRangeInserted(dataList.size() - list.size(), list.size());
                    } else {
                        page--;
                        Toast.makeText(UserBehaviorActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
                    }
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    if (list != null && list.size() > 0) {
                        page = 1;
                        dataList.clear();
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                showToast("网络异常");
                if (isLoadMore) {
                    page--;
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    recyclerView.refreshComplete();
                }
            }
        }, true);
    }

    /**
     * Gift codes of the viewer, parsed as PrizeCodeBean, with no userID. The gift center link set
     * in bindViews sits beside this list.
     */
    private void loadGiftCodeList(final boolean isLoadMore) {
        if (!isLoadMore) showLoadingDialog("");
        VolleyRequest request = new VolleyRequest();
        request.put("r", "giftCode/withUser");
        request.put("page", isLoadMore ? page : 1);
        request.put("size", 10);
        request.requestGet(UserBehaviorActivity.this, PrizeCodeBean.class, new VolleyCallback(UserBehaviorActivity.this) {
            @Override
            public void onSuccess(Object data) {
                handleResult((RootListBean<PrizeCodeBean>) data);
            }

            public void handleResult(RootListBean<PrizeCodeBean> resultRoot) {
                List<PrizeCodeBean> list = resultRoot.getResults();
                if (isLoadMore) {
                    if (list != null && list.size() > 0) {
                        dataList.addAll(list);
                        adapter.notifyItemRangeInserted(dataList.size() - list.size(), list.size());
                    } else {
                        page--;
                        Toast.makeText(UserBehaviorActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
                    }
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    if (list != null && list.size() > 0) {
                        // Only first-page results decide the empty view, so a gift list that
                        // loaded rows once keeps it hidden through later empty load-more replies.
                        vacancyLayout.setVisibility(View.GONE);
                        page = 1;
                        dataList.clear();
                        dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        vacancyLayout.setVisibility(View.VISIBLE);
                    }
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(VolleyError volleyError) {
                // After the toast, a failed load-more lowers page so the same page is asked for
                // next time. A failed first load only closes the dialog and ends the refresh
                // state.
                showToast("网络异常");
                if (isLoadMore) {
                    page--;
                    recyclerView.loadMoreComplete();
                } else {
                    dismissLoadingDialog();
                    recyclerView.refreshComplete();
                }
            }
        }, true);
    }
}
