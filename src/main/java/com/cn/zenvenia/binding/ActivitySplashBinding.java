/*
 * Binds a splash screen layout of eight views to a SplashAdViewModel: the constructor maps the
 * views and invalidateAll schedules a first full pass. Observable changes arrive through
 * onFieldChange, which sets one bit in mDirtyFlags per source (1 visibility, 2 view model, 4 video
 * flag, 8 banner uri, 16 image uri, 32 full refresh). executeBindings later takes and clears those
 * bits under the object lock and rereads only the affected view-model values. It then re-registers
 * their observers and pushes visibility, click listeners and image URIs to the views. The two
 * nested listener classes forward clicks to whichever view model they currently hold.
 */
package com.cn.zenvenia.binding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.SplashAdViewModel;
import com.facebook.drawee.view.SimpleDraweeView;
import com.valtatia.swosdk.AdVideoView;

import databinding.ViewBindings;
import image.ImageBindingAdapter;

public class ActivitySplashBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final AdVideoView adVideoView;
    public final SimpleDraweeView imageFull;
    public final SimpleDraweeView imageBanner;
    public final TextView skipText;
    public final TextView timeText;
    private SplashAdViewModel viewModel;
    /**
     * Created lazily in executeBindings and then reused, being re-pointed at each new view model
     * instead of replaced.
     */
    private AdClickListener mAdClickListener;
    private SkipClickListener mSkipClickListener;
    /**
     * Bit set of pending work, guarded by synchronized(this); it starts at -1 so every bit is set
     * until the constructor's invalidateAll replaces it with 32.
     */
    private long mDirtyFlags = -1L;
    private final RelativeLayout rootLayout;
    private final RelativeLayout layoutLeft;
    private final RelativeLayout layoutRight;

    public ActivitySplashBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable slots, matching localFieldId 0 to 4 in onFieldChange.
        super(bindingComponent, root, 5);
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.adVideoView = (AdVideoView) bindings[2];
        this.adVideoView.setTag((Object) null);
        this.imageFull = (SimpleDraweeView) bindings[4];
        this.imageFull.setTag((Object) null);
        this.imageBanner = (SimpleDraweeView) bindings[5];
        this.imageBanner.setTag((Object) null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object) null);
        this.layoutLeft = (RelativeLayout) bindings[1];
        this.layoutLeft.setTag((Object) null);
        this.layoutRight = (RelativeLayout) bindings[3];
        this.layoutRight.setTag((Object) null);
        this.skipText = (TextView) bindings[7];
        this.skipText.setTag((Object) null);
        this.timeText = (TextView) bindings[6];
        this.timeText.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 32 is part of every mask in executeBindings, so it
            // alone forces every branch, including the fixed styling block that runs only for 32.
            this.mDirtyFlags = 32L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Returns false for any id other than the view model, telling the caller the variable is not
     * part of this layout.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {

            case BR.viewModel:
                this.setViewModel((SplashAdViewModel) variable);
                break;
            default:
                variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(SplashAdViewModel viewModel) {
        // Slot 1 watches the view model object itself; a property change with id 0 on it later
        // arrives at onChangeViewModel and sets bit 2 again.
        this.updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 2 is in every mask except the full-refresh-only one, so a new view model rereads
            // all fields and rebuilds listeners but does not reapply the fixed sizes and colours.
            this.mDirtyFlags |= 2L;
        }

        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot number given to updateRegistration; an unknown slot returns false,
     * meaning no rebind is requested.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {

            case 0:
                return this.onChangeViewModelIsVisible((ObservableBoolean) object, fieldId);
            case 1:
                return this.onChangeViewModel((SplashAdViewModel) object, fieldId);
            case 2:
                return this.onChangeViewModelIsAdVisible((ObservableBoolean) object, fieldId);
            case 3:
                return this.onChangeViewModelBannerImage((ObservableField<Uri>) object, fieldId);
            case 4:
                return this.onChangeViewModelImage((ObservableField<Uri>) object, fieldId);
        }
        return false;
    }

    /**
     * Each onChange handler reacts only to property id 0, marks its own dirty bit and returns
     * true; any other id leaves the flags untouched and returns false.
     */
    private boolean onChangeViewModelIsVisible(ObservableBoolean observableBoolean, int fieldId) {
        switch (fieldId) {

            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 1L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModel(SplashAdViewModel splashAdViewModel, int fieldId) {
        switch (fieldId) {

            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelIsAdVisible(ObservableBoolean observableBoolean, int fieldId) {
        switch (fieldId) {

            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 4L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelBannerImage(ObservableField<Uri> observableField, int fieldId) {
        switch (fieldId) {

            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 8L;
                }
                return true;
            }
        }
        return false;
    }

    private boolean onChangeViewModelImage(ObservableField<Uri> observableField, int fieldId) {
        switch (fieldId) {

            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 16L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshotting and zeroing the shared flags under the lock means a change that lands
            // while views are being updated sets fresh bits and triggers another pass instead of
            // being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        SplashAdViewModel viewModel = this.viewModel;
        int viewModelIsVisibleViewVISIBLEViewGONE = 0;
        SkipClickListener viewModelOnSkipClickAndroidViewViewOnClickListener = null;
        int viewModelIsVideoViewGONEViewVISIBLE1 = 0;
        ObservableBoolean viewModelIsVideo = null;
        int viewModelIsVideoViewGONEViewVISIBLE2 = 0;
        Uri viewModelBannerImageGet = null;
        Uri viewModelImageGet = null;
        AdClickListener viewModelOnAdClickAndroidViewViewOnClickListener = null;
        ObservableField<Uri> viewModelBannerImage = null;
        ObservableField<Uri> viewModelImage = null;
        ObservableBoolean viewModelIsVisible = null;
        boolean viewModelIsVideoGet = false;
        boolean viewModelIsVisibleGet = false;

        // 63 covers all six source bits, and each inner test pairs one source bit with 2 and 32.
        // Example: if only isVideo changed, dirtyFlags is 4, so 4 & 35 and 4 & 34 are 0 while 4 &
        // 38 is 4, and only the two side containers get new visibility.
        if ((dirtyFlags & 63L) != 0) {

            if ((dirtyFlags & 35L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isVisible
                    viewModelIsVisible = viewModel.isVisible;
                }
                // Runs whether or not the observable is null, keeping slot 0 pointed at the
                // current view model's isVisible field rather than an earlier one.
                this.updateRegistration(0, viewModelIsVisible);
                if (viewModelIsVisible != null) {
                    // read viewModel.isVisible.get()
                    viewModelIsVisibleGet = viewModelIsVisible.get();
                }
                if ((dirtyFlags & 35L) != 0) {
                    if (viewModelIsVisibleGet) {
                        dirtyFlags |= 512L;
                    } else {
                        dirtyFlags |= 256L;
                    }
                }
                // A null view model or null field leaves the default false, which hides both the
                // skip and time texts.
                viewModelIsVisibleViewVISIBLEViewGONE = ((viewModelIsVisibleGet) ? (View.VISIBLE) : (View.GONE));
            }
            // With no view model both listener locals stay null, so the later setOnClickListener
            // calls clear click handling on the images and skip text.
            if ((dirtyFlags & 34L) != 0 && viewModel != null) {
                // the click listeners are created once and bound to the current view model
                if (this.mAdClickListener == null) {
                    this.mAdClickListener = new AdClickListener();
                }
                viewModelOnAdClickAndroidViewViewOnClickListener = this.mAdClickListener.setViewModel(viewModel);
                if (this.mSkipClickListener == null) {
                    this.mSkipClickListener = new SkipClickListener();
                }
                viewModelOnSkipClickAndroidViewViewOnClickListener = this.mSkipClickListener.setViewModel(viewModel);
            }
            if ((dirtyFlags & 38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isVideo
                    viewModelIsVideo = viewModel.isVideo;
                }
                this.updateRegistration(2, viewModelIsVideo);
                if (viewModelIsVideo != null) {
                    // read viewModel.isVideo.get()
                    viewModelIsVideoGet = viewModelIsVideo.get();
                }
                if ((dirtyFlags & 38L) != 0) {
                    if (viewModelIsVideoGet) {
                        dirtyFlags = dirtyFlags | 128L | 2048L;
                    } else {
                        dirtyFlags = dirtyFlags | 64L | 1024L;
                    }
                }
                // layoutLeft is shown for video and layoutRight otherwise; since both are set from
                // the same boolean in one pass, exactly one of them is visible.
                viewModelIsVideoViewGONEViewVISIBLE1 = ((viewModelIsVideoGet) ? (View.VISIBLE) : (View.GONE));
                viewModelIsVideoViewGONEViewVISIBLE2 = ((viewModelIsVideoGet) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 42L) != 0) {

                // The banner image is driven by placeholderUri, while imageFull is driven by
                // imageUri.
                if (viewModel != null) {
                    // read viewModel.placeholderUri
                    viewModelBannerImage = viewModel.placeholderUri;
                }
                this.updateRegistration(3, viewModelBannerImage);
                if (viewModelBannerImage != null) {
                    // read viewModel.placeholderUri.get()
                    viewModelBannerImageGet = viewModelBannerImage.get();
                }
            }
            if ((dirtyFlags & 50L) != 0) {

                if (viewModel != null) {
                    // read viewModel.imageUri
                    viewModelImage = viewModel.imageUri;
                }
                this.updateRegistration(4, viewModelImage);
                if (viewModelImage != null) {
                    // read viewModel.imageUri.get()
                    viewModelImageGet = viewModelImage.get();
                }
            }
        }
        if ((dirtyFlags & 38L) != 0) {
            this.layoutLeft.setVisibility(viewModelIsVideoViewGONEViewVISIBLE1);
            this.layoutRight.setVisibility(viewModelIsVideoViewGONEViewVISIBLE2);
        }
        if ((dirtyFlags & 35L) != 0) {
            this.skipText.setVisibility(viewModelIsVisibleViewVISIBLEViewGONE);
            this.timeText.setVisibility(viewModelIsVisibleViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 34L) != 0) {
            this.imageFull.setOnClickListener(viewModelOnAdClickAndroidViewViewOnClickListener);
            this.imageBanner.setOnClickListener(viewModelOnAdClickAndroidViewViewOnClickListener);
            this.skipText.setOnClickListener(viewModelOnSkipClickAndroidViewViewOnClickListener);
        }
        // Fixed styling is applied only on a full invalidation; -1 as an ARGB colour is opaque
        // white, the same value as the 0xffffffff used for skipText.
        if ((dirtyFlags & 32L) != 0) {
            ViewBindingAdapter.setBackground(this.adVideoView, Converters.convertColorToDrawable(-1));
            // These width and height pairs go to ViewBindings.setSizeDp unchanged and are not
            // reapplied on later partial passes.
            ViewBindings.setSizeDp(this.imageFull, 1080.0F, 1620.0F);
            ViewBindings.setSizeDp(this.imageBanner, 1080.0F, 300.0F);
            ViewBindingAdapter.setBackground(this.layoutLeft, Converters.convertColorToDrawable(-1));
            ViewBindingAdapter.setBackground(this.layoutRight, Converters.convertColorToDrawable(-1));
            this.skipText.setTextColor(0xffffffff);
            this.timeText.setTextColor(0xff999999);
        }
        if ((dirtyFlags & 50L) != 0) {
            // A null URI, from a missing view model or an empty field, is still passed through to
            // the adapter.
            ImageBindingAdapter.setImageUri(this.imageFull, viewModelImageGet);
        }
        if ((dirtyFlags & 42L) != 0) {
            ImageBindingAdapter.setImageUri(this.imageBanner, viewModelBannerImageGet);
        }
    }

    public static ActivitySplashBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry the layout tag written by data binding; any other tag, including
        // null, throws before a binding is constructed.
        if (!"layout/activity_splash_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySplashBinding(bindingComponent, view);
    }

    /**
     * Holds one view model at a time; onClick forwards the clicked view to that view model's
     * onAdClick.
     */
    public static class AdClickListener implements View.OnClickListener {
        private SplashAdViewModel viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.onAdClick(view);
        }

        public AdClickListener setViewModel(SplashAdViewModel viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null view model lets executeBindings install no listener at all
            // rather than one with nothing to call.
            return (viewModel == null) ? null : this;
        }
    }

    public static class SkipClickListener implements View.OnClickListener {
        private SplashAdViewModel viewModel;

        @Override
        public void onClick(View view) {
            this.viewModel.onSkipClick(view);
        }

        /**
         * Same contract as AdClickListener.setViewModel, with clicks going to onSkipClick instead.
         */
        public SkipClickListener setViewModel(SplashAdViewModel viewModel) {
            this.viewModel = viewModel;
            return (viewModel == null) ? null : this;
        }
    }

}
