/*
 * Turns a list of books into BookViewModel items for a recommendation list. Every item uses the
 * same recommend-item layout and the given cid. The presenter registers itself as the base
 * adapter's binding listener, but its bindItem does nothing, so cells rely only on each item's own
 * bindings.
 */
package com.cn.daltelor;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ViewDataBinding;

import base.BaseViewModel;

import java.util.ArrayList;

import model.Book;

public class RecommendItemsPresenter extends BaseViewModel implements BaseViewModel.OnBindingPositionListener {
    /**
     * Used only while the constructor builds the items, and set back to null afterwards.
     */
    private BookViewModel item;
    public final ArrayList<Book> books;
    public ObservableArrayList<BookViewModel> items = new ObservableArrayList<>();

    public RecommendItemsPresenter(Context context, ArrayList<Book> books, int itemLayoutId, int variableId,Long cid) {
        super(context, itemLayoutId, variableId);
        this.books = books;
        // One view model per book, in the same order. An empty list gives no items.
        for (Book book : books) {
            item = new BookViewModel(context, book, R.layout.comic_recommend_lastest_update_recyclerview_item, BR.viewModel,cid);
            items.add(item);
        }
        item = null;
        //binding CommonItem setOnAdapterListener
        setOnAdapterListener(this);
    }

    @Override
    public void onBindingPosition(ViewDataBinding bindingHolder, Object item, int position) {
        // The bound item must be a RecommendItemsPresenter, or this cast throws.
        bindItem(bindingHolder, (RecommendItemsPresenter) item, position);
    }

    public void bindItem(ViewDataBinding holder, RecommendItemsPresenter zuton, int position) {

    }
}
