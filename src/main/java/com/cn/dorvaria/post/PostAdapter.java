/*
 * Shows a list of view models in a RecyclerView where each item picks its own layout.
 * getItemViewType returns the item's layout id, onCreateViewHolder inflates that id as a
 * data-binding layout, and onBindViewHolder writes the item into the binding variable the item
 * names.
 */
package com.cn.dorvaria.post;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import base.BaseViewModel;

import java.util.List;

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {

    private LayoutInflater layoutInflater;

    public List<BaseViewModel> items;

    public PostAdapter(List<BaseViewModel> items) {
        this.items = items;
    }

    @Override
    public PostAdapter.PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and reused for every later row.
        if (layoutInflater == null) layoutInflater = LayoutInflater.from(parent.getContext());
        ViewDataBinding binding = DataBindingUtil.inflate(
                layoutInflater, viewType, parent,
                false);
        return new PostViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        BaseViewModel item = items.get(position);
        holder.binding.setVariable(item.getBindingVariable(), item);
        // Bindings are flushed now, so the row already shows this item's values when the optional
        // position listener below runs.
        holder.binding.executePendingBindings();

        if (item.onAdapterListener != null)
            item.onAdapterListener.onBindingPosition(holder.binding, item, position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The layout resource id doubles as the view type, so rows sharing a layout share recycled
        // holders.
        return items.get(position).getLayoutId();
    }

    class PostViewHolder extends RecyclerView.ViewHolder {

        ViewDataBinding binding;

        public PostViewHolder(ViewDataBinding bind) {
            super(bind.getRoot());
            binding = bind;
        }

    }

}
