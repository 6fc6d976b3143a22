/*
 * Shows the user's system notifications as a paged list fetched from the server 20 at a time, with
 * pull-to-refresh and load-more. initializeView starts the first load as a refresh, and onRefresh
 * and loadMoreData call the same loadDataFromServer. Its callbacks fill the shared modules list
 * that the adapter draws, move pageNum forward and set the footer, empty-state and no-network
 * views. Tapping a row opens a screen chosen by the notification's custom type and logs the event.
 * A shake listener lives from onResume to onPause, and pending requests on this route are
 * cancelled in onStop.
 */
package com.cn.zenvenia.fragment;

import android.content.Intent;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.fragment.BaseListFragment;
import com.android.lib.view.FooterLoadStatus;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.activity.InformationDetailActivity;
import com.cn.zenvenia.activity.PrizeDetailActivity;
import com.cn.ralmetro.FeedbackActivity;
import com.cn.ralmetro.WebViewActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.NotifySystemBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.NoContentLayout;
import com.cn.zenvenia.widget.NoNetworkLayout;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class ProfileNotifySystemFragment extends BaseListFragment implements View.OnClickListener {

    private NoContentLayout noContentLayout;
    private Button btn_retryRefresh;
    private boolean hasNetwork = true;
    /**
     * Next page number to request. A refresh resets it to 1, and each successful response adds
     * one, so after a refresh that returns a page it is 2.
     */
    private int pageNum = 1;
    private NoNetworkLayout noNetworkLayout;
    private LinearLayout networkLayout;
    /**
     * Null until the first onResume, and replaced with a new listener on every resume.
     */
    private ShakeListener mShakeListener = null;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_profile_notify_sys;
    }

    @Override
    public void initializeView(View convertView) {

        // Base-class setup comes first. This method then adds the empty-state and retry views,
        // sets pull-to-refresh on the inherited mPullToRefresh, and starts the first load as a
        // refresh.
        super.initializeView(convertView);

        noContentLayout = (NoContentLayout) convertView.findViewById(R.id.noContentLayout);
        noContentLayout.setTipContent("您真幸运！暂时还未收到任何系统通知");

        noNetworkLayout = (NoNetworkLayout) convertView.findViewById(R.id.noNetworkLayout);
        networkLayout = (LinearLayout) convertView.findViewById(R.id.networkLayout);

        // The retry button lives inside the no-network layout, and its taps reach onClick below.
        btn_retryRefresh = noNetworkLayout.getBtn_retryRefresh();
        btn_retryRefresh.setOnClickListener(this);
        //设置下拉刷新
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        //从服务器加载数据
        loadDataFromServer(true);
    }

    private void initShakeUtils(){
        // Builds the LogBean that ShakeListener is given, then routes onShake to doShake on the
        // current activity.
        LogBean logBean = new LogBean(getActivity(), "pncs", "p",
                "l", "sf",
                "p", "l", "", 0);
        mShakeListener = new ShakeListener(getActivity(),logBean);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {
            public void onShake() {
                mShakeListener.doShake(getActivity());
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // A fresh listener is built on each resume, matching the stop in onPause.
        initShakeUtils();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Not null here, because onResume always runs before onPause and assigns the listener.
        mShakeListener.stop();

    }

    /***************************
     * 加载我的系统通知数据
     ***************************/
    private void loadDataFromServer(boolean isRefresh) {

        // GET request for page pageNum with 20 items per page. isRefresh decides whether the list
        // is replaced or appended to.
        VolleyRequest<RootListBean<NotifySystemBean>> volleyRequest = new VolleyRequest<>();

        volleyRequest.put("r", "informMessage/withInform");
        volleyRequest.put("page", pageNum);
        volleyRequest.put("size", 20);
        volleyRequest.requestGet(getActivity(), NotifySystemBean.class, new VolleyCallback<RootListBean<NotifySystemBean>>(getActivity()) {

            @Override
            public void onSuccess(RootListBean<NotifySystemBean> response) {
                // A null results list is treated as empty, so the size checks and addAll below
                // never receive null.
                List<NotifySystemBean> result = response.getResults() != null ? response.getResults() : new ArrayList<NotifySystemBean>();
                // A short page means there is no more data. For example, 7 items sets noMoreData,
                // while exactly 20 keeps load-more open even if the next page turns out to be
                // empty.
                if (result.size() < 20) {
                    notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
                } else {
                    notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
                }
                // On refresh the old rows are dropped and pageNum restarts at 1, so after the
                // increment below the next load-more asks for page 2. The empty-state view shows
                // only when a refresh returns nothing.
                if (isRefresh) {
                    pageNum = 1;
                    modules.clear();
                    mPullToRefresh.onRefreshComplete();
                    if (result == null || result.size() <= 0) {
                        noContentLayout.setVisibility(View.VISIBLE);
                    } else {
                        noContentLayout.setVisibility(View.GONE);

                    }
                }

                // Appending happens for both refresh and load-more. The adapter reads modules, so
                // notifyDataSetChanged must follow the add.
                pageNum += 1;
                modules.addAll(result);
                mAdapter.notifyDataSetChanged();
                hasNetwork = true;
                // Any success hides the no-network layout and shows the content layout.
                noNetworkLayout.setVisibility(View.GONE);
                networkLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onFailure(VolleyError error) {
                // Failure leaves modules and pageNum untouched, so the next load-more repeats the
                // same page. Putting the footer back to canLoadding lets the user try again.
                hasNetwork = false;
                if (isRefresh) {
                    mPullToRefresh.onRefreshComplete();
                } else {
                    notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
                }
                Toast.makeText(getActivity(),"网络异常",Toast.LENGTH_SHORT).show();
            }

        }, true);
    }

    //销毁请求队列
    @Override
    public void onStop() {
        super.onStop();
        // Cancels pending calls on the application's queue under the same route string that
        // loadDataFromServer sends as r.
        MyApplication.getHttpQueues().cancelAll("informMessage/withInform");
    }


    @Override
    public boolean isShouldLoadMore() {
        // Load-more is always enabled. Whether the footer can fetch is decided by the
        // FooterLoadStatus set in onSuccess and onFailure.
        return true;
    }

    @Override
    public void loadMoreData() {
        // The footer shows loading before the request goes out. The page requested is the current
        // pageNum.
        notifyLoadMoreDataChanged(FooterLoadStatus.loadding);
        loadDataFromServer(false);
        LogBean logBean = new LogBean(getActivity(), "pncs", "p",
                "l", "pncs", "p",
                "l", "more",0);
        LogManager.log(logBean);
    }


    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Reset before loading so the refresh requests page 1.
        pageNum = 1;
        loadDataFromServer(true);
        LogBean logBean = new LogBean(getActivity(), "pncs", "p",
                "l", "pncs", "p",
                "l", "refresh",0);
        LogManager.log(logBean);
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new row view is inflated only when there is none to reuse. The holder is kept in its
        // tag so recycled views skip the findViewById calls.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_profile_notify_sys_item, null);
            holder.initializeView(convertView);
            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        // Binding runs for both new and recycled views, so each row shows the modules entry at
        // this position.
        holder.initializeData(position);

        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The clicked bean comes from the list's adapter. Setting viewType to "0" makes ViewHolder
        // draw this row unbolded, with the other title color, the next time it binds.
        final NotifySystemBean bean = (NotifySystemBean) ((Adapter) parent.getAdapter()).getItem(position);
        bean.setViewType("0");
        Intent intent = new Intent();
        // customType must be a numeric string or Integer.valueOf throws. Types other than 1, 3, 5,
        // 6 and 20 start nothing.
        switch (Integer.valueOf(bean.getCustomType())) {
            case 1://资讯
                intent.setClass(getActivity(), InformationDetailActivity.class);

                // The id is passed as a string here, while the comic case passes an int.
                intent.putExtra("key_information_id", bean.getCustomValue());
                startActivity(intent);

                // The log entry parses customValue as an int after the activity has started, so a
                // non-numeric value throws after navigation has begun.
                LogBean informationLog = new LogBean(getActivity(), "pncs", "p",
                        "l", "md", "m",
                        "d", "",Integer.parseInt(bean.getCustomValue()));
                LogManager.log(informationLog);
                break;

            case 3://活动
                intent.setClass(getActivity(), PrizeDetailActivity.class);
                intent.putExtra("key_prize_id", bean.getCustomValue());
                startActivity(intent);
                LogBean prizeLog = new LogBean(getActivity(), "pncs", "p",
                        "l", "gd", "g",
                        "d", "",Integer.parseInt(bean.getCustomValue()));
                LogManager.log(prizeLog);
                break;

            case 5://漫画
                intent.setClass(getActivity(), ComicDetailActivity.class);
                intent.putExtra("cartoonId", Integer.parseInt(bean.getCustomValue()));
                startActivity(intent);
                LogBean comicLog = new LogBean(getActivity(), "pncs", "p",
                        "l", "cd", "c",
                        "d", "",Integer.parseInt(bean.getCustomValue()));
                LogManager.log(comicLog);
                break;

            case 6:
                intent.setClass(getActivity(), FeedbackActivity.class);


                startActivity(intent);
                LogBean feedbackLog = new LogBean(getActivity(), "pncs", "p",
                        "l","sf","p",
                        "l","",0);
                LogManager.log(feedbackLog);

                break;
            case 20:
                intent.setClass(getActivity(), WebViewActivity.class);
                // The bean id, not customValue, is passed under the url key.
                intent.putExtra("url", bean.getId());
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retryRefresh:
                // Retry requests the current pageNum and appends the result, without clearing the
                // list.
                loadDataFromServer(false);
                break;

        }
    }

    private void showNoNetWorkLayout(boolean hasNetwork, NoNetworkLayout noNetworkLayout, LinearLayout networkLayout) {
        if (!hasNetwork) {

            noNetworkLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);

        }

    }

    /**
     * Finds the four row views once per inflated row, then rebinds text and style from modules on
     * every call to initializeData.
     */
    class ViewHolder extends QBaseViewHolder {

        private ImageView mSystemIconImg;
        private TextView mSystemTitleLabel;
        private TextView mSystemContentLabel;
        private TextView mSystemCreateTimeLabel;

        @Override
        public void initializeView(View convertView) {

            mSystemIconImg = (ImageView) convertView.findViewById(R.id.mSystemIconImg);
            mSystemTitleLabel = (TextView) convertView.findViewById(R.id.mSystemTitleLabel);
            mSystemContentLabel = (TextView) convertView.findViewById(R.id.mSystemContentLabel);
            mSystemCreateTimeLabel = (TextView) convertView.findViewById(R.id.mSystemCreateTimeLabel);
        }

        @Override
        public void initializeData(int position) {

            NotifySystemBean bean = (NotifySystemBean) modules.get(position);

            mSystemTitleLabel.setText(bean.getMessageValue().getMessageTitle());
            mSystemContentLabel.setText(bean.getMessageValue().getCustomValueTitle());
            mSystemCreateTimeLabel.setText(bean.getCreateTimeValue());

            // viewType must parse as an int. A value of 1 draws the row bold, and any other number
            // draws it plain.
            int viewType = Integer.parseInt(bean.getViewType());

            TextPaint titlePaint = mSystemTitleLabel.getPaint();
            TextPaint contentPaint = mSystemContentLabel.getPaint();
            TextPaint timePaint = mSystemCreateTimeLabel.getPaint();
            Log.i("viewType",viewType + "viewType");
            // Both branches set all three bold flags and the title color, because recycled rows
            // would otherwise keep the previous row's style.
            if (viewType == 1) {
                titlePaint.setFakeBoldText(true);
                contentPaint.setFakeBoldText(true);
                timePaint.setFakeBoldText(true);
                mSystemTitleLabel.setTextColor(0xff141414);
            } else {
                titlePaint.setFakeBoldText(false);
                contentPaint.setFakeBoldText(false);
                timePaint.setFakeBoldText(false);
                mSystemTitleLabel.setTextColor(0xff808080);
            }

        }
    }
}
