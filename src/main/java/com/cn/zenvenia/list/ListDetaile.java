/*
 * Lists the comics in one category or one billboard, depending on the extras sent by the home
 * screens. initdata reads _id, _fromPage and _title, sets the title, and picks the endpoint: an
 * _id of 0 means a category looked up by _fromPage, otherwise a billboard looked up by _id. The
 * load callback turns the results into maps for a new ComicAdapter, and a tapped cell opens
 * ManhuaDetailed with the comic id read from the image view's tag. onCreate calls initview before
 * initdata and initevent because both use the views it finds.
 */
package com.cn.zenvenia.list;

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

//列表转化为书架(比如漫画榜 欢乐 励志 都市传说)
public class ListDetaile extends Activity {
	private ImageView btn_Bback;
	private GridView mygrid;//漫画显
	private ComicAdapter comicAdapter;
	private TextView title;
	private String MyName;
	private int LBID;//List列表的ID值
	private int BDID;//List榜单的ID值
	//按钮监听事件
		View.OnClickListener BDClick = new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// 返回上一页面
				ListDetaile.this.finish();
			}
		};
		
//列表点击事件
		AdapterView.OnItemClickListener  BDItemClick = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2,
					long arg3) {
				//跳转页面
				//点击的ID值 获取到服务器 在跳转到详情页面
				int ID =((Integer)view.findViewById(R.id.mhimg).getTag()).intValue();
				// The image view's tag must hold an Integer, otherwise the cast throws
				// ClassCastException.
				Bundle data = new Bundle();
				data.putInt("ID", ID);//传递漫画的ID值
				Intent  Mintent = new Intent(ListDetaile.this,ManhuaDetailed.class);
				Mintent.putExtras(data);
				startActivity(Mintent);
			}
		};//_end点击事件
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listdetaile);
		//加载布局控件
		initview();
		//加载数据
		initdata();
		//监听事件
		initevent();
	}

	
	/**
	 * 初始化数据
	 */
	private void initdata() {
		title.setTypeface(FontHelper.getFontTypeFace(this,
				"fonts/font.TTF"));
		// Requires an extras bundle; getInt returns 0 for a missing _id or _fromPage, and a 0 _id
		// also routes to the category branch.
		Bundle myBundle  = this.getIntent().getExtras();
		// Home_3 sends the tapped billboard id here, while Home_4 sends 0 and puts the category id
		// in _fromPage. For example, _id 0 with _fromPage 5 loads category 5, and _id 8 loads
		// billboard 8 and ignores _fromPage.
		BDID = myBundle.getInt("_id");//获取出来id值
		LBID = myBundle.getInt("_fromPage");
		MyName = myBundle.getString("_title");//推荐的数据
		title.setText(MyName);
		//如果BDID=0 说明是从list条目点击的
		if(BDID == 0){
			//访问列表服务器地址
			//点击查看更多列表 
			loadDataServer(true,"cartoonCategory/getCartoonSetListByCategory",LBID);
		}else{
			//点击查看更多榜单  
			//查看所有榜单 
			//访问榜单服务器地址
			loadDataServer(true,"cartoonBillBoard/getCartoonSetListByBillBoard",BDID);
		}
	}//end initdata()
		
		
	/**
	 * 初始化多控件
	 */
	private void initview() {
		title = (TextView) findViewById(R.id.Txt_title);
		mygrid = (GridView) findViewById(R.id.mygrid_BD);
		btn_Bback = (ImageView) findViewById(R.id.btn_Bback);

	}//end initview()
	
	/**
	 * 初始化监听事件
	 */
	private void initevent() {	
		btn_Bback.setOnClickListener(BDClick);
		mygrid.setOnItemClickListener(BDItemClick);
	}
	/**
	 * 获取服务器数据
	 * @param isRefresh
	 */
	public void loadDataServer(final boolean isRefresh,String Server,int ID) {
        final Request request = new Request (Server,
                Request.RequestMethod.GET);
        // The chosen id goes under the same "id" parameter for both endpoints.
        request.put("id", ID);
        // Only page 1 with size 9 is requested and this class asks for no other page, so at most
        // nine comics are shown.
        request.put("size", 9);
        request.put("page", 1);
        request.setCallback(new JsonCallback<ComicRoot>() {
            @Override
            public void onSuccess(ComicRoot result) {
                final List<Map<String, Object>> ar = new ArrayList<Map<String, Object>>();                
                // trigger this when successfully read data from server or
                // client
                if (result.getCode() == 0) {
                    // Code 0 is success; any other code leaves the grid empty with no message.
                    if (isRefresh){
                    	ArrayList<InforstripsBean> list = result.getResults() ;
            			for(int i = 0;i < list.size() ;i++){
            				InforstripsBean inforstrips = new InforstripsBean();
            				Map<String, Object> map = new HashMap<String, Object>();
            				inforstrips = list.get(i);
            				System.out.println("简介为：" + inforstrips.getIntroduction());
            				map.put("id", inforstrips.getId()); 
            				map.put("imgid",inforstrips.getImages()); 
            				map.put("name",inforstrips.getName());
            				
            				// A chapter id of 0 stores 0 for both HuaID and AlbumID, so an album
            				// id is kept only alongside a recorded chapter.
            				if(inforstrips.getChapterId() != 0){              					
            					map.put("HuaID",inforstrips.getChapterId());   					
            					map.put("AlbumID", inforstrips.getAlbumId());            					
            				}else{
            					map.put("HuaID", 0);  
            					map.put("AlbumID",0);
            				}
            				ar.add(map);
            			}
            			// Each successful load replaces the grid's adapter with a fresh one.
            			comicAdapter = new ComicAdapter(ListDetaile.this, ar);
            			mygrid.setAdapter(comicAdapter);
            		}
                }
            }
            
            @Override
            public void onFailure(AppException exception) {
            	// A failure is printed and shown to the user; the grid stays empty.
            	System.out.println(exception);
            	Toast.makeText(ListDetaile.this, "加载失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });// end callback

        request.execute();
    }
}
