/*
 * Binds the monthly bill screen's header views to a BillMonthPresenter: the back image and month
 * text get click handlers, the month text shows the presenter's selected month, and fixed text and
 * background colors are applied once. Setting the presenter, or a change to its selectedMonth
 * field, sets bits in dirtyFlags and requests a rebind. executeBindings later takes and clears
 * those bits under the lock and updates only the views whose bits are set. Bit 0x1 stands for the
 * presenter, 0x2 for selectedMonth and 0x4 for a full invalidation. The two listener classes each
 * hold the current presenter and forward clicks to it.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.ralmetro.BillMonthPresenter;

public class ProfileAccountBillActivityBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps views that have an id but no binding expression to their slots 6 to 9 in the array that
     * mapBindings fills; slots 0 to 5 are the views found through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.appbar, 6);
        sViewsWithIds.put(R.id.viewpager, 7);
        sViewsWithIds.put(R.id.month_card, 8);
        sViewsWithIds.put(R.id.month_listview, 9);
    }

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll replaces the value with 0x4.
     */
    private long dirtyFlags = -1;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final ImageView backImage;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView monthText;
    @NonNull
    public final CardView monthCard;
    @NonNull
    public final ListView monthListView;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager viewPager;
    // variables
    @Nullable
    private BillMonthPresenter viewModel;
    // cached click listeners, reused across rebinds
    private PrimaryClickListener primaryClickListener;
    private SecondaryClickListener secondaryClickListener;

    public ProfileAccountBillActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observable slots: slot 0 watches the presenter and slot 1 its
        // selectedMonth field.
        super(bindingComponent, root, 2);
        // mapBindings walks the layout into a 10-entry array indexed by slot; each cast below
        // assumes the layout puts that view type in that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.appBar = (AppBarLayout) bindings[6];
        this.backImage = (ImageView) bindings[3];
        // Views found by tag have their tag cleared once mapped, while the views found only by id
        // (appBar, monthCard, monthListView, viewPager) keep theirs.
        this.backImage.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.monthText = (TextView) bindings[4];
        this.monthText.setTag(null);
        this.monthCard = (CardView) bindings[8];
        this.monthListView = (ListView) bindings[9];
        this.tabLayout = (TabLayout) bindings[5];
        this.tabLayout.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        this.viewPager = (ViewPager) bindings[7];
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings applies the fixed colors and
        // whatever presenter is set by then.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so pending presenter or title bits collapse into 0x4;
                // every mask in executeBindings includes 0x4, so all views are refreshed anyway.
                dirtyFlags = 0x4L;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id BR.viewModel is the same id passed to notifyPropertyChanged in setViewModel. Any other id
        // returns false so the caller can try elsewhere.
        if (BR.viewModel == variableId) {
            setViewModel((BillMonthPresenter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable BillMonthPresenter viewModel) {
        // Registers slot 0 on the new presenter so that its whole-object change notifications
        // reach onChangeViewModel.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot that was given to updateRegistration; returning true tells the
        // base class that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((BillMonthPresenter) object, fieldId);
            case 1 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(BillMonthPresenter ViewModel, int fieldId) {
        // Field id 0 is the whole-object notification; a change to one named property of the
        // presenter is ignored here.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(ObservableField<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String titleText = null;
        BillMonthPresenter viewModel = this.viewModel;
        PrimaryClickListener viewModelBackClickAndroidViewViewOnClickListener = null;
        android.databinding.ObservableField<String> title = null;
        SecondaryClickListener viewModelRightClickAndroidViewViewOnClickListener = null;

        // 0x7 covers the presenter, the title and a full invalidation; for example, a
        // selectedMonth change alone leaves only 0x2, so this block rereads the title but skips
        // the 0x5 listener step, and the click listeners stay as they were.
        if ((dirtyFlags & 0x7L) != 0) {
                if ((dirtyFlags & 0x5L) != 0 && viewModel != null) {
                    // read viewModel::backClick
                    viewModelBackClickAndroidViewViewOnClickListener = (((primaryClickListener == null) ? (primaryClickListener = new PrimaryClickListener()) : primaryClickListener).setValue(viewModel));
                    // read viewModel::rightClick
                    viewModelRightClickAndroidViewViewOnClickListener = (((secondaryClickListener == null) ? (secondaryClickListener = new SecondaryClickListener()) : secondaryClickListener).setValue(viewModel));
                }
                if (viewModel != null) {
                    // read viewModel.selectedMonth
                    title = viewModel.selectedMonth;
                }
            // Runs on every dirty pass, so after a presenter change slot 1 follows the new
            // presenter's selectedMonth field.
            updateRegistration(1, title);

                if (title != null) {
                    // read viewModel.selectedMonth.get()
                    titleText = title.get();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // With no presenter both listeners stay null here, which removes any earlier click
            // handlers from both views.
            this.backImage.setOnClickListener(viewModelBackClickAndroidViewViewOnClickListener);
            this.monthText.setOnClickListener(viewModelRightClickAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null titleText, caused by a missing presenter or field, is passed on as it is.
            TextViewBindingAdapter.setText(this.monthText, titleText);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Fixed ARGB colors that no variable feeds, so only a full invalidation applies them.
            this.monthText.setTextColor(0xffffffff);
            ViewBindingAdapter.setBackground(this.tabLayout, Converters.convertColorToDrawable(0xfffd5567));
            ViewBindingAdapter.setBackground(this.titleText, Converters.convertColorToDrawable(0xfffd5567));
            this.titleText.setTextColor(0xffffffff);
            this.toolbar.setTitleTextColor(0xffffffff);
        }
    }
    @NonNull
    public static ProfileAccountBillActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root whose tag is this layout's marker string is accepted; any other tag,
        // including null, throws.
        if (!"layout/profile_account_bill_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileAccountBillActivityBinding(bindingComponent, view);
    }
    
/**
 * Holds one presenter and routes back-image clicks to its onCloseClick; the same instance is
 * reused across rebinds through setValue.
 */
public static class PrimaryClickListener implements android.view.View.OnClickListener{
	private BillMonthPresenter value;
	public PrimaryClickListener setValue(BillMonthPresenter value) {
		this.value = value;
        // Returning null for a null presenter lets the caller install no listener at all, rather
        // than one with nothing to call.
        return value == null ? null : this;
	}
	@Override
	public void onClick(android.view.View view) {
		this.value.onCloseClick(view);
	}
}
/**
 * Follows the same pattern as PrimaryClickListener, but month-text clicks go to the presenter's
 * showWithFade.
 */
public static class SecondaryClickListener implements android.view.View.OnClickListener{
	private BillMonthPresenter value;
	public SecondaryClickListener setValue(BillMonthPresenter value) {
		this.value = value;
        return value == null ? null : this;
	}
	@Override
	public void onClick(android.view.View view) {
		this.value.showWithFade(view);
	}
}
}
