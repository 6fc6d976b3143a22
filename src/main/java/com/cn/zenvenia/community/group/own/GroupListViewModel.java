/*
 * Loads groups page by page from the community repository into an observable list of item view
 * models. It keeps that list in step with group changes broadcast on the app bus. The constructor
 * subscribes to the bus and starts the first load. The XRecyclerView must be set before a
 * successful result arrives, because that path calls it. Pull-to-refresh resets to page 1 and
 * replaces the list; load-more advances the page and appends, and a failed load-more steps the
 * page back.
 */
package com.cn.zenvenia.community.group.own;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;

import source.datasource.LoadCallback;

import base.BaseViewModel;
import base.DataException;

import com.cn.zenvenia.R;
import com.cn.zenvenia.application.MyApplication;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import rx.BusEvent;
import rx.RxSchedulers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import model.Group;
import model.Injection;
import model.Result;

import source.local.CommunityRepository;

public class GroupListViewModel extends BaseViewModel{

    private CommunityRepository repository;
    /**
     * 1-based index of the last requested page; pull-to-refresh resets it and load-more advances
     * it.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * Rows shown by the list; because the list is observable, each add or clear is pushed to
     * whatever is bound to it.
     */
    public ObservableList<GroupItemViewModel> groups;

    public GroupListViewModel(Context context) {
        super(context);
        repository = Injection.provideCommunitiesRepository();
        groups = new ObservableArrayList<>();

        // event 22 carries an updated group; its item is replaced or removed depending on membership
        addSubscribe(MyApplication.getInstance().getApiComponent().toObservable(22)
                .compose(RxSchedulers.<BusEvent>applySchedulers())
                .subscribe(new Consumer<BusEvent>() {
                    @Override
                    public void accept(BusEvent busEvent) {
                        handleBusEvent(busEvent);
                    }

                    private void handleBusEvent(BusEvent busEvent) {
                        // The payload is cast without a check, so event 22 must carry a Group.
                        Group group = (Group) busEvent.getData();
                        refreshGroupItem(group);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        handleError(throwable);
                    }

                    private void handleError(Throwable throwable) {
                        // errors are ignored
                    }
                })
        );

        // Loading starts as soon as the view model exists.
        refresh();
    }

    /**
     * 刷新或获取圈子列表
     */
    public void refresh() {
        loadGroups(true);
    }

    private void loadGroups(final boolean refresh) {
        repository.loadGroups(page, pageSize, new LoadCallback<List<Group>>() {
            @Override
            public void onDataLoaded(Result<List<Group>> result) {
                if (refresh){
                    mXRecyclerView.A();
                }else{
                    mXRecyclerView.z();
                }
                // The page count is set from the list size before this page's rows are added.
                mXRecyclerView.setPageCount(groups.size());
                updateGroups(refresh, result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException dataException) {
                // Only load-more rolls back its page increment; a failed refresh leaves page as it
                // is.
                if (!refresh) page--;
                dealThrowable(dataException);
            }
        });
    }

    /**
     * 更新圈子列表
     */
    private void updateGroups(boolean refresh, List<Group> groupList) {
        // A refresh empties the list first. So a refresh that returns null or no groups leaves the
        // list empty, while an empty load-more page leaves it unchanged.
        if (refresh){
            groups.clear();
        }
        if (groupList != null && !groupList.isEmpty()){
            for (Group group : groupList) {
                // 134: binding variable id of the item layout
                groups.add(new GroupItemViewModel(mContext, R.layout.group_list_item, 134, group));
            }
        }

    }

    /**
     * 刷新圈子item
     */
    private void refreshGroupItem(Group group) {
        // A change for a group not in the list, or one arriving while the list is empty, is
        // ignored; this method never adds new groups.
        if (groups != null && !groups.isEmpty()){
            // The list is rebuilt in a copy that keeps order. For example, rows A, B, C and an
            // event for B with isMember 0 give A, C. With isMember 1 they give A, B', where B' has
            // a freshly formatted caption.
            List<GroupItemViewModel> newGroupList = new ArrayList<>();
            for (GroupItemViewModel groupItemViewModel : groups) {
                if (group.getId().equals(groupItemViewModel.group.getId())) {
                    if (group.getIsMember() == 1) {
                        newGroupList.add(new GroupItemViewModel(mContext, R.layout.group_list_item, 134, group));
                    }
                }else{
                    newGroupList.add(groupItemViewModel);
                }
            }
            // Swapping the contents through clear and addAll notifies observers of the whole list
            // rather than of one row.
            groups.clear();
            groups.addAll(newGroupList);
        }
    }


    /**
     * 实现XRecyclerView的LoadingListener
     */
    public XRecyclerView.LoadingListener createRefreshListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts paging at 1 and replaces the list.
                page = 1;
                loadGroups(true);
            }

            @Override
            public void onLoadMore() {
                // On failure the page is decremented, so the next load more asks for it again.
                page++;
                loadGroups(false);
            }
        };
    }
}
