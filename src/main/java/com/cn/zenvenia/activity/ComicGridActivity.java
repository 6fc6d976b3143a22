/*
 * Shows a paged grid of comics fetched from the server, either for a ranking list or for a
 * category, depending on the "_fromPage" extra. initializeData reads the list id, title and source
 * from the intent, picks the endpoint, empty-list message and log parameters, and then requests
 * page 1. Pull-down reloads page 1 and replaces the grid, while pull-up and loadMoreData request
 * pageNum and append to it. A failed request swaps in a no-network layout whose retry button
 * reloads page 1. A shake listener is rebuilt on every resume and stopped on pause, and refresh,
 * load-more and item clicks are logged.
 */
package com.cn.zenvenia.activity;

import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleTwoWayRefreshGridActivity;
import com.android.lib.view.FooterLoadStatus;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyStringRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.ComicRoot;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.ShakeListener;
import com.cn.zenvenia.widget.NoNetworkLayout;
import com.cn.zenvenia.widget.RoundImageView;
import com.handmark.pulltorefresh.PullToRefreshBase;
import com.cn.zenvenia.utils.RefreshTypeEnum;

import java.util.ArrayList;

/**
 * 
 * 漫画列表/排行榜
 * 
 */
public class ComicGridActivity extends BaseTitleTwoWayRefreshGridActivity implements View.OnClickListener {

    // 当前 页码
    private int pageNum = 1;

    // 是否加载更多
    public boolean isLoadMore = false;

    /**
     * Stays -1 only until initializeData. Bundle.getInt returns 0 when "_id" is absent.
     */
    private int id = -1;

    /**
     * Used both as the requested page size and as the threshold for "no more data": a page shorter
     * than this turns the footer off.
     */
    private final static int _DEFAULT_PAGE_SIZE = 12;

    private static final String _fromBillboard = "_fromBillboard";
    private static final String _fromCategory = "_fromCategory";

    /**
     * Compared case-insensitively with the two constants. If the extra matches neither, the
     * billboard endpoint and generic empty message stay in effect and logBean stays null.
     */
    private String fromPage = _fromBillboard;

    private String title = "xxx榜单";

    private String serverURL = "cartoonBillBoard/getCartoonSetListByBillBoard";

    private String defaultEmptyMsg = "亲，没有更多数据了哦";
    
    private boolean hasNetwork = true;
    
    private LinearLayout networkLayout;//有网络
    private NoNetworkLayout noNetworkLayout;//无网络
    private Button btn_retryRefresh;//重试按钮
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	LogManager.registerActivity(this);
    }

    @Override
    public void setContentView() {
        // The callbacks in loadDataFromServer change the visibility of the layouts looked up here,
        // so these lookups must finish before any request completes.
        setContentView(R.layout.activity_comic_grid);
        
        img_Bback=(ImageView)findViewById(R.id.btn_Bback);
        img_Bback.setOnClickListener(BackClick);
        
        noNetworkLayout = (NoNetworkLayout) findViewById(R.id.noNetworkLayout);
		networkLayout = (LinearLayout) findViewById(R.id.networkLayout);
		
		btn_retryRefresh = noNetworkLayout.getBtn_retryRefresh();
		btn_retryRefresh.setOnClickListener(this);
    }

    @Override
    public void initializeView() {
        super.initializeView();
        mPullToRefresh.setScrollingWhileRefreshingEnabled(true);// 是否在刷新的时允许滚动
        mPullToRefresh.setMode(PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void initializeData() {
        Bundle myBundle = this.getIntent().getExtras();
        // The list id is sent with every request and with the refresh and load-more logs.
        id = myBundle.getInt("_id");
        title = myBundle.getString("_title");
        fromPage = myBundle.getString("_fromPage");

        setTitle(title);

        if (_fromBillboard.equalsIgnoreCase(fromPage)) {
            serverURL = "cartoonBillBoard/getCartoonSetListByBillBoard";
            defaultEmptyMsg = "亲，没有更多漫画进入榜单了哦";
            //日志参数 
            logBean = new LogBean(this, "cbl", "c", "l", 
            		"sf", "p", "l", "", 0);
        } else if (_fromCategory.equalsIgnoreCase(fromPage)) {
            defaultEmptyMsg = "亲，没有更多漫画进入类别了哦";
            serverURL = "cartoonCategory/getCartoonSetListByCategory";
          //日志参数 
            logBean = new LogBean(this, "ccl", "c", "l",
        		"sf",  "p", "l", "", 0);
        }
        // This is a refresh, so the first response clears modules and leaves pageNum at 2 if it
        // returns any items.
        loadDataFromServer(false);
    }
    private LogBean logBean;
	private ShakeListener mShakeListener = null;
	/**
	 * A new listener is built on each resume and replaces the previous one. It gets whichever
	 * logBean initializeData chose.
	 */
	private void initShakeUtils() {
		mShakeListener = new ShakeListener(this, logBean);
		// 振动回调
		mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onShake() {
				mShakeListener.doShake(ComicGridActivity.this);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		initShakeUtils();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the listener created by the matching onResume.
		mShakeListener.stop();
	}
    /**
     * The parameter shadows the isLoadMore field, and the callbacks read the parameter. With false
     * it always asks for page 1; with true it asks for pageNum. For example, the request sends
     * r=endpoint, id, page and size=12.
     */
    private void loadDataFromServer(boolean isLoadMore) {
        VolleyStringRequest<ComicRoot> volleyStringRequest = new VolleyStringRequest<ComicRoot>();
        volleyStringRequest.put("r", serverURL);
        volleyStringRequest.put("id", id);
        volleyStringRequest.put("page", !isLoadMore ? 1 : pageNum);
        volleyStringRequest.put("size", _DEFAULT_PAGE_SIZE);
        volleyStringRequest.requestGet(this, ComicRoot.class, new VolleyCallback<ComicRoot>(this) {
            @Override
            public void onSuccess(ComicRoot response) {
                // On a refresh, old items are dropped and the counter is reset before the new page
                // is appended, so the grid never mixes old and new results.
                if (!isLoadMore) {
                    modules.clear();
                    pageNum = 1;
                }
                
                response.getExtraInfo();
                
                ArrayList<InfoDetailBean> comicList = response.getResults();
                
                // With 7 results the footer shows noMoreData. With exactly 12 it stays loadable,
                // and if the next page then returns 0 items, the empty-message toast appears.
                if(comicList.size()<_DEFAULT_PAGE_SIZE){
                	notifyLoadMoreDataChanged(FooterLoadStatus.noMoreData);
                }
                else{
                	notifyLoadMoreDataChanged(FooterLoadStatus.canLoadding);
                }
                
                if (comicList.size() != 0) {
                    modules.addAll(comicList);
                    // The page counter advances for every non-empty page, so after a refresh it
                    // is 2. For example, after page 2 returns 12 items, pageNum becomes 3.
                    pageNum += 1;
                }
                else{
                	 Toast.makeText(ComicGridActivity.this, defaultEmptyMsg, Toast.LENGTH_SHORT).show();
                }

                refreshType = RefreshTypeEnum.REFRESH_TYPE_UP;

                mAdapter.notifyDataSetChanged();
                mPullToRefresh.onRefreshComplete();
                
                // A success always restores the normal layout. This is the only path that hides
                // the no-network layout again.
                hasNetwork = true;
                noNetworkLayout.setVisibility(View.GONE);
                networkLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(VolleyError error) {
                // The pull indicator is stopped on failure too, so it does not keep spinning. The
                // grid contents are left as they were.
                mPullToRefresh.onRefreshComplete();
                hasNetwork = false;
                showNoNetWorkLayout(hasNetwork, noNetworkLayout, networkLayout);
                Toast.makeText(ComicGridActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels pending Volley requests whose tag equals the current endpoint string.
        MyApplication.getHttpQueues().cancelAll(serverURL);
    }

    @Override
    public boolean isShouldLoadMore() {
        return true;
    }

    @Override
    public void loadMoreData() {
        super.loadMoreData();
        // Unlike onPullUpToRefresh, this does not raise pageNum to 2 first.
        loadDataFromServer(true);
    }

    /* 下拉刷新 */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        super.onPullDownToRefresh(refreshView);
        // The log records source and destination codes for the same list, the action "refresh" and
        // the list id.
        loadDataFromServer(false);

        if (_fromBillboard.equalsIgnoreCase(fromPage)) {
        	LogBean logBean = new LogBean(this,
        			"cbl", "c", "l", 	"cbl", "c", "l", "refresh", id);
			LogManager.log(logBean);
        } else if (_fromCategory.equalsIgnoreCase(fromPage)) {
        	LogBean logBean = new LogBean(this, 
        			"ccl", "c", "l",  "ccl", "c", "l", "refresh", id);
			LogManager.log(logBean);
        }
    }

    /* 上啦加载更多 */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        super.onPullUpToRefresh(refreshView);
        // pageNum is still 1 when no page has loaded yet or when the last refresh returned
        // nothing. In that case the pull-up asks for page 2 instead of repeating page 1.
        if (pageNum <= 1) {
            pageNum = 2;
        }
        loadDataFromServer(true);
        if (_fromBillboard.equalsIgnoreCase(fromPage)) {
        	LogBean logBean = new LogBean(this,
        			"cbl", "c", "l", 
        		"cbl", "c", "l", "more", id);
			LogManager.log(logBean);
        } else if (_fromCategory.equalsIgnoreCase(fromPage)) {
        	LogBean logBean = new LogBean(this, "ccl", "c", "l",
        		"ccl", "c", "l", "more", id);
			LogManager.log(logBean);
        }
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // position indexes modules directly, which matches the order in which pages were
		 // appended.
		 InfoDetailBean bean = (InfoDetailBean) modules.get(position);
		Intent intent = new Intent(this, ComicDetailActivity.class);
		intent.putExtra("cartoonBean", bean);
		// The log below records a move from the list to the detail page, using the comic's id
		// rather than the list id or the id parameter.
		intent.putExtra("cartoonId", bean.getId());
		startActivity(intent);
		if (_fromBillboard.equalsIgnoreCase(fromPage)) {
			LogBean logBean = new LogBean(this,
					"cbl", "c", "l", 
					"cd", "c", "d", "", bean.getId());
			LogManager.log(logBean);
		} else if (_fromCategory.equalsIgnoreCase(fromPage)) {
			LogBean logBean = new LogBean(this,
					"ccl", "c", "l", 
					"cd", "c", "d", "", bean.getId());
			LogManager.log(logBean);
		}
	}
    
    /**
     * Caches the row's child views in the row's tag, so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        public RoundImageView mItemImg;
        public TextView mItemLabel;
        public TextView renewalText;
        public RelativeLayout bdFlagRlay;
        public TextView bdNub;
        public TextView bdNoText;
    }

    @Override
    public View getAdapterViewAtPosition(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated with no parent, so the root's layout parameters come from the grid.
            convertView = LayoutInflater.from(this).inflate(R.layout.activity_comic_grid_item, null);

            holder.mItemImg = (RoundImageView) convertView.findViewById(R.id.mhimg);
            holder.mItemLabel = (TextView) convertView.findViewById(R.id.mhname);
            holder.renewalText = (TextView) convertView.findViewById(R.id.renewalText);
            holder.bdFlagRlay = (RelativeLayout) convertView.findViewById(R.id.bdFlagRlay);
            holder.bdNub = (TextView) convertView.findViewById(R.id.bdNub);
            holder.bdNoText = (TextView) convertView.findViewById(R.id.bdNoText);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The rank badge is set only for ranking lists. For categories, its visibility stays at
        // whatever the layout inflates it with.
        if (_fromBillboard.equalsIgnoreCase(fromPage)) {
            // Only the top three rows show the badge, numbered position + 1 (position 0 shows
            // "1"). Rows from 3 on hide it, because a recycled row may still show it from an
            // earlier position.
            if (position < 3) {
                holder.bdFlagRlay.setVisibility(View.VISIBLE);
                Typeface font = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD);
                holder.bdNoText.setTypeface(font);;
                holder.bdNub.setText((position + 1) + "");
                holder.bdNub.setTypeface(font);
            } else {
                holder.bdFlagRlay.setVisibility(View.GONE);
            }
        }
        InfoDetailBean bean = (InfoDetailBean) modules.get(position);
        // Binding always reads modules.get(position), so the adapter count must stay equal to
        // modules.size().
        imageLoader.displayImage(bean.getImages(), holder.mItemImg);
        holder.mItemLabel.setText(bean.getName());
        holder.renewalText.setText(bean.getUpdateInfo());
        return convertView;
    }

    private ImageView img_Bback;// 返回
    View.OnClickListener BackClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// This listener is attached only to the back image, and the id check makes it finish
			// the activity only for that view.
			if (v.getId() == img_Bback.getId()) {
				finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Only the retry button is attached to this listener. Any other id does nothing.
		switch (v.getId()) {		
			case R.id.btn_retryRefresh://重新刷新列表
				// The layouts are switched back once the retried request succeeds.
				loadDataFromServer(false);
				break;

			default:
				break;
		}
	}
	
	private void showNoNetWorkLayout(boolean hasNetwork,NoNetworkLayout noNetworkLayout, LinearLayout networkLayout) {
		// Only switches to the no-network state. The reverse switch happens in the success
		// callback.
		if(!hasNetwork)
		{
			noNetworkLayout.setVisibility(View.VISIBLE);
	    	networkLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerActivity call in onCreate.
		LogManager.unregisterActivity(this);
	}
}
