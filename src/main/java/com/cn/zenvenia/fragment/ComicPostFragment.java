/*
 * Shows the comment posts for one cartoon as a paged list in an XRecyclerView, fetching each page
 * with a GET request to cartoonSet/contentList. commentList is shared by the adapter, the response
 * handlers and refreshComment, while pageNum and pageSize feed every request. The loading listener
 * moves pageNum forward and the handlers roll it back. Responses notify scaleInAnimatorAdapter, so
 * initializeView must have built the adapters before any request returns. onStop cancels queued
 * requests under that request tag.
 */
package com.cn.zenvenia.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.lib.fragment.BaseImageloaderSupportFragment;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.activity.CommentDetailListActivity;
import com.cn.zenvenia.adapter.ComicCommentAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CommentBean;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 漫画帖子评论
 */
public class ComicPostFragment extends BaseImageloaderSupportFragment implements View.OnClickListener {
    /**
     * When true, onResume clears it and redraws every row once.
     */
    private boolean isGotoLogin;

    private XRecyclerView comic_comment_recycleView;
    private ComicCommentAdapter comicCommentAdapter;
    private ScaleInAnimatorAdapter<?> scaleInAnimatorAdapter;
    /**
     * The list handed to ComicCommentAdapter; the handlers and refreshComment change it, then
     * notify the wrapping animator adapter.
     */
    private ArrayList<CommentBean> commentList = new ArrayList<>();

    /**
     * 当前页码
     */
    private int pageNum = 1;
    /**
     * 每一页显示的数量
     */
    private int pageSize = 10;

    /**
     * Sent as the request's id parameter; it stays 0 if neither the constructor nor the bundle
     * provides it.
     */
    private int cartoonId;

    public ComicPostFragment() {
    }

    /**
     * cartoonId also goes into the arguments bundle, so the instance the system re-creates with the
     * no-argument constructor reads it back in initializeData.
     */
    public ComicPostFragment(int cartoonId) {
        this.cartoonId = cartoonId;
        Bundle bundle = new Bundle();
        bundle.putInt("cartoonId", cartoonId);
        setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden when the screen opens, and pans the window instead of resizing
        // it when a keyboard does show; onResume applies the same mode again.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        );
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_comic_post;
    }

    @Override
    public void initializeView(View view) {
        comic_comment_recycleView = (XRecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        comic_comment_recycleView.setRefreshProgressStyle(22);
        // Pull-to-refresh is disabled. Page 1 is loaded from initializeData and onResume instead,
        // and load-more at the end of the list drives paging.
        comic_comment_recycleView.setPullRefreshEnabled(false);
        comic_comment_recycleView.setLoadingMoreProgressStyle(7);
        comic_comment_recycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        comicCommentAdapter = new ComicCommentAdapter(getActivity(), commentList, comic_comment_recycleView);
        // The animator wraps ComicCommentAdapter and is the adapter set on the view, so every
        // change notification in this class goes to it.
        scaleInAnimatorAdapter = new ScaleInAnimatorAdapter<>(comicCommentAdapter, comic_comment_recycleView);
        comic_comment_recycleView.setAdapter(scaleInAnimatorAdapter);
        comic_comment_recycleView.setLoadingListener(loadingListener);
    }

    @Override
    public void initializeData(Bundle bundle) {
        super.initializeData(bundle);
        // A null bundle keeps the id from the constructor; otherwise the bundle value wins, and it
        // reads 0 if the key is absent.
        if (bundle != null) {
            cartoonId = bundle.getInt("cartoonId");
        }
        loadDataFromServer(false);
    }

    /**
     * Paging rule: refresh resets to page 1, and load-more increments before the request. The
     * response handlers step back on an empty or failed load-more. Example: page 3 returns nothing,
     * pageNum falls back to 2, and the next scroll asks for page 3 again.
     */
    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            pageNum = 1;
            loadDataFromServer(false);
        }

        @Override
        public void onLoadMore() {
            pageNum++;
            loadDataFromServer(true);
        }
    };

    /**
     * Builds the GET parameters from the current pageNum and pageSize, so callers set those first.
     * isLoadMore decides whether results are appended or replace the list, and which completion
     * call stops the spinner.
     */
    private void loadDataFromServer(final boolean isLoadMore) {
        VolleyRequest<RootListBean<CommentBean>> volleyRequest = new VolleyRequest<>();
        volleyRequest.put("r", "cartoonSet/contentList");
        volleyRequest.put("id", cartoonId);
        volleyRequest.put("withReply", 0);
        volleyRequest.put("page", pageNum);
        volleyRequest.put("size", pageSize);

        volleyRequest.requestGet(getActivity(), CommentBean.class, new VolleyCallback<RootListBean<CommentBean>>(getActivity()) {
            @Override
            public void onSuccess(RootListBean<CommentBean> response) {
                List<CommentBean> result = response.getResults();
                if (isLoadMore) {
                    if (result != null && result.size() > 0) {
                        commentList.addAll(result);
                        // The inserted range starts at the old size. With 10 rows and 10 new ones,
                        // the start is 20 - 10 = 10 and the count is 10.
                        scaleInAnimatorAdapter.notifyItemRangeInserted(commentList.size() - result.size(), result.size());
                    } else {
                        pageNum--;
                        //没有数据了
                        Toast.makeText(getActivity(),"亲，没有更多数据了哦",Toast.LENGTH_SHORT).show();
                    }
                    comic_comment_recycleView.loadMoreComplete();
                } else {
                    // An empty or null refresh result keeps the rows already shown instead of
                    // clearing them.
                    if (result != null && result.size() > 0) {
                        commentList.clear();
                        commentList.addAll(result);
                        scaleInAnimatorAdapter.notifyDataSetChanged();
                    }
                    comic_comment_recycleView.refreshComplete();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                // Steps back the page that a load-more just requested; a refresh stays on page 1.
                if (isLoadMore) {
                    pageNum--;
                    comic_comment_recycleView.loadMoreComplete();
                } else {
                    comic_comment_recycleView.refreshComplete();
                }
            }
        }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Prepends a comment posted elsewhere, raises the host's post count by one and redraws the
     * list. The cast requires the host activity to be a ComicDetailActivity.
     */
    public void refreshComment(CommentBean commentBean) {
        if (commentList != null) {
            commentList.add(0, commentBean);
            ((ComicDetailActivity) getActivity()).refreshPostNum(1);
            scaleInAnimatorAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(isGotoLogin){
            isGotoLogin = false;
            scaleInAnimatorAdapter.notifyDataSetChanged();
        }
        // While the static flag is set, this reloads page 1 with pageSize equal to the rows now
        // shown, so one request fetches them all again. For example, 3 loaded pages of 10 become
        // one page of 30. pageSize keeps this value for later requests.
        if(CommentDetailListActivity.isUpdateData){
            pageNum = 1;
            pageSize = commentList.size();
            loadDataFromServer(false);
        }
        getActivity().getWindow().setSoftInputMode(
                // 隐藏键盘
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        |
                        // 平移窗口
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
        );
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Sets Fragment's private mChildFragmentManager field to null by reflection after detach.
        // If the support library lacks that field or refuses access, the error is rethrown
        // unchecked.
        try {
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels requests in the shared queue that carry the tag cartoonSet/contentList; Volley
        // delivers no response for a cancelled request.
        MyApplication.getHttpQueues().cancelAll("cartoonSet/contentList");
    }
}
