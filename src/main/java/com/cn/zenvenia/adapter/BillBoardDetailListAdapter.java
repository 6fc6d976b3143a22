/*
 * Binds a list of InfoDetailBean items into RecyclerView rows, using one of two row layouts picked
 * once for the whole adapter by the type string given to the constructor. Each row shows a cover,
 * name and update text. Tapping a row opens ComicDetailActivity with the bean and its id, then
 * logs the tap through LogManager. Rows of the "billboard" type add an author line and a read
 * button. That button goes through skipComicRead, which picks the chapter to open and, when there
 * is no Wi-Fi, may show a DownloadDialog before starting ComicScaleActivity.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.utilities.PrefsAccessor;
import com.cn.zenvenia.R;
import com.cn.zenvenia.comic.detailed.ComicDetailActivity;
import com.cn.zenvenia.activity.ComicScaleActivity;
import com.cn.zenvenia.MyApplication;
import com.cn.zenvenia.bean.CartoonSetBean;
import com.cn.zenvenia.bean.InfoDetailBean;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogManager;
import com.cn.zenvenia.utils.WifiUtil;
import com.cn.zenvenia.widget.DownloadDialog;
import com.cn.zenvenia.widget.RoundImageView;

import java.util.ArrayList;

public class BillBoardDetailListAdapter extends BaseRecycleAdapter<BaseViewHolder> {
    private Context context;
    /**
     * Rows are read from this list by position at bind time, so each element must be an
     * InfoDetailBean or the cast in initializeData fails.
     */
    private ArrayList<Object> mList;
    /**
     * Selects the row layout for every row; only "billboard_header" and "billboard" are handled.
     */
    private String type;

    public BillBoardDetailListAdapter(Context context, ArrayList<Object> mList, String type) {
        this.context = context;
        this.mList = mList;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The switch reads the adapter-wide type field, not the second argument, so all rows share one
     * holder class. Any other type string makes this return null.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        BaseViewHolder baseViewHolder = null;
        switch (type) {
            case "billboard_header":
                baseViewHolder = new HeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_gridview_item, parent, false));
                break;
            case "billboard":
                baseViewHolder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_billboard_detail_list_item, parent, false));
                break;
            default:
                break;
        }
        return baseViewHolder;
    }

    /**
     * Filling the row is left to the holder, which looks the item up again by position.
     */
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        holder.initializeData(position);
    }
    /**
     * Ranked grid cell using the same layout as the category detail grid, except that the rank
     * badge is forced visible in the constructor so rank numbers show.
     */
    class HeaderViewHolder extends BaseViewHolder {
        private LinearLayout layout_root;
        private RoundImageView image_comic_cover;
        private TextView text_comic_name;
        private TextView text_read_record;
        private TextView text_update_information;
        private RelativeLayout rlayout_update_information;
        private RelativeLayout rlayout_rank;
        private TextView text_rank_num;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            layout_root = (LinearLayout) itemView.findViewById(R.id.layout_root);
            image_comic_cover = (RoundImageView) itemView.findViewById(R.id.image_comic_cover);
            text_comic_name = (TextView) itemView.findViewById(R.id.text_comic_name);
            text_read_record = (TextView) itemView.findViewById(R.id.text_read_record);
            text_update_information = (TextView) itemView.findViewById(R.id.text_update_information);
            rlayout_update_information = (RelativeLayout) itemView.findViewById(R.id.rlayout_update_information);
            rlayout_rank = (RelativeLayout) itemView.findViewById(R.id.rlayout_rank);
            rlayout_rank.setVisibility(View.VISIBLE);
            text_rank_num = (TextView) itemView.findViewById(R.id.text_rank_num);
        }

        @Override
        public void initializeData(int position) {
            final InfoDetailBean infoDetailBean = (InfoDetailBean) mList.get(position);
            // The rank is one-based, so position 0 shows "1" and position 4 shows "5".
            text_rank_num.setText((position + 1) + "");
            text_comic_name.setText(infoDetailBean.getName());
            imageLoader.displayImage(infoDetailBean.getImages(), image_comic_cover, options);
            text_update_information.setText(infoDetailBean.getUpdateInfo());
            // The bean is stored on the view and read back in the click handler, so a click always
            // uses the item this recycled view was last bound to.
            layout_root.setTag(infoDetailBean);
            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InfoDetailBean tagBean = (InfoDetailBean) view.getTag();
                    Intent intent = new Intent(context, ComicDetailActivity.class);
                    intent.putExtra("cartoonBean", tagBean);
                    intent.putExtra("cartoonId", tagBean.getId());
                    context.startActivity(intent);
                    LogBean logBean = new LogBean(context, "cbl", "c", "l", "cd", "c",
                            "d", "", tagBean.getId());
                    LogManager.log(logBean);
                }
            });


        }
    }

    /**
     * List row for the "billboard" type, with an author line and a read button besides the cover
     * and name.
     */
    class ViewHolder extends BaseViewHolder {
        private LinearLayout layout_root;
        private RoundImageView image_comic_cover;
        private TextView text_comic_name;
        private TextView text_comic_author;
        private TextView text_comic_update_information;
        private TextView text_read_comic;

        public ViewHolder(View itemView) {
            super(itemView);
            layout_root = (LinearLayout) itemView.findViewById(R.id.layout_root);
            image_comic_cover = (RoundImageView) itemView.findViewById(R.id.image_comic_cover);
            text_comic_name = (TextView) itemView.findViewById(R.id.text_comic_name);
            text_comic_author = (TextView) itemView.findViewById(R.id.text_comic_author);
            text_comic_update_information = (TextView) itemView.findViewById(R.id.text_comic_update_information);
            text_read_comic = (TextView) itemView.findViewById(R.id.text_read_comic);
        }

        @Override
        public void initializeData(int position) {
            final InfoDetailBean infoDetailBean = (InfoDetailBean) mList.get(position);
            layout_root.setTag(infoDetailBean);
            // The read button gets its own tag because its click handler reads the bean from the
            // clicked view, not from layout_root.
            text_read_comic.setTag(infoDetailBean);
            imageLoader.displayImage(infoDetailBean.getImages(), image_comic_cover, options);
            text_comic_name.setText(infoDetailBean.getName());
            text_comic_author.setText(infoDetailBean.getAuthor());
            text_comic_update_information.setText(infoDetailBean.getUpdateInfo());
            // A positive chapter index shows the resume label with that index in it, so index 5
            // puts 5 in the text. Zero or less shows the start label instead.
            if (infoDetailBean.getCurrentReadChapterIndex() > 0) {
                text_read_comic.setText("撸至" + infoDetailBean.getCurrentReadChapterIndex() + "话");
            } else {
                text_read_comic.setText("立即开撸");
            }

            layout_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InfoDetailBean tagBean = (InfoDetailBean) view.getTag();
                    Intent intent = new Intent(context, ComicDetailActivity.class);
                    intent.putExtra("cartoonBean", tagBean);
                    intent.putExtra("cartoonId", tagBean.getId());
                    context.startActivity(intent);
                    LogBean logBean = new LogBean(context, "cbl", "c", "l", "cd", "c", "d", "", tagBean.getId());
                    LogManager.log(logBean);
                }
            });

            // Tapping the read button skips the detail screen and goes straight to the reader
            // through skipComicRead.
            text_read_comic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InfoDetailBean tagBean = (InfoDetailBean) view.getTag();
                    skipComicRead(tagBean);
                }
            });

        }
    }

    /**
     * Builds the reader intent for the bean, then starts it either at once or only after the user
     * confirms in a dialog.
     */
    private void skipComicRead(final InfoDetailBean tagBean) {

        final Intent intent = new Intent(context, ComicScaleActivity.class);
        Bundle bundle = new Bundle();
        // When there is progress, the saved chapter id string is parsed, so it must then be a
        // decimal int. For example, index 3 with id "812" opens chapter 812, while index 0 opens
        // getFirstChapterId().
        int chapterId = tagBean.getCurrentReadChapterIndex() > 0 ? Integer.parseInt(tagBean.getCurrentReadChapterId()) : tagBean.getFirstChapterId();
        bundle.putInt("ID", chapterId);
        bundle.putInt("CID", tagBean.getId());
        bundle.putInt("readMode", tagBean.getReadMode());
        // The bundle is attached before the branch, so both launch paths send the same ID, CID,
        // readMode and State values.
        bundle.putInt("State", 0);
        intent.putExtras(bundle);
        // A chapter counts as downloaded only when the cached set exists, contains chapterId and
        // that chapter's status is 1. A null set or a missing chapter short-circuits before
        // getCartoonChapterBeanBy is called and leaves the flag false.
        CartoonSetBean cartoonSetBean = MyApplication.getCartoonSetBeanBy(tagBean.getId(), false);
        boolean isChapterDownload = false;
        if (cartoonSetBean != null && cartoonSetBean.contains(chapterId) && cartoonSetBean.getCartoonChapterBeanBy(chapterId, false).getDownloadStatus() == 1) {
            isChapterDownload = true;
        }
        // Without wifi, ask before reading over the network unless allowed or already downloaded
        if (!WifiUtil.isWifiAvailable(context) && !PrefsAccessor.getInstance(context).getBoolean("key_netread", false) && !isChapterDownload) {
            // Only the dialog's back callback launches the reader, and it adds isReadByNet=true.
            // The intent is final so the anonymous callback can capture it.
            DownloadDialog customerDialog = new DownloadDialog(context, new DownloadDialog.OnCustomDialogListener() {
                @Override
                public void back() {
                    intent.putExtra("isReadByNet", true);
                    context.startActivity(intent);
                    LogBean logBean = new LogBean(context, "cbl", "c", "l", "cr", "c", "d", "", tagBean.getId());
                    LogManager.log(logBean);
                }
            }, R.style.TOLoginDialogStyle, 1);
            // The transparent window background and the disabled outside-touch cancel leave only
            // the dialog's own controls to close it.
            Window dialogWindow = customerDialog.getWindow();
            dialogWindow.setBackgroundDrawableResource(R.color.transparent);
            customerDialog.setCanceledOnTouchOutside(false);
            customerDialog.show();
        } else {
            // Having Wi-Fi, having the key_netread preference set, or having the chapter
            // downloaded skips the prompt. This path does not set isReadByNet.
            context.startActivity(intent);
            LogManager.log(new LogBean(context, "cbl", "c", "l", "cr", "c", "d", "", tagBean.getId()));
        }
    }
}
