/*
 * Loads an author's profile and related books and users into a pull-to-refresh list. start
 * attaches the refresh listener and calls loadUser, which stores the user and only then calls
 * loadAuthorDetail. updateRelations can therefore read the user when it sets the top block's
 * visibility and builds up to two AuthorRelationViewModel rows in items. setBinding must be called
 * before start, and setInfoBinding before a detail response with a non-empty author intro arrives.
 * Load failures are handed to dealThrowable.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.ralmetro.databinding.AuthorInfoDetailFragmentBinding;
import com.cn.ralmetro.databinding.AuthorInfoHeaderBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

import model.AuthorDetail;
import model.Book;
import model.Result;
import model.User;

import source.DataRepository;
import source.datasource.DataCallback;

import type.ComicGateType;

import utils.log.Logger;

public class AuthorDetailPresenter extends BaseViewModel {
    private DataRepository repository;
    public ObservableField<User> user;
    public ObservableArrayList<BaseViewModel> items;
    public ObservableField<List<Book>> books;
    public ObservableField<List<User>> users;
    /**
     * Holds the id that the first load and every refresh pass to loadUser.
     */
    private ObservableField<Long> authorId;
    private AuthorInfoDetailFragmentBinding binding;
    private AuthorInfoHeaderBinding infoBinding;
    /**
     * Set on the first pull-to-refresh so that the intro header is not added to the list a second
     * time.
     */
    private boolean isRefreshing = false;

    public AuthorDetailPresenter(DataRepository repository, Long id, Context context) {
        super(context);
        this.repository = repository;
        user = new ObservableField<>();
        items = new ObservableArrayList<>();
        authorId = new ObservableField<>();
        authorId.set(id);
        books = new ObservableField<>();
        users = new ObservableField<>();
    }

    @Override
    public void start() {
        binding.recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Marked before reloading, so that updateRelations skips adding the header again.
                isRefreshing = true;
                loadUser(authorId.get());
            }

            // Paging is not used; load more does nothing.
            @Override
            public void onLoadMore() {
            }
        });

        loadUser(authorId.get());
    }

    private void loadUser(Long userId) {
        repository.getUserProfile(userId, new DataCallback<User>() {
            @Override
            public void onDataLoaded(Result<User> response) {
                user.set(response.getData());
                // Chained after the user is stored, because updateRelations reads user.get().
                loadAuthorDetail(userId);
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                Logger.log("error", "" + error.getLocalizedMessage());
                dealThrowable(error);
            }

        });
    }

    private void loadAuthorDetail(Long id) {
        repository.loadAuthorDetail(id, new DataCallback<AuthorDetail>() {
            @Override
            public void onDataLoaded(Result<AuthorDetail> response) {
                books.set(response.getData().getRelationBookInfo());
                users.set(response.getData().getRelationUserInfo());
                updateRelations(response.getData());
                refreshXRecyclerView();
            }

            @Override
            public void onDataNotAvailable(DataException error) {
                dealThrowable(error);
            }
        });
    }

    private void updateRelations(AuthorDetail detail) {
        // Authors hide the top block, and any other user type shows it. The null checks send a
        // missing user or type to the visible branch.
        if (user.get()!=null && user.get().getUserType()!=null && user.get().getUserType() == ComicGateType.UserType.AUTHOR.getCode()) {
            binding.llTop.setVisibility(View.GONE);
        } else {
            binding.llTop.setVisibility(View.VISIBLE);
        }

        // A relation list counts as empty when it is null or has size zero, and both lists must be
        // empty to take this branch.
        if ((detail.getRelationBookInfo() == null || detail.getRelationBookInfo().size() == 0)
                && (detail.getRelationUserInfo() == null || detail.getRelationUserInfo().size() == 0)) {
            // With no relations and no intro, a Throwable with the message "data_list_empty" goes
            // to dealThrowable. With an intro, the top block is made visible even for an author.
            if (TextUtils.isEmpty(user.get().getAuthorIntro())) {
                dealThrowable(new Throwable("data_list_empty"));
            } else {
                binding.llTop.setVisibility(View.VISIBLE);
            }
            return;
        }

        // The header goes in only on the first load, and only when there is an intro to show.
        if (!isRefreshing && !TextUtils.isEmpty(user.get().getAuthorIntro())) {
            binding.recyclerView.addHeaderView(infoBinding.getRoot());
        }

        // Rows are rebuilt from scratch each time, so a refresh replaces the rows rather than
        // adding to them.
        items.clear();
        List<Book> bs = detail.getRelationBookInfo();
        if (bs != null) {
            // One row holds all books and one holds all users; an empty but non-null list still
            // yields a row.
            items.add(new AuthorRelationViewModel(mContext, bs, null, R.layout.author_info_detail_item, BR.viewModel));
        }

        List<User> us = detail.getRelationUserInfo();
        if (us != null) {
            items.add(new AuthorRelationViewModel(mContext, null, us, R.layout.author_info_user_detail_item, BR.viewModel));
        }
    }

    public void setBinding(AuthorInfoDetailFragmentBinding binding) {
        this.binding = binding;
    }

    public void setInfoBinding(AuthorInfoHeaderBinding infoBinding) {
        this.infoBinding = infoBinding;
    }
}
