/*
 * Lets the user pick chapters of a cartoon set and queue them for download. onCreate reads free
 * external storage into sdSize, binds views, then initdata takes the set from the "cartoonBean"
 * extra, numbers its chapters and attaches ComicSelectAdapter. The adapter and onClick share
 * isCheckMap, the current selection keyed by chapter id, and each checkbox change rebuilds the
 * summary line from it. The download button hands the map and bean to DownloadService with action
 * "ACTION_APPEND", first through a dialog when Wi-Fi is down and "key_netdownload" is off. Both
 * the back view and the back key reopen ManhuaDetailed with the bean.
 */
package com.cn.zenvenia.comic.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.utilities.PrefsAccessor;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.CartoonChapterListBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.comic.detailed.ManhuaDetailed;
import com.cn.zenvenia.download.services.DownloadService;
import com.cn.zenvenia.download.services.SerializableMap;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.util.WifiUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Silences the lint hint to use a SparseArray for the Integer-keyed isCheckMap.
 */
@SuppressLint("UseSparseArrays")
public class ComicDownloadSelectActivity extends Activity implements View.OnClickListener{
	private GridView grid_hua;
	private ComicSelectAdapter adapter;
	private Button download_bt;
	public InfoDetailBean cartoonBean;
	public List<CartoonChapterListBean> list;
	private LinearLayout paixu_lay;
	private ImageView paixu_img;
	private TextView paixu_text;
	private TextView select_all;
	private TextView commic_name;
	private ImageView back;
	private TextView tv_download;
	/**
	 * Free external storage in gigabytes with three decimals; it stays 0 when storage is not
	 * mounted.
	 */
	public double sdSize;
	public long selectSize;
	public CartoonSetBean cartoonSetBean;
	boolean flag=false;
	
	
	/**
	 * Chapter id maps to chapter bean. Keying by id keeps one entry per chapter and keeps the
	 * selection valid after the list is reversed and positions change.
	 */
	Map<Integer,CartoonChapterListBean> isCheckMap=new HashMap<Integer,CartoonChapterListBean>();
	
      
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comic_download_select);
		// readSDCard must run before initdata, because the summary text built there reads sdSize.
		readSDCard();
		initview();
		initdata();
		initevent();
	}
	
	private void initdata() {
		Intent intent=getIntent();
		cartoonBean=(InfoDetailBean) intent.getExtras().getSerializable("cartoonBean"); 
		list=cartoonBean.getCartoonChapterList();
		// Chapters are numbered from 1 in the order the server sent them. The numbers are set
		// once, so after a reverse the labels keep them: with three chapters the grid shows 第3话
		// first.
		int i=1;
		for (CartoonChapterListBean curr : list) 
		{
			curr.setIndex(i);
			i++;
		}
		
		adapter=new ComicSelectAdapter();
		grid_hua.setAdapter(adapter);
		
		commic_name.setText(cartoonBean.getName()+"");
		// Above 1 GB the remainder is shown in GB, otherwise converted to MB. Example: sdSize
		// 0.512 shows 524.288M. At this point the selection is empty, so the total shows 0.0M.
		if(sdSize>1)
		{
			tv_download.setText("已选"+isCheckMap.size()+"项,共"+changeSize(selectSize)+"M,剩余"+sdSize+"G");
		}
		else
		{
			tv_download.setText("已选"+isCheckMap.size()+"项,共"+changeSize(selectSize)+"M,剩余"+(sdSize*1024)+"M");
		}
	}

	private void initview() {
		back=(ImageView) findViewById(R.id.back);
		commic_name=(TextView) findViewById(R.id.commic_name);
		select_all=(TextView) findViewById(R.id.select_all);
		download_bt=(Button) findViewById(R.id.download_bt);
		commic_name.setTypeface(Typeface.DEFAULT_BOLD);
		grid_hua=(GridView) findViewById(R.id.grid_hua);
		paixu_img=(ImageView) findViewById(R.id.paixu_img);
		paixu_lay=(LinearLayout) findViewById(R.id.paixu_lay);
		paixu_text=(TextView) findViewById(R.id.paixu_text);
		tv_download=(TextView) findViewById(R.id.tv_download);
	}
	
	private void initevent() 
	{
		back.setOnClickListener(this);
		paixu_lay.setOnClickListener(this);
		download_bt.setOnClickListener(this);
		select_all.setOnClickListener(this);
	}


public class ComicSelectAdapter extends BaseAdapter{
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CartoonChapterListBean chapterBean=list.get(position);
		ViewHoder viewHode = null;//重用的View
		// A fresh item view is inflated only when there is none to recycle; its child views are
		// cached in a ViewHoder stored as the view's tag.
		if (convertView == null) {
			viewHode = new ViewHoder();
			convertView = getLayoutInflater().inflate(R.layout.comic_select_item,null);
  			viewHode.lay_kuang = (RelativeLayout) convertView.findViewById(R.id.lay_kuang);
			viewHode.sign = (ImageView) convertView.findViewById(R.id.sign);
			viewHode.chapter_select = (CheckBox) convertView.findViewById(R.id.chapter_select);
			viewHode.chapter_name = (TextView) convertView.findViewById(R.id.chapter_name);
		
			convertView.setTag(viewHode);
		} else {
			viewHode = (ViewHoder) convertView.getTag();
		}
		viewHode. chapter_name.setTag(chapterBean.getTotalChapterSize());
		// The position tag is set before setChecked below. On a recycled view the listener from
		// the earlier bind is still attached and fires on a state change; it reads this tag, so it
		// acts on the chapter now shown. Because the new state matches isCheckMap, its put or
		// remove leaves the map as it was.
		viewHode.chapter_select.setTag(position);
		if(isCheckMap!=null&&isCheckMap.containsKey(list.get(position).getId()))
		{
			viewHode. chapter_select.setChecked(true);
		}
		else
		{
			viewHode. chapter_select.setChecked(false);

		}
		viewHode.sign.setVisibility(View.INVISIBLE);
		viewHode.chapter_select.setEnabled(true);
		// Chapters for which MyApplication.contains returns true are disabled, greyed and marked
		// with the sign view. The select-all loop skips the same chapters.
		if(MyApplication.contains(chapterBean.getCartoonId(),chapterBean.getId()))
		{
			  viewHode.chapter_select.setEnabled(false);
			  viewHode.chapter_select.setBackgroundResource(R.drawable.comic_checkbox_enable);
		      viewHode.chapter_name.setTextColor(0xffa1a1a1);
		      viewHode.sign.setVisibility(View.VISIBLE);				
		}
		else if(isCheckMap!=null&&isCheckMap.containsKey(list.get(position).getId()))
		{
			 viewHode.chapter_select.setChecked(true);
			 viewHode.chapter_select.setBackgroundResource(R.drawable.comic_checkbox_checked);
		}
		else
		{
			 viewHode.chapter_select.setChecked(false);
			 viewHode.chapter_select.setBackgroundResource(R.drawable.comic_checkbox_default);
			 viewHode.chapter_name.setTextColor(0xff808080);
		}
		// The label uses the 1-based index from initdata, not the position, so it follows the
		// chapter through a reverse.
		viewHode.chapter_name.setText("第"+chapterBean.getIndex()+"话");
		viewHode.lay_kuang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 
			}
		});
		// A new listener replaces the old one on every bind, so it always captures the current
		// view.
		viewHode.chapter_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				int radiaoId = Integer.parseInt(buttonView.getTag().toString());
				// This relies on the layout nesting the checkbox two levels below a RelativeLayout
				// that contains chapter_name; another nesting makes the cast fail.
				RelativeLayout tabView = (RelativeLayout) buttonView.getParent().getParent();
				TextView txt_view = (TextView) tabView.findViewById(R.id.chapter_name);
				if(isChecked){
					// The chapter is looked up through the position tag, and its id is used as the
					// key.
					isCheckMap.put(list.get(radiaoId).getId(), list.get(radiaoId));
					txt_view.setTextColor(0xffea5867);
					buttonView.setBackgroundResource(R.drawable.comic_checkbox_checked);
				}else{
					isCheckMap.remove(list.get(radiaoId).getId());
					txt_view.setTextColor(0xff808080);
					buttonView.setBackgroundResource(R.drawable.comic_checkbox_default);
				}
				// The total is recomputed from the whole map on each change. This local long shadows
				// the selectSize field, which keeps its initial 0.
				long selectSize=0;
				Set<Entry<Integer, CartoonChapterListBean>> entryseSet=isCheckMap.entrySet();
			    Iterator< Entry<Integer, CartoonChapterListBean> > iterator=entryseSet.iterator(); //获得map的Iterator
				while(iterator.hasNext()){
					Entry<Integer, CartoonChapterListBean>  entry=iterator.next();
					CartoonChapterListBean cartoonBean2=entry.getValue();
					// Sizes are summed in bytes, because changeSize divides by 1048576. Example:
					// two chapters of 1048576 and 524288 bytes give 1572864, shown as 1.5M.
					selectSize+=cartoonBean2.getTotalChapterSize();
				}
			    	if(sdSize>1)
					{
			    		tv_download.setText("已选"+isCheckMap.size()+"项,共"+changeSize(selectSize)+"M,剩余"+sdSize+"G");
					}
					else
					{
			    		tv_download.setText("已选"+isCheckMap.size()+"项,共"+changeSize(selectSize)+"M,剩余"+(sdSize*1024)+"M");
					}
				
			}
		});
		return convertView;
	}
	public class ViewHoder { 
		private RelativeLayout lay_kuang;
		TextView chapter_name;
		private ImageView sign;
		CheckBox chapter_select;
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.back:
			Intent intent=new Intent(this,ManhuaDetailed.class);
			Bundle bundle =new Bundle();
			bundle.putInt("ID", cartoonBean.getId());
			bundle.putSerializable("infoDetailBean", cartoonBean);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
			finish();
			break;
		case R.id.select_all:
			if(select_all.getText().equals("全选"))
			{
				select_all.setText("取消");
				// The map is cleared before filling, so chapters that are not eligible never stay
				// selected from earlier choices.
				isCheckMap.clear();
				for(CartoonChapterListBean curr:list)
				{
					if(!MyApplication.contains(curr.getCartoonId(),curr.getId()))
					{
						// Only chapters that MyApplication.contains rejects are added, so
						// already-known chapters are never queued again.
						isCheckMap.put(curr.getId(),curr);
						adapter.notifyDataSetChanged();
					}
				}
			}
			else
			{
				select_all.setText("全选");
				isCheckMap.clear();
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.paixu_lay:
			if(paixu_text.getText().toString().equals("正序"))
			{
				paixu_text.setText("反序");
				paixu_img.setBackgroundResource(R.drawable.fan);
				// The list is reversed in place, so positions and checkbox tags change on the next
				// getView. isCheckMap, keyed by id, keeps the same chapters selected.
				Collections.reverse(list);
				adapter.notifyDataSetChanged();
			}
			else
			{
				paixu_text.setText("正序");
				paixu_img.setBackgroundResource(R.drawable.zheng);
				Collections.reverse(list);
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.download_bt:
			// An empty selection does nothing, and no dialog is shown.
			if((isCheckMap==null||isCheckMap.isEmpty())) break;
			// With Wi-Fi down and "key_netdownload" off, the mode 0 dialog appears and doDownload
			// runs only from its back() callback; otherwise doDownload runs at once.
			if(!WifiUtil.isWifiAvailable(this)&&!PrefsAccessor.getInstance(this).getBoolean("key_netdownload", false))
			{
				DownloadDialog dialog=new DownloadDialog(this, new DownloadDialog.OnCustomDialogListener() {
					
					@Override
					public void back() {
						doDownload();
					}
				}, R.style.TOLoginDialogStyle,0);
				//设置背景
				dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
			else
			{
				doDownload();
			}
			break;
	}
	}

	public void doDownload()
	{
		Log.i("mapsize",isCheckMap.size()+"sss");
		// The service is started with the application context rather than this activity.
		Intent intent=new Intent(MyApplication.getContext(),DownloadService.class);
		intent.setAction("ACTION_APPEND");
		SerializableMap serializableMap=new SerializableMap();
		serializableMap.setMap(isCheckMap);
		Bundle bundle=new Bundle();
		bundle.putSerializable("isCheckMap", serializableMap);
		bundle.putSerializable("cartoonBean", cartoonBean);
		intent.putExtras(bundle);
		MyApplication.getContext().startService(intent);
		
		// After queuing, the mode 2 dialog's back() refreshes the grid, so getView checks
		// MyApplication.contains again for each chapter.
		DownloadDialog dialog=new DownloadDialog(this,new DownloadDialog.OnCustomDialogListener() {
			
			@Override
			public void back() {
				adapter.notifyDataSetChanged();
			}
		}, R.style.TOLoginDialogStyle,2);
		//设置背景
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
	/* 点击返回键回到上一个Activity */
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
    	// keyCode 4 is KeyEvent.KEYCODE_BACK. The repeat check limits this to the first press, not
    	// auto-repeats, and it runs the same navigation as the back view.
    	if(keyCode==4&&event.getRepeatCount()==0)
    	{
    		Intent intent=new Intent(this,ManhuaDetailed.class);
			Bundle bundle =new Bundle();
			bundle.putInt("ID", cartoonBean.getId());
			bundle.putSerializable("infoDetailBean", cartoonBean);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_close_enter, R.anim.activity_close_exit);
			finish();
    	}
		return super.onKeyDown(keyCode, event);
    }
    
    /*将字节数转换为单位是M的*/
	public double changeSize(long size)
    {	
    	// Converts bytes to megabytes rounded to two decimals. Example: 3000000 / 1048576 = 2.861,
    	// times 100 rounds to 286, giving 2.86.
    	return (Math.round(size/1048576.0*100))/100.0;
    }
	/*得到sdcard卡的剩余大小*/
	public void readSDCard() { 
		String flag = Environment.getExternalStorageState(); 
		if (android.os.Environment.MEDIA_MOUNTED.equals(flag)) { 
			File pathFile = Environment.getExternalStorageDirectory();
			String path = pathFile.getPath();
			StatFs sf = new StatFs(path);
			// blockSize and availCount are held as long, so their product is computed in long.
			// Example: 1000000 blocks of 4096 bytes give 4096000000 bytes, which is 3.8147 GB and
			// rounds to 3.815.
			long blockSize = sf.getBlockSize(); 
			long availCount = sf.getAvailableBlocks();
			sdSize=(Math.round(availCount * blockSize/1024.0/1024.0/1024.0*1000))/1000.0;
		}}
	
	 /**
	  * Returns true only when the Wi-Fi NetworkInfo state is CONNECTED; any other state, such as
	  * CONNECTING, gives false.
	  */
	 public boolean isWifiAvailable( Context ctx){
         ConnectivityManager conMan = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
         //wifi
         NetworkInfo.State wifi = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
         if( NetworkInfo.State.CONNECTED == wifi)
         {
             return true;
         }
         else
         {
               return false;
         }
	 }
}
