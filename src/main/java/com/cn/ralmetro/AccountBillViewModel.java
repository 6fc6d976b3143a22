/*
 * Backs a paged bill list filtered by month. Each load asks the repository for recharge records or
 * for transactions, depending on the recharge flag, and turns each returned Bill into a
 * BillItemViewModel in the observable list. start() and pull-to-refresh go back to page 1 and
 * replace the list. Load-more raises pageIndex and appends, and a failed append steps the page
 * back so the next load-more asks for it again. The month starts as the current year-month and is
 * replaced by the first argument of bus events with code 25, which also restarts loading from page
 * 1.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.support.annotation.NonNull;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import model.Bill;
import model.Result;

import rx.RxEvent;
import rx.RxSchedulers;

import source.DataRepository;
import source.datasource.DataCallback;

public class AccountBillViewModel extends BaseViewModel {

    /**
     * Bound item list: cleared on each first-page load and added to on later pages.
     */
    public ObservableArrayList<BillItemViewModel> bills;
    private DataRepository repository;
    /**
     * One-based page number sent to whichever repository call reload() picks; both sources share
     * it.
     */
    private int pageIndex = 1;
    //true：充值记录
    public ObservableBoolean recharge = new ObservableBoolean();
    /**
     * Month filter in "yyyy-MM" form (four-digit year, dash, two-digit month), set from the clock
     * in the constructor.
     */
    private String month = "";

    public AccountBillViewModel(DataRepository repository, Context mContext) {
        this.repository = repository;
        this.mContext = mContext;
        bills = new ObservableArrayList<>();
        Date now = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        month = format.format(now);
        // Subscription handed to addSubscribe; the event's first argument is cast to String as the
        // new month, then start() reloads page 1. Errors on the stream are ignored.
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(25)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxEvent) {
                        month = (String) rxEvent.getFirstArg();
                        start();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                }));
    }

    @Override
    public String providerSimpleName() {
        return "AccountBillFragVM";
    }

    @Override
    public boolean pIsRecharge() {//收入对应充值  支出对应消费
        return recharge.get();
    }

    @Override
    public void start() {
        // The reset must come before reload(false) so page 1 is requested and the list replaced,
        // not appended to.
        pageIndex = 1;
        reload(false);
    }

    /**
     * refresh == true means append the next page; false means replace the list. Both loaders and
     * showBills read it this way.
     */
    private void reload(final boolean refresh) {
        if (recharge.get()) {
            loadRechargeBills(refresh);
        } else {
            loadBills(refresh);
        }
    }

    private void loadBills(final boolean refresh) {
        repository.getTransactions(month, pageIndex, new DataCallback<List<Bill>>() {
            @Override
            public void onDataLoaded(Result<List<Bill>> callback) {
                showBills(refresh, callback.getData());
            }

            @Override
            public void onDataNotAvailable(DataException t) {
                // A failed first-page load empties the list; a failed append steps the counter
                // back, e.g. from 3 to 2, so the next load-more asks for page 3 again.
                if (!refresh)
                    bills.clear();
                else
                    pageIndex--;
                dealThrowable(t);
            }
        });
    }

    private void loadRechargeBills(final boolean refresh) {
        repository.getRechargeRecords(month, pageIndex, new DataCallback<List<Bill>>() {
            @Override
            public void onDataLoaded(Result<List<Bill>> callback) {
                showBills(refresh, callback.getData());
            }

            @Override
            public void onDataNotAvailable(DataException t) {
                if (!refresh)
                    bills.clear();
                else
                    pageIndex--;
                dealThrowable(t);
            }
        });
    }

    private void showBills(boolean refresh, @NonNull List<Bill> data) {
        if (!refresh) {
            bills.clear();
        }
        for (int i = 0; i < data.size(); i++) {
            BillItemViewModel itemViewModel = new BillItemViewModel(mContext, data.get(i), R.layout.profile_account_bill_fragment_item, BR.viewModel);
            // The flag is read when the data arrives, not when the request was made.
            itemViewModel.income.set(recharge.get());
            bills.add(itemViewModel);
        }

        refreshXRecyclerView();
    }

    public XRecyclerView.LoadingListener createRefreshListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                reload(false);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before the request; the loaders undo this on failure.
                pageIndex++;
                reload(true);
            }
        };
    }
}
