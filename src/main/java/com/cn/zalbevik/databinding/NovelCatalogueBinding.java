/*
 * Keeps a catalogue screen in step with a NovelCatalogueVM. It binds the toolbar title, the
 * favorite switch, the chapter list, the visibility of mboundView7 and the included exception
 * view. Each observable the view model exposes is registered under a local id. A change reaches
 * onFieldChange, which sets a dirty bit and so schedules executeBindings. executeBindings takes
 * and clears the bits under the lock, re-reads only the values whose masks match, writes them to
 * the views, and then runs the included binding. Clicks on layoutAction come back through
 * _internalCallbackOnClick and toggle the favorite.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.cn.zalbevik.detail.catalogue.CatalogueItemVM;
import com.cn.zalbevik.detail.catalogue.NovelCatalogueVM;

import model.Book;

import widget.fastscroll.FastScrollRecyclerView;

/**
 * Binds NovelCatalogueVM to the catalogue layout. Dirty bits: 1 favorite, 2 view model, 4
 * chapters, 8 bookName, 16 book, 32 unavailable, 64 the Book object, 128 exceptionView, 256 field
 * 181 of book, 512 full rebind. Bits from 1024 up exist only inside executeBindings().
 */
public class NovelCatalogueBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    /**
     * Describes the exception_view layout included inside view 5. Its binding lands in slot 9 of
     * the 12 mapped views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(12);
    /**
     * Views with no binding expression are found by id: btn_message goes to slot 10 and
     * iv_has_down to slot 11.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView btnMessage;
    /**
     * Nested binding. invalidateAll, hasPendingBindings and executeBindings each forward to it.
     */
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @NonNull
    public final ImageView ivHasDown;
    @NonNull
    public final FastScrollRecyclerView recyclerView;
    @NonNull
    public final RelativeLayout layoutAction;
    @NonNull
    public final Toolbar toolbar;
    /**
     * Starts with every bit set. The invalidateAll() call in the constructor replaces this with 512.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final Switch mboundView4;
    @NonNull
    private final RelativeLayout mboundView5;
    @NonNull
    private final RelativeLayout mboundView7;
    @NonNull
    private final TextView mboundView8;
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Read by executeBindings and at click time.
     */
    @Nullable
    private NovelCatalogueVM mViewModel;

    public NovelCatalogueBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the number of local observable ids, 0 to 7, that onFieldChange switches on.
        super(bindingComponent, root, 8);
        // Collects the 12 views of the layout into slots; the indices below are those slot
        // numbers.
        Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.btnMessage = (ImageView) bindings[10];
        this.exceptionView = (ExceptionViewBinding) bindings[9];
        setContainedBinding(this.exceptionView);
        this.ivHasDown = (ImageView) bindings[11];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the tag removes the marker used to find this view. btnMessage and ivHasDown
        // were found by id, so they get no such call.
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (Switch) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (RelativeLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.recyclerView = (FastScrollRecyclerView) bindings[6];
        this.recyclerView.setTag(null);
        this.layoutAction = (RelativeLayout) bindings[2];
        this.layoutAction.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        setRootTag(root);
        // Click handler for layoutAction. It is attached in executeBindings() under bit 512.
        this.mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    static {
        sIncludes.setIncludes(5, new String[]{"exception_view"}, new int[]{9}, new int[]{R.layout.exception_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_message, 10);
        sViewsWithIds.put(R.id.iv_has_down, 11);
    }

    /**
     * Forces a full rebind of this binding and of the included exception view. requestRebind then
     * schedules executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 512;
        }
        this.exceptionView.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true when any dirty bit is set here or when the included binding still has pending
     * work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((NovelCatalogueVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null view model is allowed. executeBindings() then binds every value as null or false.
     */
    public void setViewModel(@Nullable NovelCatalogueVM ViewModel) {
        // Moves the listener for local id 1 to the new view model, dropping any listener on the
        // previous one.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Tells observers of this binding that its viewModel variable changed, then schedules a
        // rebind with bit 2 set.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFavorite((ObservableBoolean) object, fieldId);
            case 1:
                return onChangeViewModel((NovelCatalogueVM) object, fieldId);
            case 2:
                return onChangeViewModelChapters((android.databinding.ObservableList<CatalogueItemVM>) object, fieldId);
            case 3:
                return onChangeViewModelBookName((ObservableField<String>) object, fieldId);
            case 4:
                return onChangeViewModelBook((ObservableField<Book>) object, fieldId);
            case 5:
                return onChangeViewModelUnavailable((ObservableBoolean) object, fieldId);
            case 6:
                return onChangeViewModelBookBookIsOnline((Book) object, fieldId);
            case 7:
                return onChangeViewModelExceptionView((ExceptionViewBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFavorite(ObservableBoolean Favorite, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(NovelCatalogueVM ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelChapters(android.databinding.ObservableList<CatalogueItemVM> ViewModelChapters, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 4;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelBookName(ObservableField<String> ViewModelBookName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 8;
            }
            return true;
        }
        return false;
    }

    /**
     * A whole-value change sets bit 16 and an isOnline change sets bit 256. Both fall in mask 882,
     * which recomputes the visibility of mboundView7.
     */
    private boolean onChangeViewModelBook(ObservableField<Book> ViewModelBook, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == BR.isOnline) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelUnavailable(ObservableBoolean ViewModelUnavailable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 32;
            }
            return true;
        }
        return false;
    }

    /**
     * The current Book is registered under id 6, so an isOnline change on that book sets bit 256,
     * and any other whole-object notice sets bit 64.
     */
    private boolean onChangeViewModelBookBookIsOnline(Book BookBookIsOnline, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == BR.isOnline) {
            synchronized (this) {
                this.mDirtyFlags |= 256;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelExceptionView(ExceptionViewBinding ViewModelExceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 128;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and clearing the bits under the lock means a change arriving during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ObservableBoolean Favorite = null;
        NovelCatalogueVM viewModel = this.mViewModel;
        boolean viewModelFavorite = false;
        android.databinding.ObservableList<CatalogueItemVM> viewModelChapters;
        String viewModelBookNameValue;
        boolean isOnlineMissing;
        Integer viewModelBookBookIsOnlineInt;
        // 895 covers every bit below 1024 except 128. A change reported only for the exception
        // view therefore skips the value reads here.
        if ((dirtyFlags & 895) != 0) {
            if ((dirtyFlags & 515) != 0) {
                if (viewModel != null) {
                    Favorite = viewModel.favorite;
                }
                // Each updateRegistration call moves its listener to the current observable, or
                // removes it when the value is null.
                updateRegistration(0, Favorite);
                if (Favorite != null) {
                    viewModelFavorite = Favorite.get();
                }
            }
            if ((dirtyFlags & 518) != 0) {
                if (viewModel != null) {
                    viewModelChapters = viewModel.chapters;
                } else {
                    viewModelChapters = null;
                }
                updateRegistration(2, viewModelChapters);
            } else {
                viewModelChapters = null;
            }
            if ((dirtyFlags & 522) != 0) {
                ObservableField<String> viewModelBookName;
                if (viewModel != null) {
                    viewModelBookName = viewModel.bookName;
                } else {
                    viewModelBookName = null;
                }
                updateRegistration(3, viewModelBookName);
                if (viewModelBookName != null) {
                    viewModelBookNameValue = viewModelBookName.get();
                } else {
                    viewModelBookNameValue = null;
                }
            } else {
                viewModelBookNameValue = null;
            }
            if ((dirtyFlags & 882) != 0) {
                ObservableField<Book> viewModelBook;
                if (viewModel != null) {
                    viewModelBook = viewModel.book;
                } else {
                    viewModelBook = null;
                }
                updateRegistration(4, viewModelBook);
                Book viewModelBookBook;
                if (viewModelBook != null) {
                    viewModelBookBook = viewModelBook.get();
                } else {
                    viewModelBookBook = null;
                }
                // Registering the Book itself under id 6 makes later notices from that book object
                // reach this binding.
                updateRegistration(6, viewModelBookBook);
                if (viewModelBookBook != null) {
                    viewModelBookBookIsOnlineInt = viewModelBookBook.getIsOnline();
                } else {
                    viewModelBookBookIsOnlineInt = null;
                }
                // Bit 2048 marks a missing isOnline and bit 1024 a present one. Only 1024 leads to
                // the comparison below, so safeUnbox never receives null there.
                isOnlineMissing = viewModelBookBookIsOnlineInt == null;
                if ((dirtyFlags & 882) != 0) {
                    if (isOnlineMissing) {
                        dirtyFlags |= 2048;
                    } else {
                        dirtyFlags |= 1024;
                    }
                }
            } else {
                viewModelBookBookIsOnlineInt = null;
                isOnlineMissing = false;
            }
        } else {
            viewModelFavorite = false;
            viewModelBookBookIsOnlineInt = null;
            viewModelBookNameValue = null;
            viewModelChapters = null;
            isOnlineMissing = false;
        }
        // the unavailable flag only decides visibility when isOnline is missing or equals 1
        boolean checkUnavailable;
        if ((dirtyFlags & 1024) != 0) {
            checkUnavailable = android.databinding.DynamicUtil.safeUnbox(viewModelBookBookIsOnlineInt) == 1;
        } else {
            checkUnavailable = false;
        }
        // Example: isOnline 2 gives bit 1024 and checkUnavailable false, which sets bit 16384.
        // unavailable is then never read, and mboundView7 stays visible. isOnline 1, or a missing
        // value, sets 32768 instead and lets unavailable choose between VISIBLE and GONE.
        if ((dirtyFlags & 882) != 0) {
            if (isOnlineMissing) {
                checkUnavailable = true;
            }
            if ((dirtyFlags & 882) != 0) {
                if (checkUnavailable) {
                    dirtyFlags |= 32768;
                } else {
                    dirtyFlags |= 16384;
                }
            }
        } else {
            checkUnavailable = false;
        }
        int mboundView7Visibility;
        if ((dirtyFlags & 32768) != 0) {
            ObservableBoolean ViewModelUnavailable;
            if (viewModel != null) {
                ViewModelUnavailable = viewModel.unavailable;
            } else {
                ViewModelUnavailable = null;
            }
            // The unavailable field is registered for change events only when this path runs, that
            // is when isOnline is missing or 1.
            updateRegistration(5, ViewModelUnavailable);
            boolean viewModelUnavailable;
            if (ViewModelUnavailable != null) {
                viewModelUnavailable = ViewModelUnavailable.get();
            } else {
                viewModelUnavailable = false;
            }
            if ((dirtyFlags & 32768) != 0) {
                if (viewModelUnavailable) {
                    dirtyFlags |= 8192;
                } else {
                    dirtyFlags |= 4096;
                }
            }
            mboundView7Visibility = viewModelUnavailable ? View.VISIBLE : View.GONE;
        } else {
            // 0 is View.VISIBLE, so every path that does not consult unavailable leaves
            // mboundView7 visible.
            mboundView7Visibility = 0;
        }
        if ((dirtyFlags & 882) != 0) {
            if (!checkUnavailable) {
                mboundView7Visibility = 0;
            }
        } else {
            mboundView7Visibility = 0;
        }
        if ((dirtyFlags & 514) != 0) {
            // The view model is handed to the included exception view as its presenter when the
            // view model is replaced and on a full rebind.
            this.exceptionView.setPresenter(viewModel);
        }
        // Constant colors, the vertical layout manager and the click listener are applied only on
        // a full rebind, since no observable value feeds them.
        if ((dirtyFlags & 512) != 0) {
            this.mboundView3.setTextColor(-6696082);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView7, android.databinding.adapters.Converters.convertColorToDrawable(-328966));
            this.mboundView8.setTextColor(-6710887);
            BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.linearVertical());
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.layoutAction, android.databinding.adapters.Converters.convertColorToDrawable(-1051137));
            this.layoutAction.setOnClickListener(this.mCallback1);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, android.databinding.adapters.Converters.convertColorToDrawable(-6696082));
            this.toolbar.setTitleTextColor(-1);
        }
        if ((dirtyFlags & 515) != 0) {
            // A null view model or a null favorite field leaves viewModelFavorite false, so the
            // switch is unchecked.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView4, viewModelFavorite);
        }
        if ((dirtyFlags & 882) != 0) {
            this.mboundView7.setVisibility(mboundView7Visibility);
        }
        if ((dirtyFlags & 518) != 0) {
            // A null chapter list, from a null view model, is passed to BindingAdapters.setItems
            // unchanged.
            BindingAdapters.setItems(this.recyclerView, viewModelChapters);
        }
        if ((dirtyFlags & 522) != 0) {
            this.toolbar.setTitle(viewModelBookNameValue);
        }
        // Runs the included binding's pending work last, even when no bit of this binding was set.
        executeBindingsOn(this.exceptionView);
    }

    @NonNull
    public static NovelCatalogueBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_novel_catalogue_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelCatalogueBinding(bindingComponent, view);
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        NovelCatalogueVM viewModel = this.mViewModel;
        boolean viewModelNonNull1 = viewModel != null;
        if (viewModelNonNull1) {
            viewModel.toggleFavorite();
        }
    }
}
