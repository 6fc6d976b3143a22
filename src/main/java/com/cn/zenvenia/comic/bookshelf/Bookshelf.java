/*
 * Shows the user's recently read or collected comics in a grid, choosing the server endpoint from
 * the "name" extra, which also becomes the title. onCreate sets the layout, then initview finds
 * the views, initdata sets the font and title and starts the load, and initevent wires the back
 * button and grid taps. The load callback maps each result to id, image, name, chapter and album
 * fields and sets a new ComicAdapter. Tapping a cell reads the comic id from a tag and opens
 * ManhuaDetailed with it under "ID".
 */
package com.cn.zenvenia.comic.bookshelf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.http.AppException;
import com.android.lib.http.JsonCallback;
import com.android.lib.http.Request;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.ComicAdapter;
import com.cn.zenvenia.comic.detailed.ManhuaDetailed;
import com.cn.zenvenia.comic.strips.ComicRoot;
import com.cn.zenvenia.comic.strips.InforstripsBean;
import com.cn.zenvenia.widget.FontHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//漫画书架
public class Bookshelf extends Activity {
	private ImageView btn_Bback;//返回按钮
	private GridView mygrid;//漫画显示grid
	private ComicAdapter comicAdapter;
	private TextView title;//标题栏
	/**
	 * Holds the "name" extra, which both titles the screen and selects the endpoint to load.
	 */
	private  String  MyName;//从发送过来的页面区分
	//按钮监听事件
	View.OnClickListener Click = new View.OnClickListener() {
		
		@Override
		public void onClick(View arg0) {
			// 返回上一页面
			Bookshelf.this.finish();
		}
	};
	
//列表点击事件
	AdapterView.OnItemClickListener  ItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2,
				long arg3) {
			//跳转页面
			//点击的ID值 获取到服务器 在跳转到详情页面
			int ID =((Integer)view.findViewById(R.id.mhimg).getTag()).intValue();
			// The cell image's tag must hold an Integer comic id; any other type makes the cast
			// throw ClassCastException.
			Bundle data = new Bundle();
			data.putInt("ID", ID);//传递漫画的ID值
			Intent 	Mintent = new Intent(Bookshelf.this,ManhuaDetailed.class);
			Mintent.putExtras(data);
			startActivity(Mintent);
		}
		
	};//_end点击事件
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listdetaile);
		//初始化
		initview();
		initdata();
		initevent();
	}
	
	/**
	 * 初始化多控件
	 */
	private void initview() {
		title = (TextView) findViewById(R.id.Txt_title);
		mygrid = (GridView) findViewById(R.id.mygrid_BD);
		btn_Bback = (ImageView) findViewById(R.id.btn_Bback);
	}//end initview()
	
	/**
	 * 初始化数据
	 */
	private void initdata() {
		title.setTypeface(FontHelper.getFontTypeFace(this,
				"fonts/font.TTF"));
		// Requires extras that contain a "name" string: a missing bundle or key makes this line or
		// the equals check below throw NullPointerException.
		MyName = this.getIntent().getExtras().getString("name");//推荐的数据
		title.setText(MyName);	
		// Only these two exact titles start a load; any other name leaves the grid empty under
		// that title.
		if(MyName.equals("最近阅读")){
			//访问服务器地址获取最近阅读
			loadDataServer(true,"cartoonReadHistory/getUserReadHistoryList");
		}else if(MyName.equals("已收藏")){
			//访问服务器地址获取数据
			//加载已收藏服务器地址
			loadDataServer(true,"cartoonCollection/getUserCollectionList");
		}
	}//end initdata()

	/**
	 * 初始化监听事件
	 */
	private void initevent() {	
		btn_Bback.setOnClickListener(Click);
		mygrid.setOnItemClickListener(ItemClick);
	}

	/**
	 * 获取服务器数据
	 * @param isRefresh
	 */
	public void loadDataServer(final boolean isRefresh,String Server) {
        final Request request = new Request (Server,
                Request.RequestMethod.GET);
        // Asks for page 1 with up to 9999 entries, so the whole history or collection comes back
        // at once.
        request.put("size", 9999);
        request.put("page", 1);
        request.setCallback(new JsonCallback<ComicRoot>() {
            @Override
            public void onSuccess(ComicRoot result) {
                final List<Map<String, Object>> ar = new ArrayList<Map<String, Object>>();                
                // trigger this when successfully read data from server or
                // client
                if (result.getCode() == 0) {
                    // A nonzero result code falls through with no message and leaves the grid as
                    // it was.
                    if (isRefresh){
                    	ArrayList<InforstripsBean> list = result.getResults() ;
            			for(int i = 0;i < list.size() ;i++){
            				InforstripsBean inforstrips = new InforstripsBean();
            				Map<String, Object> map = new HashMap<String, Object>();
            				inforstrips = list.get(i);
            				map.put("id", inforstrips.getId()); 
            				map.put("imgid",inforstrips.getImages()); 
            				map.put("name",inforstrips.getName());   
            				// When no chapter is recorded, HuaID and AlbumID are both stored as 0.
            				// For example, chapterId 0 with albumId 7 gives HuaID 0 and AlbumID 0,
            				// while chapterId 3 with albumId 7 keeps 3 and 7.
            				if(inforstrips.getChapterId() != 0){              					
            					map.put("HuaID",inforstrips.getChapterId());   					
            					map.put("AlbumID", inforstrips.getAlbumId());            					
            				}else{
            					map.put("HuaID", 0);  
            					map.put("AlbumID",0);
            				}
            				ar.add(map);
            			}
            			// The adapter is rebuilt on each load, with Bookshelf.this as its context.
            			comicAdapter = new ComicAdapter(Bookshelf.this, ar);
            			mygrid.setAdapter(comicAdapter);
            		}
                }
            }
            
            @Override
            public void onFailure(AppException exception) {
            	// A failure is printed and shown to the user.
            	System.out.println(exception);
            	Toast.makeText(Bookshelf.this, "加载失败", Toast.LENGTH_SHORT).show();
            }
        });// end callback

        request.execute();
    }

}
