/*
 * Shows hot-search terms in a list, one row per Map in the given list. getView reuses the row's
 * ViewHoder through the view tag and reads the term name and a numeric id from the map. It shows
 * the name on the text view and also stores the name and id as tags on the row's views.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;

import java.util.List;
import java.util.Map;

/**
 * 热搜的适配器
 *
 */
public class SouAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The list is raw, and each element is cast to Map in getView, so an element of any other type
     * throws ClassCastException.
     */
    private List ar;

    public SouAdapter(Context context, List ar) {
        this.context = context;
        this.ar = ar;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHode = null;
        if (convertView == null) {
            viewHode = new ViewHoder();
            // With a null parent, the layout_ attributes of the root in the XML are not applied to
            // the row.
            convertView = inflater.inflate(R.layout.sou, null);
            viewHode.text_resou = (TextView) convertView.findViewById(R.id.text_resou);
            viewHode.lay_kuang = (LinearLayout) convertView.findViewById(R.id.lay_kuang);
            convertView.setTag(viewHode);
        } else {
            viewHode = (ViewHoder) convertView.getTag();
        }

        // Each map must hold RS_Name, and an ID whose string form parses as an int; a missing key
        // throws NullPointerException and a non-numeric ID throws NumberFormatException.
        Map map = (Map) ar.get(position);
        String name = map.get("RS_Name").toString();
        int id = Integer.parseInt(map.get("ID").toString());

        viewHode.text_resou.setText(name);
        // The name tag on the text and the id tag on lay_kuang are set again on every bind, so a
        // reused row always carries the values of its current position.
        viewHode.text_resou.setTag(name);
        viewHode.lay_kuang.setTag(id);
        return convertView;
    }

    public class ViewHoder {
        private TextView text_resou;
        private LinearLayout lay_kuang;
    }


}
