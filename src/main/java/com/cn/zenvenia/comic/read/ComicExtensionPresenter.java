/*
 * View model for the extension page. start2 reads bookId and an optional groupId from the intent,
 * then load sends two independent requests: one for the book's detail (used for the title) and one
 * for a related book list. The post request is chained after the book list. It runs only when
 * loadBooks succeeds or reports "data_list_empty", so any other book error leaves items as they
 * were. bindPosts rebuilds items from scratch and always appends a ComicReadFooter last. close()
 * casts mContext to an activity, so the context passed in must be the hosting activity.
 */
package com.cn.zenvenia.comic.read;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.binding.ExtensionActivityBinding;
import com.cn.zenvenia.comic.ComicItemViewModel;
import com.cn.zenvenia.community.group.PostViewModel;
import com.jcodecraeer.xrecyclerview.ToTopXRecyclerView;

import java.util.List;

import model.Book;
import model.Injection;
import model.Post;
import model.Result;
import repository.BookRepository;
import source.ContentRepository;
import source.datasource.LoadCallback;

public class ComicExtensionPresenter extends BaseViewModel {

    private ContentRepository repository;

    private BookRepository booksRepository;

    /**
     * Set true when the related book list loads and false when it is reported empty; it keeps its
     * default of false until either happens.
     */
    public ObservableBoolean hasBooks;

    /**
     * Rows for the recycler view: post view models followed by exactly one footer.
     */
    public ObservableArrayList<BaseViewModel> items;
    /**
     * Related books, wrapped as item view models with the four-per-line layout.
     */
    public ObservableArrayList<ComicItemViewModel> books;

    public ObservableField<String> title;

    /**
     * Read from the "bookId" extra; used by the detail, book list and post requests.
     */
    private Long bookId;

    /**
     * Stays null while the "groupId" extra is missing or blank; it is handed to the footer.
     */
    private Long groupId;

    private ExtensionActivityBinding binding;

    /**
     * Recomputed by every bindPosts; true only when at least one post arrived.
     */
    public boolean hasPosts;

    /**
     * Set by the activity before any close() call, so the matching exit animation is chosen.
     */
    public boolean isVertical;

    public ComicExtensionPresenter(ContentRepository repository, Context context) {
        this.repository = repository;
        booksRepository = Injection.provideBooksRepository();
        mContext = context;
        hasBooks = new ObservableBoolean();
        items = new ObservableArrayList<>();
        books = new ObservableArrayList<>();
        title = new ObservableField<>();
    }

    public void start2() {
        bookId = getLongExtra("bookId");
        String groupIdStr = getStringExtra("groupId");
        // Missing or blank strings are skipped so parseLong never sees them; a non-numeric value
        // makes parseLong throw NumberFormatException.
        if (groupIdStr != null && groupIdStr.trim().length() > 0) {
            // Nothing resets groupId when the extra is absent, so a value parsed on an earlier
            // resume is kept.
            groupId = Long.parseLong(groupIdStr);
        }
        load();
    }

    public void load() {
        loadBooks();
        loadBookName();
    }

    private void loadBookName() {
        repository.loadBookDetail(bookId, new LoadCallback<Book>() {

            @Override
            public void onDataLoaded(Result<Book> data) {
                // Null results are ignored, and the title keeps its previous value.
                if (data == null || data.getData() == null) {
                    return;
                }
                title.set(data.getData().getName());
            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    private void loadPosts() {
        // Asks loadBookChapters for this book's posts with the fixed arguments 1 and 3.
        repository.loadBookChapters(bookId, 1, 3,
                new LoadCallback<List<Post>>() {

                    @Override
                    public void onDataLoaded(Result<List<Post>> data) {
                        bindPosts(data.getData());
                    }

                    @Override
                    public void onDataNotAvailable(DataException e) {
                        // Only the "data_list_empty" error rebinds, leaving just the footer; other
                        // errors keep the current items.
                        if (e.getMessage().equals("data_list_empty")) {
                            bindPosts(null);
                        }
                    }
                });
    }

    private void bindPosts(List<Post> posts) {
        // Clearing first means repeated loads replace the rows instead of appending to them.
        items.clear();
        if (posts != null && posts.size() > 0) {
            hasPosts = true;
            for (int i = 0; i < posts.size(); i++) {
                Post p = posts.get(i);
                PostViewModel item = new PostViewModel(mContext, p,
                        R.layout.post_item, 255);
                // A post with a vote id gets the vote layout; the plain view model made just above
                // is dropped.
                if (p.getVoteId() != null) {
                    item = new PostViewModel(mContext, p, R.layout.post_vote_item,
                            258);
                }
                // Only the last post gets isFavorite; with three posts, only the third is marked.
                if (i == posts.size() - 1) {
                    item.isFavorite.set(true);
                }
                items.add(item);
            }
        } else {
            hasPosts = false;
        }
        // The footer is added even for a null or empty list, so items always ends with it and is
        // never empty after a bind.
        items.add(new ComicReadFooter(mContext, R.layout.comic_read_extension_footer,
                63, groupId, hasPosts));
    }

    private void loadBooks() {
        booksRepository.loadBooks(bookId, new LoadCallback<List<Book>>() {

            @Override
            public void onDataLoaded(Result<List<Book>> data) {
                // hasBooks becomes true before the list is filled, so an empty list returned as
                // data still counts as having books.
                hasBooks.set(true);
                books.clear();
                for (Book b : data.getData()) {
                    books.add(new ComicItemViewModel(mContext, b,
                            R.layout.comic_base_four_per_line_item,
                            123));
                }
                // Posts are requested only after the books arrive, so the two lists fill in that
                // order.
                loadPosts();
            }

            @Override
            public void onDataNotAvailable(DataException e) {

                // Putting the constant first allows a null message; other errors change neither
                // hasBooks nor the posts.
                if ("data_list_empty".equals(e.getMessage())) {
                    hasBooks.set(false);
                    loadPosts();
                }

            }
        });
    }

    /**
     * The returned listener's a() closes the page, and its b() does nothing.
     */
    public ToTopXRecyclerView.b_2 createToTopListener() {
        return new ToTopXRecyclerView.b_2() {
            @Override
            public void a() {
                close();
            }

            @Override
            public void b() {
            }
        };
    }

    public void onCloseClick(View view) {
        close();
    }

    /**
     * finish() comes first, then overridePendingTransition picks the exit pair: slide from the top
     * and out to the bottom when vertical, left_in and right_out otherwise.
     */
    public void close() {
        ((AppCompatActivity) mContext).finish();
        if (isVertical) {
            ((AppCompatActivity) mContext).overridePendingTransition(R.anim.slide_in_from_top, R.anim.out_to_bottom);
        } else {
            ((AppCompatActivity) mContext).overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }


    public void setBinding(ExtensionActivityBinding binding) {
        this.binding = binding;
    }
}
