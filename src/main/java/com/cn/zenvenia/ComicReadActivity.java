/*
 * Displays a comic chapter's pages and lets the reader switch between a vertical pull-to-refresh
 * list and a horizontal ViewPager that both draw from the shared modules list. Pages stored
 * locally for the chapter are shown first, then replaced by page 1 from the server. Two HuaEntry
 * cursors then fetch further pages: bottomHuaEntry appends to the end and topHuaEntry prepends to
 * the front. After each load the pager is rebuilt from modules, so list and pager always show the
 * same items. A status line shows chapter, page/total, network type and clock, refreshed by
 * scrolling, a one-minute timer and a connectivity receiver; the back and home keys post the
 * current page as read history.
 */
package com.cn.zenvenia;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTwoWayRefreshListActivity;
import com.android.lib.http.AppException;
import com.android.lib.http.HaoXinCallBack;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.android.lib.view.FooterLoadStatus;
import com.cn.zenvenia.utils.MyViewPager;
import com.cn.zenvenia.comic.HuaEntry;
import com.cn.zenvenia.comic.detailed.ManhuaDetailed;
import com.cn.zenvenia.comic.download.DownloadDialog;
import com.cn.zenvenia.db.CartoonAlbumBeanController;
import com.cn.zenvenia.information.FaceViewPagerAdapter;
import com.cn.zenvenia.information.entity.InformationExtraInfoBean;
import com.cn.zenvenia.bean.CartoonAlbumBean;
import com.cn.zenvenia.widget.BatteryView;
import com.cn.zenvenia.widget.ComicImageView;
import com.cn.zenvenia.widget.ScaleImageView;
import com.cn.zenvenia.yuedu.ReadHistoryBean;
import com.cn.zenvenia.bean.YueDuBean;
import com.cn.zenvenia.yuedu.YueDuRoot;
import com.cn.zenvenia.yuedu.pop.SelectPicPopupWindow;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.cn.zenvenia.utils.RefreshTypeEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

@SuppressWarnings("deprecation")
public class ComicReadActivity extends BaseTwoWayRefreshListActivity implements View.OnClickListener,ViewPager.OnPageChangeListener{

	/**
	 * Message code sent to handler_dialogHelp to close the help dialog after its delay.
	 */
	private static final int    DIALOG_HELP_DISMISS = 100;
	
    // 网络连接状态
    public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	
	private Dialog dialog;
	private TextView tv_menu, tv_previous, tv_next;
	private Button btn_previous, btn_memu, btn_next;

	/**
	 * Screen size in pixels; used as the starting size of each pager image until the real image
	 * dimensions are known.
	 */
	private int windowWidth, windowHeight;  
	
	private MyViewPager viewPager_comicRead;
	private ScrollView scrollView_comicRead;
	private LinearLayout llayout_click;
	
	/**
	 * One inflated page per entry in modules, in the same order; rebuilt from scratch by
	 * initViewPager after every load.
	 */
	private List<View> viewPagerList;
	private FaceViewPagerAdapter comicReadPagerAdapter;
	
	
	/**
	 * True only while the list is being dragged or flung, so the status line is not rewritten by
	 * scroll callbacks that come from programmatic selection.
	 */
	private boolean scroll_flag;  
	/**
	 * First visible list position at the last status update; the status is only recomputed when
	 * this changes.
	 */
	private int lastVisibleItemPosition;  
	
	/**
	 * Page count of the pager before its last rebuild, used after a load to keep the reader on the
	 * same page.
	 */
	private int readPosition;
	private Handler handler_dialogHelp;
	
	//翻页方向  true:左手翻页  false:右手翻页
	private boolean pageType = true;
	
	//阅读方式  true:纵向移动(列表)   false:横向移动(翻页)
	private boolean directionType = true;
	
	//判断横屏，竖屏，  true:竖屏    false:横屏
	private boolean orientationType = true;
	/**
	 * Touch-down position and pointer count, compared on touch-up in dispatchTouchEvent to tell a
	 * tap from a swipe.
	 */
	private int downX, downY,pointerCount;
	
	private TextView yidong_text, pageWay_text;
	SelectPicPopupWindow menuWindow;
	/**
	 * List position of the last tapped item; directionToH turns it into a pager index.
	 */
	private int listViewPosition;
	
	private LinearLayout status_layout;
	private BatteryView battery;
	
	
	private TextView tv_status;
	/**
	 * Paging cursors for the same chapter: bottomHuaEntry loads the pages after the current ones
	 * and topHuaEntry the pages before them.
	 */
	private HuaEntry topHuaEntry,bottomHuaEntry;
	
	private int scrollState;
	
	private boolean moveType;
	
	private int 
	previousIndex,	// 上一页
	nextIndex;	// 下一页
	private int preSelectedPage;
	
	/**
	 * Passed in the launching intent; when it is 1 the back key opens the comic's detail screen
	 * before finishing.
	 */
	private int State;
	
	/**
	 * Both stay null until the connectivity receiver and the timer first set them, and string
	 * concatenation shows them as "null" until then.
	 */
	private String net_status,time_status;
	/**
	 * Chapter number, page number and page total shown in the status line, taken from the
	 * YueDuBean at the current position.
	 */
	private int totalAlbum,currentAlbum,currentChapter;
	
	public boolean isLoadMore = false;
	/**
	 * Cleared by the first successful bottom load, which also primes topHuaEntry and picks the
	 * starting page.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Skips the first connectivity broadcast, which arrives right after registration because it is
	 * sticky, so the lost-Wi-Fi dialog only reacts to later changes.
	 */
	private boolean isFirstLoadNotByWifi = true;
	/**
	 * Index in the first server page of the album the server reports as current; the list scrolls
	 * to it and the status line reads from it.
	 */
	private int currentSelectedIndex = 0;
	
	@Override  
	public void setContentView() {
		
		final Window window = getWindow();  
		// Full-screen mode is requested before the layout is set.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);  
					
		setContentView(R.layout.activity_comic_read);
		
		// Starts the clock loop at once; it then reposts itself every minute until onDestroy
		// removes it.
		mHandler.post(mTimeRefresher); 
		
		// Three receivers are registered here and each is unregistered in onDestroy; the battery
		// and connectivity broadcasts are sticky, so both fire right after registration.
		registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));  
		
		IntentFilter mFilter = new IntentFilter();  
		mFilter.addAction(CONNECTIVITY_CHANGE_ACTION); 
		registerReceiver(mReceiver, mFilter); 
		
        registerReceiver(batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));         
	}
	
	@Override  
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with setContentView; a receiver registered twice or never would
		// make these calls throw.
		unregisterReceiver(mHomeKeyEventReceiver);
		unregisterReceiver(mReceiver);    
		unregisterReceiver(batteryChangedReceiver); 
		// Removing the callback stops the clock loop, which would otherwise keep reposting itself
		// after the activity is gone.
		mHandler.removeCallbacks(mTimeRefresher);
	}

	@SuppressLint({ "InlinedApi", "HandlerLeak" })
	@Override
	public void initializeView() {
		super.initializeView();
		
		viewPager_comicRead = (MyViewPager) findViewById(R.id.viewPager_comicRead);
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_memu = (Button) findViewById(R.id.btn_memu);
		btn_next = (Button) findViewById(R.id.btn_next);
		llayout_click = (LinearLayout) findViewById(R.id.llayout_click);
		
		status_layout = (LinearLayout) findViewById(R.id.status_layout);
		battery = (BatteryView) findViewById(R.id.battery);
		tv_status = (TextView) findViewById(R.id.tv_status);
	    // Placeholder level shown until batteryChangedReceiver sets the real level.
	    battery.setPower(66);		
	   
		//弹出对话框样式
		View dialog_help = LayoutInflater.from(this).inflate(R.layout.dialog_help, null);

		// Help dialog, opened from the pop-up menu and closed by tapping its labels or by the
		// delayed DIALOG_HELP_DISMISS message.
		dialog = new Dialog(this, R.style.dialog1);
		
		dialog.setContentView(dialog_help);
		
		tv_menu = (TextView) dialog_help.findViewById(R.id.tv_menu);
		tv_previous = (TextView) dialog_help.findViewById(R.id.tv_previous);
		tv_next = (TextView) dialog_help.findViewById(R.id.tv_next);
		
		windowWidth = getWindowWidth();
		windowHeight = getWindowHeight();
		
		tv_menu.setOnClickListener(this);
		tv_previous.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		
		btn_previous.setOnClickListener(this);
		btn_memu.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		
		viewPagerList = new ArrayList<View>();
		viewPager_comicRead.setOnPageChangeListener(this);
		
		handler_dialogHelp = new Handler()
		{
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				
				switch(msg.what)
				{
					case DIALOG_HELP_DISMISS:
						dialog.dismiss();
						break;
				}
			}
		};
		
		/**
		 * 此方法设置为true，当处于刷新过程中的时候这将允许用户继续滚动容器内的内容。
		 */
		mPullToRefresh.setScrollingWhileRefreshingEnabled(true);
		/**
		 * 顶部和底部都可以拉动刷新。
		 */
		mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) battery.getLayoutParams();
		// Fixed pixel size for the battery icon, since LayoutParams width and height are in
		// pixels.
		params.width = 45;
		params.height = 24;
		battery.setLayoutParams(params);
				
		
		/**
		 * 滚动列表时更新状态栏中的当前阅读位置
		 */
		mPullToRefresh.setOnScrollListener(new AbsListView.OnScrollListener() {  

			
            @Override  
            public void onScrollStateChanged(AbsListView view, int scrollState) {    
                // Idle clears scroll_flag; touch-scroll and fling set it, so onScroll only updates
                // the status line during a real scroll.
                switch (scrollState) {    
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:  
                        scroll_flag = false;
                        break;    
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:  
                        scroll_flag = true;
                        break;    
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:    
                        scroll_flag = true;
                        break;  
                    default:    
                        break;    
                }    
            }    
                
            @Override  
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,  
                    int totalItemCount) {  
                       
                if (scroll_flag) {    
                    if (lastVisibleItemPosition != firstVisibleItem) {
                    	
                    	if (modules.size() > 0) {
                        int currentVisablePostion = ((ListView) mPullToRefresh.getRefreshableView()).getFirstVisiblePosition();
                        
                        // The first visible position can exceed the data size, so it is clamped to
                        // the last item; with 10 pages a position of 11 becomes 9.
                        if (currentVisablePostion >= modules.size()) {
                        	currentVisablePostion = modules.size() - 1;
                        }
                        
                        YueDuBean album = (YueDuBean) modules.get(currentVisablePostion);
                		
                		currentChapter = album.getChapterIndex();					
    					currentAlbum = album.getPriority();					
    					totalAlbum = album.getCountTotal();
                		
						Log.i("info", "currentAlbum8" + currentAlbum);                        
    					tv_status.setText(currentChapter + "话 " + currentAlbum + "/" + totalAlbum + " " + net_status + " " + time_status + " ");  
                        
                        
                    }
                        lastVisibleItemPosition = firstVisibleItem;    
                    } 
				}
            }
        });
	
	}
	
	@Override
	public void initializeData() {
		
		// 开始加载数据
		// 接收传值
		Bundle myBundle = getIntent().getExtras();
		// Reads the comic id, chapter id and State from the intent extras that launched this
		// screen.
		int cartoonId = myBundle.getInt("CID");
		int chapterId = myBundle.getInt("ID");
		
		State = myBundle.getInt("State");
		
		// Both cursors start on the same chapter with opposite refresh types; topHuaEntry's
		// previous-chapter link stays null until the first server response fills it in.
		bottomHuaEntry = new HuaEntry(cartoonId, Long.valueOf(chapterId), RefreshTypeEnum.REFRESH_TYPE_UP);
		topHuaEntry = new HuaEntry(cartoonId, Long.valueOf(chapterId), RefreshTypeEnum.REFRESH_TYPE_DOWN);
		topHuaEntry.setLastChapterId(null);
		
		// Local pages are shown first; the server call below then replaces them, because it uses
		// isLoadMore false and clears modules.
		loadDataFromDB(chapterId);
        
		loadDataFromServerToBottom(false, true);
		
		status_layout.setVisibility(View.VISIBLE);
		
	}	
	
	private void loadDataFromDB(int chapterId) {
		// Pages saved locally for this chapter; convertList returns an empty list for null or
		// empty input, so nothing is added when none are stored.
		List<CartoonAlbumBean> list = CartoonAlbumBeanController.queryByChapterId(chapterId);
		List<YueDuBean> yueduBeanList = convertList(list);
		if(list != null){
			modules.addAll(yueduBeanList);
			mAdapter.notifyDataSetChanged();
			
			initViewPager();
			
			comicReadPagerAdapter = new FaceViewPagerAdapter(viewPagerList);
			viewPager_comicRead.setAdapter(comicReadPagerAdapter);
			
			if (modules.size() > 0) {
                // Same clamp as in onScroll, so the status line reads a page that exists.
                int currentVisablePostion = mPullToRefresh.getRefreshableView().getFirstVisiblePosition();
                if (currentVisablePostion >= modules.size()) {
                    currentVisablePostion = modules.size() - 1;
                }
                YueDuBean album = (YueDuBean) modules.get(currentVisablePostion);
        		
        		currentChapter = album.getChapterIndex();					
				currentAlbum = album.getPriority();					
				totalAlbum = album.getCountTotal();
        		
				Log.i("info", "currentAlbum1" + currentAlbum);                        
				tv_status.setText(currentChapter + "话 " + currentAlbum + "/" + totalAlbum + " " + net_status + " " + time_status + " ");  
        }
		}
	}
	
	public List<YueDuBean> convertList(List<CartoonAlbumBean> list) {
		// Copies each stored page into a YueDuBean; the chapter index and total are not set here,
		// so the status line shows whatever defaults YueDuBean has.
		List<YueDuBean> results = new LinkedList<YueDuBean>();
		if (list == null || list.isEmpty()) return results;
		
		for (CartoonAlbumBean cartoonAlbum : list) {
			YueDuBean yueDuBean = new YueDuBean();
			yueDuBean.setId(cartoonAlbum.getId());
			yueDuBean.setCartoonId(cartoonAlbum.getCartoonId());
			yueDuBean.setChapterId(cartoonAlbum.getChapterId());
			yueDuBean.setImages("file://" + cartoonAlbum.getImages());
			yueDuBean.setImgHeight(cartoonAlbum.getImgHeight());
			yueDuBean.setImgWidth(cartoonAlbum.getImgWidth());
			yueDuBean.setImgSize(cartoonAlbum.getImgSize());
			yueDuBean.setPriority(cartoonAlbum.getPriority());
			yueDuBean.setStatus(cartoonAlbum.getStatus());
			results.add(yueDuBean);
		}
		return results;
	}   
	
   /**
    * 
    * @param isLoadMore 是否加载更多，true-加载 false-不加载
    */
   private void loadDataFromServerToBottom(final boolean isLoadMore, final boolean isAppend){  
   	// Requests a page of the chapter's albums using bottomHuaEntry. isLoadMore picks the cursor's
   	// page number or page 1, and isAppend false means the cursor already reported no more data, so
   	// only a no-more-chapters notice is shown and the response is not read.
   	Request request = new Request("cartoonChapter/albumList", Request.RequestMethod.GET);  	          	
   	request.put("chapterId", (long)(bottomHuaEntry.getChapterId()));
   	request.put("orderType", bottomHuaEntry.getOrderType());
   	// Page 1 is used for a fresh load, which also clears modules on success; later loads use the
   	// page number kept in bottomHuaEntry.
   	request.put("page", isLoadMore ? bottomHuaEntry.getPageNum(): 1 );
    request.put("size", bottomHuaEntry.getPageSize());
    request.put("isSize", 1);
   	request.setCallback(new JsonCallback<YueDuRoot>() {
   		
		@Override
		@SuppressLint("InlinedApi")
       public void onSuccess(YueDuRoot result){ 
	        if(!isAppend){  
	        	Toast.makeText(getContext(), "没有更多章节了哦！", Toast.LENGTH_SHORT).show();
	            notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData); 
	            
	            mAdapter.notifyDataSetChanged();
	            mPullToRefresh.onRefreshComplete(); 
	        }else{  
	            if(result.getCode() == 0){  
	                if(!isLoadMore){  
	                    // A fresh load drops the locally loaded pages so the server's page 1
	                    // replaces them instead of being added twice.
	                    modules.clear();  
	                }  
	                
	                InformationExtraInfoBean extraInfo = result.getExtraInfo();
                	bottomHuaEntry.setNextChapterId(extraInfo.getNextChapterId());
                	bottomHuaEntry.setLastChapterId(extraInfo.getLastChapterId());
                	bottomHuaEntry.setCurrentAlbumId(extraInfo.getCurrentAlbumId());
                	// The total is parsed only when the server sends a non-empty value; a
                	// non-numeric value would make parseInt throw NumberFormatException.
                	if(null != extraInfo.getCountTotal() && !"".equals(extraInfo.getCountTotal())) 
                	{
	        			bottomHuaEntry.setTotalNum(Integer.parseInt(extraInfo.getCountTotal()));
                	}
 
	                final List<YueDuBean> albumList = result.getResults();
	                // Writes the chapter total into every page so the status line can show
	                // page/total for any item.
	                setCountTotal(albumList, bottomHuaEntry.getTotalNum());
	                if (isFirstLoad) {
	                	isFirstLoad = false;
	                	// 初始化“之前操作加载”和“之后操作加载”所需参数
	                	topHuaEntry.setLastChapterId(bottomHuaEntry.getLastChapterId());
	                	topHuaEntry.setNextChapterId(bottomHuaEntry.getNextChapterId());
	                	topHuaEntry.setTotalNum(bottomHuaEntry.getTotalNum());
	                	// On the first response topHuaEntry takes the chapter links and total from
	                	// bottomHuaEntry and is primed with the same page, so earlier pages can be
	                	// fetched later.
	                	topHuaEntry.readyToLoadMore(albumList);
	                	// Finds the page whose id matches the server's current album id; for
	                	// example, a match at index 3 scrolls the list to item 3. The lookup runs
	                	// only on the first response.
	                	if (bottomHuaEntry.getCurrentAlbumId() != null && albumList != null) {
		                	for (int i=0; i< albumList.size(); i++) {
		                		YueDuBean album = albumList.get(i);
		                		if (album != null && bottomHuaEntry.getCurrentAlbumId().equals(album.getId())) {
		                			currentSelectedIndex = i;
		                			break;
		                		}
		                	}
	                	}
	                }
	                
	                // Advances the cursor past this page and returns the footer state to show;
	                // that state is passed on to notifyLoadMoreDataChanged below.
	                FooterLoadStatus loadStatus = bottomHuaEntry.readyToLoadMore(albumList);
	                
	                if(albumList == null || albumList.size() < 1){
	                	showToast("没有更多章节了哦！");  
	                }
	                
	                notifyLoadMoreDataChanged(loadStatus);  
	                
	                if(albumList != null && albumList.size() != 0){
	                	modules.addAll(albumList);  
	                }
	                
	                mAdapter.notifyDataSetChanged();
		            mPullToRefresh.onRefreshComplete();
	                
	                // Only a positive index moves the list, since index 0 is already the list's
	                // starting position.
	                if (currentSelectedIndex > 0) {
	                    ((ListView)mPullToRefresh.getRefreshableView()).setSelection(currentSelectedIndex);
	                    
	                }
	                
	                // The pager is rebuilt from the new modules contents and given a new adapter;
	                // readPosition now holds the previous page count.
	                initViewPager();
	                
	                comicReadPagerAdapter = new FaceViewPagerAdapter(viewPagerList);
	    			viewPager_comicRead.setAdapter(comicReadPagerAdapter);
	    			// Appending keeps old indices, so the old page count is the first new page;
	    			// with 10 pages before and 10 added, the pager goes to item 10.
	    			viewPager_comicRead.setCurrentItem(readPosition);
	            
	    			if (modules.size() > 0) {
	                    // The status line reads from currentSelectedIndex, which only the first
	                    // response sets, so later appends keep showing that page's values.
	                    YueDuBean album = (YueDuBean) modules.get(currentSelectedIndex);
	            		
	            		currentChapter = album.getChapterIndex();					
	    				currentAlbum = album.getPriority();					
	    				totalAlbum = album.getCountTotal();
	            		
	    				Log.i("info", "currentAlbum2" + currentAlbum);                        
	    				tv_status.setText(currentChapter + "话 " + currentAlbum + "/" + totalAlbum + " " + net_status + " " + time_status + " ");  
	            }
           }else{  
                    showToast(result.getError());  
                    notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
                    mAdapter.notifyDataSetChanged();
    	            mPullToRefresh.onRefreshComplete();
	        	}  
	    	} 
       }
       
       @Override  
           public void onFailure(AppException exception) {  
               
               // On a failed request the base class handles the error and the refresh spinner is
               // stopped, while modules and both cursors stay unchanged.
               handlerAppException(exception);                
               mPullToRefresh.onRefreshComplete();                                
           }         
      });  
      request.execute();  
  }
   
 /**
  * Loads pages before the current ones through topHuaEntry and inserts them at the front of
  * modules; its isLoadMore and isAppend flags work as in loadDataFromServerToBottom.
  */
 private void loadDataFromServerToTop(final boolean isLoadMore, final boolean isAppend){  
   	Request request = new Request("cartoonChapter/albumList", Request.RequestMethod.GET);  	          	
   	request.put("chapterId", (long)(topHuaEntry.getChapterId()));
   	request.put("orderType", topHuaEntry.getOrderType());
   	request.put("page", isLoadMore ? topHuaEntry.getPageNum(): 1 );
    request.put("size", topHuaEntry.getPageSize());
    request.put("isSize", 1);
   	request.setCallback(new JsonCallback<YueDuRoot>() {
		
		@Override
		@SuppressLint("InlinedApi")
       public void onSuccess(YueDuRoot result){ 
    	   if(!isAppend){  
	        	Toast.makeText(getContext(), "已经是第一章节了哦！", Toast.LENGTH_SHORT).show();
	            notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);  
	            
	            mAdapter.notifyDataSetChanged();
	            //加载完毕
		        mPullToRefresh.onRefreshComplete();   
	         
	        }else{  
	        	if(result.getCode() == 0){  
	                if(!isLoadMore){  
	                    // Pull-down and paging always pass isLoadMore true, so this clear only
	                    // runs for a fresh load.
	                    modules.clear();  
	                    
	                }  
	                
	                InformationExtraInfoBean extraInfo = result.getExtraInfo();
                	topHuaEntry.setNextChapterId(extraInfo.getNextChapterId());
                	topHuaEntry.setLastChapterId(extraInfo.getLastChapterId());
                	if(null != extraInfo.getCountTotal() && !"".equals(extraInfo.getCountTotal())) 
                	{
	        			topHuaEntry.setTotalNum(Integer.parseInt(extraInfo.getCountTotal()));
                	}
 
	                final List<YueDuBean> albumList = result.getResults();
	                setCountTotal(albumList, topHuaEntry.getTotalNum());
	                
	                FooterLoadStatus loadStatus = topHuaEntry.readyToLoadMore(albumList);
	                
	                if(albumList == null || albumList.size() < 1){
	                	showToast("已经是第一章节了哦！");
	                }
	                
	                notifyLoadMoreDataChanged(loadStatus);
	                
	                if(albumList != null && albumList.size() != 0){
	                	// Each page is inserted at index 0, so the received order is reversed: for
	                	// pages A, B, C modules starts with C, B, A.
	                	for (int i=0; i< albumList.size(); i++) {
	                		modules.add(0, albumList.get(i));  
	                	}
		                
		                mAdapter.notifyDataSetChanged();
			            //加载完毕
				        mPullToRefresh.onRefreshComplete();   
				        //拿到刷新之前所要去的条目的位置
				        final int currentVisablePostion = albumList.size();
				        //跳转到所要去的条目
				        ((ListView)mPullToRefresh.getRefreshableView()).setSelectionFromTop(currentVisablePostion, 40);
				        
	                }
	                else{
	                	mAdapter.notifyDataSetChanged();
			            //加载完毕
				        mPullToRefresh.onRefreshComplete();   
				         
	                }
	                
	                initViewPager();
	                
	                comicReadPagerAdapter = new FaceViewPagerAdapter(viewPagerList);
	    			viewPager_comicRead.setAdapter(comicReadPagerAdapter);
	    			// Prepending shifts old pages up by the number added; with 10 pages before and
	    			// 5 added this is 15 - 10 - 1 = 4, the last inserted page, just before the
	    			// page that was first.
	    			viewPager_comicRead.setCurrentItem(modules.size() - readPosition - 1);
	            }else{  
	                showToast(result.getError());  
	                notifyLoadMoreDataChanged(FooterLoadStatus.loadERROR);
	                mAdapter.notifyDataSetChanged();
	    	        mPullToRefresh.onRefreshComplete(); 
	            }  
	       }
	    }
       
     @Override  
     public void onFailure(AppException exception) {  
           handlerAppException(exception);  
           //加载完毕
	        mPullToRefresh.onRefreshComplete();                             
       }         
  });  
  request.execute();  
}
 
 private void initViewPager() {
	 
	    Log.i("111", "modules.size() = " + modules.size());
		// Saves the old page count before clearing; the load callbacks use it to work out which
		// page to show after the rebuild.
		readPosition = viewPagerList.size();
		
		viewPagerList.clear();
		
		// Inflates every page again on each call, so the work grows with the number of loaded
		// pages.
		for (int i=0; i< modules.size(); i++) {
			final View view_item = LayoutInflater.from(this).inflate(R.layout.viewpager_comicread, null);
			final ComicImageView mComicImageView = (ComicImageView) view_item.findViewById(R.id.mComicImageView);
			// Window size is the starting size; onLoadingComplete replaces it with the page's
			// stored width and height.
			mComicImageView.setImageWidth(windowWidth);
			mComicImageView.setImageHeight(windowHeight);
			// Overwritten on each pass, so after the loop it refers to the last page's scroll
			// view.
			scrollView_comicRead = (ScrollView) view_item.findViewById(R.id.scrollView_comicRead);
				
			final YueDuBean bean = (YueDuBean) modules.get(i);
			
			// 加载图片
			imageLoader.displayImage(bean.getImages(), mComicImageView, options, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
					// A failed download shows a fixed fallback drawable on that page.
					mComicImageView.setImageResource(R.drawable.wangluobuhao);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					final ComicImageView comicImageView = (ComicImageView) view;
					// Blank or missing sizes keep the window size; Integer.valueOf throws
					// NumberFormatException for values that are not numbers.
					if(bean.getImgWidth() != null && !"".equals(bean.getImgWidth().trim())){
						comicImageView.setImageWidth(Integer.valueOf(bean.getImgWidth()));
					}
					if(bean.getImgHeight() != null && !"".equals(bean.getImgHeight().trim())){
						comicImageView.setImageHeight(Integer.valueOf(bean.getImgHeight()));
					}
				}
				
			});	
			viewPagerList.add(view_item);
		}
		
		 Log.i("111", "viewPagerList = " + viewPagerList.size());
	}
		
	@Override
	public boolean isShouldLoadMore() {
		// Always true, so the base list always offers loading more at the bottom.
		return true;
	}
	
	@Override
	public void loadMoreData() {
		super.loadMoreData();
		// The bottom cursor decides whether another page exists; if none does, only a notice is
		// shown.
		if(bottomHuaEntry.isLoadMore()){
			loadDataFromServerToBottom(true, true);
		}else{
			Toast.makeText(this, "没有更多章节了哦！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override  
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView) {  
		super.onPullDownToRefresh(refreshView);
        
        // A null chapter id means the cursor has nowhere to load from, so the pull does nothing.
        if(topHuaEntry != null && topHuaEntry.getChapterId() != null){
                
        	// When topHuaEntry has no more pages the request still runs with isAppend false, which
        	// only shows the first-chapter notice and stops the spinner.
        	if(topHuaEntry.isLoadMore()){
            	loadDataFromServerToTop(true, true);
            }else{
            	loadDataFromServerToTop(true, false);
            }
        }
    }
      
    @Override  
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView) {  
        super.onPullUpToRefresh(refreshView);
        
        // Same rule as pull-down, but for the pages after the current ones.
        if(bottomHuaEntry != null && bottomHuaEntry.getChapterId() != null){
                                       
        	if(bottomHuaEntry.isLoadMore()){
        		loadDataFromServerToBottom(true, true);
            }else{
            	loadDataFromServerToBottom(true, false);
            }
        }
    }
    
    @Override  
       public void onItemClick(AdapterView<?> parent, View view, int position, long id) {    
    	// Stored so a later switch to horizontal mode opens the pager on this item.
    	listViewPosition = position;
    	YueDuBean bean = (YueDuBean) parent.getAdapter().getItem(position);
    	
    	//实例化SelectPicPopupWindow  
        menuWindow = new SelectPicPopupWindow(ComicReadActivity.this, tanChuCengOnClick, bean, position, State, pageType, directionType, viewPager_comicRead );
      //显示窗口  
        menuWindow.showAtLocation(ComicReadActivity.this.findViewById(R.id.main), 
               Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置 
        
        // Label of the scroll-mode item; directionToH and directionToV change its text, so this
        // menu must be opened before either runs.
        yidong_text = menuWindow.getYidong_text();
    }
	
	/**  
     * 为弹出窗口实现监听类  
     */    
    public View.OnClickListener tanChuCengOnClick = new View.OnClickListener(){   

        @Override  
        public void onClick(View v) {  
        	
        	pageWay_text = menuWindow.getPageWay_text();
            switch (v.getId()) {  
              //按下帮助弹出层 
              case R.id.bangzhu:  
            	
            	  // Shows help and closes the menu, then posts a message that closes help after
            	  // 3000 ms unless a tap closes it first.
            	  dialog.show();
            	  menuWindow.dismiss();

            	  handler_dialogHelp.sendEmptyMessageDelayed(DIALOG_HELP_DISMISS, 3000);
            	  
            	  break;
              
              //移动方式 
              case R.id.lay_yidong:  
            	  // The scroll mode only changes in portrait; in landscape the tap is ignored.
            	  if (orientationType) {
            		  if (directionType) {
            			  directionToH();
            		  } else if(!directionType) {
            			  directionToV();
            		  }
            	  }
            	  
            	  break;
              
              //翻页方式 
              case R.id.lay_PageWay:  
            	  
            	  // Page-turn direction only applies in horizontal mode; in vertical mode a notice
            	  // explains this and the setting is unchanged.
            	  if (!directionType) {
            		  if (pageType) {
            			  pageWay_text.setText("右手翻页");
                		  pageType = false;
                		  menuWindow.dismiss();
                	  } else if (!pageType) {
                		  pageWay_text.setText("左手翻页");
                		  pageType = true;
                		  menuWindow.dismiss();
                	  }
            	  } else {
            		  Toast.makeText(ComicReadActivity.this, "此模式只能在竖屏、\n横向移动时进行切换！", Toast.LENGTH_SHORT).show();
            	  }
            	  
            	  break;  
              default:  
                  break;  
            }  
              
              
        }       
            
    };
    
    /**
     * Switches to horizontal paging: shows the pager, hides the list and opens the page for the
     * last tapped item.
     */
    private void directionToH() {
    	viewPager_comicRead.setVisibility(View.VISIBLE);
  	    mPullToRefresh.setVisibility(View.GONE);
  	    yidong_text.setText("纵向移动");
  	    directionType = false;
  	    // Pager index is list position minus one; a tap on list position 5 opens pager item 4.
  	    // directionToV adds the one back.
  	    viewPager_comicRead.setCurrentItem(listViewPosition - 1);
      	menuWindow.dismiss();
    }

    /**
     * Switches back to the vertical list at the page the pager was showing, and hides the tap
     * button bar along with the pager.
     */
    private void directionToV() {
    	viewPager_comicRead.setVisibility(View.GONE);
    	llayout_click.setVisibility(View.GONE);
    	mPullToRefresh.setVisibility(View.VISIBLE);
    	yidong_text.setText("横向移动");
    	directionType = true;
		// Reverse of directionToH's offset: pager item 4 selects list position 5.
		mPullToRefresh.getRefreshableView().setSelection(viewPager_comicRead.getCurrentItem() + 1);
		menuWindow.dismiss();
    }
	
		@Override
		public View getAdapterViewAtPosition(final int position, View convertView, ViewGroup adapter) {
			
			final ViewHolder holder;
			
			// Recycled rows reuse their holder; both branches size the image to the loading
			// placeholder so an old image's size does not carry over.
			if(convertView == null){
				holder = new ViewHolder();
				
				convertView = LayoutInflater.from(this).inflate(R.layout.layout_pic_item, null);
				holder.mItemImg = (ScaleImageView) convertView.findViewById(R.id.mItemImg);
				holder.mItemLabel = (TextView) convertView.findViewById(R.id.mItemLabel);
				
				// The placeholder is decoded on every call, only to read its width and height.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jiazaitu);
				
				holder.mItemImg.setImageWidth(bitmap.getWidth());
				holder.mItemImg.setImageHeight(bitmap.getHeight());

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
				
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jiazaitu);

				holder.mItemImg.setImageWidth(bitmap.getWidth());
				holder.mItemImg.setImageHeight(bitmap.getHeight());
				convertView.setTag(holder);
			}
			
			final YueDuBean bean = (YueDuBean) modules.get(position);

			// The page id is stored as the image view's tag.
			holder.mItemImg.setTag(bean.getId());	
			holder.mItemLabel.setText(bean.getModifyTime());

			// 加载图片
			imageLoader.displayImage(bean.getImages(), holder.mItemImg, options, new SimpleImageLoadingListener(){

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
					super.onLoadingFailed(imageUri, view, failReason);
				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap loadedImage) {
					super.onLoadingComplete(imageUri, view, loadedImage);
					final ScaleImageView mItemImg = (ScaleImageView) view;
					// Once the image has loaded, the row takes the page's stored width and height
					// when they are non-blank; other values keep the placeholder size.
					if(bean.getImgWidth() != null && !"".equals(bean.getImgWidth().trim())){
						mItemImg.setImageWidth(Integer.valueOf(bean.getImgWidth()));
					}
					if(bean.getImgHeight() != null && !"".equals(bean.getImgHeight().trim())){
						mItemImg.setImageHeight(Integer.valueOf(bean.getImgHeight()));
					}
				}
				
			});	
			
			return convertView;
		}
	
	/**
	 * Caches a row's image and label views so recycled rows skip findViewById.
	 */
	class ViewHolder{
		public ScaleImageView mItemImg;
		public TextView mItemLabel;
	}
	
	@Override  
    public boolean dispatchTouchEvent(MotionEvent ev) {    
        
		// Tap detection only runs in horizontal mode; every event is still passed on to the normal
		// dispatch below.
		if (!directionType) {
			switch (ev.getAction()) {
            
	            case MotionEvent.ACTION_DOWN:  
	            	downX = (int)ev.getX();
	            	downY = (int)ev.getY();
	            	pointerCount = ev.getPointerCount();
	            	
	                break;  
	                  
	            case MotionEvent.ACTION_UP:
	            	
	            	// Moving at least 100 pixels on either axis, or two pointers at touch-down,
	            	// counts as a swipe and hides the prev/menu/next bar; a shorter single-finger
	            	// touch shows it.
	            	if (Math.abs((ev.getX() - downX)) >= 100 
	            		|| Math.abs((ev.getY() - downY)) >= 100
	            		|| pointerCount == 2) {
	            		llayout_click.setVisibility(View.GONE);
	            	} else {
	            		llayout_click.setVisibility(View.VISIBLE);
	            	}
	            	
	            	break;
	                  
	            }  
		}
		 
        
         return super.dispatchTouchEvent(ev);    
    }  
    
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    
		boolean handled = false;
		
		// Only the first back press is handled; repeats from holding the key go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			
			// Reads the page from the list's first visible position, clamped as elsewhere, and
			// posts it as read history before leaving.
			if (modules.size() > 0) {
	            int currentVisablePostion = mPullToRefresh.getRefreshableView().getFirstVisiblePosition();
	            if (currentVisablePostion >= modules.size()) {
	                currentVisablePostion = modules.size() - 1;
	            }
	            
	            final YueDuBean album = (YueDuBean) modules.get(currentVisablePostion);
	            saveUserCurrentReadHistory(album);
            }
			
			// When opened with State 1, the comic's detail screen is started with the cartoon id
			// before this screen finishes.
			if(State == 1)
			{
				Bundle myBundle = new Bundle();
				myBundle.putInt("ID", (int) bottomHuaEntry.getCartoonId());
				Intent intent = new Intent(this,ManhuaDetailed.class);
				intent.putExtras(myBundle);
				this.startActivity(intent);
				overridePendingTransition(R.anim.in_from_left,
	           			R.anim.out_from_right);
			}
			
			finish();
			
			handled = true;
		} else {
			// 事件未被消费，继续向父类传播
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	/**
	 * Main-thread handler that runs the clock loop.
	 */
	private final Handler mHandler = new Handler();    
   //定义一个Runnable对象  
   private final Runnable mTimeRefresher = new Runnable() {  
                  
           @Override  
           public void run() {  
              // The time is taken in the fixed GMT+8 zone, not the device's zone.
              Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
	    		Date date = new Date();
	    		calendar.setTime(date);
	    		
              // Two-digit hour and minute, so 9 hours and 5 minutes shows as "09:05"; the status
              // line is rewritten with it before the next run is posted REFRESH_DELAY later.
              time_status = String.format(DATE_FORMAT,   
                    calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
              
              Log.i("info", "currentAlbum7" + currentAlbum);                        
				tv_status.setText(currentChapter + "话 " + currentAlbum + "/" + totalAlbum + " " + net_status + " " + time_status + " ");  
              
              //发送等待  
              mHandler.postDelayed(this, REFRESH_DELAY);  
           }  
       };    
   
   private static final String DATE_FORMAT = "%02d:%02d";  
   /**
    * One minute in milliseconds: 1 × 60 × 1000 = 60000.
    */
   private static final int REFRESH_DELAY = 1 * 60 * 1000; 
   
   /**
    * Listens for system dialogs closing, which carries a "reason" extra, to catch the home key.
    */
   private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {     
       String SYSTEM_REASON = "reason";  
       String SYSTEM_HOME_KEY = "homekey";  
       String SYSTEM_HOME_KEY_LONG = "recentapps";  
      
       @Override  
       public void onReceive(Context context, Intent intent) {     
           String action = intent.getAction();     
           if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {     
               String reason = intent.getStringExtra(SYSTEM_REASON);     
               
               // Pressing home saves the first visible list page as read history; long-pressing
               // home ("recentapps") does nothing.
               if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {     
                  //表示按了 home 键  
                   if (modules.size() > 0) {
            	   int currentVisablePostion = ((ListView) mPullToRefresh.getRefreshableView()).getFirstVisiblePosition();
                   
                   if (currentVisablePostion >= modules.size()) {
                       currentVisablePostion = modules.size() - 1;
                   }
                   
                   final YueDuBean album = (YueDuBean) modules.get(currentVisablePostion);
                   saveUserCurrentReadHistory(album);
                   }
               
               }else if(TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)){  
                  //表示长按 home 键  
               }     
           }     
       }     
   };  
   
   /**
    * Posts the page's chapter id and album id as read history; nothing is done with a successful
    * reply, and a failure goes to the base class error handling.
    */
   public void saveUserCurrentReadHistory(final YueDuBean album){
       
       Request request = new Request("cartoonReadHistory/add", Request.RequestMethod.POST);
       request.put("chapterId", (long)(album.getChapterId()));
       request.put("albumId", (long)(album.getId()));
       request.setCallback(new HaoXinCallBack<ReadHistoryBean>() {
           @Override
           public void onSuccess(ReadHistoryBean result) {
               
        	   result.getStatus();
           }  
           
           @Override  
           public void onFailure(AppException exception) {                                                      
               
               handlerAppException(exception);

           }         
       });  
       request.execute();  
    
   }
   
   /**
    * Writes the same total into every non-null page of a response; a null or empty list is
    * skipped.
    */
   private void setCountTotal(List<YueDuBean> albumList, int countTotal) {
	   if(albumList == null || albumList.isEmpty()) return;
	   for (YueDuBean album : albumList) {
		   if(album != null){
			   album.setCountTotal(countTotal);
		   }
	   }
   }
   
   @Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
	    case R.id.btn_previous:
	    	
	    	// With left-hand turning, previous means a lower index; with right-hand it means a
	    	// higher one. The move happens only inside 0 to page count − 1.
	    	if (pageType) {
	    		previousIndex = viewPager_comicRead.getCurrentItem() - 1;
		    	if (previousIndex >= 0) {
					viewPager_comicRead.setCurrentItem(previousIndex);
				}
	    	} else if(!pageType) {
	    		nextIndex = viewPager_comicRead.getCurrentItem() + 1;
	    		if (nextIndex < viewPagerList.size()) {
					viewPager_comicRead.setCurrentItem(nextIndex);
				}
	    	}
	    	
	        // After the move, both edge checks run on the new item, so reaching the first or last
	        // page starts a load.
	        previousPage(viewPager_comicRead.getCurrentItem());
			nextPage(viewPager_comicRead.getCurrentItem());
	    	
	    	break;  
	    	
	    case R.id.btn_next:
	    
	    	if (pageType) {
	    		nextIndex = viewPager_comicRead.getCurrentItem() + 1;
	    		if (nextIndex < viewPagerList.size()) {
					viewPager_comicRead.setCurrentItem(nextIndex);
				}
	    	} else if(!pageType) {
	    		previousIndex = viewPager_comicRead.getCurrentItem() - 1;
		    	if (previousIndex >= 0) {
					viewPager_comicRead.setCurrentItem(previousIndex);
				}
	    	}
	    	
	    	// Same edge checks as for previous, run after the move.
	    	nextPage(viewPager_comicRead.getCurrentItem());
	    	previousPage(viewPager_comicRead.getCurrentItem());
	        
	    	break;  
	    	
    	case R.id.btn_memu:  
    		 
    		 // Opens the menu for the page the pager is showing; this reads modules at the pager's
    		 // current index.
    		 YueDuBean yueDuBean = (YueDuBean) modules.get(viewPager_comicRead.getCurrentItem());
    		//实例化SelectPicPopupWindow  
             menuWindow = new SelectPicPopupWindow(ComicReadActivity.this, tanChuCengOnClick, yueDuBean, viewPager_comicRead.getCurrentItem(), State, pageType, directionType, viewPager_comicRead );
             //显示窗口  
             menuWindow.showAtLocation(ComicReadActivity.this.findViewById(R.id.main), 
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置 
            
    		 break;  
    		

   	    // All three labels in the help dialog just close it.
   	    case R.id.tv_previous:
	    	if(dialog != null)
	    	{
	    		dialog.dismiss();
	    	}
	    	break;  
	    	
	    case R.id.tv_menu:
	    	if(dialog != null)
	    	{
	    		dialog.dismiss();
	    	}
	        break;
	        
	    case R.id.tv_next:
	    	if(dialog != null)
	    	{
	    		dialog.dismiss();
	    	}
	    	break;  
	}	
}
	
	/**    
     * 上一话阅读   
     */    
   private void previousRead(int previousIndex){
	   if (previousIndex < 0) {
			if(topHuaEntry != null && topHuaEntry.getChapterId() != null){
	            
	        	if(topHuaEntry.isLoadMore()){
	            	loadDataFromServerToTop(true, true);
	            }else{
	            	loadDataFromServerToTop(true, false);
	            }
	        } 
		}
   }
   
  /**    
    * 下一话阅读   
    */    
  private void nextRead(int nextIndex){
	  if (nextIndex >= viewPagerList.size()) {
			if(bottomHuaEntry != null && bottomHuaEntry.getChapterId() != null){
                
	        	if(bottomHuaEntry.isLoadMore()){
	        		loadDataFromServerToBottom(true, true);
	            }else{
	            	loadDataFromServerToBottom(true, false);
	            }
	        } 
		}
  }
  
  /**    
   * 上一页阅读   
   */    
  private void previousPage(int previousPosition){
	  // Left-hand turning: at index 0 the previous direction is earlier pages, so topHuaEntry
	  // loads them.
	  if (pageType) {
		if (previousPosition - 1 < 0) {
			if(topHuaEntry != null && topHuaEntry.getChapterId() != null){
            
        	if(topHuaEntry.isLoadMore()){
            	loadDataFromServerToTop(true, true);
            }else{
            	loadDataFromServerToTop(true, false);
            }
        } 
		}
	} else if (!pageType) {
		// Right-hand turning: previous means a higher index, so at the last page bottomHuaEntry
		// loads more.
		if (previousPosition + 1 >= viewPagerList.size()) {
			if(bottomHuaEntry != null && bottomHuaEntry.getChapterId() != null){
                
	        	if(bottomHuaEntry.isLoadMore()){
	        		loadDataFromServerToBottom(true, true);
	            }else{
	            	loadDataFromServerToBottom(true, false);
	            }
	        } 
		} 
	}
  }
  
 /**    
  * 下一页阅读   
  */    
 private void nextPage(int nextPosition){
	 // Mirror of previousPage: called with it on the same index, the pair loads earlier pages at
	 // index 0 and later pages at the last index for either turning direction; at index 0 with 10
	 // pages only the top load runs.
	 if (pageType) {
		if (nextPosition + 1 >= viewPagerList.size()) {
			if(bottomHuaEntry != null && bottomHuaEntry.getChapterId() != null){
                
	        	if(bottomHuaEntry.isLoadMore()){
	        		loadDataFromServerToBottom(true, true);
	            }else{
	            	loadDataFromServerToBottom(true, false);
	            }
	        } 
		}
	} else if(!pageType) {
		// Right-hand turning: at index 0 the next direction is earlier pages, so the top cursor
		// loads.
		if (nextPosition - 1 < 0) {
			if(topHuaEntry != null && topHuaEntry.getChapterId() != null){
            
        	if(topHuaEntry.isLoadMore()){
            	loadDataFromServerToTop(true, true);
            }else{
            	loadDataFromServerToTop(true, false);
            }
        } 
		} 
	}
 }
   
	@Override
	public void onPageScrollStateChanged(int state) {
		// Stored for onPageScrolled, which only acts while the pager is settling.
		scrollState = state;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
		if(positionOffsetPixels != 0){
			if (scrollState == ViewPager.SCROLL_STATE_SETTLING) {
				
				if (preSelectedPage == position) {
					//左滑
					moveType = true;
				} else {
					//右滑
					moveType = false;
				}
			} 
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Every new page, whether swiped or set in code, runs both edge checks so pages are
		// fetched when the reader reaches either end.
		preSelectedPage = position;
		previousPage(position);
		nextPage(position);
	}

	
	private BroadcastReceiver batteryChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
                // A missing scale defaults to 100, so the level is then taken as a percent
                // already.
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                // Integer percent: level 45 on scale 50 gives 45 × 100 / 50 = 90.
                int power = level * 100 / scale; 
                battery.setPower(power);
            }
        };
    };
    
	
	//网络
    /*----------------------------------------------------------------  
     接收广播，在网络连接状态变化时候执行更新操作  
     -------------------------------------------------------------------*/  
    BroadcastReceiver mReceiver = new BroadcastReceiver(){  
    @Override  
    public void onReceive(Context context, Intent intent) {  
        //接收网络变化的广播  
        //更新网络状态判断  
        ConnectivityManager connectivityManager = (ConnectivityManager) context  
                  .getSystemService(Context.CONNECTIVITY_SERVICE);  
          //3G 联网状态  
          connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);  
          //wifi 联网状态  
          NetworkInfo wifiNetInfoActivity = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  
          
          // Only changes after the first broadcast are acted on; the first one just clears the
          // flag.
          if(!isFirstLoadNotByWifi){
        	  // If Wi-Fi is still connected only the status line is refreshed, using the previous
        	  // net_status.
        	  if (wifiNetInfoActivity.isConnected()) {
        		  Log.i("info", "currentAlbum4" + currentAlbum);
        		  tv_status.setText(currentChapter + "话 " + currentAlbum + "/" + totalAlbum + " " + net_status + " " + time_status + " ");
              } else {
              	// Without Wi-Fi a dialog is shown whose back action closes this screen.
              	final DownloadDialog dialog2 = new DownloadDialog(ComicReadActivity.this, new 
            	  DownloadDialog.OnCustomDialogListener() {
	              	@Override
					public void back() {
	              		finish();
					}
  		
  		}, R.style.TOLoginDialogStyle,4);
  		dialog2.getWindow().setBackgroundDrawableResource(R.color.transparent);   
        // Touching outside does not close the dialog, so the reader must use its own controls.
        dialog2.setCanceledOnTouchOutside(false);
  		dialog2.show();
  		Log.i("info", "currentAlbum3" + currentAlbum);
            	tv_status.setText(currentChapter + "话 " + currentAlbum + "/" + totalAlbum + " " + net_status + " " + time_status + " ");  
              }
          }else{
        	  isFirstLoadNotByWifi = false;
          }
        	  // Runs for every broadcast, including the first: any state without Wi-Fi, even no
        	  // connection at all, is shown as "Mobile".
        	  if (!wifiNetInfoActivity.isConnected()) {
        		  //显示流量使用情况  
            	  net_status = "Mobile";
            	  Log.i("info", "currentAlbum5" + currentAlbum);
            	  tv_status.setText(currentChapter + "话 " + currentAlbum + "/" + totalAlbum + " " + net_status + " " + time_status + " ");  
              } else {
            	  net_status = "Wifi";
            	  Log.i("info", "currentAlbum6" + currentAlbum);
            	  tv_status.setText(currentChapter + "话 " + currentAlbum + "/" + totalAlbum + " " + net_status + " " + time_status + " ");  
              }

        
        } 
     };

     @Override
     public void onConfigurationChanged(Configuration newConfig) {
         super.onConfigurationChanged(newConfig);
         
         // Any configuration change returns to the vertical list before recording the new
         // orientation; directionToV uses the menu's views, so it relies on the menu having been
         // opened.
         directionToV();
         
         // Portrait allows switching the scroll mode and landscape blocks it; other orientation
         // values leave the flag unchanged.
         if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
             orientationType = true;
         }else if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
             orientationType = false;
         }

     }
   

}
