/*
 * Fills a grid of comic entries from a list of InfoDetailBean, reusing cells through a tag-held
 * view holder. Each cell shows a cover, a name and an update badge shown only when the entry has
 * update text. Each cell also shows an optional reading-progress label built from the chapter
 * index, shown only for the two listing endpoints compared against Server. The cover's tag is the
 * chapter id when the entry has one and the entry id otherwise.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Server holds the endpoint path the list came from and decides whether the progress label is
 * shown.
 */
public class ComicAdapter extends BaseAdapter {
    private Context context;
    private int ID;
    private List<InfoDetailBean> list;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private String Server;

    public ComicAdapter(Context context, ArrayList<InfoDetailBean> arraylist, String Server) {
        this.context = context;
        this.list = arraylist;
        imageLoader = ImageLoader.getInstance();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.Server = Server;
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        InfoDetailBean inforstripsBean = list.get(position);
        ViewHoder viewHode;
        // New cells are inflated and their child views cached in a holder stored as the cell's
        // tag; recycled cells reuse the cached views.
        if (convertView == null) {
            viewHode = new ViewHoder();
            convertView = inflater.inflate(R.layout.comicgridview, null);
            viewHode.myimg = (RoundImageView) convertView.findViewById(R.id.mhimg);
            viewHode.mhname = (TextView) convertView.findViewById(R.id.mhname);
            viewHode.luText = (TextView) convertView.findViewById(R.id.luText);
            viewHode.renewalText = (TextView) convertView.findViewById(R.id.renewalText);
            viewHode.renewalText_layout = (RelativeLayout) convertView.findViewById(R.id.renewalText_layout);
            convertView.setTag(viewHode);
        } else {
            viewHode = (ViewHoder) convertView.getTag();
        }

        int HuaID = inforstripsBean.getChapterId();
        int ManhuaID = inforstripsBean.getAlbumId();
        // Hidden on every bind because cells are reused; without this a label from an earlier
        // entry would stay visible.
        viewHode.luText.setVisibility(View.GONE);

        // A nonzero chapter id marks a chapter entry: the cover's tag becomes that chapter id and
        // the name is trimmed. Otherwise the tag is the entry's own id.
        if (HuaID != 0) {
            imageLoader.displayImage(inforstripsBean.getImages(), viewHode.myimg);
            viewHode.myimg.setTag(HuaID);// 指向畫
            viewHode.mhname.setText(inforstripsBean.getName().trim());

            // The label reads the chapter index, e.g. index 12 is shown between the two fixed
            // parts of the text.
            if (Server.equals("cartoonSet/userContinueReadList")) {
                viewHode.luText.setText("撸至"+inforstripsBean.getChapterIndex()+"话");
                viewHode.luText.setVisibility(View.VISIBLE);
            }

        } else {
            imageLoader.displayImage(inforstripsBean.getImages(), viewHode.myimg);
            viewHode.myimg.setTag(inforstripsBean.getId());
            viewHode.mhname.setText(inforstripsBean.getName());
        }
        // Empty or null update info hides the whole badge layout; otherwise it shows the text.
        if (TextUtils.isEmpty(inforstripsBean.getUpdateInfo())) {
            viewHode.renewalText_layout.setVisibility(View.GONE);
        } else {
            viewHode.renewalText.setText(inforstripsBean.getUpdateInfo());
            viewHode.renewalText_layout.setVisibility(View.VISIBLE);
        }
        // Compared with a different endpoint string than the check above, and applied to every
        // entry whether or not it has a chapter id.
        if (Server.equals("cartoonSet/userContinueReadLists")) {
            viewHode.luText.setText("撸至"+inforstripsBean.getChapterIndex()+"话");
            viewHode.luText.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class ViewHoder {
        private RoundImageView myimg;
        private TextView mhname;
        private TextView luText, renewalText;
        private RelativeLayout renewalText_layout;

    }

}
