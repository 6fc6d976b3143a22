/*
 * Shows a comic's chapter catalogue as RecyclerView cells, one for each CartoonChapterListBean in
 * the list passed in. Each bind marks the chapter the reader last opened with a read background
 * and icon. It also shows a downloaded icon when MyApplication reports that chapter stored for its
 * comic.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonChapterListBean;
import com.umeng.socialize.utils.Log;

import java.util.List;

public class CatalogueAdapter extends BaseRecycleAdapter<CatalogueAdapter.MyViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Elements must be CartoonChapterListBean, since onBindViewHolder casts each one by position.
     */
    private List<Object> mDatas;
    public String clickLabel = "";
    Context context;

    public CatalogueAdapter(Context context, List<Object> datas) {
        mInflater = LayoutInflater.from(context);
        mDatas = datas;
        this.context=context;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        CartoonChapterListBean cartoonChapterListBean = (CartoonChapterListBean) mDatas.get(position);
        // Defaults are reset first because holders are recycled. Without this, read or downloaded
        // markers from an earlier chapter would stay on this cell.
        holder.item_layout.setBackgroundResource( R.drawable.shape_catalogue_unread);
        holder.readed.setVisibility(View.INVISIBLE);
        holder.downloaded.setVisibility(View.INVISIBLE);
        Log.i("getDownloadStatus",cartoonChapterListBean.getDownloadStatus()+"ss");
        // The current chapter id is kept as a string, so the numeric chapter id is turned into
        // text before comparing; id 57 matches only "57".
        if(cartoonChapterListBean.getInfoDetailBean().getCurrentReadChapterId().equals(""+cartoonChapterListBean.getId())){
            holder.item_layout.setBackgroundResource(R.drawable.shape_catalogue_readed);
            holder.readed.setVisibility(View.VISIBLE);
        }
        // The downloaded check is keyed by both the comic id and the chapter id.
        if (MyApplication.contains(cartoonChapterListBean.getCartoonId(),cartoonChapterListBean.getId())) {
            holder.downloaded.setVisibility(View.VISIBLE);
        }
        holder.tv_catalogue_num.setText(cartoonChapterListBean.getPriority());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        MyViewHolder holder = new MyViewHolder(
                mInflater.inflate(R.layout.catalogue_item, viewGroup,
                        false));
        return holder;
    }

    /**
     * Holds the cell's views, looked up once when the cell is created, so binding does not search
     * the view tree each time.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout item_layout;
        TextView tv_catalogue_num;
        ImageView readed,downloaded;

        public  MyViewHolder(View view)
        {
            super(view);
            item_layout=(RelativeLayout)view.findViewById(R.id.item_layout);
            tv_catalogue_num=(TextView)view.findViewById(R.id.tv_catalogue_num);
            readed=(ImageView)view.findViewById(R.id.readed);
            downloaded=(ImageView)view.findViewById(R.id.downloaded);
        }
    }
}
