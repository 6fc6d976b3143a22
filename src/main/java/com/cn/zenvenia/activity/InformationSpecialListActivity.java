/*
 * Shows a list of special topics, putting the first three in a vertical list inside a header and
 * the rest in a two-column grid that grows with each page loaded. initializeView builds the grid
 * and its adapter, and initializeData then calls setHeader to add the header list before
 * getSpecial fetches page 1. getSpecial's callback fills both lists, which are shared with their
 * adapters, and only the grid receives later pages. pageNUm is shared between the loading listener
 * and the callback: it is raised before a load-more request and lowered again when that page comes
 * back empty or fails. Tapping an item in either list opens InformationSubjectActivity for that
 * special.
 */
package com.cn.zenvenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.lib.activity.BaseTitleActivity;
import com.android.volley.VolleyError;
import com.cn.jalvovia.volley.RootListBean;
import com.cn.jalvovia.volley.VolleyCallback;
import com.android.volley.zenvenia.VolleyRequest;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.BaseRecycleAdapter;
import com.cn.zenvenia.adapter.InformationSpecialAdapter;
import com.cn.zenvenia.adapter.InformationSpecialHeaderAdapter;
import com.cn.zenvenia.bean.InformationSpecialBean;
import com.cn.zenvenia.log.LogManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.umeng.socialize.utils.Log;

import it.gmariotti.recyclerview.adapter.ScaleInAnimatorAdapter;

import java.util.ArrayList;
import java.util.List;

public class InformationSpecialListActivity extends BaseTitleActivity
{
	private ImageView back;
	
    private XRecyclerView special_recycleView;
    private InformationSpecialAdapter informationSpecialAdapter;
    private ScaleInAnimatorAdapter<InformationSpecialAdapter.MyViewHolder> scaleInAnimatorAdapter;
    /**
     * This same list instance is handed to the grid adapter, so the callback changes it in place
     * and then notifies the wrapping animator adapter; replacing the reference would detach it
     * from the grid.
     */
    private List<Object> specialList = null;
    
    private RecyclerView top_recycleView; 
    private InformationSpecialHeaderAdapter informationSpecialHeaderAdapter;
    private ScaleInAnimatorAdapter<InformationSpecialHeaderAdapter.MyViewHolder> scaleInAnimatorAdapter2;
    /**
     * Shared with the header adapter in the same way; it is created in setHeader, so it stays null
     * until setHeader has run.
     */
    private List<Object> headerList = null;

    /**
     * One-based number of the last page requested for the grid; refresh sets it to 1, and
     * load-more raises it before sending the request.
     */
    private int pageNUm = 1;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registration here is paired with the unregister call in onDestroy.
        LogManager.registerActivity(this);
    }

    protected void onDestroy()
    {
        super.onDestroy();
        LogManager.unregisterActivity(this);
    }

    public void setContentView()
    {
        setContentView(R.layout.information_label_list);
    }

    public void initializeView()
    {
        super.initializeView();
        this.setTitle("全部专题");
        back = (ImageView) findViewById(R.id.back);
        special_recycleView = (XRecyclerView)findViewById(R.id.label_recycleView);
        special_recycleView.setRefreshProgressStyle(22);
        // With pull refresh off, a pull gesture does not fire onRefresh, so the first page comes
        // from initializeData.
        special_recycleView.setPullRefreshEnabled(false);
        special_recycleView.setLoadingMoreProgressStyle(7);
        specialList = new ArrayList<Object>();
        special_recycleView.setLayoutManager(new GridLayoutManager(this, 2));
        informationSpecialAdapter = new InformationSpecialAdapter(this, specialList);
        // The grid holds this wrapper, so all change notifications go through
        // scaleInAnimatorAdapter rather than the inner adapter.
        scaleInAnimatorAdapter = new ScaleInAnimatorAdapter(informationSpecialAdapter,special_recycleView);
        scaleInAnimatorAdapter.getViewAnimator().setAnimationDelayMillis(0);
        scaleInAnimatorAdapter.getViewAnimator().setAnimationDurationMillis(500);
        special_recycleView.setAdapter(scaleInAnimatorAdapter);
        informationSpecialAdapter.setOnItemClickLitener(new BaseRecycleAdapter.OnItemClickLitener()
		{
			@Override
			public void onItemClick(View view, int position)
			{
				// position includes the two header rows of the XRecyclerView
				InformationSpecialBean informationSpecialBean = (InformationSpecialBean)specialList.get(position-2);
				// The extras keys id, thumbnail and title are the ones InformationSubjectActivity
				// reads in its initializeView; the id is turned into a String by concatenation.
				Intent intent = new Intent(InformationSpecialListActivity.this,InformationSubjectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", informationSpecialBean.getId() + "");
				bundle.putString("thumbnail", informationSpecialBean.getThumbnail());
				bundle.putString("title", informationSpecialBean.getName());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
        special_recycleView.setLoadingListener(new XRecyclerView.LoadingListener()
        {
            public void onRefresh()
            {
                Log.i("setLoadingListener", "onRefresh");
                pageNUm = 1;
                getSpecial(false);
            }

            public void onLoadMore()
            {
                Log.i("setLoadingListener", "onLoadMore");
                // If that page comes back empty or the request fails, the callback lowers the
                // number again, so the next scroll asks for the same page.
                pageNUm = pageNUm + 1;
                getSpecial(true);
            }
        });
        back.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                finish();
            }
        });
    }

    public void initializeData()
    {
        super.initializeData();
        setTitle("全部专题");
        // setHeader must run before getSpecial, because the success callback clears headerList and
        // would fail if it were still null.
        setHeader();
        getSpecial(false);
    }
    
    public void setHeader()
    {
        // Passing the content view as parent lets the header's layout parameters resolve, while
        // attachToRoot false leaves adding it to addHeaderView.
        View header = LayoutInflater.from(this).inflate(R.layout.information_special_list_header, (ViewGroup)findViewById(android.R.id.content), false);
        special_recycleView.addHeaderView(header);
        top_recycleView = (RecyclerView)header.findViewById(R.id.top_recycleView);
        headerList = new ArrayList<Object>();
        top_recycleView.setLayoutManager(new LinearLayoutManager(this));
        informationSpecialHeaderAdapter = new InformationSpecialHeaderAdapter(this, headerList);
        scaleInAnimatorAdapter2 = new ScaleInAnimatorAdapter(informationSpecialHeaderAdapter,top_recycleView);
        scaleInAnimatorAdapter2.getViewAnimator().setAnimationDelayMillis(0);
        scaleInAnimatorAdapter2.getViewAnimator().setAnimationDurationMillis(500);
        top_recycleView.setAdapter(scaleInAnimatorAdapter2);
        informationSpecialHeaderAdapter.setOnItemClickLitener(new BaseRecycleAdapter.OnItemClickLitener()
		{
			@Override
			public void onItemClick(View view, int position)
			{
				// The header list is a plain RecyclerView with no header rows of its own, so its
				// positions index headerList directly with no offset.
				InformationSpecialBean informationSpecialBean = (InformationSpecialBean)headerList.get(position);
				Intent intent = new Intent(InformationSpecialListActivity.this,InformationSubjectActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", informationSpecialBean.getId() + "");
				bundle.putString("thumbnail", informationSpecialBean.getThumbnail());
				bundle.putString("title", informationSpecialBean.getName());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
    }

    private void getSpecial(final boolean isLoadMore)
    {
    	// Only the first load or a refresh shows the blocking progress; the callback closes it on
    	// the same condition, while load-more relies on the list's own footer.
    	if (! isLoadMore) {
			showProgress("");
		}
		VolleyRequest<RootListBean<InformationSpecialBean>> volleyRequest = new VolleyRequest<>();
		volleyRequest.put("r", "special/moreList");
		volleyRequest.put("page", pageNUm);
		// A page size of 11 fills the first screen with 3 header items and 8 grid items.
		volleyRequest.put("size", 11);
		volleyRequest.requestGet(this, InformationSpecialBean.class, new VolleyCallback<RootListBean<InformationSpecialBean>>(this)
		{
			@Override
			public void onSuccess(RootListBean<InformationSpecialBean> response)
			{
    			List<InformationSpecialBean> lists = response.getResults();
				if (isLoadMore)
				{
					if (lists != null && lists.size() > 0)
					{
						specialList.addAll(lists);
						// The inserted range starts at the old size, for example 8 existing items
						// plus 11 new ones notify a range starting at 8 with a count of 11.
						scaleInAnimatorAdapter.notifyItemRangeInserted(specialList.size() - lists.size(), lists.size());
					}
					else
					{
						// An empty page means the end was reached, so the page number is lowered
						// back to the last page that had data.
						pageNUm = pageNUm - 1;
						Toast.makeText(InformationSpecialListActivity.this, "亲，没有更多数据了哦", Toast.LENGTH_SHORT).show();
					}
					special_recycleView.loadMoreComplete();
				}
				else if(lists!=null&&lists.size()>0)
				{
					// Both lists are replaced only when the response has items; an empty or null
					// first page leaves what is shown unchanged.
					specialList.clear();
					headerList.clear();
					// the first three specials go to the header list
					headerList.addAll(lists.subList(0, Math.min(3, lists.size())));
					// The grid takes whatever follows the header items: 11 results give 3 header
					// items and 8 grid items, while 2 results put both in the header and leave the
					// grid empty.
					specialList.addAll(lists.subList(headerList.size(), lists.size()));
					scaleInAnimatorAdapter.notifyDataSetChanged();
                    scaleInAnimatorAdapter2.notifyDataSetChanged();
                    special_recycleView.refreshComplete();
				}
				if (! isLoadMore)
				{
					closeProgress();
				}
			}
	
			@Override
			public void onFailure(VolleyError error)
			{
				if (isLoadMore)
				{
					// Undoes the page step taken by onLoadMore before the request.
					pageNUm = pageNUm - 1;
					special_recycleView.loadMoreComplete();
				}
				else
				{
					special_recycleView.refreshComplete();
				}
				if (! isLoadMore)
				{
					closeProgress();
				}
			}
		}, true);
    }
}
