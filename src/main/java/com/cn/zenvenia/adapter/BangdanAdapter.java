/*
 * Binds a list of map rows to an adapter view, each row showing a rounded image and a name.
 * getView inflates the bangdan layout only when no recycled view is offered and caches its two
 * child views in a ViewHoder stored as the view's tag. It then reads the map at that position,
 * sets the name and starts an asynchronous image load through the shared ImageLoader singleton.
 * addMap appends to the same list that getCount and getItem read.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class BangdanAdapter  extends BaseAdapter{
	/**
	 * Backing list of rows; getView reads each element as a Map, and addMap appends to it
	 * directly.
	 */
	private List ar;
	 /** 加载图片控制 */
    private ImageLoader imageLoader;
    /** 布局渲染器 */
    private LayoutInflater inflater;
    private Context context;

    public BangdanAdapter(Context con, List<View> ar) {
        this.context = con;
        this.ar = ar;
        // 创建图片加载控制
        imageLoader = ImageLoader.getInstance();
        inflater = (LayoutInflater) con.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       
    }

    @Override
    public int getCount() {
        return ar.size();
    }

    @Override
    public Object getItem(int position) {
        return ar.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHoder {
        private RoundImageView img_bangdan;
        private TextView bd_name;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final ViewHoder holder;
        if (convertView == null) {
        	holder = new ViewHoder();
            convertView = inflater.inflate(R.layout.bangdan, null);
            holder.img_bangdan =  (RoundImageView)convertView.findViewById(R.id.img_bangdan);
            holder.bd_name=(TextView)convertView.findViewById(R.id.bd_name);
            convertView.setTag(holder);
        } else {
        	holder = (ViewHoder) convertView.getTag();
        }

        Map dingdan = (Map) ar.get(position);
        
        // Values pass through toString, so an Integer 7 and the string "7" both give 7. A missing
        // key throws NullPointerException, and text such as "7.0" throws NumberFormatException.
        int id =  Integer.parseInt(dingdan.get("id").toString());
        String bd_name=dingdan.get("bd_name").toString();
        String img_bangdan=dingdan.get("img_bangdan").toString();
        
        holder.bd_name.setText(bd_name);
        //异步加载图片
        imageLoader.displayImage(img_bangdan,holder.img_bangdan);
        // The row id and name are stored as view tags, so they travel with the recycled view and
        // are overwritten on every bind.
        holder.img_bangdan.setTag(id);  
       
        holder.bd_name.setTag(bd_name);
    
        return convertView;
    }
    /**
     * Appends to the backing list without notifying observers, so the caller must call
     * notifyDataSetChanged for the new row to appear.
     */
    public void addMap(Map map){
    	ar.add(map);

    }
}
