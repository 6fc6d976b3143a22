/*
 * Shows one comic's chapter catalogue and a grid of related comics inside a single XRecyclerView.
 * The first header holds the sort toggle and the chapter total, the second header nests a
 * four-column chapter grid with a "more" bar, and the list's own items are the related comics.
 * Chapter data comes first from the local database, then from the detail request, whose result is
 * merged with stored reading state, saved and passed to initdata. catalogueTempList keeps the full
 * chapter list in display order, and catalogueList holds what the grid shows: either the first 8
 * entries, or all of them once expanded. Tapping a chapter opens the reader, sometimes after a
 * download dialog, and the related list loads one page of 8.
 */
package com.cn.zenvenia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.utilities.PrefsAccessor;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.activity.ComicScaleActivity;
import com.cn.zenvenia.adapter.BaseRecycleAdapter;
import com.cn.zenvenia.adapter.CatalogueAdapter;
import com.cn.zenvenia.adapter.ComicRecommendMoreAdapter;
import com.cn.zenvenia.adapter.ReSouAdapter;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonChapterListBean;
import com.cn.zenvenia.bean.ComicRoot;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.db.CartoonChapterListBeanController;
import com.cn.zenvenia.db.InfoDetailBeanController;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogManager;
import utils.BrightnessUtils;
import com.cn.zenvenia.utils.WifiUtil;
import com.cn.zenvenia.widget.DownloadDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.utils.Log;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The lint suppression covers the argument constructor. When the system recreates a fragment it
 * uses the empty constructor, so in that case cartoonId stays 0 and cartoonBean stays null.
 */
@SuppressLint("ValidFragment")
public class ComicCatalogueFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout catalogue_more_layout;
    private RecyclerView catalogue_recycleview;
    private XRecyclerView recommrend_more_recycleview;
    private CatalogueAdapter catalogueAdapter;
    private ComicRecommendMoreAdapter comicRecommendMoreAdapter;
    private boolean isFromHome1 = false;
    private InfoDetailBean cartoonBean;// 动漫详情
    /**
     * Chapters the nested grid shows, in their current order. Every change clears and refills this
     * instance in place rather than reassigning it, and notifyDataSetChanged follows each change.
     */
    private List<Object> catalogueList = new ArrayList<Object>();// 目录
    /**
     * Full chapter list in display order, reversed while the label reads 反序. catalogueList is cut
     * from its front.
     */
    private List<Object> catalogueTempList = new ArrayList<Object>();// 目录
    /**
     * Related comics for the outer list. It is reassigned to a fresh empty list when the related
     * request fails.
     */
    private List<Object> recommendMoreList = new ArrayList<Object> ();
    private int cartoonId;// 动漫id
    private LinearLayout sort_layout;
    private ImageView sort;
    private TextView tv_catalogue_total;
    private TextView tv_sort;
    /**
     * Set once the "more" bar is tapped and never cleared in this class. While it is true,
     * initdata and the sort toggle work on the full list instead of the first 8.
     */
    private boolean isLoadAll = false;
    View view;
    ScaleInAnimatorAdapter scaleInAnimatorRecommendMoreAdapter;
    ScaleInAnimatorAdapter scaleInAnimatorAdapter;
	ReSouAdapter reSouAdapter;
    public ComicCatalogueFragment() {

    }

    /**
     * Keeps the id used by both requests and both database lookups, and an initial bean that
     * initdata draws from when the database has no row for that id.
     */
    public ComicCatalogueFragment(int cartoonId, InfoDetailBean cartoonBean) {
        this.cartoonId = cartoonId;
        this.cartoonBean = cartoonBean;
        this.isFromHome1 = isFromHome1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Order matters. initview must run first because initdata and the listeners use its views.
        // The database read fills the grid at once, while the two network requests finish later
        // and rebuild parts of the screen from their callbacks.
        view = inflater.inflate(R.layout.comic_catalogue, container, false);
        initview(view);
        loadDataFromDB(); // 从数据库中读取数据
        loadDataFromServer();
        initdata();
        initevent();
        getRelativeList();
        return view;
    }

    private void initview(View view) {
    	
        // The outer list. Its two headers and the related-comic items share one four-column grid.
        recommrend_more_recycleview = (XRecyclerView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        
        View first_header = LayoutInflater.from(getActivity()).inflate(R.layout.comic_catalogue_first_header,(ViewGroup) view.findViewById(android.R.id.content), false);
        recommrend_more_recycleview.addHeaderView(first_header);
        sort_layout = (LinearLayout) first_header.findViewById(R.id.sort_layout);
        sort = (ImageView) first_header.findViewById(R.id.sort);
        tv_catalogue_total = (TextView) first_header.findViewById(R.id.tv_catalogue_total);
        tv_sort = (TextView) first_header.findViewById(R.id.tv_sort);
        
        View second_header = LayoutInflater.from(getActivity()).inflate(R.layout.comic_catalogue_second_header,(ViewGroup) view.findViewById(android.R.id.content), false);
        recommrend_more_recycleview.addHeaderView(second_header);
        // The chapter grid sits inside the second header, so it scrolls together with the related
        // comics.
        catalogue_recycleview = (RecyclerView) second_header.findViewById(R.id.catalogue_recycleview);
        catalogue_more_layout = (RelativeLayout) second_header.findViewById(R.id.catalogue_more_layout);
        
        catalogue_recycleview.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        catalogueAdapter = new CatalogueAdapter(getActivity(), catalogueList);
        scaleInAnimatorAdapter = new ScaleInAnimatorAdapter(catalogueAdapter, catalogue_recycleview);
        catalogue_recycleview.setAdapter(scaleInAnimatorAdapter);
        // Cells animate in with no delay between them, each over 500 ms.
        scaleInAnimatorAdapter.getViewAnimator().setAnimationDelayMillis(0);
        scaleInAnimatorAdapter.getViewAnimator().setAnimationDurationMillis(500);
        catalogueAdapter.setOnItemClickLitener(new BaseRecycleAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                onCatalogueItemClick(view, position);
            }
        });
        
        // Pull-to-refresh and load-more are off, so the related list only ever holds the single
        // page fetched in getRelativeList.
        recommrend_more_recycleview.setPullRefreshEnabled(false);
        recommrend_more_recycleview.setLoadingMoreEnabled(false);
        recommrend_more_recycleview.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        comicRecommendMoreAdapter = new ComicRecommendMoreAdapter(getActivity(), recommendMoreList);
		scaleInAnimatorRecommendMoreAdapter=new ScaleInAnimatorAdapter(comicRecommendMoreAdapter, recommrend_more_recycleview);
        recommrend_more_recycleview.setAdapter(scaleInAnimatorRecommendMoreAdapter);
        comicRecommendMoreAdapter.setOnItemClickLitener(new BaseRecycleAdapter.OnItemClickLitener() {
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
                // The adapter position is shifted by 3 before it indexes recommendMoreList,
                // because rows ahead of the related items take the first positions. The two
                // headers added above are among those rows.
                intent.putExtra("cartoonBean", (InfoDetailBean) recommendMoreList.get(position-3));
                startActivity(intent);
                
				// Logs the recommendation tap with the current comic's id, not the id of the comic
				// being opened.
				LogBean logBean = new LogBean(getActivity(), "cd", "c", "d", "cd", "c", "d", "comic_detail_recommend", cartoonId);
				LogManager.log(logBean);
            }
        });
        sort_layout.setOnClickListener(this);
        catalogue_more_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sort_layout:
                // The label text is the state. While it reads 正序 the list is in forward order, and
                // a tap switches the label to 反序 and swaps the icon.
                if (tv_sort.getText().toString().equals("正序")) {
                    tv_sort.setText("反序");
                    sort.setBackgroundResource(R.drawable.fan);
                    // Expanded, the shown list is reversed in place. Collapsed with more than 8
                    // chapters, the full list is reversed and its first 8 are cut again, so the
                    // other end appears: 12 chapters showing 1–8 then show 12–5. With 8 or fewer,
                    // the shown list already holds every chapter and is reversed directly.
                    if (isLoadAll) {
                        Collections.reverse(catalogueList);
                    } else {
                        if (catalogueTempList.size() > 8) {
                            Collections.reverse(catalogueTempList);
                            catalogueList.clear();
                            catalogueList.addAll(catalogueTempList.subList(0, 8));
                        } else {
                            Collections.reverse(catalogueList);
                        }
                    }
                    catalogueAdapter.notifyDataSetChanged();
                    LogBean logBean = new LogBean(getActivity(), "cd", "c", "d", "cd", "c", "d", "ascending", cartoonId);
                    LogManager.log(logBean);
                } else {
                    // Mirror of the branch above: it switches back to the 正序 label and icon, with
                    // the same list handling.
                    tv_sort.setText("正序");
                    sort.setBackgroundResource(R.drawable.zheng);
                    if (isLoadAll) {
                        Collections.reverse(catalogueList);
                    } else {
                        if (catalogueTempList.size() > 8) {
                            Collections.reverse(catalogueTempList);
                            catalogueList.clear();
                            catalogueList.addAll(catalogueTempList.subList(0, 8));
                        } else {
                            Collections.reverse(catalogueList);
                        }
                    }
                    catalogueAdapter.notifyDataSetChanged();
                    LogBean logBean = new LogBean(getActivity(), "cd", "c", "d", "cd", "c", "d", "descending", cartoonId);
                    LogManager.log(logBean);
                }
                break;
            case R.id.catalogue_more_layout:
                // Expanding shows every chapter in the current order and hides the bar. Nothing in
                // this class collapses the list again.
                isLoadAll = true;
                catalogueList.clear();
                catalogueList.addAll(catalogueTempList);
                catalogueAdapter.notifyDataSetChanged();
                catalogue_more_layout.setVisibility(View.GONE);
                break;
        }
    }

    public void loadDataFromDB() {
        // Reads the stored bean by id. When there is none, the bean passed to the constructor
        // stays in place.
        InfoDetailBean infoDetailBean = InfoDetailBeanController.queryById(cartoonId);
        if (infoDetailBean != null) {
            cartoonBean = infoDetailBean;
            // The bean's chapter list is emptied and then refilled from the stored chapter records
            // returned by getInfoDetailBeanList.
            cartoonBean.getCartoonChapterList().clear();
            List<CartoonChapterListBean> infDetailBeans = infoDetailBean.getInfoDetailBeanList();
            for (CartoonChapterListBean cartoonChapterListBean : infDetailBeans) {
                cartoonBean.getCartoonChapterList().add(cartoonChapterListBean);
            }
            // initdata runs only when chapters were found, so an empty stored list leaves the grid
            // as it was.
            if (cartoonBean.getCartoonChapterList().size() > 0) {
                initdata();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("onResume","onResume");
        // Reloads from the database each time the fragment resumes, so the grid matches what the
        // database holds whenever the fragment returns to the foreground.
        loadDataFromDB();
    }

    /**
     * Rebuilds both lists from the bean, in the order the sort label shows: reversed while it reads
     * "反序". An empty chapter list leaves everything unchanged. Example: 12 chapters while
     * collapsed shows 8 cells, the "more" bar and "  共12话".
     */
    private void initdata() {
        if (cartoonBean != null) {
            List<CartoonChapterListBean> cartoonChapterListBeanList = cartoonBean.getCartoonChapterList();
            if (cartoonChapterListBeanList.size() > 0) {
                catalogueTempList.clear();
                catalogueTempList.addAll(cartoonChapterListBeanList);
                // The reversal follows the label, so a reload keeps the order the user picked.
                if (tv_sort.getText().toString().equals("反序")) {
                    Collections.reverse(catalogueTempList);
                }
                catalogueList.clear();
                if (cartoonChapterListBeanList.size() > 8 && !isLoadAll) {
                    catalogueList.addAll(catalogueTempList.subList(0, 8));
                    catalogue_more_layout.setVisibility(View.VISIBLE);
                } else {
                    catalogueList.addAll(catalogueTempList);
                    catalogue_more_layout.setVisibility(View.GONE);
                }
                tv_catalogue_total.setText("  共" + cartoonChapterListBeanList.size() + "话");
                catalogueAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initevent() {

    }

    /**
     * position indexes catalogueList, the list the grid shows, so it maps to the tapped chapter in
     * its current order and cut.
     */
    public void onCatalogueItemClick(View view, final int position) {
    	ImageView is_downloaded = (ImageView)view.findViewById(R.id.downloaded);
    	// The dialog appears only when all three conditions hold: the cell's downloaded marker is
    	// not shown, Wi-Fi is unavailable, and the key_netread preference is false (false is also
    	// its default when unset). Otherwise the reader opens directly.
    	if(!is_downloaded.isShown()&&!WifiUtil.isWifiAvailable(getActivity())&&! PrefsAccessor.getInstance(getActivity()).getBoolean("key_netread", false)){

    		DownloadDialog builder = new DownloadDialog(getActivity(),new DownloadDialog.OnCustomDialogListener() {
                // back() runs from the dialog and opens the reader with isReadByNet set to true,
                // an extra the direct path never adds.
                @Override
                public void back() {
    	            Bundle bundle = new Bundle();
    	            bundle.putInt("ID", ((CartoonChapterListBean) catalogueList.get(position)).getId());
    	            bundle.putInt("CID", cartoonId);
    	            bundle.putInt("readMode", cartoonBean.getReadMode()); // 阅读模式
    	            Intent intent = new Intent(getActivity(), ComicScaleActivity.class);
    	            intent.putExtra("isReadByNet", true);
    	            intent.putExtras(bundle);
    	            startActivity(intent);
    	
    	            // This path logs only the chapter id; the direct path also records the
    	            // brightness mode.
    	            LogBean logBean = new LogBean(getActivity(), "cd", "c", "d", "cr", "c", "a", "menu", cartoonId);
    	            LogDetail detail1 = new LogDetail();
    	            detail1.setChapterId(((CartoonChapterListBean) catalogueList.get(position)).getId() + "");
    	            logBean.setDetail(detail1);
    	            LogManager.log(logBean);
                }
            },R.style.TOLoginDialogStyle,1);
    		builder.getWindow().setBackgroundDrawableResource(R.color.transparent);
    		builder.setCanceledOnTouchOutside(false);
    		builder.show();
    	}else{
            // The reader receives the chapter id, the comic id and the comic's read mode through
            // the extras.
            Bundle bundle = new Bundle();
            bundle.putInt("ID", ((CartoonChapterListBean) catalogueList.get(position)).getId());
            bundle.putInt("CID", cartoonId);
            bundle.putInt("readMode", cartoonBean.getReadMode()); // 阅读模式
            Intent intent = new Intent(getActivity(), ComicScaleActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity();

            LogBean logBean = new LogBean(getActivity(), "cd", "c", "d", "cr", "c", "a", "menu", cartoonId);
            LogDetail detail = new LogDetail();
            detail.setChapterId(((CartoonChapterListBean) catalogueList.get(position)).getId()+"");
            // Brightness is logged as "auto" or "no_auto", depending on what BrightnessUtils
            // reports for the system setting.
            if (BrightnessUtils.isAutoBrightness(getActivity())) {
                detail.setBrightness("auto");

            } else {
                detail.setBrightness("no_auto");
            }
            logBean.setDetail(detail);
            LogManager.log(logBean);
    	}


    }

    /**
     * After detaching, reflection sets the support Fragment's private mChildFragmentManager field
     * to null, so the next attach starts without the old child manager. A missing or unwritable
     * field is rethrown as a RuntimeException, so this depends on the library keeping that field
     * name.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
    
    /**
     * Fetches the comic's detail for cartoonId. A failure is ignored, so the grid keeps whatever
     * the database or the constructor supplied.
     */
    public void loadDataFromServer() {
        VolleyRequest<RootBean<InfoDetailBean>> volleyRequest = new VolleyRequest<RootBean<InfoDetailBean>>();
        volleyRequest.put("r", "v3/cartoonSet/detail");
        volleyRequest.put("id", cartoonId);
        volleyRequest.requestGetNoCancel(getActivity(), InfoDetailBean.class,
                new VolleyCallback<RootBean<InfoDetailBean>>(getActivity()) {
                    public void onSuccess(RootBean<InfoDetailBean> response) {
                        // The response replaces cartoonBean, so reading and collection state are
                        // copied from the stored row before the new bean is saved over it.
                        cartoonBean = response.getResults();
                        InfoDetailBean infoDetailBeanOld = InfoDetailBeanController.queryById(cartoonId);
                        if (infoDetailBeanOld != null) {
                            cartoonBean.setIsRead(infoDetailBeanOld.getIsRead());
                            cartoonBean.setCollectionStatus(infoDetailBeanOld.getCollectionStatus());
                            cartoonBean.setCurrentReadChapterIndex(infoDetailBeanOld.getCurrentReadChapterIndex());
                            cartoonBean.setCurrentReadAlbumIndex(infoDetailBeanOld.getCurrentReadAlbumIndex());
                            cartoonBean.setCurrentReadChapterId(infoDetailBeanOld.getCurrentReadChapterId());
                            cartoonBean.setCurrentReadAlbumId(infoDetailBeanOld.getCurrentReadAlbumId());
                            cartoonBean.setReadInfo(infoDetailBeanOld.getReadInfo());
                            cartoonBean.setLastReadTime(infoDetailBeanOld.getLastReadTime());
                            cartoonBean.setCollectTime(infoDetailBeanOld.getCollectTime());
                        } else {
                            // With no stored row, flags, indexes and times start at zero and the
                            // chapter and album ids at "0". Read info is left as the response gave
                            // it.
                            cartoonBean.setIsRead(0);
                            cartoonBean.setCollectionStatus(0);
                            cartoonBean.setCurrentReadChapterIndex(0);
                            cartoonBean.setCurrentReadAlbumIndex(0);
                            cartoonBean.setCurrentReadChapterId("0");
                            cartoonBean.setCurrentReadAlbumId("0");
                            cartoonBean.setLastReadTime(0L);
                            cartoonBean.setCollectTime(0L);
                        }
                        // The total chapter count is taken from the chapter count in the response.
                        cartoonBean.setTotalChapterCount(cartoonBean.getCartoonChapterCount()); //赋值动画章节总数
                        List<CartoonChapterListBean> cartoonChapterListBeanList = cartoonBean.getCartoonChapterList();
                        // Each chapter gets a back-reference to the bean. The chapters are saved
                        // first, then the bean, and initdata redraws the grid from the new list.
                        for (CartoonChapterListBean cartoonChapterListBean : cartoonChapterListBeanList) {
                            cartoonChapterListBean.setInfoDetailBean(cartoonBean);
                        }
                        CartoonChapterListBeanController.addOrUpdate(cartoonChapterListBeanList);
                        InfoDetailBeanController.addOrUpdate(cartoonBean);
                        initdata();
                    }

                    @Override
                    public void onFailure(VolleyError error) {
                    }
                });
    }
    
    /**
     * Requests page 1 of related comics, with a page size of 8.
     */
    public void getRelativeList()
    {
    	VolleyStringRequest<ComicRoot> volleyStringRequest = new VolleyStringRequest<ComicRoot>();
        volleyStringRequest.put("r", "v3/cartoonSet/relativeList");
        volleyStringRequest.put("id", cartoonId);
        volleyStringRequest.put("page", 1);
        volleyStringRequest.put("size", 8);
        volleyStringRequest.requestGet(getActivity(), ComicRoot.class,
                new VolleyCallback<ComicRoot>(getActivity()) {
                    public void onSuccess(ComicRoot response) {

                        // A null response or empty results leave the related list and its adapter
                        // untouched.
                        if (response != null) {
                            if (response.getResults() != null && response.getResults().size() > 0) {
                            	// Results are appended, then the layout manager, adapter wrapper
                            	// and click listener are all rebuilt on the outer list, replacing
                            	// the ones set in initview.
                            	recommendMoreList.addAll(response.getResults());
                            	
                            	recommrend_more_recycleview.setPullRefreshEnabled(false);
                            	recommrend_more_recycleview.setLoadingMoreEnabled(false);
                            	recommrend_more_recycleview.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                            	comicRecommendMoreAdapter = new ComicRecommendMoreAdapter(getActivity(), recommendMoreList);
                            	scaleInAnimatorRecommendMoreAdapter=new ScaleInAnimatorAdapter(comicRecommendMoreAdapter, recommrend_more_recycleview);
                            	recommrend_more_recycleview.setAdapter(scaleInAnimatorRecommendMoreAdapter);
                            	comicRecommendMoreAdapter.setOnItemClickLitener(new BaseRecycleAdapter.OnItemClickLitener() {
                            	    public void onItemClick(View view, int position) {
                            	        Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
                            	        intent.putExtra("cartoonBean", (InfoDetailBean) recommendMoreList.get(position-3));
                            	        startActivity(intent);
                            	        
                            	        LogBean logBean = new LogBean(getActivity(), "cd", "c", "d", "cd", "c", "d", "comic_detail_recommend", cartoonId);
                            			LogManager.log(logBean);
                            	    }
                            	});
                            }
                        }

                    }

                    @Override
                    public void onFailure(VolleyError error) {
                    	// On failure the list is replaced with a new empty one and a fresh adapter
                    	// is bound to it, with no click listener attached.
                    	recommendMoreList = new ArrayList<Object>();
                    	recommrend_more_recycleview.setPullRefreshEnabled(false);
                    	recommrend_more_recycleview.setLoadingMoreEnabled(false);
                    	recommrend_more_recycleview.setLayoutManager(new GridLayoutManager(getActivity(), 4));
                    	comicRecommendMoreAdapter = new ComicRecommendMoreAdapter(getActivity(), recommendMoreList);
                    	scaleInAnimatorRecommendMoreAdapter=new ScaleInAnimatorAdapter(comicRecommendMoreAdapter, recommrend_more_recycleview);
                    	recommrend_more_recycleview.setAdapter(scaleInAnimatorRecommendMoreAdapter);
                    }
                });
    }

	@Override
	public void onStop() {
		super.onStop();
		// Volley's cancelAll drops requests whose tag equals the given string. These two strings
		// match the r values passed to the detail and related requests.
		MyApplication.getHttpQueues().cancelAll("v3/cartoonSet/relativeList");
		MyApplication.getHttpQueues().cancelAll("v3/cartoonSet/detail");
	}
}
