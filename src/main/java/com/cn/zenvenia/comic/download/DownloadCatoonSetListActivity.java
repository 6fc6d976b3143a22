/*
 * Shows a three-page pager of the user's read history, collected comics and downloaded comic sets,
 * each page a pull-to-refresh grid. initializeView inflates the pages and wires the tab bar to the
 * pager. initializeData uses those grids, so it must run after it; it builds the adapters,
 * registers a receiver for download broadcasts and fetches page 1 of history. Loading is chained:
 * a successful history fetch triggers the collection fetch, which rebuilds every grid adapter and
 * the pager adapter. Pull gestures then page through history and collection twelve items at a
 * time, and download broadcasts refresh the matching set in the download list.
 */
package com.cn.zenvenia.comic.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseImageLoaderSupportActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.ComicCollectionAdapter;
import com.cn.zenvenia.adapter.ComicDownloadAdapter;
import com.cn.zenvenia.adapter.MyViewPagerAdapter;
import com.cn.zenvenia.comic.detailed.ManhuaDetailed;
import com.cn.zenvenia.comic.strips.ComicRoot;
import com.cn.zenvenia.comic.strips.InforstripsBean;
import com.cn.zenvenia.db.DownloadHistoryBeanController;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.DownloadHistoryBean;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.handmark.pulltorefresh.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager positions are fixed as history 0, collection 1, download 2, and onClick, onPageSelected
 * and the "index" intent extra all use these positions.
 */
public class DownloadCatoonSetListActivity extends BaseImageLoaderSupportActivity implements
        View.OnClickListener {
    private ViewPager viewPager = null;
    
    private ImageView back;
    private TextView tv_download, tv_collect, tv_history;

    private LinearLayout collect_layout, download_layout, history_layout;

    /**
     * All three are inflated from the same layout. view1 holds the history grid, view2 the
     * download grid and view3 the collection grid, and they are added to the pager in the order
     * view1, view3, view2.
     */
    public View view1, view2, view3;

    /**
     * The same list object is kept for the activity's life: loads clear and refill it rather than
     * replace it, so adapters built on it see every update.
     */
    public List<InforstripsBean> historyList;

    /**
     * Unlike historyList, this is replaced by the server's result list in loadDataServer(String),
     * and the collection adapter is then rebuilt on the new object.
     */
    public List<InforstripsBean> collectionList;

    /**
     * Downloaded sets taken from MyApplication; updateProgress edits its entries in place.
     */
    public List<CartoonSetBean> list;

    /**
     * Pager page to open first, read from the "index" extra with 0 (history) as default.
     */
    public int index;
    
    MyViewPagerAdapter myViewPagerAdapter;
    
    private PullToRefreshGridView history_listview;
    
    private PullToRefreshGridView collection_listview;
    
    private PullToRefreshGridView download_listview;
    
    public ComicCollectionAdapter historyAdapter;
    public ComicCollectionAdapter collectionAdapter;
    public ComicDownloadAdapter downloadAdapter;
    
    /**
     * Next history page a pull-up asks for. It starts at 2 because the initial load fetched page
     * 1, is set to 1 on pull-down and goes up by one after each non-empty page.
     */
    public int pageHistory = 2;
    
    /**
     * Same paging rule as pageHistory, for the collection grid.
     */
    public int pageCollection = 2;
    
    /**
     * Fetches one page of twelve items from the given endpoint and appends it. The endpoint string
     * also picks which list, counter and grid receive the result, so only the two literal paths
     * compared below change the screen.
     */
    private void loadDataFromServer(final int page,final String Server) {

        Request request = new Request(Server,Request.RequestMethod.GET);
        request.put("size", 12);
        request.put("page", page);
        request.setCallback(new JsonCallback<ComicRoot>() {
            @Override
            public void onSuccess(ComicRoot result) {
                ArrayList<InforstripsBean> inforstripsBeanList = result.getResults();
                // An empty page ends paging without advancing the counter. Example: after pages 1
                // and 2 the counter is 3; an empty page 3 leaves it at 3, so the next pull-up asks
                // for page 3 again.
                if (inforstripsBeanList.size() != 0) {
                    if(Server.equals("cartoonReadHistory/getUserReadHistoryList")){
                        for (InforstripsBean bean : inforstripsBeanList) {
                            historyList.add(bean);
                        }
                        // The counter advances only after data arrived, so it keeps naming the
                        // next unread page.
                        pageHistory += 1;
                        historyAdapter.notifyDataSetChanged();
                        history_listview.onRefreshComplete();
                    }else if(Server.equals("cartoonCollection/getUserCollectionList")){
                        for (InforstripsBean bean : inforstripsBeanList) {
                            collectionList.add(bean);
                        }
                        pageCollection += 1;
                        collectionAdapter.notifyDataSetChanged();
                        collection_listview.onRefreshComplete();
                    }
                    
                } else {
                    // Duration 0 is Toast.LENGTH_SHORT. The refresh must still be completed below,
                    // or the grid would stay in its refreshing state.
                    Toast.makeText(DownloadCatoonSetListActivity.this, "亲，没有更多数据了哦!", 0).show();
                    if(Server.equals("cartoonCollection/getUserCollectionList")){
                        collection_listview.onRefreshComplete();
                    }else if(Server.equals("cartoonReadHistory/getUserReadHistoryList")){
                        history_listview.onRefreshComplete();
                    }
                }
            }
            
            public void onFailure(AppException exception) {  
                handlerAppException(exception);
                // On failure, the matching grid's refresh is ended as well, so the pull indicator
                // is released.
                if(Server.equals("cartoonCollection/getUserCollectionList")){
                    collection_listview.onRefreshComplete();
                }else if(Server.equals("cartoonReadHistory/getUserReadHistoryList")){
                    history_listview.onRefreshComplete();
                }
            }
        });
        request.execute();
    }

    
    /**
     * Initial load of history page 1. On success it chains into the collection request. On failure
     * no collection request is made, and the adapters are rebuilt over the current lists instead.
     */
    public void loadDataServer(final boolean isRefresh,final String Server) {
        Request request = new Request(Server,Request.RequestMethod.GET);
        request.put("size", 12);
        request.put("page", 1);
        request.setCallback(new JsonCallback<ComicRoot>() {
            @Override
            public void onSuccess(ComicRoot result) {
                // This refills the list object that the adapters from initializeData hold. The
                // adapters are also rebuilt in the next request.
                historyList.clear();
                historyList.addAll(result.getResults());
                historyAdapter.notifyDataSetChanged();
                // Collection is fetched only after history succeeded, so the adapters it rebuilds
                // already see the new history items.
                loadDataServer("cartoonCollection/getUserCollectionList");
            }
            
            public void onFailure(AppException exception) {  
                System.out.println(exception);
                // Rereads the download list so the rebuilt download adapter shows the current
                // sets.
                list = MyApplication.getDownloadCartoonSetList();
                
                downloadAdapter = new ComicDownloadAdapter(DownloadCatoonSetListActivity.this, list);
                historyAdapter = new ComicCollectionAdapter(DownloadCatoonSetListActivity.this, historyList,1);
                collectionAdapter = new ComicCollectionAdapter(DownloadCatoonSetListActivity.this, collectionList,0);
                
                history_listview.setAdapter(historyAdapter);
                download_listview.setAdapter(downloadAdapter);
                collection_listview.setAdapter(collectionAdapter);
          
                // Same page order as initializeData. The adapter is held in a local variable that
                // shadows the field, so the field keeps the adapter made in initializeData.
                ArrayList<View> viewList = new ArrayList<View>();
                viewList.add(view1);
                viewList.add(view3);
                viewList.add(view2);
                MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(viewList);
                viewPager.setAdapter(myViewPagerAdapter);
                viewPager.setCurrentItem(index);
                
                // Replaces the download click listener set in initializeData. This one opens the
                // chapter list without finishing this activity.
                download_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        CartoonSetBean cartoonBean = (CartoonSetBean) downloadAdapter.getItem(position);
                        Intent intent = new Intent(DownloadCatoonSetListActivity.this,DownloadChapterListActivity.class);
                        intent.putExtra("cartoonBean", cartoonBean);
                        startActivity(intent);
                    }
                });
            }
        });
        request.execute();
    }
    /**
     * Loads collection page 1 and rebuilds all three grid adapters and the pager adapter around
     * the current lists. It is called only from the history success path; on failure it only
     * prints the exception.
     */
    public void loadDataServer(final String Server) {
        Request request = new Request(Server,Request.RequestMethod.GET);
        request.put("size", 12);
        request.put("page", 1);
        request.setCallback(new JsonCallback<ComicRoot>() {
            @Override
            public void onSuccess(ComicRoot result) {
                // The list object is replaced, not refilled, so the collection adapter below must
                // be built after this line to show it. Later pull-downs clear this new list.
                collectionList = result.getResults();
                
                downloadAdapter = new ComicDownloadAdapter(DownloadCatoonSetListActivity.this, list);
                historyAdapter = new ComicCollectionAdapter(DownloadCatoonSetListActivity.this, historyList,1);
                collectionAdapter = new ComicCollectionAdapter(DownloadCatoonSetListActivity.this,
                        collectionList,0);
                
                history_listview.setAdapter(historyAdapter);
                download_listview.setAdapter(downloadAdapter);
                collection_listview.setAdapter(collectionAdapter);
                
                ArrayList<View> viewList = new ArrayList<View>();
                viewList.add(view1);
                viewList.add(view3);
                viewList.add(view2);
                myViewPagerAdapter = new MyViewPagerAdapter(viewList);
                // Reapplies the starting page from the intent extra, so the pager returns to it
                // even if the user switched tabs before the response arrived.
                viewPager.setAdapter(myViewPagerAdapter);
                viewPager.setCurrentItem(index);
                
                historyAdapter.notifyDataSetChanged();
                collectionAdapter.notifyDataSetChanged();
                downloadAdapter.notifyDataSetChanged();
                myViewPagerAdapter.notifyDataSetChanged();
            }
            public void onFailure(AppException exception) {   
                System.out.println(exception);
            }
            
        });
        request.execute();
    }

    /**
     * Supplies the layout whose ids initializeView looks up: pager, tab layouts, tab labels and
     * back button.
     */
    @Override
    public void setContentView() {
        setContentView(R.layout.comic_download_cartoonlist);
    }
    
    @Override
    public void initializeView() {
        super.initializeView();
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tv_history = (TextView) findViewById(R.id.tv_history);
        tv_download = (TextView) findViewById(R.id.tv_download);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        
        history_layout = (LinearLayout) findViewById(R.id.history_layout);
        download_layout = (LinearLayout) findViewById(R.id.download_layout);
        collect_layout = (LinearLayout) findViewById(R.id.collect_layout);
        
        // Three separate inflations of one layout give three independent grids. Each grid is found
        // by the same id within its own page view.
        view1 = LayoutInflater.from(this).inflate(R.layout.comic_collect, null);
        view2 = LayoutInflater.from(this).inflate(R.layout.comic_collect, null);
        view3 = LayoutInflater.from(this).inflate(R.layout.comic_collect, null);
        
        history_listview = (PullToRefreshGridView) view1.findViewById(R.id.generalPullToRefreshGdv);
        download_listview = (PullToRefreshGridView) view2.findViewById(R.id.generalPullToRefreshGdv);
        collection_listview = (PullToRefreshGridView) view3.findViewById(R.id.generalPullToRefreshGdv);
        
        // The starting styling matches page 0. The selected tab uses its _default background and
        // white text, and the other two use _checked backgrounds and the second color.
        history_layout.setBackgroundResource(R.drawable.comic_history_bg_default);
        download_layout.setBackgroundResource(R.drawable.comic_collect_bg_checked);
        collect_layout.setBackgroundResource(R.drawable.comic_download_bg_checked);
        tv_history.setTextColor(0xffffffff);
        tv_download.setTextColor(0xffea5867);
        tv_collect.setTextColor(0xffea5867);
        
        history_layout.setOnClickListener(this);
        download_layout.setOnClickListener(this);
        collect_layout.setOnClickListener(this);
        
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Same styling rule for each page: the selected tab gets the _default drawable and
                // white text. Position 1 is collection and 2 is download, following the pager
                // order.
                switch (position) {
                case 0:
                    history_layout.setBackgroundResource(R.drawable.comic_history_bg_default);
                    download_layout.setBackgroundResource(R.drawable.comic_collect_bg_checked);
                    collect_layout.setBackgroundResource(R.drawable.comic_download_bg_checked);
                    tv_history.setTextColor(0xffffffff);
                    tv_download.setTextColor(0xffea5867);
                    tv_collect.setTextColor(0xffea5867);
                    break;
                case 1:
                    history_layout.setBackgroundResource(R.drawable.comic_history_bg_checked);
                    download_layout.setBackgroundResource(R.drawable.comic_collect_bg_checked);
                    collect_layout.setBackgroundResource(R.drawable.comic_download_bg_default);
                    tv_history.setTextColor(0xffea5867);
                    tv_download.setTextColor(0xffea5867);
                    tv_collect.setTextColor(0xffffffff);
                    break;
                case 2:
                    history_layout.setBackgroundResource(R.drawable.comic_history_bg_checked);
                    download_layout.setBackgroundResource(R.drawable.comic_collect_bg_default);
                    collect_layout.setBackgroundResource(R.drawable.comic_download_bg_checked);
                    tv_history.setTextColor(0xffea5867);
                    tv_download.setTextColor(0xffffffff);
                    tv_collect.setTextColor(0xffea5867);
                    
                    break;
                }
            }

            @Override
            public void onPageScrolled(int index, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int index) {
            }  
        });
        
    }
    
    @Override
    public void initializeData() {
        index = getIntent().getIntExtra("index", 0);
        historyList = new ArrayList<InforstripsBean>();
        collectionList = new ArrayList<InforstripsBean>();
        list = MyApplication.getDownloadCartoonSetList();
        
        // All five download actions are registered, and the receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_NOTIFY");
        filter.addAction("ACTION_UPDATE");
        filter.addAction("ACTION_FINISHED");
        filter.addAction("ACTION_STOP");
        filter.addAction("ACTION_FAILURE");
        registerReceiver(mReceiver,filter);
        
        list = MyApplication.getDownloadCartoonSetList();
        downloadAdapter = new ComicDownloadAdapter(DownloadCatoonSetListActivity.this, list);
        historyAdapter = new ComicCollectionAdapter(DownloadCatoonSetListActivity.this, historyList,1);
        collectionAdapter = new ComicCollectionAdapter(DownloadCatoonSetListActivity.this, collectionList,0);
       
        // The grids get adapters over empty history and collection lists right away, so they can
        // be shown before any network response.
        history_listview.setAdapter(historyAdapter);
        download_listview.setAdapter(downloadAdapter);
        collection_listview.setAdapter(collectionAdapter);

        // Pager order is history, collection, download. onClick and onPageSelected depend on these
        // positions.
        ArrayList<View> viewList = new ArrayList<View>();
        viewList.add(view1);
        viewList.add(view3);
        viewList.add(view2);
        myViewPagerAdapter = new MyViewPagerAdapter(viewList);
        viewPager.setAdapter(myViewPagerAdapter);
        viewPager.setCurrentItem(index);
        
        // Listeners read the adapter fields at click time, so they follow adapters that are
        // rebuilt later by loadDataServer.
        download_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                CartoonSetBean cartoonBean = (CartoonSetBean) downloadAdapter.getItem(position);
                Intent intent = new Intent(DownloadCatoonSetListActivity.this,DownloadChapterListActivity.class);
                intent.putExtra("cartoonBean", cartoonBean);
                startActivity(intent);
                // This activity closes after opening the chapter list.
                finish();
            }
        });

        history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The detail screen receives both the numeric id and the whole bean.
                InforstripsBean inforstripsBean = (InforstripsBean) historyAdapter.getItem(position);
                Intent intent = new Intent(DownloadCatoonSetListActivity.this, ManhuaDetailed.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ID", inforstripsBean.getId());
                bundle.putSerializable("cartoonBean", inforstripsBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        collection_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                InforstripsBean inforstripsBean = (InforstripsBean) collectionAdapter.getItem(position);
                Intent intent = new Intent(DownloadCatoonSetListActivity.this, ManhuaDetailed.class);
                Bundle bundle = new Bundle();
                bundle.putInt("ID", inforstripsBean.getId());
                bundle.putSerializable("cartoonBean", inforstripsBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        

        // BOTH enables pull-down, which reloads from page 1, and pull-up, which loads the next
        // page.
        history_listview.setMode(PullToRefreshBase.Mode.BOTH);
        history_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Resets the counter and clears before requesting, so page 1 replaces the list
                // instead of being appended; on success the counter becomes 2.
                pageHistory = 1;
                historyList.clear();
                historyAdapter.notifyDataSetChanged();
                loadDataFromServer(pageHistory,"cartoonReadHistory/getUserReadHistoryList");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadDataFromServer(pageHistory,"cartoonReadHistory/getUserReadHistoryList");
            }
        });
        

        collection_listview.setMode(PullToRefreshBase.Mode.BOTH);
        collection_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                pageCollection = 1;
                collectionList.clear();
                loadDataFromServer(pageCollection,"cartoonCollection/getUserCollectionList");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                loadDataFromServer(pageCollection,"cartoonCollection/getUserCollectionList");
            }
        });
        
        // Starts the chained history-then-collection load last, because its callbacks use the
        // grids, lists and adapters set up above.
        loadDataServer(true,"cartoonReadHistory/getUserReadHistoryList");
    }
    
    @Override
    public void onClick(View view) {
        // Tab clicks map to the pager positions set in initializeData; back closes the activity.
        switch (view.getId()){
        case R.id.back:
            finish();
        break;
        case R.id.collect_layout:
            viewPager.setCurrentItem(1);
            break;
        case R.id.history_layout:
            viewPager.setCurrentItem(0);
            break;
        case R.id.download_layout:
            viewPager.setCurrentItem(2);
            break;
        default:
            break;
        }      
    }
    
    /**
     * Of the registered actions, only ACTION_FINISHED and ACTION_FAILURE change anything here. The other registered
     * actions arrive and fall through. The album id read from the extras selects the stored
     * download record whose set is refreshed.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getLong yields 0 when the albumId extra is absent, and the result is boxed into a
            // Long for the lookup.
            if ("ACTION_FINISHED".equals(intent.getAction())) {
                Bundle myBundle = intent.getExtras();
                int type = myBundle.getInt("type");
                int cartoonId = myBundle.getInt("cartoonId");
                int chapterId = myBundle.getInt("chapterId");
                Long albumId = myBundle.getLong("albumId");
                DownloadHistoryBean downloadHistoryBean = DownloadHistoryBeanController.queryById(albumId);
                updateProgress(downloadHistoryBean);
            } else if ("ACTION_FAILURE".equals(intent.getAction())) {
                Bundle myBundle = intent.getExtras();
                int type = myBundle.getInt("type");
                int cartoonId = myBundle.getInt("cartoonId");
                int chapterId = myBundle.getInt("chapterId");
                Long albumId = myBundle.getLong("albumId");
                DownloadHistoryBean downloadHistoryBean = DownloadHistoryBeanController.queryById(albumId);
                updateProgress(downloadHistoryBean);
            }
        }
    };
    
    /*
     * 更新当前列表的显示状态
     */
    public void updateProgress(DownloadHistoryBean downloadHistoryBean) {
        // Linear scan comparing each downloaded set's id with the record's set id by equals. The
        // first match is updated in place and the scan stops; with no match, nothing changes.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(downloadHistoryBean.getCartoonSet().getId())) {
                list.get(i).updateDownLoadStatus(downloadHistoryBean);
                // Covers the gap between receiver registration in initializeData and creation of
                // the download adapter.
                if (downloadAdapter != null) {
                    downloadAdapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
    
    @Override
    protected void onDestroy() {  
        super.onDestroy();
        // Pairs with registerReceiver in initializeData; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(mReceiver);
    }
}
