/*
 * Turns a list of map rows into items that show a circular image and a name. A row is inflated
 * from the comic layout only when no recycled view is offered, and its two child views are cached
 * in a ViewHoder tag. Each bind reads the keys id, img and name from the map at that position and
 * loads the image asynchronously through the shared ImageLoader singleton.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.lib.view.CircleImageView;
import com.cn.zenvenia.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class Comic extends BaseAdapter{
		private List ar;
		 /** 加载图片控制 */
	    private ImageLoader imageLoader;
	    /** 布局渲染器 */
	    private LayoutInflater inflater;
	    private Context context;

	    public Comic(Context con, List ar) {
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

	    /**
	     * Caches the two child views, so findViewById runs once per inflated row rather than on
	     * every bind.
	     */
	    public class ViewHoder {
	       private CircleImageView myimg;
	       private TextView mhname;
	    }

	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	final ViewHoder holder;
	        if (convertView == null) {
	        	holder = new ViewHoder();
	            convertView = inflater.inflate(R.layout.comic, null);
	            holder.myimg =  (CircleImageView)convertView.findViewById(R.id.mhimg);
	            holder.mhname=(TextView)convertView.findViewById(R.id.mhname);
	            convertView.setTag(holder);
	        } else {
	        	holder = (ViewHoder) convertView.getTag();
	        }

	        Map dingdan= (Map) ar.get(position);
	        
	        // Every row map needs the keys id, img and name; a missing one throws
	        // NullPointerException, and id must print as a plain integer for parseInt.
	        int id = Integer.parseInt(dingdan.get("id").toString());
	        String img =dingdan.get("img").toString();
	        String name =dingdan.get("name").toString();
	        
	        //异步加载图片
	        imageLoader.displayImage(img,holder.myimg);
	        holder.myimg.setTag(id);  
	        //漫画名称
	        holder.mhname.setText(name);//漫画名称
	        holder.mhname.setTag(name);
	        
	        return convertView;
	    }
}
