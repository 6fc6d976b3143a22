/*
 * Fetches comic categories from the server, shows them in a grid, and opens a comic list for the
 * category the user taps. onCreateView runs initview, initdata and initevent in that order,
 * because the load callback and the click listener both use the grid that initview finds. The load
 * fills a list of maps and sets a new Comic adapter. A tap reads the category id and name from
 * tags on the cell's views and starts ListDetaile.
 */
package com.cn.zenvenia.comic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.lib.fragment.BaseImageloaderSupportFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.Comic;
import com.cn.zenvenia.comic.strips.ComicRoot;
import com.cn.zenvenia.comic.strips.InforstripsBean;
import com.cn.zenvenia.list.ListDetaile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Home_4 extends BaseImageloaderSupportFragment{
	
	private Comic comic;
	private View view;
	private GridView grid;
	/**
	 * This class never assigns it, so it stays 0; ListDetaile reads an _id of 0 as a category
	 * request.
	 */
	private int BDID;//榜单id

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_4, null);
		initview();
		initdata();
		initevent();
		return view;
	}

	/**
	 * 加载数据
	 */
	private void initdata(){
		initializeView(view);
	}
	
	/**
	 * 多控件初始化
	 */
	private void initview(){
		grid = (GridView)view.findViewById(R.id.grid);
	}
	
	private void initevent(){		
		grid.setOnItemClickListener(LBClick);
	}
	
	//列表点击事件
	AdapterView.OnItemClickListener LBClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The image view's tag must hold an Integer or the cast throws ClassCastException; the
			// name is the name view's tag as a string.
			int ID =((Integer)view.findViewById(R.id.mhimg).getTag()).intValue();
			String MHName  = view.findViewById(R.id.mhname).getTag().toString();
			Intent Mintent = new Intent();
			Bundle data = new Bundle();
			data.putString("_title", MHName);
			data.putInt("_fromPage", ID);//L列表ID值
			data.putInt("_id", BDID);//榜单的ID值
			// With a tapped category id of 5, ListDetaile gets _id 0 and _fromPage 5, takes its
			// BDID == 0 branch and calls cartoonCategory/getCartoonSetListByCategory with id 5.
			Mintent = new Intent(getActivity(),ListDetaile.class);
			Mintent.putExtras(data);
			startActivity(Mintent);
		}
	};

	@Override
	public int getFragmentLayoutId() {
		return R.layout.home_4;
	}
	
	@Override
	public void initializeView(View view) {
		loadDataFromServer(true);
	}
	/**
	 * 加载服务器数据
	 * @param isRefresh
	 */
	public void loadDataFromServer(final boolean isRefresh) {
        final Request request = new Request ("cartoonCategory/list",
                Request.RequestMethod.GET);
		// Page 1 with size 999 fetches all categories in a single request.
		request.put("page", 1);
        request.put("size", 999);
        request.setCallback(new JsonCallback<ComicRoot>() {
            @Override
            public void onSuccess(ComicRoot result) {
                final List<Map<String, Object>> ar = new ArrayList<Map<String, Object>>();
                if (result.getCode() == 0) {
                    // isRefresh is always true when the call comes from initializeView; code 0 is
                    // success, and any other code shows the server's error as a toast.
                    if (isRefresh){
                    	ArrayList<InforstripsBean> list = result.getResults() ;
            			for(int i = 0;i < list.size() ;i++){
            				InforstripsBean inforstrips = new InforstripsBean();
            				Map<String, Object> map = new HashMap<String, Object>();
            				inforstrips = list.get(i);
            				map.put("id", inforstrips.getId()); 
            				map.put("img", inforstrips.getImages()); 
            				map.put("name",inforstrips.getName());
            				ar.add(map);
            			}    
            			// Each successful load replaces the grid's adapter instead of adding to
            			// it.
            			comic = new Comic(getActivity(),ar);
            			grid.setAdapter(comic);
            		}
                }else{
                	showToast(result.getError());
                }
            }
            @Override
            public void onFailure(AppException exception) {
                handlerAppException(exception);
            }
        });// end callback
        request.execute();
    }
}
