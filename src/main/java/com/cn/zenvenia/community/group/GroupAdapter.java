/*
 * Binds a list of view models to a RecyclerView, one row per item, and uses each item's layout id
 * as its view type. onCreateViewHolder inflates that layout through data binding. onBindViewHolder
 * puts the item into its binding variable, then calls the item's optional adapter listener so the
 * item can wire up views of its own.
 */
package com.cn.zenvenia.community.group;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import base.BaseViewModel;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.BindingViewHolder> {
    private List<BaseViewModel> items;
    private LayoutInflater inflater;

    public GroupAdapter(List<BaseViewModel> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the layout resource id as the view type lets onCreateViewHolder pass viewType
        // straight to the inflater, and rows with the same layout share recycled holders.
        return items.get(position).getLayoutId();
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is made once from the first parent's context and then reused.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        ViewDataBinding v = DataBindingUtil.inflate(inflater, viewType, parent, false);
        return new BindingViewHolder(v);
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, final int position) {
        BaseViewModel viewModel = items.get(position);
        // The item names its own binding variable, so one adapter can serve layouts that declare
        // different variables.
        holder.binding.setVariable(viewModel.getBindingVariable(), viewModel);
        holder.binding.e().setTag(-124, viewModel);
        holder.binding.a();
        // This runs after the binding already holds the model, so a listener such as
        // VoteOptionViewModel.onBind sees a filled row.
        if (viewModel.onAdapterListener != null) {
            viewModel.onAdapterListener.onBind(holder.binding, viewModel, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows.
        return items == null ? 0 : items.size();
    }

    class BindingViewHolder extends RecyclerView.ViewHolder {
        ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.e());
            this.binding = binding;
        }
    }
}
