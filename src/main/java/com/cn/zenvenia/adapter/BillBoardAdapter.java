/*
 * Adapter that shows the billboards of a shared list, one row each with a cover image and a name.
 * Binding runs through the base class, which attaches the optional item listener, then through the
 * holder's initializeData, using the base class's image loader and options. A tap on a row opens
 * that billboard's comic list with its name and numeric id, and logs the move.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.BillBoardDetailListActivity;
import com.cn.zenvenia.bean.InforankingBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.widget.RoundImageView;

import java.util.ArrayList;

/**
 * Billboard list. Every item must be an InforankingBean; a tap opens that billboard's comics.
 */
public class BillBoardAdapter extends BaseRecycleAdapter<BaseViewHolder> {

    private Context context;
    private ArrayList<Object> mList;

    /**
     * The list is kept by reference; after changing it, the caller must notify this adapter.
     */
    public BillBoardAdapter(Context context, ArrayList<Object> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_billboard_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The base class first attaches the item click listener, if one is set, then the holder
        // fills the row.
        super.onBindViewHolder(holder, position);
        holder.initializeData(position);
    }

    public class ViewHolder extends BaseViewHolder {
        private LinearLayout layout_root;
        private RoundImageView image_billboard_cover;
        private TextView text_billboard_name;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_root = (LinearLayout) itemView.findViewById(R.id.layout_root);
            image_billboard_cover = (RoundImageView) itemView.findViewById(R.id.image_billboard_cover);
            text_billboard_name = (TextView) itemView.findViewById(R.id.text_billboard_name);
        }

        @Override
        public void initializeData(int position) {
            final InforankingBean inforankingBean = (InforankingBean) mList.get(position);
            imageLoader.displayImage(inforankingBean.getImages(), image_billboard_cover, options);
            text_billboard_name.setText(inforankingBean.getName());
            // The bean stored as the tag is what the click handler reads, so a tap uses the bean
            // most recently bound to this row.
            layout_root.setTag(inforankingBean);
            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InforankingBean tagBean = (InforankingBean) view.getTag();
                    Intent intent = new Intent(context, BillBoardDetailListActivity.class);
                    intent.putExtra("_title", tagBean.getName());
                    // getId must hold numeric text: "7" is sent as the int 7. The same value goes
                    // into the log entry below.
                    intent.putExtra("_id", Integer.parseInt(tagBean.getId()));
                    context.startActivity(intent);
                    // Logs the move from the billboard home to the billboard list, with the
                    // billboard id as its number.
                    LogBean logBean = new LogBean(context, "cbh", "c", "h", "cbl", "c", "l", "", Integer.parseInt(tagBean.getId()));
                    LogManager.log(logBean);
                }
            });
        }
    }
}
