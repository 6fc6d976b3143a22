/*
 * Shows one of four paged notification lists on the user's profile: commented pictures, praised
 * pictures, received praise or commented comics. The list is picked by the "type" extra of the
 * hosting Activity's Intent, which also sets the request route, the empty-state view and the log
 * page codes. initializeView wires the XRecyclerView and adapter to the shared items list and
 * fires the first request. Pull-to-refresh and load-more move page and call requestData, whose
 * callback replaces or appends items. Item clicks open a detail screen chosen by list type and
 * value type, then send a log event, while a ShakeListener lives from onResume to onPause.
 */
package com.cn.zenvenia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.fragment.BaseImageloaderSupportFragment;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.activity.InformationDetailActivity;
import com.cn.zenvenia.activity.LookBigImageByViewPagerActivity;
import com.cn.zenvenia.activity.CommentDetailListActivity;
import com.cn.zenvenia.adapter.ProfileNotifyAdapter;
import com.cn.zenvenia.adapter.listener.ItemClickListener;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CommentPictrueBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogReporter;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.CustomFaceEditText;
import com.cn.zenvenia.widget.KeyboardLayout;
import com.cn.zenvenia.widget.NoNetworkLayout;
import com.cn.zenvenia.widget.VacancyLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProfileNotifyRecievePraiseFragment extends BaseImageloaderSupportFragment implements View.OnClickListener{
    private VacancyLayout vacancyLayout;
    private ProfileNotifyAdapter adapter;
    /**
     * The adapter is given this same list, so every change here must be followed by
     * adapter.notifyDataSetChanged() for the rows to match.
     */
    private ArrayList<Object> items = new ArrayList<>();
    private int pageSize=10;
    /**
     * One-based page number sent with each request; the loading listener and the request callbacks
     * move it up and down.
     */
    private int page=1;
    private XRecyclerView recyclerView;
    private boolean networkVisible = true;
    private NoNetworkLayout noNetworkLayout;
    private LinearLayout networkLayout;
    private Button retryButton;
    /**
     * Stays null until the first onResume, and is rebuilt on every resume.
     */
    private ShakeListener exposureTracker=null;
    private String listType = "CommentPictrue";
    private KeyboardLayout keyboardLayout;
    private CustomFaceEditText faceEditText;
    /**
     * Used both as the "r" request parameter and as the tag passed to cancelAll in onStop; it
     * stays empty if the type extra matches none of the four branches.
     */
    private String requestUrl = "";

    /**
     * The page, type and action codes are fixed per list type in initializeView, while the target,
     * subtype and operation codes are overwritten on each item click.
     */
    private String logPage = "";
    private String logType = "";
    private String logAction = "";
    private String logTargetType = "";
    private String logSubType = "";
    private String logOperation = "";
    private int currentValueId;
    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_profile_notify_praise;
    }

    @Override
    public void initializeView(View rootView) {
        // 设置主题
        getActivity().setTheme(R.style.ActionSheetStyleIOS7);

        //获取界面类型【4个界面】
        listType = getActivity().getIntent().getStringExtra("type");

        // 获取控件
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.notify_recyclerView);

        // 设置XRecyclerView配置信息
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // 设置适配器
        adapter = new ProfileNotifyAdapter(getActivity(), items,listType);
        adapter.setOnItemClickListener(itemClickListener);
        // The animation wrapper, not the inner adapter, is what the recycler holds, but
        // notifications still go through the inner adapter.
        ScaleInAnimatorAdapter scaleAdapter = new ScaleInAnimatorAdapter<>(adapter, recyclerView);

        recyclerView.setAdapter(scaleAdapter);

        // 设置下拉刷新,加载跟多监听
        recyclerView.setLoadingListener(loadingListener);

        vacancyLayout = (VacancyLayout) rootView.findViewById(R.id.noContentLayout);

        /**
         * 不同的界面设置不同的界面数据
         */
        if (listType.equals("CommentPictrue")) {
            logPage = "pic";
            logType = "p";
            logAction = "l";
            vacancyLayout.setViewData(14);
            requestUrl = "content/withUserPicComment";
        } else if (listType.equals("PraisePictrue")) {
            logPage = "pip";
            logType = "p";
            logAction = "l";
            vacancyLayout.setViewData(15);
            requestUrl = "actionType/withUserPicPraise";
        } else if (listType.equals("RecievePraise")) {
            logPage = "pncp";
            logType = "p";
            logAction = "l";
            vacancyLayout.setViewData(13);
            requestUrl = "v3/actionType/getPraiseWithUserReply";
        } else if (listType.equals("CommentComic")) {
            logPage = "pcc";
            logType = "p";
            logAction = "l";
            vacancyLayout.setViewData(16);
            requestUrl = "content/withUserCartoonComment";
        }

        noNetworkLayout = (NoNetworkLayout) rootView.findViewById(R.id.noNetworkLayout);
        networkLayout = (LinearLayout) rootView.findViewById(R.id.networkLayout);
        retryButton = noNetworkLayout.getBtn_retryRefresh();
        retryButton.setOnClickListener(this);

        keyboardLayout = (KeyboardLayout) rootView.findViewById(R.id.input_listener);
        faceEditText = (CustomFaceEditText) rootView.findViewById(R.id.mProfileNotifyEdittext);
        faceEditText.init();
        faceEditText.setKeyboardLayout(keyboardLayout);
        faceEditText.setOnCustomFaceEditTextLitener(faceEditListener);

        // The first load uses the initial page 1 and replaces, rather than appends, the list
        // contents.
        requestData(false);
    }

    CustomFaceEditText.OnCustomFaceEditTextLitener faceEditListener = new CustomFaceEditText.OnCustomFaceEditTextLitener() {
        @Override
        public void onPraise(ImageView imageView) {

        }

        @Override
        public void onComment(TextView textView, String s) {

        }
    };

    @Override
    public void initializeData(Bundle arguments) {
        super.initializeData(arguments);
    }

    ItemClickListener itemClickListener = new ItemClickListener() {

        @Override
        public void onItemClick(View view, int position) {
            // Positions reach this listener counted from 1, so position 3 reads items.get(2); each
            // item must be a CommentPictrueBean.
            CommentPictrueBean bean = (CommentPictrueBean) items.get(position-1);
            if (listType.equals("RecievePraise")){
                // Received-praise rows open different screens by value type: "1" opens information
                // detail, "2" opens an image and "4" opens a comment thread. For any other value
                // no screen opens, and the report below reuses the target codes and currentValueId
                // left by an earlier click.
                if (bean.getValueType().trim().equals("1")){
                    logTargetType = "md";
                    logSubType = "m";
                    logOperation = "d";
                    // Integer.parseInt throws NumberFormatException when the value id is not a
                    // plain decimal integer, so ids must be numeric.
                    currentValueId = Integer.parseInt(bean.getValueID());
                    Intent informationDetailIntent = new Intent(getActivity(), InformationDetailActivity.class);
                    informationDetailIntent.putExtra("key_information_id",bean.getValueID());
                    startActivity(informationDetailIntent);
                }else if (bean.getValueType().trim().equals("2")){
                    logTargetType = "id";
                    logSubType = "i";
                    logOperation = "d";
                    currentValueId = Integer.parseInt(bean.getValueID());
                    Intent lookPrettyImageIntent = new Intent(getActivity(), LookBigImageByViewPagerActivity.class);
                    lookPrettyImageIntent.putExtra("isNeedRequestDetail", true);
                    lookPrettyImageIntent.putExtra("isFromProfile", true);
                    lookPrettyImageIntent.putExtra("isNeedLoadMore", false);
                    lookPrettyImageIntent.putExtra("imageId", bean.getValueID());
                    startActivity(lookPrettyImageIntent);
                }else if (bean.getValueType().trim().equals("4")){
                    logTargetType = "cpl";
                    logSubType = "c";
                    logOperation = "d";
                    Intent boutIntent = new Intent(getActivity(), CommentDetailListActivity.class);
                    boutIntent.putExtra("commentID", bean.getValueID());
                    startActivity(boutIntent);
                    currentValueId = Integer.parseInt(bean.getValueID());
                }
            }
            else if (listType.equals("CommentPictrue") || listType.equals("PraisePictrue")) {
                logTargetType = "id";
                logSubType = "i";
                logOperation = "d";
                currentValueId = Integer.parseInt(bean.getValueID());
                Intent lookPrettyImageIntent = new Intent(getActivity(), LookBigImageByViewPagerActivity.class);
                // The viewer gets the image info of every loaded item, not just the clicked one,
                // so it can page through the whole list starting at the clicked index.
                ArrayList photoList = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    photoList.add(((CommentPictrueBean) items.get(i)).getPrettyImagesInfo());
                }
                lookPrettyImageIntent.putExtra("photoList", photoList);
                lookPrettyImageIntent.putExtra("isFromProfile", true);
                lookPrettyImageIntent.putExtra("isNeedLoadMore", false);
                // Uses the same minus-one shift as the items lookup, so the selected index lines
                // up with photoList.
                lookPrettyImageIntent.putExtra("key_selected_position", position - 1);
                startActivity(lookPrettyImageIntent);
            } else if (listType.equals("CommentComic")) {
                logTargetType = "cd";
                logSubType = "c";
                logOperation = "d";
                currentValueId = Integer.parseInt(bean.getValueID());
                Intent comicDetailIntent = new Intent(getActivity(), ComicDetailActivity.class);
                comicDetailIntent.putExtra("cartoonId", Integer.parseInt(bean.getValueID()));
                startActivity(comicDetailIntent);
            }
            // Runs after whichever branch was taken, so every click sends exactly one report.
            LogReporter.report(new LogBean(getActivity(), logPage, logType, logAction, logTargetType, logSubType, logOperation, "", currentValueId));
        }
    };

    XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {

        @Override
        public void onRefresh() {
            // Refresh always restarts from page 1, and requestData(false) then replaces the whole
            // list.
            page = 1;
            requestData(false);
            // For refresh and load-more events the page codes are repeated as the target codes,
            // and the operation label tells the two apart.
            LogReporter.report(new LogBean(getActivity(), logPage, logType, logAction, logPage, logType, logAction, "refresh", currentValueId));
        }

        @Override
        public void onLoadMore() {
            // Incremented before the request; the callback steps it back when the page turns out
            // empty or fails, so page 3 becomes 4 and then returns to 3.
            page++;
            requestData(true);
            LogReporter.report(new LogBean(getActivity(), logPage, logType, logAction, logPage, logType, logAction, "more", currentValueId));
        }
    };

    private void setupLogger() {
        // Shake events use fixed target fields and value id 0, whatever item was last clicked.
        LogBean logBean = new LogBean(getActivity(), logPage, logType, logAction, "sf", "p", "l", "", 0);
        exposureTracker = new ShakeListener(getActivity(),logBean);
        exposureTracker.setOnShakeListener(new ShakeListener.OnShakeListener() {

            @Override
            public void onShake() {
                exposureTracker.doShake(getActivity());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new ShakeListener with fresh log data is built on every resume, because onPause stops
        // the previous one.
        setupLogger();
    }

    @Override
    public void onPause() {
        super.onPause();
        // This assumes onResume has already run, since exposureTracker is null before the first
        // setupLogger call.
        exposureTracker.stop();
    }

    /**
     * isLoadMore picks between appending a page and replacing the list; it is final so the
     * anonymous callback can read it.
     */
    private void requestData(final boolean isLoadMore) {

        VolleyRequest request = new VolleyRequest();

        // The server route, the page number and the page size of 10 travel as query parameters on
        // one GET request.
        request.put("r", requestUrl);
        request.put("page", page);
        request.put("size", pageSize);

        request.requestGet(getActivity(), CommentPictrueBean.class, new VolleyCallback(getActivity()) {
            @Override
            public void onSuccess(Object object) {
                // The response is cast to a RootListBean holding CommentPictrueBean results,
                // matching the class passed to requestGet.
                handleResult((RootListBean) object);
            }

            public void handleResult(RootListBean<CommentPictrueBean> bean) {
                List<CommentPictrueBean> results = bean.getResults();
                if (isLoadMore) {
                    if (results != null && results.size() > 0) {
                        items.addAll(results);
                        adapter.notifyDataSetChanged();
                    } else {
                        // An empty load-more page undoes the increment made in onLoadMore, so the
                        // next load-more asks for the same page again.
                        page--;
                        Toast.makeText(getActivity(), "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
                    }
                    // loadMoreComplete is called on both paths so the footer leaves its loading
                    // state and further load-more events can fire.
                    recyclerView.loadMoreComplete();
                } else {
                    // An empty refresh shows the vacancy layout but does not clear items, so rows
                    // from an earlier load stay in the adapter beneath it.
                    if (results != null && results.size() > 0) {
                        vacancyLayout.setVisibility(View.GONE);
                        items.clear();
                        items.addAll(results);
                        adapter.notifyDataSetChanged();
                    } else {
                        vacancyLayout.setVisibility(View.VISIBLE);
                    }
                    // 刷新完数据必须调用refreshComplete，方便下次刷新
                    recyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(VolleyError error) {
                if (isLoadMore) {
                    // This undoes the page++ from onLoadMore, so the failed page is requested
                    // again next time.
                    page--;
                    recyclerView.loadMoreComplete();
                } else {
                    // A failed refresh keeps the old items, so page returns to the last page they
                    // fill (1 when there are none) instead of staying at the 1 set by onRefresh.
                    page = Math.max(1, (items.size() + pageSize - 1) / pageSize);
                    recyclerView.refreshComplete();
                }
            }
        }, true);
    }


    /**
     * 退出界面取消请求数据
     */
    @Override
    public void onStop() {
        super.onStop();
        // Cancels queued Volley requests whose tag equals requestUrl when the fragment leaves the
        // screen.
        MyApplication.getRequestQueue().cancelAll(requestUrl);
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is handled here; it reloads page data in replace mode and swaps
        // the no-network layout for the content layout.
        switch (v.getId()) {
            case R.id.btn_retryRefresh:
                requestData(false);
                if (networkVisible) {
                    noNetworkLayout.setVisibility(View.GONE);
                    networkLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
