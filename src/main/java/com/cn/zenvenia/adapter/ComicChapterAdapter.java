/*
 * Binds each chapter bean of a comic to a row that shows its name, download progress, a status
 * icon, an edit-mode checkbox and a right-side panel of fixed width. Rows are recycled through
 * ViewHolder. Listeners that only need the holder are attached once at inflation and read the
 * current bean from the progress layout's tag. Listeners that close over the row's bean are
 * attached again on every bind. Checkbox changes fill isCheckMap and call back into the hosting
 * DownloadChapterListActivity, status-icon taps send resume or stop intents to DownloadService,
 * and taps on a row whose download status is 1 open ComicScaleActivity.
 */
package com.cn.zenvenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.zenvenia.activity.ComicScaleActivity;
import com.cn.zenvenia.activity.DownloadChapterListActivity;
import com.cn.zenvenia.bean.CartoonChapterBean;
import com.cn.zenvenia.download.DownloadService;
import com.cn.zenvenia.log.LogBean;
import com.cn.zenvenia.log.LogDetail;
import com.cn.zenvenia.log.LogManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ComicChapterAdapter extends BaseAdapter {

    /**
     * Held by reference, so changes the caller makes to the list appear on the next bind after the
     * adapter is notified.
     */
    public List<CartoonChapterBean> list = null;
    /**
     * Read on every bind to show or hide the selection column, so a change takes effect when the
     * rows are redrawn.
     */
    public boolean isEdit = false;
    /**
     * Selected chapters keyed by chapter id. LinkedHashMap keeps them in the order they were
     * checked, and getView restores each checkbox from this map, so selection survives row
     * recycling.
     */
    public Map<Integer, CartoonChapterBean> isCheckMap = new LinkedHashMap<>();
    /**
     * Used as a pixel width in LayoutParams for the right panel of every row.
     */
    private int mRightWidth;
    private LayoutInflater inflater;
    private ComicChapterAdapter.onRightItemClickListener mListener = null;

    private Context context;

    /**
     * The context must be a DownloadChapterListActivity, because the checkbox listener casts it to
     * call changeDeleteColor.
     */
    public ComicChapterAdapter(Context context, List<CartoonChapterBean> list, int rightWidth) {
        this.context = context;
        this.list = list;
        this.mRightWidth = rightWidth;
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
        // The position doubles as the id, so ids shift whenever the list is reordered or
        // shortened.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Final so that the per-bind status listener below can capture this row's bean.
        final CartoonChapterBean chapterInfo = list.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.comic_download_chapter_item, null);
            holder.item_right = (RelativeLayout) convertView.findViewById(R.id.item_right);
            holder.item_right_txt = (TextView) convertView.findViewById(R.id.item_right_txt);

            holder.select_layout = (LinearLayout) convertView.findViewById(R.id.select_layout);
            holder.download_status_layout = (LinearLayout) convertView.findViewById(R.id.download_status_layout);
            holder.download_status_layout.setTag(chapterInfo.getOperationStatus());
            holder.chapter_layout = (RelativeLayout) convertView.findViewById(R.id.chapter_layout);
            holder.down_select = (CheckBox) convertView.findViewById(R.id.down_select);
            holder.download_status = (ImageView) convertView.findViewById(R.id.download_status);
            holder.download_chapter_name = (TextView) convertView.findViewById(R.id.download_chapter_name);
            holder.download_progress_num = (TextView) convertView.findViewById(R.id.download_progress_num);
            holder.download_progress = (ProgressBar) convertView.findViewById(R.id.download_progress);

            holder.down_select.setChecked(false);
            holder.progress_layout = (LinearLayout) convertView.findViewById(R.id.progress_layout);
            // Attached only once per inflated view. It reads the bean from the tag refreshed at
            // every bind, so a recycled view opens the chapter it currently shows.
            holder.progress_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CartoonChapterBean chapterInfo = (CartoonChapterBean) holder.progress_layout.getTag();
                    // Only a download status of 1 opens the reader, passing ID, CID, ComicName,
                    // State 2 and readMode 0, and then logs the open with the chapter id. Any
                    // other status ignores the tap.
                    if(chapterInfo.getDownloadStatus() == 1){
                        Intent intent = new Intent(context, ComicScaleActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("ID", chapterInfo.getId());
                        bundle.putInt("CID", chapterInfo.getCartoonId());
                        bundle.putString("ComicName", chapterInfo.getCartoonName());
                        bundle.putInt("State", 2);
                        bundle.putInt("readMode", 0);
                        intent.putExtras(bundle);
                        intent.putExtra("isFromChapterList",true);
                        context.startActivity(intent);
                        LogBean logBean = new LogBean(context,"cddl", "c", "d", "cr", "c", "a", "", chapterInfo.getCartoonId());
                        LogDetail logDetail = new LogDetail();
                        logDetail.setChapterId(chapterInfo.getId() + "");
                        logBean.setDetail(logDetail);
                        LogManager.log(logBean);
                    }
                }
            });

            // Repeats the progress-layout action on the progress bar itself and reads the same
            // tag.
            holder.download_progress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CartoonChapterBean chapterInfo = (CartoonChapterBean) holder.progress_layout.getTag();
                    if(chapterInfo.getDownloadStatus() == 1){
                        Intent intent = new Intent(context, ComicScaleActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putInt("ID", chapterInfo.getId());
                        bundle.putInt("CID", chapterInfo.getCartoonId());
                        bundle.putString("ComicName", chapterInfo.getCartoonName());
                        bundle.putInt("State", 2);
                        bundle.putInt("readMode", 0);
                        intent.putExtras(bundle);
                        intent.putExtra("isFromChapterList",true);
                        context.startActivity(intent);
                        LogBean logBean = new LogBean(context,"cddl", "c", "d", "cr", "c", "a", "", chapterInfo.getCartoonId());
                        LogDetail logDetail = new LogDetail();
                        logDetail.setChapterId(chapterInfo.getId() + "");
                        logBean.setDetail(logDetail);
                        LogManager.log(logBean);
                    }
                }
            });

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Must run on every bind, because the listeners attached only at inflation take their bean
        // from this tag.
        holder.progress_layout.setTag(chapterInfo);
        // Operation status 2, 0 and 1 each select their own drawable, and any other value falls
        // through to the fanyue icon.
        if (chapterInfo.getOperationStatus() == 2) {
            holder.download_status.setImageResource(R.drawable.gouxuan);
        } else if(chapterInfo.getOperationStatus() == 0){
            holder.download_status.setImageResource(R.drawable.zanting);
        }else if(chapterInfo.getOperationStatus() == 1){
            holder.download_status.setImageResource(R.drawable.dengdai);
        }else{
            holder.download_status.setImageResource(R.drawable.fanyue);
        }

        // Re-attached on each bind so that the closure holds this row's chapterInfo rather than
        // the bean of an earlier row.
        holder.download_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows with download status 1 ignore taps on the icon.
                if (chapterInfo.getDownloadStatus() != 1){
                    if((chapterInfo.getOperationStatus() == 0 || chapterInfo.getOperationStatus() == 1)){
                        ((ImageView)view).setImageResource(R.drawable.fanyue);
                        Intent intent = new Intent(context, DownloadService.class);
                        intent.setAction("ACTION_RESUME");
                        intent.putExtra("type", 1);
                        intent.putExtra("cartoonId", chapterInfo.getCartoonId());
                        intent.putExtra("chapterId", chapterInfo.getId());
                        context.startService(intent);
                    } else{
                        ((ImageView)view).setImageResource(R.drawable.zanting);
                        Intent intent = new Intent(context, DownloadService.class);
                        intent.setAction("ACTION_STOP");
                        intent.putExtra("type", 1);
                        intent.putExtra("cartoonId", chapterInfo.getCartoonId());
                        intent.putExtra("chapterId", chapterInfo.getId());
                        context.startService(intent);
                    }

                }
            }
        });

        if (isEdit) {
            holder.select_layout.setVisibility(View.VISIBLE);
        } else {
            holder.select_layout.setVisibility(View.GONE);
        }

        // The checkbox listener reads this tag to find which row it belongs to.
        holder.down_select.setTag(position);
        // The bar and the label share the same two counts. With 10 to download and 3 done, the bar
        // shows 3 of 10 and the label reads "3/10".
        holder.download_progress.setMax(chapterInfo.getTotalToDownNums());
        holder.download_progress.setProgress(chapterInfo.getHavingDownedNums());
        holder.download_progress_num.setText(chapterInfo.getHavingDownedNums() + "/" + chapterInfo.getTotalToDownNums());
        holder.download_chapter_name.setText((chapterInfo.getName()));

        // The check state is restored while the listener from a recycled view is still attached.
        // Because the tag already holds the new position, any callback this fires puts or removes
        // this row's own id, and the map already matches that state.
        if (isCheckMap != null && isCheckMap.containsKey(list.get(position).getId())) {
            holder.down_select.setChecked(true);
        } else {
            holder.down_select.setChecked(false);
        }
        holder.down_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // the checkbox tag holds the row position
                int radiaoId = Integer.parseInt(compoundButton.getTag().toString());
                // Checking adds the bean under its chapter id and unchecking removes it. The host
                // activity then recolours its delete control to match the selection.
                if (isChecked == true) {
                    isCheckMap.put(list.get(radiaoId).getId(), list.get(radiaoId));
                } else {
                    isCheckMap.remove(list.get(radiaoId).getId());
                }
                ((DownloadChapterListActivity)context).changeDeleteColor();
            }
        });
        // Sets the right panel to the width given in the constructor and to the full row height.
        LinearLayout.LayoutParams rightPanelParams = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(rightPanelParams);
        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener makes taps on the right panel do nothing. Otherwise it receives
                // the position, the chapter id and the bean.
                if (mListener != null) {
                    mListener.onRightItemClick(v, position, list.get(position).getId(),list.get(position));
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so that a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        public LinearLayout select_layout;
        public RelativeLayout item_right;
        public TextView item_right_txt;
        public LinearLayout download_status_layout;
        public CheckBox down_select;
        public TextView download_chapter_name;
        public TextView download_progress_num;
        public ProgressBar download_progress;
        public ImageView download_status;
        public RelativeLayout chapter_layout;
        public LinearLayout progress_layout;
    }


    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position, int chapterId, CartoonChapterBean cartoonChapterBean);
    }

    /**
     * Replaces any earlier listener. Passing null disables right-panel clicks.
     */
    public void setOnRightItemClickListener(ComicChapterAdapter.onRightItemClickListener listener) {
        mListener = listener;
    }
}
