/*
 * Connects the novel reading menu's views to a NovelReadViewModel. The constructor pulls 44 slots
 * (views and two included bindings) out of the inflated tree, creates twelve click listeners and
 * marks everything for a full refresh. Each registered observable change ORs a bit into
 * dirtyFlags. The next executeBindings then snapshots those bits, re-reads only the affected
 * view-model values and writes them into the matching views. Clicks funnel through
 * _internalCallbackOnClick to one view-model method per id, so nothing happens on click until
 * setViewModel (or setVariable with BR.viewModel) supplies a view model.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cn.zenvenia.R;
import model.Book;

/**
 * Implementing the click Listener interface lets every OnClickListener made in the constructor
 * call back into _internalCallbackOnClick with its own integer id.
 */
public class NovelReadMenuBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    /**
     * Describes the two included layouts; 44 is the total slot count and matches the array size
     * passed to mapBindings.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts INCLUDES =
            new android.databinding.ViewDataBinding.IncludedLayouts(44);
    @Nullable
    private static final SparseIntArray VIEW_IDS;

    static {
        // Both includes hang off slot 0, the root, and their bindings land in slots 25 and 26,
        // which is why readMenuGuideBinding reads slot 25 and readGuideBinding reads slot 26.
        INCLUDES.setIncludes(0, new String[] {"layout_read_menu_guide", "layout_read_guide"}, new int[] {25, 26}, new int[] {R.layout.layout_read_menu_guide, R.layout.layout_read_guide});
        // Views that carry no binding tag are found by resource id instead; each id maps to one
        // slot from 27 to 43 of the bindings array.
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.llayout_more_menu, 27);
        VIEW_IDS.put(R.id.rlayout_light_menu, 28);
        VIEW_IDS.put(R.id.mPageCheck1, 29);
        VIEW_IDS.put(R.id.mPageCheck2, 30);
        VIEW_IDS.put(R.id.mPageCheck3, 31);
        VIEW_IDS.put(R.id.mPageCheck4, 32);
        VIEW_IDS.put(R.id.mPageCheck5, 33);
        VIEW_IDS.put(R.id.mPageCheck6, 34);
        VIEW_IDS.put(R.id.mPageRadioGroup, 35);
        VIEW_IDS.put(R.id.mPageRadioNone, 36);
        VIEW_IDS.put(R.id.mPageRadioCover, 37);
        VIEW_IDS.put(R.id.mPageRadioSlide, 38);
        VIEW_IDS.put(R.id.mPageRadioSimulation, 39);
        VIEW_IDS.put(R.id.mPageRadioVertical, 40);
        VIEW_IDS.put(R.id.mFontRadioGroup, 41);
        VIEW_IDS.put(R.id.mFontRadioSystem, 42);
        VIEW_IDS.put(R.id.rlayout_bottom_menu, 43);
    }

    // views
    @NonNull
    public final ImageView themeButton;
    @NonNull
    public final ImageView settingsButton;
    @NonNull
    public final LinearLayout moreMenuLayout;
    @NonNull
    public final LinearLayout lightLayout;
    @NonNull
    public final CheckBox nightModeCheck;
    @NonNull
    public final SeekBar lightSeekBar;
    @NonNull
    public final RadioGroup fontRadioGroup;
    @NonNull
    public final RadioButton fontSystemRadio;
    @NonNull
    public final CheckBox pageCheck1;
    @NonNull
    public final CheckBox pageCheck2;
    @NonNull
    public final CheckBox pageCheck3;
    @NonNull
    public final CheckBox pageCheck4;
    @NonNull
    public final CheckBox pageCheck5;
    @NonNull
    public final CheckBox pageCheck6;
    @NonNull
    public final RadioButton pageCoverRadio;
    @NonNull
    public final RadioGroup pageRadioGroup;
    @NonNull
    public final RadioButton pageNoneRadio;
    @NonNull
    public final RadioButton pageSimulationRadio;
    @NonNull
    public final RadioButton pageSlideRadio;
    @NonNull
    public final RadioButton pageVerticalRadio;
    @NonNull
    public final SeekBar fontSeekBar;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView nightLabel;
    @NonNull
    private final TextView lightLabel;
    @NonNull
    private final TextView fontLabel;
    @NonNull
    private final TextView wordSizeMinus;
    @NonNull
    private final TextView wordSizeAdd;
    @NonNull
    public final LinearLayout fontSizeLayout;
    @NonNull
    private final TextView fontButton;
    @NonNull
    private final TextView backButton;
    @NonNull
    private final TextView downloadButton;
    @NonNull
    private final TextView catalogButton;
    @NonNull
    private final TextView commentButton;
    @NonNull
    private final TextView shareButton;
    @NonNull
    private final View divider;
    @NonNull
    private final TextView nightModeButton;
    @NonNull
    private final TextView pageModeButton;
    @NonNull
    private final LinearLayout bottomLayout;
    @NonNull
    private final TextView titleLabel;
    /**
     * Included binding in slot 26. Its pending work counts in hasPendingBindings and is flushed at
     * the end of executeBindings.
     */
    @Nullable
    public final LayoutReadGuideBinding readGuideBinding;
    /**
     * Included binding in slot 25, handled the same way as readGuideBinding.
     */
    @Nullable
    public final ReadMenuGuideBinding readMenuGuideBinding;
    @NonNull
    public final RelativeLayout bottomMenuLayout;
    @NonNull
    public final RelativeLayout lightMenuLayout;
    @NonNull
    public final Toolbar toolbar;
    // variables
    @Nullable
    private com.cn.daltelor.NovelReadViewModel viewModel;
    // listeners
    @Nullable
    private final View.OnClickListener themeListener;
    @Nullable
    private final View.OnClickListener fontButtonListener;
    @Nullable
    private final View.OnClickListener settingsListener;
    @Nullable
    private final View.OnClickListener downloadListener;
    @Nullable
    private final View.OnClickListener nightModeListener;
    @Nullable
    private final View.OnClickListener wordSizeMinusListener;
    @Nullable
    private final View.OnClickListener pageModeListener;
    @Nullable
    private final View.OnClickListener wordSizeAddListener;
    @Nullable
    private final View.OnClickListener shareListener;
    @Nullable
    private final View.OnClickListener backListener;
    @Nullable
    private final View.OnClickListener catalogListener;
    @Nullable
    private final View.OnClickListener commentListener;
    // dirty flags
    private long dirtyFlags = -1L;

    /**
     * The 12 passed to super is the number of local observable slots, matching ids 0 to 11
     * dispatched by onFieldChange.
     */
    public NovelReadMenuBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 12);
        // mapBindings walks the tree under root once. Tagged views land at their tag index, views
        // listed in VIEW_IDS land at their mapped index, and included layouts arrive as their own
        // binding objects.
        final Object[] bindings = mapBindings(bindingComponent, root, 44, INCLUDES, VIEW_IDS);
        this.themeButton = (ImageView) bindings[5];
        // Clearing the tag after lookup removes the binding marker from the view. Views found
        // through VIEW_IDS had no such marker, so they skip this step.
        this.themeButton.setTag(null);
        this.settingsButton = (ImageView) bindings[16];
        this.settingsButton.setTag(null);
        this.moreMenuLayout = (LinearLayout) bindings[27];
        this.lightLayout = (LinearLayout) bindings[10];
        this.lightLayout.setTag(null);
        this.nightModeCheck = (CheckBox) bindings[9];
        this.nightModeCheck.setTag(null);
        this.lightSeekBar = (SeekBar) bindings[8];
        this.lightSeekBar.setTag(null);
        this.fontRadioGroup = (RadioGroup) bindings[41];
        this.fontSystemRadio = (RadioButton) bindings[42];
        this.pageCheck1 = (CheckBox) bindings[29];
        this.pageCheck2 = (CheckBox) bindings[30];
        this.pageCheck3 = (CheckBox) bindings[31];
        this.pageCheck4 = (CheckBox) bindings[32];
        this.pageCheck5 = (CheckBox) bindings[33];
        this.pageCheck6 = (CheckBox) bindings[34];
        this.pageCoverRadio = (RadioButton) bindings[37];
        this.pageRadioGroup = (RadioGroup) bindings[35];
        this.pageNoneRadio = (RadioButton) bindings[36];
        this.pageSimulationRadio = (RadioButton) bindings[39];
        this.pageSlideRadio = (RadioButton) bindings[38];
        this.pageVerticalRadio = (RadioButton) bindings[40];
        this.fontSeekBar = (SeekBar) bindings[19];
        this.fontSeekBar.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nightLabel = (TextView) bindings[11];
        this.nightLabel.setTag(null);
        this.lightLabel = (TextView) bindings[12];
        this.lightLabel.setTag(null);
        this.fontLabel = (TextView) bindings[13];
        this.fontLabel.setTag(null);
        this.wordSizeMinus = (TextView) bindings[14];
        this.wordSizeMinus.setTag(null);
        this.wordSizeAdd = (TextView) bindings[15];
        this.wordSizeAdd.setTag(null);
        this.fontSizeLayout = (LinearLayout) bindings[17];
        this.fontSizeLayout.setTag(null);
        this.fontButton = (TextView) bindings[18];
        this.fontButton.setTag(null);
        this.backButton = (TextView) bindings[2];
        this.backButton.setTag(null);
        this.downloadButton = (TextView) bindings[20];
        this.downloadButton.setTag(null);
        this.catalogButton = (TextView) bindings[21];
        this.catalogButton.setTag(null);
        this.commentButton = (TextView) bindings[22];
        this.commentButton.setTag(null);
        this.shareButton = (TextView) bindings[23];
        this.shareButton.setTag(null);
        this.divider = (View) bindings[24];
        this.divider.setTag(null);
        this.nightModeButton = (TextView) bindings[3];
        this.nightModeButton.setTag(null);
        this.pageModeButton = (TextView) bindings[4];
        this.pageModeButton.setTag(null);
        this.bottomLayout = (LinearLayout) bindings[6];
        this.bottomLayout.setTag(null);
        this.titleLabel = (TextView) bindings[7];
        this.titleLabel.setTag(null);
        this.readGuideBinding = (LayoutReadGuideBinding) bindings[26];
        // Registers the included binding as part of this one, so the two are handled as one unit.
        setContainedBinding(this.readGuideBinding);
        this.readMenuGuideBinding = (ReadMenuGuideBinding) bindings[25];
        setContainedBinding(this.readMenuGuideBinding);
        this.bottomMenuLayout = (RelativeLayout) bindings[43];
        this.lightMenuLayout = (RelativeLayout) bindings[28];
        this.toolbar = (Toolbar) bindings[1];
        this.toolbar.setTag(null);
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // listeners
        themeListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        // The id decides which view-model method runs, not the view it is attached to; for
        // example, id 8 is set on fontButton and runs showBrightnessPanel.
        fontButtonListener = new android.databinding.generated.callback.OnClickListener(this, 8);
        settingsListener = new android.databinding.generated.callback.OnClickListener(this, 7);
        downloadListener = new android.databinding.generated.callback.OnClickListener(this, 9);
        nightModeListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        wordSizeMinusListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        pageModeListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        wordSizeAddListener = new android.databinding.generated.callback.OnClickListener(this, 6);
        shareListener = new android.databinding.generated.callback.OnClickListener(this, 12);
        backListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        catalogListener = new android.databinding.generated.callback.OnClickListener(this, 10);
        commentListener = new android.databinding.generated.callback.OnClickListener(this, 11);
        // Starts with the full-refresh bit, so the first executeBindings sets the static colors
        // and listeners as well as every view-model value.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x2000 instead of ORing, which also drops the initial -1. Every
     * group mask in executeBindings contains 0x2000, so one pass rewrites every view.
     */
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2000L;
        }
        // Both included bindings are used without a null check, so the layout must contain both
        // includes.
        readMenuGuideBinding.invalidateAll();
        readGuideBinding.invalidateAll();
        // Schedules executeBindings for later rather than running it here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock the change handlers use, so a bit set from another
        // thread is seen.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either included binding also counts, because executeBindings flushes
        // them as part of this binding.
        if (readMenuGuideBinding.hasPendingBindings()) {
            return true;
        }
        if (readGuideBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * BR.viewModel is the only variable id this layout accepts. Any other id returns false, so the caller
     * can tell the variable does not belong here.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.cn.daltelor.NovelReadViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Swaps the source object. Slot 9 moves its listener to the new view model. Bit 0x200 is in
     * every group mask, so the next pass re-reads and re-registers all the view model's
     * observables.
     */
    public void setViewModel(@Nullable com.cn.daltelor.NovelReadViewModel viewModel) {
        updateRegistration(9, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x200L;
        }
        // Tells observers of this binding that its viewModel variable changed.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Receives observable notifications, where localFieldId is the slot given to
     * updateRegistration and fieldId is the property that changed. Each handler ORs one bit and
     * returns true to ask for a rebind. Slots outside 0 to 11 return false. The bits are 0x1
     * nightMode, 0x2 currentPage, 0x4 autoRead, 0x8 book field, 0x10 isMinFontSize, 0x20
     * isMaxFontSize, 0x40 read menu guide, 0x80 brightness, 0x100 book, 0x200 view model, 0x400
     * totalPages and 0x800 read guide.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNightMode((android.databinding.ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeProgress((android.databinding.ObservableInt) object, fieldId);
            case 2 :
                return onChangeDayNight((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeBookField((android.databinding.ObservableField<model.Book>) object, fieldId);
            case 4 :
                return onChangeFontMinus((android.databinding.ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeFontAdd((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeReadMenuGuide((ReadMenuGuideBinding) object, fieldId);
            case 7 :
                return onChangeFontSize((android.databinding.ObservableInt) object, fieldId);
            case 8 :
                return onChangeBook((model.Book) object, fieldId);
            case 9 :
                return onChangeViewModel((com.cn.daltelor.NovelReadViewModel) object, fieldId);
            case 10 :
                return onChangeLightMax((android.databinding.ObservableInt) object, fieldId);
            case 11 :
                return onChangeGuide((LayoutReadGuideBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0, the whole-value change an ObservableBoolean reports when set, marks the bit.
     * Any other id is ignored and returns false.
     */
    private boolean onChangeNightMode(android.databinding.ObservableBoolean NightMode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
                 return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x2 comes from viewModel.currentPage, registered in slot 1, and becomes fontSeekBar's
     * progress.
     */
    private boolean onChangeProgress(android.databinding.ObservableInt Progress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
                 return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x4 comes from viewModel.autoRead and decides both the theme button image and the
     * divider's visibility.
     */
    private boolean onChangeDayNight(android.databinding.ObservableBoolean DayNight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
                 return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x8 means a new Book was set into the field; the title group re-reads it and moves
     * registration slot 8 to that Book.
     */
    private boolean onChangeBookField(android.databinding.ObservableField<model.Book> BookField, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
                 return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x10 drives wordSizeMinus's background and text color.
     */
    private boolean onChangeFontMinus(android.databinding.ObservableBoolean FontMinus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
                 return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x20 drives wordSizeAdd's background and text color.
     */
    private boolean onChangeFontAdd(android.databinding.ObservableBoolean FontAdd, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
                 return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x40 is outside the 0x37bf read mask, so on its own it only makes hasPendingBindings
     * true. The included binding refreshes itself through executeBindingsOn.
     */
    private boolean onChangeReadMenuGuide(ReadMenuGuideBinding ReadMenuGuide, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
                 return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x80 comes from viewModel.brightness, registered in slot 7, and sets lightSeekBar's
     * progress.
     */
    private boolean onChangeFontSize(android.databinding.ObservableInt FontSize, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
                 return true;
            }
        }
        return false;
    }
    /**
     * The Book object itself. A whole-object change sets 0x100, while property id BR.name sets only
     * 0x1000. Both bits are in the 0x3308 mask, so either one refreshes only the toolbar title.
     */
    private boolean onChangeBook(model.Book Book, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
                 return true;
            }
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                dirtyFlags |= 0x1000L;
                 return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x200 is in every group mask, so a whole-object change on the view model re-reads all of
     * its observables.
     */
    private boolean onChangeViewModel(com.cn.daltelor.NovelReadViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
                 return true;
            }
        }
        return false;
    }
    /**
     * Bit 0x400 comes from viewModel.totalPages and sets fontSeekBar's max.
     */
    private boolean onChangeLightMax(android.databinding.ObservableInt LightMax, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x400L;
                 return true;
            }
        }
        return false;
    }
    /**
     * Like bit 0x40, bit 0x800 only marks pending work; the read guide binding is flushed at the
     * end of executeBindings.
     */
    private boolean onChangeGuide(LayoutReadGuideBinding Guide, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x800L;
                 return true;
            }
        }
        return false;
    }

    /**
     * Works in three steps: compute values for each dirty group from the view model, write only
     * those groups into views, then flush the included bindings. Each group mask is its own bit
     * plus 0x200 (new view model) and 0x2000 (full refresh). For example, a pass with only 0x4 set
     * re-reads autoRead and updates only the theme button and divider.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking the snapshot and clearing it under the lock means a notification arriving during
        // this pass sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults apply when the view model or an observable is null, so views then receive
        // false, 0 or null.
        Drawable viewModelDayNightThemeButtonDrawable = null;
        boolean viewModelNightModeGet = false;
        ObservableBoolean viewModelNightMode = null;
        int viewModelDayNightViewVISIBLEViewGONE = 0;
        int viewModelProgressGet = 0;
        // Read once into a local, so a concurrent setViewModel cannot switch objects partway
        // through the pass.
        com.cn.daltelor.NovelReadViewModel viewModel = this.viewModel;
        int viewModelFontMinusBooleanWordSizeMinusColor = 0;
        int viewModelFontSizeGet = 0;
        int viewModelFontAddBooleanWordSizeAddColor = 0;
        Drawable toolbarAndroidBackgroundWordSizeAddViewModelFontAdd = null;
        String viewModelBookFieldBookName = null;
        Drawable toolbarAndroidBackgroundWordSizeMinusViewModelFontMinus = null;
        int viewModelLightMaxGet = 0;
        // 0x37bf is every bit except 0x40 and 0x800, so a pass triggered only by the included
        // bindings skips all view-model reads.
        if ((dirtyFlags & 0x37bfL) != 0) {

            if ((dirtyFlags & 0x2201L) != 0) {

                if (viewModel != null) {
                    // read viewModel.nightMode
                    viewModelNightMode = viewModel.nightMode;
                }
                // Called even with null. It re-points slot 0 to the current nightMode and drops
                // the listener on any earlier object, so later changes keep reaching
                // onChangeNightMode.
                updateRegistration(0, viewModelNightMode);

                if (viewModelNightMode != null) {
                    viewModelNightModeGet = viewModelNightMode.get();
                }
            }
            if ((dirtyFlags & 0x2202L) != 0) {
                ObservableInt viewModelProgress = null;

                if (viewModel != null) {
                    // read viewModel.progress
                    viewModelProgress = viewModel.currentPage;
                }
                // Slot 1 follows viewModel.currentPage.
                updateRegistration(1, viewModelProgress);

                if (viewModelProgress != null) {
                    viewModelProgressGet = viewModelProgress.get();
                }
            }
            if ((dirtyFlags & 0x2204L) != 0) {
                ObservableBoolean viewModelDayNight = null;
                boolean viewModelDayNightGet = false;

                if (viewModel != null) {
                    // read viewModel.dayNight
                    viewModelDayNight = viewModel.autoRead;
                }
                // Slot 2 follows viewModel.autoRead.
                updateRegistration(2, viewModelDayNight);

                if (viewModelDayNight != null) {
                    viewModelDayNightGet = viewModelDayNight.get();
                }
                if((dirtyFlags & 0x2204L) != 0) {
                    if(viewModelDayNightGet) {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x80000L;
                    }
                    else {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000L;
                    }
                }
                // When autoRead is true, the button shows btn_day and the divider is VISIBLE; when
                // it is false, the button shows btn_night and the divider is GONE. A null view
                // model counts as false.
                viewModelDayNightThemeButtonDrawable = viewModelDayNightGet ? getDrawableFromResource(themeButton, R.drawable.btn_day) :
                 getDrawableFromResource(themeButton, R.drawable.btn_night);
                viewModelDayNightViewVISIBLEViewGONE = viewModelDayNightGet ? View.VISIBLE : View.GONE;
            }
            // The title group re-reads two levels: the ObservableField in slot 3 and the Book
            // inside it in slot 8. Replacing the Book (0x8 or 0x100) and renaming it (0x1000) both
            // reach the toolbar.
            if ((dirtyFlags & 0x3308L) != 0) {
                ObservableField<Book> viewModelBookField = null;
                Book viewModelBookFieldBook = null;

                if (viewModel != null) {
                    // read viewModel.book
                    viewModelBookField = viewModel.book;
                }
                updateRegistration(3, viewModelBookField);

                if (viewModelBookField != null) {
                    viewModelBookFieldBook = viewModelBookField.get();
                }
                // Registration follows the field's current value, so if the field now holds a
                // different Book, the old Book stops notifying.
                updateRegistration(8, viewModelBookFieldBook);

                // A null Book leaves the title as null.
                if (viewModelBookFieldBook != null) {
                    // read viewModel.book.name
                    viewModelBookFieldBookName = viewModelBookFieldBook.getName();
                }
            }
            if ((dirtyFlags & 0x2210L) != 0) {
                ObservableBoolean viewModelFontMinus = null;
                boolean viewModelFontMinusGet = false;

                if (viewModel != null) {
                    // read viewModel.fontMinus
                    viewModelFontMinus = viewModel.isMinFontSize;
                }
                // Slot 4 follows viewModel.isMinFontSize.
                updateRegistration(4, viewModelFontMinus);

                if (viewModelFontMinus != null) {
                    viewModelFontMinusGet = viewModelFontMinus.get();
                }
                if((dirtyFlags & 0x2210L) != 0) {
                    if(viewModelFontMinusGet) {
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x2000000L;
                    }
                    else {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x1000000L;
                    }
                }
                // At the minimum size the minus button greys out. For example, isMinFontSize true
                // gives text 0xff999999 and shape_word_size_minus_gray_bg, while false gives white
                // 0xffffffff and shape_word_size_minus_bg.
                viewModelFontMinusBooleanWordSizeMinusColor = viewModelFontMinusGet ? 0xff999999 : 0xffffffff;
                toolbarAndroidBackgroundWordSizeMinusViewModelFontMinus = viewModelFontMinusGet ? getDrawableFromResource(wordSizeMinus, R.drawable.shape_word_size_minus_gray_bg) :
                 getDrawableFromResource(wordSizeMinus, R.drawable.shape_word_size_minus_bg);
            }
            if ((dirtyFlags & 0x2220L) != 0) {
                ObservableBoolean viewModelFontAdd = null;
                boolean viewModelFontAddGet = false;

                if (viewModel != null) {
                    // read viewModel.fontAdd
                    viewModelFontAdd = viewModel.isMaxFontSize;
                }
                // Slot 5 follows viewModel.isMaxFontSize. When it is true, the plus button greys
                // out the same way using shape_word_size_add_gray_bg.
                updateRegistration(5, viewModelFontAdd);

                if (viewModelFontAdd != null) {
                    viewModelFontAddGet = viewModelFontAdd.get();
                }
                if((dirtyFlags & 0x2220L) != 0) {
                    if(viewModelFontAddGet) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x800000L;
                    }
                    else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x400000L;
                    }
                }
                viewModelFontAddBooleanWordSizeAddColor = viewModelFontAddGet ? 0xff999999 : 0xffffffff;
                toolbarAndroidBackgroundWordSizeAddViewModelFontAdd = viewModelFontAddGet ? getDrawableFromResource(wordSizeAdd, R.drawable.shape_word_size_add_gray_bg) :
                 getDrawableFromResource(wordSizeAdd, R.drawable.shape_word_size_add_bg);
            }
            if ((dirtyFlags & 0x2280L) != 0) {
                ObservableInt viewModelFontSize = null;

                if (viewModel != null) {
                    // read viewModel.fontSize
                    viewModelFontSize = viewModel.brightness;
                }
                // Slot 7 follows viewModel.brightness. Its value becomes lightSeekBar's progress,
                // whose max is fixed at 255 during a full refresh.
                updateRegistration(7, viewModelFontSize);

                if (viewModelFontSize != null) {
                    viewModelFontSizeGet = viewModelFontSize.get();
                }
            }
            if ((dirtyFlags & 0x2600L) != 0) {
                ObservableInt viewModelLightMax = null;

                if (viewModel != null) {
                    // read viewModel.lightMax
                    viewModelLightMax = viewModel.totalPages;
                }
                // Slot 10 follows viewModel.totalPages, which becomes fontSeekBar's max.
                updateRegistration(10, viewModelLightMax);

                if (viewModelLightMax != null) {
                    viewModelLightMaxGet = viewModelLightMax.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x2000L) != 0) {
            // api target 1

            this.themeButton.setOnClickListener(themeListener);
            // This block runs only on a full refresh (0x2000). Click listeners, black backgrounds
            // (0xff000000), white text and the 255 brightness max never depend on the view model,
            // so they are set once.
            this.settingsButton.setOnClickListener(settingsListener);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.lightLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xff000000));
            // Brightness values from viewModel.brightness are applied as progress within the range
            // 0 to 255.
            this.lightSeekBar.setMax(255);
            this.nightLabel.setTextColor(0xffffffff);
            this.lightLabel.setTextColor(0xffffffff);
            this.fontLabel.setTextColor(0xffffffff);
            this.wordSizeMinus.setOnClickListener(wordSizeMinusListener);
            this.wordSizeAdd.setOnClickListener(wordSizeAddListener);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.fontSizeLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xff000000));
            this.fontButton.setOnClickListener(fontButtonListener);
            this.fontButton.setTextColor(0xffffffff);
            this.backButton.setOnClickListener(backListener);
            this.backButton.setTextColor(0xffffffff);
            this.downloadButton.setOnClickListener(downloadListener);
            this.downloadButton.setTextColor(0xffffffff);
            this.catalogButton.setOnClickListener(catalogListener);
            this.catalogButton.setTextColor(0xffffffff);
            this.commentButton.setOnClickListener(commentListener);
            this.commentButton.setTextColor(0xffffffff);
            this.shareButton.setOnClickListener(shareListener);
            this.shareButton.setTextColor(0xffffffff);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.divider, android.databinding.adapters.Converters.convertColorToDrawable(0xff000000));
            this.nightModeButton.setOnClickListener(nightModeListener);
            this.nightModeButton.setTextColor(0xffffffff);
            this.pageModeButton.setOnClickListener(pageModeListener);
            this.pageModeButton.setTextColor(0xffffffff);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.bottomLayout, android.databinding.adapters.Converters.convertColorToDrawable(0xff000000));
            this.titleLabel.setTextColor(0xffffffff);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.toolbar, android.databinding.adapters.Converters.convertColorToDrawable(0xff000000));
            this.toolbar.setTitleTextColor(0xffffffff);
        }
        // All reads finish before any writes, so each view gets a value from one consistent
        // snapshot of the flags.
        if ((dirtyFlags & 0x2204L) != 0) {
            // api target 1

            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.themeButton, viewModelDayNightThemeButtonDrawable);
            this.divider.setVisibility(viewModelDayNightViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x2201L) != 0) {
            // api target 1

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.nightModeCheck, viewModelNightModeGet);
        }
        if ((dirtyFlags & 0x2280L) != 0) {
            // api target 1

            android.databinding.adapters.SeekBarBindingAdapter.setProgress(this.lightSeekBar, viewModelFontSizeGet);
        }
        // The max is written before the progress block below. For example, if totalPages grows
        // from 10 to 50 while currentPage moves to 30 in the same pass, progress is set against 50
        // rather than being clamped to 10.
        if ((dirtyFlags & 0x2600L) != 0) {
            // api target 1

            this.fontSeekBar.setMax(viewModelLightMaxGet);
        }
        if ((dirtyFlags & 0x2202L) != 0) {
            // api target 1

            android.databinding.adapters.SeekBarBindingAdapter.setProgress(this.fontSeekBar, viewModelProgressGet);
        }
        if ((dirtyFlags & 0x2210L) != 0) {
            // api target 1

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.wordSizeMinus, toolbarAndroidBackgroundWordSizeMinusViewModelFontMinus);
            this.wordSizeMinus.setTextColor(viewModelFontMinusBooleanWordSizeMinusColor);
        }
        if ((dirtyFlags & 0x2220L) != 0) {
            // api target 1

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.wordSizeAdd, toolbarAndroidBackgroundWordSizeAddViewModelFontAdd);
            this.wordSizeAdd.setTextColor(viewModelFontAddBooleanWordSizeAddColor);
        }
        // Receives null when there is no view model, field, Book or name.
        if ((dirtyFlags & 0x3308L) != 0) {
            // api target 1

            this.toolbar.setTitle(viewModelBookFieldBookName);
        }
        // The included bindings are flushed last in the same pass, so the whole menu updates
        // together.
        executeBindingsOn(readMenuGuideBinding);
        executeBindingsOn(readGuideBinding);
    }

    /**
     * Reads the view model at click time, so a later setViewModel takes effect without rebuilding
     * listeners, and a click with no view model is ignored. The ids map to views as follows: 1
     * backButton, 2 nightModeButton, 3 pageModeButton, 4 themeButton, 5 wordSizeMinus, 6
     * wordSizeAdd, 7 settingsButton, 8 fontButton, 9 downloadButton, 10 catalogButton, 11
     * commentButton, 12 shareButton.
     */
    @Override
    public final void _internalCallbackOnClick(int callbackArg, android.view.View callbackArg_0) {
        boolean viewModelGuide = false;
        switch(callbackArg) {
            // backButton runs turnPrevPage.
            case 1 : {
                com.cn.daltelor.NovelReadViewModel viewModel = this.viewModel;
                viewModelGuide = viewModel != null;
                if (viewModelGuide) {
                    viewModel.turnPrevPage();
                }
                break;
            }
            // nightModeButton runs toggleFavorite.
            case 2 : {
                com.cn.daltelor.NovelReadViewModel viewModel = this.viewModel;
                viewModelGuide = viewModel != null;
                if (viewModelGuide) {
                    viewModel.toggleFavorite();
                }
                break;
            }
            // pageModeButton runs turnNextPage.
            case 3 : {
                com.cn.daltelor.NovelReadViewModel viewModel = this.viewModel;
                viewModelGuide = viewModel != null;
                if (viewModelGuide) {
                    viewModel.turnNextPage();
                }
                break;
            }
            // themeButton runs toggleAutoRead, which flips the value that bit 0x4 later reflects
            // in the button image.
            case 4 : {
                com.cn.daltelor.NovelReadViewModel viewModel = this.viewModel;
                viewModelGuide = viewModel != null;
                if (viewModelGuide) {
                    viewModel.toggleAutoRead();
                }
                break;
            }
            // wordSizeMinus runs decreaseFontSize. It is still called when the button is greyed,
            // since greying only changes colors and the listener stays attached.
            case 5 : {
                com.cn.daltelor.NovelReadViewModel viewModel = this.viewModel;
                viewModelGuide = viewModel != null;
                if (viewModelGuide) {
                    viewModel.decreaseFontSize();
                }
                break;
            }
            case 6 : {
                com.cn.daltelor.NovelReadViewModel viewModel = this.viewModel;
                viewModelGuide = viewModel != null;
                if (viewModelGuide) {
                    viewModel.increaseFontSize();
                }
                break;
            }
            case 7 : {
                com.cn.daltelor.NovelReadViewModel viewModel = this.viewModel;
                viewModelGuide = viewModel != null;
                if (viewModelGuide) {
                    viewModel.showSettingsPanel();
                }
                break;
            }
            case 8 : {
                com.cn.daltelor.NovelReadViewModel viewModel = this.viewModel;
                viewModelGuide = viewModel != null;
                if (viewModelGuide) {
                    viewModel.showBrightnessPanel();
                }
                break;
            }
            // downloadButton runs showCatalogDialog.
            case 9 : {
                com.cn.daltelor.NovelReadViewModel viewModel = this.viewModel;
                viewModelGuide = viewModel != null;
                if (viewModelGuide) {
                    viewModel.showCatalogDialog();
                }
                break;
            }
            // catalogButton runs openChapterList.
            case 10 : {
                com.cn.daltelor.NovelReadViewModel viewModel = this.viewModel;
                viewModelGuide = viewModel != null;
                if (viewModelGuide) {
                    viewModel.openChapterList();
                }
                break;
            }
            // commentButton runs openClubPosts.
            case 11 : {
                com.cn.daltelor.NovelReadViewModel viewModel = this.viewModel;
                viewModelGuide = viewModel != null;
                if (viewModelGuide) {
                    viewModel.openClubPosts();
                }
                break;
            }
            case 12 : {
                com.cn.daltelor.NovelReadViewModel viewModel = this.viewModel;
                viewModelGuide = viewModel != null;
                if (viewModelGuide) {
                    viewModel.shareBook();
                }
                break;
            }
        }
    }
    /**
     * Attaches to a view that is already inflated. The root must carry the tag
     * layout/novel_read_menu_0, or a RuntimeException naming the actual tag is thrown.
     * bindingComponent may be null and is passed straight to the constructor.
     */
    @NonNull
    public static NovelReadMenuBinding bind(@NonNull android.view.View from, @Nullable android.databinding.DataBindingComponent bindingComponent) {
            if (!"layout/novel_read_menu_0".equals(from.getTag())) {
                throw new RuntimeException("view tag isn't correct on view:" + from.getTag());
            }
        return new NovelReadMenuBinding(bindingComponent, from);
    }
}
