/*
 * Binds the novel-topic activity layout, a toolbar and a recycler list with an included exception
 * view, to a TopicViewModel. Setting the model, or a change in its observable title or items list,
 * sets bits in dirtyFlags and requests a rebind. executeBindings takes and clears those bits under
 * the lock and then updates the toolbar title, the list items, the refresh listener and the
 * exception presenter, each only when its bits are set. The bit layout is the reverse of the
 * extension binding: here the title is 0x1 and the data list is 0x2.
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
import binding.LayoutManagers;
import com.cn.zalbevik.topic.TopicViewModel;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ActivityNovelTopicBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray viewsWithIds;
    public final com.cn.daltelor.binding.ExceptionViewBinding exceptionView;
    private final android.widget.RelativeLayout rootLayout;
    private final android.widget.RelativeLayout contentLayout;
    public final com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView;
    public final android.support.v7.widget.Toolbar toolbar;
    private TopicViewModel topicModel;
    // dirty bits: 0x1 title, 0x2 data list, 0x4 model, 0x8 included exception view, 0x10 full rebind
    private long dirtyFlags = -1;

    static{
        includes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        // Index 2, the content layout, hosts the exception_view include, whose binding lands in
        // slot 4.
        includes.setIncludes(2, new java.lang.String[] {"exception_view"}, new int[] {4}, new int[] {com.cn.zenvenia.R.layout.exception_view});

        viewsWithIds = null;
    }

    public ActivityNovelTopicBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View view){
        // Four observable slots: 0 title, 1 items list, 2 model, 3 exception view, as dispatched
        // in onFieldChange.
        super(bindingComponent, view, 4);
        // Slots: 0 root, 1 toolbar, 2 content layout, 3 recycler view, 4 included binding; the
        // casts below depend on this order.
        final Object[] bindings = mapBindings(bindingComponent, view, 5, includes, viewsWithIds);
        exceptionView = (com.cn.daltelor.binding.ExceptionViewBinding) bindings[4];
        setContainedBinding(exceptionView);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];

        // Binding tags are removed from the mapped views, and the root is tagged with this binding
        // by setRootTag.
        this.rootLayout.setTag(null);
        this.contentLayout = (android.widget.RelativeLayout) bindings[2];

        this.contentLayout.setTag(null);
        this.recyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[3];

        this.recyclerView.setTag(null);
        this.toolbar = (android.support.v7.widget.Toolbar) bindings[1];

        this.toolbar.setTag(null);
        setRootTag(view);

        // Starts with a full bind so the layout manager and toolbar styling are applied once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 16 is the full-rebind bit 0x10, which every mask in executeBindings contains, so
            // each view block runs next time.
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
        // The included view's dirty bits live in its own binding and are checked here.
        if (exceptionView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @android.support.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // BR.topicModel is the id for topicModel. Other ids return false.
        if (BR.topicModel == variableId) {
            // A wrong type fails the cast; null is passed on and clears the model and its
            // listeners on the next pass.
            setTopicModel((TopicViewModel) variable);
        } else {
            variableSet = false;
            }
        return variableSet;
    }

    public void setTopicModel(@android.support.annotation.Nullable TopicViewModel TopicModel) {
        // Moves the slot-2 listener to the new model so its notifications reach
        // onChangeTopicModel.
        updateRegistration(2, TopicModel);
        this.topicModel = TopicModel;
        synchronized(this) {
            // Setting 0x4 causes a re-read of title, items and refresh listener, since the masks
            // 0x15, 0x16 and 0x14 all contain it.
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.topicModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTopicTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeTopicData((android.databinding.ObservableList<BaseViewModel>) object, fieldId);
            case 2 :
                return onChangeTopicModel((TopicViewModel) object, fieldId);
            case 3 :
                return onChangeExceptionView((com.cn.daltelor.binding.ExceptionViewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopicTitle(android.databinding.ObservableField<java.lang.String> TopicTitle, int fieldId) {
        // Only fieldId 0 marks the title dirty; any other id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopicData(android.databinding.ObservableList<BaseViewModel> TopicData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTopicModel(TopicViewModel TopicModel, int fieldId) {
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
        // Flags are copied and cleared under the lock; changes arriving during the pass set new
        // bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField<java.lang.String> topicTitle = null;
        java.lang.String topicTitleGet = null;
        ObservableList<BaseViewModel> topicDataData = null;
        TopicViewModel topicModel = this.topicModel;
        XRecyclerView.LoadingListener topicModelGetRefreshListener = null;

        if ((dirtyFlags & 0x17) != 0) {
            // Example: a title change sets 0x1, and 0x1 & 0x15 is nonzero while 0x1 & 0x16 is
            // zero, so only the title is re-read and the list is left alone.
            if ((dirtyFlags & 0x15) != 0) {
                if (topicModel != null) {
                    topicTitle = topicModel.title;
                }
                // Registering null in slot 0 when the model is null drops the listener on the
                // previous title field.
                updateRegistration(0, topicTitle);
                if (topicTitle != null) {
                    topicTitleGet = topicTitle.get();
                }
            }
            if ((dirtyFlags & 0x16) != 0) {
                if (topicModel != null) {
                    topicDataData = topicModel.items;
                }
                // Re-registers slot 1 to the current items list, or to null when there is no
                // model.
                updateRegistration(1, topicDataData);
            }
            // The listener is read only on a model change or a full rebind; when the model is null
            // it stays null and is passed on as null.
            if ((dirtyFlags & 0x14) != 0 && topicModel != null) {
                topicModelGetRefreshListener = topicModel.getRefreshListener();
            }
        }
        if ((dirtyFlags & 0x14) != 0) {
            this.exceptionView.setPresenter(topicModel);
            // Presenter and loading listener both come from the model itself, so they change only
            // with bit 0x4 or 0x10.
            BindingAdapters.bindLoadingListener(this.recyclerView, topicModelGetRefreshListener);
        }
        if ((dirtyFlags & 0x16) != 0) {
            BindingAdapters.setItems(this.recyclerView, topicDataData);
        }
        if ((dirtyFlags & 0x10) != 0) {
            // The vertical linear layout manager is set only on a full rebind, so a model swap
            // keeps the same manager.
            BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.linearVertical());
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, android.databinding.adapters.Converters.convertColorToDrawable(0xff99d36e));
            this.toolbar.setTitleTextColor(0xffffffff);
        }
        if ((dirtyFlags & 0x15) != 0) {
            // A null model or title leaves topicTitleGet null, and that null becomes the toolbar
            // title.
            this.toolbar.setTitle(topicTitleGet);
        }
        // Executes the included binding's pending work at the end of every pass.
        executeBindingsOn(exceptionView);
    }

    @NonNull
    public static ActivityNovelTopicBinding bind(@NonNull View view,
                                   @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only views tagged by this layout; any other tag, including null, raises a
        // RuntimeException.
        if (!"layout/activity_novel_topic_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNovelTopicBinding(bindingComponent, view);
    }
}
