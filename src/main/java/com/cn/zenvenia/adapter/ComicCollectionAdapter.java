/*
 * Binds comic beans into grid cells that show a cover, a name and a chapter count, in one of two
 * modes fixed at construction. With isHistory 0, used as a collection, covers open
 * ComicDetailActivity or, in edit mode, toggle a selection checkbox whose changes go into
 * isCheckMap and call changeDeleteColor on the hosting DownloadCatoonSetListActivity. With
 * isHistory 1, used as reading history, each cell instead shows the chapter reached and an update
 * dot driven by updateComics. Covers load through the shared universal-image-loader singleton.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.activity.DownloadCatoonSetListActivity;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.widget.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComicCollectionAdapter extends BaseAdapter {

    private List<InfoDetailBean> list = null;
    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    /**
     * Only 0 and 1 are tested. Any other value gets no cover click listener and falls into the
     * non-history branch when bound.
     */
    private int isHistory = 0;
    /**
     * Comic ids held as strings and matched against getId() + "".
     */
    private List<String> updateComics;
    public boolean isEdit;
    /**
     * Selected comics keyed by comic id, kept in the order they were checked, and used to restore
     * checkboxes on recycled cells.
     */
    public Map<Integer, InfoDetailBean> isCheckMap = new LinkedHashMap<>();

    /**
     * In collection mode the context must be a DownloadCatoonSetListActivity, because the checkbox
     * listener casts it.
     */
    public ComicCollectionAdapter(Context context, List<InfoDetailBean> list, int isHistory, List<String> updateComics) {
        this.context = context;
        this.list = list;
        this.isHistory = isHistory;
        this.updateComics = updateComics;
        imageLoader = ImageLoader.getInstance();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final InfoDetailBean mBean = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.comicgridview, null);
            holder.mhimg = (RoundImageView) convertView
                    .findViewById(R.id.mhimg);
            holder.mhname = (TextView) convertView
                    .findViewById(R.id.mhname);
            holder.comic_isOver = (TextView)convertView.findViewById(R.id.comic_isOver);
            holder.renewalText = (TextView) convertView
                    .findViewById(R.id.renewalText);
            holder.renewalText_layout = (RelativeLayout)convertView.findViewById(R.id.renewalText_layout);
            holder.luText = (TextView) convertView
                    .findViewById(R.id.luText);
            holder.circle_point = (ImageView)convertView.findViewById(R.id.circle_point);
            holder.collection_select = (CheckBox) convertView.findViewById(R.id.collection_select);
            holder.mhimg.setTag(position);

            // isHistory never changes after construction, so every cell of a collection adapter
            // gets this listener when it is inflated.
            if(isHistory == 0) {
                holder.collection_select.setVisibility(View.VISIBLE);
                holder.mhimg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int radiaoId = Integer.parseInt(v.getTag().toString());
                        // Relies on the cover's parent being the RelativeLayout that holds the
                        // checkbox.
                        RelativeLayout pview = (RelativeLayout) v.getParent();
                        final CheckBox checkbox = (CheckBox) pview.findViewById(R.id.collection_select);
                        Log.i("setOnClickListener","setOnClickListener");
                        // In edit mode the tap only flips the checkbox, and the checkbox listener
                        // then updates isCheckMap.
                        if (isEdit) {
                            if (checkbox.isChecked()) {
                                checkbox.setChecked(false);
                            } else {
                                checkbox.setChecked(true);
                            }
                        } else {
                            // The cover tag is reset on every bind, so a recycled cell opens the
                            // comic it currently shows.
                            InfoDetailBean inforstripsBean = (InfoDetailBean)list.get(radiaoId);
                            Intent intent = new Intent(context,ComicDetailActivity.class);
                            intent.putExtra("cartoonBean", inforstripsBean);
                            intent.putExtra("cartoonId", inforstripsBean.getId());
                            context.startActivity(intent);
                            LogBean logBean = new LogBean(context, "cfl", "c", "l", "cd", "c", "d", "", inforstripsBean.getId());
                            LogManager.log(logBean);
                        }
                    }
                });
            }
            holder.collection_select.setChecked(false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mhimg.setTag(position);
        imageLoader.displayImage(mBean.getImages(), holder.mhimg);
        holder.mhname.setText(mBean.getName());
        // A finished comic (isOver 1) has the chapter count replaced by the finished label.
        holder.renewalText.setText("更新至" + mBean.getTotalChapterCount() + "话");
        if(mBean.getIsOver() == 1){
            holder.renewalText.setText("已完结");
        }
        holder.renewalText_layout.setVisibility(View.VISIBLE);
        if (isHistory == 1) {
            holder.luText.setVisibility(View.VISIBLE);
            holder.luText.setText("撸至" + mBean.getCurrentReadChapterIndex() + "话");
            // A finished comic never shows the dot. Otherwise the dot shows only when the id is
            // listed in a non-empty updateComics.
            if(mBean.getIsOver() == 1){
                holder.circle_point.setVisibility(View.GONE);
            }else if(updateComics != null && updateComics.size() > 0){
                if(updateComics.contains(mBean.getId() + "")) {
                    holder.circle_point.setVisibility(View.VISIBLE);
                }else{
                    holder.circle_point.setVisibility(View.GONE);
                }
            }

        } else {
            holder.renewalText.setVisibility(View.VISIBLE);
            // Gives the checkbox listener the row position to look up in the list.
            holder.collection_select.setTag(position);
            if (isEdit) {
                holder.collection_select.setVisibility(View.VISIBLE);
            } else {
                holder.collection_select.setVisibility(View.GONE);
            }

            // The check is restored before the new listener is attached, while the recycled view's
            // old listener, which reads the refreshed tag, may still fire. It then only puts or
            // removes this row's own id, so the map stays consistent.
            if (isCheckMap != null && isCheckMap.containsKey(list.get(position).getId())) {
                holder.collection_select.setChecked(true);
            } else {
                holder.collection_select.setChecked(false);
            }

            holder.collection_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // the checkbox tag holds the row position
                    int radiaoId = Integer.parseInt(compoundButton.getTag().toString());
                    // Adds or removes the comic under its id, then has the host activity recolour
                    // its delete control.
                    if (isChecked == true) {
                        isCheckMap.put(list.get(radiaoId).getId(), list.get(radiaoId));
                    } else {
                        isCheckMap.remove(list.get(radiaoId).getId());
                    }
                    ((DownloadCatoonSetListActivity)context).changeDeleteColor();
                }
            });

        }

        return convertView;
    }

    static class ViewHolder {

        private RoundImageView mhimg;
        private TextView mhname;
        private TextView comic_isOver;
        private TextView renewalText;
        private RelativeLayout renewalText_layout;
        private TextView luText;
        private ImageView circle_point;
        private CheckBox collection_select;

    }
}
