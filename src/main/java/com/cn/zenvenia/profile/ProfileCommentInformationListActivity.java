/*
 * Lists the articles the user has commented on, fetched from the server endpoint
 * "content/withUserComment" ten items per page and shown through the base list activity's modules
 * and mAdapter. Pull-to-refresh is turned off, so the first page is loaded from initializeData,
 * and the same page is reloaded by the no-network retry button. Later pages come through the
 * load-more footer. Every request goes through loadDataFromServer: success appends rows and shows
 * the list, while failure swaps in the no-network layout. Tapping a row opens the article detail
 * screen with the article id and a shortened title.
 */
package com.cn.zenvenia.profile;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.activity.BaseTitleListActivity;
import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.Request;
import com.android.lib.view.FooterLoadStatus;
import com.cn.zenvenia.NoNetworkLayout;
import com.cn.zenvenia.R;
import com.cn.zenvenia.information.InformationDetailActivity;
import com.cn.zenvenia.bean.InformationBean;
import com.cn.zenvenia.information.entity.InformationCommentBean;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

public class ProfileCommentInformationListActivity extends BaseTitleListActivity implements View.OnClickListener{

    /**
     * Page to request on load-more. Each successful load increments it, so after the first page
     * arrives it is 2 and the next load-more asks for page 2.
     */
    private int pageNum = 1;
    private NoNetworkLayout noNetworkLayout;
    private LinearLayout networkLayout;
    private Button btn_retryRefresh;
    /**
     * Set by the last completed request: true on success, false on failure.
     */
    private boolean hasNetwork = true;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_profile_comment_information_list);
    }

    @Override
    public void initializeView() {
        super.initializeView();
        setTitle("我评论过的文章");
        noNetworkLayout = (NoNetworkLayout)findViewById(R.id.noNetworkLayout);
        networkLayout = (LinearLayout)findViewById(R.id.networkLayout);
        btn_retryRefresh = noNetworkLayout.getBtn_retryRefresh();
        btn_retryRefresh.setOnClickListener(this);

        // The pull gesture is off, so a refresh only comes from initializeData or the retry
        // button.
        mPullToRefresh.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    @Override
    public void initializeData() {
        super.initializeData();
        loadDataFromServer(true);
    }

    /**
     * A refresh always asks for page 1 and, on success, replaces the rows; otherwise it asks for
     * pageNum and appends. Both branches update the footer, finish the refresh indicator and
     * toggle the two layouts.
     */
    public void loadDataFromServer(final boolean isRefresh) {
        Request request = new Request("content/withUserComment", Request.RequestMethod.GET);
        request.put("page", isRefresh ? 1 : pageNum);
        request.put("size",10);
        request.setCallback(new HaoXinCallBack<ArrayList<InformationCommentBean>>(true) {
            @Override
            public void onSuccess(final ArrayList<InformationCommentBean> result) {
                // The clear runs only inside the success callback, so on failure the rows already
                // shown are kept.
                if (isRefresh) {
                    pageNum = 1;
                    modules.clear();
                }

                // Fewer than 5 rows ends paging, for example a page of 3 sets noMoreData; 5 to 10
                // rows keep the footer able to load more.
                if (result.size()<5) {
                    notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);

                } else {
                    notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
                }
                // After a refresh pageNum was just reset to 1, so it becomes 2 here.
                pageNum++;
                modules.addAll(result);
                mAdapter.notifyDataSetChanged();
                mPullToRefresh.onRefreshComplete();
                hasNetwork = true;
                noNetworkLayout.setVisibility(View.GONE);
                networkLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(AppException exception) {
                handlerAppException(exception);
                notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
                mPullToRefresh.onRefreshComplete();
                // showNoNetWorkLayout only acts when this flag is false, which hides the list and
                // shows the retry layout.
                hasNetwork = false;
                showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
            }
        });
        request.execute();
    }

    @Override
    public View getAdapterViewAtPosition(int position,View convertView,ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this).inflate(R.layout.layout_profile_comment_information,null);
            holder.initializeView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.initializeData(position);
        return convertView;
    }

    public class ViewHolder extends QBaseViewHolder implements View.OnClickListener {
        private ImageView mNewsItemIconImg;
        private TextView mNewsItemTitleLabel,mNewsItemZanLabel;
        private TextView mNewsItemCreateDateLabel,mNewsItemAuthorLabel;


        @Override
        public void initializeView(View view) {
            mNewsItemIconImg = (ImageView)view.findViewById(R.id.mNewsItemIconImg);
            mNewsItemTitleLabel = (TextView)view.findViewById(R.id.mNewsItemTitleLabel);
            mNewsItemZanLabel = (TextView)view.findViewById(R.id.mNewsItemZanLabel);
            mNewsItemCreateDateLabel = (TextView)view.findViewById(R.id.mNewsItemCreateDateLabel);
            mNewsItemAuthorLabel = (TextView)view.findViewById(R.id.mNewsItemAuthorLabel);
        }

        @Override
        public void initializeData(int position) {
            // modules only receives InformationCommentBean results from loadDataFromServer, so the
            // cast holds. The article fields come from the nested message info.
            InformationCommentBean bean = (InformationCommentBean)modules.get(position);
            InformationBean information = bean.getMessageInfo();
            imageLoader.displayImage(information.getImages(),mNewsItemIconImg,options);
            mNewsItemTitleLabel.setText(information.getTitle());
            mNewsItemAuthorLabel.setText("作者:" + information.getAuthor());
            mNewsItemCreateDateLabel.setText(bean.getCreateTimeValue());
            mNewsItemZanLabel.setText(information.getPraiseCount());
        }

        @Override
        public void onClick(View v) {

        }
    }

    @Override
    public boolean isShouldLoadMore() {
        // Always true, so the load-more footer stays enabled, and loadMoreData then requests the
        // next page.
        return true;
    }

    @Override
    public void loadMoreData() {
        super.loadMoreData();
        loadDataFromServer(false);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InformationCommentBean informationCommentBean = (InformationCommentBean)((Adapter)parent.getAdapter()).getItem(position);
        InformationBean bean = informationCommentBean.getMessageInfo();
        Intent intent = new Intent(this, InformationDetailActivity.class);
        intent.putExtra("key_information_id", bean.getId());
        // Titles longer than 6 characters are cut to their first 6 plus "..". For example,
        // "abcdefghij" becomes "abcdef..", while a 6-character title is passed unchanged.
        if (bean.getTitle().length()>6) {
            intent.putExtra("key_title", bean.getTitle().subSequence(0, 6)+"..");
        } else {
            intent.putExtra("key_title", bean.getTitle());

        }
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_retryRefresh:
                // Reloads page 1 and clears the list on success. The visibility check below reads
                // whatever hasNetwork the last completed request left.
                loadDataFromServer(true);
                if (hasNetwork) {
                    noNetworkLayout.setVisibility(View.GONE);
                    networkLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * Only ever hides the list. Showing it again is done by the success callback.
     */
    private void showNoNetWorkLayout(boolean hasNetwork,NoNetworkLayout noNetworkLayout,LinearLayout networkLayout) {
        if (!hasNetwork) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
        }
    }
}
