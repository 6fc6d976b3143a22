/*
 * Drives a user ranking screen. It loads rank users page by page from DataRepository. The first
 * three users of the first page go on a podium held in three observable fields, and every other
 * user becomes a RankUserItemVM row in items. isWeekRank chooses which ranking is requested and
 * filterGender narrows it. start, pull-to-refresh and the type toggle reload from page 1, while
 * load-more appends. Changes to the podium, login and current-user fields are forwarded as
 * BR._all, so the @Bindable getters that format avatars, names and counts are read again.
 */
package com.cn.ralmetro;

import android.content.Context;
import android.databinding.Bindable;
import android.databinding.Observable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import base.BaseViewModel;
import base.DataException;

import com.cn.daltelor.core.AppManager;
import com.cn.zenvenia.log.PageCode;
import com.cn.ralmetro.databinding.ProfileRankBinding;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.HashMap;
import java.util.List;

import model.RankUser;
import model.Result;
import model.User;

import source.DataRepository;
import source.datasource.DataCallback;

import type.ComicGateType;

public class RankVM extends BaseViewModel {

    private DataRepository repository;
    private ProfileRankBinding rankView;

    /**
     * Podium slots for ranks one to three. Each slot is reset to null when a first page loads, and
     * every getter and click handler checks for null before reading it.
     */
    public ObservableField<RankUser> topRankUser = new ObservableField<>();
    public ObservableField<RankUser> secondRankUser = new ObservableField<>();
    public ObservableField<RankUser> thirdRankUser = new ObservableField<>();
    /**
     * Rows for the fourth user onward on the first page, and for every user on later pages.
     */
    public ObservableArrayList<RankUserItemVM> items;
    /**
     * Set only by start, and only when the viewer is logged in. While it is null, the getCurrent
     * getters fall back to empty text or -1.
     */
    public ObservableField<User> currentUser = new ObservableField<>();
    /**
     * Starts as true. loadRanks sends 2 to getRankUsers while it is true and 3 while it is false.
     */
    public ObservableBoolean isWeekRank = new ObservableBoolean(true);
    /**
     * True only after setFilterGender has received 2. Each new row copies it into showFollow.
     */
    public ObservableBoolean isFemale = new ObservableBoolean();
    public ObservableBoolean isLoggedIn = new ObservableBoolean();
    public ObservableField<String> emptyTip = new ObservableField<>();
    public ObservableField<String> subtitle = new ObservableField<>();
    /**
     * Filled from the result meta's user count, on first-page loads only.
     */
    public ObservableField<String> userCountText = new ObservableField<>();

    /**
     * Passed unchanged to getRankUsers, so it stays null until setFilterGender is called.
     */
    private Long filterGender;

    /**
     * The page being requested. Load-more raises it before the request and lowers it again if the
     * request fails.
     */
    private int page = 1;

    public RankVM(DataRepository repository, Context mContext) {
        this.repository = repository;
        this.mContext = mContext;

        this.items = new ObservableArrayList<>();

        // Each listener below turns a change in its field into a BR._all notification. The derived
        // getters have no property id of their own, so without these listeners the bound views
        // would keep showing values computed from the old field.
        topRankUser.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                notifyPropertyChanged(BR._all);
            }
        });
        secondRankUser.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                notifyPropertyChanged(BR._all);
            }
        });
        thirdRankUser.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                notifyPropertyChanged(BR._all);
            }
        });
        isWeekRank.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                notifyPropertyChanged(BR._all);
            }
        });
        isLoggedIn.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                notifyPropertyChanged(BR._all);
            }
        });
        currentUser.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                notifyPropertyChanged(BR._all);
            }
        });

        // This is the only place in this class that sets the tip.
        emptyTip.set(mContext.getString(R.string.rank_login_tip));
    }

    @Override
    public String providerSimpleName() {
        return "RankVM";
    }

    @Override
    public void start() {
        // The login state is read first, because both currentUser and the isSelf marks made in
        // bindRankUsers depend on it.
        isLoggedIn.set(isLogined());
        if (isLoggedIn.get())
            currentUser.set(AppManager.getInstance().getUser());
        // Every start reloads from the first page of the current ranking type.
        page = 1;
        loadRanks(false);
    }

    private void loadRanks(final boolean loadMore) {
        // Example: with isWeekRank true and page 1, the request is getRankUsers(filterGender, 2,
        // 1, callback).
        repository.getRankUsers(filterGender, isWeekRank.get() ? 2 : 3, page, new DataCallback<List<RankUser>>() {
            @Override
            public void onDataLoaded(Result<List<RankUser>> result) {
                // Load-more results skip the count, so it keeps the value taken from the first
                // page.
                if (!loadMore && result.getMeta() != null) {
                    userCountText.set("" + result.getMeta().getUserCount());
                }
                bindRankUsers(loadMore, result.getData());
            }

            @Override
            public void onDataNotAvailable(DataException e) {
                // This undoes the page++ from onLoadMore, so the next load-more asks for the same
                // page again. For example, a failed request for page 3 leaves page at 2.
                if (loadMore) {
                    page--;
                }
                dealThrowable(e);
            }
        });
    }

    private void bindRankUsers(boolean loadMore, @NonNull List<RankUser> rankUsers) {
        // A first-page load replaces everything, podium included, so users from an earlier type,
        // filter or refresh do not remain.
        if (!loadMore) {
            items.clear();
            topRankUser.set(null);
            secondRankUser.set(null);
            thirdRankUser.set(null);
        }

        // Recorded before this page's rows are added, so it counts only rows from earlier pages.
        // On a first-page load it is zero.
        mXRecyclerView.setPageCount(items.size());

        // the first three users fill the podium, the rest go into the list
        for (int i = 0; i < rankUsers.size(); i++) {
            // Only the first page fills the podium; a load-more page goes wholly into the list.
            // The podium fields are cleared above when the first page loads, so a result with
            // fewer than three users leaves the remaining slots empty.
            if (!loadMore && i == 0) {
                topRankUser.set(rankUsers.get(i));
            } else if (!loadMore && i == 1) {
                secondRankUser.set(rankUsers.get(i));
            } else if (!loadMore && i == 2) {
                thirdRankUser.set(rankUsers.get(i));
            } else {
                // Rows use the profile_rank_item layout and bind to the viewModel variable.
                RankUserItemVM item = new RankUserItemVM(mContext, rankUsers.get(i), R.layout.profile_rank_item, BR.viewModel);
                // Marks the row as the viewer's own when the ids match. The AppManager user is
                // read only when isLoggedIn is true, because the && stops before it otherwise.
                if (isLoggedIn.get() && AppManager.getInstance().getUser().getId().equals(rankUsers.get(i).getUserInfo().getId())) {
                    item.isSelf.set(true);
                }
                // showFollow copies isFemale at the moment the row is built, so rows built before
                // a later setFilterGender keep the old value.
                item.showFollow.set(isFemale.get());
                items.add(item);
            }
        }
        // The list is refreshed once, after all podium slots and rows for this page are set.
        refreshXRecyclerView();
    }

    public void setRankView(ProfileRankBinding rankView) {
        this.rankView = rankView;
    }

    /**
     * onRefresh reloads page 1 and replaces the list. onLoadMore moves page forward and appends.
     * Example: after pages 1 and 2 have loaded, a refresh sets page back to 1 and clears the list
     * when the results arrive.
     */
    public XRecyclerView.LoadingListener createRefreshListener() {
        return new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadRanks(false);
            }

            @Override
            public void onLoadMore() {
                page++;
                loadRanks(true);
            }
        };
    }

    /**
     * mContext must be an AppCompatActivity for this cast to succeed.
     */
    public void onBackClick(View view) {
        ((AppCompatActivity) mContext).finish();
    }

    /**
     * Does nothing once the viewer is logged in. Otherwise it opens the login page with div set to
     * rank.
     */
    public void onLoginClick(View view) {
        if (!isLoggedIn.get()) {
            HashMap<String, Object> params = new HashMap<>();
            params.put("div", "rank");
            openUrl(params, PageCode.LOGIN);
        }
    }

    /**
     * The flip must come before loadRanks, because loadRanks reads isWeekRank to build the
     * request. The flip also fires BR._all through the listener added in the constructor. page is
     * reset so the other ranking starts from its first page.
     */
    public void onToggleRankType(View view) {
        page = 1;
        isWeekRank.set(!isWeekRank.get());
        loadRanks(false);
    }

    /**
     * AUTHOR or ZENVENIA user types open the author account page with detail. Any other type, a
     * null type included, opens the user page with post. An empty slot does nothing. The else
     * branch reads getUserInfo, so a filled slot needs user info.
     */
    public void onTopRankClick(View view) {
        if (topRankUser.get() != null) {
            if (topRankUser.get() != null && topRankUser.get().getUserInfo() != null && topRankUser.get().getUserInfo().getUserType() != null &&
                    (topRankUser.get().getUserInfo().getUserType() == ComicGateType.UserType.AUTHOR.getCode() || topRankUser.get().getUserInfo().getUserType() == ComicGateType.UserType.ZENVENIA.getCode())) {
                openUrl(PageCode.AUTHOR_ACCOUNT, topRankUser.get().getUserInfo().getId() + "", "detail");
            } else {
                openUrl(PageCode.USER, topRankUser.get().getUserInfo().getId() + "", "post");
            }
        }
    }

    /**
     * Uses the same routing as onTopRankClick, applied to the second slot.
     */
    public void onSecondRankClick(View view) {
        if (secondRankUser.get() != null) {
            if (secondRankUser.get() != null && secondRankUser.get().getUserInfo() != null && secondRankUser.get().getUserInfo().getUserType() != null &&
                    (secondRankUser.get().getUserInfo().getUserType() == ComicGateType.UserType.AUTHOR.getCode() || secondRankUser.get().getUserInfo().getUserType() == ComicGateType.UserType.ZENVENIA.getCode())) {
                openUrl(PageCode.AUTHOR_ACCOUNT, secondRankUser.get().getUserInfo().getId() + "", "detail");
            } else {
                openUrl(PageCode.USER, secondRankUser.get().getUserInfo().getId() + "", "post");
            }
        }
    }

    /**
     * Uses the same routing as onTopRankClick, applied to the third slot.
     */
    public void onThirdRankClick(View view) {
        if (thirdRankUser.get() != null) {
            if (thirdRankUser.get() != null && thirdRankUser.get().getUserInfo() != null && thirdRankUser.get().getUserInfo().getUserType() != null &&
                    (thirdRankUser.get().getUserInfo().getUserType() == ComicGateType.UserType.AUTHOR.getCode() || thirdRankUser.get().getUserInfo().getUserType() == ComicGateType.UserType.ZENVENIA.getCode())) {
                openUrl(PageCode.AUTHOR_ACCOUNT, thirdRankUser.get().getUserInfo().getId() + "", "detail");
            } else {
                openUrl(PageCode.USER, thirdRankUser.get().getUserInfo().getId() + "", "post");
            }
        }
    }

    /**
     * The podium getters return empty text while their slot is null. Otherwise they read the
     * slot's user info, so a filled slot needs user info.
     */
    @Bindable
    public String getTopAvatar() {
        return topRankUser.get() != null ? topRankUser.get().getUserInfo().getAvatar() : "";
    }

    @Bindable
    public String getTopNameWithGender() {
        // A sex of 1 appends ♀ after two spaces; any other value appends ♂. Example: nickname Mo
        // with sex 2 gives "Mo  ♂".
        return topRankUser.get() != null ? topRankUser.get().getUserInfo().getSex() == 1 ? topRankUser.get().getUserInfo().getNickname() + "  ♀" : topRankUser.get().getUserInfo().getNickname() + "  ♂" : "";
    }

    @Bindable
    public String getTopStatsText() {
        // Example: 12 fans and 3 follows give the fans string, a space, 12, two spaces, the follow
        // string, a space, 3.
        return topRankUser.get() != null ? mContext.getString(R.string.fans) + " " + topRankUser.get().getUserInfo().getFansCount() + "  " + mContext.getString(R.string.follow) + " " + topRankUser.get().getUserInfo().getConcernCount() : "";
    }

    @Bindable
    public String getSecondAvatar() {
        return secondRankUser.get() != null ? secondRankUser.get().getUserInfo().getAvatar() : "";
    }

    @Bindable
    public String getSecondNameWithGender() {
        // Uses the same sex rule as getTopNameWithGender, but puts no space before the symbol.
        return secondRankUser.get() != null ? secondRankUser.get().getUserInfo().getSex() == 1 ? secondRankUser.get().getUserInfo().getNickname() + "♀" : secondRankUser.get().getUserInfo().getNickname() + "♂" : "";
    }

    @Bindable
    public String getSecondStatsText() {
        return secondRankUser.get() != null ? mContext.getString(R.string.fans) + " " + secondRankUser.get().getUserInfo().getFansCount() + "  " + mContext.getString(R.string.follow) + " " + secondRankUser.get().getUserInfo().getConcernCount() : "";
    }

    @Bindable
    public String getSecondCount() {
        // The rank user's count as text, or empty while the slot is null.
        return secondRankUser.get() != null ? "" + secondRankUser.get().getCount() : "";
    }

    @Bindable
    public String getTopCount() {
        return topRankUser.get() != null ? "" + topRankUser.get().getCount() : "";
    }

    @Bindable
    public String getThirdAvatar() {
        return thirdRankUser.get() != null ? thirdRankUser.get().getUserInfo().getAvatar() : "";
    }

    @Bindable
    public String getThirdNameWithGender() {
        // Uses the same sex rule as getSecondNameWithGender, for the third slot.
        return thirdRankUser.get() != null ? thirdRankUser.get().getUserInfo().getSex() == 1 ? thirdRankUser.get().getUserInfo().getNickname() + "♀" : thirdRankUser.get().getUserInfo().getNickname() + "♂" : "";
    }

    @Bindable
    public String getThirdStatsText() {
        return thirdRankUser.get() != null ? mContext.getString(R.string.fans) + " " + thirdRankUser.get().getUserInfo().getFansCount() + "  " + mContext.getString(R.string.follow) + " " + thirdRankUser.get().getUserInfo().getConcernCount() : "";
    }

    @Bindable
    public String getThirdCount() {
        return thirdRankUser.get() != null ? "" + thirdRankUser.get().getCount() : "";
    }

    @Bindable
    public String getCurrentAvatar() {
        return currentUser.get() != null ? currentUser.get().getAvatar() : "";
    }

    @Bindable
    public String getCurrentNickname() {
        return currentUser.get() != null ? currentUser.get().getNickname() : "";
    }

    @Bindable
    public String getCurrentStatsText() {
        // Uses the same fans and follow format as the podium stats, but reads the User directly.
        return currentUser.get() != null ? mContext.getString(R.string.fans) + " " + currentUser.get().getFansCount() + "  " + mContext.getString(R.string.follow) + " " + currentUser.get().getConcernCount() : "";
    }

    @Bindable
    public int getCurrentSex() {
        // Returns -1 while there is no current user.
        return currentUser.get() != null ? currentUser.get().getSex() : -1;
    }

    /**
     * filterGender must be non-null, because equals is called on it, and only 2 sets isFemale.
     * This method does not reload, so the new filter takes effect on the next loadRanks.
     */
    public void setFilterGender(Long filterGender) {
        this.filterGender = filterGender;
        isFemale.set(filterGender.equals(2l));
    }
}
