/*
 * Lists comics or search keywords in a RecyclerView for the comic search screen, with the row kind
 * fixed once by the type string given to the constructor rather than chosen per item.
 * onCreateViewHolder picks one of three inner holders from that string, and onBindViewHolder hands
 * each row to that holder's initializeData, which reads the item at that position from the shared
 * list. Every item in the list must be the bean class that holder casts to. Taps either open the
 * comic detail screen or fill and run the search on the hosting activity, and each tap is logged
 * through LogManager.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.activity.ComicSearchActivity;
import com.cn.zenvenia.bean.HitBillBoardBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.bean.InfoReSouBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.widget.RoundImageView;

import java.util.ArrayList;

public class ComicSearchRecycleAdapter extends BaseRecycleAdapter<BaseViewHolder>{

    /**
     * Shared by all holders and read by position on each bind; its element type has to match the
     * adapter's type string.
     */
    private ArrayList<Object> mList;
    private Context context;
    private String type;
    /**
     * The type must be "searchComic", "oftenRead" or "oftenSearch" for onCreateViewHolder to build
     * a holder.
     */
    public ComicSearchRecycleAdapter(Context context,ArrayList<Object> mList, String type) {
        this.context = context;
        this.mList = mList;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        BaseViewHolder baseViewHolder = null;
        // The switch reads the adapter's type field, not the second argument, so every row in one
        // adapter gets the same holder kind; both comic kinds share the round-cover layout. With
        // an unrecognised type no case matches and null is returned.
        switch (type){
            case "searchComic":
                baseViewHolder = new SearchComicViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_comic_round_item, parent, false));
                break;
            case "oftenRead":
                baseViewHolder = new OftenReadViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_comic_round_item, parent, false));
                break;
            case "oftenSearch":
                baseViewHolder = new OftenSearchViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_often_search_item, parent, false));
                break;
        }
        return baseViewHolder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Runs the base class's bind first, then lets the concrete holder fill its own views.
        super.onBindViewHolder(holder, position);
        holder.initializeData(position);
    }

    /**
     * Row for a comic search result; items must be InfoDetailBean.
     */
    class SearchComicViewHolder extends BaseViewHolder {

        private LinearLayout layout_root;
        private RoundImageView image_comic_cover;
        private TextView text_comic_name;
        private TextView luText;
        private TextView text_update_information;
        private RelativeLayout rlayout_update_information;

        public SearchComicViewHolder(View itemView) {
            super(itemView);
            layout_root = (LinearLayout) itemView.findViewById(R.id.layout_root);
            image_comic_cover = (RoundImageView) itemView.findViewById(R.id.image_comic_cover);
            text_comic_name = (TextView) itemView.findViewById(R.id.text_comic_name);
            luText = (TextView) itemView.findViewById(R.id.luText);
            text_update_information = (TextView) itemView.findViewById(R.id.text_update_information);
            rlayout_update_information = (RelativeLayout) itemView.findViewById(R.id.rlayout_update_information);
        }

        @Override
        public void initializeData(int position) {
            final InfoDetailBean infoDetailBean = (InfoDetailBean) mList.get(position);
            // The bean is stored on the row so the click handler reads back the item bound in this
            // pass.
            layout_root.setTag(infoDetailBean);
            // imageLoader and options are inherited from BaseViewHolder.
            imageLoader.displayImage(infoDetailBean.getImages(), image_comic_cover, options);
            text_comic_name.setText(infoDetailBean.getName());
            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InfoDetailBean bean = (InfoDetailBean) v.getTag();
                    Intent intent = new Intent(context, ComicDetailActivity.class);
                    // The detail screen gets both the whole bean and its id as separate extras.
                    intent.putExtra("cartoonBean", bean);
                    intent.putExtra("cartoonId", bean.getId());
                    context.startActivity(intent);
                    LogBean logBean = new LogBean(context, "csl", "c", "l", "cd", "c", "d", "searh", bean.getId());
                    LogManager.log(logBean);
                }
            });
        }
    }

    /**
     * Row for an often-read comic; items must be HitBillBoardBean, whose wrapped InfoDetailBean is
     * what the detail screen receives.
     */
    class OftenReadViewHolder extends BaseViewHolder {

        private LinearLayout layout_root;
        private RoundImageView image_comic_cover;
        private TextView text_comic_name;
        private TextView luText;
        private TextView text_update_information;
        private RelativeLayout rlayout_update_information;

        public OftenReadViewHolder(View itemView) {
            super(itemView);
            layout_root = (LinearLayout) itemView.findViewById(R.id.layout_root);
            image_comic_cover = (RoundImageView) itemView.findViewById(R.id.image_comic_cover);
            text_comic_name = (TextView) itemView.findViewById(R.id.text_comic_name);
            luText = (TextView) itemView.findViewById(R.id.luText);
            text_update_information = (TextView) itemView.findViewById(R.id.text_update_information);
            rlayout_update_information = (RelativeLayout) itemView.findViewById(R.id.rlayout_update_information);
        }

        @Override
        public void initializeData(int position){
            final HitBillBoardBean bean = (HitBillBoardBean) mList.get(position);
            layout_root.setTag(bean);
            imageLoader.displayImage(bean.getImages(), image_comic_cover, options);
            text_comic_name.setText(bean.getName());
            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HitBillBoardBean infoDetailBean = (HitBillBoardBean) v.getTag();
                    Intent intent = new Intent(context, ComicDetailActivity.class);
                    // Passing getInfoDetailBean() under "cartoonBean" lets this row open the
                    // detail screen with the same extra type as a search result row.
                    intent.putExtra("cartoonBean", infoDetailBean.getInfoDetailBean());
                    intent.putExtra("cartoonId", infoDetailBean.getId());
                    context.startActivity(intent);
                    LogBean logBean = new LogBean(context, "csh", "c", "h", "cd", "c", "d", "", infoDetailBean.getId());
                    LogManager.log(logBean);
                }
            });
        }
    }

    /**
     * Row for a frequently searched keyword; items must be InfoReSouBean, and the context given to
     * the adapter must be a ComicSearchActivity, because the click casts it.
     */
    class OftenSearchViewHolder extends BaseViewHolder {

        private TextView text_item_name;

        public OftenSearchViewHolder(View itemView){
            super(itemView);
            text_item_name = (TextView) itemView.findViewById(R.id.text_item_name);
        }

        @Override
        public void initializeData(int position) {
            final InfoReSouBean bean = (InfoReSouBean) mList.get(position);
            // The tag holds the bean so the listener reads the keyword of the item currently bound
            // to this text view.
            text_item_name.setTag(bean);
            text_item_name.setText(bean.getKeyword());
            text_item_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Writes the keyword into the activity's search field and then runs its
                    // search, so a tapped keyword searches as if the user had typed it.
                    InfoReSouBean infoReSouBean = (InfoReSouBean) v.getTag();
                    ((ComicSearchActivity) context).editext_search_comic.setText(infoReSouBean.getKeyword());
                    ((ComicSearchActivity) context).searchComicName();
                    // The log entry carries id 0 and attaches the keyword with size "0" as its
                    // detail.
                    LogBean logBean = new LogBean(context, "csh", "c", "h", "csl", "c", "l", "click", 0);
                    LogDetail logDetail = new LogDetail();
                    logDetail.setKeyword(infoReSouBean.getKeyword());
                    logDetail.setSize("0");
                    logBean.setDetail(logDetail);
                    LogManager.log(logBean);
                }
            });
        }
    }
}
