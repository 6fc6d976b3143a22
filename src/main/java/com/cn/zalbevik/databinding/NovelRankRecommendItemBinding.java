/*
 * Binds one recommend list row to a RecommendItemViewModel and the model.Recommend item it holds.
 * The row shows the item's title and introduction as text and hides the cover image when the
 * item's click URL is empty. Slot 0 watches the view model and slot 1 watches the item, whose
 * property changes each set their own bit, so executeBindings refreshes only the affected view. A
 * click on the row goes through a callback listener to the view model's openModule.
 */
package com.cn.zalbevik.databinding;

import com.cn.zalbevik.BR;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds one recommend list item. The bits are: 0x1 view model, 0x2 whole item, 0x4, 0x8 and 0x10
 * for item field ids BR.title, 174 and BR.clickUrl, and 0x20 full invalidation.
 */
public class NovelRankRecommendItemBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    public final android.widget.LinearLayout container;
    @NonNull
    private final android.widget.RelativeLayout itemLayout;
    @NonNull
    private final android.widget.TextView introText;
    @NonNull
    public final android.widget.ImageView cover;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    private com.cn.zalbevik.recommend.RecommendItemViewModel viewModel;
    /**
     * Everything is marked pending until the constructor's invalidateAll sets the flags to 0x20.
     */
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener;

    public NovelRankRecommendItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 2);
        // sViewsWithIds is null, so all five views are found through their tags, and each tag is
        // cleared after mapping.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.container = (android.widget.LinearLayout) bindings[4];
        this.container.setTag(null);
        this.itemLayout = (android.widget.RelativeLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.introText = (android.widget.TextView) bindings[2];
        this.introText.setTag(null);
        this.cover = (android.widget.ImageView) bindings[3];
        this.cover.setTag(null);
        this.title = (android.widget.TextView) bindings[1];
        this.title.setTag(null);
        setRootTag(root);
        // listeners
        this.clickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x20 is in every mask, so a full pass re-reads the item and also applies the static
            // colors and the click listener.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.cn.zalbevik.recommend.RecommendItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.cn.zalbevik.recommend.RecommendItemViewModel viewModel) {
        // Slot 0 now watches the new view model; a null argument only unregisters the old one.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.cn.zalbevik.recommend.RecommendItemViewModel) object, fieldId);
            case 1 :
                return onChangeItem((model.Recommend) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.cn.zalbevik.recommend.RecommendItemViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem(model.Recommend Item, int fieldId) {
        // Field id 0 means the whole item changed and sets 0x2, which is in all three field masks,
        // so the title, introduction and cover are all refreshed; a single property change sets
        // only its own bit.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.introduction) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.clickUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemIntroduction = null;
        com.cn.zalbevik.recommend.RecommendItemViewModel viewModel_ = viewModel;
        int itemClickUrlEmptyVisibility = 0;
        java.lang.String itemTitle = null;
        java.lang.String itemClickUrl = null;
        model.Recommend item = null;
        boolean itemClickUrlEmpty = false;

        // The item is read and registered in slot 1 on every pass with a dirty bit, so slot 1
        // follows the view model's current item.
        if ((dirtyFlags & 0x3fL) != 0) {


                if (viewModel_ != null) {
                    // read viewModel.item
                    item = viewModel_.recommend;
                }
                updateRegistration(1, item);


            // 0x27 is view model, whole item, title and full invalidation. For example, a BR.title
            // change sets 0x4: 0x4 & 0x27 is nonzero, while 0x4 & 0x2b and 0x4 & 0x33 are zero, so
            // only the title text is reset.
            if ((dirtyFlags & 0x27L) != 0) {

                    if (item != null) {
                        // read viewModel.item.title
                        itemTitle = item.getTitle();
                    }
            }
            if ((dirtyFlags & 0x2bL) != 0) {

                    if (item != null) {
                        // read viewModel.item.introduction
                        itemIntroduction = item.getIntroduction();
                    }
            }
            if ((dirtyFlags & 0x33L) != 0) {

                    if (item != null) {
                        // read viewModel.item.clickUrl
                        itemClickUrl = item.getClickUrl();
                    }
                    // read android.text.TextUtils.isEmpty(viewModel.item.clickUrl)
                    itemClickUrlEmpty = android.text.TextUtils.isEmpty(itemClickUrl);
                if((dirtyFlags & 0x33L) != 0) {
                    if(itemClickUrlEmpty) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read android.text.TextUtils.isEmpty(viewModel.item.clickUrl) ? View.GONE : View.VISIBLE
                    itemClickUrlEmptyVisibility = ((itemClickUrlEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20L) != 0) {

            // These settings depend on no variable and run only on full invalidation: a fixed
            // background, fixed text colors and the row's click listener.
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.itemLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xffffffff));
            this.itemLayout.setOnClickListener(clickListener);
            this.introText.setTextColor(0xff333333);
            this.title.setTextColor(0xff333333);
        }
        if ((dirtyFlags & 0x2bL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.introText, itemIntroduction);
        }
        if ((dirtyFlags & 0x33L) != 0) {

            // The cover is shown only when the click URL is non-empty.
            this.cover.setVisibility(itemClickUrlEmptyVisibility);
        }
        if ((dirtyFlags & 0x27L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.title, itemTitle);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int callbackId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // viewModel
        com.cn.zalbevik.recommend.RecommendItemViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;



        // this.viewModel is read once into a local, so the object that passed the null check is
        // the one called; with no view model the click does nothing.
        viewModelJavaLangObjectNull = (viewModel != null);
        if (viewModelJavaLangObjectNull) {




            viewModel.openModule();
        }
    }
    @NonNull
    public static NovelRankRecommendItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's tag is rejected with a RuntimeException.
        if (!"layout/novel_rank_recommend_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NovelRankRecommendItemBinding(bindingComponent, view);
    }
}
