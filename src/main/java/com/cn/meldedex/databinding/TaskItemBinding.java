/*
 * Keeps one task row (icon, title, intro and a tappable status) in step with a TaskItemVM. Each
 * observed source has its own slot and dirty bit: the view model, its intro and title
 * ObservableFields, and its taskModelItem. The change callbacks only set bits. executeBindings
 * then re-reads and repaints only the views whose bits fired, and re-registers each source so a
 * swapped field is followed. A ClickHandler, created once, forwards taps on tvStatus to the view
 * model's onStatusClick.
 */
package com.cn.meldedex.databinding;

import com.cn.meldedex.BR;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.meldedex.TaskItemVM;
import com.facebook.drawee.view.SimpleDraweeView;

public class TaskItemBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Bits: 0x1 view model, 0x2 intro field, 0x4 title field, 0x8 model item, 0x10 its icon
     * property, 0x20 full pass set by invalidateAll.
     */
    private long mDirtyFlags = -1L;

    private ClickHandler clickHandler;

    @android.support.annotation.NonNull
    public final SimpleDraweeView ivIcon;

    @android.support.annotation.NonNull
    private final RelativeLayout root;
    
    
    @android.support.annotation.NonNull
    private final TextView tvTitle;
    
    @android.support.annotation.NonNull
    private final TextView tvIntro;

    
    @android.support.annotation.NonNull
    public final TextView tvStatus;

    @android.support.annotation.Nullable
    private TaskItemVM viewModel;

    
    public TaskItemBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Four observable slots (0 to 3, one per watched source) and five mapped views, indexed 0
        // to 4 in the order they are assigned below.
        super(bindingComponent, root, 4);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.ivIcon = (com.facebook.drawee.view.SimpleDraweeView) bindings[1];
        this.ivIcon.setTag(null);

        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.tvTitle = (android.widget.TextView) bindings[2];
        this.tvTitle.setTag(null);

        this.tvIntro = (android.widget.TextView) bindings[3];
        this.tvIntro.setTag(null);
        this.tvStatus = (android.widget.TextView) bindings[4];
        this.tvStatus.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x20l;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (variableId == BR.viewModel) {
            setViewModel((TaskItemVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@android.support.annotation.Nullable TaskItemVM ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1l;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the updateRegistration calls in executeBindings; a true result reports
        // that the change touches this binding.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((TaskItemVM) object, fieldId);
            case 1 :
                return onChangeIntro((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModelItem((model.TaskModelItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(TaskItemVM ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1l;
            }
            return true;
        }
        return false;
    }
    /**
     * Field id 0 is the value change an ObservableField reports when set is called, so any new
     * intro text sets 0x2.
     */
    private boolean onChangeIntro(android.databinding.ObservableField<java.lang.String> Intro, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(android.databinding.ObservableField<java.lang.String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4l;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelItem(model.TaskModelItem ModelItem, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8l;
            }
            return true;
        }
        else if (fieldId == BR.icon) {
            synchronized(this) {
                    mDirtyFlags |= 0x10l;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so changes that arrive while binding wait
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String introGet = null;
        android.databinding.ObservableField<java.lang.String> Intro = null;
        java.lang.String iconModelItem = null;
        android.view.View.OnClickListener viewModelOnStatusClickAndroidViewViewOnClickListener = null;
        com.cn.meldedex.TaskItemVM viewModel = this.viewModel;
        java.lang.String titleGet = null;
        android.databinding.ObservableField<java.lang.String> title = null;
        model.TaskModelItem ModelItem = null;

        if ((dirtyFlags & 0x3fl) != 0) {



                // 0x21 is the view-model and full-pass bits; field changes such as a new title
                // never touch the status listener.
                if ((dirtyFlags & 0x21l) != 0) {
                    if (viewModel != null) {
                        // the click handler is created once and reused
                        if (clickHandler == null) {
                            clickHandler = new ClickHandler();
                        }
                        viewModelOnStatusClickAndroidViewViewOnClickListener = clickHandler.setViewModel(viewModel);
                    } else {
                        // A null view model yields a null listener, which removes the status click
                        // handler below.
                        viewModelOnStatusClickAndroidViewViewOnClickListener = null;
                    }
                }
                if ((dirtyFlags & 0x23l) != 0) {

                    if (viewModel != null) {
                        Intro = viewModel.intro;
                    }
                    // Re-registering slot 1 on each intro pass means that if the view model's
                    // intro field object changes, the new one is observed.
                    updateRegistration(1, Intro);

                    if (Intro != null) {
                        introGet = Intro.get();
                    }
                }
                if ((dirtyFlags & 0x25l) != 0) {

                        if (viewModel != null) {
                            title = viewModel.title;
                        }
                        updateRegistration(2, title);

                        if (title != null) {
                            titleGet = title.get();
                        }
                }
                // 0x39 covers the view-model, model-item, icon and full-pass bits. For example, an
                // icon change alone gives 0x10, which passes here, while 0x23 and 0x25 do not
                // match, so only the image is refreshed.
                if ((dirtyFlags & 0x39l) != 0) {

                        if (viewModel != null) {
                            ModelItem = viewModel.taskModelItem;
                        }
                        updateRegistration(3, ModelItem);

                        // A missing model item leaves iconModelItem null, and that null goes to
                        // setFitImage.
                        if (ModelItem != null) {
                            iconModelItem = ModelItem.getIcon();
                        }
                }
        }
        if ((dirtyFlags & 0x39l) != 0) {

            image2.ImageBindingAdapters.setFitImage(this.ivIcon, iconModelItem);
        }
        // Flags 0x4 from a title set call match 0x25, so tvTitle gets the value read by title.get
        // above; a null field gives null text.
        if ((dirtyFlags & 0x25l) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, titleGet);
        }
        if ((dirtyFlags & 0x23l) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvIntro, introGet);
        }
        if ((dirtyFlags & 0x21l) != 0) {

            // Runs on view-model changes and full passes only, and installs the shared
            // ClickHandler or null.
            this.tvStatus.setOnClickListener(viewModelOnStatusClickAndroidViewViewOnClickListener);
        }
    }
    @android.support.annotation.NonNull
    public static TaskItemBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root tag must match this layout's name, or the view belongs to another layout and a
        // RuntimeException is thrown.
        if("layout/task_item_0".equals(view.getTag())) {
            return new TaskItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    public static class ClickHandler implements android.view.View.OnClickListener{
        private com.cn.meldedex.TaskItemVM viewModel;
        public ClickHandler setViewModel(com.cn.meldedex.TaskItemVM viewModel) {
            this.viewModel = viewModel;
            // A null model gives back null so the status view ends up with no listener; otherwise
            // the same handler is returned and reused.
            return (viewModel == null) ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onStatusClick(arg0);
        }
    }
}
