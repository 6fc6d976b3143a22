/*
 * Renders a list of view models through data binding, using each item's layout resource id as its
 * view type. getItemViewType returns the layout id, onCreateViewHolder inflates that same id, and
 * onBindViewHolder sets the item under its own binding variable. After the binding runs, the
 * item's adapter listener, if one is set, can do further per-position work on the inflated
 * binding.
 */
package com.cn.daltelor;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import base.BaseViewModel;

import java.util.List;

public class BindingAdapter2 extends RecyclerView.Adapter<BindingAdapter2.BindingViewHolder> {
    private List<BaseViewModel> items;
    private LayoutInflater inflater;

    public BindingAdapter2(List<BaseViewModel> items) {
        this.items = items;
    }

    class BindingViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for every later
        // view holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        // viewType holds a layout resource id because getItemViewType returns getLayoutId(), so
        // each distinct layout gets its own view type.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, viewType, parent, false);
        return new BindingViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        BaseViewModel viewModel = items.get(position);
        holder.binding.setVariable(viewModel.getBindingVariable(), viewModel);
        holder.binding.getRoot().setTag(-124, viewModel);
        // Bindings are run at once, before the listener is called, so the listener works on views
        // that are already filled.
        holder.binding.executePendingBindings();
        if (viewModel.onAdapterListener != null) {
            viewModel.onAdapterListener.onBindingPosition(holder.binding, viewModel, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        int id = items.get(position).getLayoutId();
        return id;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter never asks for positions and items.get is
        // never reached.
        return items == null ? 0 : items.size();
    }
}
