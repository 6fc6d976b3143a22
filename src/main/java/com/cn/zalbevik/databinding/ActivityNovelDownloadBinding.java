/*
 * Keeps the views of the novel download screen in step with a NovelDownloadViewModel and sends
 * their clicks back to it. The constructor finds the views under the inflated root, creates four
 * numbered click listeners and marks the whole binding dirty. Observables that the binding
 * registers report changes through onFieldChange, whose handlers set bits in dirtyFlags.
 * executeBindings takes and clears those bits under the lock, reads only the view-model values
 * whose bits are set, re-registers listeners on them, and writes texts, one visibility, a checked
 * state and list items to the views. The included exception view binding is invalidated, checked
 * and executed together with this one, and it receives the view model as its presenter.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.generated.callback.OnClickListener;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;

import com.cn.zalbevik.detail.catalogue.CatalogueItemVM;
import com.cn.zalbevik.detail.download.NovelDownloadViewModel;

import model.Book;

import widget.fastscroll.FastScrollRecyclerView;

/**
 * Binds activity_novel_download. dirtyFlags bits 0x1 to 0x4000 follow local field ids 0 to 14 (bit
 * = 1 << id). 0x8000 marks property BR.isOnline on the book. 0x10000 means rebind everything. Bits from
 * 0x20000 up exist only in executeBindings' local copy.
 */
public class ActivityNovelDownloadBinding extends ViewDataBinding implements OnClickListener.Listener {
    /**
     * Sized 25 to match the 25 slots that mapBindings fills. Slot 17 (layoutItemOne) holds the
     * exception_view include, whose binding is stored at index 21.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES =
            new ViewDataBinding.IncludedLayouts(25);

    /**
     * Views found by resource id rather than by binding tag go into slots 22 to 24, so mapBindings
     * can place them even though nothing is bound to them here.
     */
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;

    static {
        // Only one include is declared: the parent slot 17 gets the exception_view layout, and its
        // binding goes to index 21.
        INCLUDES.setIncludes(17, new String[]{"exception_view"}, new int[]{21}, new int[]{R.layout.exception_view});
        VIEWS_WITH_IDS = new SparseIntArray();
        // btnBack, layoutBottom and ivHasDown get slots but are never written in executeBindings,
        // and the constructor does not clear their tags.
        VIEWS_WITH_IDS.put(R.id.btn_back, 22);
        VIEWS_WITH_IDS.put(R.id.layout_bottom, 23);
        VIEWS_WITH_IDS.put(R.id.iv_has_down, 24);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x10000
     * before any pass runs. Every read and write of this field happens inside synchronized(this).
     */
    private long dirtyFlags = -1L;
    @NonNull
    public final FastScrollRecyclerView recyclerView;
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final LinearLayout layoutSelectAll;
    @NonNull
    public final TextView tvSelectAll;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final TextView tvDownloadCount;
    /* include */
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @NonNull
    public final ImageView ivHasDown;
    @NonNull
    public final LinearLayout layoutBottom;
    @NonNull
    private final RelativeLayout layoutTitle;
    @NonNull
    private final TextView tvSize;
    @NonNull
    private final View divider;
    @NonNull
    private final TextView tvStatus;
    @NonNull
    private final TextView tvTitle;
    @NonNull
    private final TextView tvSubtitle;
    @NonNull
    private final TextView tvDownloadInfo;
    @NonNull
    private final RelativeLayout layoutItemOne;
    @NonNull
    private final RelativeLayout layoutDelete;
    @NonNull
    private final TextView tvDeleteHint;
    @NonNull
    private final TextView tvCatalogueName;
    @NonNull
    private final TextView tvCatalogueStatus;
    @NonNull
    private final TextView tvCatalogueSize;
    @NonNull
    private final TextView tvCatalogueCount;
    @NonNull
    public final Switch switchSelectAll;
    @NonNull
    public final RelativeLayout layoutRoot;
    @Nullable
    private final View.OnClickListener onClickListener3;
    @Nullable
    private final View.OnClickListener onClickListener1;
    @Nullable
    private final View.OnClickListener onClickListener4;
    @Nullable
    private final View.OnClickListener onClickListener2;
    @Nullable
    private NovelDownloadViewModel viewModel;

    /**
     * Must be given the root of activity_novel_download. bind() checks this through the root's tag
     * before it calls here.
     */
    public ActivityNovelDownloadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is the number of local field ids, 0 to 14, that updateRegistration and onFieldChange
        // use in this binding.
        super(bindingComponent, root, 15);
        // Indices 0 to 20 come from the layout's binding tags, 21 is the included binding, and 22
        // to 24 come from VIEWS_WITH_IDS.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, INCLUDES, VIEWS_WITH_IDS);
        this.btnBack = (ImageView) bindings[22];
        this.layoutSelectAll = (LinearLayout) bindings[13];
        // Clears the tag that mapBindings used only to find this view, so the view's tag is free
        // afterwards. The same is done for each tagged view below.
        this.layoutSelectAll.setTag(null);
        this.tvSelectAll = (TextView) bindings[3];
        this.tvSelectAll.setTag(null);
        this.ivBack = (ImageView) bindings[2];
        this.ivBack.setTag(null);
        this.tvDownloadCount = (TextView) bindings[8];
        this.tvDownloadCount.setTag(null);
        this.exceptionView = (ExceptionViewBinding) bindings[21];
        // Registers the include as a child binding, so its lifecycle follows this binding.
        setContainedBinding(this.exceptionView);
        this.ivHasDown = (ImageView) bindings[24];
        this.layoutBottom = (LinearLayout) bindings[23];
        this.layoutTitle = (RelativeLayout) bindings[0];
        this.layoutTitle.setTag(null);
        this.tvSize = (TextView) bindings[10];
        this.tvSize.setTag(null);
        this.divider = (View) bindings[11];
        this.divider.setTag(null);
        this.tvStatus = (TextView) bindings[12];
        this.tvStatus.setTag(null);
        this.tvTitle = (TextView) bindings[14];
        this.tvTitle.setTag(null);
        this.tvSubtitle = (TextView) bindings[15];
        this.tvSubtitle.setTag(null);
        this.tvDownloadInfo = (TextView) bindings[16];
        this.tvDownloadInfo.setTag(null);
        this.layoutItemOne = (RelativeLayout) bindings[17];
        this.layoutItemOne.setTag(null);
        this.layoutDelete = (RelativeLayout) bindings[19];
        this.layoutDelete.setTag(null);
        this.tvDeleteHint = (TextView) bindings[20];
        this.tvDeleteHint.setTag(null);
        this.tvCatalogueName = (TextView) bindings[4];
        this.tvCatalogueName.setTag(null);
        this.tvCatalogueStatus = (TextView) bindings[5];
        this.tvCatalogueStatus.setTag(null);
        this.tvCatalogueSize = (TextView) bindings[6];
        this.tvCatalogueSize.setTag(null);
        this.tvCatalogueCount = (TextView) bindings[7];
        this.tvCatalogueCount.setTag(null);
        this.recyclerView = (FastScrollRecyclerView) bindings[18];
        this.recyclerView.setTag(null);
        this.switchSelectAll = (Switch) bindings[9];
        this.switchSelectAll.setTag(null);
        this.layoutRoot = (RelativeLayout) bindings[1];
        this.layoutRoot.setTag(null);
        // Stores this binding on the root, so later lookups for that view return this instance.
        setRootTag(root);
        // listeners
        this.onClickListener3 = new OnClickListener(this, 3);
        // Each listener's number is the type that _internalCallbackOnClick switches on. In
        // executeBindings, 1 goes to ivBack, 2 to tvSelectAll, 3 to switchSelectAll and 4 to
        // layoutSelectAll.
        this.onClickListener1 = new OnClickListener(this, 1);
        this.onClickListener4 = new OnClickListener(this, 4);
        this.onClickListener2 = new OnClickListener(this, 2);
        // Called last, because it touches exceptionView and requests a rebind, and both need every
        // field assigned first.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10000L;
        }
        // Passes the full rebind on to the include, because executeBindingsOn will only run work
        // that the include itself has marked.
        this.exceptionView.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id BR.viewModel is accepted. Any other id leaves the binding unchanged and returns
        // false.
        if (BR.viewModel == variableId) {
            // A value of the wrong type for BR.viewModel throws ClassCastException here, before
            // any state changes.
            setViewModel((NovelDownloadViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable NovelDownloadViewModel viewModel) {
        // Moves the id-10 listener from the previous view model to the new one, or drops it when
        // the new one is null, so onChangeViewModel only hears the current object.
        updateRegistration(10, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x400 is in every mask that reads a view-model value, so a new view model makes
            // all of them be read again. For example, 0x10402 covers the bookName text.
            dirtyFlags |= 0x400L;
        }
        // Tells observers of this binding that its variable changed, then schedules
        // executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeAllSelected((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeDeleteMode((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeSize((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeBook((ObservableField<Book>) object, fieldId);
            case 5 :
                return onChangeCatalogue((android.databinding.ObservableList<CatalogueItemVM>) object, fieldId);
            case 6 :
                return onChangeBookInfo((Book) object, fieldId);
            case 7 :
                return onChangeLoading((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeSubtitle((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeHint((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeViewModel((NovelDownloadViewModel) object, fieldId);
            case 11 :
                return onChangeDownloadInfo((ObservableField<String>) object, fieldId);
            case 12 :
                return onChangeStatus((ObservableField<String>) object, fieldId);
            case 13 :
                return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
            case 14 :
                return onChangeDeleteText((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 means the whole observable changed, which is how ObservableBoolean and
     * ObservableField notify. Any other property id is ignored, as in most handlers below.
     */
    private boolean onChangeAllSelected(ObservableBoolean AllSelected, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 1 is the bookName field, and bit 0x2 leads to tvCatalogueName being reread and rewritten.
     */
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 2 is viewModel.unavailable. Bit 0x4 is in both the delete-hint mask 0x10404 and the
     * visibility mask 0x18454, so a change updates the hint text and may update layoutDelete's
     * visibility.
     */
    private boolean onChangeDeleteMode(ObservableBoolean DeleteMode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSize(ObservableField<String> Size, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Besides a full change, BR.isOnline also sets 0x8000. That bit is only in 0x18454 and the
     * all-values mask, so only the isOnline-based visibility work reruns.
     */
    private boolean onChangeBook(ObservableField<Book> Book, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.isOnline) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCatalogue(android.databinding.ObservableList<CatalogueItemVM> Catalogue, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * The Book held inside viewModel.book is registered at id 6, so property changes raised by the
     * book itself arrive here. A full change sets 0x40, and isOnline sets 0x8000, the same bit
     * used for isOnline in onChangeBook.
     */
    private boolean onChangeBookInfo(Book bookInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == BR.isOnline) {
            synchronized (this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 7 is viewModel.usePoints. Bit 0x80 drives the switch's checked state.
     */
    private boolean onChangeLoading(ObservableBoolean Loading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeSubtitle(ObservableField<String> Subtitle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeHint(ObservableField<String> Hint, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * A full-change notification from the view model sets the same 0x400 bit as setViewModel, so
     * every view-model value is read again. Property-specific notifications return false.
     */
    private boolean onChangeViewModel(NovelDownloadViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeDownloadInfo(ObservableField<String> DownloadInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeStatus(ObservableField<String> Status, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bit 0x2000 is in no mask that reads or writes a value here, so a change reported for the
     * include only leads to executeBindingsOn at the end of the pass.
     */
    private boolean onChangeExceptionView(ExceptionViewBinding ExceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Id 14 is viewModel.saleText, and bit 0x4000 rewrites tvCatalogueStatus.
     */
    private boolean onChangeDeleteText(ObservableField<String> DeleteText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableBoolean viewModelAllSelected = null;
        boolean viewModelDeleteModeGet = false;
        String deleteModeText = null;
        String viewModelSizeGet = null;
        String viewModelTitleGet = null;
        String allSelectedText = null;
        NovelDownloadViewModel viewModel = this.viewModel;
        String viewModelSubtitleGet = null;
        String viewModelDownloadInfoGet = null;
        String viewModelStatusGet = null;
        android.databinding.ObservableList<CatalogueItemVM> viewModelCatalogue = null;
        boolean viewModelBookIsOnlineNull = false;
        String viewModelHintGet = null;
        String viewModelDeleteTextGet = null;
        Integer viewModelBookIsOnline = null;
        boolean viewModelLoadingGet = false;
        ObservableBoolean viewModelDeleteMode = null;

        // 0x1dfff covers every stored bit except 0x2000, so a change reported only by the include
        // skips all value reading.
        if ((dirtyFlags & 0x1dfffL) != 0) {
            // Each block's mask is 0x10000, 0x400 and that value's own bit. A block runs on a full
            // rebind, on a new view model, or when its own observable changes. Here the own bit is
            // 0x1, for selectAll.
            if ((dirtyFlags & 0x10401L) != 0) {
                if (viewModel != null) {
                    // read viewModel.allSelected
                    viewModelAllSelected = viewModel.selectAll;
                }
                // Runs even with null, so the id-0 listener moves to the current observable or is
                // dropped. Without this, a replaced observable would keep triggering passes and
                // its replacement would be ignored.
                updateRegistration(0, viewModelAllSelected);

                boolean viewModelAllSelectedGet = false;
                if (viewModelAllSelected != null) {
                    // read viewModel.allSelected.get()
                    viewModelAllSelectedGet = viewModelAllSelected.get();
                }
                if ((dirtyFlags & 0x10401L) != 0) {
                    if (viewModelAllSelectedGet) {
                        dirtyFlags |= 0x4000000L;
                    }
                    else {
                        dirtyFlags |= 0x2000000L;
                    }
                }
                // A null view model or null field leaves the value false. So tvSelectAll shows
                // R.string.title_all unless selectAll holds true, in which case it shows
                // R.string.cancle.
                allSelectedText = viewModelAllSelectedGet ? tvSelectAll.getResources().getString(R.string.cancle) : tvSelectAll.getResources().getString(R.string.title_all);
            }
            if ((dirtyFlags & 0x10402L) != 0) {
                ObservableField<String> viewModelTitle = null;
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.bookName;
                }
                updateRegistration(1, viewModelTitle);

                if (viewModelTitle != null) {
                    // read viewModel.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }
            }
            if ((dirtyFlags & 0x10404L) != 0) {
                if (viewModel != null) {
                    // read viewModel.deleteMode
                    viewModelDeleteMode = viewModel.unavailable;
                }
                updateRegistration(2, viewModelDeleteMode);

                if (viewModelDeleteMode != null) {
                    // read viewModel.deleteMode.get()
                    viewModelDeleteModeGet = viewModelDeleteMode.get();
                }
                if ((dirtyFlags & 0x10404L) != 0) {
                    if (viewModelDeleteModeGet) {
                        dirtyFlags |= 0x100000L;
                    }
                    else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                if ((dirtyFlags & 0x40000L) != 0) {
                    if (viewModelDeleteModeGet) {
                        dirtyFlags |= 0x1000000L;
                    }
                    else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                // When unavailable is true, tvDeleteHint shows R.string.book_delete. When it is
                // false or missing, it shows R.string.book_adjustment.
                deleteModeText = viewModelDeleteModeGet ? tvDeleteHint.getResources().getString(R.string.book_delete) : tvDeleteHint.getResources().getString(R.string.book_adjustment);
            }
            if ((dirtyFlags & 0x10408L) != 0) {
                ObservableField<String> viewModelSize = null;
                if (viewModel != null) {
                    // read viewModel.size
                    viewModelSize = viewModel.finalPriceText;
                }
                updateRegistration(3, viewModelSize);

                if (viewModelSize != null) {
                    // read viewModel.size.get()
                    viewModelSizeGet = viewModelSize.get();
                }
            }
            // Mask 0x18454 combines full rebind, isOnline (0x8000), view model (0x400), the book
            // field (0x10), the book itself (0x40) and unavailable (0x4). A change to any of these
            // recomputes layoutDelete's visibility.
            if ((dirtyFlags & 0x18454L) != 0) {
                ObservableField<Book> viewModelBook = null;
                if (viewModel != null) {
                    // read viewModel.book
                    viewModelBook = viewModel.book;
                }
                // Two registrations are needed: id 4 hears the field being given another Book, and
                // id 6 hears the current Book's own properties.
                updateRegistration(4, viewModelBook);

                Book viewModelBookGet = null;
                if (viewModelBook != null) {
                    // read viewModel.book.get()
                    viewModelBookGet = viewModelBook.get();
                }
                // Registering null when there is no book drops the listener on the previously held
                // Book.
                updateRegistration(6, viewModelBookGet);

                if (viewModelBookGet != null) {
                    // read viewModel.book.get().isOnline
                    viewModelBookIsOnline = viewModelBookGet.getIsOnline();
                }
                // True when any link in view model, book field, Book or isOnline is null, because
                // isOnline then stays null.
                viewModelBookIsOnlineNull = viewModelBookIsOnline == null;
                if ((dirtyFlags & 0x18454L) != 0) {
                    // A non-null isOnline sets 0x200000, and only then is it unboxed and compared
                    // with 1 further down.
                    if (viewModelBookIsOnlineNull) {
                        dirtyFlags |= 0x400000L;
                    }
                    else {
                        dirtyFlags |= 0x200000L;
                    }
                }
            }
            if ((dirtyFlags & 0x10420L) != 0) {
                if (viewModel != null) {
                    // read viewModel.catalogue
                    viewModelCatalogue = viewModel.catalogueItems;
                }
                // The list is registered at id 5, but the only way it reaches the view is through
                // BindingAdapters.setItems.
                updateRegistration(5, viewModelCatalogue);
            }
            if ((dirtyFlags & 0x10480L) != 0) {
                ObservableBoolean viewModelLoading = null;
                if (viewModel != null) {
                    // read viewModel.loading
                    viewModelLoading = viewModel.usePoints;
                }
                updateRegistration(7, viewModelLoading);

                if (viewModelLoading != null) {
                    // read viewModel.loading.get()
                    viewModelLoadingGet = viewModelLoading.get();
                }
            }
            if ((dirtyFlags & 0x10500L) != 0) {
                ObservableField<String> viewModelSubtitle = null;
                if (viewModel != null) {
                    // read viewModel.subtitle
                    viewModelSubtitle = viewModel.downloadButtonText;
                }
                updateRegistration(8, viewModelSubtitle);

                if (viewModelSubtitle != null) {
                    // read viewModel.subtitle.get()
                    viewModelSubtitleGet = viewModelSubtitle.get();
                }
            }
            if ((dirtyFlags & 0x10600L) != 0) {
                ObservableField<String> viewModelHint = null;
                if (viewModel != null) {
                    // read viewModel.hint
                    viewModelHint = viewModel.balanceText;
                }
                updateRegistration(9, viewModelHint);

                if (viewModelHint != null) {
                    // read viewModel.hint.get()
                    viewModelHintGet = viewModelHint.get();
                }
            }
            if ((dirtyFlags & 0x10c00L) != 0) {
                ObservableField<String> viewModelDownloadInfo = null;
                if (viewModel != null) {
                    // read viewModel.downloadInfo
                    viewModelDownloadInfo = viewModel.storageText;
                }
                updateRegistration(11, viewModelDownloadInfo);

                if (viewModelDownloadInfo != null) {
                    // read viewModel.downloadInfo.get()
                    viewModelDownloadInfoGet = viewModelDownloadInfo.get();
                }
            }
            if ((dirtyFlags & 0x11400L) != 0) {
                ObservableField<String> viewModelStatus = null;
                if (viewModel != null) {
                    // read viewModel.status
                    viewModelStatus = viewModel.priceText;
                }
                updateRegistration(12, viewModelStatus);

                if (viewModelStatus != null) {
                    // read viewModel.status.get()
                    viewModelStatusGet = viewModelStatus.get();
                }
            }
            if ((dirtyFlags & 0x14400L) != 0) {
                ObservableField<String> viewModelDeleteText = null;
                if (viewModel != null) {
                    // read viewModel.deleteText
                    viewModelDeleteText = viewModel.saleText;
                }
                updateRegistration(14, viewModelDeleteText);

                if (viewModelDeleteText != null) {
                    // read viewModel.deleteText.get()
                    viewModelDeleteTextGet = viewModelDeleteText.get();
                }
            }
        }
        // isOnline == null || isOnline == 1 (null unboxes to 0)
        boolean viewModelBookIsOnlineNullOrOne = false;
        // Only reached when isOnline is non-null. For example, 1 gives true, and 0 or 2 gives
        // false.
        if ((dirtyFlags & 0x200000L) != 0) {
            viewModelBookIsOnlineNullOrOne = android.databinding.DynamicUtil.safeUnbox(viewModelBookIsOnline) == 1;
        }
        // When the visibility mask is set, a null isOnline counts as true. The outcome is then
        // recorded as 0x40000 when true or 0x20000 when false. When the mask is clear, the flag is
        // reset to false.
        if ((dirtyFlags & 0x18454L) != 0) {
            if (viewModelBookIsOnlineNull) {
                viewModelBookIsOnlineNullOrOne = true;
            }
            if ((dirtyFlags & 0x18454L) != 0) {
                if (viewModelBookIsOnlineNullOrOne) {
                    dirtyFlags |= 0x40000L;
                }
                else {
                    dirtyFlags |= 0x20000L;
                }
            }
        } else {
            viewModelBookIsOnlineNullOrOne = false;
        }
        int layoutDeleteVisibility = View.VISIBLE;
        // When isOnline is null or 1, the visibility follows unavailable: true shows layoutDelete
        // and false hides it with GONE. For example, with isOnline null and unavailable false, the
        // result is GONE.
        if ((dirtyFlags & 0x40000L) != 0) {
            if (viewModel != null) {
                // read viewModel.deleteMode
                viewModelDeleteMode = viewModel.unavailable;
            }
            // Uses the same id 2 as the first read, so the listener stays on viewModel.unavailable
            // and is not duplicated.
            updateRegistration(2, viewModelDeleteMode);

            if (viewModelDeleteMode != null) {
                // read viewModel.deleteMode.get()
                viewModelDeleteModeGet = viewModelDeleteMode.get();
            }
            if ((dirtyFlags & 0x10404L) != 0) {
                if (viewModelDeleteModeGet) {
                    dirtyFlags |= 0x100000L;
                }
                else {
                    dirtyFlags |= 0x80000L;
                }
            }
            if ((dirtyFlags & 0x40000L) != 0) {
                if (viewModelDeleteModeGet) {
                    dirtyFlags |= 0x1000000L;
                }
                else {
                    dirtyFlags |= 0x800000L;
                }
            }
            layoutDeleteVisibility = viewModelDeleteModeGet ? View.VISIBLE : View.GONE;
        }
        // Any isOnline other than null or 1 forces VISIBLE whatever unavailable holds. For
        // example, isOnline 0 with unavailable false gives VISIBLE.
        if ((dirtyFlags & 0x18454L) != 0) {
            if (!viewModelBookIsOnlineNullOrOne) {
                layoutDeleteVisibility = View.VISIBLE;
            }
        } else {
            layoutDeleteVisibility = View.VISIBLE;
        }
        // 0x10000 is set only by invalidateAll. Colors, click listeners and the layout manager are
        // applied once per full rebind, not on each value change.
        if ((dirtyFlags & 0x10000L) != 0) {
            // These negative ints are ARGB color values. Backgrounds get them through a color
            // drawable, and text gets them through setTextColor.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.layoutSelectAll, android.databinding.adapters.Converters.convertColorToDrawable(-174745));
            this.layoutSelectAll.setOnClickListener(this.onClickListener4);
            this.tvSelectAll.setOnClickListener(this.onClickListener2);
            this.tvSelectAll.setTextColor(-1);
            this.ivBack.setOnClickListener(this.onClickListener1);
            this.tvDownloadCount.setTextColor(-13421773);
            this.tvSize.setTextColor(-6710887);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider, android.databinding.adapters.Converters.convertColorToDrawable(-1644826));
            this.tvStatus.setTextColor(-13421773);
            this.tvTitle.setTextColor(-1);
            this.tvSubtitle.setTextColor(-1);
            this.tvDownloadInfo.setTextColor(-174745);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.layoutDelete, android.databinding.adapters.Converters.convertColorToDrawable(-328966));
            this.tvDeleteHint.setTextColor(-6710887);
            this.tvCatalogueName.setTextColor(-1);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.tvCatalogueStatus, android.databinding.adapters.Converters.convertColorToDrawable(-2313));
            this.tvCatalogueSize.setTextColor(-13421773);
            this.tvCatalogueCount.setTextColor(-10066330);
            // On a full pass, the vertical linear layout manager is set in this block, before
            // setItems runs further down in the same pass.
            BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.linearVertical());
            this.switchSelectAll.setOnClickListener(this.onClickListener3);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.layoutRoot, android.databinding.adapters.Converters.convertColorToDrawable(-6696082));
        }
        // Each write below is guarded by the same mask that computed its value, so a view whose
        // value did not change keeps its content.
        if ((dirtyFlags & 0x10401L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSelectAll, allSelectedText);
        }
        if ((dirtyFlags & 0x10400L) != 0) {
            // The include gets the current view model, even when it is null, whenever the view
            // model changes or a full rebind runs.
            this.exceptionView.setPresenter(viewModel);
        }
        if ((dirtyFlags & 0x10c00L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSize, viewModelDownloadInfoGet);
        }
        if ((dirtyFlags & 0x10500L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelSubtitleGet);
        }
        if ((dirtyFlags & 0x10408L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvSubtitle, viewModelSizeGet);
        }
        if ((dirtyFlags & 0x11400L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDownloadInfo, viewModelStatusGet);
        }
        if ((dirtyFlags & 0x18454L) != 0) {
            // The only visibility written here. It uses the value settled by the isOnline and
            // unavailable steps above.
            this.layoutDelete.setVisibility(layoutDeleteVisibility);
        }
        if ((dirtyFlags & 0x10404L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeleteHint, deleteModeText);
        }
        if ((dirtyFlags & 0x10402L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCatalogueName, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x14400L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCatalogueStatus, viewModelDeleteTextGet);
        }
        if ((dirtyFlags & 0x10600L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvCatalogueCount, viewModelHintGet);
        }
        if ((dirtyFlags & 0x10420L) != 0) {
            // Hands the observable list, possibly null, to BindingAdapters.setItems. This binding
            // keeps no copy of it.
            BindingAdapters.setItems(this.recyclerView, viewModelCatalogue);
        }
        if ((dirtyFlags & 0x10480L) != 0) {
            // The checked state comes from usePoints, while a tap on the switch calls
            // togglePointUse. What the switch shows therefore follows usePoints once that
            // observable notifies.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.switchSelectAll, viewModelLoadingGet);
        }
        // Runs the include's own pending work after this binding's writes, on every pass,
        // including passes where this binding read nothing.
        executeBindingsOn(exceptionView);
    }
    // callbacks

    @Override
    public final void _internalCallbackOnClick(int type, View view) {
        // type is the number given to the listener in the constructor. Each case reads viewModel
        // at click time, so clicks do nothing while no view model is set.
        boolean viewModelNotNull = false;
        switch (type) {
            case 1: {

                viewModelNotNull = (viewModel) != (null);
                // event binding
                if (viewModelNotNull) {


                    // Type 1 comes from ivBack.
                    viewModel.finish();
                }
                break;
            }
            case 2: {

                viewModelNotNull = (viewModel) != (null);
                // event binding
                if (viewModelNotNull) {


                    // Type 2 comes from tvSelectAll, whose text follows selectAll.
                    viewModel.toggleSelectAll();
                }
                break;
            }
            case 3: {

                viewModelNotNull = (viewModel) != (null);
                // event binding
                if (viewModelNotNull) {


                    // Type 3 comes from switchSelectAll.
                    viewModel.togglePointUse();
                }
                break;
            }
            case 4: {

                viewModelNotNull = (viewModel) != (null);
                // event binding
                if (viewModelNotNull) {


                    // Type 4 comes from layoutSelectAll.
                    viewModel.requestPermission();
                }
                break;
            }
        }
    }
    @NonNull
    public static ActivityNovelDownloadBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root's tag must equal the layout's tag string exactly. A missing or different tag
        // throws RuntimeException, and no binding is created.
        if (!"layout/activity_novel_download_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNovelDownloadBinding(bindingComponent, view);
    }


}
