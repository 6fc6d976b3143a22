/*
 * Shows the chapter grid for one comic and opens the reader for the tapped chapter. The
 * constructor stores the host context, the chapter list, a ReadID that is only forwarded to
 * ReSouAdapter, and the comic id. onCreateView inflates the layout, then binds views, attaches the
 * adapter and wires listeners, in that order. A tap starts ComicReadActivity and finishes the
 * host, first through a DownloadDialog when Wi-Fi is down and the "key_netread" preference is off.
 * The sort toggle swaps the adapter between the list and a reversed copy.
 */
package com.cn.zenvenia.comic.detailed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.utilities.PrefsAccessor;
import com.cn.zenvenia.ComicReadActivity;
import com.cn.zenvenia.R;
import com.cn.zenvenia.adapter.ReSouAdapter;
import com.cn.zenvenia.comic.download.DownloadDialog;
import com.cn.zenvenia.util.WifiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ValidFragment lint check is silenced because the fragment is built through a constructor
 * with arguments; its values live only in fields, not in a Bundle of arguments.
 */
@SuppressLint("ValidFragment")
public class ComicMuluFragment extends Fragment implements View.OnClickListener{
	private View view;
	private GridView grid_hua;
	private ImageView paixu_img;
	private TextView paixu_text;
	private LinearLayout paixu;
	private Context context;
	private int ReadID;
	private int ComicID;
    /**
     * A raw List; the sort toggle casts each element to Map<String, Object>.
     */
    private List list;
    public ComicMuluFragment(Context context,List ar,int ReadID,int Cid)
    {
    	this.list=ar;
    	this.ReadID=ReadID;
    	this.ComicID=Cid;
    	this.context=context;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.comic_detailed_catalogue, null);
		initview(view);
		initdata();
		initevent();
		return view;
	}
	private void initview(View view)
	{
		grid_hua=(GridView) view.findViewById(R.id.grid_hua);
		paixu_img=(ImageView) view.findViewById(R.id.paixu_img);
		paixu=(LinearLayout) view.findViewById(R.id.paixu);
		paixu_text=(TextView) view.findViewById(R.id.paixu_text);
	}

	private void initdata()
	{
		ReSouAdapter reSouAdapter=new ReSouAdapter(getActivity(), list,ReadID);
		grid_hua.setAdapter(reSouAdapter);
	}
	private void initevent()
	{
		grid_hua.setOnItemClickListener(Hua_Click);
		paixu.setOnClickListener(this);
	}
	AdapterView.OnItemClickListener Hua_Click= new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, final View view, int arg2,
				long arg3) {
			// The reader opens at once when Wi-Fi is up or "key_netread" is true. Only when both
			// fail does the dialog appear, and its back() callback runs the same navigation as the
			// else branch.
			if(!WifiUtil.isWifiAvailable(context)&&!PrefsAccessor.getInstance(context).getBoolean("key_netread", false))
			{
				DownloadDialog dialog=new DownloadDialog(context,new DownloadDialog.OnCustomDialogListener() {
					
					@Override
					public void back() {
						// The chapter id comes from the tag on the tapped cell's lay_kuang view;
						// parseInt throws NumberFormatException if that tag is not a decimal
						// integer.
						int HID=Integer.parseInt(view.findViewById(R.id.lay_kuang).getTag().toString());
						Bundle bundle=new Bundle();
						bundle.putInt("ID", HID);
						bundle.putInt("CID", ComicID);
						// State is 1 for every chapter opened from this grid.
						bundle.putInt("State", 1);
						Intent intent2=new Intent(getActivity(), ComicReadActivity.class);
						intent2.putExtras(bundle);
						startActivity(intent2);
						// The cast needs the context given to the constructor to be an Activity.
						// Finishing it closes the host screen after the reader has started.
						Activity activity=(Activity) context;
						activity.finish();
					}
				}, R.style.TOLoginDialogStyle,1);
				// The last argument 1 selects the dialog's mode. The transparent window background
				// and disabled outside-touch cancel mean the dialog closes only through its own
				// controls.
				dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
			}
			else
			{
				int HID=Integer.parseInt(view.findViewById(R.id.lay_kuang).getTag().toString());
				Bundle bundle=new Bundle();
				bundle.putInt("ID", HID);
				bundle.putInt("CID", ComicID);
				bundle.putInt("State", 1);
				Intent intent2=new Intent(getActivity(), ComicReadActivity.class);
				intent2.putExtras(bundle);
				startActivity(intent2);
				Activity activity=(Activity) context;
				activity.finish();
			}
		}
	};

	@Override
	public void onClick(View v) {
		if(v.getId()==paixu.getId())
		{
			// The label text itself holds the sort state, so the branch depends on it matching
			// "正序" exactly.
			if(paixu_text.getText().toString().equals("正序"))
			{
				// A new list is built in reverse, so the field list keeps its order and the other
				// branch can reuse it. Example: [a, b, c] gives Hlist [c, b, a].
				List Hlist=new ArrayList();
				paixu_text.setText("反序");
				paixu_img.setBackgroundResource(R.drawable.fan);
				
				for (int i = list.size()-1; i> -1; i--) {
					Map<String, Object> map=new HashMap<String, Object>();
					// The cast is unchecked; an element that is not a Map throws
					// ClassCastException here.
					map=(Map<String, Object>)list.get(i);
					Hlist.add(map);
					}			
				
				// Each toggle builds a new adapter instead of notifying the old one.
				ReSouAdapter reSouAdapter=new ReSouAdapter(getActivity(), Hlist,ReadID);
				grid_hua.setAdapter(reSouAdapter);
			}
			else
			{
				paixu_text.setText("正序");
				paixu_img.setBackgroundResource(R.drawable.zheng);
				ReSouAdapter reSouAdapter=new ReSouAdapter(getActivity(), list,ReadID);
				grid_hua.setAdapter(reSouAdapter);
			}
		}
	}
	

}
