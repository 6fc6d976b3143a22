/*
 * Binds a list of PageItemViewModel objects to inflated vertical page item layouts through data
 * binding. After each bind it hands the binding to the item's own adapter listener, so per-item
 * click wiring and layout measuring stay in the view model.
 */
package widget.novelpage;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cn.daltelor.R;
import com.cn.daltelor.binding.NovelPageVerticalItemBinding;

import java.util.List;

public class NovelPageAdapter extends RecyclerView.Adapter<NovelPageAdapter.PageViewHolder> {
    private LayoutInflater inflater;
    /**
     * This is the same list object the owner keeps, so changes made to it in place show up after a
     * notify call. A null list counts as zero items.
     */
    private List<PageItemViewModel> pageItems;

    public NovelPageAdapter(List<PageItemViewModel> pageItems) {
        this.pageItems = pageItems;
    }

    @Override
    public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            // The inflater is created lazily from the first parent's context and then reused for
            // every later view holder.
            inflater = LayoutInflater.from(parent.getContext());
        }
        NovelPageVerticalItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.novel_page_vertical_item, parent, false);
        return new PageViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return pageItems == null ? 0 : pageItems.size();
    }

    @Override
    public void onBindViewHolder(NovelPageAdapter.PageViewHolder holder, int position) {
        PageItemViewModel item = pageItems.get(position);
        holder.binding.setViewModel(pageItems.get(position));
        // Bindings are flushed right away so the listener below sees views that already hold the
        // new model's values.
        holder.binding.executePendingBindings();
        if (item.onAdapterListener != null) {
            item.onAdapterListener.onBindingPosition(holder.binding, item, position);
        }
    }

    class PageViewHolder extends RecyclerView.ViewHolder {
        NovelPageVerticalItemBinding binding;

        public PageViewHolder(NovelPageVerticalItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
