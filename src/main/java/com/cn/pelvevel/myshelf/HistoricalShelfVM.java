/*
 * Backs a reading-history list. It loads history books from BooksRepository, wraps each one in a
 * BookshelfItemVM, and keeps a map of selected books in step with the item checkboxes. start()
 * reloads the list on every call, and only on its first call subscribes to bus events 40–43, 51
 * and 52, which ShelfHistoryEditVM posts. Their handlers toggle check mode, select or clear all
 * items, hide collected books, or remove or collect the selected books and then reload. After a
 * remove or collect it posts event 50, which ShelfDownloadVM and ShelfHistoryEditVM listen for.
 * setBinding must be called before start(), because loading reads binding.recyclerView.
 */
package com.cn.pelvevel.myshelf;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.pelvevel.BR;
import com.cn.pelvevel.BookshelfItemVM;
import com.cn.pelvevel.R;
import com.cn.pelvevel.databinding.ComicHistoryFragmentBinding;
import com.cn.daltelor.core.AppManager;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import model.Book;
import model.Injection;
import model.Result;

import rx.RxEvent;
import rx.RxSchedulers;

import source.BooksRepository;
import source.DataRepository;
import source.datasource.DataCallback;

public class HistoricalShelfVM extends BaseViewModel
{
  private BooksRepository bookRepository;

  /**
   * Selected books, keyed by Book id with the Book itself as value. The handlers cast the values
   * back to Book, and both the checked listener from bindItems and the event-40 handler keep this
   * map in step with the items.
   */
  public ObservableArrayMap<Long, Object> selectedBooks = new ObservableArrayMap();
  /**
   * Check-mode flag copied from the payload of events 43, 51 and 52. refreshItemSelection does
   * nothing while it is false.
   */
  public ObservableBoolean allChecked = new ObservableBoolean();
  /**
   * Last select-all value received through event 40.
   */
  public ObservableBoolean selectAll = new ObservableBoolean();
  public ObservableBoolean emptyShown = new ObservableBoolean();
  /**
   * Makes start() add the subscriptions in subscribeEvents only once, however often start() runs;
   * the event-52 handler calls it again.
   */
  public boolean initialized = false;
  public ObservableBoolean loading = new ObservableBoolean();
  /**
   * One BookshelfItemVM per history book, rebuilt by bindItems after each load.
   */
  public ObservableArrayList<BookshelfItemVM> items;
  /**
   * True only after loadHistoryBooks reported data_list_empty, and reset to false on the next
   * successful load. The handlers for events 43 and 51 use it to decide whether to show the empty
   * state.
   */
  private boolean dataEmpty;
  private DataRepository profileRepository;
  /**
   * Items whose book has isCollected == 1. The event-51 handler rebuilds it and uses it to decide
   * whether anything is left to collect.
   */
  public ObservableArrayList<BookshelfItemVM> collectedItems;
  public ComicHistoryFragmentBinding binding;

  public HistoricalShelfVM(BooksRepository repo, Context context)
  {
    super(context);
    this.bookRepository = repo;
    this.items = new ObservableArrayList();
    this.collectedItems = new ObservableArrayList();
    // Used only after a successful collect, to sync collected books.
    this.profileRepository = Injection.provideProfileRepository();
  }

  @Override
  public String providerSimpleName()
  {
    return "ComicHistoricalFragVM";
  }

  @Override
  public void start()
  {
    // Reloads on every call, including the calls made again from the event-52 handler.
    loadBooks();
    if (!this.initialized)
    {
      this.initialized = true;
      subscribeEvents();
    }
    this.loading.set(false);
  }

  public void setBinding(ComicHistoryFragmentBinding binding)
  {
    this.binding = binding;
  }

  private void subscribeEvents()
  {
    this.initialized = true;

    // Event 52 comes from ShelfHistoryEditVM.onModeClick and restoreNormalMode. It sets check mode
    // from its payload, drops the selection when check mode is left, and calls start() to reload
    // the list in the new mode.
    addSubscribe(AppManager.getInstance().getDisposables().toObservable(52)
      .compose(RxSchedulers.applySchedulers())
      .subscribe(new Consumer()
      {
        @Override
        public void accept(Object o)
        {
          handleEvent((RxEvent)o);
        }

        public void handleEvent(RxEvent event)
        {
          Boolean all = (Boolean)event.getFirstArg();
          if (!all)
          {
            HistoricalShelfVM.this.selectedBooks.clear();
          }
          HistoricalShelfVM.this.allChecked.set(all);
          HistoricalShelfVM.this.collectedItems.clear();
          HistoricalShelfVM.this.emptyShown.set(false);
          HistoricalShelfVM.this.start();
        }
      }, new Consumer()
      {
        @Override
        public void accept(Object o)
        {
          handleError((Throwable)o);
        }

        public void handleError(Throwable e)
        {
        }
      }));

    // Event 51 comes from ShelfHistoryEditVM.onCollectClick. Every item is re-checked and made
    // visible, and collectedItems is rebuilt from books with isCollected == 1. When the payload is
    // true, the collected items are then taken out of items.
    addSubscribe(AppManager.getInstance().getDisposables().toObservable(51)
      .compose(RxSchedulers.applySchedulers())
      .subscribe(new Consumer()
      {
        @Override
        public void accept(Object o)
        {
          handleEvent((RxEvent)o);
        }

        public void handleEvent(RxEvent event)
        {
          Boolean all = (Boolean)event.getFirstArg();
          if (!all)
          {
            HistoricalShelfVM.this.selectedBooks.clear();
          }
          HistoricalShelfVM.this.allChecked.set(all);
          HistoricalShelfVM.this.collectedItems.clear();
          for (BookshelfItemVM item : HistoricalShelfVM.this.items)
          {
            item.refreshChecked(HistoricalShelfVM.this.allChecked.get());
            item.setIsVisible(true);
            if (item.getBook().getIsCollected() == 1)
            {
              HistoricalShelfVM.this.collectedItems.add(item);
            }
          }
          HistoricalShelfVM.this.emptyShown.set(false);
          if (all)
          {
            // Example: with 5 items of which 2 are collected, 2 != 5, so the else branch removes
            // those 2 and leaves 3. With all 5 collected, with no items, or after an empty load,
            // the empty state is shown instead and nothing is removed.
            if ((HistoricalShelfVM.this.items.isEmpty()) || (HistoricalShelfVM.this.dataEmpty) ||
              (HistoricalShelfVM.this.collectedItems.size() == HistoricalShelfVM.this.items.size()))
            {
              HistoricalShelfVM.this.emptyShown.set(true);
              HistoricalShelfVM.this.loading.set(false);
            }
            else
            {
              HistoricalShelfVM.this.loading.set(true);
              HistoricalShelfVM.this.emptyShown.set(false);
              // Books that are already collected are hidden from the list
              for (BookshelfItemVM _item : HistoricalShelfVM.this.collectedItems)
              {
                if (_item.getBook().getIsCollected() == 1)
                {
                  HistoricalShelfVM.this.items.remove(_item);
                }
              }
              HistoricalShelfVM.this.binding.recyclerView.getAdapter().notifyDataSetChanged();
            }
          }
        }
      }, new Consumer()
      {
        @Override
        public void accept(Object o)
        {
          handleError((Throwable)o);
        }

        public void handleError(Throwable e)
        {
        }
      }));

    // Event 43 sets check mode and refreshes every item but keeps the list intact. The empty state
    // appears only when check mode is on and there is nothing to show, and loading ends false in
    // every case.
    addSubscribe(AppManager.getInstance().getDisposables().toObservable(43)
      .compose(RxSchedulers.applySchedulers())
      .subscribe(new Consumer()
      {
        @Override
        public void accept(Object o)
        {
          handleEvent((RxEvent)o);
        }

        public void handleEvent(RxEvent event)
        {
          Boolean all = (Boolean)event.getFirstArg();
          if (!all)
          {
            HistoricalShelfVM.this.selectedBooks.clear();
          }
          HistoricalShelfVM.this.allChecked.set(all);
          for (BookshelfItemVM item : HistoricalShelfVM.this.items)
          {
            item.refreshChecked(HistoricalShelfVM.this.allChecked.get());
            item.setIsVisible(true);
          }
          HistoricalShelfVM.this.emptyShown.set(false);
          if ((all) && ((HistoricalShelfVM.this.items.isEmpty()) || (HistoricalShelfVM.this.dataEmpty)))
          {
            HistoricalShelfVM.this.emptyShown.set(true);
          }
          HistoricalShelfVM.this.loading.set(false);
        }
      }, new Consumer()
      {
        @Override
        public void accept(Object o)
        {
          handleError((Throwable)o);
        }

        public void handleError(Throwable e)
        {
        }
      }));

    // Event 40 is relayed from ShelfHistoryEditVM's event 44 in normal mode and rebuilds the
    // selection from scratch. With true, every item is marked selected and its book is put under
    // its id; with false, every mark is cleared and the map stays empty.
    addSubscribe(AppManager.getInstance().getDisposables().toObservable(40)
      .compose(RxSchedulers.applySchedulers())
      .subscribe(new Consumer()
      {
        @Override
        public void accept(Object o)
        {
          handleEvent((RxEvent)o);
        }

        public void handleEvent(RxEvent event)
        {
          HistoricalShelfVM.this.selectAll.set((Boolean)event.getFirstArg());
          HistoricalShelfVM.this.selectedBooks.clear();
          for (BookshelfItemVM item : HistoricalShelfVM.this.items)
          {
            item.isSelect.set(HistoricalShelfVM.this.selectAll.get());
            if (HistoricalShelfVM.this.selectAll.get())
            {
              HistoricalShelfVM.this.selectedBooks.put(item.book.getId(), item.book);
            }
            else
            {
              HistoricalShelfVM.this.selectedBooks.remove(item.book.getId());
            }
          }
        }
      }, new Consumer()
      {
        @Override
        public void accept(Object o)
        {
          handleError((Throwable)o);
        }

        public void handleError(Throwable e)
        {
        }
      }));

    // Event 41 removes every selected book from history. On success the list reloads, and on
    // failure the error message is toasted. Nothing happens when the selection is empty.
    addSubscribe(AppManager.getInstance().getDisposables().toObservable(41)
      .compose(RxSchedulers.applySchedulers())
      .subscribe(new Consumer()
      {
        @Override
        public void accept(Object o)
        {
          handleEvent((RxEvent)o);
        }

        public void handleEvent(RxEvent event)
        {
          ArrayList<Book> books;
          if (HistoricalShelfVM.this.selectedBooks.size() > 0)
          {
            long[] ids = new long[HistoricalShelfVM.this.selectedBooks.size()];

            books = new ArrayList();
            Set<Map.Entry<Long, Object>> entrySet = HistoricalShelfVM.this.selectedBooks.entrySet();
            for (Map.Entry<Long, Object> e : entrySet)
            {
              books.add((Book)e.getValue());
            }
            HistoricalShelfVM.this.bookRepository.removeHistory(books, new DataCallback()
            {
              public void onDataLoaded(Result result)
              {
                HistoricalShelfVM.this.loadBooks();
              }

              public void onDataNotAvailable(DataException e)
              {
                HistoricalShelfVM.this.showToast(e.getMessage());
              }
            });
            // Posting 50 with the current check mode makes ShelfHistoryEditVM call onToggleHistory
            // and ShelfDownloadVM call start() when the value is true.
            AppManager.getInstance().getDisposables().post(new RxEvent(50, HistoricalShelfVM.this.allChecked.get()));
            HistoricalShelfVM.this.loading.set(false);
          }
        }
      }, new Consumer()
      {
        @Override
        public void accept(Object o)
        {
          handleError((Throwable)o);
        }

        public void handleError(Throwable e)
        {
        }
      }));

    // Event 42 collects the selected books that are not yet collected. It then syncs collected
    // books through the profile repository, and once that succeeds it clears the selection and
    // reloads.
    addSubscribe(AppManager.getInstance().getDisposables().toObservable(42)
      .compose(RxSchedulers.applySchedulers())
      .subscribe(new Consumer()
      {
        @Override
        public void accept(Object o)
        {
          handleEvent((RxEvent)o);
        }

        public void handleEvent(RxEvent event)
        {
          ArrayList<Book> books;
          if (HistoricalShelfVM.this.selectedBooks.size() > 0)
          {
            long[] ids = new long[HistoricalShelfVM.this.selectedBooks.size()];

            books = new ArrayList();
            Set<Map.Entry<Long, Object>> entrySet = HistoricalShelfVM.this.selectedBooks.entrySet();
            for (Map.Entry<Long, Object> e : entrySet)
            {
              Book book = (Book)e.getValue();
              if (book.getIsCollected() != 1)
                books.add(book);
            }
            // Example: 3 selected books with 1 already collected sends 2. If all 3 are already
            // collected, nothing is sent and event 50 is not posted.
            if (books.size() != 0)
            {
              HistoricalShelfVM.this.bookRepository.collectBooks(books, new DataCallback()
              {
                public void onDataLoaded(Result result)
                {
                  HistoricalShelfVM.this.profileRepository.syncCollectedBooks("", new DataCallback()
                  {
                    public void onDataLoaded(Result result)
                    {
                      HistoricalShelfVM.this.selectedBooks.clear();
                      HistoricalShelfVM.this.loadBooks();
                    }

                    public void onDataNotAvailable(DataException e)
                    {
                      HistoricalShelfVM.this.showToast(e.getMessage());
                    }
                  });
                }

                public void onDataNotAvailable(DataException e)
                {
                  HistoricalShelfVM.this.showToast(e.getMessage());
                }
              });
              AppManager.getInstance().getDisposables().post(new RxEvent(50, HistoricalShelfVM.this.allChecked.get()));
              HistoricalShelfVM.this.loading.set(false);
            }
          }
        }
      }, new Consumer()
      {
        @Override
        public void accept(Object o)
        {
          handleError((Throwable)o);
        }

        public void handleError(Throwable e)
        {
        }
      }));
  }

  private void loadBooks()
  {
    // On success the list is first built from the loaded books, with the selection cleared
    // beforehand, and then rebuilt from the result of refreshBooks.
    this.bookRepository.loadHistoryBooks(1, new DataCallback<List<Book>>()
    {
      public void onDataLoaded(final Result<List<Book>> result)
      {
        HistoricalShelfVM.this.dataEmpty = false;
        HistoricalShelfVM.this.selectedBooks.clear();
        HistoricalShelfVM.this.items.clear();
        HistoricalShelfVM.this.bindItems(result.getData());

        // The second pass replaces the list with the books from refreshBooks. If it reports
        // data_list_empty the list is emptied; any other failure keeps the items from the first
        // pass.
        HistoricalShelfVM.this.bookRepository.refreshBooks(result.getData(), new DataCallback<List<Book>>()
        {
          public void onDataLoaded(Result<List<Book>> result2)
          {
            HistoricalShelfVM.this.items.clear();
            HistoricalShelfVM.this.bindItems(result2.getData());
          }

          public void onDataNotAvailable(DataException e)
          {
            if (e.getMessage().equals("data_list_empty"))
            {
              HistoricalShelfVM.this.items.clear();
            }
          }
        });
      }

      public void onDataNotAvailable(DataException e)
      {
        // Only data_list_empty changes state. Any other failure leaves the previous list,
        // selection and dataEmpty as they were.
        if ("data_list_empty".equals(e.getMessage()))
        {
          HistoricalShelfVM.this.dataEmpty = true;
          HistoricalShelfVM.this.selectedBooks.clear();
          HistoricalShelfVM.this.items.clear();
          HistoricalShelfVM.this.dealThrowable(new Throwable("data_list_empty"));
          // The list is hidden, and the exception view is shown when present.
          HistoricalShelfVM.this.binding.recyclerView.setVisibility(View.GONE);
          if (HistoricalShelfVM.this.exceptionView != null)
          {
            HistoricalShelfVM.this.exceptionView.setVisibility(View.VISIBLE);
          }
        }
      }
    });
  }

  /**
   * Appends rather than replaces, so callers clear items first. Each item is flagged as a history
   * record with no new-chapter marker. Its checked listener adds or removes the book under its id,
   * so checking an item repeatedly never adds a duplicate entry.
   */
  private void bindItems(List<Book> books)
  {
    for (int i = 0; i < books.size(); i++)
    {
      final BookshelfItemVM item = new BookshelfItemVM(this.mContext, books.get(i), R.layout.bookshelf_item, BR.item);
      item.isHisRecord.set(true);
      item.setIsNewChapter(false);
      item.setOnCheckedChangedListener(new BookshelfItemVM.OnCheckedChangedListener()
      {
        public void onOnCheckedChanged(Book book, boolean checked)
        {
          try
          {
            if (checked)
            {
              if (!HistoricalShelfVM.this.selectedBooks.containsKey(book.getId()))
              {
                HistoricalShelfVM.this.selectedBooks.put(book.getId(), book);
              }
            }
            else if (HistoricalShelfVM.this.selectedBooks.containsKey(book.getId()))
            {
              HistoricalShelfVM.this.selectedBooks.remove(book.getId());
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          // The item's own selected flag follows the checkbox even if updating the map threw.
          item.isSelect.set(checked);
        }
      });
      this.items.add(item);
    }
    // After binding, selection marks are reapplied and the list is shown if the adapter has rows.
    // binding must already be set, since recyclerView is read here.
    refreshItemSelection();
    updateEmptyView(this.binding.recyclerView);
  }

  // Shows the list and hides the exception view once the adapter has items
  private void updateEmptyView(RecyclerView recyclerView)
  {
    if ((recyclerView == null) || (recyclerView.getAdapter() == null) || (recyclerView.getAdapter().getItemCount() <= 0))
    {
      return;
    }
    recyclerView.setVisibility(View.VISIBLE);
    if (this.exceptionView != null)
    {
      this.exceptionView.setVisibility(View.GONE);
    }
  }

  /**
   * Acts only in check mode with a non-empty list. Each item is put into check mode and marked
   * selected exactly when its book id is in selectedBooks. Because loadBooks clears the map before
   * binding, this leaves every item unselected after a load.
   */
  public void refreshItemSelection()
  {
    if ((this.items.isEmpty()) || (!this.allChecked.get()))
    {
      return;
    }
    for (BookshelfItemVM item : this.items)
    {
      item.refreshChecked(this.allChecked.get());
      if ((this.selectedBooks.isEmpty()) || (!this.selectedBooks.containsKey(item.book.getId())))
        item.isSelect.set(false);
      else
        item.isSelect.set(true);
    }
  }
}
