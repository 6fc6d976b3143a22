/*
 * Shows a short preview of the discussion posts tied to a book, with a footer that leads to the
 * full group or to writing the first post. loadBookInfo reads bookId, groupId and bookName from
 * the launching intent, then requests the posts, and each result becomes a PostCardViewModel in
 * posts. bindFooterView must run before that request completes, because both callbacks write to
 * footerView. Leaving goes through finishWithAnimation, whose transition depends on isVertical.
 */
package com.cn.zenvenia.comic.read;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.view.View;
import android.widget.TextView;

import base.BaseViewModel;

import com.cn.zenvenia.R;
import com.cn.zenvenia.databinding.ComicExtensionActivityBinding;
import com.cn.zenvenia.community.group.detail.GroupActivity;
import com.cn.zenvenia.community.group.PostCardViewModel;
import com.cn.zenvenia.community.group.post.PostEditActivity;
import com.jcodecraeer.xrecyclerview.ToTopXRecyclerView;

import source.datasource.LoadCallback;

import source.ContentRepository;

import java.util.List;

import model.Post;
import model.Result;

public class PostListViewModel extends BaseViewModel {

    private ContentRepository repository;
    private ComicExtensionActivityBinding binding;
    private TextView footerView;
    private Long bookId;
    private Long groupId;

    public ObservableArrayList<PostCardViewModel> posts;
    public ObservableField<String> bookName = new ObservableField<>();

    public boolean isVertical;

    public PostListViewModel(ContentRepository repository, Context context) {
        this.repository = repository;
        this.mContext = context;

        posts = new ObservableArrayList<>();
    }

    public void loadBookInfo() {
        bookId = getLongExtra("bookId");
        groupId = getLongExtra("groupId");
        bookName.set(getStringExtra("bookName"));
        loadPosts();
    }

    private void loadPosts() {
        // The list is cleared only on success, so a failed request keeps any earlier cards.
        repository.loadBooksPage(bookId, 1, 3, new LoadCallback<List<Post>>() {
            @Override
            public void onDataLoaded(Result<List<Post>> posts) {
                PostListViewModel.this.posts.clear();
                if (posts.getData().size() > 0) {
                    for (int i = 0; i < posts.getData().size(); i++) {
                        Post post = posts.getData().get(i);
                        PostCardViewModel viewModel = new PostCardViewModel(mContext, post, R.layout.post_item, 256);
                        // A post with a vote id is rebuilt with the vote layout and its binding
                        // variable, replacing the plain card made just above.
                        if (post.getVoteId() != null) {
                            viewModel = new PostCardViewModel(mContext, post, R.layout.post_vote_item, 259);
                        }
                        // Only the last card shows its images; with three posts that is index 2.
                        if (i == posts.getData().size() - 1) {
                            viewModel.showImages.set(true);
                        }
                        PostListViewModel.this.posts.add(viewModel);
                    }
                    // The footer text matches what a click will do: open the group when posts
                    // exist, offer writing one when none do.
                    footerView.setText(mContext.getString(R.string.look_all));
                } else {
                    footerView.setText(mContext.getString(R.string.post_empty));
                }
            }

            @Override
            public void onDataNotAvailable(Throwable e) {
                footerView.setText(mContext.getString(R.string.post_empty));
            }
        });
    }

    public ToTopXRecyclerView.b_2 createLoadMoreListener() {
        return new ToTopXRecyclerView.b_2() {
            @Override
            public void a() {
                // Pulling to load more closes the screen instead of loading anything.
                finishWithAnimation();
            }

            @Override
            public void b() {

            }
        };
    }

    /**
     * Button事件, activity实体返回
     */
    public void onBackClick(View view) {
        finishWithAnimation();
    }



    public void finishWithAnimation() {
        ((android.support.v7.app.c_2) mContext).finish();
        // Vertical reading exits with a top-to-bottom slide, horizontal reading with a
        // left-to-right one.
        if (isVertical) {
            ((android.support.v7.app.c_2) mContext).overridePendingTransition(R.anim.slide_in_from_top, R.anim.out_to_bottom);
        } else {
            ((android.support.v7.app.c_2) mContext).overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    /**
     * 绑定DataBinding
     */
    public void setBinding(ComicExtensionActivityBinding binding) {
        this.binding = binding;
    }

    public void bindFooterView(TextView footerView) {
        this.footerView = footerView;
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With posts shown the footer opens the group; with none it opens the post editor,
                // and only after checkIsLogined returns true.
                if (posts.size() > 0) {
                    Intent intent = new Intent(mContext, GroupActivity.class);
                    intent.putExtra("groupId", groupId);
                    mContext.startActivity(intent);
                } else {
                    if (checkIsLogined()) {
                        Intent intent = new Intent(mContext, PostEditActivity.class);
                        intent.putExtra("groupId", groupId);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }
}
