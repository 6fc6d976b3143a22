/*
 * Binds the reading-menu guide overlay to a ComicReadViewModel and sets readModeIcon's visibility
 * from the current book's readMode. Observation runs in a chain: slot 1 holds the view model, slot
 * 2 its ObservableField<Book>, and slot 0 the Book itself, watched for whole changes and for
 * readMode. executeBindings walks that chain only when a view model is set. The root background is
 * applied only on a full refresh. Four views are located through viewsWithIds and exposed with no
 * bindings.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cn.daltelor.ComicReadViewModel;
import com.cn.zenvenia.R;

import model.Book;

public class ReadMenuGuideBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps four layout ids to binding indices 2 to 5, so mapBindings finds these views by resource
     * id. Unlike the bound views, their tags are left in place.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.iv_guide_detail, 2);
        viewsWithIds.put(R.id.fl_guide_enter, 3);
        viewsWithIds.put(R.id.btn_guide_enter, 4);
        viewsWithIds.put(R.id.ll_bottom_guide, 5);
    }

    // views
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final FrameLayout guideHeader;
    @NonNull
    public final ImageView highlightCircle;
    @NonNull
    public final ImageView readModeIcon;
    @NonNull
    public final LinearLayout llBottomGuide;
    @NonNull
    private final RelativeLayout rootLayout;
    // variables
    @Nullable
    private ComicReadViewModel viewModel;

    /**
     * Bits: 0x1 book, 0x2 view model, 0x4 the book field, 0x8 readMode, 0x10 full refresh. Bits
     * 0x20 to 0x100 are only set on the local copy inside executeBindings.
     */
    private long dirtyFlags = -1;

    public ReadMenuGuideBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 3);
        // Six views in all: indices 0 and 1 are bound, and 2 to 5 come from viewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.closeButton = (ImageView) bindings[4];
        this.guideHeader = (FrameLayout) bindings[3];
        this.highlightCircle = (ImageView) bindings[2];
        this.readModeIcon = (ImageView) bindings[1];
        this.readModeIcon.setTag(null);
        this.llBottomGuide = (LinearLayout) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; each test in executeBindings matches 0x10 through the mask
            // 0x1f or through 0x10 itself.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel is the id of the viewModel variable. Any other id returns false and sets nothing.
        if (BR.viewModel == variableId) {
            setViewModel((ComicReadViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable ComicReadViewModel viewModel) {
        // A new view model sets 0x2, which falls inside 0x1f and re-runs the whole chain.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeBook((Book) object, fieldId);
            case 1:
                return onChangeViewModel((ComicReadViewModel) object, fieldId);
            case 2:
                return onChangeViewModelBook((ObservableField<Book>) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-book notification or the readMode property marks the book dirty; other property
     * ids are ignored.
     */
    private boolean onChangeBook(Book Book, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.readMode) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(ComicReadViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBook(ObservableField<Book> ViewModelBook, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField<Book> viewModelBook = null;
        Book book = null;
        int readMode = 0;
        ComicReadViewModel viewModel = this.viewModel;
        boolean viewModelIsNull = false;
        boolean comicReadModeIsOne = false;
        boolean viewModelIsNullOrComicReadModeIsOne = false;
        int readModeIconVisibility = 0;

        // Any pending bit picks a branch: 0x40 in the local copy when no view model is set, 0x20
        // otherwise. Only 0x20 is tested below, and the setters and handlers only set bits 0x1 to
        // 0x10, so the book chain is read only when a view model exists.
        if ((dirtyFlags & 0x1fL) != 0) {
            viewModelIsNull = (viewModel) == (null);
            if ((dirtyFlags & 0x1fL) != 0) {
                if (viewModelIsNull) {
                    dirtyFlags |= 0x40L;
                }
                else {
                    dirtyFlags |= 0x20L;
                }
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {

            if (viewModel != null) {
                // read viewModel.book
                viewModelBook = viewModel.book;
            }
            // The field is registered before its value is read and the Book after it, so a new
            // Book placed in the field moves the slot 0 observation to it.
            updateRegistration(2, viewModelBook);

            if (viewModelBook != null) {
                // read viewModel.book.get()
                book = viewModelBook.get();
            }
            updateRegistration(0, book);

            // A null book leaves readMode at 0.
            if (book != null) {
                // read viewModel.book.get().readMode
                readMode = book.getReadMode();
            }

            // read (viewModel.book.get().readMode) == (1)
            comicReadModeIsOne = (readMode) == (1);
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            // a missing view model is treated like read mode 1
            viewModelIsNullOrComicReadModeIsOne = viewModelIsNull || comicReadModeIsOne;
            if ((dirtyFlags & 0x1fL) != 0) {
                if (viewModelIsNullOrComicReadModeIsOne) {
                    dirtyFlags |= 0x100L;
                }
                else {
                    dirtyFlags |= 0x80L;
                }
            }
            // Examples: no view model gives INVISIBLE, and readMode 1 gives INVISIBLE. readMode 2,
            // or a view model whose book is null (readMode 0), gives GONE. The icon is never made
            // VISIBLE here.
            readModeIconVisibility = viewModelIsNullOrComicReadModeIsOne ? View.INVISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            this.readModeIcon.setVisibility(readModeIconVisibility);
        }
        // The root background is set only on a full refresh.
        if ((dirtyFlags & 0x10L) != 0) {
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xdb000000));
        }
    }

    @NonNull
    public static ReadMenuGuideBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root view must carry this exact layout tag; otherwise a RuntimeException is thrown
        // and no binding is made.
        if (!"layout/layout_read_menu_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ReadMenuGuideBinding(bindingComponent, view);
    }

}
