/*
 * Shows the comics of one billboard as a paged list built on BaseListActivity; the billboard id
 * comes from the launching Intent. loadDataFromServer requests a page of three items and clears
 * the shared modules list only for a fresh load. On success it appends the results, advances
 * pageNum, refreshes the adapter and ends the pull gesture. Pulling up at the list end and the
 * base class's load-more hook both fetch the next page, and each item shows its image and modify
 * time.
 */
package com.cn.zenvenia.cao;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lib.activity.BaseListActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.android.lib.view.FooterLoadStatus;
import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.strips.ComicRoot;
import com.cn.zenvenia.comic.strips.InforstripsBean;
import com.cn.zenvenia.widget.ScaleImageView;
import com.handmark.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;

/**
 * 显示某个排行榜里所有的漫画列表
 */
public class BillBoardActivity extends BaseListActivity {

    /**
     * Page size sent to the server; a reply shorter than this marks the list as complete.
     */
    private static final int _DEFAULT_PAGE_SIZE = 3;

    /**
     * Page to request on a load-more; it starts at 1 and grows by one after each successful reply,
     * empty replies included.
     */
    private int pageNum = 1;

    public boolean isLoadMore = false;

    private int billBoardId = -1;

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_comic_bill_board_detail);
    }

    @Override
    public void initializeView() {
        super.initializeView();
        mPullToRefresh.setScrollingWhileRefreshingEnabled(true);
        mPullToRefresh.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    }

    @Override
    public void initializeData() {
        // The id extra picks the billboard and replaces the -1 default before the first request is
        // sent.
        billBoardId = getIntent().getExtras().getInt("id");
        loadDataFromServer(false);
    }

    /**
     * 从服务器获得数据
     * 
     * @param isLoadMore
     */
    private void loadDataFromServer(final boolean isLoadMore) {
        Request request = new Request("cartoonCategory/getCartoonSetListByCategory", Request.RequestMethod.GET);
        request.put("id", billBoardId);
        // A fresh load always asks for page 1, and a load-more asks for the current pageNum.
        // Example: after the first reply pageNum is 2, so the next load-more requests page 2 with
        // size 3.
        request.put("page", isLoadMore ? pageNum : 1);
        request.put("size", _DEFAULT_PAGE_SIZE);
        request.setCallback(new JsonCallback<ComicRoot>() {

            @Override
            public void onSuccess(ComicRoot result) {
                if (!isLoadMore) {
                    modules.clear();
                }
                result.getExtraInfo();
                ArrayList<InforstripsBean> comicList = (ArrayList<InforstripsBean>) result.getResults();
                // With size 3, a reply of 2 items sets the footer to noMoreData, while exactly 3
                // leaves it able to load more.
                if (comicList.size() < _DEFAULT_PAGE_SIZE) {// 服务器没有数据设置无更多数据
                    notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
                } else {
                    notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
                }
                if (comicList.size() != 0) {
                    modules.addAll(comicList);
                }
                pageNum++;
                mAdapter.notifyDataSetChanged();
                mPullToRefresh.onRefreshComplete();
            }

            @Override
            public void onFailure(AppException exception) {
                handlerAppException(exception);
                mPullToRefresh.onRefreshComplete();
            }

        });
        request.execute();
    }

    @Override
    public boolean isShouldLoadMore() {
        return true;
    }

    @Override
    public void loadMoreData() {
        super.loadMoreData();
        loadDataFromServer(true);
    }
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    	loadDataFromServer(true);
		}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < modules.size(); i++) {
            InforstripsBean mInforstripsBean = (InforstripsBean) modules.get(i);
            list.add(mInforstripsBean.getImages());
        }
        // 显示当前点击条目的position和id
        this.showToast(String.format("点击：{position=%s, id=%s}", position, id));
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this).inflate(R.layout.activity_comic_read, null);
            holder.mItemImg = (ScaleImageView) convertView.findViewById(R.id.mhimg);
            holder.mItemLabel = (TextView) convertView.findViewById(R.id.mhname);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Position indexes modules directly, and the label shows the item's modify time rather
        // than its name.
        InforstripsBean item = (InforstripsBean) modules.get(position);
        imageLoader.displayImage(item.getImages(), holder.mItemImg, options);
        holder.mItemLabel.setText(item.getModifyTime());
        return convertView;
    }

    class ViewHolder {
        public ScaleImageView mItemImg;
        public TextView mItemLabel;
    }

}
