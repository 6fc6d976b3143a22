/*
 * Builds a comic home screen. When the view is created it binds its views, sends four GET requests
 * for small comic sections and one for banner images, and fills a grid or the banner header as
 * each JSON reply arrives. loadDataFromServer serves every section and picks the target grid by
 * comparing the endpoint path it was given, so the path strings in initdata, onResume and its
 * branches must match exactly. Each section's "more" row opens More titled with that section's
 * label. Grid taps open a detail screen or, for the continue-reading section, the reader. Every
 * callback and the retry button share the hasNetwork flag, and any failed request swaps the
 * content layout for the no-network layout.
 */
package com.cn.zenvenia.comic;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.adapter.QBaseAdapter;
import com.android.lib.adapter.QBaseViewHolder;
import com.android.lib.fragment.BaseImageloaderSupportFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.android.lib.utilities.PrefsAccessor;
import com.cn.zenvenia.ComicReadActivity;
import com.cn.zenvenia.NoNetworkLayout;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.ComicAdapter;
import com.cn.zenvenia.comic.detailed.ManhuaDetailed;
import com.cn.zenvenia.comic.download.DownloadDialog;
import com.cn.zenvenia.comic.strips.ComicRoot;
import com.cn.zenvenia.comic.strips.InforstripsBean;
import com.cn.zenvenia.information.HomeWantHeader;
import com.cn.zenvenia.bean.InformationBean;
import com.cn.zenvenia.information.entity.LbtRoot;
import com.cn.zenvenia.util.WifiUtil;
import com.handmark.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * initializeView runs initview before any request is sent because every callback writes into the
 * view fields that initview assigns. A reply arriving while those fields were still null would
 * fail.
 */
public class Home_1 extends BaseImageloaderSupportFragment implements
        View.OnClickListener {
    /**
     * Holds the normal content. showNoNetWorkLayout hides it when a request fails, and the retry
     * branch of onClick shows it again.
     */
    private LinearLayout networkLayout;

    /**
     * These four rows are the per-section "more" entries. onClick tells them apart by comparing
     * view ids.
     */
    private LinearLayout gengduo_lu;
    private LinearLayout gengduo_zuixin;
    private LinearLayout dianji_gengduo;
    private LinearLayout shoucang_gengduo;
    /**
     * Each label's current text is sent to More as the "name" extra when the matching row is
     * tapped, so the screen title follows whatever the layout or code puts in the label.
     */
    private TextView t_jxL;
    private TextView t_gx;
    private TextView t_dj;
    private TextView t_sc;
    private Button btn_retryRefresh;

    /**
     * Banner header placed above the list rows. Only getHeaderImages fills it.
     */
    private HomeWantHeader header;
    /**
     * Renders InformationBean rows in the pull-to-refresh list below the banner header.
     */
    protected MyAdapter mAdapter;

    private PullToRefreshListView mPullToRefresh;
    private GridView mygrid;
    private GridView mygrid_dj;
    private GridView mygrid_sc;
    private GridView mygrid_lu;
    private LinearLayout lu;
    /**
     * Written by every callback, true on a successful reply and false on a failure. The retry
     * branch of onClick reads it.
     */
    private boolean hasNetwork = true;
    Resources resources;
    private NoNetworkLayout noNetworkLayout;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.home_1;
    }

    @Override
    public void initializeView(View view) {
        initview(view);

        initdata();

        getHeaderImages();
    }

    /**
     * lu is hidden first so the continue-reading section appears only after a reply with at least
     * one item. The four requests are independent and their replies may arrive in any order.
     */
    private void initdata() {
        lu.setVisibility(View.GONE);
        loadDataFromServer(true, "cartoonSet/userContinueReadList");
        loadDataFromServer(true, "cartoonSet/recentUpdateBillBoard");
        loadDataFromServer(true, "cartoonBillBoard/hitBillBoard");
        loadDataFromServer(true, "cartoonBillBoard/collectionBillBoard");

    }

    private void initview(View view) {
        noNetworkLayout = (NoNetworkLayout)view.findViewById(R.id.noNetworkLayout);
        networkLayout = (LinearLayout) view.findViewById(R.id.networkLayout);
        btn_retryRefresh = noNetworkLayout.getBtn_retryRefresh();
        btn_retryRefresh.setOnClickListener(this);

        mPullToRefresh = (PullToRefreshListView) view
                .findViewById(R.id.myviewpager);

        // The header is built from the hosting activity, so this needs the fragment to be
        // attached.
        header = new HomeWantHeader(getActivity());

        mAdapter = new MyAdapter();

        mPullToRefresh.getRefreshableView().setAdapter(mAdapter);

        mPullToRefresh.getRefreshableView().addHeaderView(header.getView());
        mygrid = (GridView) view.findViewById(R.id.mygrid);

        mygrid_dj = (GridView) view.findViewById(R.id.mygrid_dj);

        mygrid_sc = (GridView) view.findViewById(R.id.mygrid_sc);

        lu = (LinearLayout) view.findViewById(R.id.lu);

        mygrid_lu = (GridView) view.findViewById(R.id.mygrid_lu);

        gengduo_lu = (LinearLayout) view.findViewById(R.id.gengduo_lu);

        gengduo_zuixin = (LinearLayout) view
                .findViewById(R.id.gengduo_zuixin);

        dianji_gengduo = (LinearLayout) view.findViewById(R.id.dianji_gengduo);

        shoucang_gengduo = (LinearLayout) view
                .findViewById(R.id.shoucang_gengduo);
        t_jxL = (TextView) view.findViewById(R.id.t_jxL);
        t_gx = (TextView) view.findViewById(R.id.t_gx);
        t_dj = (TextView) view.findViewById(R.id.t_dj);
        t_sc = (TextView) view.findViewById(R.id.t_sc);

        gengduo_lu.setOnClickListener(this);

        gengduo_zuixin.setOnClickListener(this);

        dianji_gengduo.setOnClickListener(this);

        shoucang_gengduo.setOnClickListener(this);

    }

    /**
     * Sends a GET for page 1 with size 3, so each section asks for at most three comics. Server is
     * both the request path and the key that chooses the grid. For example,
     * "cartoonBillBoard/hitBillBoard" fills mygrid_dj, and a path matching no branch updates
     * nothing. Every call shown passes isRefresh as true. With false, the list would stay empty,
     * no grid would change, and hasNetwork would still become true on code 0.
     */
    private void loadDataFromServer(final boolean isRefresh, final String Server) {
        Request request = new Request(Server, Request.RequestMethod.GET);
        request.put("page", 1);
        request.put("size", 3);
        request.setCallback(new JsonCallback<ComicRoot>() {
            @Override
            public void onSuccess(ComicRoot result) {
                ArrayList<InforstripsBean> list = new ArrayList<InforstripsBean>();
                // Code 0 marks success. Any other code shows the server's error text as a toast
                // and leaves the grids and hasNetwork as they were.
                if (result.getCode() == 0) {
                    if (isRefresh) {
                        list = result.getResults();

                        // Each branch builds a new ComicAdapter, replacing any earlier one, and
                        // also passes the endpoint path to it. The click listener captures that
                        // same adapter, so getItem(position) reads from the list the grid is
                        // showing.
                        if (Server.equals("cartoonSet/recentUpdateBillBoard")) {
                            final ComicAdapter comicAdapter = new ComicAdapter(
                                    getActivity(), list,
                                    "cartoonSet/recentUpdateBillBoard");
                            mygrid.setAdapter(comicAdapter);

                            // A GridView has no header rows, so the tap position indexes the
                            // adapter directly.
                            mygrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {

                                    InforstripsBean inforstripsBean = (InforstripsBean) comicAdapter
                                            .getItem(position);
                                    Intent intent = new Intent(getActivity(),
                                            ManhuaDetailed.class);
                                    Bundle bundle = new Bundle();
                                    // The detail screen gets the comic id under "ID" and the whole
                                    // bean under "cartoonBean". putSerializable needs
                                    // InforstripsBean to stay Serializable.
                                    bundle.putInt("ID", inforstripsBean.getId());
                                    bundle.putSerializable("cartoonBean",
                                            inforstripsBean);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                }

                            });

                        }

                        // Same handling as the recent-update branch, but for the hit list in
                        // mygrid_dj.
                        if (Server.equals("cartoonBillBoard/hitBillBoard")) {
                            final ComicAdapter comicAdapter = new ComicAdapter(
                                    getActivity(), list,
                                    "cartoonBillBoard/hitBillBoard");
                            mygrid_dj.setAdapter(comicAdapter);
                            mygrid_dj
                                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(
                                                AdapterView<?> parent,
                                                View view, int position,
                                                long id) {
                                            InforstripsBean inforstripsBean = (InforstripsBean) comicAdapter
                                                    .getItem(position);
                                            Intent intent = new Intent(
                                                    getActivity(),
                                                    ManhuaDetailed.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("ID",
                                                    inforstripsBean.getId());
                                            bundle.putSerializable(
                                                    "cartoonBean",
                                                    inforstripsBean);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }

                                    });
                        }

                        // Same handling again for the collection list in mygrid_sc.
                        if (Server
                                .equals("cartoonBillBoard/collectionBillBoard")) {
                            final ComicAdapter comicAdapter = new ComicAdapter(
                                    getActivity(),
                                    list,
                                    "cartoonBillBoard/collectionBillBoard");
                            mygrid_sc.setAdapter(comicAdapter);
                            mygrid_sc
                                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(
                                                AdapterView<?> parent,
                                                View view, int position,
                                                long id) {
                                            InforstripsBean inforstripsBean = (InforstripsBean) comicAdapter
                                                    .getItem(position);
                                            Intent intent = new Intent(
                                                    getActivity(),
                                                    ManhuaDetailed.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("ID",
                                                    inforstripsBean.getId());
                                            bundle.putSerializable(
                                                    "cartoonBean",
                                                    inforstripsBean);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }

                                    });
                        }

                        if (Server
                                .equals("cartoonSet/userContinueReadList")) {
                            // An empty reply leaves the section as it was. This branch never sets
                            // lu back to GONE, so if the onResume reload returns nothing, a list
                            // shown earlier stays visible.
                            if (list.size() > 0) {
                                lu.setVisibility(View.VISIBLE);
                                final ComicAdapter comicAdapter = new ComicAdapter(
                                        getActivity(), list,
                                        "cartoonSet/userContinueReadList");
                                mygrid_lu.setAdapter(comicAdapter);

                                mygrid_lu
                                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                            // position is final so the dialog's back() callback
                                            // can still read it after this method returns.
                                            @Override
                                            public void onItemClick(
                                                    AdapterView<?> parent,
                                                    View view, final int position,
                                                    long id) {
                                                // Without Wi-Fi, ask first unless reading over mobile data is allowed
                                                if (!WifiUtil.isWifiAvailable(getActivity())) {
                                                    if (!PrefsAccessor.getInstance(getActivity()).getBoolean("key_netread", false)) {
                                                        // back() repeats the reader launch below, so opening
                                                        // the reader from the dialog and opening it directly
                                                        // pass the same extras. Any change to those extras
                                                        // has to be made in both places.
                                                        DownloadDialog dialog = new DownloadDialog(getActivity(), new DownloadDialog.OnCustomDialogListener() {
                                                            @Override
                                                            public void back() {
                                                                InforstripsBean inforstripsBean = (InforstripsBean) comicAdapter.getItem(position);
                                                                int cartoonId = inforstripsBean.getId();
                                                                int chapterId = inforstripsBean.getChapterId();
                                                                int albumId = inforstripsBean.getAlbumId();
                                                                
                                                                Bundle bundle = new Bundle();
                                                                // For the reader, "ID" carries the chapter id, not
                                                                // the comic id as on the detail screen. The comic id
                                                                // goes under "CID", the album id under "AID", and
                                                                // "State" is always 0 here.
                                                                bundle.putInt("ID",
                                                                        chapterId);
                                                                bundle.putInt("CID", cartoonId);
                                                                bundle.putInt("AID",
                                                                        albumId);
                                                                bundle.putInt("State",
                                                                        0);
                                                                
                                                                Intent intent = new Intent(getActivity(),
                                                                        ComicReadActivity.class);
                                                                intent.putExtras(bundle);
                                                                startActivity(intent);
                                                            }
                                                        },R.style.TOLoginDialogStyle,1);
                                                        // A transparent window background lets the dialog's
                                                        // own layout show without the default frame.
                                                        dialog.getWindow().setBackgroundDrawableResource(
                                                                R.color.transparent);
                                                        // With outside touches ignored, the dialog stays
                                                        // open until it is dismissed through its own
                                                        // controls.
                                                        dialog.setCanceledOnTouchOutside(false);
                                                        dialog.show();
                                                        // Returning here stops the direct launch below, so
                                                        // without Wi-Fi the reader opens only through
                                                        // back().
                                                        return;
                                                    }
                                                }

                                                // Reached when Wi-Fi is available or the
                                                // "key_netread" preference is true. The reader opens
                                                // straight away.
                                                InforstripsBean inforstripsBean = (InforstripsBean) comicAdapter.getItem(position);
                                                int cartoonId = inforstripsBean.getId();
                                                int chapterId = inforstripsBean.getChapterId();
                                                int albumId = inforstripsBean.getAlbumId();
                                                
                                                Bundle bundle = new Bundle();
                                                bundle.putInt("ID",
                                                        chapterId);
                                                bundle.putInt("CID", cartoonId);
                                                bundle.putInt("AID",
                                                        albumId);
                                                bundle.putInt("State",
                                                        0);
                                                
                                                Intent intent = new Intent(getActivity(),
                                                        ComicReadActivity.class);
                                                intent.putExtras(bundle);
                                                startActivity(intent);

                                            }

                                        });

                            }

                        }
                    }
                    // Only a code-0 reply marks the network as available. An error code leaves the
                    // flag unchanged.
                    hasNetwork = true;
                } else {
                    showToast(result.getError());
                }

            }

            @Override
            public void onFailure(AppException exception) {
                // Any failed request, header or section, switches the screen to the no-network
                // layout. A later success does not switch it back; only the retry button restores
                // the content.
                handlerAppException(exception);
                hasNetwork = false;
                showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
            }
        });
        request.execute();
    }

    /**
     * Fetches every banner entry in one page by asking for size 999, filtered by customPosition
     * "2". A null reply or null result list leaves the header unchanged. Unlike
     * loadDataFromServer, no result code is checked, so any parsed reply sets hasNetwork to true.
     */
    private void getHeaderImages() {
        Request request = new Request("adImage/list", Request.RequestMethod.GET);
        request.put("page", 1);
        request.put("size", 999);
        request.put("customPosition", "2");
        request.setCallback(new JsonCallback<LbtRoot>() {

            @Override
            public void onSuccess(LbtRoot lbtRoot) {
                if (lbtRoot != null && lbtRoot.getResults() != null) {
                    header.setImageData(lbtRoot.getResults());
                }

                hasNetwork = true;
            }

            @Override
            public void onFailure(AppException exception) {
                handlerAppException(exception);
                hasNetwork = false;
                showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
            }
        });

        request.execute();

    }

    @Override
    public void onClick(View v) {
        // Every "more" branch follows the same steps: read the section label, put it under "name",
        // and start More. The first new Intent() in each branch is replaced before use.
        if (v.getId() == gengduo_lu.getId()) {
            String Title = t_jxL.getText().toString();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("name", Title);
            intent = new Intent(getActivity(), More.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Opens More for the recently-updated section, titled from t_gx.
        if (v.getId() == gengduo_zuixin.getId()) {
            String Title = t_gx.getText().toString();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("name", Title);
            intent = new Intent(getActivity(), More.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Opens More for the hit section, titled from t_dj.
        if (v.getId() == dianji_gengduo.getId()) {
            String Title = t_dj.getText().toString();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("name", Title);
            intent = new Intent(getActivity(), More.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // Opens More for the collection section, titled from t_sc.
        if (v.getId() == shoucang_gengduo.getId()) {
            String Title = t_sc.getText().toString();
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("name", Title);
            intent = new Intent(getActivity(), More.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
        // hasNetwork is reset before the new requests are sent, so the content layout is shown
        // again unless a callback has already failed. A failure that arrives later hides the
        // content layout again through showNoNetWorkLayout.
        if (v.getId() == R.id.btn_retryRefresh) {
            hasNetwork = true;
            // Sends all five requests again, so every section and the banner reload, not only the
            // one that failed.
            initdata();

            getHeaderImages();
            
            if (hasNetwork) {
                noNetworkLayout.setVisibility(View.GONE);
                networkLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reloads only the continue-reading list, so the section reflects recent reading each time the
     * fragment returns to the foreground. The request is sent before super.onResume runs.
     */
    @Override
    public void onResume() {
        loadDataFromServer(true, "cartoonSet/userContinueReadList");
        super.onResume();
    }

    /**
     * Renders list rows through the view-holder pattern. Every item in modules must be an
     * InformationBean, or the cast in initializeData throws ClassCastException.
     */
    class MyAdapter extends QBaseAdapter {

        @Override
        public View getAdapterViewAtPosition(int position, View convertView,
                ViewGroup parent) {
            ViewHolder holder = null;

            // A new row view is inflated only when no recycled view exists, and its holder is
            // stored as the view's tag. Data is bound on both paths, so a recycled row never keeps
            // the previous item's text or image.
            if (convertView == null) {
                holder = new ViewHolder();
                // The row is inflated with a null parent, so its layout parameters come from the
                // list when the row is added, not from the row layout's root.
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.layout_news_list_item, null);
                holder.initializeView(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.initializeData(position);
            return convertView;
        }

        public class ViewHolder extends QBaseViewHolder {

            private ImageView mNewsItemIconImg;
            private TextView mNewsItemTitleLabel;
            private TextView mNewsItemAuthorLabel;
            private TextView mNewsItemCreateDateLabel;
            private TextView mNewsItemZanLabel;

            @Override
            public void initializeView(View view) {
                mNewsItemIconImg = (ImageView) view
                        .findViewById(R.id.mNewsItemIconImg);
                mNewsItemTitleLabel = (TextView) view
                        .findViewById(R.id.mNewsItemTitleLabel);
                mNewsItemZanLabel = (TextView) view
                        .findViewById(R.id.mNewsItemZanLabel);
                mNewsItemCreateDateLabel = (TextView) view
                        .findViewById(R.id.mNewsItemCreateDateLabel);
                mNewsItemAuthorLabel = (TextView) view
                        .findViewById(R.id.mNewsItemAuthorLabel);
            }

            @Override
            public void initializeData(int position) {
                // imageLoader and options are used here but not set in this file. The image is
                // loaded from the item's image address into the icon view.
                InformationBean information = (InformationBean) modules
                        .get(position);
                imageLoader.displayImage(information.getImages(),
                        mNewsItemIconImg, options);
                mNewsItemTitleLabel.setText(information.getTitle());
                // The author is shown after a fixed Chinese label, so an empty author still shows
                // the label.
                mNewsItemAuthorLabel.setText("作者:" + information.getAuthor());
                mNewsItemCreateDateLabel
                        .setText(information.getCreateTimeValue());
                mNewsItemZanLabel.setText(information.getPraiseCount());
            }
        }
    }
    
    /**
     * The parameters shadow the fields of the same names. The method only switches to the
     * no-network layout and does nothing when hasNetwork is true, which is why the retry branch of
     * onClick shows the content layout itself.
     */
    private void showNoNetWorkLayout(boolean hasNetwork, NoNetworkLayout noNetworkLayout, LinearLayout networkLayout) {
        if (!hasNetwork) {
            noNetworkLayout.setVisibility(View.VISIBLE);
            networkLayout.setVisibility(View.GONE);
        }
    }
}
