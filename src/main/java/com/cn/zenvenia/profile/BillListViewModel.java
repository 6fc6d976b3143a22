/*
 * Keeps a paged, observable list of bill rows for one month, shown by a bound list view. The month
 * starts as the device's current year and month and is replaced whenever event 25 arrives, which
 * reloads from page 1. Each load goes through loadBills, which calls loadBookSlot or
 * loadBookSlotAlt on the repository depending on detailMode, and appendBills turns the results
 * into BillItemViewModel rows. Both sources and the XRecyclerView listener share one page counter:
 * a pull-to-refresh resets it to 1 and replaces the rows, and a load-more raises it and appends.
 */
package com.cn.zenvenia.profile;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import base.BaseViewModel;
import data.BookSyncManager;
import source.datasource.LoadCallback;
import rx.RxEvent;
import rx.RxSchedulers;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import model.Bill;
import model.Result;

public class BillListViewModel extends BaseViewModel {
    public ObservableArrayList<BillItemViewModel> bills;
    public ObservableBoolean detailMode = new ObservableBoolean();
    /**
     * One-based index of the page last requested: set to 1 on refresh, raised before a load-more
     * and lowered again if that load fails.
     */
    private int page = 1;
    /**
     * Month key in yyyy-MM form, passed unchanged to the repository; the event handler overwrites
     * it with the event's data cast to String.
     */
    private String month = "";
    private BookSyncManager repository;

    public BillListViewModel(BookSyncManager repository, Context context) {
        super();
        this.repository = repository;
        this.mContext = context;

        bills = new ObservableArrayList<>();
        Date date = new Date();
        SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
        this.month = monthFormat.format(date);

        // Event 25 carries a newly picked month; reload the bills for it
        Disposable subscribe = MyApplication.getInstance()
                .getEventBus()
                .toObservable(25)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) {
                        month = (String) rxEvent.getData();
                        refresh();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
        addSubscribe(subscribe);
    }

    /**
     * Always replaces the rows, using whichever source detailMode selects at the moment of the
     * call.
     */
    public void refresh() {
        page = 1;
        loadBills(false);
    }

    /**
     * When shouldAppend is false the result replaces every row, and when it is true the result
     * goes after the existing rows. detailMode is read at call time, so toggling it has no effect
     * until the next load.
     */
    private void loadBills(final boolean shouldAppend) {
        if (detailMode.get()) {
            fetchDetailedBills(shouldAppend);
        } else {
            fetchBills(shouldAppend);
        }
    }


    private void fetchBills(final boolean shouldAppend) {
        repository.loadBookSlot(month, page, new LoadCallback<List<Bill>>() {
            @Override
            public void onDataLoaded(Result<List<Bill>> data) {
                appendBills(shouldAppend, data.getData());
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                // A failed first page empties the list so rows from the previous month or mode
                // don't remain; a failed extra page keeps what is already shown and its page is
                // requested again on the next load-more.
                if (!shouldAppend) {
                    bills.clear();
                } else {
                    page--;
                }
                dealThrowable(throwable);
            }
        });
    }

    /**
     * Same flow and failure handling as fetchBills, but against loadBookSlotAlt and sharing the
     * same page counter.
     */
    private void fetchDetailedBills(final boolean shouldAppend) {
        repository.loadBookSlotAlt(month, page, new LoadCallback<List<Bill>>() {
            @Override
            public void onDataLoaded(Result<List<Bill>> data) {
                appendBills(shouldAppend, data.getData());
            }

            @Override
            public void onDataNotAvailable(Throwable throwable) {
                if (!shouldAppend) {
                    bills.clear();
                } else {
                    page--;
                }
                dealThrowable(throwable);
            }
        });
    }

    private void appendBills(boolean shouldAppend, List<Bill> data) {

        if (!shouldAppend) {
            bills.clear();
        }

        for (int i = 0; i < data.size(); i++) {
            // Each row copies detailMode into isIncome, so rows built in detail mode are flagged
            // and the others are not.
            BillItemViewModel currentBill = new BillItemViewModel(mContext, data.get(i), R.layout.profile_account_bill_fragment_item, 2);
            currentBill.isIncome.set(detailMode.get());
            bills.add(currentBill);
        }
        refreshXRecyclerView();
    }

    public XRecyclerView.LoadingListener createLoadListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadBills(false);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request, so a load-more after page 2 asks for page
                // 3; a failure callback brings it back to 2.
                page++;
                loadBills(true);
            }
        };
    }
}
