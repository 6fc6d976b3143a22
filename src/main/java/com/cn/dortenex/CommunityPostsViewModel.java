/*
 * Decides whether tab 0 of the community tab layout shows an update dot by comparing the newest
 * group-writer post with the post id cached under "updateId". initData runs from the constructor
 * and again whenever the fragment resumes or changes visibility; failures and bus event 79 hide
 * the badge.
 */
package com.cn.dortenex;

import android.content.Context;

import base.BaseViewModel;
import base.DataException;

import com.cn.dortenex.databinding.CommunityFragmentBinding;
import com.cn.daltelor.core.AppManager;

import io.reactivex.functions.Consumer;

import java.util.List;

import model.Injection;
import model.Post;
import model.Result;

import rx.RxEvent;
import rx.RxSchedulers;

import source.CommunitiesRepository;
import source.datasource.DataCallback;
import source.local.cache.StringCache;

public class CommunityPostsViewModel extends BaseViewModel {
    private CommunitiesRepository repository;
    /**
     * Only the first page is ever requested, so only the newest post's id is compared.
     */
    private int page = 1;
    private int pageSize = 20;
    private CommunityFragmentBinding binding;

    public CommunityPostsViewModel(Context context, CommunityFragmentBinding binding) {
        super(context);
        repository = Injection.provideCommunitiesRepository();
        this.binding = binding;
        // Runs after binding is assigned, because the load callback writes to binding.tablayout.
        initData();
        // Event 79 hides the badge unconditionally, whatever the cached id.
        addSubscribe(AppManager.getInstance().getDisposables().toObservable(79)
                .compose(RxSchedulers.applySchedulers()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        RxEvent event = (RxEvent) o;
                        handleEvent(event);
                    }

                    public void handleEvent(RxEvent event) {
                        binding.tablayout.hideMsg(0);
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        Throwable throwable = (Throwable) o;
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) {
                    }
                }));
    }

    @Override
    public void initData() {
        final StringCache cache = StringCache.get(mContext);
        repository.loadGroupWriters(page, pageSize, new DataCallback<List<Post>>() {
            @Override
            public void onDataLoaded(Result<List<Post>> result) {
                // Only a cached id that differs from the first post's id shows the dot: with
                // cached "120" and newest id 125 the dot shows; a missing cache, an empty or null
                // list, or equal ids hide it.
                String strId = cache.getString("updateId");//从本地缓存中获取post id
                if (strId != null) {
                    if (result.getData() != null && result.getData().size() > 0) {
                        if (strId.equals(result.getData().get(0).getId().toString())) {
                            binding.tablayout.hideMsg(0);//如果id相同，则无更新，则取消显示badege
                        } else {
                            binding.tablayout.showDot(0);
                        }
                    } else {
                        binding.tablayout.hideMsg(0);
                    }
                } else {
                    binding.tablayout.hideMsg(0);
                }
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                binding.tablayout.hideMsg(0);
            }
        });
    }
}
