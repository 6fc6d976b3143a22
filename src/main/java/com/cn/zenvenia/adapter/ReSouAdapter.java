/*
 * Shows hot-search entries in a ListView from a raw list of maps keyed "RS_Name", "ID" and
 * "cartoonId". The row whose ID equals YiDu gets a highlighted frame and badge. A download icon
 * shows when the application's cached set for that cartoonId holds the entry's ID with status 1.
 * Views are reused through a holder kept in the row tag.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonSetBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 热搜Adapter
 */
public class ReSouAdapter extends BaseAdapter {

    private List ar = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    /**
     * ID of the entry to highlight. Zero means no row is highlighted, and it is public so callers
     * can change it and refresh.
     */
    public int YiDu;

    public ReSouAdapter(Context context, List arrayList, int yiDu) {
        this.context = context;
        this.ar = arrayList;
        this.YiDu = yiDu;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        // A null list yields zero rows instead of failing.
        return ar != null ? ar.size() : 0;
    }

    public Object getItem(int position) {
        return ar.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHoder viewHode;
        if (convertView == null) {
            viewHode = new ViewHoder();
            convertView = inflater.inflate(R.layout.resou, null);
            viewHode.text_resou = (TextView) convertView.findViewById(R.id.text_resou);
            viewHode.lay_kuang = (RelativeLayout) convertView.findViewById(R.id.lay_kuang);
            viewHode.D_biaoqian = (ImageView) convertView.findViewById(R.id.D_biaoqian);
            viewHode.is_downloaded = (ImageView) convertView.findViewById(R.id.is_downloaded);
            convertView.setTag(viewHode);
        } else {
            viewHode = (ViewHoder) convertView.getTag();
        }

        // Each entry must be a Map holding all three keys. ID and cartoonId are parsed from their
        // string form, so "12" becomes 12, and a missing key or non-numeric text throws.
        Map map = (Map) ar.get(position);
        String RS_Name = map.get("RS_Name").toString();
        int ID = Integer.parseInt(map.get("ID").toString());
        int cartoonId = Integer.parseInt(map.get("cartoonId").toString());
        //默认
        viewHode.lay_kuang.setBackgroundResource(R.drawable.ic_more_item_default);
        // Defaults are restored before the highlight check so a recycled row does not keep another
        // row's frame and badge.
        viewHode.D_biaoqian.setVisibility(View.GONE);


        // With YiDu = 5, only the row whose ID is 5 gets the highlight frame and the visible
        // badge.
        if (YiDu != 0) {
            if (ID == YiDu) {
                viewHode.lay_kuang.setBackgroundResource(R.drawable.kuang_ss);
                viewHode.D_biaoqian.setBackgroundResource(R.drawable.biaoqian);
                viewHode.D_biaoqian.setVisibility(View.VISIBLE);
            }
        }
        CartoonSetBean cartoonSetBean = MyApplication.getCartoonSetBeanBy(cartoonId, false);
        // contains(ID) is checked first, and the chapter lookup runs only when it passes.
        if (cartoonSetBean != null&&cartoonSetBean.contains(ID)) {
            // 下载状态 1 表示已下载
            if ( cartoonSetBean.getCartoonChapterBeanBy(ID,false).getDownloadStatus() == 1){
                viewHode.is_downloaded.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so row layout stays the same
                // whether or not it is downloaded.
                viewHode.is_downloaded.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHode.is_downloaded.setVisibility(View.INVISIBLE);
        }
        viewHode.text_resou.setText(RS_Name+"");
        // The name and ID are stored on the views so code holding only a view can recover them.
        viewHode.text_resou.setTag(RS_Name);
        viewHode.lay_kuang.setTag(ID);
        return convertView;
    }

    public class ViewHoder {
        private RelativeLayout lay_kuang;
        private TextView text_resou;
        private ImageView D_biaoqian;
        private ImageView is_downloaded;
    }

}
