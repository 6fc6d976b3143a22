/*
 * Wraps an author's related books or related users as child view models for one list row. Each
 * Book becomes a BookViewModel and each User a UserViewModel, collected into bookItems and
 * userItems. The shown callers pass one list and null for the other, so only one collection fills.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.ObservableArrayList;

import base.BaseViewModel;

import com.cn.daltelor.BR;
import com.cn.daltelor.BookViewModel;
import com.cn.daltelor.UserViewModel;

import java.util.List;

import model.Book;
import model.User;

public class AuthorRelationViewModel extends BaseViewModel {
    public ObservableArrayList<BookViewModel> bookItems;
    public ObservableArrayList<UserViewModel> userItems;

    private BookViewModel bookItem;

    private UserViewModel userItem;

    public AuthorRelationViewModel(Context context, List<Book> books, List<User> u, int layout, int brId) {
        super(context, layout, brId);
        bookItems = new ObservableArrayList<>();
        userItems = new ObservableArrayList<>();

        // A null or empty list leaves its collection empty.
        if (books != null && books.size() > 0) {
            for (int i = 0; i < books.size(); i++) {
                Book book = books.get(i);
                bookItem = new BookViewModel(context, book, R.layout.comic_base_one_per_line_item, BR.item);
                // Only the last book is marked selected; with three books, index 2 gets it.
                if (i == books.size() - 1) {
                    bookItem.setSelected(true);
                }
                bookItems.add(bookItem);
            }
        }
        // The fields serve only as loop temporaries and are cleared once the lists are built.
        bookItem = null;

        if (u != null && u.size() > 0) {
            for (int i = 0; i < u.size(); i++) {
                User user = u.get(i);
                userItem = new UserViewModel(context, user, R.layout.author_relation_user_item, BR.viewModel);
                userItems.add(userItem);
            }
        }
        userItem = null;

    }
}
