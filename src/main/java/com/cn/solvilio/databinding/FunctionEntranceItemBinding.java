/*
 * Keeps the item's icon and label in step with the entrance view model through a bitmask of dirty
 * flags. Setting the variable, or a change in one of its two observable fields, marks bits;
 * requestRebind then schedules executeBindings, which clears the mask under the lock and re-reads
 * only the parts whose bits are set. The field registrations are redone on each pass, so swapping
 * the view model moves the listening onto the new fields. The click listener is attached once and
 * looks up the current variable when a click arrives.
 */
package com.cn.solvilio.databinding;

import com.cn.solvilio.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.solvilio.recommend.FunctionEntranceViewModel;

/**
 * Binds one function entrance on the recommend page: entranceItem.iconDrawable on the icon,
 * entranceItem.name on the label, and a click on the whole item that reaches
 * entranceItem.onItemClick.
 */
public class FunctionEntranceItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final LinearLayout container;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView nameText;
    @Nullable
    private FunctionEntranceViewModel entranceItem;
    @Nullable
    private final View.OnClickListener mCallback;
    /**
     * Bit 1 is slot 0 (entranceItem.iconDrawable), bit 2 is slot 1 (entranceItem.name), bit 4 is
     * slot 2 (the variable) and bit 8 a full rebind.
     */
    private long dirtyFlags = -1L;

    public FunctionEntranceItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the number of observed slots: the two fields plus the variable itself.
        super(bindingComponent, root, 3);
        // With no includes and no id-only views, mapBindings returns just the three tagged views:
        // the root at index 0, the icon at 1 and the label at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.iconImage = (ImageView) bindings[1];
        this.iconImage.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        setRootTag(root);
        // Source id 1 comes back in _internalCallbackOnClick; there is only one clickable view, so
        // that id is never checked there.
        this.mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 8 rather than OR-ing discards any pending bits, because a full rebind
            // covers all of them.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.entranceItem == variableId) {
            setEntranceItem((FunctionEntranceViewModel) variable);
            return true;
        }
        return false;
    }

    public void setEntranceItem(@Nullable FunctionEntranceViewModel entranceItem) {
        // Slot 2 watches the view model itself; a change on it sets bit 4 through onFieldChange,
        // which re-reads both fields.
        updateRegistration(2, entranceItem);
        this.entranceItem = entranceItem;
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(BR.entranceItem);
        super.requestRebind();
    }

    @Nullable
    public FunctionEntranceViewModel getEntranceItem() {
        return this.entranceItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notifications (BR._all) count, which is what ObservableField.set
        // reports. Slot n sets bit 1<<n, so for example slot 1 (the name) gives 2.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId > 2) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing the mask inside one lock means a change made during this pass
            // sets fresh bits and gets a further pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FunctionEntranceViewModel entranceItem = this.entranceItem;
        Drawable iconDrawable = null;
        String name = null;
        // 13 is 1|4|8: the icon follows its field, the variable and a full rebind.
        if ((dirtyFlags & 13L) != 0) {
            ObservableField<Drawable> entranceItemIconDrawable = entranceItem != null ? entranceItem.iconDrawable : null;
            // Registration happens even when the field is null, so a new or absent field replaces
            // whatever listener slot 0 held before.
            updateRegistration(0, entranceItemIconDrawable);
            if (entranceItemIconDrawable != null) {
                iconDrawable = entranceItemIconDrawable.get();
            }
        }
        // 14 is 2|4|8: the label follows its field, the variable and a full rebind.
        if ((dirtyFlags & 14L) != 0) {
            ObservableField<String> entranceItemName = entranceItem != null ? entranceItem.name : null;
            updateRegistration(1, entranceItemName);
            if (entranceItemName != null) {
                name = entranceItemName.get();
            }
        }
        if ((dirtyFlags & 8L) != 0) {
            // The listener is attached only on a full rebind. It reads entranceItem at click time,
            // so it needs no update when the variable changes.
            this.container.setOnClickListener(this.mCallback);
        }
        if ((dirtyFlags & 13L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.iconImage, iconDrawable);
        }
        if ((dirtyFlags & 14L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, name);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        FunctionEntranceViewModel entranceItem = this.entranceItem;
        if (entranceItem != null) {
            entranceItem.onItemClick(callbackArg_0);
        }
    }

    @NonNull
    public static FunctionEntranceItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's tag is accepted; any other view fails here rather
        // than with a bad cast in the constructor.
        if (!"layout/layout_function_entrance_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FunctionEntranceItemBinding(bindingComponent, view);
    }
}
