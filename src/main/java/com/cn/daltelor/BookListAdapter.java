/*
 * RecyclerView adapter in which each item is a BaseViewModel that names its own layout and binding
 * variable. The layout id doubles as the view type, so onCreateViewHolder inflates the right
 * layout from it. After binding, the item's adapter listener receives the binding for per-position
 * adjustments.
 */
package com.cn.daltelor;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import base.BaseViewModel;

import java.util.List;

public class BookListAdapter extends RecyclerView.Adapter<BookListAdapter.BindingViewHolder> {

    public List<BaseViewModel> items;
    private LayoutInflater inflater;

    public BookListAdapter(List<BaseViewModel> items) {
        this.items = items;
    }

    public BaseViewModel getItem(int position) {
        // Returns null when no list was given, while items.get still throws for an out-of-range
        // position.
        return items == null ? null : items.get(position);
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            // The inflater is built from the first parent and reused for every later view.
            inflater = LayoutInflater.from(parent.getContext());
        }
        ViewDataBinding binding = DataBindingUtil
                .inflate(inflater, viewType, parent, false);
        return new BindingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        BaseViewModel item = items.get(position);
        holder.binding.setVariable(item.getBindingVariable(), item);
        // Bindings run immediately so that the listener's manual changes to the layout are applied
        // on top of them and not overwritten later.
        holder.binding.executePendingBindings();

        if (item.onAdapterListener != null) {
            item.onAdapterListener.onBindingPosition(holder.binding, item, position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout resource id lets onCreateViewHolder inflate it directly as the view
        // type.
        return items.get(position).getLayoutId();
    }

    class BindingViewHolder extends RecyclerView.ViewHolder {
        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        ViewDataBinding binding;
    }
}
