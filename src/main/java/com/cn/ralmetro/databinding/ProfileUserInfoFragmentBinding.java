/*
 * Binds a UserInfoViewModel to a screen with a title, an XRecyclerView list and an included
 * exception_view layout. The model's totalText field, its items list and its own notifications are
 * each observed in a separate slot, and each maps to its own dirty bit. executeBindings re-reads
 * only the affected values and then runs the included binding's pending work. The model's type
 * decides whether contentLayout is shown. The model is also handed to the included layout as its
 * presenter.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;

import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.cn.ralmetro.UserInfoViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import base.BaseViewModel;

public class ProfileUserInfoFragmentBinding extends ViewDataBinding {

    /**
     * Declares that root view 0 includes exception_view, whose root becomes binding index 4; the
     * static block fills this in.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final XRecyclerView recyclerView;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView titleText;
    /**
     * Bits: 1 title field, 2 view model, 4 items list, 8 included binding, 16 infoType and 32 full
     * invalidation. The initial -1 marks everything as pending until the first bind.
     */
    private long mDirtyFlags = -1L;
    @Nullable
    private UserInfoViewModel viewModel;

    public ProfileUserInfoFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // Four observable slots: 0 title field, 1 view model, 2 items list and 3 the included
        // binding.
        super(bindingComponent, view, 4);
        Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.exceptionView = (ExceptionViewBinding) bindings[4];
        // Marks exceptionView as contained, so its rebind requests are routed through this
        // binding.
        setContainedBinding(this.exceptionView);
        this.contentLayout = (LinearLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (XRecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32L;
        }

        // Passes the invalidation on to the included layout as well, so both are fully rebound.
        this.exceptionView.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        // Pending work in the included layout also counts as pending here.
        return this.exceptionView.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            this.setViewModel((UserInfoViewModel) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable UserInfoViewModel ViewModel) {
        this.updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeTitle((ObservableField<String>) object, fieldId);
            case 1:
                return this.onChangeViewModel((UserInfoViewModel) object, fieldId);
            case 2:
                return this.onChangeItems((ObservableArrayList<BaseViewModel>) object, fieldId);
            case 3:
                return this.onChangeException((ExceptionViewBinding) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeTitle(ObservableField<String> ObservableField, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeViewModel(UserInfoViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else if (fieldId == BR.infoType) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeItems(ObservableArrayList<BaseViewModel> ObservableArrayL, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangeException(ExceptionViewBinding ExceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        ObservableField TitleTitle = null;
        String TitleTitleGet = null;
        UserInfoViewModel ViewModel = this.viewModel;
        boolean ViewModelTypeEQ1 = false;
        ObservableArrayList ViewModelItems = null;
        XRecyclerView.LoadingListener ViewModelCreateListListener = null;
        int ViewModelType = 0;
        // 55 is every bit except 8. The included-binding bit needs no work here beyond the
        // executeBindingsOn call at the end.
        if ((dirtyFlags & 55L) != 0L) {
            if ((dirtyFlags & 35L) != 0L) {
                // 35 is 32 | 2 | 1. The totalText field is registered again in slot 0, so later
                // set calls on it set bit 1. A null field leaves the title text null.
                TitleTitle = ViewModel != null ? ViewModel.totalText : null;
                this.updateRegistration(0, TitleTitle);
                if (TitleTitle != null) {
                    TitleTitleGet = (String) TitleTitle.get();
                }
            }

            if ((dirtyFlags & 38L) != 0L) {
                // 38 is 32 | 4 | 2. Registering the list in slot 2 means adding or removing items
                // sets bit 4 and passes the list to the RecyclerView again.
                ViewModelItems = ViewModel != null ? ViewModel.items : null;
                this.updateRegistration(2, ViewModelItems);
            }

            if ((dirtyFlags & 34L) != 0L && ViewModel != null) {
                // A new loading listener is requested from the model only when the model itself
                // changes or on a full invalidation (34 = 32 | 2).
                ViewModelCreateListListener = ViewModel.createListListener();
            }

            if ((dirtyFlags & 50L) != 0L) {
                // 50 is 32 | 16 | 2. A null model counts as type 0.
                ViewModelType = ViewModel != null ? ViewModel.getType() : 0;
                // Type 0 shows the content at once. Any other type sets local bit 256 for the
                // second check below.
                ViewModelTypeEQ1 = ViewModelType == 0;
                if ((dirtyFlags & 50L) != 0L) {
                    if (ViewModelTypeEQ1) {
                        dirtyFlags |= 512L;
                    } else {
                        dirtyFlags |= 256L;
                    }
                }
            }
        }

        boolean ViewModelTypeEQ1Type = false;
        int ViewModelTypeEQ1ContentLayoutVisibleGONE = 0;
        if ((dirtyFlags & 256L) != 0L) {
            // Reached only for types other than 0: type 1 also shows the content, and anything
            // else hides it. For example, type 2 gives false here, so the value is 8 (GONE), and
            // the next step keeps it.
            ViewModelTypeEQ1Type = ViewModelType == 1;
            if ((dirtyFlags & 256L) != 0L) {
                if (ViewModelTypeEQ1Type) {
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 64L;
                }
            }

            ViewModelTypeEQ1ContentLayoutVisibleGONE = ViewModelTypeEQ1Type ? 0 : 8;
        }

        if ((dirtyFlags & 50L) != 0L) {
            // Type 0 overrides with VISIBLE; otherwise the result of the type-1 check stands.
            // Types 0 and 1 therefore show contentLayout and all other types hide it.
            ViewModelTypeEQ1ContentLayoutVisibleGONE = ViewModelTypeEQ1 ? 0 : ViewModelTypeEQ1ContentLayoutVisibleGONE;
        }

        if ((dirtyFlags & 34L) != 0L) {
            // The view model also serves as the presenter of the included exception layout.
            this.exceptionView.setPresenter(ViewModel);
            BindingAdapters.bindLoadingListener(this.recyclerView, ViewModelCreateListListener);
        }

        if ((dirtyFlags & 50L) != 0L) {
            this.contentLayout.setVisibility(ViewModelTypeEQ1ContentLayoutVisibleGONE);
        }

        // The items list goes to the XRecyclerView on a list change, a new model or a full
        // invalidation.
        if ((dirtyFlags & 38L) != 0L) {
            BindingAdapters.setItems(this.recyclerView, ViewModelItems);
        }

        if ((dirtyFlags & 35L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, TitleTitleGet);
        }

        // Runs the included layout's pending bindings after its presenter was set above, so it
        // picks up the new model in the same pass.
        executeBindingsOn(this.exceptionView);
    }

    @NonNull
    public static ProfileUserInfoFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged for this layout is accepted; any other tag throws a RuntimeException.
        if (!"layout/profile_user_info_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ProfileUserInfoFragmentBinding(bindingComponent, view);
        }
    }

    static {
        // Five views in all, with the included layout's root placed at index 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"exception_view"}, new int[]{4}, new int[]{R.layout.exception_view});
    }
}
