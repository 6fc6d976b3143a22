/*
 * Fetches the list of billboards from the server, shows it in a list, and opens a comic list for
 * the billboard the user taps. onCreateView runs initview before initdata, because initdata starts
 * the load (through initializeView and loadDataFromServer) and attaches the click listener, and
 * both use the ListView that initview finds. The load callback turns each result into a map and
 * sets a new BangdanAdapter. A tap reads the id and name back from tags on the row's views and
 * passes them to ListDetaile as _id and _title.
 */
package com.cn.zenvenia.comic;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.lib.fragment.BaseImageloaderSupportFragment;
import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.BangdanAdapter;
import com.cn.zenvenia.comic.Ranking.InforankingBean;
import com.cn.zenvenia.comic.Ranking.RankingRoot;
import com.cn.zenvenia.list.ListDetaile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Home_3 extends BaseImageloaderSupportFragment{

	private BangdanAdapter bangdanAdapter;
	private ListView mygridview_bd;
	private View view;
	/**
	 * This class never assigns it, so it stays 0 and every tap sends _fromPage 0.
	 */
	private int LBID;//类别id
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_3, null);
		initview();
		initdata();
		
		return view;
	}
	
	
	/**
	 * 初始化監聽事件
	 */
	private void initdata(){
		initializeView(view);		
		mygridview_bd.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				//跳转页面
				int id = Integer.parseInt( arg1.findViewById(R.id.img_bangdan).getTag().toString());
				// The id is the string form of the image view's tag parsed as an integer, so a tag
				// of "12" gives 12 and a non-numeric tag throws NumberFormatException; the title
				// is the name view's tag as a string.
				String bdname = arg1.findViewById(R.id.bd_name).getTag().toString();
				Intent Mintent = new Intent();
				Bundle data = new Bundle();
				data.putString("_title", bdname);
				// ListDetaile treats a nonzero _id as a billboard and loads it from the billboard
				// endpoint; an _id of 0 would send it to the category endpoint using _fromPage
				// instead.
				data.putInt("_id", id);
				data.putInt("_fromPage", LBID);
				Mintent = new Intent(getActivity(), ListDetaile.class);
				Mintent.putExtras(data);
				startActivity(Mintent);
			}
		});
	}
	
	/**
	 * 多控件
	 */
	private void initview(){
		mygridview_bd = (ListView) view.findViewById(R.id.mygridview_bd);
	}


	@Override
	public int getFragmentLayoutId() {
		return R.layout.home_3;
	}

	@Override
	public void initializeView(View view) {
		// Always asks for a refresh; with false, a successful response would build nothing.
		loadDataFromServer(true);
	}

	
	/**
	 * 获取数据
	 */
	public void loadDataFromServer(final boolean isRefresh) {
        final Request request = new Request ("cartoonBillBoard/list",
                Request.RequestMethod.GET);
        // Requests page 1 with up to 999 entries, so the whole billboard list arrives in one
        // response.
        request.put("page", 1);
        request.put("size", 999);
   
        request.setCallback(new JsonCallback<RankingRoot>() {

            @Override
            public void onSuccess(RankingRoot result) {
                final List<Map<String, Object>> ar = new ArrayList<Map<String, Object>>();

                // trigger this when successfully read data from server or
                // client
                if (result.getCode() == 0) {
                    // Code 0 marks success and only a refresh rebuilds the list; any other code
                    // shows the server's error text as a toast.
                    if (isRefresh){
                    	ArrayList<InforankingBean> list = result.getResults() ;
            			for(int i = 0;i < list.size() ;i++){
            				Map<String, Object> map = new HashMap<String, Object>();
            				InforankingBean inforranking = new InforankingBean();
            				inforranking = list.get(i);           			
            				map.put("id", inforranking.getId()); 
            				map.put("img_bangdan", inforranking.getImages()); 
            				map.put("bd_name",inforranking.getName());
            				ar.add(map);
            			}    
                    	// A new adapter is built for each load and replaces whatever the list
                    	// showed before.
                    	bangdanAdapter = new BangdanAdapter(getActivity(),ar);
                    	mygridview_bd.setAdapter(bangdanAdapter);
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
