/*
 * Feeds a RecyclerView from an observable list of view models, inflating and binding one row per
 * item through data binding. setItems keeps a single list at a time and wraps any plain collection
 * in an ObservableArrayList, so later edits reach the adapter through ListChangedCallback, which
 * turns each list event into the matching notify call. Every item is cast to BaseViewModel: its
 * layout id is the view type, and createHolder inflates that same id.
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

import base.BaseViewModel;

import java.lang.ref.WeakReference;
import java.util.Collection;

public class BindableListAdapter<T> extends RecyclerView.Adapter<BindableListAdapter.BindingViewHolder> {

    private ObservableList<T> list;
    private LayoutInflater inflater;
    /**
     * Built in the field initializer, so it already exists when the constructor calls setItems.
     */
    private final ListChangedCallback listCallback = new ListChangedCallback<T>(this);
    /**
     * When false, an insert that starts at position 0 is reported as a full data-set change
     * instead of a range insert.
     */
    private boolean allowPartialInsert;


    public BindableListAdapter(@Nullable Collection<T> list) {
        setItems(list);
    }

    /**
     * The same instance is a no-op. Otherwise the old list loses the callback and its rows are
     * reported removed before the switch. An ObservableList is adopted as is and reported inserted
     * in one call; a plain collection is copied into a fresh ObservableArrayList after the
     * callback is attached, so addAll raises onItemRangeInserted(0, n). Null leaves an empty
     * adapter.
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
     * viewType is the layout resource id returned by getItemViewType; the inflater is created once
     * from the first parent's context and then reused.
     */
    public BindingViewHolder createHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, viewType, parent, false);
        return new BindingViewHolder(binding);
    }

    /**
     * Sets the item on the binding variable the item names and attaches it to the row root as a
     * keyed tag. Pending bindings run at once, so the row already shows this item when the
     * position listener is called.
     */
    public void bindItem(BindingViewHolder holder, int position) {
        T item = list.get(position);
        holder.binding.setVariable(((BaseViewModel) item).getBindingVariable(), item);
        holder.binding.getRoot().setTag(-124, item);
        holder.binding.executePendingBindings();
        //设置位置相关的回调
        if (((BaseViewModel) item).onAdapterListener != null) {
            ((BaseViewModel) item).onAdapterListener.onBindingPosition(holder.binding, item, position);
        }

    }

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
     * Holds the adapter weakly; each event is dropped once the adapter has been collected.
     */
    private class ListChangedCallback<T> extends ObservableList.OnListChangedCallback {

        private final WeakReference<BindableListAdapter<T>> adapterRef;

        public ListChangedCallback(BindableListAdapter<T> adapter) {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void onChanged(ObservableList sender) {
            BindableListAdapter<T> adapter = adapterRef.get();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeChanged(ObservableList sender, int positionStart, int itemCount) {
            BindableListAdapter<T> adapter = adapterRef.get();
            if (adapter != null) {
                adapter.notifyItemRangeChanged(positionStart, itemCount);
            }
        }

        @Override
        public void onItemRangeInserted(ObservableList sender, int positionStart, int itemCount) {
            BindableListAdapter<T> adapter = adapterRef.get();
            if (adapter != null) {
                // Reads allowPartialInsert of the enclosing adapter. Example: addAll of 5 items
                // into an empty list gives positionStart 0, so the whole list is redrawn; an
                // append at position 8 is reported as a range insert at 8.
                if (positionStart == 0 && !allowPartialInsert) {
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.notifyItemRangeInserted(positionStart, itemCount);
                }
            }
        }

        @Override
        public void onItemRangeMoved(ObservableList sender, int fromPosition, int toPosition, int itemCount) {
            BindableListAdapter<T> adapter = adapterRef.get();
            if (adapter != null) {
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
        }

        @Override
        public void onItemRangeRemoved(ObservableList sender, int positionStart, int itemCount) {
            BindableListAdapter<T> adapter = adapterRef.get();
            if (adapter != null) {
                adapter.notifyItemRangeRemoved(positionStart, itemCount);
            }
        }
    }
}
