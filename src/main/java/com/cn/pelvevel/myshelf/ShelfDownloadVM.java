/*
 * Runs a download screen's header: an edit toggle, select-all and delete buttons, back navigation
 * and tab changes. Each action becomes a bus event whose code depends on isDownloadMode: 56, 57
 * and 58 when it is true, otherwise 53, 54 and 55. mode is 1 outside edit mode and 0 inside it,
 * and the editing flag, the paging of the view pager and the title follow it. Event 50 is
 * subscribed at construction, and a true payload reruns start(). setBinding must be called before
 * start(), which reads binding directly.
 */
package com.cn.pelvevel.myshelf;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.view.View;

import base.BaseViewModel;

import com.cn.pelvevel.R;
import com.cn.pelvevel.databinding.BookshelfDownloadActivityBinding;
import com.cn.daltelor.core.AppManager;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.reactivex.functions.Consumer;

import rx.RxEvent;
import rx.RxSchedulers;

public class ShelfDownloadVM extends BaseViewModel
{
  public BookshelfDownloadActivityBinding binding;
  public boolean initialized = false;

  /**
   * 1 outside edit mode and 0 inside it; onToggleEdit flips it.
   */
  public ObservableInt mode = new ObservableInt();
  public ObservableBoolean allSelected = new ObservableBoolean(false);
  public ObservableBoolean editing = new ObservableBoolean();
  /**
   * Chooses which event codes the buttons post; true by default.
   */
  public ObservableBoolean isDownloadMode = new ObservableBoolean(true);

  public ShelfDownloadVM(Context context)
  {
    super(context);
    if (!this.initialized)
    {
      this.initialized = true;
      subscribeEvents();
    }
  }

  public void setBinding(BookshelfDownloadActivityBinding binding)
  {
    this.binding = binding;
  }

  @Override
  public void start()
  {
    // Resets local state only; no event is posted here.
    this.mode.set(1);
    this.allSelected.set(false);
    this.editing.set(false);
    this.binding.viewPager.setPagingEnabled(true);
    this.binding.titleText.setText(this.mContext.getResources().getString(R.string.text_shelf_download));

    // Selecting or reselecting any tab leaves edit mode through resetMode.
    this.binding.tabLayout.setOnTabSelectListener(new OnTabSelectListener()
    {
      @Override
      public void onTabSelect(int position)
      {
        ShelfDownloadVM.this.resetMode();
      }

      @Override
      public void onTabReselect(int position)
      {
        ShelfDownloadVM.this.resetMode();
      }
    });
  }

  public void resetMode()
  {
    // Acts only in edit mode (mode 0), so the final flip always sets mode to 1. Outside edit mode
    // a tab change does nothing.
    if (this.mode.get() == 0)
    {
      this.binding.viewPager.setPagingEnabled(true);
      if (this.isDownloadMode.get())
      {
        AppManager.getInstance().getDisposables().post(new RxEvent(56, false));
      }
      else
      {
        AppManager.getInstance().getDisposables().post(new RxEvent(53, false));
      }
      this.editing.set(false);
      this.allSelected.set(false);
      if (this.binding != null)
      {
        this.binding.titleText.setText(this.mContext.getString(R.string.text_shelf_download));
      }
      this.mode.set(this.mode.get() == 1 ? 0 : 1);
    }
  }

  public void subscribeEvents()
  {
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
            ShelfDownloadVM.this.start();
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

  /**
   * Requires mContext to be an Activity.
   */
  public void onBackClick(View view)
  {
    ((Activity)this.mContext).finish();
  }

  public void onToggleEdit(View view)
  {
    // From mode 1 this enters edit mode: paging stops, true is posted and the delete title shows.
    // From mode 0 it posts false and clears select-all. Either way mode flips afterwards, so 1
    // becomes 0 and 0 becomes 1.
    if (this.mode.get() == 1)
    {
      this.binding.viewPager.setPagingEnabled(false);
      if (this.isDownloadMode.get())
      {
        AppManager.getInstance().getDisposables().post(new RxEvent(56, true));
      }
      else
      {
        AppManager.getInstance().getDisposables().post(new RxEvent(53, true));
      }
      this.editing.set(true);
      if (this.binding != null)
      {
        this.binding.titleText.setText(this.mContext.getString(R.string.book_shelf_historical_delete));
      }
    }
    else
    {
      this.binding.viewPager.setPagingEnabled(true);
      if (this.isDownloadMode.get())
      {
        AppManager.getInstance().getDisposables().post(new RxEvent(56, false));
      }
      else
      {
        AppManager.getInstance().getDisposables().post(new RxEvent(53, false));
      }
      this.editing.set(false);
      this.allSelected.set(false);
      if (this.binding != null)
      {
        this.binding.titleText.setText(this.mContext.getString(R.string.text_shelf_download));
      }
    }
    this.mode.set(this.mode.get() == 1 ? 0 : 1);
  }

  public void onToggleSelectAll(View view)
  {
    // Posts the new value, so a second tap posts false.
    this.allSelected.set(!this.allSelected.get());
    if (this.isDownloadMode.get())
    {
      AppManager.getInstance().getDisposables().post(new RxEvent(57, this.allSelected.get()));
    }
    else
    {
      AppManager.getInstance().getDisposables().post(new RxEvent(54, this.allSelected.get()));
    }
  }

  public void onDeleteClick(View view)
  {
    // Posts the current select-all state; the selected items themselves are not read here.
    if (this.isDownloadMode.get())
    {
      AppManager.getInstance().getDisposables().post(new RxEvent(58, this.allSelected.get()));
    }
    else
    {
      AppManager.getInstance().getDisposables().post(new RxEvent(55, this.allSelected.get()));
    }
  }
}
