/*
 * Binds a system-notification list row to a NotifyItemVM: the title, content and friendly time
 * come from the view model's notification, and a row click goes to the view model's
 * onContentClick. Slot 0 observes the notification and slot 1 the view model. Their callbacks OR
 * bits into dirtyFlags: 1 notification, 2 view model, 4 title, 8 time, 16 content, 32 full
 * refresh. executeBindings clears the flags and rewrites only the views whose mask overlaps them.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.ralmetro.NotifyItemVM;

import model.Notifycation;

import utils.DateUtils;

public class NotifycationSystemItemBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private NotifycationSystemItemBinding.SystemItemClickListener listener;
    /**
     * Starts all-ones so everything is dirty until the constructor's invalidateAll sets just bit
     * 32.
     */
    private long dirtyFlags = -1L;
    @NonNull
    public final ImageView coverImage;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView contentText;
    @NonNull
    private final View divider;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView titleText;
    @Nullable
    private NotifyItemVM viewModel;

    public NotifycationSystemItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observer slots and six views; the cover image is found by its id and keeps its tag,
        // while the other views have their binding tags cleared.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.coverImage = (ImageView) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentText = (TextView) bindings[3];
        this.contentText.setTag(null);
        this.divider = (View) bindings[4];
        this.divider.setTag(null);
        this.timeText = (TextView) bindings[2];
        this.timeText.setTag(null);
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @NonNull
    public static NotifycationSystemItemBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag throws instead of being bound into the wrong fields.
        if (!"layout/profile_notifycation_system_item_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + root.getTag());
        } else {
            return new NotifycationSystemItemBinding(bindingComponent, root);
        }
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 32 is in every mask executeBindings tests, so it alone rebinds all views and
            // applies the constant colors.
            this.dirtyFlags = 32L;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // BR.viewModel is the only variable id accepted. Any other id returns false.
        if (BR.viewModel == variableId) {
            this.setViewModel((NotifyItemVM) variable);
        } else {
            variableSet = false;
        }

        return variableSet;
    }

    public void setViewModel(@Nullable NotifyItemVM viewModel) {
        // Slot 1 now watches the new view model; bit 2 is in every data mask, so the click target
        // and all three texts are refreshed.
        this.updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result;
        switch (localFieldId) {
            case 0:
                result = this.onChangeNotifycation((Notifycation) object, fieldId);
                break;
            case 1:
                result = this.onChangeViewModel((NotifyItemVM) object, fieldId);
                break;
            default:
                result = false;
        }

        return result;
    }

    private boolean onChangeNotifycation(Notifycation notifycation, int fieldId) {
        boolean handled;
        // Field id 0 (the whole notification) sets bit 1, which the title, time and content masks
        // all include; a single property such as BR.content sets 16, which only mask 51 includes,
        // so only contentText is rewritten.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
            }

            handled = true;
        } else if (fieldId == BR.title) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
            }

            handled = true;
        } else if (fieldId == BR.time) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
            }

            handled = true;
        } else if (fieldId == BR.content) {
            synchronized (this) {
                this.dirtyFlags |= 16L;
            }

            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    private boolean onChangeViewModel(NotifyItemVM viewModel, int fieldId) {
        boolean handled;
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
            }

            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and zeroing under the lock means changes made during this pass schedule
            // another one instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        String titleTextAndroidStr = null;
        String contentTextAndroidStr = null;
        NotifyItemVM viewModel = this.viewModel;
        NotifycationSystemItemBinding.SystemItemClickListener viewModel1 = null;
        String timeTextAndroidStr = null;
        // 63 covers bits 1 through 32; slot 0 is re-pointed at the view model's current
        // notification, possibly null.
        if ((63L & dirtyFlags) != 0L) {
            Notifycation notification = null;
            if (viewModel != null) {
                notification = viewModel.notification;
            }

            this.updateRegistration(0, notification);
            if ((43L & dirtyFlags) != 0L) {
                // 43 is 32|8|2|1; with no notification, formatFriendlyTime still receives null.
                timeTextAndroidStr = DateUtils.formatFriendlyTime(notification != null ? notification.getTime() : null);
            }

            // Masks 51 and 39 add content (16) or title (4) to the shared 32|2|1; with no
            // notification the text stays null and the view is blanked.
            if ((51L & dirtyFlags) != 0L && notification != null) {
                contentTextAndroidStr = notification.getContent();
            }

            if ((39L & dirtyFlags) != 0L && notification != null) {
                titleTextAndroidStr = notification.getTitle();
            }
        }

        // 34 is 32|2: the listener is created once and then re-pointed; a null view model leaves
        // viewModel1 null, so the root's click handler is removed below.
        if ((34L & dirtyFlags) != 0L && viewModel != null) {
            if (this.listener == null) {
                this.listener = new NotifycationSystemItemBinding.SystemItemClickListener();
            }

            viewModel1 = this.listener.setViewModel(viewModel);
        }

        if ((34L & dirtyFlags) != 0L) {
            this.rootLayout.setOnClickListener(viewModel1);
        }

        if ((51L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.contentText, contentTextAndroidStr);
        }

        // These constant colors depend on bit 32 alone, so they are applied on the first pass and
        // on full refreshes only.
        if ((32L & dirtyFlags) != 0L) {
            this.contentText.setTextColor(-6710887);
        }

        if ((32L & dirtyFlags) != 0L) {
            ViewBindingAdapter.setBackground(this.divider, Converters.convertColorToDrawable(-1644826));
        }

        if ((32L & dirtyFlags) != 0L) {
            this.timeText.setTextColor(-3355444);
        }

        if ((43L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.timeText, timeTextAndroidStr);
        }

        if ((39L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, titleTextAndroidStr);
        }

        if ((32L & dirtyFlags) != 0L) {
            this.titleText.setTextColor(-10066330);
        }

    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the cover image is located by its id, at binding index 5.
        sViewsWithIds.put(R.id.cover, 5);
    }

    public static class SystemItemClickListener implements View.OnClickListener {
        private NotifyItemVM viewModel;

        public NotifycationSystemItemBinding.SystemItemClickListener setViewModel(NotifyItemVM value) {
            this.viewModel = value;
            // Returning null for a null view model makes the binding clear the root's click
            // handler.
            return value == null ? null : this;
        }

        @Override
        public void onClick(View view) {
            // Installed only when setViewModel returned this instance, which requires a non-null
            // view model.
            this.viewModel.onContentClick(view);
        }
    }
}
