/*
 * Shows one tab per EmoticonPageSet in a RecyclerView bar, with the set's icon and, for the
 * selected set only, its name. setSelectedUuid records the selected set by UUID and rebinds every
 * item, so the highlight and the label move to the new tab. Item clicks go to an optional
 * ItemClickListener with the clicked position.
 */
package widget.emoticon;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.daltelor.R;
import com.cn.daltelor.binding.EmoticonBarItemBinding;

import java.util.List;

import model.emoction.EmoticonPageSet;
import widget.emoticon.imageloader.EmoticonImageLoader;

public class EmoticonBarAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<EmoticonPageSet> pageSets;

    /**
     * Null or empty means no set is selected; every tab then gets the unselected background and no
     * text.
     */
    private String selectedUuid;
    private EmoticonBarAdapter.ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a BarViewHolder.
        bindViewHolder((BarViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int position){
        return newViewHolder(group,position);
    }

    public EmoticonBarAdapter(Context context, List<EmoticonPageSet> pageSets) {
        this.context = context;
        this.pageSets = pageSets;
    }

    public EmoticonBarAdapter.BarViewHolder newViewHolder(ViewGroup parent, int viewType) {
        EmoticonBarItemBinding emoticonBarItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.emoticon_bar_item, parent, false);
        return new EmoticonBarAdapter.BarViewHolder(emoticonBarItemBinding);
    }

    public void bindViewHolder(EmoticonBarAdapter.BarViewHolder holder, int position) {
        holder.binding.executePendingBindings();
        if (itemClickListener != null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the position at click time matches the current layout rather than
                    // the bind-time position. The listener is attached only when it was set before
                    // binding.
                    int p = holder.getLayoutPosition();
                    itemClickListener.onItemClick(holder.itemView, p);

                }
            });
        }

        EmoticonPageSet emoticonPageSet = pageSets.get(position);
        // The UUID match chooses one background color for the selected set and another for the
        // rest, and below it decides whether the name is shown. Once a selection exists, each
        // set's UUID must be non-null.
        if (!TextUtils.isEmpty(selectedUuid) && emoticonPageSet.getUuid().equals(selectedUuid)){
            holder.binding.rootLayout.setBackgroundColor(0xffe6e6e6);
        }else {
            holder.binding.rootLayout.setBackgroundColor(0xfff2f2f2);
        }

        if (!TextUtils.isEmpty(selectedUuid) && emoticonPageSet.getUuid().equals(selectedUuid)){
            holder.binding.textView.setText(emoticonPageSet.getSetName());
        }else {
            // The text must be cleared because recycled views may still hold the name from a tab
            // that was selected earlier.
            holder.binding.textView.setText("");
        }
        try {
            EmoticonImageLoader.getInstance(context).display(emoticonPageSet.getIconUri(),holder.binding.imageView);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return pageSets == null ? 0 : pageSets.size();
    }

    class BarViewHolder extends RecyclerView.ViewHolder {
        EmoticonBarItemBinding binding;

        public BarViewHolder(EmoticonBarItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    public void setSelectedUuid(String uuid){
        this.selectedUuid = uuid;
        // notifyDataSetChanged rebinds all tabs, because both the old and the new selected tab
        // change appearance.
        notifyDataSetChanged();
    }

    public void setItemClickListener(EmoticonBarAdapter.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener{
        void onItemClick(View view, int position);
    }
}
