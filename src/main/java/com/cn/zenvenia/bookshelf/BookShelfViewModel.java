/*
 * Shared state of the bookshelf screen, editMode and pagingLocked, plus bus relays. Each editMode
 * change is posted as event 23 with the new value, and an incoming event 23 sets editMode.
 * ObservableBoolean notifies only on a real change, so this round trip stops after one hop. Event
 * 4 turns pager swiping on or off, and events 5 and 9 are re-posted under a code chosen by the tab
 * shown. These handlers read binding, so setBinding must run before such events arrive;
 * subscriptions are held through addSubscribe and ended by unSubscribe.
 */
package com.cn.zenvenia.bookshelf;

import android.content.Context;
import android.databinding.Observable;
import android.databinding.ObservableBoolean;
import android.view.View;

import base.BaseViewModel;

import com.cn.zenvenia.application.MyApplication;
import com.cn.zenvenia.binding.BookshelfFragmentBinding;

import rx.BusEvent;
import rx.RxSchedulers;

import io.reactivex.functions.Consumer;

public class BookShelfViewModel extends BaseViewModel {

    private BookshelfFragmentBinding binding;
    public ObservableBoolean pagingLocked = new ObservableBoolean();
    /**
     * Starts true; BookShelfFragment puts "comic" in its page URLs when this is true and "novel"
     * when false.
     */
    public ObservableBoolean editMode = new ObservableBoolean(true);
    /**
     * Public so the owning fragment can clear it after unSubscribe.
     */
    public boolean subscribed = false;

    public BookShelfViewModel(Context mContext) {
        this.mContext = mContext;
        // Runs only when the value actually changes, so each exitEditMode or enterEditMode call
        // posts at most one event.
        editMode.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                MyApplication.getInstance().getApiComponent().post(
                        new BusEvent(23, editMode.get()));
            }
        });
        // The field is still false here, so every new instance subscribes once.
        if(!subscribed) {
            subscribed = true;
            subscribeEvents();
        }
    }

    public void subscribeEvents() {
        addSubscribe(MyApplication.getInstance().getApiComponent().toObservable(23)
                .compose(RxSchedulers.<BusEvent>applySchedulers())
                .subscribe(new Consumer<BusEvent>() {
                    @Override
                    public void accept(BusEvent event) throws Exception {
                        // The payload must be a Boolean; a null or another type throws inside the
                        // handler.
                        boolean enable = (boolean) event.getData();
                        editMode.set(enable);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
        addSubscribe(MyApplication.getInstance().getApiComponent().toObservable(4)
                .compose(RxSchedulers.<BusEvent>applySchedulers())
                .subscribe(new Consumer<BusEvent>() {
                    @Override
                    public void accept(BusEvent event) throws Exception {
                        // true disables swiping and false enables it; the flag also stays
                        // observable for layouts.
                        pagingLocked.set((boolean) event.getData());
                        if (pagingLocked.get()) {
                            binding.viewPager.setPagingEnabled(false);
                        } else {
                            binding.viewPager.setPagingEnabled(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
        // 按当前页转发给对应的列表
        addSubscribe(MyApplication.getInstance().getApiComponent().toObservable(5)
                .compose(RxSchedulers.<BusEvent>applySchedulers())
                .subscribe(new Consumer<BusEvent>() {
                    @Override
                    public void accept(BusEvent event) throws Exception {
                        // The tab index picks the target code: 0 gives 6, 1 gives 7, 2 gives 8,
                        // and the payload is passed on unchanged. E.g. event 5 with true while
                        // favorites is shown posts event 7 with true; any other index posts
                        // nothing.
                        Boolean empty = (Boolean) event.getData();
                        switch(binding.viewPager.getCurrentItem()) {
                            case 0:
                                MyApplication.getInstance().getApiComponent().post(
                                        new BusEvent(6, empty));
                                break;
                            case 1:
                                MyApplication.getInstance().getApiComponent().post(
                                        new BusEvent(7, empty));
                                break;
                            case 2:
                                MyApplication.getInstance().getApiComponent().post(
                                        new BusEvent(8, empty));
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
        // 按当前页转发给对应的列表
        addSubscribe(MyApplication.getInstance().getApiComponent().toObservable(9)
                .compose(RxSchedulers.<BusEvent>applySchedulers())
                .subscribe(new Consumer<BusEvent>() {
                    @Override
                    public void accept(BusEvent event) throws Exception {
                        // Same relay, with codes 10, 11 and 12 for tabs 0, 1 and 2; a null payload
                        // is forwarded as is.
                        Boolean all = (Boolean) event.getData();
                        switch(binding.viewPager.getCurrentItem()) {
                            case 0:
                                MyApplication.getInstance().getApiComponent().post(
                                        new BusEvent(10, all));
                                break;
                            case 1:
                                MyApplication.getInstance().getApiComponent().post(
                                        new BusEvent(11, all));
                                break;
                            case 2:
                                MyApplication.getInstance().getApiComponent().post(
                                        new BusEvent(12, all));
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    public void setBinding(BookshelfFragmentBinding binding) {
        this.binding =binding;
    }


    /**
     * Switching to false runs the editMode callback, which posts event 23 with false, and
     * BookShelfFragment then rebuilds its URL with "novel".
     */
    public void exitEditMode(View view) {
        if(editMode.get()) {
            editMode.set(false);
        }
    }

    /**
     * Switching to true posts event 23 with true, which gives "comic" URLs.
     */
    public void enterEditMode(View view) {
        if(!editMode.get()) {
            editMode.set(true);
        }
    }
}
