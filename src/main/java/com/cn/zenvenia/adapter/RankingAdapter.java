/*
 * Picks its row kind once from rankName. onCreateViewHolder ignores viewType and builds a
 * RankingHolder when rankName is null, or a UserHolder otherwise, and onBindViewHolder dispatches
 * on the holder's class and casts mList entries to match. In user mode, rankType (set through
 * setRankType, 0 by default) picks the count icon. A tap starts PersonalHomepageActivity with the
 * user id and sends a LogBean through LogReporter.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.PersonalHomepageActivity;
import com.cn.zenvenia.bean.RankingBean;
import com.cn.zenvenia.bean.RankingItemBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogReporter;

import java.util.ArrayList;

/**
 * Two lists share this adapter. Built without a ranking name it lists the rankings
 * (RankingBean rows) and reports taps to the item click listener with the row's position as
 * shown, which counts the list's refresh header, so position 1 is the first ranking. Built with
 * the name of one ranking it lists that ranking's users (RankingItemBean rows, from place 4 on),
 * and a tap opens the user's page and logs the place under the ranking's name.
 */
public class RankingAdapter extends BaseRecycleAdapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<Object> mList;
    /**
     * Null selects the ranking-list mode; in user mode it is also passed into every log record.
     */
    private String rankName;
    // 0 normal, 1 comment, 2 praise: picks the icon beside each user's count
    private int rankType;

    public RankingAdapter(Context context, ArrayList<Object> mList) {
        // Delegates with a null rankName, which gives the ranking-list mode.
        this(context, mList, null);
    }

    public RankingAdapter(Context context, ArrayList<Object> mList, String rankName) {
        this.context = context;
        this.mList = mList;
        this.rankName = rankName;
    }

    /**
     * Only read at bind time, so a change reaches rows already on screen only once they are bound
     * again, for example after notifyDataSetChanged.
     */
    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Decided per adapter, not per row: every holder of one adapter is the same kind, and
        // mList must hold the matching bean type.
        if (rankName == null) {
            return new RankingHolder(inflater.inflate(R.layout.layout_ranking_item, parent, false));
        }
        return new UserHolder(inflater.inflate(R.layout.layout_ranking_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof RankingHolder) {
            ((RankingHolder) holder).nameText.setText(((RankingBean) mList.get(position)).getName());
            // mOnItemClickLitener comes from the base adapter and is checked at bind time, so it
            // must be set before rows are bound for them to report taps.
            if (mOnItemClickLitener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(v, holder.getLayoutPosition());
                    }
                });
            }
            return;
        }
        final RankingItemBean itemBean = (RankingItemBean) mList.get(position);
        UserHolder userHolder = (UserHolder) holder;
        imageLoader.displayImage(itemBean.getImages(), userHolder.headerImage, options);
        // Adding "" turns the number into text; passing an int to setText would look it up as a
        // string resource id.
        userHolder.rankNumText.setText(itemBean.getRankNo() + "");
        // Only sex 2 gets the girl icon; 0, 1 or any other value gets the boy icon.
        userHolder.sexImage.setImageResource(itemBean.getSex() == 2 ? R.drawable.image_ranking_gril : R.drawable.image_ranking_boy);
        userHolder.nameText.setText(itemBean.getName());
        // Fixed spacing separates the two counts; for example, 12 fans and 3 follows show as "粉丝
        // 12       关注 3".
        userHolder.fansAndFollowsText.setText("粉丝 " + itemBean.getFansCount() + "       关注 " + itemBean.getConcernCount());
        userHolder.countText.setText(itemBean.getRankCount() + "");
        // Values other than 1 and 2, including the default 0, show the default icon.
        if (rankType == 1) {
            userHolder.rankTypeImage.setImageResource(R.drawable.image_rank_comment_item);
        } else if (rankType == 2) {
            userHolder.rankTypeImage.setImageResource(R.drawable.image_rank_praise_item);
        } else {
            userHolder.rankTypeImage.setImageResource(R.drawable.image_ranking_default_list);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a user id no page opens, but the log record below is still sent.
                if (!TextUtils.isEmpty(itemBean.getUserID())) {
                    Intent intent = new Intent(context, PersonalHomepageActivity.class);
                    intent.putExtra("userID", itemBean.getUserID());
                    context.startActivity(intent);
                }
                // The record carries rankName, and its detail index is the user's place as text;
                // for example, place 5 logs the index "5".
                LogBean logBean = new LogBean(context, "urd", "u", "d", "uh", "u", "h", rankName, 0);
                LogDetail logDetail = new LogDetail();
                logDetail.setIndex(itemBean.getRankNo() + "");
                logBean.setDetail(logDetail);
                LogReporter.report(logBean);
            }
        });
    }

    static class RankingHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        RankingHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.text_ranking_name);
        }
    }

    static class UserHolder extends RecyclerView.ViewHolder {
        ImageView headerImage;
        ImageView rankTypeImage;
        ImageView sexImage;
        TextView rankNumText;
        TextView nameText;
        TextView fansAndFollowsText;
        TextView countText;

        UserHolder(View itemView) {
            super(itemView);
            headerImage = (ImageView) itemView.findViewById(R.id.image_header);
            rankTypeImage = (ImageView) itemView.findViewById(R.id.image_rank_type);
            sexImage = (ImageView) itemView.findViewById(R.id.image_sex);
            rankNumText = (TextView) itemView.findViewById(R.id.text_ranking_num);
            nameText = (TextView) itemView.findViewById(R.id.text_name);
            fansAndFollowsText = (TextView) itemView.findViewById(R.id.text_fans_and_follows);
            countText = (TextView) itemView.findViewById(R.id.tex_count);
        }
    }
}
