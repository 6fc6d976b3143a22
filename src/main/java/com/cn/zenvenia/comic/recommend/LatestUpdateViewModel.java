/*
 * Wraps each book in its own item view model, built once in the constructor, so a data-bound list
 * can show the books.
 */
package com.cn.zenvenia.comic.recommend;

import android.content.Context;
import android.databinding.ObservableArrayList;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.daltelor.BookItemViewModel;

import java.util.ArrayList;

import model.Book;

public class LatestUpdateViewModel extends BaseViewModel {
	public Context context;
	public final ArrayList<Book> books;
	/**
	 * Filled only in the constructor, so later changes to books are not reflected here.
	 */
	public ObservableArrayList<BookItemViewModel> items = new ObservableArrayList<>();

	public LatestUpdateViewModel(Context context,ArrayList<Book> books, int layoutId, int bindingVariable) {
		this.context = context;
		this.books = books;
		this.layoutId = layoutId;
		this.bindingVariable = bindingVariable;
		// Items keep the order of books; an empty list leaves items empty.
		for (Book book:books)
		{
			// Every item uses this fixed layout, not the layoutId passed in.
			items.add(new BookItemViewModel(context,book,R.layout.comic_recommend_lastest_update_recyclerview_item,345));
		}
	}
}
