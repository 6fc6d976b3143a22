/*
 * Binds the views of the app update screen to an AppUpdatePresenter and its AppVersion. Setting
 * the view model, or a change notification from either observed object, sets bits in a shared
 * dirty mask and requests a rebind. executeBindings() later takes and clears that mask under the
 * object lock, re-reads only the values the set bits affect, and pushes them into the two text
 * views and the two click handlers. Click handlers are small reusable listener objects that
 * forward to the presenter. bind() checks the root's layout tag before building the binding.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.ralmetro.AppUpdatePresenter;

import model.AppVersion;

public class ApkUpdateActivityBinding extends ViewDataBinding {
    
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views that have ids but no binding expression get fixed slots 5 to 7 in the bindings
        // array, after the tagged views in slots 0 to 4.
        sViewsWithIds.put(R.id.rlayout_content, 5);
        sViewsWithIds.put(R.id.llayout_content, 6);
        sViewsWithIds.put(R.id.image_auto_update_bg, 7);
    }
    // views
    @NonNull
    public final android.widget.Button updateButton;
    @NonNull
    public final android.widget.ImageView autoUpdateBg;
    @NonNull
    public final android.widget.ImageView dismissImage;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    private final android.widget.RelativeLayout rootLayout;
    @NonNull
    public final android.widget.RelativeLayout backgroundLayout;
    @NonNull
    public final TextView versionNameText;
    @NonNull
    public final TextView introductionText;
    // variables
    private com.cn.ralmetro.databinding.ApkUpdateActivityBinding.DownloadClickListener downloadListener;
    private com.cn.ralmetro.databinding.ApkUpdateActivityBinding.CloseClickListener closeListener;
    @Nullable
    private AppUpdatePresenter viewModel;

    /**
     * Bit 0x1 means the view model changed, 0x2 the version object, 0x4 its name, 0x8 its
     * introduction, and 0x10 a full rebind. Starting at -1 marks everything stale until invalidateAll() runs.
     */
    private long dirtyFlags = -1;
    public ApkUpdateActivityBinding(@NonNull DataBindingComponent _bindingComponent, @NonNull View _root) {
        // The 2 is the number of observable local fields: slot 0 for the view model and slot 1 for
        // its version, matching the cases in onFieldChange.
        super(_bindingComponent, _root, 2);
        // The 8 is the total number of views mapped, so valid indexes run from 0 to 7.
        final Object[] bindings = mapBindings(_bindingComponent, _root, 8, sIncludes, sViewsWithIds);
        this.updateButton = (android.widget.Button) bindings[3];
        // Only views found through binding tags have their tag cleared here; the three views found
        // by id keep theirs.
        this.updateButton.setTag(null);
        this.autoUpdateBg = (android.widget.ImageView) bindings[7];
        this.dismissImage = (android.widget.ImageView) bindings[4];
        this.dismissImage.setTag(null);
        this.contentLayout = (android.widget.LinearLayout) bindings[6];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.backgroundLayout = (android.widget.RelativeLayout) bindings[5];
        this.versionNameText = (TextView) bindings[1];
        this.versionNameText.setTag(null);
        this.introductionText = (TextView) bindings[2];
        this.introductionText.setTag(null);
        setRootTag(_root);
        // The first executeBindings() then sees the full-rebind bit and fills every view and
        // listener.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, which is enough because 0x10 alone satisfies every
                // mask checked in executeBindings().
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Only variable id BR.viewModel is accepted. Any other id returns false and leaves the binding
            // untouched.
            if (BR.viewModel == variableId) {
                setViewModel((AppUpdatePresenter) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
        }

    public void setViewModel(@Nullable AppUpdatePresenter ViewModel) {
        // Moves observer slot 0 to the new object, so its notifications arrive in onFieldChange
        // with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.cn.ralmetro.AppUpdatePresenter) object, fieldId);
            case 1 :
                return onChangeVersion((AppVersion) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(AppUpdatePresenter ViewModel, int fieldId) {
        // Only the whole-object id 0 sets 0x1; a notification naming a single view model property
        // returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVersion(AppVersion Version, int fieldId) {
        // For example, a versionName notification sets 0x4, so the next pass rewrites the name
        // text but not the introduction.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        // version name changed
        if (fieldId == BR.versionName) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        // introduction changed
        if (fieldId == BR.introduction) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and zeroed inside the lock, so a change arriving during the rest of
        // this method sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String introductionJavaLangObjectNullString = null;
        java.lang.String versionVersionNameJavaLangObjectNullString = null;
        com.cn.ralmetro.AppUpdatePresenter viewModel = this.viewModel;
        AppVersion version = null;
        com.cn.ralmetro.databinding.ApkUpdateActivityBinding.DownloadClickListener viewModelOnDownloadClickAndroidViewViewAndroidViewViewViewModel = null;
        com.cn.ralmetro.databinding.ApkUpdateActivityBinding.CloseClickListener viewModelOnCloseClickAndroidViewViewAndroidViewViewViewModel = null;


        // 0x1f covers every bit, so any change re-reads the version from the current view model.
        if ((dirtyFlags & 0x1fL) != 0) {



                if (viewModel != null) {
                    // read version
                    version = viewModel.appVersion;
                }
                // Re-registers slot 1 on the current version; when the view model or its
                // appVersion is null, version is null and the old version is no longer observed.
                updateRegistration(1, version);


                // 0x17 is 0x10|0x4|0x2|0x1, so an introduction-only change skips this read; with a
                // mask of 0x8, 0x8 & 0x17 is 0.
                if ((dirtyFlags & 0x17L) != 0) {

                        if (version != null) {
                            // read version.versionName
                            versionVersionNameJavaLangObjectNullString = version.getVersionName();
                        }
                }
                // 0x1b is 0x10|0x8|0x2|0x1, leaving out the name bit 0x4, so a name-only change
                // skips the introduction.
                if ((dirtyFlags & 0x1bL) != 0) {

                        if (version != null) {
                            // read version.introduction
                            introductionJavaLangObjectNullString = version.getIntroduction();
                        }
                }
        }
        // 0x11 is 0x10|0x1, because the handlers depend only on the view model and not on version
        // fields.
        if ((dirtyFlags & 0x11L) != 0) {

                if (viewModel != null) {
                    // read ViewModel::onCloseClick(android.view.View)
                    viewModelOnCloseClickAndroidViewViewAndroidViewViewViewModel = (((closeListener == null) ? (closeListener = new com.cn.ralmetro.databinding.ApkUpdateActivityBinding.CloseClickListener()) : closeListener).setViewModel(viewModel));
                    // read ViewModel::onDownloadClick(android.view.View)
                    viewModelOnDownloadClickAndroidViewViewAndroidViewViewViewModel = (((downloadListener == null) ? (downloadListener = new com.cn.ralmetro.databinding.ApkUpdateActivityBinding.DownloadClickListener()) : downloadListener).setViewModel(viewModel));
                }


            // With a null view model both locals stay null, so these calls remove any earlier
            // click handlers.
            this.updateButton.setOnClickListener(viewModelOnDownloadClickAndroidViewViewAndroidViewViewViewModel);
            this.dismissImage.setOnClickListener(viewModelOnCloseClickAndroidViewViewAndroidViewViewViewModel);
        }
        if ((dirtyFlags & 0x17L) != 0) {

            // Guarded by the same mask as the read, so the text gets the value just read, or null
            // when there is no version.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.versionNameText, versionVersionNameJavaLangObjectNullString);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.introductionText, introductionJavaLangObjectNullString);
        }
    }
    // Listener Stub Implementations
    public static class CloseClickListener implements android.view.View.OnClickListener{
        /**
         * Set by setViewModel on each rebind; onClick dereferences it without a null check.
         */
        private AppUpdatePresenter viewModel;
        public CloseClickListener setViewModel(AppUpdatePresenter viewModel) {
            this.viewModel = viewModel;
            // Returning null for a null presenter lets the caller hand the result straight to
            // setOnClickListener, which then clears the handler.
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the presenter from the most recent setViewModel call.
            this.viewModel.onCloseClick(arg0);
        }
    }
    public static class DownloadClickListener implements android.view.View.OnClickListener{
        private AppUpdatePresenter viewModel;
        public DownloadClickListener setViewModel(AppUpdatePresenter viewModel) {
            this.viewModel = viewModel;
            return viewModel == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Same forwarding as the close listener, routed to the download handler of the update
            // button.
            this.viewModel.onDownloadClick(arg0);
        }
    }
    @NonNull
    public static ApkUpdateActivityBinding bind(@NonNull View _root, @Nullable DataBindingComponent _bindingComponent) {
        // The root must carry exactly this layout tag; any other tag, including none, throws a
        // RuntimeException that shows the tag found.
        if (!"layout/profile_apk_update_activity_0".equals(_root.getTag())) { throw new RuntimeException("view tag isn't correct on view:" + _root.getTag());}
        return new ApkUpdateActivityBinding(_bindingComponent, _root);
    }
}
