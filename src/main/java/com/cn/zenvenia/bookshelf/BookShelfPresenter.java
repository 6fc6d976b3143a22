/*
 * Keeps a bookshelf screen's edit mode and page-swipe lock in step with events on the
 * application's shared event bus, and routes "check all" requests to whichever page of the view
 * pager is showing. The constructor ties the editable flag to the bus in both directions: local
 * changes are posted under code 23, and code 23 events write back into the flag. Other
 * subscriptions lock or unlock pager swiping (code 4) and pass check-all flags on to page-specific
 * codes (5 and 9). setBinding must be called before any code 4, 5 or 9 event arrives, because
 * those handlers read the pager through the binding.
 */
package com.cn.zenvenia.bookshelf;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.view.View;

import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.databinding.BookshelfFragmentBinding;

import base.BaseViewModel;
import rx.RxEvent;
import rx.RxSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 类描述：书架
 */

public class BookShelfPresenter extends BaseViewModel {

    /**
     * Holds the last payload of a code 4 event; true means swiping between pages is switched off.
     */
    public ObservableBoolean pagingLocked = new ObservableBoolean();
    /**
     * Starts in edit mode; every real change is broadcast as code 23 by the callback added in the
     * constructor.
     */
    public ObservableBoolean editable = new ObservableBoolean(true);
    private BookshelfFragmentBinding binding;
    public boolean subscribed = false;

    public BookShelfPresenter(Context mContext) {
        this.mContext = mContext;
        // ObservableBoolean only notifies when set() changes the stored value, so this callback
        // runs once per real flip, not on each set call.
        editable.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                // Other listeners on code 23 receive the new value, including this presenter's own
                // subscription below.
                MyApplication.getInstance().getEventBus().post(new RxEvent(23, editable.get()));
            }
        });
        if (!subscribed) {
            subscribed = true;
            subscribeEvents();
        }
    }

    public void subscribeEvents() {
        // Code 23 echo: receiving the value this presenter just posted sets editable to the value
        // it already holds, which raises no change notification, so no post-and-receive loop
        // forms.
        addSubscribe(MyApplication.getInstance().getEventBus().observe(23)
                .compose(RxSchedulers.<RxEvent>applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                               @Override
                               public void accept(RxEvent rxEvent) {
                                   onEvent(rxEvent);
                               }

                               public void onEvent(RxEvent event) {
                                   // The payload is unboxed to a primitive, so a code 23 event
                                   // with null data throws here.
                                   boolean status = (boolean) event.getData();
                                   editable.set(status);
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                onError(e);
                            }

                            public void onError(Throwable e) {

                            }
                        }));

        addSubscribe(MyApplication.getInstance().getEventBus().observe(4)
                        .compose(RxSchedulers.<RxEvent>applySchedulers())
                        .subscribe(new Consumer<RxEvent>() {
                                       @Override
                                       public void accept(RxEvent rxEvent) {
                                           onEvent(rxEvent);
                                       }

                                       public void onEvent(RxEvent event) {
                                           // The flag is stored first and then read back to choose
                                           // the pager setting, so pagingLocked and the pager
                                           // always agree after this handler runs.
                                           pagingLocked.set((boolean) event.getData());
                                           if (pagingLocked.get()) {
                                               // Relies on binding already having been set through
                                               // setBinding; until then this line would fail.
                                               binding.viewPager.setPagingEnabled(false);
                                           } else {
                                               binding.viewPager.setPagingEnabled(true);
                                           }
                                       }
                                   }
                                , new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable e) {
                                        onError(e);
                                    }

                                    public void onError(Throwable e) {

                                    }
                                })
        );

        addSubscribe(MyApplication.getInstance().getEventBus().observe(5)
                .compose(RxSchedulers.<RxEvent>applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                               @Override
                               public void accept(RxEvent rxEvent) {
                                   onEvent(rxEvent);
                               }

                               public void onEvent(RxEvent event) {
                                   // The payload stays boxed and is passed on unchanged, so a null
                                   // check-all value is forwarded as null rather than failing.
                                   Boolean checkAll = (Boolean) event.getData();
                                   // Maps the visible page to its own code. For example, a code 5
                                   // event carrying true while page 1 is shown posts code 7 with
                                   // true. On any page other than 0, 1 or 2 nothing is posted.
                                   switch (binding.viewPager.getCurrentItem()) {
                                       case 0:
                                           MyApplication.getInstance().getEventBus().post(new RxEvent(6, checkAll));
                                           break;
                                       case 1:
                                           MyApplication.getInstance().getEventBus().post(new RxEvent(7, checkAll));
                                           break;
                                       case 2:
                                           MyApplication.getInstance().getEventBus().post(new RxEvent(8, checkAll));
                                           break;
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                onError(e);
                            }

                            public void onError(Throwable e) {

                            }
                        }));


        addSubscribe(MyApplication.getInstance().getEventBus().observe(9)
                .compose(RxSchedulers.<RxEvent>applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                               @Override
                               public void accept(RxEvent rxEvent) {
                                   onEvent(rxEvent);
                               }

                               public void onEvent(RxEvent event) {
                                   Boolean checkAll = (Boolean) event.getData();
                                   // Same routing as code 5 but to codes 10, 11 and 12. For
                                   // example, a code 9 event with false on page 2 posts code 12
                                   // with false.
                                   switch (binding.viewPager.getCurrentItem()) {
                                       case 0:
                                           MyApplication.getInstance().getEventBus().post(new RxEvent(10, checkAll));
                                           break;
                                       case 1:
                                           MyApplication.getInstance().getEventBus().post(new RxEvent(11, checkAll));
                                           break;
                                       case 2:
                                           MyApplication.getInstance().getEventBus().post(new RxEvent(12, checkAll));
                                           break;
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                onError(e);
                            }

                            public void onError(Throwable e) {

                            }
                        }));

    }


    /**
     * Supplies the pager that the code 4, 5 and 9 handlers use; call it before those events can
     * arrive.
     */
    public void setBinding(BookshelfFragmentBinding binding) {
        this.binding = binding;
    }

    /**
     * 退出编辑状态
     */
    public void disableEditing(View view) {
        // The View parameter matches a click-handler signature. Turning the flag off triggers the
        // code 23 broadcast through the constructor's callback.
        if (editable.get())
            editable.set(false);
    }

    /**
     * 进入编辑状态
     */
    public void enableEditing(View view) {
        // Mirror of disableEditing: switching back to true broadcasts code 23 with true.
        if (!editable.get())
            editable.set(true);
    }

}
