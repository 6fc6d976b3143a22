/*
 * Shows one ranking as a podium of the top three entries above a scrolling list of the rest, with
 * an optional header row or prompt about the logged-in user's own rank. The ranking comes as a
 * RankingBean in the launching Intent. bindViews wires the views and calls loadRankList, whose
 * Volley callback splits the results into topItems and otherItems (the list shared with
 * RankingAdapter), then sets the header or prompt, refreshes the adapter and calls bindTopThree.
 * Clicking a podium image or the header opens the user stored in that view's tag, and the toggle
 * image switches between monthly and all-time and reloads. The prompt opens login and sets
 * needReloadOnResume, so onResume reloads once the user returns.
 */
package com.cn.zenvenia.activity;

import com.cn.ralmetro.LoginActivity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.RankingAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.RankingBean;
import com.cn.zenvenia.bean.RankingItemBean;
import com.cn.zenvenia.bean.RankingItemRoot;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.RankStarImageView;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;

/**
 * @ClassName RankingListActivity
 * @Description the ranking List Activity
 */
public class RankingListActivity extends BaseTitleActivity implements View.OnClickListener {

    // x recycler view
    private XRecyclerView rankingRecyclerView;
    // the other items of ranking
    private ArrayList<Object> otherItems = new ArrayList<Object>();
    // top items of ranking(if the size of all items less than 3, the size of top items less than the size of all items,
    // otherwise the top items size equal to 3, and other's items size equal to all item's size that remove 3 items)
    private ArrayList<Object> topItems = new ArrayList<Object>();
    // the adapter of other items
    private RankingAdapter adapter;
    // if this is monthly ranking
    private boolean isMonthly = true;
    // current user has logined must reload the page
    private boolean needReloadOnResume = false;
    // current ranking type(0 normal,1 comment,2 praice)
    private int rankType = 0;

    // the log helper
    private ShakeListener logHelper = null;

    // top view
    private RelativeLayout topView;
    // rank view
    private LinearLayout rankView;
    // rank one layout
    private LinearLayout rankOneLayout;
    // rank two layout
    private LinearLayout rankTwoLayout;
    // rank three layout
    private LinearLayout rankThreeLayout;
    // ranking change image
    private ImageView rankingChangeImage;
    // rank one image
    private RankStarImageView rankOneImage;
    // one sex image
    private ImageView oneSexImage;
    // one rank type image(comment&praice)
    private ImageView oneRankTypeImage;
    // one name text
    private TextView oneNameText;
    // one fans text
    private TextView oneFansText;
    // one follows text
    private TextView oneFollowsText;
    // one count text
    private TextView oneCountText;
    // one is me diamond image
    private ImageView oneDiamondImage;

    // rank two image
    private RankStarImageView rankTwoImage;
    // two sex image
    private ImageView twoSexImage;
    // two rank type image(comment&praice)
    private ImageView twoRankTypeImage;
    // two name text
    private TextView twoNameText;
    // two fans text
    private TextView twoFansText;
    // two follows text
    private TextView twoFollowsText;
    // two count text
    private TextView twoCountText;
    // two is me diamond image
    private ImageView twoDiamondImage;

    // rank Three image
    private RankStarImageView rankThreeImage;
    // Three sex image
    private ImageView threeSexImage;
    // three rank type image(comment&praice)
    private ImageView threeRankTypeImage;
    // three name text
    private TextView threeNameText;
    // three fans text
    private TextView threeFansText;
    // three follows text
    private TextView threeFollowsText;
    // three count text
    private TextView threeCountText;
    // three is me diamond image
    private ImageView threeDiamondImage;

    // header layout
    private LinearLayout headerLayout;
    // header image
    private RoundedImageView headerImage;
    // rank type image(comment&praice)
    private ImageView rankTypeImage;
    // sex image
    private ImageView sexImage;
    // rank num text
    private TextView rankNumText;
    // name text
    private TextView nameText;
    // fans and follows text
    private TextView fansAndFollowsText;
    // count text
    private TextView countText;

    // rank pop layout
    private RelativeLayout rankPopLayout;
    // rank pop text
    private TextView rankPopText;

    // the ranking bean
    private RankingBean rankingBean;
    // the page
    private int page = 1;
    // the page size
    private int pageSize = 10;

    /**
     * Provides the layout that every findViewById call in bindViews searches, so bindViews only
     * finds its views once this content view is in place.
     */
    @Override
    public void initLayout() {
        setContentView(R.layout.activity_ranking_list);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        LogReporter.onPageCreate(this);

        // The launching Intent must carry a RankingBean under "rankingBean". Its name is read on
        // the next line and again when building adapters and log beans, so this extra is required
        // for the page to open.
        rankingBean = (RankingBean) getIntent().getSerializableExtra("rankingBean");
        // The title starts in its monthly form because isMonthly starts true. toggleRankType swaps
        // this prefix whenever the mode changes.
        setTitleText("月" + rankingBean.getName());

        // The list has a fixed page of results and does no paging from the user, so the pull and
        // load-more gestures are switched off just below.
        rankingRecyclerView = (XRecyclerView) findViewById(R.id.ranking_list_RecyclerView);
        rankingRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        rankingRecyclerView.setRefreshProgressStyle(22);
        rankingRecyclerView.setLoadingMoreProgressStyle(7);
        // disable pull refresh and load more
        rankingRecyclerView.setPullRefreshEnabled(false);
        rankingRecyclerView.setLoadingMoreEnabled(false);

        // The adapter gets this same otherItems instance. handleRankList refreshes the list by
        // clearing and refilling it in place and then calling notifyDataSetChanged, so this field
        // must never be replaced with a new list.
        adapter = new RankingAdapter(this, otherItems, rankingBean.getName());
        // The RecyclerView holds the scale-in animating wrapper, while data changes are still
        // signalled on the inner adapter kept in the field.
        ScaleInAnimatorAdapter scaleAdapter = new ScaleInAnimatorAdapter(adapter, rankingRecyclerView);
        rankingRecyclerView.setAdapter(scaleAdapter);

        // The views below make up three areas: the podium (rank view with three slots), the header
        // row for the current user, and the pop prompt layout.
        topView = (RelativeLayout) findViewById(R.id.rlayout_top_view);
        rankView = (LinearLayout) findViewById(R.id.llayout_rank_view);
        rankOneLayout = (LinearLayout) findViewById(R.id.llayout_rank_one);
        rankTwoLayout = (LinearLayout) findViewById(R.id.llayout_rank_two);
        rankThreeLayout = (LinearLayout) findViewById(R.id.llayout_rank_three);
        rankingChangeImage = (ImageView) findViewById(R.id.image_ranking_change);
        rankOneImage = (RankStarImageView) findViewById(R.id.image_rank_one);
        oneSexImage = (ImageView) findViewById(R.id.image_one_sex);
        oneRankTypeImage = (ImageView) findViewById(R.id.image_one_rank_type);
        oneDiamondImage = (ImageView) findViewById(R.id.image_one_diamond);
        oneNameText = (TextView) findViewById(R.id.text_one_name);
        oneFansText = (TextView) findViewById(R.id.text_one_fans);
        oneFollowsText = (TextView) findViewById(R.id.text_one_follows);
        oneCountText = (TextView) findViewById(R.id.text_one_count);
        rankTwoImage = (RankStarImageView) findViewById(R.id.image_rank_two);
        twoSexImage = (ImageView) findViewById(R.id.image_two_sex);
        twoRankTypeImage = (ImageView) findViewById(R.id.image_two_rank_type);
        twoDiamondImage = (ImageView) findViewById(R.id.image_two_diamond);
        twoNameText = (TextView) findViewById(R.id.text_two_name);
        twoFansText = (TextView) findViewById(R.id.text_two_fans);
        twoFollowsText = (TextView) findViewById(R.id.text_two_follows);
        twoCountText = (TextView) findViewById(R.id.text_two_count);
        rankThreeImage = (RankStarImageView) findViewById(R.id.image_rank_three);
        threeSexImage = (ImageView) findViewById(R.id.image_three_sex);
        threeRankTypeImage = (ImageView) findViewById(R.id.image_three_rank_type);
        threeDiamondImage = (ImageView) findViewById(R.id.image_three_diamond);
        threeNameText = (TextView) findViewById(R.id.text_three_name);
        threeFansText = (TextView) findViewById(R.id.text_three_fans);
        threeFollowsText = (TextView) findViewById(R.id.text_three_follows);
        threeCountText = (TextView) findViewById(R.id.text_three_count);

        // The header row is the layout with id root_layout, which is why onClick matches
        // R.id.root_layout to open the header user.
        headerLayout = (LinearLayout) findViewById(R.id.root_layout);
        headerImage = (RoundedImageView) findViewById(R.id.image_header);
        rankTypeImage = (ImageView) findViewById(R.id.image_rank_type);
        sexImage = (ImageView) findViewById(R.id.image_sex);
        rankNumText = (TextView) findViewById(R.id.text_ranking_num);
        nameText = (TextView) findViewById(R.id.text_name);
        fansAndFollowsText = (TextView) findViewById(R.id.text_fans_and_follows);
        countText = (TextView) findViewById(R.id.tex_count);

        rankPopLayout = (RelativeLayout) findViewById(R.id.rlayout_rank_pop);
        rankPopText = (TextView) findViewById(R.id.text_rank_pop);

        // All six clickable views share this activity as their listener. onClick tells them apart
        // by view id, and each id has its own case.
        rankingChangeImage.setOnClickListener(this);
        rankOneImage.setOnClickListener(this);
        rankTwoImage.setOnClickListener(this);
        rankThreeImage.setOnClickListener(this);
        headerLayout.setOnClickListener(this);
        rankPopLayout.setOnClickListener(this);

        // The first load is always monthly, since isMonthly is still true at this point.
        loadRankList();
    }

    @Override
    protected void onResume() {
        // A new ShakeListener is built on every resume. onPause stops it, so each foreground
        // period has its own listener.
        super.onResume();
        // setup logger
        setupLogger();

        // The flag is set only when the prompt sends a logged-out user to login. Clearing it
        // before reloading makes the reload happen once, on the first resume after that, and not
        // on later resumes.
        if (needReloadOnResume) {
            needReloadOnResume = false;
            loadRankList();
        }
    }

    /**
     * Replaces logHelper with a fresh listener. onPause depends on this having run, and the
     * activity lifecycle always calls onResume before onPause.
     */
    private void setupLogger() {
        // setup log bean
        LogBean logBean = new LogBean(RankingListActivity.this, "urd", "u", "d", "sf", "p", "l", "", 0);
        logHelper = new ShakeListener(RankingListActivity.this, logBean);

        // setup callback
        logHelper.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                // The shake callback hands control back to the same listener, passing this
                // activity.
                logHelper.doShake(RankingListActivity.this);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the listener created in the most recent onResume.
        logHelper.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the onPageCreate call in bindViews.
        LogReporter.onPageDestroy(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.root_layout:
                // The header tag is set only when bindHeader binds a non-null bean. Until then the
                // tag is null and a click on the header does nothing.
                if (headerLayout.getTag() != null) {
                    RankingItemBean itemBean = (RankingItemBean) headerLayout.getTag();
                    openUserInfo(itemBean.getUserID());
                    LogBean logBean = new LogBean(RankingListActivity.this, "urd", "u", "d", "uh", "u", "h", rankingBean.getName(), 0);
                    LogDetail logDetail = new LogDetail();
                    // The rank number becomes the log index through string concatenation, for
                    // example rank 12 gives "12".
                    logDetail.setIndex(itemBean.getRankNo() + "");
                    logBean.setDetail(logDetail);
                    LogReporter.report(logBean);
                }
                break;
            case R.id.image_ranking_change:
                toggleRankType();
                break;
            // Podium image tags are set in bindTopThree. A slot that was never bound has a null
            // tag and ignores clicks.
            case R.id.image_rank_two:
                if (rankTwoImage.getTag() != null) {
                    RankingItemBean itemBean = (RankingItemBean) rankTwoImage.getTag();
                    openUserInfo(itemBean.getUserID());
                    LogBean logBean = new LogBean(RankingListActivity.this, "urd", "u", "d", "uh", "u", "h", rankingBean.getName(), 0);
                    LogDetail logDetail = new LogDetail();
                    logDetail.setIndex(itemBean.getRankNo() + "");
                    logBean.setDetail(logDetail);
                    LogReporter.report(logBean);
                }
                break;
            case R.id.image_rank_one:
                // Same flow as the other podium slots: open the tagged user's home page, then
                // report the click with that user's rank.
                if (rankOneImage.getTag() != null) {
                    RankingItemBean itemBean = (RankingItemBean) rankOneImage.getTag();
                    openUserInfo(itemBean.getUserID());
                    LogBean logBean = new LogBean(RankingListActivity.this, "urd", "u", "d", "uh", "u", "h", rankingBean.getName(), 0);
                    LogDetail logDetail = new LogDetail();
                    logDetail.setIndex(itemBean.getRankNo() + "");
                    logBean.setDetail(logDetail);
                    LogReporter.report(logBean);
                }
                break;
            case R.id.image_rank_three:
                // Third-place slot, handled the same way as the other two.
                if (rankThreeImage.getTag() != null) {
                    RankingItemBean itemBean = (RankingItemBean) rankThreeImage.getTag();
                    openUserInfo(itemBean.getUserID());
                    LogBean logBean = new LogBean(RankingListActivity.this, "urd", "u", "d", "uh", "u", "h", rankingBean.getName(), 0);
                    LogDetail logDetail = new LogDetail();
                    logDetail.setIndex(itemBean.getRankNo() + "");
                    logBean.setDetail(logDetail);
                    LogReporter.report(logBean);
                }
                break;
            case R.id.rlayout_rank_pop:
                // The prompt acts only when no user is logged in. With a login, it just shows the
                // server message set in handleRankList.
                if (MyApplication.getLoginUser() == null) {
                    // Set before starting login, so the onResume that follows the login screen
                    // reloads the ranking with the new user's data.
                    needReloadOnResume = true;
                    // current user is not logined in, show logined activity
                    startActivity(new Intent(RankingListActivity.this, LoginActivity.class));
                    // Makes the login screen slide in from the bottom while this page stays in
                    // place.
                    overridePendingTransition(R.anim.in_from_bottom, R.anim.stay);
                    LogReporter.report(new LogBean(RankingListActivity.this, "urd", "u", "d", "pl", "p", "a", rankingBean.getName(), 0));
                }
                break;
        }
    }

    /**
     * toggle ranking type(monthly or all)
     */
    private void toggleRankType() {
        // toggle ranking type
        if (isMonthly) {
            // Switching to all-time changes three things together: the title prefix, the toggle
            // icon and the podium background. The else branch restores all three for monthly.
            isMonthly = false;
            setTitleText("总" + rankingBean.getName());
            rankingChangeImage.setImageResource(R.drawable.image_month_rank);
            topView.setBackgroundResource(R.drawable.image_all_bg);
        } else {
            isMonthly = true;
            setTitleText("月" + rankingBean.getName());
            rankingChangeImage.setImageResource(R.drawable.image_all_rank);
            topView.setBackgroundResource(R.drawable.image_month_bg);
        }

        // The reload reads isMonthly to decide whether to send timeType, so the flag has to be
        // flipped before this call.
        loadRankList();
    }

    /**
     * open the user information
     */
    private void openUserInfo(String userId) {
        // A null or empty user id does nothing, so entries without an id open no page.
        if (!TextUtils.isEmpty(userId)) {
            // open PersonalHomepageActivity
            Intent intent = new Intent(RankingListActivity.this, PersonalHomepageActivity.class);
            intent.putExtra("userID", userId);
            startActivity(intent);
        }
    }

    private void loadRankList() {
        // The callbacks below dismiss this dialog in both the success and the failure case.
        showLoadingDialog("");

        if (rankingBean != null) {
            VolleyStringRequest request = new VolleyStringRequest();
            // The request goes to the userRank/getRankList route for the ranking id that came from
            // the Intent.
            request.put("r", "userRank/getRankList");
            request.put("id", rankingBean.getId());
            // if this is monthly, put the parameter
            if (isMonthly) {
                // The all-time mode sends no timeType at all, and does not send a different value.
                request.put("timeType", "month");
            }
            // Asks for page 1 with 10 entries. Nothing in this class changes page or pageSize, and
            // load-more is off, so only this first page is ever shown.
            request.put("page", page);
            request.put("size", pageSize);
            // The response is parsed into RankingItemRoot before it reaches onSuccess, so the cast
            // below matches the class passed here.
            request.requestNoCancelGet(RankingListActivity.this, RankingItemRoot.class, new VolleyCallback(RankingListActivity.this){
                @Override
                public void onSuccess(Object response) {
                    // Passes the parsed response to the helper that rebuilds all ranking state.
                    handleRankList((RankingItemRoot) response);
                }

                /**
                 * handler load ranking list successful
                 */
                private void handleRankList(RankingItemRoot rankingRoot) {
                    // hide loading view
                    dismissLoadingDialog();

                    // A null response changes nothing. The lists and views keep what was shown
                    // before, and only the dialog is dismissed.
                    if (rankingRoot != null) {

                        // reset data(clear all ranking items)
                        ArrayList<RankingItemBean> rankingBeans = rankingRoot.getResults();
                        // Both lists are cleared before they are filled again, so a reload or a
                        // toggle replaces the old entries and does not append to them.
                        otherItems.clear();
                        topItems.clear();

                        // format items
                        if (rankingBeans != null && rankingBeans.size() > 0) {
                            // get the top items
                            // if more the three items, just show top three and other items
                            // if less than three item, just show all items
                            if (rankingBeans.size() > 3) {
                                // Example: with 10 results, entries 0 to 2 fill the podium and
                                // entries 3 to 9 (seven items) go to the list. With 3 or fewer
                                // results, the else branch puts all of them on the podium and the
                                // list stays empty.
                                topItems.addAll(rankingBeans.subList(0, 3));
                                otherItems.addAll(rankingBeans.subList(3, rankingBeans.size()));
                            } else {
                                topItems.addAll(rankingBeans);
                            }
                        }

                        // format rank info
                        if (rankingRoot.getExtraInfo() != null) {
                            // set rank type
                            rankType = rankingRoot.getExtraInfo().getRankType();
                            // An empty message means there is no prompt to show. The prompt is
                            // hidden, and the header is hidden until bindHeader decides whether to
                            // show it.
                            if (TextUtils.isEmpty(rankingRoot.getExtraInfo().getMessage())) {
                                headerLayout.setVisibility(View.GONE);
                                rankPopLayout.setVisibility(View.GONE);

                                // The header is shown only for a logged-in user ranked above 10th.
                                // For example, rank 15 builds a header bean, while rank 8 or rank
                                // 0 leaves itemBean null, so bindHeader hides the header.
                                RankingItemBean itemBean = null;
                                // show the current user's rank in the header, if the user is logged in and ranked beyond 10
                                if (MyApplication.getLoginUser() != null && rankingRoot.getExtraInfo().getCurrentUserRankNo() > 10) {
                                    // set current user data
                                    itemBean = new RankingItemBean();
                                    // The header entry mixes sources: identity and avatar come
                                    // from the login user, while counts and rank come from the
                                    // server's extra info. Sex is never set, so bindHeader uses
                                    // whatever default the bean holds.
                                    itemBean.setUserID(MyApplication.getLoginUser().getId());
                                    itemBean.setName(MyApplication.getLoginUser().getName());
                                    itemBean.setImages(MyApplication.getLoginUser().getImages());
                                    itemBean.setFansCount(rankingRoot.getExtraInfo().getFansCount());
                                    itemBean.setConcernCount(rankingRoot.getExtraInfo().getConcernCount());
                                    itemBean.setRankCount(rankingRoot.getExtraInfo().getCurrentUserRankCount());
                                    itemBean.setRankNo(rankingRoot.getExtraInfo().getCurrentUserRankNo());
                                }
                                // bind header
                                bindHeader(itemBean);
                            } else {
                                // A non-empty message shows the prompt in place of the header.
                                // Logged-out users always see a fixed login prompt, whatever the
                                // server message says.
                                headerLayout.setVisibility(View.GONE);
                                rankPopLayout.setVisibility(View.VISIBLE);
                                // if no user is logged in, the message prompts login
                                if (MyApplication.getLoginUser() == null) {
                                    rankPopText.setText("未登录，点击登录查看本人排行哦~");
                                } else {
                                    rankPopText.setText(rankingRoot.getExtraInfo().getMessage());
                                }
                            }
                        }

                        // refresh adapter
                        adapter.setRankType(rankType);
                        // rankType is set on the adapter before the refresh, so list rows use the
                        // icon set for the current response. If extraInfo was null, rankType keeps
                        // its previous value.
                        adapter.notifyDataSetChanged();

                        // refresh complete
                        rankingRecyclerView.refreshComplete();

                        // bind top three data
                        bindTopThree();
                    }
                }

                @Override
                public void onFailure(VolleyError volleyError) {
                    // hide loading view
                    dismissLoadingDialog();
                    // refresh complete
                    rankingRecyclerView.refreshComplete();
                }
            }, true);
        }
    }

    /**
     * bind header
     */
    private void bindHeader(RankingItemBean headerBean) {
        // Null means the current user has no header row for this response.
        if (headerBean == null) {
            // the header data invaliable, just hide header layout
            headerLayout.setVisibility(View.GONE);
        } else {
            headerLayout.setVisibility(View.VISIBLE);
            // imageLoader and displayOptions are not declared in this class. They are inherited
            // from the base activity.
            imageLoader.displayImage(headerBean.getImages(), headerImage, displayOptions);
            rankNumText.setText(headerBean.getRankNo() + "");
            // A sex value of 2 picks the girl icon, and any other value, including an unset one,
            // picks the boy icon.
            if (headerBean.getSex() == 2) {
                sexImage.setImageResource(R.drawable.image_ranking_gril);
            } else {
                sexImage.setImageResource(R.drawable.image_ranking_boy);
            }

            nameText.setText(headerBean.getName());
            // Fans and follow counts share one text view, joined with a fixed gap.
            fansAndFollowsText.setText("粉丝 " + headerBean.getFansCount() + "       关注 " + headerBean.getConcernCount());
            countText.setText(headerBean.getRankCount() + "");

            // set header right icon
            if (rankType == 1) {
                // rankType 1 maps to the comment icon and 2 to the praise icon. Any other value,
                // including the initial 0, gets the default icon. bindTopThree uses the same
                // mapping.
                rankTypeImage.setImageResource(R.drawable.image_rank_comment_item);
            } else if (rankType == 2) {
                rankTypeImage.setImageResource(R.drawable.image_rank_praise_item);
            } else {
                rankTypeImage.setImageResource(R.drawable.image_ranking_default_list);
            }

            // save data in view
            headerLayout.setTag(headerBean);
        }
    }

    /**
     * set the top three data
     */
    private void bindTopThree() {
        // topItems is created with the activity and only ever cleared, so the size check alone
        // decides whether the podium shows.
        if (topItems != null && topItems.size() > 0) {
            rankView.setVisibility(View.VISIBLE);

            // set rank two layout, rank three layout visibility
            if (topItems.size() > 1) {
                rankTwoLayout.setVisibility(View.VISIBLE);
                if (topItems.size() > 2) {
                    rankThreeLayout.setVisibility(View.VISIBLE);
                } else {
                    rankThreeLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                rankTwoLayout.setVisibility(View.INVISIBLE);
                rankThreeLayout.setVisibility(View.INVISIBLE);
            }

            // set rank type images
            if (rankType == 1) {
                oneRankTypeImage.setImageResource(R.drawable.image_rank_comment);
                twoRankTypeImage.setImageResource(R.drawable.image_rank_comment);
                threeRankTypeImage.setImageResource(R.drawable.image_rank_comment);
            } else if (rankType == 2) {
                oneRankTypeImage.setImageResource(R.drawable.image_rank_praise);
                twoRankTypeImage.setImageResource(R.drawable.image_rank_praise);
                threeRankTypeImage.setImageResource(R.drawable.image_rank_praise);
            } else {
                oneRankTypeImage.setImageResource(R.drawable.image_ranking_default_header);
                twoRankTypeImage.setImageResource(R.drawable.image_ranking_default_header);
                threeRankTypeImage.setImageResource(R.drawable.image_ranking_default_header);
            }

            // set the ranking data
            for (int i = 0; i < topItems.size(); i++) {
                switch (i) {
                    case 0:
                        // The cast holds because handleRankList adds only RankingItemBean objects
                        // to topItems.
                        RankingItemBean itemBeanFirst = (RankingItemBean) topItems.get(0);
                        // set the first rank user whether is current user
                        if (MyApplication.getLoginUser() != null && itemBeanFirst.getUserID().equals(MyApplication.getLoginUser().getId())) {
                            oneDiamondImage.setVisibility(View.VISIBLE);
                        } else {
                            oneDiamondImage.setVisibility(View.INVISIBLE);
                        }
                        // set tag
                        rankOneImage.setTag(itemBeanFirst);
                        imageLoader.displayImage(itemBeanFirst.getImages(), rankOneImage, displayOptions);
                        oneNameText.setText(itemBeanFirst.getName());
                        oneFansText.setText("粉丝 " + itemBeanFirst.getFansCount());
                        oneFollowsText.setText("关注 " + itemBeanFirst.getConcernCount());
                        oneCountText.setText(itemBeanFirst.getRankCount() + "");
                        // Same sex rule as the header (2 means girl), using the white icon
                        // versions.
                        if (itemBeanFirst.getSex() == 2) {
                            oneSexImage.setImageResource(R.drawable.image_white_gril);
                        } else {
                            oneSexImage.setImageResource(R.drawable.image_white_boy);
                        }
                        break;
                    case 1:
                        RankingItemBean itemBeanSeconds = (RankingItemBean) topItems.get(1);
                        // set the second rank user is current user or not
                        if (MyApplication.getLoginUser() != null && itemBeanSeconds.getUserID().equals(MyApplication.getLoginUser().getId())) {
                            twoDiamondImage.setVisibility(View.VISIBLE);
                        } else {
                            twoDiamondImage.setVisibility(View.INVISIBLE);
                        }
                        // set tag
                        rankTwoImage.setTag(itemBeanSeconds);
                        // The avatar loads into the same view that carries the click tag.
                        imageLoader.displayImage(itemBeanSeconds.getImages(), rankTwoImage, displayOptions);
                        twoNameText.setText(itemBeanSeconds.getName());
                        twoFansText.setText("粉丝 " + itemBeanSeconds.getFansCount());
                        twoFollowsText.setText("关注 " + itemBeanSeconds.getConcernCount());
                        twoCountText.setText(itemBeanSeconds.getRankCount() + "");
                        if (itemBeanSeconds.getSex() == 2) {
                            twoSexImage.setImageResource(R.drawable.image_white_gril);
                        } else {
                            twoSexImage.setImageResource(R.drawable.image_white_boy);
                        }
                        break;
                    case 2:
                        RankingItemBean itemBeanThrid = (RankingItemBean) topItems.get(2);
                        // set the third rank user is current user or not
                        if (MyApplication.getLoginUser() != null && itemBeanThrid.getUserID().equals(MyApplication.getLoginUser().getId())) {
                            threeDiamondImage.setVisibility(View.VISIBLE);
                        } else {
                            threeDiamondImage.setVisibility(View.INVISIBLE);
                        }
                        // set tag
                        rankThreeImage.setTag(itemBeanThrid);
                        // Loads the third-place avatar with the shared loader options.
                        imageLoader.displayImage(itemBeanThrid.getImages(), rankThreeImage, displayOptions);
                        threeNameText.setText(itemBeanThrid.getName());
                        threeFansText.setText("粉丝 " + itemBeanThrid.getFansCount());
                        threeFollowsText.setText("关注 " + itemBeanThrid.getConcernCount());
                        threeCountText.setText(itemBeanThrid.getRankCount() + "");
                        if (itemBeanThrid.getSex() == 2) {
                            threeSexImage.setImageResource(R.drawable.image_white_gril);
                        } else {
                            threeSexImage.setImageResource(R.drawable.image_white_boy);
                        }
                        break;
                }
            }

        } else {
            // With no results the whole podium becomes invisible, but its space is kept so the
            // layout below does not shift.
            rankView.setVisibility(View.INVISIBLE);
        }
    }
}
