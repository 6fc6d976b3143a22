/*
 * Shows the signed-in user's claimed gift codes as a paged list, with an empty-state tip, a
 * no-network screen with a retry button, and a link to the gift center. initializeData fetches the
 * first page and loadMoreData fetches the pages after it, both through loadMyPrizeFromServer. Its
 * callback fills the inherited modules list and refreshes mAdapter. Each row's ViewHolder reads
 * modules by position and copies its code to the clipboard when its copy button is tapped. A shake
 * listener is rebuilt on every resume and stopped on pause, and pending list requests are
 * cancelled on stop.
 */
package com.cn.zenvenia.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleListActivity;
import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.view.FooterLoadStatus;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.PrizeCodeBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.NoContentLayout;
import com.cn.zenvenia.widget.NoNetworkLayout;
import com.cn.zenvenia.widget.RoundImageView;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.List;

/**
 * 我的礼包列表
 */
public class ProfilePrizeListActivity extends BaseTitleListActivity implements View.OnClickListener {

    /**
     * Next page to request, starting at 1. It is reset to 1 for a fresh load and incremented after
     * every successful response, so after a first page and one load-more it holds 3.
     */
    private int pageNum = 1;

    /**
     * Outcome of the most recent request: true after success, false after failure. The retry click
     * reads it.
     */
    private boolean hasNetwork = true;

    private NoNetworkLayout noNetworkLayout;
    private NoContentLayout noContentLayout;
    private LinearLayout networkLayout;
    private Button btn_retryRefresh;
    /**
     * Created anew in each onResume and stopped in onPause. onPause relies on onResume having run
     * first, so this is non-null there.
     */
    private ShakeListener mShakeListener = null;

    @Override
    public void setContentView() {
        // The views looked up below belong to this layout, so they must be found after it is set.
        setContentView(R.layout.activity_profile_prize_list);
        prize_center = (TextView) findViewById(R.id.prize_center);
        noContentLayout = (NoContentLayout) findViewById(R.id.noContentLayout);
        noContentLayout.setTipContent("你还没有领取过礼包哦~快去礼包中心逛逛吧！");
        prize_center.setOnClickListener(this);
    }

    private TextView prize_center;

    @Override
    public void initializeData() {
        super.initializeData();
        setTitle("我的礼包");

        noNetworkLayout = (NoNetworkLayout)findViewById(R.id.noNetworkLayout);
        networkLayout = (LinearLayout) findViewById(R.id.networkLayout);
        btn_retryRefresh = noNetworkLayout.getBtn_retryRefresh();
        btn_retryRefresh.setOnClickListener(this);

        // Pull-to-refresh is turned off, so new data arrives only through the initial load, retry
        // and load-more.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
        // A fresh load (false) resets pageNum to 1 and replaces any existing rows.
        loadMyPrizeFromServer(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.registerActivity(ProfilePrizeListActivity.this);

    }


    /**
     * 初始化摇一摇工具类
     */
    private void initShakeUtils() {
        // The log entry is built once and handed to the listener, which owns it for later shake
        // events.
        LogBean logBean = new LogBean(ProfilePrizeListActivity.this, "pg", "p", "l", "sf", "p", "l", "", 0);
        mShakeListener = new ShakeListener(this, logBean);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            @Override
            public void onShake() {
                // The shake is handled by the listener itself, with this activity as its context.
                mShakeListener.doShake(ProfilePrizeListActivity.this);

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new listener is built on every resume, so each resume after a pause starts from fresh
        // listener state.
        initShakeUtils();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops shake detection while the screen is not in front.
        mShakeListener.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.unregisterActivity(ProfilePrizeListActivity.this);

    }


    /**
     * 从服务器拉取数据
     */
    private void loadMyPrizeFromServer(final boolean isLoadMore) {
        // Only a fresh load restarts paging. A load-more keeps the current pageNum.
        if (!isLoadMore) {
            pageNum = 1;
        }
        VolleyRequest<RootListBean<PrizeCodeBean>> volleyRequest = new VolleyRequest<RootListBean<PrizeCodeBean>>();
        // Asks for a page of 10 codes for the current user. The "r" value is also the name
        // cancelAll uses in onStop.
        volleyRequest.put("r", "giftCode/withUser");
        volleyRequest.put("page", pageNum);
        volleyRequest.put("size", 10);
        volleyRequest.requestGet(this, PrizeCodeBean.class, new VolleyCallback<RootListBean<PrizeCodeBean>>(this) {

            @Override
            public void onSuccess(RootListBean<PrizeCodeBean> response) {
                List<PrizeCodeBean> result = response.getResults();

                if (isLoadMore) {
                    // A load-more page with fewer than 5 items sets the footer to no more data.
                    // For example, 3 items give noMoreData and 10 items keep loading enabled.
                    if (result.size() < 5) {
                        notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
                    } else {
                        notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
                    }
                } else {
                    // A fresh load clears old rows before the new page is appended below. An empty
                    // or null result shows the "no gifts yet" tip.
                    modules.clear();
                    if(null != result && result.size() > 0){
                        noContentLayout.setVisibility(View.GONE);
                    }else{
                        noContentLayout.setVisibility(View.VISIBLE);
                    }
                }

                // pageNum advances on every success, including an empty page, and the result is
                // appended for both fresh loads and load-more.
                pageNum++;
                modules.addAll(result);
                mAdapter.notifyDataSetChanged();
                mPullToRefresh.onRefreshComplete();

                // Any success hides the no-network screen and shows the list again.
                hasNetwork = true;
                noNetworkLayout.setVisibility(View.GONE);
                networkLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(VolleyError error) {
                // A failed load-more only marks the footer as errored and keeps the rows. A failed
                // fresh load swaps to the no-network screen.
                if (isLoadMore) {
                    notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
                } else {
                    showNoNetWorkLayout(false, noNetworkLayout, networkLayout);
                }
                hasNetwork = false;
                Toast.makeText(ProfilePrizeListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }, true);

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops queued requests under the tag named like the list endpoint, so no callback updates
        // this screen while it is stopped.
        MyApplication.getHttpQueues().cancelAll("giftCode/withUser");
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Standard view recycling: a new row is inflated and given a holder only when there is no
        // recycled view, otherwise the holder stored in its tag is reused.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this).inflate(R.layout.layout_profile_prize_item, null);
            holder.initializeView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row is rebound for every call, whether the view is new or reused.
        holder.initializeData(position);
        return convertView;
    }

    @Override
    public void loadMoreData() {
        super.loadMoreData();
        // Requests the next page (pageNum is not reset), then logs the load-more action.
        loadMyPrizeFromServer(true);
        LogBean logBean = new LogBean(ProfilePrizeListActivity.this, "pg", "p", "l", "pg", "p", "l", "more", 0);
        LogManager.log(logBean);
    }

    @Override
    public boolean isShouldLoadMore() {
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prize_center:
                // Opens the gift center only when a user is logged in (see skipToClass). The log
                // entry below is written either way.
                skipToClass(ProfilePrizeCenterListActivity.class);
                LogBean logBean = new LogBean(ProfilePrizeListActivity.this, "pg", "p", "l", "gl", "g", "l", "", 0);
                LogManager.log(logBean);
                break;
            case R.id.btn_retryRefresh:
                // The request is asynchronous, so the hasNetwork check below reads the outcome of
                // the previous request, not this one.
                loadMyPrizeFromServer(false);
                if (hasNetwork){
                    noNetworkLayout.setVisibility(View.GONE);
                    networkLayout.setVisibility(View.VISIBLE);
                }

        }
    }





    /**
     * Does nothing when there is no logged-in user. Otherwise it starts the given activity with an
     * explicit intent.
     */
    private void skipToClass(Class clazz) {
        if (MyApplication.getLoginUser() != null) {
            Intent intent = new Intent();
            intent.setClass(this, clazz);
            startActivity(intent);
        }
    }

    /**
     * Binds one gift-code row and keeps its bean so the copy button can log that bean's id.
     */
    class ViewHolder extends QBaseViewHolder implements View.OnClickListener {
        private TextView mPrizeCodeLabel, mPrizeGetTimeLabel, mPrizeTitleLabel, mPrizeLabel;
        private RoundImageView mPrizeIconImg;
        private PrizeCodeBean bean;

        @Override
        public void initializeView(View view) {
            // The copy button's clicks go to this holder's onClick.
            view.findViewById(R.id.mPrizeCodeFuZhiBtn).setOnClickListener(this);
            mPrizeCodeLabel = (TextView) view.findViewById(R.id.mPrizeCodeLabel);
            mPrizeGetTimeLabel = (TextView) view.findViewById(R.id.mPrizeGetTimeLabel);
            mPrizeTitleLabel = (TextView) view.findViewById(R.id.mPrizeTitleLabel);
            mPrizeLabel = (TextView) view.findViewById(R.id.mPrizeLabel);
            mPrizeIconImg = (RoundImageView) view.findViewById(R.id.mPrizeIconImg);
        }

        @Override
        public void initializeData(int position) {
            // Reads the row from the shared modules list, so position must be within its current
            // size.
            bean = (PrizeCodeBean) modules.get(position);
            mPrizeCodeLabel.setText(bean.getCode());
            mPrizeTitleLabel.setText(bean.getGiftIDInfo().getTitle());
            mPrizeLabel.setText(bean.getGiftIDInfo().getLabel());
            mPrizeGetTimeLabel.setText(bean.getGetTime());
            imageLoader.displayImage(bean.getGiftIDInfo().getImages(), mPrizeIconImg, options);
        }

        @Override
        public void onClick(View v) {
            // Copies whatever text is shown in the code label, which initializeData set to the
            // bean's code.
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("simple text", mPrizeCodeLabel.getText().toString());
            clipboard.setPrimaryClip(clip);
            showToast("复制成功!");
            // The bean id is parsed with Integer.parseInt, so it must be numeric text or this
            // throws NumberFormatException.
            LogBean logBean = new LogBean(ProfilePrizeListActivity.this, "pg", "p", "l", "pgc", "p",
                    "a", "", Integer.parseInt(bean.getId()));
            LogManager.log(logBean);
        }

    }

    /**
     * 显示无网络
     * @param networkLayout
     */
    private void showNoNetWorkLayout(boolean hasNetwork, NoNetworkLayout noNetworkLayout,LinearLayout networkLayout){
        // Acts only when the flag is false: it shows the no-network screen and hides the content.
        // With true it changes nothing.
        if (!hasNetwork){
            noNetworkLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
        }
    }
}
