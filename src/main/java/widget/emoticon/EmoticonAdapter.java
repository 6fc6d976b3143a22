/*
 * Shows a list of Emoticon items in a RecyclerView, each as a label and an icon inflated through
 * data binding. The label is derived from the emoticon's content text, and the shared
 * EmoticonImageLoader draws the icon from the item's icon URI.
 */
package widget.emoticon;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn.daltelor.R;
import com.cn.daltelor.binding.EmoticonItemBinding;

import java.util.List;

import model.emoction.Emoticon;
import widget.emoticon.imageloader.EmoticonImageLoader;

public class EmoticonAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<Emoticon> emoticons;

    private ItemClickListener itemClickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns an EmoticonViewHolder.
        bindViewHolder((EmoticonViewHolder) holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int position){
        return newViewHolder(group,position);
    }


    public EmoticonAdapter(Context context, List<Emoticon> emoticons) {
        this.context = context;
        this.emoticons = emoticons;
    }

    public EmoticonViewHolder newViewHolder(ViewGroup parent, int viewType) {
        EmoticonItemBinding emoticonItemBinding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.emoticon_item, parent, false);
        return new EmoticonViewHolder(emoticonItemBinding);
    }


    @Override
    public int getItemCount() {
        return emoticons == null ? 0 : emoticons.size();
    }

    public void bindViewHolder(EmoticonViewHolder holder, int position) {
        holder.binding.executePendingBindings();
        if (itemClickListener != null){
            // The listener is attached only if one was set before binding. Reading
            // getLayoutPosition at click time gives the item's current position rather than the
            // one it was bound at.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(holder.itemView,holder.getLayoutPosition());
                }
            });
        }

        Emoticon emoticon = emoticons.get(position);
        // Content must be at least two characters long or substring throws. The first and last
        // characters are dropped and digits are removed; if an underscore remains, the second
        // underscore-separated piece is kept, so "[a_smile2]" becomes "smile".
        String emoticonStr = emoticon.getContent().substring(1,emoticon.getContent().length()-1);
        emoticonStr = emoticonStr.replaceAll("\\d+","");
        if (emoticonStr.contains("_")){
            emoticonStr = emoticonStr.split("_")[1];
        }
        holder.binding.textView.setText(emoticonStr);
        try {
            // A loading failure is printed and leaves the image view as it was.
            EmoticonImageLoader.getInstance(context).display(emoticon.getIconUri(),holder.binding.imageView);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    class EmoticonViewHolder extends RecyclerView.ViewHolder {
        EmoticonItemBinding binding;

        public EmoticonViewHolder(EmoticonItemBinding binding){
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemClickListener{
        void onItemClick(View view, int position);
    }
}
