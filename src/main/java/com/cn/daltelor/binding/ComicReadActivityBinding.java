/*
 * Binds the comic reading screen's layout to a ComicReadViewModel. It finds every view once in the
 * constructor, watches fourteen observable sources through numbered listener slots, and pushes
 * their values into the views. A change in any source arrives in onFieldChange, which sets that
 * source's bit in dirtyFlags; setViewModel and invalidateAll set bits directly and request a
 * rebind. executeBindings later takes and clears the bits under the object lock, re-reads only the
 * sources whose bits are set, and writes only the views that depend on them. Clicks go through
 * small holder classes that forward to the view model, and the two included bindings menuGuide and
 * readGuide are invalidated, checked and executed together with this one.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.SeekBarBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import binding.BindingAdapters;
import binding.SeekBarBindingAdapters;
import com.cn.daltelor.ComicReadViewModel;
import com.cn.zenvenia.R;
import widget.LoadingProgressView;
import widget.cleverrecyclerview.ReadRecyclerView;

public class ComicReadActivityBinding extends ViewDataBinding {
    /**
     * Describes the two layouts included under the root view at index 0. layout_read_menu_guide is
     * placed in binding slot 30 and layout_read_guide in slot 31, and the constructor reads them
     * back from those slots as menuGuide and readGuide.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Maps view ids to slots 32 to 37 for views that are found by id rather than by a binding tag:
     * triangleImage, settingLayout, brightnessPanel, brightnessShade, hasDownImage and
     * loadingLayout. The constructor does not clear their tags, and executeBindings never writes
     * to them.
     */
    @Nullable
    private static final SparseIntArray VIEW_ID_SPARSE_ARRAY;
    static {
        // The 38 here is the total slot count, the same size that the constructor passes to
        // mapBindings, so every slot index used in this class (0 to 37) must stay below it.
        INCLUDES = new ViewDataBinding.IncludedLayouts(38);
        INCLUDES.setIncludes(0, new String[] {"layout_read_menu_guide", "layout_read_guide"},
            new int[] {30, 31},
            new int[] {com.cn.zenvenia.R.layout.layout_read_menu_guide,
                com.cn.zenvenia.R.layout.layout_read_guide});
        VIEW_ID_SPARSE_ARRAY = new SparseIntArray();
        VIEW_ID_SPARSE_ARRAY.put(com.cn.zenvenia.R.id.triangle, 32);
        VIEW_ID_SPARSE_ARRAY.put(com.cn.zenvenia.R.id.more_menu, 33);
        VIEW_ID_SPARSE_ARRAY.put(com.cn.zenvenia.R.id.light_menu, 34);
        VIEW_ID_SPARSE_ARRAY.put(com.cn.zenvenia.R.id.bottom_menu, 35);
        VIEW_ID_SPARSE_ARRAY.put(com.cn.zenvenia.R.id.iv_has_down, 36);
        VIEW_ID_SPARSE_ARRAY.put(com.cn.zenvenia.R.id.loadingProgressView, 37);
    }
    // views
    @NonNull
    public final ImageView backButton;
    /**
     * Read from id-mapped slot 35. No binding writes to it, so it is exposed only for code that
     * holds this binding object.
     */
    @NonNull
    public final RelativeLayout brightnessShade;
    @NonNull
    public final ImageView nightButton;
    @NonNull
    public final ImageView postButton;
    @NonNull
    public final ImageView detailButton;
    @NonNull
    public final ImageView hideButton;
    @NonNull
    public final ImageView hasDownImage;
    @NonNull
    public final TextView prevChapterText;
    /**
     * Its checked state follows viewModel.isLoading, and its change listener comes from the
     * model's createNoopCheckListener; both are set in executeBindings.
     */
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final RelativeLayout brightnessPanel;
    /**
     * Its maximum is fixed at 255 on a full rebind, and its progress follows viewModel.brightness;
     * its change listener comes from createBrightnessListener.
     */
    @NonNull
    public final SeekBar brightnessSeekBar;
    @NonNull
    public final LoadingProgressView loadingLayout;
    // variables
    @Nullable
    private ComicReadViewModel viewModel;
    // holder class
    private OrientationClickListener orientationClickListener;
    // holder class
    private ShareClickListener shareClickListener;
    // holder class
    private SelectChapterClickListener selectChapterClickListener;
    // holder class
    private DownloadClickListener downloadClickListener;
    // holder class
    private PostClickListener postClickListener;
    // holder class
    private BottomToggleListener bottomToggleListener;
    // holder class
    private PrevChapterClickListener prevChapterClickListener;
    // holder class
    private NightToggleListener nightToggleListener;
    // holder class
    private NextChapterClickListener nextChapterClickListener;
    // holder class
    private CatalogueToggleListener catalogueToggleListener;
    // holder class
    private BackClickListener backClickListener;
    // holder class
    private FeedbackClickListener feedbackClickListener;
    // holder class
    private OpenDetailListener openDetailListener;
    // holder class
    private HideClickListener hideClickListener;
    // holder class
    private OpenCatalogueListener openCatalogueListener;
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView downloadText;
    @NonNull
    private final TextView shareText;
    @NonNull
    private final TextView feedbackText;
    /**
     * Gets a black background on each full rebind, set from a color literal rather than from the
     * model.
     */
    @NonNull
    public final LinearLayout topBar;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView chapterNameText;
    /**
     * Its maximum follows viewModel.albumCount and its progress follows viewModel.currentOrder,
     * and executeBindings sets the maximum before the progress.
     */
    @NonNull
    private final SeekBar progressSeekBar;
    @NonNull
    private final TextView selectChapterText;
    @NonNull
    private final TextView catalogueToggleText;
    @NonNull
    private final TextView readModeText;
    /**
     * Its visibility and the text of deleteText come from chapterLocked and chapterForbidden
     * together; see executeBindings for the cases.
     */
    @NonNull
    private final LinearLayout deleteLayout;
    @NonNull
    private final TextView deleteText;
    @NonNull
    private final Button catalogueButton;
    @NonNull
    private final TextView progressText;
    @NonNull
    private final TextView statusText;
    @NonNull
    public final ImageView bottomToggle;
    @NonNull
    public final LinearLayout settingLayout;
    @NonNull
    public final TextView nextChapterText;
    /**
     * Visible only while viewModel.nightMode is true, and GONE otherwise.
     */
    @NonNull
    public final View nightMask;
    /**
     * Included binding from slot 31. Its dirty state counts in hasPendingBindings, and its
     * bindings run at the end of every executeBindings pass.
     */
    @Nullable
    public final LayoutReadGuideBinding readGuide;
    /**
     * Included binding from slot 30. Unlike readGuide, it is given the same view model in
     * executeBindings.
     */
    @Nullable
    public final ReadMenuGuideBinding menuGuide;
    @NonNull
    public final TextView chapterTitleText;
    @NonNull
    public final RelativeLayout bottomBar;
    @NonNull
    public final ImageView triangleImage;
    /**
     * Receives three listeners from the model (edge loading, scroll and single tap) through the
     * BindingAdapters helpers whenever the model is re-applied.
     */
    @NonNull
    public final ReadRecyclerView recyclerView;
    /**
     * Dirty bits, one per tracked source: 0x1 statusText, 0x2 menuGuide, 0x4 brightness, 0x8
     * chapterName, 0x10 nightMode, 0x20 albumCount, 0x40 verticalMode, 0x80 readGuide, 0x100
     * viewModel, 0x200 currentOrder, 0x400 isLoading, 0x800 chapterLocked, 0x1000
     * chapterForbidden, 0x2000 progressText, and 0x4000 for a full rebind. Each bit below 0x4000
     * equals 1 shifted by the slot number used in updateRegistration and onFieldChange, so the
     * three must stay in step.
     */
    private long dirtyFlags = -1;

    /**
     * The 14 passed to the base class is the number of observable slots it keeps, matching slots 0
     * to 13 that onFieldChange dispatches. Each view is pulled from the mapBindings array by slot
     * index and cast to its known type, so an index that does not match the layout throws
     * ClassCastException here. Views located by binding tag get setTag(null) to remove that tag,
     * and the included bindings are attached with setContainedBinding.
     */
    public ComicReadActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 14);
        final Object[] bindings = mapBindings(bindingComponent, root, 38, INCLUDES, VIEW_ID_SPARSE_ARRAY);
        this.backButton = (ImageView) bindings[7];
        this.backButton.setTag(null);
        this.brightnessShade = (RelativeLayout) bindings[35];
        this.nightButton = (ImageView) bindings[14];
        this.nightButton.setTag(null);
        this.postButton = (ImageView) bindings[19];
        this.postButton.setTag(null);
        this.detailButton = (ImageView) bindings[8];
        this.detailButton.setTag(null);
        this.hideButton = (ImageView) bindings[9];
        this.hideButton.setTag(null);
        this.hasDownImage = (ImageView) bindings[36];
        this.prevChapterText = (TextView) bindings[20];
        this.prevChapterText.setTag(null);
        this.checkBox = (CheckBox) bindings[18];
        this.checkBox.setTag(null);
        this.brightnessPanel = (RelativeLayout) bindings[34];
        this.brightnessSeekBar = (SeekBar) bindings[17];
        this.brightnessSeekBar.setTag(null);
        this.loadingLayout = (LoadingProgressView) bindings[37];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.downloadText = (TextView) bindings[11];
        this.downloadText.setTag(null);
        this.shareText = (TextView) bindings[12];
        this.shareText.setTag(null);
        this.feedbackText = (TextView) bindings[13];
        this.feedbackText.setTag(null);
        this.topBar = (LinearLayout) bindings[15];
        this.topBar.setTag(null);
        this.titleText = (TextView) bindings[16];
        this.titleText.setTag(null);
        this.chapterNameText = (TextView) bindings[2];
        this.chapterNameText.setTag(null);
        this.progressSeekBar = (SeekBar) bindings[21];
        this.progressSeekBar.setTag(null);
        this.selectChapterText = (TextView) bindings[23];
        this.selectChapterText.setTag(null);
        this.catalogueToggleText = (TextView) bindings[24];
        this.catalogueToggleText.setTag(null);
        this.readModeText = (TextView) bindings[25];
        this.readModeText.setTag(null);
        this.deleteLayout = (LinearLayout) bindings[26];
        this.deleteLayout.setTag(null);
        this.deleteText = (TextView) bindings[27];
        this.deleteText.setTag(null);
        this.catalogueButton = (Button) bindings[28];
        this.catalogueButton.setTag(null);
        this.progressText = (TextView) bindings[3];
        this.progressText.setTag(null);
        this.statusText = (TextView) bindings[4];
        this.statusText.setTag(null);
        this.bottomToggle = (ImageView) bindings[10];
        this.bottomToggle.setTag(null);
        this.settingLayout = (LinearLayout) bindings[33];
        this.nextChapterText = (TextView) bindings[22];
        this.nextChapterText.setTag(null);
        this.nightMask = (View) bindings[29];
        this.nightMask.setTag(null);
        this.readGuide = (LayoutReadGuideBinding) bindings[31];
        setContainedBinding(this.readGuide);
        this.menuGuide = (ReadMenuGuideBinding) bindings[30];
        setContainedBinding(this.menuGuide);
        this.chapterTitleText = (TextView) bindings[6];
        this.chapterTitleText.setTag(null);
        this.bottomBar = (RelativeLayout) bindings[5];
        this.bottomBar.setTag(null);
        this.triangleImage = (ImageView) bindings[32];
        this.recyclerView = (ReadRecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        // Stores this binding on the root view, so that the root can lead back to this object.
        setRootTag(root);
        // This must stay after menuGuide and readGuide are assigned, because invalidateAll
        // calls into both of them.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x4000 rather than OR-ing into them; every read and write block in
     * executeBindings tests that bit, so the next pass refreshes all views. It then cascades to
     * both included bindings and schedules the pass.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4000L;
        }
        menuGuide.invalidateAll();
        readGuide.invalidateAll();
        requestRebind();
    }

    /**
     * Returns true if this binding has any dirty bit or either included binding has work pending.
     * The binding's own flags are read under the same lock that writers use, and the included
     * bindings are asked after that lock is released.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (menuGuide.hasPendingBindings()) {
            return true;
        }
        if (readGuide.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * BR.viewModel is the only id accepted. A value of another type for that id makes the cast
     * throw ClassCastException, and any other id returns false so the caller knows the variable
     * does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
        case BR.viewModel :
            setViewModel((ComicReadViewModel) variable);
            return true;
        }
        return false;
    }

    /**
     * Registers the new model in slot 8 first, so that the old model stops reporting to
     * onChangeViewModel and the new one starts. It then stores the model and sets bit 0x100, which
     * makes every per-source block in executeBindings re-read, because a new model brings
     * different observable objects. With a null model those blocks read nothing: text views get
     * null, the integers stay 0, and the click listeners are cleared.
     */
    public void setViewModel(@Nullable ComicReadViewModel viewModel) {
        updateRegistration(8, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x100L;
        }
        // BR.viewModel is the same id that setVariable accepts for the view model.
        notifyPropertyChanged(BR.viewModel);
        // requestRebind schedules executeBindings instead of running it at once, so several setter
        // calls in a row lead to a single pass.
        super.requestRebind();
    }

    /**
     * The base class calls this when an observable registered in a slot changes, and localFieldId
     * is that slot number. Each slot must match both its updateRegistration call in
     * executeBindings and the bit 1 shifted by the slot that its handler sets; for example, slot 9
     * is currentOrder and sets 0x200. Returning true makes the base class request a rebind, while
     * an unknown slot returns false and nothing happens.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeStatusText((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeReadMenuGuide((ReadMenuGuideBinding) object, fieldId);
            case 2 :
                return onChangeBrightness((ObservableInt) object, fieldId);
            case 3 :
                return onChangeChapterName((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeNightMode((ObservableBoolean) object, fieldId);
            case 5 :
                return onChangeAlbumCount((ObservableInt) object, fieldId);
            case 6 :
                return onChangeVerticalMode((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeReadGuide((LayoutReadGuideBinding) object, fieldId);
            case 8 :
                return onChangeViewModel((ComicReadViewModel) object, fieldId);
            case 9 :
                return onChangeCurrentOrder((ObservableInt) object, fieldId);
            case 10 :
                return onChangeIsLoading((ObservableBoolean) object, fieldId);
            case 11 :
                return onChangeChapterLocked((ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeChapterForbidden((ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeProgressText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the id sent when the whole observable changes, which is how ObservableField
     * reports a new value. Any other property id is ignored and returns false, so no rebind
     * follows. Every handler below uses the same rule with its own bit; here slot 0 sets 0x1.
     */
    private boolean onChangeStatusText(ObservableField<String> StatusText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is outside the 0x7f7d read mask and no view write tests it, so its only effect is a
     * rebind, during which executeBindingsOn runs menuGuide's own bindings.
     */
    private boolean onChangeReadMenuGuide(ReadMenuGuideBinding ReadMenuGuide, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2 sets 0x4, which leads to brightnessSeekBar's progress being re-read and rewritten.
     */
    private boolean onChangeBrightness(ObservableInt Brightness, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeChapterName(ObservableField<String> ChapterName, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4 sets 0x10, which leads to nightButton's drawable and nightMask's visibility being
     * recomputed.
     */
    private boolean onChangeNightMode(ObservableBoolean NightMode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAlbumCount(ObservableInt AlbumCount, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVerticalMode(ObservableBoolean VerticalMode, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 is outside the 0x7f7d read mask, just like menuGuide's 0x2, so it only causes a
     * rebind that runs readGuide's bindings.
     */
    private boolean onChangeReadGuide(LayoutReadGuideBinding ReadGuide, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-object notification (fieldId 0) counts. A property-specific notification from
     * the model is ignored here, so the model's changes are picked up through its observable
     * fields instead.
     */
    private boolean onChangeViewModel(ComicReadViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCurrentOrder(ObservableInt CurrentOrder, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIsLoading(ObservableBoolean IsLoading, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 11 sets 0x800, which is part of mask 0x5900; that mask drives the delete panel's
     * visibility and text.
     */
    private boolean onChangeChapterLocked(ObservableBoolean ChapterLocked, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 12 sets 0x1000, also part of mask 0x5900, so a change in chapterForbidden re-evaluates
     * the whole delete panel, including chapterLocked.
     */
    private boolean onChangeChapterForbidden(ObservableBoolean ChapterForbidden, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeProgressText(ObservableField<String> ProgressText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in two phases. First it reads the values of the dirty sources into locals and re-points
     * their slot registrations; then it writes those values into the views, each write guarded by
     * the same mask that guarded its read. The order of the writes matters in one place, where the
     * progress seek bar's maximum is set before its progress.
     */
    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags in one locked step means that a change arriving while
        // views are being written sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField<String> statusTextField = null;
        View.OnClickListener viewModelOnOrientationClick = null;
        View.OnClickListener viewModelOnShareClick = null;
        View.OnClickListener viewModelOnSelectChapterClick = null;
        View.OnClickListener viewModelOnDownloadClick = null;
        ReadRecyclerView.LoadingListener viewModelEdgeListener = null;
        View.OnClickListener viewModelOnPostClick = null;
        CompoundButton.OnCheckedChangeListener viewModelCheckListener = null;
        View.OnClickListener viewModelOnBottomToggle = null;
        int brightnessGet = 0;
        View.OnClickListener viewModelOnPrevChapterClick = null;
        SeekBar.OnSeekBarChangeListener viewModelBrightnessListener = null;
        View.OnClickListener viewModelOnNightToggle = null;
        SeekBar.OnSeekBarChangeListener viewModelSeekListener = null;
        // The model is read once into a local, so the whole pass works with one model even if
        // setViewModel runs at the same time.
        ComicReadViewModel viewModel = this.viewModel;
        View.OnClickListener viewModelOnNextChapterClick = null;
        View.OnClickListener viewModelOnCatalogueToggle = null;
        String statusTextValue = null;
        View.OnClickListener viewModelOnBackClicked = null;
        View.OnClickListener viewModelOnFeedbackClick = null;
        View.OnClickListener viewModelOpenDetail = null;
        ReadRecyclerView.SingleTapListener viewModelTouchListener = null;
        View.OnClickListener viewModelOnHideClick = null;
        View.OnClickListener viewModelOpenCatalogue = null;
        RecyclerView.OnScrollListener viewModelScrollListener = null;
        String chapterNameValue = null;
        Drawable readModeDrawable = null;
        boolean isLoadingGet = false;
        int nightMaskVisibility = 0;
        boolean chapterLockedGet = false;
        String progressTextValue = null;
        int currentOrderGet = 0;
        int albumCountGet = 0;
        Drawable nightButtonDrawable = null;
        String readModeString = null;
        // 0x7f7d covers every source bit and 0x4000, leaving out only 0x2 and 0x80, which belong
        // to the included layouts. When only those two bits are set, the whole read phase is
        // skipped.
        if ((dirtyFlags & 0x7f7dL) != 0) {
            // Each block's mask is the source's own bit plus 0x100 (new model) and 0x4000 (full
            // rebind); for example, 0x4101 is full rebind, viewModel and statusText.
            // updateRegistration moves slot 0 to the current field object, or clears the slot when
            // the model is null, so later changes are heard from the right object.
            if ((dirtyFlags & 0x4101L) != 0) {
                if (viewModel != null) {
                    // read viewModel.statusText
                    statusTextField = viewModel.statusText;
                }
                updateRegistration(0, statusTextField);
                if (statusTextField != null) {
                    // read viewModel.statusText.get()
                    statusTextValue = statusTextField.get();
                }
            }
            // The holders are created once and then reused, each repointed at the current model.
            // The create*() listeners are requested from the model again on every pass where 0x100
            // or 0x4000 is set.
            if ((dirtyFlags & 0x4100L) != 0 && viewModel != null) {
                // read viewModel::onOrientationClick
                viewModelOnOrientationClick = (((orientationClickListener == null) ? (orientationClickListener = new OrientationClickListener()) : orientationClickListener).setViewModel(viewModel));
                // read viewModel::onShareClick
                viewModelOnShareClick = (((shareClickListener == null) ? (shareClickListener = new ShareClickListener()) : shareClickListener).setViewModel(viewModel));
                // read viewModel::onSelectChapterClick
                viewModelOnSelectChapterClick = (((selectChapterClickListener == null) ? (selectChapterClickListener = new SelectChapterClickListener()) : selectChapterClickListener).setViewModel(viewModel));
                // read viewModel::onDownloadClick
                viewModelOnDownloadClick = (((downloadClickListener == null) ? (downloadClickListener = new DownloadClickListener()) : downloadClickListener).setViewModel(viewModel));
                // read viewModel.createEdgeListener()
                viewModelEdgeListener = viewModel.createEdgeListener();
                // read viewModel::onPostClick
                viewModelOnPostClick = (((postClickListener == null) ? (postClickListener = new PostClickListener()) : postClickListener).setViewModel(viewModel));
                // read viewModel.createNoopCheckListener()
                viewModelCheckListener = viewModel.createNoopCheckListener();
                // read viewModel::onBottomToggle
                viewModelOnBottomToggle = (((bottomToggleListener == null) ? (bottomToggleListener = new BottomToggleListener()) : bottomToggleListener).setViewModel(viewModel));
                // read viewModel::onPrevChapterClick
                viewModelOnPrevChapterClick = (((prevChapterClickListener == null) ? (prevChapterClickListener = new PrevChapterClickListener()) : prevChapterClickListener).setViewModel(viewModel));
                // read viewModel.createBrightnessListener()
                viewModelBrightnessListener = viewModel.createBrightnessListener();
                // read viewModel::onNightToggle
                viewModelOnNightToggle = (((nightToggleListener == null) ? (nightToggleListener = new NightToggleListener()) : nightToggleListener).setViewModel(viewModel));
                // read viewModel.createSeekListener()
                viewModelSeekListener = viewModel.createSeekListener();
                // read viewModel::onNextChapterClick
                viewModelOnNextChapterClick = (((nextChapterClickListener == null) ? (nextChapterClickListener = new NextChapterClickListener()) : nextChapterClickListener).setViewModel(viewModel));
                // read viewModel::onCatalogueToggle
                viewModelOnCatalogueToggle = (((catalogueToggleListener == null) ? (catalogueToggleListener = new CatalogueToggleListener()) : catalogueToggleListener).setViewModel(viewModel));
                // read viewModel::onBackClick
                viewModelOnBackClicked = (((backClickListener == null) ? (backClickListener = new BackClickListener()) : backClickListener).setViewModel(viewModel));
                // read viewModel::onFeedbackClick
                viewModelOnFeedbackClick = (((feedbackClickListener == null) ? (feedbackClickListener = new FeedbackClickListener()) : feedbackClickListener).setViewModel(viewModel));
                // read viewModel::openDetail
                viewModelOpenDetail = (((openDetailListener == null) ? (openDetailListener = new OpenDetailListener()) : openDetailListener).setViewModel(viewModel));
                // read viewModel.createTouchListener()
                viewModelTouchListener = viewModel.createTouchListener();
                // read viewModel::onGuideClick
                viewModelOnHideClick = (((hideClickListener == null) ? (hideClickListener = new HideClickListener()) : hideClickListener).setViewModel(viewModel));
                // read viewModel::openCatalogue
                viewModelOpenCatalogue = (((openCatalogueListener == null) ? (openCatalogueListener = new OpenCatalogueListener()) : openCatalogueListener).setViewModel(viewModel));
                // read viewModel.createScrollListener()
                viewModelScrollListener = viewModel.createScrollListener();
            }
            // brightnessGet stays 0 when the model or its field is null, and the slider then shows
            // 0 out of 255.
            if ((dirtyFlags & 0x4104L) != 0) {
                ObservableInt brightness = null;
                if (viewModel != null) {
                    // read viewModel.brightness
                    brightness = viewModel.brightness;
                }
                updateRegistration(2, brightness);
                if (brightness != null) {
                    brightnessGet = brightness.get();
                }
            }
            if ((dirtyFlags & 0x4108L) != 0) {
                ObservableField<String> chapterName = null;
                if (viewModel != null) {
                    // read viewModel.chapterName
                    chapterName = viewModel.chapterName;
                }
                updateRegistration(3, chapterName);
                if (chapterName != null) {
                    chapterNameValue = chapterName.get();
                }
            }
            // Example: with nightMode true, nightButton shows btn_day and nightMask is VISIBLE;
            // with false, the button shows btn_night and the mask is GONE.
            if ((dirtyFlags & 0x4110L) != 0) {
                ObservableBoolean nightMode = null;
                if (viewModel != null) {
                    // read viewModel.nightMode
                    nightMode = viewModel.nightMode;
                }
                updateRegistration(4, nightMode);
                boolean nightModeGet = false;
                if (nightMode != null) {
                    nightModeGet = nightMode.get();
                }
                if ((dirtyFlags & 0x4110L) != 0) {
                    if (nightModeGet) {
                        dirtyFlags |= 0x4000000L | 0x10000000L;
                    } else {
                        dirtyFlags |= 0x2000000L | 0x8000000L;
                    }
                }
                nightButtonDrawable = nightModeGet ? getDrawableFromResource(nightButton, R.drawable.btn_day)
                        : getDrawableFromResource(nightButton, R.drawable.btn_night);
                nightMaskVisibility = nightModeGet ? View.VISIBLE : View.GONE;
            }
            // albumCountGet becomes progressSeekBar's maximum further down, and defaults to 0 when
            // the model is null.
            if ((dirtyFlags & 0x4120L) != 0) {
                ObservableInt albumCount = null;
                if (viewModel != null) {
                    // read viewModel.albumCount
                    albumCount = viewModel.albumCount;
                }
                updateRegistration(5, albumCount);
                if (albumCount != null) {
                    albumCountGet = albumCount.get();
                }
            }
            // Example: with verticalMode true, readModeText shows the read_horizontal string above
            // the btn_read_horizontal icon; with false, it shows read_vertical and
            // btn_read_vertical. Both resources are looked up through readModeText.
            if ((dirtyFlags & 0x4140L) != 0) {
                ObservableBoolean verticalMode = null;
                if (viewModel != null) {
                    // read viewModel.verticalMode
                    verticalMode = viewModel.verticalMode;
                }
                updateRegistration(6, verticalMode);
                boolean verticalModeGet = false;
                if (verticalMode != null) {
                    verticalModeGet = verticalMode.get();
                }
                if ((dirtyFlags & 0x4140L) != 0) {
                    if (verticalModeGet) {
                        dirtyFlags |= 0x40000L | 0x400000L;
                    } else {
                        dirtyFlags |= 0x20000L | 0x200000L;
                    }
                }
                readModeString = verticalModeGet
                        ? readModeText.getResources().getString(R.string.read_horizontal)
                        : readModeText.getResources().getString(R.string.read_vertical);
                readModeDrawable = verticalModeGet
                        ? getDrawableFromResource(readModeText, R.drawable.btn_read_horizontal)
                        : getDrawableFromResource(readModeText, R.drawable.btn_read_vertical);
            }
            // currentOrderGet becomes progressSeekBar's progress, and is written after the maximum
            // from albumCount.
            if ((dirtyFlags & 0x4300L) != 0) {
                ObservableInt currentOrder = null;
                if (viewModel != null) {
                    // read viewModel.currentOrder
                    currentOrder = viewModel.currentOrder;
                }
                updateRegistration(9, currentOrder);
                if (currentOrder != null) {
                    currentOrderGet = currentOrder.get();
                }
            }
            // isLoadingGet becomes checkBox's checked state, and is false when the model or field
            // is null.
            if ((dirtyFlags & 0x4500L) != 0) {
                ObservableBoolean isLoading = null;
                if (viewModel != null) {
                    // read viewModel.isLoading
                    isLoading = viewModel.isLoading;
                }
                updateRegistration(10, isLoading);
                if (isLoading != null) {
                    isLoadingGet = isLoading.get();
                }
            }
            // Mask 0x5900 includes chapterForbidden's 0x1000, so a change in either flag re-reads
            // chapterLocked.
            if ((dirtyFlags & 0x5900L) != 0) {
                ObservableBoolean chapterLocked = null;
                if (viewModel != null) {
                    // read viewModel.chapterLocked
                    chapterLocked = viewModel.chapterLocked;
                }
                updateRegistration(11, chapterLocked);
                if (chapterLocked != null) {
                    chapterLockedGet = chapterLocked.get();
                }
                if ((dirtyFlags & 0x40000000L) != 0) {
                    if (chapterLockedGet) {
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80000L;
                    }
                }
                // When chapterLocked is false, bit 0x800000 is set so that chapterForbidden is
                // read below. When it is true, chapterForbidden is neither read nor registered in
                // this pass, because the panel is shown anyway.
                if ((dirtyFlags & 0x5900L) != 0) {
                    if (chapterLockedGet) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
            }
            if ((dirtyFlags & 0x6100L) != 0) {
                ObservableField<String> progressTextField = null;
                if (viewModel != null) {
                    // read viewModel.progressText
                    progressTextField = viewModel.progressText;
                }
                updateRegistration(13, progressTextField);
                if (progressTextField != null) {
                    progressTextValue = progressTextField.get();
                }
            }
        }
        // Holds the panel's visibility: chapterForbidden's value when the chapter is not locked,
        // and true when it is locked.
        boolean deleteLayoutShown = false;
        if ((dirtyFlags & 0x800000L) != 0) {
            ObservableBoolean chapterForbidden = null;
            if (viewModel != null) {
                // read viewModel.chapterForbidden
                chapterForbidden = viewModel.chapterForbidden;
            }
            updateRegistration(12, chapterForbidden);
            if (chapterForbidden != null) {
                deleteLayoutShown = chapterForbidden.get();
            }
        }
        int deleteLayoutVisibility;
        // Worked cases: locked gives a VISIBLE panel with book_delete; not locked but forbidden
        // gives VISIBLE with chapter_delete; neither gives GONE with book_adjustment.
        if ((dirtyFlags & 0x5900L) != 0) {
            // shown when the chapter is locked, otherwise only when it is forbidden
            if (chapterLockedGet) {
                deleteLayoutShown = true;
            }
            if ((dirtyFlags & 0x5900L) != 0) {
                if (deleteLayoutShown) {
                    dirtyFlags |= 0x10000L | 0x40000000L;
                } else {
                    dirtyFlags |= 0x8000L | 0x20000000L;
                }
            }
            deleteLayoutVisibility = deleteLayoutShown ? View.VISIBLE : View.GONE;
        } else {
            deleteLayoutShown = false;
            deleteLayoutVisibility = 0;
        }
        String deleteTextValue = null;
        // Bit 0x40000000 is set just above only when the panel is shown, so this step chooses
        // between the two delete strings by chapterLocked.
        if ((dirtyFlags & 0x40000000L) != 0) {
            deleteTextValue = chapterLockedGet
                    ? deleteText.getResources().getString(R.string.book_delete)
                    : deleteText.getResources().getString(R.string.chapter_delete);
        }
        // A hidden panel still gets text, book_adjustment, written into deleteText together with
        // its GONE visibility.
        if ((dirtyFlags & 0x5900L) != 0) {
            if (!deleteLayoutShown) {
                deleteTextValue = deleteText.getResources().getString(R.string.book_adjustment);
            }
        } else {
            deleteTextValue = null;
        }
        // Listeners are re-attached only on a new model or a full rebind, not on field changes.
        // menuGuide receives the same model here, and its own bindings run at the end of this
        // pass.
        if ((dirtyFlags & 0x4100L) != 0) {
            this.backButton.setOnClickListener(viewModelOnBackClicked);
            this.nightButton.setOnClickListener(viewModelOnNightToggle);
            this.postButton.setOnClickListener(viewModelOnPostClick);
            this.detailButton.setOnClickListener(viewModelOpenDetail);
            this.hideButton.setOnClickListener(viewModelOnHideClick);
            this.prevChapterText.setOnClickListener(viewModelOnPrevChapterClick);
            BindingAdapters.bindOnCheckedChangeListener(this.checkBox, viewModelCheckListener);
            SeekBarBindingAdapters.bindSeekBarChangeListener(this.brightnessSeekBar, viewModelBrightnessListener);
            this.downloadText.setOnClickListener(viewModelOnDownloadClick);
            this.shareText.setOnClickListener(viewModelOnShareClick);
            this.feedbackText.setOnClickListener(viewModelOnFeedbackClick);
            SeekBarBindingAdapters.bindSeekBarChangeListener(this.progressSeekBar, viewModelSeekListener);
            this.selectChapterText.setOnClickListener(viewModelOnSelectChapterClick);
            this.catalogueToggleText.setOnClickListener(viewModelOnCatalogueToggle);
            this.readModeText.setOnClickListener(viewModelOnOrientationClick);
            this.catalogueButton.setOnClickListener(viewModelOpenCatalogue);
            this.bottomToggle.setOnClickListener(viewModelOnBottomToggle);
            this.nextChapterText.setOnClickListener(viewModelOnNextChapterClick);
            this.menuGuide.setViewModel(viewModel);
            BindingAdapters.bindReadLoadingListener(this.recyclerView, viewModelEdgeListener);
            BindingAdapters.bindOnScrollChangeListener(this.recyclerView, viewModelScrollListener);
            BindingAdapters.bindSingleTapListener(this.recyclerView, viewModelTouchListener);
        }
        if ((dirtyFlags & 0x4110L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(this.nightButton, nightButtonDrawable);
            this.nightMask.setVisibility(nightMaskVisibility);
        }
        if ((dirtyFlags & 0x4500L) != 0) {
            // This runs after the check listener was attached above, so that listener sees the
            // change when the checked value actually differs.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, isLoadingGet);
        }
        // These values never depend on the model, so they are written only on a full rebind:
        // brightness maximum 255, white text, black bar backgrounds and grey delete text, all
        // given as ARGB literals.
        if ((dirtyFlags & 0x4000L) != 0) {
            this.brightnessSeekBar.setMax(255);
            this.downloadText.setTextColor(0xFFFFFFFF);
            this.shareText.setTextColor(0xFFFFFFFF);
            this.feedbackText.setTextColor(0xFFFFFFFF);
            ViewBindingAdapter.setBackground(this.topBar, Converters.convertColorToDrawable(0xFF000000));
            this.titleText.setTextColor(0xFFFFFFFF);
            ViewBindingAdapter.setBackground(this.deleteLayout, Converters.convertColorToDrawable(0xFF000000));
            this.deleteText.setTextColor(0xFF999999);
            this.catalogueButton.setTextColor(0xFFFFFFFF);
            this.chapterTitleText.setTextColor(0xFFFFFFFF);
            ViewBindingAdapter.setBackground(this.bottomBar, Converters.convertColorToDrawable(0xFF000000));
        }
        if ((dirtyFlags & 0x4104L) != 0) {
            // Progress is set against the fixed maximum of 255.
            SeekBarBindingAdapter.setProgress(this.brightnessSeekBar, brightnessGet);
        }
        // The same chapter name is written to both chapterNameText and chapterTitleText.
        if ((dirtyFlags & 0x4108L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.chapterNameText, chapterNameValue);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.chapterTitleText, chapterNameValue);
        }
        // Setting the maximum first matters because SeekBar clamps progress to its maximum. For
        // example, after a pass with maximum 0, albumCount 20 and currentOrder 12 yield progress
        // 12 only because the maximum is raised first.
        if ((dirtyFlags & 0x4120L) != 0) {
            this.progressSeekBar.setMax(albumCountGet);
        }
        if ((dirtyFlags & 0x4300L) != 0) {
            SeekBarBindingAdapter.setProgress(this.progressSeekBar, currentOrderGet);
        }
        // Visibility and text are written together, from the cases computed above.
        if ((dirtyFlags & 0x5900L) != 0) {
            this.deleteLayout.setVisibility(deleteLayoutVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.deleteText, deleteTextValue);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.progressText, progressTextValue);
        }
        if ((dirtyFlags & 0x4101L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, statusTextValue);
        }
        // The icon and the label of readModeText both come from verticalMode and change together.
        if ((dirtyFlags & 0x4140L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.readModeText, readModeDrawable);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.readModeText, readModeString);
        }
        // The included bindings run after this one, so menuGuide already holds the model set at
        // 763 in this same pass.
        executeBindingsOn(this.menuGuide);
        executeBindingsOn(this.readGuide);
    }

    /**
     * Accepts only a root view tagged "layout/comic_read_activity_0". Any other tag throws
     * RuntimeException naming the tag that was found; bindingComponent may be null.
     */
    @NonNull
    public static ComicReadActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/comic_read_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ComicReadActivityBinding(bindingComponent, view);
    }
    /**
     * Attached to catalogueButton. The holder keeps the current model, and setViewModel returns
     * null for a null model, so executeBindings then attaches no listener and onClick is never
     * reached without a model.
     */
    public static class OpenCatalogueListener implements android.view.View.OnClickListener{
        private com.cn.daltelor.ComicReadViewModel value;
        public OpenCatalogueListener setViewModel(com.cn.daltelor.ComicReadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openCatalogue(arg0);
        }
    }
    /**
     * Forwards clicks to onGuideClick. The null rule is the same as in OpenCatalogueListener.
     */
    public static class HideClickListener implements android.view.View.OnClickListener{
        private com.cn.daltelor.ComicReadViewModel value;
        /**
         * Attached to hideButton.
         */
        public HideClickListener setViewModel(com.cn.daltelor.ComicReadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onGuideClick(arg0);
        }
    }
    /**
     * Attached to detailButton, and passes the clicked view to openDetail.
     */
    public static class OpenDetailListener implements android.view.View.OnClickListener{
        private com.cn.daltelor.ComicReadViewModel value;
        public OpenDetailListener setViewModel(com.cn.daltelor.ComicReadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.openDetail(arg0);
        }
    }
    /**
     * Attached to feedbackText, and forwards the click to onFeedbackClick; null model rule as in
     * OpenCatalogueListener.
     */
    public static class FeedbackClickListener implements android.view.View.OnClickListener{
        private com.cn.daltelor.ComicReadViewModel value;
        public FeedbackClickListener setViewModel(com.cn.daltelor.ComicReadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onFeedbackClick(arg0);
        }
    }
    /**
     * Forwards clicks to onBackClick. The null rule is the same as in OpenCatalogueListener.
     */
    public static class BackClickListener implements android.view.View.OnClickListener{
        private com.cn.daltelor.ComicReadViewModel value;
        /**
         * Attached to backButton.
         */
        public BackClickListener setViewModel(com.cn.daltelor.ComicReadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBackClick(arg0);
        }
    }
    /**
     * Attached to catalogueToggleText, and forwards the click to onCatalogueToggle; null model
     * rule as in OpenCatalogueListener.
     */
    public static class CatalogueToggleListener implements android.view.View.OnClickListener{
        private com.cn.daltelor.ComicReadViewModel value;
        public CatalogueToggleListener setViewModel(com.cn.daltelor.ComicReadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCatalogueToggle(arg0);
        }
    }
    /**
     * Attached to nextChapterText, and forwards the click to onNextChapterClick; null model rule
     * as in OpenCatalogueListener.
     */
    public static class NextChapterClickListener implements android.view.View.OnClickListener{
        private com.cn.daltelor.ComicReadViewModel value;
        public NextChapterClickListener setViewModel(com.cn.daltelor.ComicReadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onNextChapterClick(arg0);
        }
    }
    /**
     * Attached to nightButton. The button's drawable changes with nightMode, while this listener
     * stays the same until the model changes.
     */
    public static class NightToggleListener implements android.view.View.OnClickListener{
        private com.cn.daltelor.ComicReadViewModel value;
        public NightToggleListener setViewModel(com.cn.daltelor.ComicReadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onNightToggle(arg0);
        }
    }
    /**
     * Attached to prevChapterText, and forwards the click to onPrevChapterClick; null model rule
     * as in OpenCatalogueListener.
     */
    public static class PrevChapterClickListener implements android.view.View.OnClickListener{
        private com.cn.daltelor.ComicReadViewModel value;
        public PrevChapterClickListener setViewModel(com.cn.daltelor.ComicReadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPrevChapterClick(arg0);
        }
    }
    /**
     * Attached to the bottomToggle image, and forwards the click to onBottomToggle.
     */
    public static class BottomToggleListener implements android.view.View.OnClickListener{
        private com.cn.daltelor.ComicReadViewModel value;
        public BottomToggleListener setViewModel(com.cn.daltelor.ComicReadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onBottomToggle(arg0);
        }
    }
    /**
     * Attached to postButton, and forwards the click to onPostClick.
     */
    public static class PostClickListener implements android.view.View.OnClickListener{
        private com.cn.daltelor.ComicReadViewModel value;
        public PostClickListener setViewModel(com.cn.daltelor.ComicReadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onPostClick(arg0);
        }
    }
    /**
     * Attached to downloadText, and forwards the click to onDownloadClick.
     */
    public static class DownloadClickListener implements android.view.View.OnClickListener{
        private com.cn.daltelor.ComicReadViewModel value;
        public DownloadClickListener setViewModel(com.cn.daltelor.ComicReadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onDownloadClick(arg0);
        }
    }
    /**
     * Attached to selectChapterText, and forwards the click to onSelectChapterClick.
     */
    public static class SelectChapterClickListener implements android.view.View.OnClickListener{
        private com.cn.daltelor.ComicReadViewModel value;
        public SelectChapterClickListener setViewModel(com.cn.daltelor.ComicReadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onSelectChapterClick(arg0);
        }
    }
    /**
     * Attached to shareText, and forwards the click to onShareClick.
     */
    public static class ShareClickListener implements android.view.View.OnClickListener{
        private com.cn.daltelor.ComicReadViewModel value;
        public ShareClickListener setViewModel(com.cn.daltelor.ComicReadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShareClick(arg0);
        }
    }
    /**
     * Attached to readModeText, whose label and icon follow verticalMode, and forwards the click
     * to onOrientationClick.
     */
    public static class OrientationClickListener implements android.view.View.OnClickListener{
        private com.cn.daltelor.ComicReadViewModel value;
        public OrientationClickListener setViewModel(com.cn.daltelor.ComicReadViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onOrientationClick(arg0);
        }
    }
}
