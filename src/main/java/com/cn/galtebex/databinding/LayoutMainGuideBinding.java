/*
 * Binds the main page's guide overlay to a MainPageViewModel and a User. The view model's
 * guideShown flag switches between the avatar and the guide text, and the user's avatar URL is
 * loaded into the avatar at 120 by 120. Changes are tracked as dirtyFlags bits: 1 for the view
 * model, 2 for guideShown, 4 for the user, 8 for the user's avatar property and 16 for full
 * invalidation. executeBindings applies only the views whose mask those bits hit. setViewModel and
 * setUser, or setVariable, supply the two sources, and four more views are exposed as public
 * fields.
 */
package com.cn.galtebex.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.galtebex.MainPageViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;

import model.User;

public class LayoutMainGuideBinding extends ViewDataBinding
{
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final FrameLayout guideButton;
    @NonNull
    public final ImageView signTip;
    @NonNull
    public final ImageView drawerTip;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final SimpleDraweeView avatar;
    @NonNull
    public final RelativeLayout guidePointer;
    @NonNull
    private final TextView guideText;
    @Nullable
    private User user;
    @Nullable
    private MainPageViewModel viewModel;
    private long dirtyFlags = -1L;

    public LayoutMainGuideBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view)
    {
        // There are three observed local fields: id 0 is the view model, 1 is its guideShown flag
        // and 2 is the user.
        super(bindingComponent, view, 3);
        // The layout has seven views. Slots 0 to 2 come from binding tags, which is why only those
        // three have their tags cleared; slots 3 to 6 come from the id table in the static block.
        Object[] bindings = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.guideButton = (FrameLayout) bindings[3];
        this.signTip = (ImageView) bindings[6];
        this.drawerTip = (ImageView) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.avatar = (SimpleDraweeView) bindings[1];
        this.avatar.setTag(null);
        this.guideText = (TextView) bindings[2];
        this.guideText.setTag(null);
        this.guidePointer = (RelativeLayout) bindings[4];
        setRootTag(view);
        invalidateAll();
    }

    @NonNull
    public static LayoutMainGuideBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent)
    {
        if (!"layout/layout_main_guide_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMainGuideBinding(bindingComponent, view);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
    {
        boolean result = false;
        switch(localFieldId) {
            default:
                break;

            case 0:
                result = onChangeViewModel((MainPageViewModel) object, fieldId);
                break;

            case 1:
                result = onChangeViewModelFlag((ObservableBoolean) object, fieldId);
                break;

            case 2:
                result = onChangeUser((User) object, fieldId);
                break;
        }
        return result;
    }

    private boolean onChangeViewModel(MainPageViewModel mainPageViewModel, int fieldId)
    {
        boolean result = true;
        // Only a whole-object notification (id 0) marks the view model dirty; other ids return
        // false.
        if(fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 1L;
            }
        } else {
            result = false;
        }
        return result;
    }

    private boolean onChangeViewModelFlag(ObservableBoolean guideShown, int fieldId)
    {
        boolean result = true;
        if(fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 2L;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Besides whole-object changes (0), property id BR.avatar of the user sets bit 8. That bit is only in
     * mask 0x1c, so it reloads the avatar image without touching visibility. Any other user
     * property is ignored.
     */
    private boolean onChangeUser(User changedUser, int fieldId)
    {
        boolean result = true;
        if(fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 4L;
            }
        } else if(fieldId == BR.avatar) {
            synchronized(this) {
                dirtyFlags |= 8L;
            }
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        boolean result = true;
        // BR.viewModel and BR.user must match the ids notified in setViewModel and setUser. Unknown ids return
        // false.
        if(BR.viewModel == variableId) {
            setViewModel((MainPageViewModel) variable);
        } else if(BR.user == variableId) {
            setUser((User) variable);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    protected void executeBindings()
    {
        long flags;
        // Taking and clearing the bits together under the lock keeps any change made during this
        // pass for the next one.
        synchronized(this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        MainPageViewModel mainPageViewModel = viewModel;
        ObservableBoolean guideShown = null;
        int avatarVisibility = 0;
        User currentUser = user;
        int guideTextVisibility = 0;
        // Mask 0x13 is bits 1, 2 and 16, so a new view model, a guideShown toggle or a full pass
        // refreshes visibility. A toggle sets only bit 2, so the avatar URL is not re-read and the
        // image is not reloaded.
        if((0x13L & flags) != 0L) {
            if(mainPageViewModel != null)
                guideShown = mainPageViewModel.guideShown;
            // Re-registering under id 1 moves the listener to the current view model's guideShown,
            // so a replaced view model's flag no longer reaches this binding.
            updateRegistration(1, guideShown);
            boolean shown = false;
            // With no view model, shown is false, so the avatar is visible and the guide text is
            // hidden.
            if(guideShown != null)
                shown = guideShown.get();
            if((0x13L & flags) != 0L) {
                if(shown)
                    flags |= 0x100L | 0x40L;
                else
                    flags |= 0x80L | 0x20L;
            }
            // Either the avatar or the guide text is visible, never both.
            avatarVisibility = shown ? 8 : 0;
            guideTextVisibility = shown ? 0 : 8;
        }
        String avatarUrl = null;
        // Mask 0x1c is bits 4, 8 and 16: a new user, an avatar property change or a full pass.
        // With no user, the URL stays null and is still passed to the image adapter below.
        if((0x1cL & flags) != 0L && currentUser != null)
            avatarUrl = currentUser.getAvatar();
        // Static styling, applied on the first full binding.
        if((0x10L & flags) != 0L) {
            ViewBindingAdapter.setBackground(rootLayout, Converters.convertColorToDrawable(-620756992));
            guideText.setTextColor(-10066330);
        }
        if((0x13L & flags) != 0L) {
            avatar.setVisibility(avatarVisibility);
            guideText.setVisibility(guideTextVisibility);
        }
        // A view model change alone (bit 1) is outside this mask and does not reload the image.
        if((0x1cL & flags) != 0L)
            ImageBindingAdapters.setImageSized(avatar, avatarUrl, 120, 120);
    }

    /**
     * Replaces any pending bits with 16. Bit 16 lies in both masks, so the next pass applies
     * styling, visibility and the image.
     */
    public void invalidateAll()
    {
        synchronized(this) {
            dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized(this) {
            return dirtyFlags != 0L;
        }
    }

    public void setUser(@Nullable User newUser) {
        // Registering the user under id 2 routes its notifications to onChangeUser.
        updateRegistration(2, newUser);
        user = newUser;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    public void setViewModel(@Nullable MainPageViewModel mainPageViewModel)
    {
        updateRegistration(0, mainPageViewModel);
        viewModel = mainPageViewModel;
        synchronized(this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    static {
        // Maps four layout ids to binding slots 3 to 6. These views carry no binding expressions
        // but are kept as public fields.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_container, 3);
        sViewsWithIds.put(R.id.rl_avater, 4);
        sViewsWithIds.put(R.id.iv_guide_user, 5);
        sViewsWithIds.put(R.id.iv_guide_signin, 6);
    }
}
