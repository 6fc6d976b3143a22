/*
 * Binds an observable list of view models into the rows of a ReadRecyclerView, inflating each
 * row's layout through data binding. setItems swaps lists and wraps plain collections, and the
 * inner ListChangedCallback forwards each list change to the matching RecyclerView notification.
 * Items must be BaseViewModel instances whose layout id doubles as the view type, the id that
 * createHolder inflates.
 */
package binding;

import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.cn.daltelor.binding.ComicReadItemBinding;

import base.BaseViewModel;

import java.lang.ref.WeakReference;
import java.util.Collection;

import widget.cleverrecyclerview.ReadRecyclerView;

public class ReadRecyclerListAdapter<T> extends RecyclerView.Adapter<ReadRecyclerListAdapter.BindingViewHolder> {

    private ObservableList<T> list;
    private LayoutInflater inflater;
    /**
     * Initialised before the constructor body runs, so setItems can attach it during construction.
     */
    private final ListChangedCallback listCallback = new ListChangedCallback<T>(this);
    /**
     * False by default, which turns an insert at position 0 into a full redraw.
     */
    private boolean allowPartialInsert;
    private ReadRecyclerView recyclerView;

    public ReadRecyclerListAdapter(ReadRecyclerView readRecyclerView,@Nullable Collection<T> list) {
        recyclerView=readRecyclerView;
        setItems(list);
    }


    /**
     * Returns early for the same instance. The old list is detached and reported removed before
     * the new one is taken. A plain collection is copied into a new ObservableArrayList only after
     * the callback is attached, so the copy itself notifies the adapter; an ObservableList is
     * reported once as a range insert of its whole size.
     */
    public void setItems(@Nullable Collection<T> nextList) {
        if (list == nextList) {
            return;
        }
        if (list != null) {
            list.removeOnListChangedCallback(listCallback);
            notifyItemRangeRemoved(0, list.size());
        }

        if (nextList instanceof ObservableList) {
            list = (ObservableList<T>) nextList;
            list.addOnListChangedCallback(listCallback);
            notifyItemRangeInserted(0, list.size());
        } else if (nextList != null) {
            list = new ObservableArrayList<>();
            list.addOnListChangedCallback(listCallback);
            list.addAll(nextList);
        } else {
            list = null;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (list != null) {
            list.addOnListChangedCallback(listCallback);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Removing the callback stops list changes from reaching an adapter that is no longer
        // shown; onAttachedToRecyclerView adds it back.
        if (list != null) {
            list.removeOnListChangedCallback(listCallback);
        }
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        bindItem(holder, position);
    }

    /**
     * Caches the inflater from the first parent; viewType arrives as a layout id, which is what
     * DataBindingUtil.inflate takes.
     */
    public BindingViewHolder createHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, viewType, parent, false);

        return new BindingViewHolder(binding);
    }

    /**
     * Every list.get call here returns the same item. Pending bindings run before
     * onBindingPosition, so the listener sees a row already showing this item.
     */
    public void bindItem(BindingViewHolder holder, int position) {
        T item = list.get(position);
        holder.binding.setVariable(((BaseViewModel) list.get(position)).getBindingVariable(), item);
        holder.binding.getRoot().setTag(-124, item);
        if(holder.binding instanceof ComicReadItemBinding) {
        }
        holder.binding.executePendingBindings();
        if (((BaseViewModel) list.get(position)).onAdapterListener != null) {
            ((BaseViewModel) list.get(position)).onAdapterListener.onBindingPosition(holder.binding, item, position);
        }

    }

    /**
     * The layout id is the view type, so two items share recycled rows only when they use the same
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        return ((BaseViewModel) list.get(position)).getLayoutId();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class BindingViewHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public void setAllowPartialInsert(boolean allowPartialInsert) {
        this.allowPartialInsert = allowPartialInsert;
    }

    /**
     * Each callback looks the adapter up through a weak reference and does nothing once it has
     * been cleared.
     */
    private class ListChangedCallback<T> extends ObservableList.OnListChangedCallback {

        private final WeakReference<ReadRecyclerListAdapter<T>> adapterRef;

        public ListChangedCallback(ReadRecyclerListAdapter<T> adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onChanged(ObservableList sender) {
            ReadRecyclerListAdapter<T> adapter = adapterRef.get();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
            ReadRecyclerListAdapter<T> adapter = adapterRef.get();
            if (adapter != null) {
                adapter.notifyItemRangeChanged(positionStart, itemCount);
            }
        }

        @Override

        public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
            ReadRecyclerListAdapter<T> adapter = adapterRef.get();
            if (adapter != null) {
                // Example: after clear and addAll of 20 items, positionStart is 0 and the whole
                // list is redrawn unless partial inserts are allowed; appending 10 to those 20
                // reports an insert of 10 at 20.
                if (positionStart == 0 && !allowPartialInsert) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(positionStart , itemCount);
                }
            }
        }

        @Override
        public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
            ReadRecyclerListAdapter<T> adapter = adapterRef.get();
            if (adapter != null) {
                // Forwarded as a single move from fromPosition to toPosition.
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
        }

        @Override
        public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
            ReadRecyclerListAdapter<T> adapter = adapterRef.get();
            if (adapter != null) {
                adapter.notifyItemRangeRemoved(positionStart, itemCount);
            }
        }
    }
}
