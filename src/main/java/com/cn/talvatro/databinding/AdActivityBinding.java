/*
 * Binds an AdPresenter to an ad layout of four views: a root RelativeLayout, an image, a title and
 * a subtitle. Observable changes and setViewModel calls set bits in mDirtyFlags and request a
 * rebind. executeBindings later snapshots and clears those bits, then reapplies only the view
 * properties whose inputs changed. Three observables read from the presenter, plus the presenter
 * itself, are registered under local slots 0 to 3, so their notifications come back through
 * onFieldChange. Clicks reach the presenter only after a non-null view model has been bound.
 */
package com.cn.talvatro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.talvatro.AdPresenter;
import com.facebook.drawee.view.SimpleDraweeView;
import image2.ImageBindingAdapters;

/**
 * Bit layout of mDirtyFlags: 0x1 showImage, 0x2 imageField, 0x4 ready, 0x8 presenter, 0x10 full
 * invalidation.
 */
public class AdActivityBinding extends ViewDataBinding  {

    /**
     * Both tables go to mapBindings as null, so no included layouts and no id-only views are
     * mapped.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;
    /**
     * Listener instances are created on the first bind and then re-pointed at each new presenter
     * rather than recreated.
     */
    private OnClickListenerImpl imageClickListener;
    private OnClickListenerImpl1 titleClickListener;
    // views
    @NonNull
    public final SimpleDraweeView adImage;
    @NonNull
    private final RelativeLayout adContainer;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    // variables
    @Nullable
    private AdPresenter mViewModel;

    // bit flags marking which bindings have to be re-evaluated
    private long mDirtyFlags = 0xffffffffffffffffL;

    public AdActivityBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 4 is the number of observable slots, matching local ids 0 to 3 used by
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 4);
        // Array positions follow the layout's binding order: 0 is the root, 1 the image, 2 the
        // subtitle, 3 the title, which differs from the field order.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.adImage = (SimpleDraweeView) bindings[1];
        this.adImage.setTag(null);
        this.adContainer = (RelativeLayout) bindings[0];
        this.adContainer.setTag(null);
        this.titleText = (TextView) bindings[3];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial flags with 0x10, so the first executeBindings runs
        // every block, including the fixed text colors.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough because 0x10 is inside every mask tested in
            // executeBindings, so all bindings rerun.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Only variable id BR.viewModel belongs to this layout. Any other id returns false so callers can tell
     * it was not applied.
     */
    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable){
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((AdPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable final AdPresenter ViewModel) {
        // Slot 3 now observes the new presenter instead of any earlier one, so a replaced
        // presenter no longer marks this binding dirty.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x8 is part of the 0x18, 0x19, 0x1a and 0x1c masks, so a new presenter rebinds
            // listeners and re-reads all three observables.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, and an unknown slot reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelShowImage((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelImageUrl((ObservableField<Uri>) object, fieldId);
            case 2 :
                return onChangeViewModelShowText((ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewModel((AdPresenter) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelShowImage(ObservableBoolean ViewModelShowImage, int fieldId) {
        // Field id 0 is the whole-object change that ObservableBoolean.set sends; any other id
        // returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelImageUrl(ObservableField<Uri> ViewModelImageUrl, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelShowText(ObservableBoolean ViewModelShowText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(AdPresenter ViewModel, int fieldId) {
        // Only a whole-object change of the presenter marks it dirty; notifications for single
        // properties are ignored.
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
        synchronized(this) {
            // Snapshot and clear under the lock, so a change arriving while views update sets
            // fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean showText = false;
        android.net.Uri viewModelImageUrlGet = null;
        int viewModelShowImageVisibility = 0;
        boolean showImage = false;
        // The presenter is read once into a local, so every block below works with the same
        // instance.
        com.cn.talvatro.AdPresenter viewModel = mViewModel;
        android.databinding.ObservableField<android.net.Uri> viewModelImageUrl = null;
        int viewModelShowTextVisibility = 0;
        android.databinding.ObservableBoolean viewModelShowImage = null;
        android.databinding.ObservableBoolean viewModelShowText = null;
        OnClickListenerImpl viewModelOnAdClick = null;
        OnClickListenerImpl1 viewModelOnSkipClick = null;

        // Every mask below is a subset of 0x1f, so when no input bit is set nothing in this method
        // touches the views.
        if ((dirtyFlags & 0x1fL) != 0) {


            // With a null presenter both listener locals stay null, so the 0x18 block below
            // removes click handling from the image and the title.
            if ((dirtyFlags & 0x18L) != 0 && viewModel != null) {
                // listeners are created once and then rebound to the current view model
                if (titleClickListener == null) {
                    titleClickListener = new OnClickListenerImpl1();
                }
                viewModelOnSkipClick = titleClickListener.setViewModel(viewModel);
                if (imageClickListener == null) {
                    imageClickListener = new OnClickListenerImpl();
                }
                viewModelOnAdClick = imageClickListener.setViewModel(viewModel);
            }
            // 0x19 means a showImage change, a new presenter or a full invalidation.
            if ((dirtyFlags & 0x19L) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.showImage
                        viewModelShowImage = viewModel.showImage;
                    }
                    // The current presenter's field goes into slot 0 even when it is null, so the
                    // subscription always tracks the presenter now bound.
                    updateRegistration(0, viewModelShowImage);


                    if (viewModelShowImage != null) {
                        // read ViewModel.showImage.get()
                        showImage = viewModelShowImage.get();
                    }
                if((dirtyFlags & 0x19L) != 0) {
                    if(showImage) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                    // A missing presenter or field leaves showImage false, which hides the image
                    // and the subtitle with GONE, so they take no layout space.
                    if (showImage) {
                        viewModelShowImageVisibility = View.VISIBLE;
                    } else {
                        viewModelShowImageVisibility = View.GONE;
                    }
            }
            // 0x1a means an imageField change, a new presenter or a full invalidation; a missing
            // field leads to a null Uri being passed to setGifImage.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.imageUrl
                        viewModelImageUrl = viewModel.imageField;
                    }
                    updateRegistration(1, viewModelImageUrl);


                    if (viewModelImageUrl != null) {
                        // read ViewModel.imageUrl.get()
                        viewModelImageUrlGet = viewModelImageUrl.get();
                    }
            }
            // The title's visibility follows the presenter's ready field, which is observed under
            // slot 2.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (viewModel != null) {
                        // read ViewModel.showText
                        viewModelShowText = viewModel.ready;
                    }
                    updateRegistration(2, viewModelShowText);


                    if (viewModelShowText != null) {
                        // read ViewModel.showText.get()
                        showText = viewModelShowText.get();
                    }
                if((dirtyFlags & 0x1cL) != 0) {
                    if(showText) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    if (showText) {
                        viewModelShowTextVisibility = View.VISIBLE;
                    } else {
                        viewModelShowTextVisibility = View.GONE;
                    }
            }
        }
        // Example: after only showImage.set(true) the flags are 0x1, so this block (0x18) is
        // skipped and only the 0x19 block below applies.
        if ((dirtyFlags & 0x18L) != 0) {

            this.adImage.setOnClickListener(viewModelOnAdClick);
            this.titleText.setOnClickListener(viewModelOnSkipClick);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            this.adImage.setVisibility(viewModelShowImageVisibility);
            // The subtitle shares the image's visibility, not the title's.
            this.subtitleText.setVisibility(viewModelShowImageVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            ImageBindingAdapters.setGifImage(this.adImage, viewModelImageUrlGet);
        }
        // The fixed colors are reapplied only on a full invalidation; 0xFF999999 is an ARGB value
        // with full alpha.
        if ((dirtyFlags & 0x10L) != 0) {

            this.titleText.setTextColor(android.graphics.Color.WHITE);
            this.subtitleText.setTextColor(0xFF999999);
        }
        if ((dirtyFlags & 0x1cL) != 0) {

            this.titleText.setVisibility(viewModelShowTextVisibility);
        }
    }

    @NonNull
    public static AdActivityBinding bind(@NonNull View view,   @Nullable final DataBindingComponent bindingComponent) {
        // The root must carry the ad_activity layout tag, and any other view fails at once with
        // its actual tag in the message.
        if (!"layout/ad_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AdActivityBinding(bindingComponent, view);
    }
    /**
     * Forwards image clicks to the presenter's onAdClick.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private AdPresenter viewModel;
        public OnClickListenerImpl setViewModel(AdPresenter viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null presenter lets the caller set a null listener instead of
            // one that would dereference null on click.
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onAdClick(arg0);
        }
    }
    /**
     * Forwards title clicks to the presenter's onSkipClick, in the same way as the image listener.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private AdPresenter viewModel;
        public OnClickListenerImpl1 setViewModel(AdPresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            viewModel.onSkipClick(arg0);
        }
    }
}
