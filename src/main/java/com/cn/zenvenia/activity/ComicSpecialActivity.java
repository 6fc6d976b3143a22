/*
 * Shows a themed comic collection: a header with a cover image and introduction above a paged list
 * of comics fetched from the server. initializeData reads the collection id, title and request
 * route from the launching Intent, then loadDataFromServer requests 12 items per page. A
 * pull-to-refresh from the top or a retry press asks for page 1 and replaces the list. Reaching
 * the bottom appends the next page, tracked by pageNum. Results go into the inherited modules
 * list, which the ColumnIntrodueHolder rows read by position, and a failure swaps the list area
 * for the no-network layout.
 */
package com.cn.zenvenia.activity;

import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleListActivity;
import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.view.FooterLoadStatus;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.ComicRoot;
import com.cn.zenvenia.bean.ExtraInfoBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.widget.NoNetworkLayout;
import com.cn.zenvenia.widget.RoundImageView;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

/**
 * @Title: ComicSpecialActivity 专题
 * @Package com.cn.zenvenia.activity
 */
public class ComicSpecialActivity extends BaseTitleListActivity implements View.OnClickListener {

    /**
     * Page size sent as "size"; a reply with fewer items than this is taken as the last page.
     */
    private static final int _DEFAULT_PAGE_SIZE = 12;

    private ImageView image_special;
    private TextView tv_special;
    /**
     * Next page to request on load-more: a refresh resets it to 1, loadMoreData raises it to at
     * least 2, and each non-empty load-more reply advances it by one.
     */
    private int pageNum = 1;
    public boolean isLoadMore = false;
    private ImageView back;

    private int id = -1;
    private String fromPage = "_fromBillboard";
    private String title = "";
    private String serverURL = "";
    private String defaultEmptyMsg = "亲，没有更多数据了哦";

    private NoNetworkLayout noNetworkLayout;
    private LinearLayout networkLayout;
    private Button btn_retryRefresh;
    /**
     * Set true on every successful reply and false on every failure; showNoNetWorkLayout acts only
     * when it is false.
     */
    private boolean hasNetwork = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogManager.registerActivity(this);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_comic_special_list);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noNetworkLayout = (NoNetworkLayout) findViewById(R.id.noNetworkLayout);
        networkLayout = (LinearLayout) findViewById(R.id.networkLayout);
        // The retry button belongs to the no-network layout, and this activity's onClick handles
        // it.
        btn_retryRefresh = noNetworkLayout.getBtn_retryRefresh();
        btn_retryRefresh.setOnClickListener(this);
    }

    @Override
    public void addRefreshHeaderView(ListView refreshListView) {
        super.addRefreshHeaderView(refreshListView);
        // The header scrolls with the list, so its cover and introduction are refilled from the
        // extra info on every successful reply, load-more replies included.
        View headerView = LayoutInflater.from(this).inflate(R.layout.comic_special_header, null);
        image_special = (ImageView) headerView.findViewById(R.id.image_special);
        tv_special = (TextView) headerView.findViewById(R.id.tv_special);
        image_special.setOnClickListener(this);
        refreshListView.addHeaderView(headerView);
    }

    @Override
    public void initializeView() {
        super.initializeView();
        mPullToRefresh.setScrollingWhileRefreshingEnabled(true);
        // BOTH lets the list be pulled from the top to refresh and from the bottom to load more.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initializeData() {
        // A missing "id" extra becomes 0, which replaces the field's initial -1; the title and
        // route extras may be null.
        id = getIntent().getIntExtra("id",0);
        title = getIntent().getStringExtra("title");
        serverURL = getIntent().getStringExtra("url");
        setTitle(title);
        loadDataFromServer(false);
    }

    /**
     * The parameter selects append or replace, and the reply handler captures it. Example: the
     * first load asks for page 1. The first loadMoreData sets pageNum to 2 and asks for page 2. If
     * that page is non-empty, pageNum becomes 3. If it is empty, pageNum stays 2 and the same page
     * is asked for next time.
     */
    private void loadDataFromServer(final boolean isLoadMore) {
        VolleyStringRequest<ComicRoot> volleyStringRequest = new VolleyStringRequest<ComicRoot>();
        volleyStringRequest.put("r", serverURL);
        volleyStringRequest.put("id", id);
        volleyStringRequest.put("page", isLoadMore?pageNum:1);
        volleyStringRequest.put("size", _DEFAULT_PAGE_SIZE);
        volleyStringRequest.requestGet(this,ComicRoot.class, new VolleyCallback<ComicRoot>(ComicSpecialActivity.this) {
            @Override
            public void onSuccess(ComicRoot response) {
                if (!isLoadMore) {
                    // A refresh keeps the old rows on screen until the reply arrives and clears
                    // them only then, so a failed refresh leaves the previous rows in place.
                    modules.clear();
                }

                ExtraInfoBean extraInfoBean = response.getExtraInfo();
                imageLoader.displayImage(extraInfoBean.getCover(),image_special);
                tv_special.setText(extraInfoBean.getIntroduction());

                ArrayList<InfoDetailBean> comicList = response.getResults();
                // A full page of 12 leaves the footer able to load more, while 7 or 0 items mark
                // it as having no more data.
                if (comicList.size() < _DEFAULT_PAGE_SIZE) {
                    notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
                } else {
                    notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
                }
                if (comicList.size() != 0) {
                    modules.addAll(comicList);
                    // Only a load-more reply advances the page, because a refresh has already set
                    // pageNum to 1 and fetched page 1.
                    if (isLoadMore) pageNum++;
                } else {
                    Toast.makeText(ComicSpecialActivity.this, defaultEmptyMsg, Toast.LENGTH_SHORT).show();
                }
                mAdapter.notifyDataSetChanged();
                // The refresh indicator is finished in both outcomes so the pull gesture can be
                // used again.
                mPullToRefresh.onRefreshComplete();
                hasNetwork = true;
                noNetworkLayout.setVisibility(View.GONE);
                networkLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(VolleyError error) {
                mPullToRefresh.onRefreshComplete();
                hasNetwork = false;
                showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
                Toast.makeText(ComicSpecialActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Volley's cancelAll with an object cancels the queued requests whose tag equals the route
        // string, so pending replies are dropped once the screen is no longer visible.
        MyApplication.getHttpQueues().cancelAll(serverURL);
    }

    @Override
    public boolean isShouldLoadMore() {
        return true;
    }

    @Override
    public void loadMoreData() {
        super.loadMoreData();
        // Keeps load-more from asking for page 1 again, for example right after the first load or
        // a refresh.
        if (pageNum <= 1 ) pageNum = 2;
        loadDataFromServer(true);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        super.onRefresh(refreshView);
        pageNum = 1;
        loadDataFromServer(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows that carry no data, such as the header added without data, return null here and are
        // ignored.
        InfoDetailBean bean = (InfoDetailBean) parent.getItemAtPosition(position);
        if (bean == null) {
            return;
        }
        Intent it = new Intent(this, ComicDetailActivity.class);
        it.putExtra("cartoonBean", bean);
        // This path does not add the "isFromHome1" flag that the row's own click listeners send.
        it.putExtra("cartoonId", bean.getId());
        startActivity(it);
    }

    @Override
    public View getAdapterViewAtPosition(int position , View convertView , ViewGroup parent) {
        QBaseViewHolder viewHolder;
        // Recycles row views: a new row is inflated once and its holder is stored in the tag,
        // while a reused row gets its holder back from the tag and is only rebound to the new
        // position.
        if ( convertView == null) {
            viewHolder = new ColumnIntrodueHolder();
            convertView = LayoutInflater.from(this).inflate(R.layout.comic_special_item, null);
            viewHolder.initializeView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (QBaseViewHolder) convertView.getTag();
        }
        viewHolder.initializeData(position);
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_special:
                Toast.makeText(ComicSpecialActivity.this, "我仅仅是一张封面图哦。",Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_retryRefresh:
                // The layouts are switched back once the retried request succeeds.
                loadDataFromServer(false);
                break;
        }
    }

    /**
     * Only switches to the no-network view. The switch back happens in the success handler, which
     * hides noNetworkLayout and shows networkLayout.
     */
    private void showNoNetWorkLayout(boolean hasNetwork, NoNetworkLayout noNetworkLayout, LinearLayout networkLayout) {
        if (!hasNetwork) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogManager.unregisterActivity(this);
    }

    /**
     * Binds one list row to the bean at the same index in modules. The index is valid only while
     * modules matches the adapter's data, which holds because the success handler changes modules
     * and then notifies the adapter.
     */
    private class ColumnIntrodueHolder extends QBaseViewHolder {
        private RoundImageView introduce_cover;
        private TextView tv_introduce_comic;
        private TextView tv_introduce_info;
        private TextView tv_introduce_update_info;
        private RelativeLayout introduce_layout;

        @Override
        public void initializeView(View view) {
            introduce_cover = (RoundImageView) view.findViewById(R.id.introduce_cover);
            tv_introduce_comic = (TextView) view.findViewById(R.id.tv_introduce_comic);
            tv_introduce_info = (TextView) view.findViewById(R.id.tv_introduce_info);
            tv_introduce_update_info = (TextView) view.findViewById(R.id.tv_introduce_update_info);
            introduce_layout = (RelativeLayout) view.findViewById(R.id.introduce_layout);
        }

        @Override
        public void initializeData(int position) {
            InfoDetailBean infoRecommendBean = (InfoDetailBean) modules.get(position);
            tv_introduce_comic.setText(infoRecommendBean.getName() + "\n" + "作者：" + infoRecommendBean.getAuthor() + "\n" + "类型：" + infoRecommendBean.getCategoryLabel());
            tv_introduce_info.setText(infoRecommendBean.getIntroduction());
            Log.i("initializeData", "getIntroduction" + infoRecommendBean.getIntroduction());
            tv_introduce_update_info.setText(infoRecommendBean.getUpdateInfo());
            imageLoader.displayImage(infoRecommendBean.getImages(), introduce_cover);
            // The bean is stored on both clickable views and read back inside the listeners, so a
            // recycled row always opens the comic it currently shows rather than the one it was
            // first built for.
            introduce_cover.setTag(infoRecommendBean);
            introduce_layout.setTag(infoRecommendBean);
            // The listeners are set again on every bind. The cover and the whole row both open the
            // detail screen with the same extras.
            introduce_cover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InfoDetailBean infoRecommendBean = (InfoDetailBean) v.getTag();
                    Intent it = new Intent(ComicSpecialActivity.this, ComicDetailActivity.class);
                    it.putExtra("cartoonBean", infoRecommendBean);
                    it.putExtra("cartoonId", infoRecommendBean.getId());
                    it.putExtra("isFromHome1", true);
                    ComicSpecialActivity.this.startActivity(it);
                }
            });
            introduce_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InfoDetailBean infoRecommendBean = (InfoDetailBean) v.getTag();
                    Intent it = new Intent(ComicSpecialActivity.this, ComicDetailActivity.class);
                    it.putExtra("cartoonBean", infoRecommendBean);
                    it.putExtra("cartoonId", infoRecommendBean.getId());
                    it.putExtra("isFromHome1", true);
                    ComicSpecialActivity.this.startActivity(it);
                }
            });
        }
    }
}
