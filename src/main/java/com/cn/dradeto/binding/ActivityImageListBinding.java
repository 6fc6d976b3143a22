/*
 * Connects the image list screen to an ImageListViewModel: the model's image list feeds the
 * recycler view, its tag field sets the toolbar title, its load listener is attached to the list,
 * and three toolbar buttons call back into the model. Model, list, title and included
 * exception-view changes each set their own bit in mDirtyFlags and request a rebind.
 * executeBindings then rereads only what those bits need, using combined masks. Fixed colours,
 * click listeners and the layout manager are applied only on a full refresh, which the constructor
 * requests. The included exception view is invalidated, checked and executed with this binding and
 * receives the model as its presenter.
 */
package com.cn.dradeto.binding;

import com.cn.dradeto.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import binding.LayoutManagers;

import com.cn.daltelor.ImageDetailPresenter;
import com.cn.daltelor.binding.ExceptionViewBinding;
import com.cn.zenvenia.R;
import com.cn.dradeto.ImageListViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Clicks are routed through the Listener interface: each button's listener carries a source id
 * that _internalCallbackOnClick switches on.
 */
public class ActivityImageListBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    public final ExceptionViewBinding exceptionView;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    private final CoordinatorLayout coordinatorLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final View statusBarView;
    @NonNull
    private final ImageView backButton;
    @NonNull
    private final View dividerView;
    @NonNull
    private final ImageView moreButton;
    @NonNull
    private final ImageView refreshButton;
    @NonNull
    public final XRecyclerView recyclerView;
    @NonNull
    public final Toolbar toolbar;
    @Nullable
    private ImageListViewModel detail;
    @Nullable
    private final View.OnClickListener refreshClickListener;
    @Nullable
    private final View.OnClickListener backClickListener;
    @Nullable
    private final View.OnClickListener moreClickListener;
    /**
     * All bits set until the constructor's invalidateAll overwrites them with 0x10.
     */
    private long mDirtyFlags = -1L;

    
    static {
        sIncludes = new IncludedLayouts(11);
        // The exception_view layout included inside the view at index 2 (rootLayout) is placed at
        // index 10 of the bindings array.
        sIncludes.setIncludes(2, new String[]{"exception_view"},
            new int[]{10},
            new int[]{R.layout.exception_view});
        // No id-only views: every other bound view is found through its binding tag.
        sViewsWithIds = null;
    }

    public ActivityImageListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Four observable slots, matching cases 0 to 3 of onFieldChange.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.exceptionView = (ExceptionViewBinding) bindings[10];
        // Ties the included binding to this one so it is rebound within this binding's passes.
        setContainedBinding(this.exceptionView);
        
        this.bottomLayout = (LinearLayout) bindings[4];
        // Each setTag(null) removes the marker mapBindings used to find that view.
        this.bottomLayout.setTag(null);
        this.coordinatorLayout = (CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[2];
        this.rootLayout.setTag(null);
        this.statusBarView = (View) bindings[5];
        this.statusBarView.setTag(null);
        this.backButton = (ImageView) bindings[6];
        this.backButton.setTag(null);
        this.dividerView = (View) bindings[7];
        this.dividerView.setTag(null);
        this.moreButton = (ImageView) bindings[8];
        this.moreButton.setTag(null);
        this.refreshButton = (ImageView) bindings[9];
        this.refreshButton.setTag(null);
        this.recyclerView = (XRecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        
        
        setRootTag(root);
        // listeners
        refreshClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        // The ids given to these listeners pick the case run in _internalCallbackOnClick: back is
        // 1, refresh is 2 and more is 3, so they must stay in step with that switch.
        backClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        moreClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Queues a full refresh so the first pass attaches these listeners and the fixed styling.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment drops any partial bits, since 0x10 alone already reaches every block
                // in executeBindings.
                mDirtyFlags = 0x10L;
        }
        // The included layout keeps its own flags, so it has to be invalidated separately.
        exceptionView.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reports pending work in the included layout even when this binding's own flags are
        // clear.
        if (this.exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.detail must stay equal to the id passed to notifyPropertyChanged in setDetail.
        if (BR.detail == variableId) {
            setDetail((ImageListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDetail(@Nullable ImageListViewModel detail) {
        // Moves slot 3's listener to the new model, or drops it for null, so an old model's change
        // events stop marking this binding dirty.
        updateRegistration(3, detail);
        this.detail = detail;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.detail);
        super.requestRebind();
    }

    /**
     * Maps each slot's change callback to its own dirty bit; a slot id without a case returns
     * false and causes no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItems((android.databinding.ObservableList<ImageDetailPresenter>) object, fieldId);
            case 1 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeExceptionView((ExceptionViewBinding) object, fieldId);
            case 3 :
                return onChangeDetail((ImageListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItems(android.databinding.ObservableList<ImageDetailPresenter> Items, int fieldId) {
        // Only field id 0 sets the bit; any other id returns false without a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExceptionView(ExceptionViewBinding ExceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDetail(ImageListViewModel Detail, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        android.databinding.ObservableList<com.cn.daltelor.ImageDetailPresenter> items = null;
        java.lang.String titleGet = null;
        android.databinding.ObservableField<java.lang.String> title = null;
        com.jcodecraeer.xrecyclerview.XRecyclerView.LoadingListener createLoadListener = null;

        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving mid-pass sets a fresh bit
            // and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.cn.dradeto.ImageListViewModel detail = this.detail;
        // 0x1b covers list, title, model and full refresh; a change only in the exception view
        // (0x4) skips every read here.
        if ((dirtyFlags & 0x1bL) != 0) {


            // 0x19: the list is reread when it changes, when the model is replaced or on a full
            // refresh, and slot 0 is re-pointed at the current list, or cleared when there is no
            // model.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (detail != null) {
                        // read detail.items
                        items = detail.images;
                    }
                    updateRegistration(0, items);
            }
            // 0x18 leaves out the list and title bits, so createLoadListener is called again only
            // when the model is replaced or on a full refresh; a title change alone (0x2) keeps
            // the listener already attached.
            if ((dirtyFlags & 0x18L) != 0) {

                    if (detail != null) {
                        // read detail.createLoadListener()
                        createLoadListener = detail.createLoadListener();
                    }
            }
            // A title-only change gives dirtyFlags 0x2, and 0x2 & 0x1a is 0x2, so only the title
            // is reread here and only setTitle runs below.
            if ((dirtyFlags & 0x1aL) != 0) {



                    if (detail != null) {
                        // read detail.tag
                        title = detail != null ? detail.tag : null;
                    }
                    // Slot 1 follows the current model's tag field; with no model it is cleared
                    // and the toolbar gets a null title.
                    updateRegistration(1, title);


                    if (title != null) {
                        // read detail.tag.get()
                        titleGet = title.get();
                    }
            }
        }
        // The presenter and load listener change together only when the model is replaced or on a
        // full refresh; with no model both receive null.
        if ((dirtyFlags & 0x18L) != 0) {

            this.exceptionView.setPresenter(detail);
            binding.BindingAdapters.bindLoadingListener(this.recyclerView, createLoadListener);
        }
        // Full-refresh setup: ARGB background colours, the three click listeners and the
        // recycler's layout manager, applied once rather than on each data change.
        if ((dirtyFlags & 0x10L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.bottomLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xffffffff));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.statusBarView, android.databinding.adapters.Converters.convertColorToDrawable(0xffe6e6e6));
            this.backButton.setOnClickListener(this.backClickListener);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.dividerView, android.databinding.adapters.Converters.convertColorToDrawable(0xffe6e6e6));
            this.moreButton.setOnClickListener(this.moreClickListener);
            this.refreshButton.setOnClickListener(this.refreshClickListener);
            binding.BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.staggeredGrid(2, 1));
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, android.databinding.adapters.Converters.convertColorToDrawable(0xfffd5567));
            this.toolbar.setTitleTextColor(android.graphics.Color.WHITE);
        }
        // The list reference is passed again even when only its contents changed (bit 0x1).
        if ((dirtyFlags & 0x19L) != 0) {

            binding.BindingAdapters.setItems(this.recyclerView, items);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.toolbar.setTitle(titleGet);
        }
        // Runs the included binding after its presenter was set above, in the same pass.
        executeBindingsOn(this.exceptionView);
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Each case copies the field to a local so a concurrent setDetail cannot null it between
        // the check and the call; with no model a tap does nothing, and an unknown id falls
        // through to default.
        switch (sourceId) {
            case 1: {
                // localize variables for thread safety
                com.cn.dradeto.ImageListViewModel detail = this.detail;
                // detail != null
                boolean detailJavaLangObjectNull = false;

                detailJavaLangObjectNull = (detail) != (null);
                if (detailJavaLangObjectNull) {

                    detail.scrollToTop();
                }
                break;
            }
            case 2: {
                // localize variables for thread safety
                com.cn.dradeto.ImageListViewModel detail = this.detail;
                // detail != null
                boolean detailJavaLangObjectNull = false;

                detailJavaLangObjectNull = (detail) != (null);
                if (detailJavaLangObjectNull) {

                    detail.refresh();
                }
                break;
            }
            case 3: {
                // localize variables for thread safety
                com.cn.dradeto.ImageListViewModel detail = this.detail;
                // detail != null
                boolean detailJavaLangObjectNull = false;

                detailJavaLangObjectNull = (detail) != (null);
                if (detailJavaLangObjectNull) {

                    detail.openUpload();
                }
                break;
            }
            default:
                break;
        }
    }

    @NonNull
    public static ActivityImageListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects a root not tagged for this layout before the constructor casts the mapped views.
        if (!"layout/activity_image_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImageListBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): detail.items
        flag 1 (0x2L): detail.tag
        flag 2 (0x4L): exceptionView
        flag 3 (0x8L): detail
        flag 4 (0x10L): all
    flag mapping end*/
}
