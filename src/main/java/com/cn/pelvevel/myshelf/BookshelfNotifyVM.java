/*
 * Connects the bookshelf fragment to the app-wide RxEvent bus held by AppManager, and reminds the
 * user about disabled system notifications. The constructor subscribes to codes 4, 5, 9 and 59.
 * The handlers for codes 4, 5 and 9 read binding.viewPager, so setBinding has to run before any of
 * those events arrive. Codes 5 and 9 are posted again under another code that depends on the
 * current pager page, and code 59 runs the reminder check. The reminder saves the time it was
 * shown in preferences. Its positive button sends the user to app settings and writes the push
 * flags to AppManager and the profile repository. checkNotifyResult later reports once that
 * notifications were turned on.
 */
package com.cn.pelvevel.myshelf;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;

import base.BaseViewModel;
import base.DataException;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cn.pelvevel.R;
import com.cn.pelvevel.databinding.MyBookshelfFragmentBinding;
import com.cn.daltelor.core.AppManager;

import io.reactivex.functions.Consumer;

import model.Injection;
import model.Result;
import model.UserSetting;

import rx.RxEvent;
import rx.RxSchedulers;

import source.DataRepository;
import source.datasource.DataCallback;

import utils.DateUtils;
import utils.EventReporter;
import utils.NotificationHelper;
import utils.PrefsUtils;

public class BookshelfNotifyVM extends BaseViewModel {

    /**
     * Checked in the constructor, which sets it before subscribing, so each instance subscribes to
     * the bus once.
     */
    public boolean initialized = false;
    /**
     * Set when the dialog sends the user to app settings, and cleared by checkNotifyResult so the
     * result is reported only once per trip.
     */
    private boolean notifyRequested = false;
    /**
     * The three push preference flags all start true. The dialog's positive button reads them and
     * then resets them.
     */
    public ObservableBoolean pushBookFlag;
    public ObservableBoolean pushUpdateFlag;
    public ObservableBoolean pushNoticeFlag;

    /**
     * Holds the Boolean from the last code-4 event. True means swiping between pager pages is
     * switched off.
     */
    public ObservableBoolean pagingDisabled = new ObservableBoolean();

    /**
     * Taken from Injection in the constructor and used only by saveProfileSettings.
     */
    private DataRepository profileRepository;

    /**
     * Stays null until setBinding is called, and every pager-related handler dereferences it.
     */
    private MyBookshelfFragmentBinding binding;

    /**
     * Keeps the context for the preferences, dialog and settings calls, subscribes to the bus, and
     * then creates the push flags set to true.
     */
    public BookshelfNotifyVM(Context context) {
        mContext = context;
        if (!initialized) {
            initialized = true;
            subscribeEvents();
        }

        //关联模型
        profileRepository = Injection.provideProfileRepository();

        pushBookFlag = new ObservableBoolean();
        pushUpdateFlag = new ObservableBoolean();
        pushNoticeFlag = new ObservableBoolean();

        pushBookFlag.set(true);
        pushUpdateFlag.set(true);
        pushNoticeFlag.set(true);

    }

    public void subscribeEvents() {

        addSubscribe(AppManager.getInstance().getDisposables().toObservable(4)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object t) {
                        onEvent((RxEvent) t);
                    }

                    public void onEvent(RxEvent event) {
                        // The payload is cast to boolean, and the pager is set to the inverse:
                        // true turns paging off and false turns it back on.
                        pagingDisabled.set((boolean) event.getFirstArg());
                        if (pagingDisabled.get()) { //disabled
                            binding.viewPager.setPagingEnabled(false);
                        } else {
                            binding.viewPager.setPagingEnabled(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        onError(t);
                    }

                    // Errors are dropped here. In RxJava 2, an error ends the stream, so this
                    // handler gets no further events of this code afterwards.
                    public void onError(Throwable throwable) {
                    }
                }));

        addSubscribe(AppManager.getInstance().getDisposables().toObservable(5)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object t) {
                        onEvent((RxEvent) t);
                    }

                    // Forwards the Boolean according to the visible page: page 0 posts code 33,
                    // page 1 posts code 34, and any other page drops it.
                    public void onEvent(RxEvent event) {
                        final Boolean isSelect = (Boolean) event.getFirstArg();
                        switch (binding.viewPager.getCurrentItem()) {
                            case 0:
                                AppManager.getInstance().getDisposables().post(new RxEvent(33, isSelect));
                                break;
                            case 1:
                                AppManager.getInstance().getDisposables().post(new RxEvent(34, isSelect));
                                break;
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        onError(t);
                    }

                    public void onError(Throwable throwable) {
                    }
                }));

        addSubscribe(AppManager.getInstance().getDisposables().toObservable(9)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object t) {
                        onEvent((RxEvent) t);
                    }

                    // Uses the same routing as code 5, but page 0 posts code 35 and page 1 posts
                    // code 36.
                    public void onEvent(RxEvent event) {
                        final Boolean isSelect = (Boolean) event.getFirstArg();
                        switch (binding.viewPager.getCurrentItem()) {
                            case 0:
                                AppManager.getInstance().getDisposables().post(new RxEvent(35, isSelect));
                                break;
                            case 1:
                                AppManager.getInstance().getDisposables().post(new RxEvent(36, isSelect));
                                break;
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        onError(t);
                    }

                    public void onError(Throwable throwable) {
                    }
                }));

        addSubscribe(AppManager.getInstance().getDisposables().toObservable(59)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object t) {
                        onEvent((RxEvent) t);
                    }

                    // The payload is not read; any code-59 event runs the reminder check.
                    public void onEvent(RxEvent event) {
                        checkNotifyReminder();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) {
                        onError(t);
                    }

                    public void onError(Throwable throwable) {
                    }
                }));
    }

    /**
     * If the user was sent to settings and notifications are now on, the flag is cleared before
     * reporting so a second call reports nothing.
     */
    public void checkNotifyResult() {
        if (notifyRequested && NotificationHelper.areNotificationsEnabled()) {
            notifyRequested = false;
            EventReporter.reportEvent("notify", "action");
        }
    }

    /**
     * Does nothing while notifications are enabled. A stored time of 0 (the default) shows the
     * dialog at once. Otherwise the dialog shows once daysBetween reaches 14; for example, a time
     * stored on day 1 and checked on day 15 gives 14, so it shows.
     */
    private void checkNotifyReminder() {
        if (!NotificationHelper.areNotificationsEnabled()) {
            long lastNotifyTime = (long) PrefsUtils.getValue(mContext, "sharefs_bookshelf_notification_time", 0L);
            if (lastNotifyTime <= 0) {
                showNotifyDialog();
            } else {
                long time = System.currentTimeMillis();
                long interval = DateUtils.daysBetween(lastNotifyTime, time);
                if (interval >= 14) {
                    showNotifyDialog();
                }
            }
        }
    }

    private void showNotifyDialog() {
        // The time is saved before the dialog opens, so the 14-day wait restarts whichever way the
        // dialog closes.
        PrefsUtils.putValue(mContext, "sharefs_bookshelf_notification_time", System.currentTimeMillis());

        EventReporter.reportEvent("switch", "ready");

        new MaterialDialog.Builder(mContext)
                .title(R.string.title_push_tip)
                .content(R.string.content_push_book_tip)
                .positiveText(R.string.btn_ok)
                .negativeText(R.string.btn_not_allowd)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                       @Override
                       public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                           NotificationHelper.openAppSettings(mContext);
                           notifyRequested = true;
                           EventReporter.reportEvent("switch", "action");
                           // AppManager receives the flag values from before the reset below,
                           // while saveProfileSettings sends the values after the reset, which are
                           // all true.
                           AppManager.getInstance().setPushNotification(pushBookFlag.get());
                           AppManager.getInstance().setPushBookUpdate(pushUpdateFlag.get());
                           AppManager.getInstance().setPushCommunity(pushNoticeFlag.get());

                           //notification open by default
                           pushBookFlag.set(true);
                           pushUpdateFlag.set(true);
                           pushNoticeFlag.set(true);

                           saveProfileSettings();
                       }
                   }
                )
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                           // Declining only closes the dialog, and the time saved earlier still
                           // holds off the next reminder.
                           @Override
                           public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                           }
                       }
                )
                .show();
    }

    /**
     * Converts the update and notice flags to 1 or 0 for the repository; pushBookFlag is not sent.
     * Both the success and the failure callbacks do nothing.
     */
    private void saveProfileSettings() {
        int novelUpdate = 0;
        int novelEssay = 0;

        novelUpdate = pushUpdateFlag.get() ? 1 : 0;
        novelEssay = !pushNoticeFlag.get() ? 0 : 1;
        profileRepository.updateUserSetting(novelUpdate, novelEssay, new DataCallback<UserSetting>() {
            @Override
            public void onDataLoaded(Result<UserSetting> data) {

            }

            @Override
            public void onDataNotAvailable(DataException e) {

            }
        });
    }

    /**
     * Call this before events 4, 5 or 9 can arrive, because their handlers use binding.viewPager.
     */
    public void setBinding(MyBookshelfFragmentBinding binding) {
        this.binding = binding;
    }
}
