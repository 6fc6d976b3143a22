/*
 * Binds the novel-extension activity layout, a toolbar and a recycler list with an included
 * exception view, to a NovelReadViewModel. Setting the model, or a change reported by the model's
 * observable items list or title, sets bits in dirtyFlags and asks for a rebind. executeBindings
 * later takes and clears those bits under the lock and pushes only the affected values into the
 * views. The included exception binding is invalidated, checked for pending work and executed
 * along with this one, and it gets the same model as its presenter.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import base.BaseViewModel;
import binding.BindingAdapters;
import com.cn.zalbevik.read.NovelReadViewModel;

public class ActivityNovelExtensionBinding extends android.databinding.ViewDataBinding {
    /**
     * Index 2, the content layout, hosts one include, exception_view, whose binding fills slot 4
     * of the five-slot array.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    public final com.cn.daltelor.binding.ExceptionViewBinding exceptionView;
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.RelativeLayout contentLayout;
    public final com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView;
    public final android.support.v7.widget.Toolbar toolbar;
    private NovelReadViewModel readModel;
    // dirty bits: 0x1 data list, 0x2 title, 0x4 model, 0x8 included exception view, 0x10 full rebind
    private long dirtyFlags = -1;

    static{
        includes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        includes.setIncludes(2, new java.lang.String[] {"exception_view"}, new int[] {4}, new int[] {com.cn.zenvenia.R.layout.exception_view});

        viewsWithIds = null;
    }

    public ActivityNovelExtensionBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View view){
        // The 4 is the number of observable slots: 0 items list, 1 title, 2 model, 3 exception
        // view, matching the cases in onFieldChange.
        super(bindingComponent, view, 4);
        // Five slots: 0 root, 1 toolbar, 2 content layout, 3 recycler view, 4 included binding;
        // the casts below depend on this order.
        final Object[] bindings = mapBindings(bindingComponent, view, 5, includes, viewsWithIds);
        exceptionView = (com.cn.daltelor.binding.ExceptionViewBinding) bindings[4];
        setContainedBinding(exceptionView);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];

        // Binding tags are cleared from the mapped views, and the root gets this binding through
        // setRootTag instead.
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.RelativeLayout) bindings[2];

        this.contentLayout.setTag(null);
        this.recyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[3];

        this.recyclerView.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];

        this.toolbar.setTag(null);
        setRootTag(view);

        // Schedules the first full bind, so the fixed toolbar styling and the current model
        // values, null at first, reach the views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: 16 is the 0x10 full-rebind bit, and every mask in
            // executeBindings contains it, so each view block runs on the next pass.
            dirtyFlags = 16;
        }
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
        // The included view keeps its dirty bits in its own binding, so it has to be checked
        // separately.
        if (exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // BR.readModel is the id for the readModel variable. Any other id returns false, which tells the
        // caller it was not taken.
        if (BR.readModel == variableId) {
            // An object of another type fails the cast with ClassCastException; null is passed on
            // and clears the model.
            setReadModel((NovelReadViewModel) variable);
        } else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setReadModel(@android.support.annotation.Nullable NovelReadViewModel ReadModel) {
        // Moves the slot-2 listener from the old model to the new one, so later model
        // notifications reach onChangeReadModel.
        updateRegistration(2, ReadModel);
        this.readModel = ReadModel;
        synchronized(this) {
            // Bit 0x4 on its own makes executeBindings re-read both items and title, because the
            // masks 0x15 and 0x16 both contain it.
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.readModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeReadData((android.databinding.ObservableList<BaseViewModel>) object, fieldId);
            case 1 :
                return onChangeReadTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeReadModel((NovelReadViewModel) object, fieldId);
            case 3 :
                return onChangeExceptionView((com.cn.daltelor.binding.ExceptionViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeReadData(android.databinding.ObservableList<BaseViewModel> ReadData, int fieldId) {
        // Only fieldId 0 marks the list dirty; any other id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReadTitle(android.databinding.ObservableField<java.lang.String> ReadTitle, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeReadModel(NovelReadViewModel ReadModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExceptionView(com.cn.daltelor.binding.ExceptionViewBinding ExceptionView, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableList<BaseViewModel> readDataData = null;
        java.lang.String readTitleGet = null;
        NovelReadViewModel readModel = this.readModel;

        if ((dirtyFlags & 0x17) != 0) {
            // Example: a list change sets 0x1, and 0x1 & 0x15 is nonzero, so the list is re-read
            // and re-set while the title block (0x16) is skipped.
            if ((dirtyFlags & 0x15) != 0) {
                if (readModel != null) {
                    readDataData = readModel.items;
                }
                // When the model is null this registers null in slot 0, which drops the listener
                // on the previous list.
                updateRegistration(0, readDataData);
            }
            if ((dirtyFlags & 0x16) != 0) {
                ObservableField<java.lang.String> readTitle = null;
                if (readModel != null) {
                    readTitle = readModel.title;
                }
                updateRegistration(1, readTitle);
                // A null model or title leaves readTitleGet null, so the toolbar title is set to
                // null.
                if (readTitle != null) {
                    readTitleGet = readTitle.get();
                }
            }
        }
        if ((dirtyFlags & 0x14) != 0) {
            // Runs only on a model change or a full rebind, because the presenter is the model
            // itself.
            this.exceptionView.setPresenter(readModel);
        }
        if ((dirtyFlags & 0x15) != 0) {
            BindingAdapters.setItems(this.recyclerView, readDataData);
        }
        if ((dirtyFlags & 0x10) != 0) {
            // The fixed toolbar background and title color are applied only on a full rebind
            // (0x10).
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, android.databinding.adapters.Converters.convertColorToDrawable(0xff99d36e));
            this.toolbar.setTitleTextColor(0xffffffff);
        }
        if ((dirtyFlags & 0x16) != 0) {
            this.toolbar.setTitle(readTitleGet);
        }
        // Runs the included binding's pending work at the end of every pass, whatever the state of
        // bit 0x8.
        executeBindingsOn(exceptionView);
    }

    @NonNull
    public static ActivityNovelExtensionBinding bind(@NonNull View view,
                                   @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects views that were not inflated from this layout; the message shows the actual tag,
        // which may be null.
        if (!"layout/activity_novel_extension_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNovelExtensionBinding(bindingComponent, view);
    }
}
