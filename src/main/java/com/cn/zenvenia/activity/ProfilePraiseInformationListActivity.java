/*
 * Shows a paged list of the articles the current user has praised, fetched from the server ten at
 * a time and kept in the inherited modules list, which the base list activity renders through
 * getAdapterViewAtPosition and the inner ViewHolder. All fetching goes through loadDataFromServer.
 * initializeData and the retry button call it in refresh mode, and the load-more hook calls it in
 * append mode. Its callbacks switch between the list, the empty-content layout and the no-network
 * layout. A shake listener is built on every resume and stopped on pause, and requests tagged with
 * the praise action are cancelled on stop.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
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
import com.cn.zenvenia.bean.InformationBean;
import com.cn.zenvenia.bean.InformationPraiseBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.NoContentLayout;
import com.cn.zenvenia.widget.NoNetworkLayout;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class ProfilePraiseInformationListActivity extends BaseTitleListActivity implements View.OnClickListener {

    /**
     * The next page to request when appending. A successful response advances it by one, and a
     * successful refresh first resets it to 1.
     */
    private int pageNum = 1;
    private NoNetworkLayout noNetworkLayout;
    private LinearLayout networkLayout;
    /**
     * Records whether the last request succeeded. After a failed refresh it is passed to
     * showNoNetWorkLayout.
     */
    private boolean hasNetwork = true ;
    /**
     * Stays null until the first onResume builds it. onPause calls stop on it, so it depends on
     * onResume having run first.
     */
    private ShakeListener mShakeListener = null;
    private Button btn_retryRefresh;
    private NoContentLayout noContentLayout;

    @Override
    public void setContentView() {

        // The options must exist before the rows are bound, because ViewHolder.initializeData
        // passes them to every displayImage call. The same placeholder drawable covers loading, an
        // empty URI and a failed load, and RGB_565 uses two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.image_load_bg)
                .showImageForEmptyUri(R.drawable.image_load_bg)
                .showImageOnFail(R.drawable.image_load_bg)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
        setContentView(R.layout.activity_profile_praise_information_list);
    }

    @Override
    public void initializeView() {
        super.initializeView();
        this.setTitle("点赞狂魔");
        noNetworkLayout = (NoNetworkLayout) findViewById(R.id.noNetworkLayout);
        networkLayout = (LinearLayout) findViewById(R.id.networkLayout);
        noContentLayout = (NoContentLayout) findViewById(R.id.noContentLayout);
        noContentLayout.setTipContent("您还没有赞过文章哦~快去给喜欢的资讯点赞吧 ！");
        btn_retryRefresh = noNetworkLayout.getBtn_retryRefresh();
        btn_retryRefresh.setOnClickListener(this);
        // The pull gesture is disabled, so a refresh happens only on the first load and through
        // the retry button. Further rows arrive only through the load-more footer.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void initializeData() {
        super.initializeData();
        loadDataFromServer(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogManager.registerActivity(this);
    }

    /** 初始化摇一摇 */
    private void initShakeUtils() {
        final LogBean logBean = new LogBean(this, "pmp","p","l", "sf","p","l","",0);
        mShakeListener = new ShakeListener(this,logBean);
        mShakeListener
                .setOnShakeListener(new ShakeListener.OnShakeListener() {
                    @Override
                    public void onShake() {
                        mShakeListener.doShake(ProfilePraiseInformationListActivity.this);
                    }
                });

    }

    /**
     * 加载摇一摇资源、摇一摇硬件
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each resume builds a new listener that replaces the one onPause stopped.
        initShakeUtils();
    }

    /**
     * 取消摇一摇资源、取消摇一摇硬件。
     */
    @Override
    protected void onPause() {
        super.onPause();
        mShakeListener.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.unregisterActivity(this);
    }

    public void loadDataFromServer(final boolean isRefresh) {
        VolleyRequest<RootListBean<InformationPraiseBean>> volleyRequest = new VolleyRequest<RootListBean<InformationPraiseBean>>();
        volleyRequest.put("r", "actionType/withUserPraise");
        // A refresh always requests page 1 whatever pageNum holds, and an append requests pageNum.
        // For example, after a successful refresh pageNum becomes 2, so the first load-more asks
        // for page 2.
        volleyRequest.put("page", isRefresh ? 1 : pageNum);
        volleyRequest.put("size", 10);
        volleyRequest.requestGet(ProfilePraiseInformationListActivity.this,
                InformationPraiseBean.class,
                new VolleyCallback<RootListBean<InformationPraiseBean>>(this) {
                    @Override
                    public void onSuccess(RootListBean<InformationPraiseBean> response) {
                        List<InformationPraiseBean> result = response.getResults();
                        // On a refresh the old rows are cleared before the new page is added. The
                        // empty-content layout is shown when the result is null or empty.
                        if (isRefresh) {
                            pageNum = 1;
                            modules.clear();
                            mPullToRefresh.onRefreshComplete();
                            if(result != null && result.size() > 0){
                                noContentLayout.setVisibility(View.GONE);
                            }else{
                                noContentLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        // A page shorter than the requested size of 10 marks the end of the list.
                        // For example, 7 rows set noMoreData. Exactly 10 rows keep the footer
                        // loadable even if nothing remains, and the next, empty page then sets
                        // noMoreData.
                        if (result == null || result.size() < 10) {
                            notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
                        } else {
                            notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
                        }
                        // The counter advances even when the page came back empty or null.
                        pageNum = pageNum + 1;
                        if (result != null) {
                            modules.addAll(result);
                        }
                        mAdapter.notifyDataSetChanged();
                        mPullToRefresh.onRefreshComplete();
                        hasNetwork = true;
                        noNetworkLayout.setVisibility(View.GONE);
                        networkLayout.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                        // The footer shows the error state so the user can try loading more again;
                        // rows already loaded are kept. A failed refresh shows the no-network layout.
                        notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
                        mPullToRefresh.onRefreshComplete();
                        hasNetwork = false;
                        if (isRefresh) {
                            // Only a failed refresh swaps in the no-network layout. A failed
                            // load-more keeps the list visible.
                            showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
                        }
                        Toast.makeText(ProfilePraiseInformationListActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                    }
                }, true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels requests carrying this tag in the application's shared request queue, so
        // callbacks are not expected to run after the activity stops.
        MyApplication.getHttpQueues().cancelAll("actionType/withUserPraise");
    }


    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parentView) {
        ViewHolder holder;
        // Each row view is inflated once and its holder is stored in the view tag, so recycled
        // views skip the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this).inflate(R.layout.layout_profile_praise_information, null);
            holder.initializeView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.initializeData(position);
        return convertView;
    }

    @Override
    public boolean isShouldLoadMore() {
        // Load-more is always enabled. The end of the data is signalled only by the footer status
        // that the request callbacks set.
        return true;
    }

    @Override
    public void loadMoreData() {
        super.loadMoreData();
        loadDataFromServer(false);
        LogBean logBean = new LogBean(this, "pmp", "p", "l", "pmp", "p", "l", "more", 0);
        LogManager.log(logBean);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object comes from the adapter, and the cast assumes every row in it is an
        // InformationPraiseBean.
        InformationPraiseBean informationCommentBean = (InformationPraiseBean) ((Adapter) parent.getAdapter()).getItem(position);
        InformationBean bean = informationCommentBean.getMessageInfo();
        Intent intent = new Intent(this, InformationDetailActivity.class);
        intent.putExtra("key_information_id", bean.getId());
        // Titles longer than six characters are cut to their first six plus "..". For example, a
        // ten-character title becomes six characters followed by "..", and a six-character title
        // passes unchanged.
        if(bean.getTitle().length() > 6){
            intent.putExtra("key_title", bean.getTitle().subSequence(0, 6)+"..");
        }else{
            intent.putExtra("key_title", bean.getTitle());
        }
        startActivity(intent);
        // The article id is parsed as an int for the log entry. A non-numeric id throws
        // NumberFormatException after the detail screen has already been started.
        LogBean logBean = new LogBean(this, "pmp", "p", "l", "md", "m", "d", "", Integer.parseInt(bean.getId()));
        LogManager.log(logBean);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry button is the only view registered with this listener.
            case R.id.btn_retryRefresh:
                //刷新数据
                loadDataFromServer(true);
                break;
        }
    }

    /** 显示无网络布局 */
    private void showNoNetWorkLayout(boolean hasNetwork,NoNetworkLayout noNetworkLayout,LinearLayout networkLayout) {
        // This method only ever shows the no-network state and never hides it. Hiding it is left
        // to the success branch of loadDataFromServer.
        if(!hasNetwork){
            noNetworkLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
        }
    }

    /** list 中的ViewHolder */
    public class ViewHolder extends QBaseViewHolder implements View.OnClickListener{

        private ImageView mNewsItemIconImg;
        private TextView mNewsItemTitleLabel;
        private TextView mNewsItemCreateDateLabel;
        private TextView mNewsItemAuthorLabel;
        private TextView mNewsItemZanLabel;

        @Override
        public void initializeView(View view) {
            mNewsItemIconImg = (ImageView) view.findViewById(R.id.mNewsItemIconImg);
            mNewsItemTitleLabel = (TextView) view.findViewById(R.id.mNewsItemTitleLabel);
            mNewsItemZanLabel = (TextView) view.findViewById(R.id.mNewsItemZanLabel);
            mNewsItemCreateDateLabel = (TextView) view.findViewById(R.id.mNewsItemCreateDateLabel);
            mNewsItemAuthorLabel = (TextView) view.findViewById(R.id.mNewsItemAuthorLabel);
        }

        @Override
        public void initializeData(int position) {
            // Binds from modules at the given position, so a row reflects the list as it stood at
            // the last notifyDataSetChanged.
            InformationPraiseBean bean = (InformationPraiseBean) modules.get(position);
            InformationBean informationbean = bean.getMessageInfo();
            imageLoader.displayImage(informationbean.getImages(), mNewsItemIconImg, options);
            mNewsItemTitleLabel.setText(informationbean.getTitle());
            mNewsItemAuthorLabel.setText("作者:" + informationbean.getAuthor());
            mNewsItemCreateDateLabel.setText(bean.getCreateTimeValue());
            mNewsItemZanLabel.setText(informationbean.getPraiseCount());
        }

        @Override
        public void onClick(View v) {

        }
    }
}
