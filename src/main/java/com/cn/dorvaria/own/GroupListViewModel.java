/*
 * Loads the user's groups page by page into an observable list of row view models and keeps that
 * list in step with membership changes. The constructor subscribes to an app-wide event stream and
 * then loads the first page. Paging state is page and pageSize, advanced by the listener from
 * createLoadingListener. Group-change events rebuild the list in place.
 */
package com.cn.dorvaria.own;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.cn.dorvaria.BR;
import com.cn.dorvaria.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import model.Group;
import model.Injection;
import model.Result;

import rx.RxEvent;
import rx.RxSchedulers;

import source.CommunitiesRepository;
import source.datasource.DataCallback;

public class GroupListViewModel extends BaseViewModel {

  /**
   * One-based page number; it changes only through the loading listener and the load-more failure
   * path.
   */
  private int page = 1;
  private int pageSize = 20;

  private CommunitiesRepository repository;

  public ObservableList<GroupItemViewModel> groups = new ObservableArrayList<>();

  public GroupListViewModel(Context context) {
    super(context);
    repository = Injection.provideCommunitiesRepository();
    // Events on stream 22 carry a changed Group as first argument; adding the subscription through
    // addSubscribe lets unSubscribe dispose it.
    addSubscribe(
        AppManager.getInstance().getDisposables().toObservable(22)
            .compose(RxSchedulers.<RxEvent, RxEvent>cputThread())
            .subscribe(new Consumer() {
              @Override
              public void accept(Object o) {
                onEvent((RxEvent) o);
              }

              public void onEvent(RxEvent event) {
                Group group = (Group) event.getFirstArg();
                refreshGroup(group);
              }
            }, new Consumer() {
              @Override
              public void accept(Object o) {
                onError((Throwable) o);
              }

              // Errors on the event stream are swallowed, so a failure here never reaches the
              // user.
              public void onError(Throwable throwable) {
                // errors are ignored
              }
            }));

    initData();
  }

  @Override
  public void initData() {
    loadGroups(true);
  }

  private void loadGroups(final boolean isRefresh) {
    repository.loadGroups(page, pageSize, new DataCallback<List<Group>>() {
      @Override
      public void onDataLoaded(Result<List<Group>> data) {
        if (isRefresh) {
          mXRecyclerView.refreshComplete();
        } else {
          mXRecyclerView.loadMoreComplete();
        }
        // setPageCount receives the list size as it stands before this page's items are added.
        mXRecyclerView.setPageCount(groups.size());
        showGroups(isRefresh, data.getData());
      }

      @Override
      public void onDataNotAvailable(DataException e) {
        // A failed load-more moves page back, so the next attempt asks for the same page again;
        // page 3 failing returns page to 2, and the next scroll requests 3 once more.
        if (!isRefresh) {
          page--;
        }
        dealThrowable(e);
      }
    });
  }

  private void showGroups(boolean isRefresh, List<Group> data) {
    if (isRefresh) {
      // Clearing happens before the null check, so a refresh that returns no data leaves the list
      // empty.
      groups.clear();
    }
    if (data == null || data.isEmpty()) {
      return;
    }
    for (Group group : data) {
      groups.add(
          new GroupItemViewModel(mContext, R.layout.group_list_item, BR.viewModel,
              group));
    }
  }

  /**
   * Rebuilds the list around the changed group: a row with the same id is replaced by a fresh row
   * when getIsMember is 1 and dropped otherwise, while every other row is kept in order. For rows
   * A, B, C with B's event showing membership 0, the result is A, C.
   */
  private void refreshGroup(Group group) {
    if (groups == null || groups.isEmpty()) {
      return;
    }
    List<GroupItemViewModel> itemViewModels = new ArrayList<>();
    for (GroupItemViewModel item : groups) {
      if (group.getId().equals(item.group.getId())) {
        if (group.getIsMember() == 1) {
          itemViewModels.add(
              new GroupItemViewModel(mContext, R.layout.group_list_item, BR.viewModel,
                  group));
        }
      } else {
        itemViewModels.add(item);
      }
    }
    // Clearing and re-adding publishes the rebuilt order to the observable list in two steps.
    groups.clear();
    groups.addAll(itemViewModels);
  }

  public XRecyclerView.LoadingListener createLoadingListener() {
    return new XRecyclerView.LoadingListener() {
      @Override
      public void onRefresh() {
        // A pull-to-refresh always restarts from page 1 and replaces the list.
        page = 1;
        loadGroups(true);
      }

      @Override
      public void onLoadMore() {
        // page is raised before the request, so loadGroups fetches the next page; the failure path
        // undoes this.
        page++;
        loadGroups(false);
      }
    };
  }
}
