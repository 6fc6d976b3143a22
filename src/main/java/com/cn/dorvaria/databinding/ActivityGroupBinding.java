/*
 * Binds the group detail screen's views to a GroupViewModel and sends their clicks back to it. The
 * constructor pulls 28 views out of the layout, including an included exception_view binding. It
 * then wires six click listeners and calls invalidateAll, so the first executeBindings pass runs
 * every binding. Observable changes arrive through onFieldChange, which routes by registration
 * slot to onChange methods that each set bits in mDirtyFlags. executeBindings then snapshots and
 * clears those bits and refreshes only the views whose masks intersect them, while clicks return
 * through _internalCallbackOnClick keyed by the source id each listener carries.
 */
package com.cn.dorvaria.databinding;

import com.cn.dorvaria.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;

import com.cn.daltelor.PostViewModel;
import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.cn.zenvenia.community.group.detail.GroupViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import image2.ImageBindingAdapters;
import model.Group;

public class ActivityGroupBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(28);
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Listeners built in the constructor, each with a source id that _internalCallbackOnClick maps
     * to a view model call. The field number and the source id differ, e.g. clickListener3 carries
     * id 5, which calls refresh.
     */
    @Nullable
    private final View.OnClickListener clickListener1;
    @Nullable
    private final View.OnClickListener clickListener2;
    @Nullable
    private final View.OnClickListener clickListener3;
    @Nullable
    private final View.OnClickListener clickListener4;
    @Nullable
    private final View.OnClickListener clickListener5;
    @Nullable
    private final View.OnClickListener clickListener6;
    /**
     * Pending-work bits, read and written only under synchronized(this): 1 view model, 2
     * memberSummary, 4 posts, 8 group field, 16 Group object, 32 exception view, 64 images, 128
     * isMember, 256 name, 512 full pass including the static bindings.
     */
    private long mDirtyFlags;
    @NonNull
    public final AppBarLayout appBarLayout;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    private final TextView countText;
    @NonNull
    public final LinearLayout coverLayout;
    @NonNull
    private final TextView descText;
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @NonNull
    private final View firstDividerView;
    @NonNull
    public final LinearLayout infoLayout;
    @NonNull
    private final LinearLayout joinLayout;
    @NonNull
    private final TextView joinButton;
    @NonNull
    private final TextView memberCountText;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final ImageView editButton;
    @NonNull
    private final ImageView settingButton;
    @NonNull
    private final View secondDividerView;
    @NonNull
    private final ImageView shareButton;
    @NonNull
    private final View thirdDividerView;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final CoordinatorLayout coordinatorLayout;
    @NonNull
    private final SimpleDraweeView coverImage;
    @NonNull
    private final ImageView maskImage;
    @NonNull
    private final SimpleDraweeView avatarImage;
    /**
     * Bound in executeBindings to the string in viewModel.memberSummary.
     */
    @NonNull
    private final TextView timeText;
    @NonNull
    private final LinearLayout tagLayout;
    @NonNull
    private final LinearLayout chatLayout;
    /**
     * Read by executeBindings and by every click callback at the time of the click. While it is
     * null, clicks do nothing and the bound values are null.
     */
    @Nullable
    private GroupViewModel viewModel;
    @NonNull
    public final XRecyclerView recyclerView;
    @NonNull
    private final View dividerView;
    @NonNull
    public final Toolbar toolbar;

    /**
     * Replaces the bits with 512 alone. Every mask in executeBindings contains 512, so the next
     * pass rebinds all views. It also invalidates the included exception view, so both rebind.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 512L;
        }

        this.exceptionView.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return this.exceptionView.hasPendingBindings()?true:false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if(BR.viewModel == variableId) {
            this.setViewModel((GroupViewModel)variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    /**
     * Registers the view model in slot 0, so its own change notifications reach onChangeViewModel.
     * Bit 1 is in every data mask (513, 515, 517, 601, 665, 793, 985), so swapping the view model
     * re-reads every bound value.
     */
    public void setViewModel(@Nullable GroupViewModel ViewModel) {
        this.updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            this.mDirtyFlags |= 1L;
        }

        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @NonNull
    public static ActivityGroupBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if(!"layout/activity_group_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ActivityGroupBinding(bindingComponent, view);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onChangeViewModel((GroupViewModel)object, fieldId);
            case 1:
                return this.onChangeViewModelName((ObservableField)object, fieldId);
            case 2:
                return this.onChangeViewModelList((ObservableList)object, fieldId);
            case 3:
                return this.onChangeViewModelGroup((ObservableField)object, fieldId);
            case 4:
                return this.onChangeGroup((Group)object, fieldId);
            case 5:
                return this.onChangeExceptionView((ExceptionViewBinding)object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0, meaning all properties changed, marks the view model dirty. Single-property
     * notifications from it are ignored here.
     */
    private boolean onChangeViewModel(GroupViewModel object, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelName(ObservableField<String> object, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2L;
                return true;
            }
        } else {
            return false;
        }
    }

    private boolean onChangeViewModelList(ObservableList<PostViewModel> object, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 4L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Id 0 means the field now holds a different value, so bit 8 makes the Group be re-read.
     * images and isMember map to bits 64 and 128; BR.name is handled only in onChangeGroup.
     */
    private boolean onChangeViewModelGroup(ObservableField<Group> object, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 8L;
                return true;
            }
        } else if(fieldId == BR.images) {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
                return true;
            }
        } else if(fieldId == BR.isMember) {
            synchronized(this) {
                this.mDirtyFlags |= 128L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Notifications from the Group object itself. images and isMember set the same bits 64 and 128
     * as onChangeViewModelGroup, so either source triggers the same refresh.
     */
    private boolean onChangeGroup(Group object, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 16L;
                return true;
            }
        } else if(fieldId == BR.name) {
            synchronized(this) {
                this.mDirtyFlags |= 256L;
                return true;
            }
        } else if(fieldId == BR.images) {
            synchronized(this) {
                this.mDirtyFlags |= 64L;
                return true;
            }
        } else if(fieldId == BR.isMember) {
            synchronized(this) {
                this.mDirtyFlags |= 128L;
                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * Sets bit 32 when the included exception view reports that all its properties changed.
     */
    private boolean onChangeExceptionView(ExceptionViewBinding object, int fieldId) {
        if(fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 32L;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long flag;
        synchronized(this) {
            flag = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        GroupViewModel viewModel = this.viewModel;
        ObservableField<String> viewModelNameJavaLangStringObservableField = null;
        Drawable joinButtonViewBackground = null;
        String stringViewModelNameGet = null;
        XRecyclerView.LoadingListener loadListener;
        String title;
        String images;
        String stringJoinText;
        ObservableList<PostViewModel> viewModelCommentList;
        // 991 is every bit except 32, so values are read again only when something other than the
        // exception view changed.
        if((991L & flag) != 0L) {
            // 515 = 512|2|1: memberSummary is re-read when it changed or when the view model was
            // replaced.
            if((515L & flag) != 0L) {
                if(viewModel != null) {
                    viewModelNameJavaLangStringObservableField = viewModel.memberSummary;
                }

                // Registers slot 1 on the current field on each pass, so the field of a newly set
                // view model is the one that is observed.
                this.updateRegistration(1, viewModelNameJavaLangStringObservableField);
                if(viewModelNameJavaLangStringObservableField != null) {
                    stringViewModelNameGet = viewModelNameJavaLangStringObservableField.get();
                }
            }

            // 517 = 512|4|1: the posts list is fetched and re-registered in slot 2 when it changed
            // or the view model changed.
            if((517L & flag) != 0L) {
                if(viewModel != null) {
                    viewModelCommentList = viewModel.posts;
                } else {
                    viewModelCommentList = null;
                }

                this.updateRegistration(2, viewModelCommentList);
            } else {
                viewModelCommentList = null;
            }

            // 985 covers the view model, group field, Group, images, isMember and name bits. Both
            // the field and the Group it holds are re-registered, so later changes to either
            // arrive in slots 3 and 4.
            if((985L & flag) != 0L) {
                ObservableField<Group> groupType = null;
                if(viewModel != null) {
                    groupType = viewModel.group;
                }

                this.updateRegistration(3, groupType);
                Group group = null;
                if(groupType != null) {
                    group = groupType.get();
                }

                this.updateRegistration(4, group);
                if((665L & flag) != 0L) {
                    int groupIsMember = 0;
                    // A null group counts as isMember 0, so the button shows the join state. Only
                    // the value 1 counts as being a member.
                    if((group != null ? group.getIsMember() : 0) == 1) {
                        groupIsMember = 1;
                    }

                    if((flag & 665L) != 0L) {
                        if(groupIsMember != 0) {
                            flag |= 2048L | 8192L;
                        } else {
                            flag |= 1024L | 4096L;
                        }
                    }

                    if(groupIsMember != 0) {
                        joinButtonViewBackground = getDrawableFromResource(this.joinButton, R.drawable.shape_checked_grey_bg);
                    } else {
                        joinButtonViewBackground = getDrawableFromResource(this.joinButton, R.drawable.shape_normal_red_bg);
                    }

                    if(groupIsMember != 0) {
                        stringJoinText = this.joinButton.getResources().getString(R.string.text_has_join);
                    } else {
                        stringJoinText = this.joinButton.getResources().getString(R.string.text_join_group);
                    }
                } else {
                    stringJoinText = null;
                }

                // 793 = 512|256|16|8|1: the toolbar title follows the Group's name, and it is null
                // when there is no group.
                if((793L & flag) != 0L && group != null) {
                    title = group.getName();
                } else {
                    title = null;
                }

                // 601 = 512|64|16|8|1. One images string feeds both the avatar and the blurred
                // cover.
                if((601L & flag) != 0L && group != null) {
                    images = group.getImages();
                } else {
                    images = null;
                }
            } else {
                images = null;
                title = null;
                stringJoinText = null;
                joinButtonViewBackground = null;
            }

            // 513 = 512|1: a new load listener is created only on a full pass or when the view
            // model is replaced, not on every data change.
            if((513L & flag) != 0L && viewModel != null) {
                loadListener = viewModel.createLoadListener();
            } else {
                loadListener = null;
            }
        } else {
            loadListener = null;
            images = null;
            viewModelCommentList = null;
            stringViewModelNameGet = null;
            title = null;
            joinButtonViewBackground = null;
            stringJoinText = null;
        }

        // bit 512 is set by invalidateAll and covers the static bindings
        if((flag & 512L) != 0L) {
            // Colors and click listeners here never depend on the view model, so they are applied
            // only on the first pass or after invalidateAll.
            ViewBindingAdapter.setBackground(this.collapsingToolbar, Converters.convertColorToDrawable(-1));
            this.collapsingToolbar.setContentScrim(Converters.convertColorToDrawable(-1));
            this.collapsingToolbar.setStatusBarScrim(Converters.convertColorToDrawable(-174745));
            ViewBindingAdapter.setBackground(this.infoLayout, Converters.convertColorToDrawable(-1));
            ViewBindingAdapter.setBackground(this.coordinatorLayout, Converters.convertColorToDrawable(-1));
            this.nameText.setTextColor(-6710887);
            // Pairing of listeners and views: joinLayout gets source 3 (loadNovels), shareButton 4
            // (scrollToTop), editButton 5 (refresh), settingButton 6 (editPost), joinButton 1
            // (join) and chatLayout 2 (loadComics).
            this.joinLayout.setOnClickListener(this.clickListener5);
            this.countText.setTextColor(-6710887);
            this.memberCountText.setTextColor(-6710887);
            ViewBindingAdapter.setBackground(this.dividerView, Converters.convertColorToDrawable(-855310));
            this.descText.setTextColor(-13421773);
            ViewBindingAdapter.setBackground(this.firstDividerView, Converters.convertColorToDrawable(-1644826));
            ViewBindingAdapter.setBackground(this.secondDividerView, Converters.convertColorToDrawable(-1644826));
            this.shareButton.setOnClickListener(this.clickListener6);
            ViewBindingAdapter.setBackground(this.thirdDividerView, Converters.convertColorToDrawable(-1644826));
            this.editButton.setOnClickListener(this.clickListener3);
            this.settingButton.setOnClickListener(this.clickListener4);
            ViewBindingAdapter.setBackground(this.maskImage, Converters.convertColorToDrawable(-2030043136));
            this.timeText.setTextColor(-3355444);
            this.joinButton.setOnClickListener(this.clickListener1);
            this.joinButton.setTextColor(-1);
            ViewBindingAdapter.setBackground(this.tagLayout, Converters.convertColorToDrawable(-1));
            this.chatLayout.setOnClickListener(this.clickListener2);
        }

        if((flag & 793L) != 0L) {
            this.collapsingToolbar.setTitle(title);
        }

        if((flag & 601L) != 0L) {
            // Loads the avatar at 222 by 222 and the blurred cover at 1080 by 510 from the same
            // images string. Null is passed through when there is no group.
            ImageBindingAdapters.setImageSized(this.avatarImage, images, 222, 222);
            ImageBindingAdapters.setBlurImage(this.coverImage, images, 1080, 510);
        }

        if((flag & 513L) != 0L) {
            // The exception view uses the view model as its presenter. Both it and the recycler's
            // load listener are re-applied only under mask 513.
            this.exceptionView.setPresenter(viewModel);
            BindingAdapters.bindLoadingListener(this.recyclerView, loadListener);
        }

        if((flag & 515L) != 0L) {
            // Shows memberSummary's current string, or null when there is no view model or no
            // field.
            TextViewBindingAdapter.setText(this.timeText, stringViewModelNameGet);
        }

        if((flag & 665L) != 0L) {
            ViewBindingAdapter.setBackground(this.joinButton, joinButtonViewBackground);
            TextViewBindingAdapter.setText(this.joinButton, stringJoinText);
        }

        if((flag & 517L) != 0L) {
            // Hands the posts list to the recycler; without a view model the list passed is null.
            BindingAdapters.setItems(this.recyclerView, viewModelCommentList);
        }

        // Runs the included exception view's own pending bindings after this layout's, on every
        // pass.
        executeBindingsOn(this.exceptionView);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean ViewModelJavaLangObjectNull;
        GroupViewModel ViewModel;
        switch(sourceId) {
            case 1:
                ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = ViewModel == null?false:true;
                if(ViewModelJavaLangObjectNull) {
                    ViewModel.join();
                }
                break;
            case 2:
                ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = ViewModel == null?false:true;
                if(ViewModelJavaLangObjectNull) {
                    ViewModel.loadComics();
                }
                break;
            case 3:
                ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = ViewModel == null?false:true;
                if(ViewModelJavaLangObjectNull) {
                    ViewModel.loadNovels();
                }
                break;
            case 4:
                ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = ViewModel == null?false:true;
                if(ViewModelJavaLangObjectNull) {
                    ViewModel.scrollToTop();
                }
                break;
            case 5:
                ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = ViewModel == null?false:true;
                if(ViewModelJavaLangObjectNull) {
                    ViewModel.refresh();
                }
                break;
            case 6:
                ViewModel = this.viewModel;
                ViewModelJavaLangObjectNull = ViewModel == null?false:true;
                if(ViewModelJavaLangObjectNull) {
                    ViewModel.editPost();
                }
        }

    }

    static {
        // Slot 24 holds the included exception_view inside root slot 0, and the three id-mapped
        // views take slots 25 to 27, for 28 slots in all.
        sIncludes.setIncludes(0, new String[]{"exception_view"}, new int[]{24}, new int[]{R.layout.exception_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appBarLayout, 25);
        sViewsWithIds.put(R.id.cover_layout, 26);
        sViewsWithIds.put(R.id.toolbar, 27);
    }

    public ActivityGroupBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 passed to super is the number of observable slots, 0 to 5, that onFieldChange
        // switches over.
        super(bindingComponent, root, 6);
        // All bits stay set until invalidateAll at the end narrows them to 512.
        this.mDirtyFlags = -1L;
        Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout)bindings[25];
        this.collapsingToolbar = (CollapsingToolbarLayout)bindings[2];
        // Clears the marker tag that mapBindings used to locate each bound view.
        this.collapsingToolbar.setTag((Object)null);
        this.avatarImage = (SimpleDraweeView)bindings[5];
        this.avatarImage.setTag((Object)null);
        this.coverLayout = (LinearLayout)bindings[26];
        this.exceptionView = (ExceptionViewBinding)bindings[24];
        // Attaches the included binding to this one, so it is treated as part of this binding.
        setContainedBinding(this.exceptionView);
        this.infoLayout = (LinearLayout)bindings[18];
        this.infoLayout.setTag((Object)null);
        this.rootLayout = (RelativeLayout)bindings[0];
        this.rootLayout.setTag((Object)null);
        this.coordinatorLayout = (CoordinatorLayout)bindings[1];
        this.coordinatorLayout.setTag((Object)null);
        this.nameText = (TextView)bindings[10];
        this.nameText.setTag((Object)null);
        this.joinLayout = (LinearLayout)bindings[11];
        this.joinLayout.setTag((Object)null);
        this.countText = (TextView)bindings[12];
        this.countText.setTag((Object)null);
        this.memberCountText = (TextView)bindings[13];
        this.memberCountText.setTag((Object)null);
        this.dividerView = (View)bindings[14];
        this.dividerView.setTag((Object)null);
        this.descText = (TextView)bindings[15];
        this.descText.setTag((Object)null);
        this.firstDividerView = (View)bindings[16];
        this.firstDividerView.setTag((Object)null);
        this.secondDividerView = (View)bindings[19];
        this.secondDividerView.setTag((Object)null);
        this.shareButton = (ImageView)bindings[20];
        this.shareButton.setTag((Object)null);
        this.thirdDividerView = (View)bindings[21];
        this.thirdDividerView.setTag((Object)null);
        this.editButton = (ImageView)bindings[22];
        this.editButton.setTag((Object)null);
        this.settingButton = (ImageView)bindings[23];
        this.settingButton.setTag((Object)null);
        this.coverImage = (SimpleDraweeView)bindings[3];
        this.coverImage.setTag((Object)null);
        this.maskImage = (ImageView)bindings[4];
        this.maskImage.setTag((Object)null);
        this.timeText = (TextView)bindings[6];
        this.timeText.setTag((Object)null);
        this.joinButton = (TextView)bindings[7];
        this.joinButton.setTag((Object)null);
        this.tagLayout = (LinearLayout)bindings[8];
        this.tagLayout.setTag((Object)null);
        this.chatLayout = (LinearLayout)bindings[9];
        this.chatLayout.setTag((Object)null);
        this.recyclerView = (XRecyclerView)bindings[17];
        this.recyclerView.setTag((Object)null);
        this.toolbar = (Toolbar)bindings[27];
        this.setRootTag(root);
        // Source ids are not assigned in field order. _internalCallbackOnClick decides the action
        // from the id, and executeBindings decides which view gets which listener.
        this.clickListener1 = new OnClickListener(this, 1);
        this.clickListener2 = new OnClickListener(this, 2);
        this.clickListener3 = new OnClickListener(this, 5);
        this.clickListener4 = new OnClickListener(this, 6);
        this.clickListener5 = new OnClickListener(this, 3);
        this.clickListener6 = new OnClickListener(this, 4);
        // Must come last: it touches exceptionView and schedules the first full pass, so every
        // field has to be assigned by then.
        this.invalidateAll();
    }
}
