/*
 * Keeps an author header in step with an AuthorDetailPresenter. It reads the presenter's
 * observable user, shows that user's author intro in a text view, and hides the divider, container
 * and text together when the intro is null or empty. setViewModel and the three change handlers
 * only OR bits into mDirtyFlags and ask for a rebind. executeBindings later takes and clears those
 * bits under the object lock, re-registers observers on the current user field and user, and
 * writes the views. Observer slots 0, 1 and 2 belong to the user, the user field and the
 * presenter, and onFieldChange routes by that slot number.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.ralmetro.AuthorDetailPresenter;

import model.User;

public class AuthorInfoHeaderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final View divider;
    public final LinearLayout container;
    public final TextView authorIntroText;
    private AuthorDetailPresenter viewModel;
    /**
     * Bit map: 0x1 is the user object, 0x2 the presenter's user field, 0x4 the presenter, 0x8 the
     * authorIntro property and 0x10 a full invalidation. 0x20 and 0x40 exist only on the local
     * copy inside executeBindings. The starting -1 is replaced by the constructor's call to
     * invalidateAll.
     */
    private long mDirtyFlags = -1;

    public AuthorInfoHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Declares three observable slots, matching the local field ids that onFieldChange and
        // updateRegistration use.
        super(bindingComponent, root, 3);
        // Views come back indexed by their binding order in the layout, and clearing each tag
        // afterwards removes the binding marker from the inflated view.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.divider = (View) bindings[2];
        this.divider.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.authorIntroText = (TextView) bindings[1];
        this.authorIntroText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. 0x10 alone falls inside the 0x1f mask, so the next pass
            // rereads and rewrites everything.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // binding id of the variable set by setViewModel
        if (BR.viewModel == variableId) {
            setViewModel((AuthorDetailPresenter) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable AuthorDetailPresenter viewModel) {
        // Moves the property-change observer from the old presenter to this one; a null presenter
        // just drops it.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUser((User) object, fieldId);
            case 1 :
                return onChangeUserField((android.databinding.ObservableField<User>) object, fieldId);
            case 2 :
                return onChangeViewModel((AuthorDetailPresenter) object, fieldId);
        }
        return false;
    }
    /**
     * Field id 0 sets 0x1 and field BR.authorIntro sets 0x8. Any other id returns false and causes no rebind.
     */
    private boolean onChangeUser(User User, int fieldId) {
        // field id 0 means that all properties changed
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.authorIntro) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeUserField(
            android.databinding.ObservableField<User> UserField, int fieldId) {
        // Id 0 from the ObservableField means the user it holds was replaced, so the user must be
        // reread and re-registered.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.authorIntro) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(AuthorDetailPresenter ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int visibility = 0;
        String stringAuthorIntro = null;
        boolean introEmpty = false;
        User User = null;
        synchronized(this) {
            // Snapshot and clear inside the lock, so a change that arrives while the views are
            // being written sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        AuthorDetailPresenter viewModel = this.viewModel;
        ObservableField<User> UserField = null;

        if ((dirtyFlags & 0x1fL) != 0) {


            if (viewModel != null) {
                UserField = viewModel.user;
            }
            // Registering on every pass keeps slot 1 pointed at the current presenter's field;
            // passing null removes the old observer.
            updateRegistration(1, UserField);


            User = UserField != null ? UserField.get() : null;
            // Observing the user itself is what lets authorIntro edits reach onChangeUser through
            // slot 0.
            updateRegistration(0, User);

            if(User != null) {
                stringAuthorIntro = User.getAuthorIntro();
            }


                // Null and empty both count as empty, so a missing presenter, field or user ends
                // in the same hidden state as an empty intro.
                introEmpty = TextUtils.isEmpty(stringAuthorIntro);
            if((dirtyFlags & 0x1fL) != 0) {
                if(introEmpty) {
                        dirtyFlags |= 0x40L;
                } else {
                        dirtyFlags |= 0x20L;
                }
            }


                // Example: an intro of "Poet" gives VISIBLE, while a user whose intro is "" gives
                // GONE.
                visibility = introEmpty ? View.GONE : View.VISIBLE;
        }
        if ((dirtyFlags & 0x1fL) != 0) {
            // All three views share one visibility. The text is written even when empty, so old
            // text does not stay behind a hidden view.
            divider.setVisibility(visibility);
            this.container.setVisibility(visibility);
            TextViewBindingAdapter.setText(this.authorIntroText, stringAuthorIntro);
            this.authorIntroText.setVisibility(visibility);
        }
    }
    @NonNull
    public static AuthorInfoHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose root tag is not this layout's marker, throwing with the tag it
        // found.
        if (!"layout/author_info_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AuthorInfoHeaderBinding(bindingComponent, view);
    }

}
