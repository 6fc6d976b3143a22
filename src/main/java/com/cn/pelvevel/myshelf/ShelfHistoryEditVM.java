/*
 * Runs the reading-history screen's header and turns its taps into bus events for
 * HistoricalShelfVM. onCollectClick starts collect mode (event 51), and onModeClick starts or
 * leaves delete mode (event 52 or 43). The download button posts 46 in collect mode and 45
 * otherwise, and select-all posts 44. Its own handlers relay 44, 45 and 46 as 40, 41 and 42 when
 * normalMode is true, or as 47, 48 and 49 otherwise, so in normal mode collect mode ends in
 * collectBooks and delete mode in removeHistory. pageMode is 1 in the normal view and 0 in either
 * mode, and event 50 resets the screen through onToggleHistory.
 */
package com.cn.pelvevel.myshelf;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.view.View;

import base.BaseViewModel;

import com.cn.pelvevel.R;
import com.cn.pelvevel.databinding.BookshelfHistoricalActivityBinding;
import com.cn.daltelor.core.AppManager;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.reactivex.functions.Consumer;

import rx.RxEvent;
import rx.RxSchedulers;

public class ShelfHistoryEditVM extends BaseViewModel
{
  public BookshelfHistoricalActivityBinding binding;
  public boolean initialized = false;

  /**
   * True only after onCollectClick. It routes the download button to event 46 and makes
   * onToggleHistory take its full reset branch.
   */
  public boolean historyMode = false;
  public ObservableBoolean editing = new ObservableBoolean(false);
  public ObservableBoolean selectAll = new ObservableBoolean(false);
  /**
   * 1 in the normal view, 0 while collect or delete mode is active.
   */
  public ObservableInt pageMode = new ObservableInt(1);
  /**
   * Set by onCollectClick and cleared by the delete branch of onModeClick. It decides whether
   * leaving edit mode posts 52 or 43.
   */
  public ObservableBoolean useCollectFlow = new ObservableBoolean(true);
  public ObservableBoolean deleteMode = new ObservableBoolean(false);
  /**
   * Picks the relay targets for events 44–46: 40–42 when true, 47–49 when false.
   */
  public ObservableBoolean normalMode = new ObservableBoolean(true);

  public ShelfHistoryEditVM(Context context)
  {
    super(context);
    if (!this.initialized)
    {
      this.initialized = true;
      subscribeEvents();
    }
  }

  /**
   * view is not read, so the null passed by the event-50 handler has no effect here. After collect
   * mode (historyMode true), this reruns start(), clears select-all and delete mode, and posts 43
   * with the inverse of editing before clearing it; for example, editing true posts false.
   * Otherwise it restores paging, delete mode, pageMode and the title and posts 43 false.
   */
  public void onToggleHistory(View view)
  {
    if (this.historyMode)
    {
      start();
      this.historyMode = false;
      this.selectAll.set(false);
      this.deleteMode.set(false);
      this.pageMode.set(1);
      AppManager.getInstance().getDisposables().post(new RxEvent(43, this.editing.get() ? false : true));
      this.editing.set(false);
    }
    else
    {
      this.binding.viewPager.setPagingEnabled(true);
      this.deleteMode.set(false);
      AppManager.getInstance().getDisposables().post(new RxEvent(43, false));
      this.pageMode.set(1);
      if (this.binding != null)
        this.binding.titleText.setText(this.mContext.getString(R.string.book_shelf_historical));
    }
  }

  public void subscribeEvents()
  {
    // HistoricalShelfVM posts 50 after removing or collecting, and a true payload resets this
    // header.
    addSubscribe(AppManager.getInstance().getDisposables().toObservable(50)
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
          Boolean reset = (Boolean)event.getFirstArg();
          if (reset.booleanValue())
            ShelfHistoryEditVM.this.onToggleHistory(null);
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

    // Paging follows the editing flag carried by event 43, including the 43 events this class
    // posts itself.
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
          ShelfHistoryEditVM.this.editing.set((Boolean)event.getFirstArg());
          if (ShelfHistoryEditVM.this.editing.get())
          {
            ShelfHistoryEditVM.this.binding.viewPager.setPagingEnabled(false);
          }
          else
          {
            ShelfHistoryEditVM.this.binding.viewPager.setPagingEnabled(true);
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

    // Select-all relay: in normal mode, HistoricalShelfVM's event-40 handler marks or clears every
    // item.
    addSubscribe(AppManager.getInstance().getDisposables().toObservable(44)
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
          if (ShelfHistoryEditVM.this.normalMode.get())
          {
            AppManager.getInstance().getDisposables().post(new RxEvent(40, all));
          }
          else
          {
            AppManager.getInstance().getDisposables().post(new RxEvent(47, all));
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

    // Relays to 41, which removes from history in normal mode. Unlike the other relays, it clears
    // selectAll afterwards.
    addSubscribe(AppManager.getInstance().getDisposables().toObservable(45)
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
          if (ShelfHistoryEditVM.this.normalMode.get())
          {
            AppManager.getInstance().getDisposables().post(new RxEvent(41, all));
          }
          else
          {
            AppManager.getInstance().getDisposables().post(new RxEvent(48, all));
          }
          ShelfHistoryEditVM.this.selectAll.set(false);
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

    // Relays to 42, which collects the selected books in normal mode.
    addSubscribe(AppManager.getInstance().getDisposables().toObservable(46)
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
          if (ShelfHistoryEditVM.this.normalMode.get())
          {
            AppManager.getInstance().getDisposables().post(new RxEvent(42, all));
          }
          else
          {
            AppManager.getInstance().getDisposables().post(new RxEvent(49, all));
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

  @Override
  public void start()
  {
    // binding is read without a check when the tab listener is set, so setBinding must run before
    // start().
    if (this.binding != null)
      this.binding.titleText.setText(this.mContext.getString(R.string.book_shelf_historical));
    // Selecting or reselecting any tab leaves collect or delete mode.
    this.binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener()
    {
      @Override
      public void onTabSelect(int position)
      {
        ShelfHistoryEditVM.this.restoreNormalMode();
      }

      @Override
      public void onTabReselect(int position)
      {
        ShelfHistoryEditVM.this.restoreNormalMode();
      }
    });
  }

  public void restoreNormalMode()
  {
    // Does nothing in the normal view. When editing, the event is posted after editing is cleared
    // and before pageMode returns to 1, so both choices post false. Event 43 carries pageMode ==
    // 1, which is false while pageMode is 0, and event 52 carries editing, which is already false.
    if (this.pageMode.get() == 0)
    {
      if (this.editing.get())
      {
        this.binding.viewPager.setPagingEnabled(true);
        this.editing.set(false);
        if (!this.useCollectFlow.get())
          AppManager.getInstance().getDisposables().post(new RxEvent(43, this.pageMode.get() == 1));
        else
          AppManager.getInstance().getDisposables().post(new RxEvent(52, this.editing.get()));
        this.deleteMode.set(false);
        this.pageMode.set(1);
        if (this.binding != null)
          this.binding.titleText.setText(this.mContext.getString(R.string.book_shelf_historical));
      }
      else
      {
        this.binding.viewPager.setPagingEnabled(true);
        this.deleteMode.set(false);
        AppManager.getInstance().getDisposables().post(new RxEvent(43, false));
        this.pageMode.set(1);
        if (this.binding != null)
          this.binding.titleText.setText(this.mContext.getString(R.string.book_shelf_historical));
      }
    }
  }

  /**
   * Enters collect mode: paging stops, pageMode becomes 0 and historyMode true, and event 51 with
   * true makes HistoricalShelfVM hide books that are already collected.
   */
  public void onCollectClick(View view)
  {
    this.binding.viewPager.setPagingEnabled(false);
    this.deleteMode.set(true);
    this.editing.set(true);
    this.pageMode.set(0);
    this.useCollectFlow.set(true);
    this.historyMode = true;
    AppManager.getInstance().getDisposables().post(new RxEvent(51, this.editing.get()));
    if (this.binding != null)
      this.binding.titleText.setText(this.mContext.getString(R.string.book_shelf_historical_collect));
  }

  public void onModeClick(View view)
  {
    // Handles three states. While editing, it ends the current flow with 52 or 43. With pageMode 0
    // and no editing, it returns to normal with 43 false. With pageMode 1, it enters delete mode,
    // posting 52 true so HistoricalShelfVM reloads in check mode.
    if (this.editing.get())
    {
      this.binding.viewPager.setPagingEnabled(true);
      this.editing.set(false);
      // The 43 payload is read before pageMode is reset, so it reflects the mode being left.
      if (!this.useCollectFlow.get())
        AppManager.getInstance().getDisposables().post(new RxEvent(43, this.pageMode.get() == 1));
      else
        AppManager.getInstance().getDisposables().post(new RxEvent(52, this.editing.get()));
      this.deleteMode.set(false);
      this.pageMode.set(1);
      if (this.binding != null)
        this.binding.titleText.setText(this.mContext.getString(R.string.book_shelf_historical));
    }
    else if (this.pageMode.get() == 0)
    {
      this.binding.viewPager.setPagingEnabled(true);
      this.deleteMode.set(false);
      AppManager.getInstance().getDisposables().post(new RxEvent(43, false));
      this.pageMode.set(1);
      if (this.binding != null)
        this.binding.titleText.setText(this.mContext.getString(R.string.book_shelf_historical));
    }
    else if (this.pageMode.get() == 1)
    {
      this.binding.viewPager.setPagingEnabled(false);
      this.useCollectFlow.set(false);
      this.deleteMode.set(true);
      this.historyMode = false;
      AppManager.getInstance().getDisposables().post(new RxEvent(52, true));
      this.pageMode.set(0);
      if (this.binding != null)
        this.binding.titleText.setText(this.mContext.getString(R.string.book_shelf_historical_delete));
    }
  }

  public void onSelectAllClick(View view)
  {
    // Flips the flag and then posts the new value, so the first tap posts true.
    this.selectAll.set(!this.selectAll.get());
    AppManager.getInstance().getDisposables().post(new RxEvent(44, this.selectAll.get()));
  }

  public void onDownloadClick(View view)
  {
    // Collect mode posts 46, otherwise 45; in normal mode these are relayed as 42 (collect) or 41
    // (remove from history).
    if (this.historyMode)
      AppManager.getInstance().getDisposables().post(new RxEvent(46, this.selectAll.get()));
    else
      AppManager.getInstance().getDisposables().post(new RxEvent(45, this.selectAll.get()));
  }

  public void onBackClick(View view)
  {
    ((Activity)this.mContext).finish();
  }

  public void setBinding(BookshelfHistoricalActivityBinding binding)
  {
    this.binding = binding;
  }
}
