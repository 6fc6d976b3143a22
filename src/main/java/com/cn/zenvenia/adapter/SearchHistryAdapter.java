/*
 * Backs a list of past search terms, each row showing the term and a delete icon. getCount caps
 * the visible rows at itemCount until setIsAll switches the list to show every term. Each row's
 * delete icon removes its term from storage through SearchHistoryBeanController, removes it from
 * the in-memory list, and then refreshes the list.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.bean.SearchHistoryBean;
import com.cn.zenvenia.db.SearchHistoryBeanController;

import java.util.ArrayList;

public class SearchHistryAdapter extends BaseAdapter {


    private Context context;
    private ArrayList<SearchHistoryBean> mList;

    public SearchHistryAdapter(Context context, ArrayList<SearchHistoryBean> mList) {
        this.context = context;
        this.mList = mList;

    }

    @Override
    public int getCount() {
        // 未展开全部时最多显示 itemCount 条
        if (isAll) {
            return mList.size();
        }else {
            if (mList != null && mList.size() >= itemCount) {
                return itemCount;
            } else {
                return mList.size();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.layout_search_histry, parent, false);
            viewHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            viewHolder.iv_delete_text = (ImageView) convertView.findViewById(R.id.iv_delete_text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final SearchHistoryBean bean = mList.get(position);
        viewHolder.tv_text.setText(bean.getSearch_text());
        // The listener is attached again on every call so that it captures the bean for the
        // current position, since convertView is reused for other rows.
        viewHolder.iv_delete_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored entry is deleted by its text, then ArrayList.remove drops the first
                // element equal to the bean, and notifyDataSetChanged redraws the rows.
                SearchHistoryBeanController.delete(bean.getSearch_text());
                mList.remove(bean);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    class ViewHolder {
        private TextView tv_text;
        private ImageView iv_delete_text;
    }

    /**
     * itemCount is the row cap that applies only while isAll is false.
     */
    private int itemCount;
    private boolean isAll = false;

    /**
     * Sets the display mode and the cap together, then refreshes so that getCount is asked again.
     */
    public void setIsAll(Boolean isAll, int itemCount) {
        this.itemCount = itemCount;
        this.isAll = isAll;
        notifyDataSetChanged();
    }

    /**
     * Returns the full number of saved terms and ignores the cap, so the result can be larger than
     * getCount.
     */
    public int getListSize() {
        if (mList != null && mList.size() > 0) {
            return mList.size();
        } else {
            return 0;
        }
    }
}
