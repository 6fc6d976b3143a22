/*
 * Binds a topic screen to a ComicTopicVM. Its comic list and loading listener go to an
 * XRecyclerView, its observable title goes to a TextView, and the view model also acts as
 * presenter for an included exception view. Four observable slots (view model, list, title field,
 * included binding) each set a dirtyFlags bit through onFieldChange. executeBindings takes and
 * clears the bits, reads only the values whose mask matches, re-registers the list and title so
 * later changes stay tracked, and finishes by running the nested binding.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import binding.BindingAdapters;

import com.cn.solvilio.topic.ComicTopicVM;
import com.cn.zenvenia.R;

public class ComicTopicBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    // views
    @NonNull
    public final android.widget.ImageView back;
    @Nullable
    public final com.cn.daltelor.binding.ExceptionViewBinding exceptionView;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView;
    @NonNull
    public final android.widget.TextView title;
    @NonNull
    public final android.widget.RelativeLayout contentLayout;
    // variables
    @Nullable
    private ComicTopicVM viewModel;
    // 0x1 viewModel, 0x2 comicItemVMs, 0x4 mTitle, 0x8 exceptionView, 0x10 static attributes
    private long dirtyFlags = -1;
    static {
        // The six slots are root 0, content layout 1, title 2, RecyclerView 3, the included
        // exception_view 4, and back button 5, which is found by id.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, new String[]{"exception_view"}, new int[]{4}, new int[]{R.layout.exception_view});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.back, 5);
    }

    public ComicTopicBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 4 observable slots: 0 is the view model, 1 the comicItemVMs list, 2 the mTitle
        // field, and 3 the included exception view binding.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.back = (android.widget.ImageView) bindings[5];
        this.exceptionView = (com.cn.daltelor.binding.ExceptionViewBinding) bindings[4];
        setContainedBinding(this.exceptionView);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.recyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        this.title = (android.widget.TextView) bindings[2];
        this.title.setTag(null);
        this.contentLayout = (android.widget.RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 lies in every mask tested in executeBindings (0x17, 0x11, 0x13, 0x15
                // and 0x10), so this one bit refreshes the whole screen.
                dirtyFlags = 0x10L;
        }
        // The included binding keeps its own dirty state, so it is invalidated separately, just as
        // hasPendingBindings below also asks it.
        exceptionView.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ComicTopicVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable ComicTopicVM viewModel) {
        // Slot 0 tracks the view model. The list and title slots are registered later in
        // executeBindings, once they have been read from it.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slot numbers match the updateRegistration calls, so a changed title field arrives as
        // case 2 and a changed list as case 1.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ComicTopicVM) object, fieldId);
            case 1 :
                return onChangeComicItems((android.databinding.ObservableArrayList<com.cn.daltelor.BookViewModel>) object, fieldId);
            case 2 :
                return onChangeTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeExceptionView((com.cn.daltelor.binding.ExceptionViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ComicTopicVM viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeComicItems(android.databinding.ObservableArrayList<com.cn.daltelor.BookViewModel> ComicItems, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(android.databinding.ObservableField<java.lang.String> Title, int fieldId) {
        // fieldId 0 means the field's value changed. Bit 0x4 then selects only the title branches
        // of executeBindings.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExceptionView(com.cn.daltelor.binding.ExceptionViewBinding ExceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        final ComicTopicVM viewModel = this.viewModel;

        com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener loadingCallback = null;
        java.lang.String mTitleGet = null;
        android.databinding.ObservableArrayList<com.cn.daltelor.BookViewModel> comicItems = null;
        android.databinding.ObservableField<java.lang.String> mTitle = null;
        // 0x17 covers every bit that feeds a derived value. Bit 0x8 from the included binding is
        // not part of it.
        if ((dirtyFlags & 0x17L) != 0) {


            // The loading listener is read again only for the view-model or static bits (0x11),
            // not for list or title changes.
            if ((dirtyFlags & 0x11L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.loadingListener()
                        loadingCallback = viewModel.loadingListener();
                    }
            }
            // Example: a list change sets 0x2. Because 0x2 & 0x13 is nonzero, comicItemVMs is read
            // and registered again, while 0x2 & 0x11 and 0x2 & 0x15 are 0, so the listener and
            // title are left untouched.
            if ((dirtyFlags & 0x13L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.comicItemVMs
                        comicItems = viewModel.comicItemVMs;
                    }
                updateRegistration(1, comicItems);
            }
            if ((dirtyFlags & 0x15L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.mTitle
                        mTitle = viewModel.mTitle;
                    }
                // The field is registered before get() is called, so later set() calls on it reach
                // onChangeTitle.
                updateRegistration(2, mTitle);


                // A null view model or null field leaves mTitleGet null, and that null is what is
                // passed to the title below.
                if (mTitle != null) {
                    // read viewModel.mTitle.get()
                    mTitleGet = mTitle.get();
                }
            }
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // The view model is handed to the included view as its presenter only when the view
            // model changes or on full invalidation.
            this.exceptionView.setPresenter(viewModel);
            BindingAdapters.bindLoadingListener(this.recyclerView, loadingCallback);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The fixed background and text colors are applied only when the static bit is set.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.rootLayout, android.databinding.adapters.Converters.convertColorToDrawable(-1));
            this.title.setTextColor(-1);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.contentLayout, android.databinding.adapters.Converters.convertColorToDrawable(-174745));
        }
        if ((dirtyFlags & 0x13L) != 0) {

            BindingAdapters.setItems(this.recyclerView, comicItems);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // Only title, view-model or static bits reach here. For example, 0x4 & 0x15 is nonzero
            // after the title field is set.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, mTitleGet);
        }
        // The nested binding runs last, after this pass has given it its presenter.
        executeBindingsOn(exceptionView);
    }


    @NonNull
    public static ComicTopicBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
        // Rejects a root whose tag does not name the topic layout.
        if (!"layout/activity_comic_topic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicTopicBinding(component, view);
    }
}
