/*
 * Keeps the seven-day sign-in dialog in step with a SignInViewModel through Android data binding.
 * The constructor looks up 32 views, groups the per-day ones into arrays where index 0 is day 1,
 * and asks for a full rebind. Change notices arrive in onFieldChange, which sets one bit of
 * dirtyFlags per slot. executeBindings takes and clears those bits under the lock, then rewrites
 * only the views whose slots are marked and re-registers each slot's current observable. Clicks on
 * a day layout come back through _internalCallbackOnClick with source ids 1 to 7.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.daltelor.SignInViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;

/**
 * Binds the sign-in dialog. Each of the seven days shows its icon and remark, its effect view is
 * shown once the day is gained, and a click on the day reaches onDayNClicked. The header shows
 * weekSignText and sustainSignText, and the empty text follows showEmpty.
 */
public class AttendDanceDialogBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    /** Slots 0-6 are the day icons, 7-13 the remarks, 14-20 the gained flags. */
    private static final int SLOT_SHOW_EMPTY = 21;
    private static final int SLOT_WEEK_TEXT = 22;
    private static final int SLOT_SUSTAIN_TEXT = 23;
    private static final int SLOT_VIEW_MODEL = 24;
    /** Bit 1 << slot marks a changed slot; this bit marks a full rebind. */
    private static final long FULL_REBIND = 1L << 25;
    @NonNull
    private final LinearLayout container;
    @NonNull
    public final TextView weekSignText;
    @NonNull
    public final TextView sustainSignText;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final RelativeLayout layoutDay1, layoutDay2, layoutDay3, layoutDay4, layoutDay5, layoutDay6, layoutDay7;
    @NonNull
    public final SimpleDraweeView ivDay1, ivDay2, ivDay3, ivDay4, ivDay5, ivDay6, ivDay7;
    @NonNull
    public final TextView tvDay1, tvDay2, tvDay3, tvDay4, tvDay5, tvDay6, tvDay7;
    @NonNull
    public final ImageView effectDay1, effectDay2, effectDay3, effectDay4, effectDay5, effectDay6, effectDay7;
    private final RelativeLayout[] layouts;
    private final SimpleDraweeView[] icons;
    private final TextView[] remarks;
    private final ImageView[] effects;
    private final View.OnClickListener[] callbacks = new View.OnClickListener[7];
    @Nullable
    private SignInViewModel mViewModel;
    /**
     * Every bit is set at first, and the constructor's invalidateAll then narrows it to
     * FULL_REBIND alone.
     */
    private long dirtyFlags = -1L;

    public AttendDanceDialogBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves 25 observable slots, numbered 0 to 24 to match the slot constants.
        super(bindingComponent, root, 25);
        // Index 0 is the root, 1-3 the header and empty texts, then four views per day from 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[0];
        this.weekSignText = (TextView) bindings[1];
        this.sustainSignText = (TextView) bindings[2];
        this.emptyText = (TextView) bindings[3];
        this.layoutDay1 = (RelativeLayout) bindings[4];
        this.ivDay1 = (SimpleDraweeView) bindings[5];
        this.tvDay1 = (TextView) bindings[6];
        this.effectDay1 = (ImageView) bindings[7];
        this.layoutDay2 = (RelativeLayout) bindings[8];
        this.ivDay2 = (SimpleDraweeView) bindings[9];
        this.tvDay2 = (TextView) bindings[10];
        this.effectDay2 = (ImageView) bindings[11];
        this.layoutDay3 = (RelativeLayout) bindings[12];
        this.ivDay3 = (SimpleDraweeView) bindings[13];
        this.tvDay3 = (TextView) bindings[14];
        this.effectDay3 = (ImageView) bindings[15];
        this.layoutDay4 = (RelativeLayout) bindings[16];
        this.ivDay4 = (SimpleDraweeView) bindings[17];
        this.tvDay4 = (TextView) bindings[18];
        this.effectDay4 = (ImageView) bindings[19];
        this.layoutDay5 = (RelativeLayout) bindings[20];
        this.ivDay5 = (SimpleDraweeView) bindings[21];
        this.tvDay5 = (TextView) bindings[22];
        this.effectDay5 = (ImageView) bindings[23];
        this.layoutDay6 = (RelativeLayout) bindings[24];
        this.ivDay6 = (SimpleDraweeView) bindings[25];
        this.tvDay6 = (TextView) bindings[26];
        this.effectDay6 = (ImageView) bindings[27];
        this.layoutDay7 = (RelativeLayout) bindings[28];
        this.ivDay7 = (SimpleDraweeView) bindings[29];
        this.tvDay7 = (TextView) bindings[30];
        this.effectDay7 = (ImageView) bindings[31];
        // Clears the binding tags the layout carried for lookup, which leaves the views' tags
        // free.
        for (int i = 0; i < 32; i++) {
            ((View) bindings[i]).setTag(null);
        }
        this.layouts = new RelativeLayout[]{layoutDay1, layoutDay2, layoutDay3, layoutDay4, layoutDay5, layoutDay6, layoutDay7};
        this.icons = new SimpleDraweeView[]{ivDay1, ivDay2, ivDay3, ivDay4, ivDay5, ivDay6, ivDay7};
        this.remarks = new TextView[]{tvDay1, tvDay2, tvDay3, tvDay4, tvDay5, tvDay6, tvDay7};
        this.effects = new ImageView[]{effectDay1, effectDay2, effectDay3, effectDay4, effectDay5, effectDay6, effectDay7};
        setRootTag(root);
        // Source id i + 1 ties each listener to its day, so layoutDay3 at index 2 reports source
        // 3.
        for (int i = 0; i < 7; i++) {
            this.callbacks[i] = new android.databinding.generated.callback.OnClickListener(this, i + 1);
        }
        // Schedules the first binding pass with only the full-rebind bit set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, since the full-rebind bit already rereads every slot.
            this.dirtyFlags = FULL_REBIND;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, FULL_REBIND included, means a pass is still owed.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the viewModel variable is handled here, and any other id is refused with false.
        if (BR.viewModel == variableId) {
            setViewModel((SignInViewModel) variable);
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable SignInViewModel viewModel) {
        // Watches the view model itself in slot 24, so a change notice from it sets that slot's
        // bit and makes the next pass reread everything.
        updateRegistration(SLOT_VIEW_MODEL, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1L << SLOT_VIEW_MODEL;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Nullable
    public SignInViewModel getViewModel() {
        return this.mViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-object notices (BR._all) from slots 0 to 24 count. For example, a notice from
        // dayThreeRemark arrives on slot 9 and sets bit 1 << 9 = 512.
        if (fieldId != BR._all || localFieldId < 0 || localFieldId > SLOT_VIEW_MODEL) {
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
            // Taking and clearing the bits in one locked step means a change that arrives during
            // this pass sets fresh bits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SignInViewModel viewModel = this.mViewModel;
        // A change of the view model or a full rebind rereads every slot.
        boolean all = (dirtyFlags & (FULL_REBIND | (1L << SLOT_VIEW_MODEL))) != 0;
        ObservableField<String>[] dayIcons = null;
        ObservableField<String>[] dayRemarks = null;
        ObservableBoolean[] dayGained = null;
        // With no view model the arrays stay null, so every slot that is reread binds null: no
        // icon, no remark, the effect hidden.
        if (viewModel != null) {
            dayIcons = new ObservableField[]{viewModel.dayOneIcon, viewModel.dayTwoIcon, viewModel.dayThreeIcon,
                    viewModel.dayFourIcon, viewModel.dayFiveIcon, viewModel.daySixIcon, viewModel.daySevenIcon};
            dayRemarks = new ObservableField[]{viewModel.dayOneRemark, viewModel.dayTwoRemark, viewModel.dayThreeRemark,
                    viewModel.dayFourRemark, viewModel.dayFiveRemark, viewModel.daySixRemark, viewModel.daySevenRemark};
            dayGained = new ObservableBoolean[]{viewModel.dayOneGained, viewModel.dayTwoGained, viewModel.dayThreeGained,
                    viewModel.dayFourGained, viewModel.dayFiveGained, viewModel.daySixGained, viewModel.daySevenGained};
        }
        // Day i uses slots i, 7 + i and 14 + i. For day 4 (i = 3) those are 3, 10 and 17, so a
        // change only to dayFourGained touches effectDay4 and nothing else.
        for (int i = 0; i < 7; i++) {
            if (all || (dirtyFlags & (1L << i)) != 0) {
                ObservableField<String> icon = dayIcons != null ? dayIcons[i] : null;
                // Registering the current field, or null, replaces whatever this slot watched
                // before, so a swapped view model stops feeding its old fields into this binding.
                updateRegistration(i, icon);
                ImageBindingAdapters.setFitImage(this.icons[i], icon != null ? icon.get() : null);
            }
            if (all || (dirtyFlags & (1L << (7 + i))) != 0) {
                ObservableField<String> remark = dayRemarks != null ? dayRemarks[i] : null;
                updateRegistration(7 + i, remark);
                TextViewBindingAdapter.setText(this.remarks[i], remark != null ? remark.get() : null);
            }
            if (all || (dirtyFlags & (1L << (14 + i))) != 0) {
                ObservableBoolean gained = dayGained != null ? dayGained[i] : null;
                updateRegistration(14 + i, gained);
                // INVISIBLE rather than GONE keeps the effect's space in the day layout.
                this.effects[i].setVisibility(gained != null && gained.get() ? View.VISIBLE : View.INVISIBLE);
            }
        }
        if (all || (dirtyFlags & (1L << SLOT_SHOW_EMPTY)) != 0) {
            ObservableBoolean showEmpty = viewModel != null ? viewModel.showEmpty : null;
            updateRegistration(SLOT_SHOW_EMPTY, showEmpty);
            // GONE takes the empty text out of the layout when showEmpty is false or there is no
            // view model.
            this.emptyText.setVisibility(showEmpty != null && showEmpty.get() ? View.VISIBLE : View.GONE);
        }
        if (all || (dirtyFlags & (1L << SLOT_WEEK_TEXT)) != 0) {
            ObservableField<String> weekText = viewModel != null ? viewModel.weekSignText : null;
            updateRegistration(SLOT_WEEK_TEXT, weekText);
            TextViewBindingAdapter.setText(this.weekSignText, weekText != null ? weekText.get() : null);
        }
        if (all || (dirtyFlags & (1L << SLOT_SUSTAIN_TEXT)) != 0) {
            ObservableField<?> sustainText = viewModel != null ? viewModel.sustainSignText : null;
            updateRegistration(SLOT_SUSTAIN_TEXT, sustainText);
            TextViewBindingAdapter.setText(this.sustainSignText, sustainText != null ? (CharSequence) sustainText.get() : null);
        }
        // The listeners are fixed objects, so they are attached only on a full rebind. Clicks look
        // up mViewModel at the moment of the click instead.
        if ((dirtyFlags & FULL_REBIND) != 0) {
            for (int i = 0; i < 7; i++) {
                this.layouts[i].setOnClickListener(this.callbacks[i]);
            }
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // Because the view model is read at click time, a click while none is set does nothing.
        SignInViewModel viewModel = this.mViewModel;
        if (viewModel == null) {
            return;
        }
        // Ids outside 1 to 7 fall through without any call.
        switch (sourceId) {
            case 1:
                viewModel.onDay1Clicked();
                break;
            case 2:
                viewModel.onDay2Clicked();
                break;
            case 3:
                viewModel.onDay3Clicked();
                break;
            case 4:
                viewModel.onDay4Clicked();
                break;
            case 5:
                viewModel.onDay5Clicked();
                break;
            case 6:
                viewModel.onDay6Clicked();
                break;
            case 7:
                viewModel.onDay7Clicked();
                break;
        }
    }

    @NonNull
    public static AttendDanceDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the attendance dialog layout's tag. Any other view, including one
        // with no tag, throws.
        if (!"layout/layout_attendance_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AttendDanceDialogBinding(bindingComponent, view);
    }
}
