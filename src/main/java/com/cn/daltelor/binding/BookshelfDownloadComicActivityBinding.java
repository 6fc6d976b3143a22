/*
 * Keeps the views of the comic download screen in step with a DownloadComicViewModel held as the
 * controller variable. setController and the observer callbacks record what changed as bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits and rewrites
 * only the views whose inputs are marked. The download status integer picks the text and left icon
 * of the start-all button, the editing flag and selected count pick the catalogue button and edit
 * icon, and the chapter list and book name feed the list and title. Four reusable click listeners
 * forward taps to the controller.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import binding.BindingAdapters;

import com.cn.daltelor.download.ChapterItemViewModel;
import com.cn.daltelor.download.DownloadComicViewModel;
import com.cn.zenvenia.R;

public class BookshelfDownloadComicActivityBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    /**
     * Maps option_layout to index 9 so mapBindings finds that view by id; all other indexes are
     * found through their binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView actionImage;
    @NonNull
    public final ImageView editImage;
    /**
     * Each listener is created on the first rebind that has a non-null controller and then reused,
     * with only its controller field replaced on later rebinds.
     */
    private ActionClickListenerA listenerA;
    private ActionClickListenerB listenerB;
    private ActionClickListenerC listenerC;
    private ActionClickListenerD listenerD;
    /**
     * Pending-change bits: 0x1 downloadStatus value, 0x2 isEditing value, 0x4 controller replaced
     * or wholly changed, 0x8 chapterItems list, 0x10 the name property, 0x20 the selectSize
     * property, 0x40 full refresh. After construction only these seven bits are stored here; the
     * higher bits exist only in executeBindings' local copy, where they record which branch each
     * status or editing test took.
     */
    private long mDirtyFlags;
    /**
     * Observed through slot 2, so property notifications from the view model arrive in
     * onControllerChanged.
     */
    @Nullable
    private DownloadComicViewModel controller;
    @NonNull
    private final TextView catalogueText;
    @NonNull
    private final RelativeLayout deleteLayout;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView startAllText;
    @NonNull
    private final RelativeLayout selectAllLayout;
    /**
     * Nothing in executeBindings writes to this view; it is exposed for callers and keeps its tag.
     */
    @NonNull
    public final LinearLayout optionLayout;
    @NonNull
    public final RecyclerView downloadList;
    @NonNull
    public final TextView titleText;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.option_layout, 9);
    }

    public BookshelfDownloadComicActivityBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 reserves observer slots 0 to 3, used by updateRegistration for downloadStatus,
        // isEditing, the controller and chapterItems.
        super(bindingComponent, root, 4);

        // Starts with every bit set; invalidateAll below narrows this to the 0x40 full-refresh bit
        // before any rebind can run.
        mDirtyFlags = -1L;

        // Collects the 10 views of the layout into an array by index, using sViewsWithIds for the
        // one view found by id.
        Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);

        actionImage = (ImageView) bindings[2];
        // Clearing the binding tag once the view is found leaves the view's tag free for other
        // use; the same is done for each tagged view below.
        actionImage.setTag(null);

        editImage = (ImageView) bindings[3];
        editImage.setTag(null);

        rootLayout = (RelativeLayout) bindings[0];
        rootLayout.setTag(null);

        deleteLayout = (RelativeLayout) bindings[5];
        deleteLayout.setTag(null);

        startAllText = (TextView) bindings[6];
        startAllText.setTag(null);

        selectAllLayout = (RelativeLayout) bindings[7];
        selectAllLayout.setTag(null);

        catalogueText = (TextView) bindings[8];
        catalogueText.setTag(null);

        optionLayout = (LinearLayout) bindings[9];
        downloadList = (RecyclerView) bindings[4];
        downloadList.setTag(null);

        titleText = (TextView) bindings[1];
        titleText.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    /**
     * 0x40 is part of every low mask executeBindings tests (0x44, 0x45, 0x46, 0x4c, 0x54, 0x66 and
     * 0x40 itself), so one pass after this rewrites every bound view, including the fixed colours
     * that only 0x40 applies.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Only variable id BR.controller is accepted, and it is routed to setController. Any other id
        // returns false and changes nothing.
        if (BR.controller == variableId) {
            setController((DownloadComicViewModel) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * A null controller is accepted; the next pass then shows a null title, clears all four click
     * listeners and shows the same display as status 0 with editing off.
     */
    public void setController(@Nullable DownloadComicViewModel controller) {
        // Moves observer slot 2 from the old controller to the new one, so only the current
        // controller's notifications set bits.
        updateRegistration(2, controller);
        this.controller = controller;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that its controller variable changed, then schedules the
        // rebind that applies the 0x4 bit.
        notifyPropertyChanged(BR.controller);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observer slot as registered in setController and executeBindings; returns
        // whether a change bit was set, and any unknown slot returns false.
        switch (localFieldId) {
            case 0: {
                return onCountChanged((ObservableInt) object, fieldId);
            }
            case 1: {
                return onEditChanged((ObservableBoolean) object, fieldId);
            }
            case 2: {
                return onControllerChanged((DownloadComicViewModel) object, fieldId);
            }
            case 3: {
                return onListChanged((ObservableArrayList<ChapterItemViewModel>) object, fieldId);
            }
        }
        return false;

    }

    private boolean onCountChanged(ObservableInt observableInt, int fieldId) {
        // Field id 0 is the value-change notification of the ObservableInt; any other id is
        // ignored.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;

    }

    private boolean onEditChanged(ObservableBoolean observableBoolean, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;

    }

    private boolean onControllerChanged(DownloadComicViewModel controller, int fieldId) {
        // Field id 0 means the whole controller changed and marks everything under 0x4; BR.name
        // refreshes only the title (0x10) and BR.selectSize only the catalogue button (0x20). Any
        // other property id returns false and marks nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == BR.name) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == BR.selectSize) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;

    }

    private boolean onListChanged(ObservableArrayList<ChapterItemViewModel> chapterItemViewModelObservableArrayList, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;

    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits under the lock means a change reported while views are
        // being written sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        boolean downloadStatusInt8 = false;
        ObservableInt downloadStatus = null;
        String controllerBookName = null;
        android.graphics.drawable.Drawable catalogueTextAndroidDrawableDrawableIconDeleteCatalogueTextAndroidDrawableDrawableIconContentSmallOptionEditImageAndroidDrawableDrawableBtnCancelEditEditImageAndroidDrawableDrawableBtnEdit = null;
        String catalogueTextAndroidStringLookCatalogue = null;
        DownloadComicViewModel controller = this.controller;
        ActionClickListenerA androidViewViewOnClickListenerControllerOnBackClick = null;
        ActionClickListenerB androidViewViewOnClickListenerControllerOnDeleteClick = null;
        ActionClickListenerC androidViewViewOnClickListenerControllerOnDownloadClick = null;
        ActionClickListenerD androidViewViewOnClickListenerControllerOnEditClick = null;
        android.graphics.drawable.Drawable controllerIsEditingControllerIsEditingOptionEditImageAndroidDrawableDrawableBtnCancelEditEditImageAndroidDrawableDrawableBtnEdit = null;
        boolean controllerIsEditingGet = false;
        // Stays 0 when the controller or its downloadStatus is null, so a missing status follows
        // the same path as status 0: none of the 8, 7, 3 or 2 tests match.
        int safeUnboxDownloadStatus = 0;
        ObservableArrayList<ChapterItemViewModel> controllerChapterItems = null;
        android.graphics.drawable.Drawable downloadStatusInt8AndroidDrawableDrawableIconDeleteDownloadStatusAndroidDrawableDrawableIconContentSmallAllSelectedStartAllTextAndroidDrawableDrawableIconDeleteStartAllTextAndroidDrawableDrawableIconStartAll = null;
        boolean downloadStatusInt3 = false;
        boolean downloadStatusInt7 = false;
        String downloadStatusInt82AndroidStringAllSelectCompleteAllSelectedStartAllTextAndroidStringDeleteStartAllTextAndroidStringDownloadStartAll = null;
        android.graphics.drawable.Drawable downloadStatusInt3AndroidDrawableDrawableIconStartSmallStartAllTextAndroidDrawableDrawableIconStopSmallInt8AndroidDrawableDrawableIconAllSelectedDownloadStatusAndroidDrawableDrawableIconContentSmall = null;
        String startAllTextAndroidStringDownloadStopAllStartAllTextAndroidStringDownloadStartAll = null;
        // 0x7f covers all seven stored bits; this block reads controller values, re-registers the
        // observables and records branch bits for the steps below.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Title text is read on full refresh, on a controller change or on the name property.
            if ((dirtyFlags & 0x54L) != 0) {
                if (controller != null) {
                    controllerBookName = controller.getBookName();
                }
            }
            if ((dirtyFlags & 0x44L) != 0) {
                if (controller != null) {
                    // Inside this guard setController always returns the listener itself; with a
                    // null controller all four locals stay null and the views are given no click
                    // listener.
                    androidViewViewOnClickListenerControllerOnBackClick = (listenerA == null) ? (listenerA = new ActionClickListenerA()) : listenerA;
                    androidViewViewOnClickListenerControllerOnBackClick = androidViewViewOnClickListenerControllerOnBackClick.setController(controller);
                    androidViewViewOnClickListenerControllerOnDeleteClick = (listenerB == null) ? (listenerB = new ActionClickListenerB()) : listenerB;
                    androidViewViewOnClickListenerControllerOnDeleteClick = androidViewViewOnClickListenerControllerOnDeleteClick.setController(controller);
                    androidViewViewOnClickListenerControllerOnDownloadClick = (listenerC == null) ? (listenerC = new ActionClickListenerC()) : listenerC;
                    androidViewViewOnClickListenerControllerOnDownloadClick = androidViewViewOnClickListenerControllerOnDownloadClick.setController(controller);
                    androidViewViewOnClickListenerControllerOnEditClick = (listenerD == null) ? (listenerD = new ActionClickListenerD()) : listenerD;
                    androidViewViewOnClickListenerControllerOnEditClick = androidViewViewOnClickListenerControllerOnEditClick.setController(controller);
                }
            }
            if ((dirtyFlags & 0x45L) != 0) {
                if (controller != null) {
                    downloadStatus = controller.downloadStatus;
                }

                // Re-registers slot 0 on every pass, even with null, so the binding follows
                // whichever ObservableInt the current controller holds and stops watching the
                // previous one.
                updateRegistration(0, downloadStatus);
                if (downloadStatus != null) {
                    safeUnboxDownloadStatus = downloadStatus.get();
                }
                // Status 8 sets 0x100 and 0x100000; any other value sets 0x80 and 0x80000, which
                // later enable the status-7 text and icon tests.
                downloadStatusInt8 = (safeUnboxDownloadStatus == 8) ? true : false;
                if ((dirtyFlags & 0x45L) != 0) {
                    if (downloadStatusInt8) {
                        dirtyFlags |= 0x100L;
                        dirtyFlags |= 0x100000L;
                    } else {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x80000L;
                    }
                }
            }
            // Inputs for the catalogue button and edit icon: the editing flag here and the
            // selected count further down.
            if ((dirtyFlags & 0x66L) != 0) {
                ObservableBoolean controllerIsEditing = null;
                if (controller != null) {
                    controllerIsEditing = controller.isEditing;
                }

                updateRegistration(1, controllerIsEditing);
                if (controllerIsEditing != null) {
                    controllerIsEditingGet = controllerIsEditing.get();
                }
                // Editing sets 0x10000 (catalogue text) and 0x400000 (catalogue icon), the only
                // paths that read the selected count; not editing sets 0x8000 and 0x200000
                // instead.
                if ((dirtyFlags & 0x66L) != 0) {
                    if (controllerIsEditingGet) {
                        dirtyFlags |= 0x10000L;
                        dirtyFlags |= 0x400000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                        dirtyFlags |= 0x200000L;
                    }
                }
                if ((dirtyFlags & 0x46L) != 0) {
                    if (controllerIsEditingGet) {
                        dirtyFlags |= 0x1000000L;
                    } else {
                        dirtyFlags |= 0x800000L;
                    }
                }
                // The edit icon shows btn_cancel_edit while editing and btn_edit otherwise.
                if ((dirtyFlags & 0x46L) != 0) {
                    if (controllerIsEditingGet) {
                        controllerIsEditingControllerIsEditingOptionEditImageAndroidDrawableDrawableBtnCancelEditEditImageAndroidDrawableDrawableBtnEdit = getDrawableFromResource(editImage, R.drawable.btn_cancel_edit);
                    } else {
                        controllerIsEditingControllerIsEditingOptionEditImageAndroidDrawableDrawableBtnCancelEditEditImageAndroidDrawableDrawableBtnEdit = getDrawableFromResource(editImage, R.drawable.btn_edit);
                    }
                }
            }
            if ((dirtyFlags & 0x4cL) != 0) {
                if (controller != null) {
                    controllerChapterItems = controller.chapterItems;
                }

                // Slot 3 watches the chapter list so that changes to it set 0x8 and reach
                // setItems.
                updateRegistration(3, controllerChapterItems);
            }
        }
        // 0x490080 is the union of branch bits set above: 0x80 and 0x80000 when the status is not
        // 8, and 0x10000 and 0x400000 while editing.
        if ((dirtyFlags & 0x490080L) != 0) {
            if ((dirtyFlags & 0x410000L) != 0) {
                // The selected count is read only while editing, since outside editing the
                // catalogue button ignores it.
                int findSelectedCount = 0;
                if (controller != null) {
                    findSelectedCount = controller.getSelectedCount();
                }
                // With at least one item selected the catalogue button becomes a delete button
                // with text_delete and icon_delete; with none it keeps look_catalogue and
                // icon_content_small. Example: editing with 3 selected gives text_delete and
                // icon_delete.
                boolean androidxDatabindingViewDataBindingSafeUnboxListGet2 = (findSelectedCount > 0) ? true : false;
                if ((dirtyFlags & 0x400000L) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxListGet2) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x10000L) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxListGet2) {
                        dirtyFlags |= 0x4000L;
                    } else {
                        dirtyFlags |= 0x2000L;
                    }
                }
                if ((dirtyFlags & 0x400000L) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxListGet2) {
                        catalogueTextAndroidDrawableDrawableIconDeleteCatalogueTextAndroidDrawableDrawableIconContentSmallOptionEditImageAndroidDrawableDrawableBtnCancelEditEditImageAndroidDrawableDrawableBtnEdit = getDrawableFromResource(catalogueText, R.drawable.icon_delete);
                    } else {
                        catalogueTextAndroidDrawableDrawableIconDeleteCatalogueTextAndroidDrawableDrawableIconContentSmallOptionEditImageAndroidDrawableDrawableBtnCancelEditEditImageAndroidDrawableDrawableBtnEdit = getDrawableFromResource(catalogueText, R.drawable.icon_content_small);
                    }
                }
                if ((dirtyFlags & 0x10000L) != 0) {
                    if (androidxDatabindingViewDataBindingSafeUnboxListGet2) {
                        catalogueTextAndroidStringLookCatalogue = catalogueText.getResources().getString(R.string.text_delete);
                    } else {
                        catalogueTextAndroidStringLookCatalogue = catalogueText.getResources().getString(R.string.look_catalogue);
                    }
                }
            }
            if ((dirtyFlags & 0x80080L) != 0) {
                if (controller != null) {
                    downloadStatus = controller.downloadStatus;
                }

                updateRegistration(0, downloadStatus);
                if (downloadStatus != null) {
                    safeUnboxDownloadStatus = downloadStatus.get();
                }
                // Status 7 picks the select-all text and icon further down; any other value sets
                // 0x200 (text) and 0x8000000 (icon) so the status-3 test runs next.
                downloadStatusInt7 = (safeUnboxDownloadStatus == 7) ? true : false;
                if ((dirtyFlags & 0x80L) != 0) {
                    if (downloadStatusInt7) {
                        dirtyFlags |= 0x400L;
                    } else {
                        dirtyFlags |= 0x200L;
                    }
                }
                if ((dirtyFlags & 0x80000L) != 0) {
                    if (downloadStatusInt7) {
                        dirtyFlags |= 0x10000000L;
                    } else {
                        dirtyFlags |= 0x8000000L;
                    }
                }
            }
        }

        String catalogueTextAndroidStringDeleteCatalogueTextAndroidStringLookCatalogueControllerIsEditing = null;
        android.graphics.drawable.Drawable controllerIsEditingOptionCatalogueTextAndroidDrawableDrawableIconContentSmallInt7CatalogueTextAndroidDrawableDrawableIconDeleteInt7 = null;

        // Outside editing the catalogue button shows look_catalogue and icon_content_small
        // whatever the selected count; while editing it takes the values chosen from the count
        // above.
        if ((dirtyFlags & 0x66L) != 0) {
            catalogueTextAndroidStringDeleteCatalogueTextAndroidStringLookCatalogueControllerIsEditing = (controllerIsEditingGet) ? catalogueTextAndroidStringLookCatalogue : catalogueText.getResources().getString(R.string.look_catalogue);
            if (controllerIsEditingGet) {
                controllerIsEditingOptionCatalogueTextAndroidDrawableDrawableIconContentSmallInt7CatalogueTextAndroidDrawableDrawableIconDeleteInt7 = catalogueTextAndroidDrawableDrawableIconDeleteCatalogueTextAndroidDrawableDrawableIconContentSmallOptionEditImageAndroidDrawableDrawableBtnCancelEditEditImageAndroidDrawableDrawableBtnEdit;
            } else {
                controllerIsEditingOptionCatalogueTextAndroidDrawableDrawableIconContentSmallInt7CatalogueTextAndroidDrawableDrawableIconDeleteInt7 = getDrawableFromResource(catalogueText, R.drawable.icon_content_small);
            }
        }
        // Reached only when the status is neither 8 nor 7. Status 3 picks download_complete and
        // icon_downloaded_small below; any other value sets 0x20000 and 0x20000000 to send the
        // choice on to the status-2 test.
        if ((dirtyFlags & 0x8000200L) != 0) {
            if (controller != null) {
                downloadStatus = controller.downloadStatus;
            }

            updateRegistration(0, downloadStatus);
            if (downloadStatus != null) {
                safeUnboxDownloadStatus = downloadStatus.get();
            }
            downloadStatusInt3 = (safeUnboxDownloadStatus == 3) ? true : false;
            if ((dirtyFlags & 0x8000000L) != 0) {
                if (downloadStatusInt3) {
                    dirtyFlags |= 0x40000L;
                } else {
                    dirtyFlags |= 0x20000L;
                }
            }
            if ((dirtyFlags & 0x200L) != 0) {
                if (downloadStatusInt3) {
                    dirtyFlags |= 0x40000000L;
                } else {
                    dirtyFlags |= 0x20000000L;
                }
            }
        }
        if ((dirtyFlags & 0x20020000L) != 0) {
            // Status 2 picks download_stop_all with icon_stop_small; every other status reaching
            // this point falls back to download_start_all with icon_start_small.
            boolean downloadStatusInt2 = (safeUnboxDownloadStatus == 2) ? true : false;
            if ((dirtyFlags & 0x20000L) != 0) {
                if (downloadStatusInt2) {
                    dirtyFlags |= 0x4000000L;
                } else {
                    dirtyFlags |= 0x2000000L;
                }
            }
            if ((dirtyFlags & 0x20000000L) != 0) {
                if (downloadStatusInt2) {
                    dirtyFlags |= 0x100000000L;
                } else {
                    dirtyFlags |= 0x80000000L;
                }
            }


            if ((dirtyFlags & 0x20000L) != 0) {
                if (downloadStatusInt2) {
                    downloadStatusInt3AndroidDrawableDrawableIconStartSmallStartAllTextAndroidDrawableDrawableIconStopSmallInt8AndroidDrawableDrawableIconAllSelectedDownloadStatusAndroidDrawableDrawableIconContentSmall = getDrawableFromResource(startAllText, R.drawable.icon_stop_small);
                } else {
                    downloadStatusInt3AndroidDrawableDrawableIconStartSmallStartAllTextAndroidDrawableDrawableIconStopSmallInt8AndroidDrawableDrawableIconAllSelectedDownloadStatusAndroidDrawableDrawableIconContentSmall = getDrawableFromResource(startAllText, R.drawable.icon_start_small);
                }
            }
            if ((dirtyFlags & 0x20000000L) != 0) {
                if (downloadStatusInt2) {
                    startAllTextAndroidStringDownloadStopAllStartAllTextAndroidStringDownloadStartAll = startAllText.getResources().getString(R.string.download_stop_all);
                } else {
                    startAllTextAndroidStringDownloadStopAllStartAllTextAndroidStringDownloadStartAll = startAllText.getResources().getString(R.string.download_start_all);
                }
            }
        }
        // The start-all values are built from the innermost test outward: the status-2 result is
        // wrapped by the status-3 choice here, then by status 7 and finally by status 8.
        if ((dirtyFlags & 0x8000000L) != 0) {
            if (downloadStatusInt3) {
                downloadStatusInt8AndroidDrawableDrawableIconDeleteDownloadStatusAndroidDrawableDrawableIconContentSmallAllSelectedStartAllTextAndroidDrawableDrawableIconDeleteStartAllTextAndroidDrawableDrawableIconStartAll = getDrawableFromResource(startAllText, R.drawable.icon_downloaded_small);
            } else {
                downloadStatusInt8AndroidDrawableDrawableIconDeleteDownloadStatusAndroidDrawableDrawableIconContentSmallAllSelectedStartAllTextAndroidDrawableDrawableIconDeleteStartAllTextAndroidDrawableDrawableIconStartAll = downloadStatusInt3AndroidDrawableDrawableIconStartSmallStartAllTextAndroidDrawableDrawableIconStopSmallInt8AndroidDrawableDrawableIconAllSelectedDownloadStatusAndroidDrawableDrawableIconContentSmall;
            }
        }

        // Text side of the same chain: download_complete for status 3, otherwise the stop-all or
        // start-all text chosen above.
        if ((dirtyFlags & 0x200L) != 0) {
            if (downloadStatusInt3) {
                downloadStatusInt82AndroidStringAllSelectCompleteAllSelectedStartAllTextAndroidStringDeleteStartAllTextAndroidStringDownloadStartAll = startAllText.getResources().getString(R.string.download_complete);
            } else {
                downloadStatusInt82AndroidStringAllSelectCompleteAllSelectedStartAllTextAndroidStringDeleteStartAllTextAndroidStringDownloadStartAll = startAllTextAndroidStringDownloadStopAllStartAllTextAndroidStringDownloadStartAll;
            }
        }
        String androidStringAllSelectAllSelectedStartAllTextAndroidStringDownloadSelectAllDownloadStatusInt82AndroidStringAllSelectCompleteAllSelectedStartAllTextAndroidStringDeleteStartAllTextAndroidStringDownloadStartAll = null;
        android.graphics.drawable.Drawable allSelectedStartAllTextAndroidDrawableDrawableIconAllSelected = null;
        // Status 7 replaces the text with download_select_all; otherwise the status-3 chain result
        // passes through.
        if ((dirtyFlags & 0x80L) != 0) {
            if (downloadStatusInt7) {
                androidStringAllSelectAllSelectedStartAllTextAndroidStringDownloadSelectAllDownloadStatusInt82AndroidStringAllSelectCompleteAllSelectedStartAllTextAndroidStringDeleteStartAllTextAndroidStringDownloadStartAll = startAllText.getResources().getString(R.string.download_select_all);
            } else {
                androidStringAllSelectAllSelectedStartAllTextAndroidStringDownloadSelectAllDownloadStatusInt82AndroidStringAllSelectCompleteAllSelectedStartAllTextAndroidStringDeleteStartAllTextAndroidStringDownloadStartAll = downloadStatusInt82AndroidStringAllSelectCompleteAllSelectedStartAllTextAndroidStringDeleteStartAllTextAndroidStringDownloadStartAll;
            }
        }
        // Example: status 2 is not 8 (0x80, 0x80000), not 7 (0x200, 0x8000000), not 3 (0x20000,
        // 0x20000000) and is 2, so startAllText ends with download_stop_all and icon_stop_small.
        // Status 0 ends with download_start_all and icon_start_small.
        if ((dirtyFlags & 0x80000L) != 0) {
            if (downloadStatusInt7) {
                allSelectedStartAllTextAndroidDrawableDrawableIconAllSelected = getDrawableFromResource(startAllText, R.drawable.icon_all_selected);
            } else {
                allSelectedStartAllTextAndroidDrawableDrawableIconAllSelected = downloadStatusInt8AndroidDrawableDrawableIconDeleteDownloadStatusAndroidDrawableDrawableIconContentSmallAllSelectedStartAllTextAndroidDrawableDrawableIconDeleteStartAllTextAndroidDrawableDrawableIconStartAll;
            }
        }

        String controllerIsEditingControllerIsEditingStartAllTextAndroidStringDownloadCancelSelectAllAndroidStringAllSelectAllSelectedDownloadStatusInt82AndroidStringAllSelectCompleteAllSelectedStartAllTextAndroidStringDeleteStartAllTextAndroidStringDownloadStartAll = null;
        android.graphics.drawable.Drawable downloadStatusInt8AndroidDrawableDrawableIconDeleteDownloadStatusAndroidDrawableDrawableIconContentSmallAllSelectedStartAllTextAndroidDrawableDrawableIconDeleteStartAllTextAndroidDrawableDrawableIconStartAllControllerIsEditing = null;

        // status 8 overrides the start-all text and icon with "cancel select all"
        if ((dirtyFlags & 0x45L) != 0) {
            if (downloadStatusInt8) {
                controllerIsEditingControllerIsEditingStartAllTextAndroidStringDownloadCancelSelectAllAndroidStringAllSelectAllSelectedDownloadStatusInt82AndroidStringAllSelectCompleteAllSelectedStartAllTextAndroidStringDeleteStartAllTextAndroidStringDownloadStartAll = startAllText.getResources().getString(R.string.download_cancel_select_all);
            } else {
                controllerIsEditingControllerIsEditingStartAllTextAndroidStringDownloadCancelSelectAllAndroidStringAllSelectAllSelectedDownloadStatusInt82AndroidStringAllSelectCompleteAllSelectedStartAllTextAndroidStringDeleteStartAllTextAndroidStringDownloadStartAll = androidStringAllSelectAllSelectedStartAllTextAndroidStringDownloadSelectAllDownloadStatusInt82AndroidStringAllSelectCompleteAllSelectedStartAllTextAndroidStringDeleteStartAllTextAndroidStringDownloadStartAll;
            }
            if (downloadStatusInt8) {
                downloadStatusInt8AndroidDrawableDrawableIconDeleteDownloadStatusAndroidDrawableDrawableIconContentSmallAllSelectedStartAllTextAndroidDrawableDrawableIconDeleteStartAllTextAndroidDrawableDrawableIconStartAllControllerIsEditing = getDrawableFromResource(startAllText, R.drawable.icon_content_small);
            } else {
                downloadStatusInt8AndroidDrawableDrawableIconDeleteDownloadStatusAndroidDrawableDrawableIconContentSmallAllSelectedStartAllTextAndroidDrawableDrawableIconDeleteStartAllTextAndroidDrawableDrawableIconStartAllControllerIsEditing = allSelectedStartAllTextAndroidDrawableDrawableIconAllSelected;
            }
        }
        // Listeners are set again only when the controller or full-refresh bit is present; with no
        // controller each of the four views gets null.
        if ((dirtyFlags & 0x44L) != 0) {


            this.actionImage.setOnClickListener(androidViewViewOnClickListenerControllerOnBackClick);

            this.editImage.setOnClickListener(androidViewViewOnClickListenerControllerOnEditClick);

            this.deleteLayout.setOnClickListener(androidViewViewOnClickListenerControllerOnDownloadClick);

            this.selectAllLayout.setOnClickListener(androidViewViewOnClickListenerControllerOnDeleteClick);
        }
        // The edit icon is written when the editing flag, the controller or full refresh is
        // marked.
        if ((dirtyFlags & 0x46L) != 0) {

            ImageViewBindingAdapter.setImageDrawable(editImage, controllerIsEditingControllerIsEditingOptionEditImageAndroidDrawableDrawableBtnCancelEditEditImageAndroidDrawableDrawableBtnEdit);
        }
        // Fixed opaque ARGB colours for the root background, the two button texts and the title
        // bar; no observable feeds them, so they are written only on full refresh.
        if ((dirtyFlags & 0x40L) != 0) {

            ViewBindingAdapter.setBackground(rootLayout, Converters.convertColorToDrawable(0xfff2f2f2));

            this.startAllText.setTextColor(0xff999999);

            this.catalogueText.setTextColor(0xff999999);

            ViewBindingAdapter.setBackground(titleText, Converters.convertColorToDrawable(0xfffd5567));

            this.titleText.setTextColor(0xffFFFFFF);
        }
        // The start-all text and icon are written whenever the status, controller or full-refresh
        // bit is set, using the values resolved through the status chain.
        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setDrawableLeft(startAllText, downloadStatusInt8AndroidDrawableDrawableIconDeleteDownloadStatusAndroidDrawableDrawableIconContentSmallAllSelectedStartAllTextAndroidDrawableDrawableIconDeleteStartAllTextAndroidDrawableDrawableIconStartAllControllerIsEditing);

            TextViewBindingAdapter.setText(startAllText, controllerIsEditingControllerIsEditingStartAllTextAndroidStringDownloadCancelSelectAllAndroidStringAllSelectAllSelectedDownloadStatusInt82AndroidStringAllSelectCompleteAllSelectedStartAllTextAndroidStringDeleteStartAllTextAndroidStringDownloadStartAll);
        }
        // The catalogue icon and text are rewritten when editing, the selectSize property, the
        // controller or full refresh is marked.
        if ((dirtyFlags & 0x66L) != 0) {

            TextViewBindingAdapter.setDrawableLeft(catalogueText, controllerIsEditingOptionCatalogueTextAndroidDrawableDrawableIconContentSmallInt7CatalogueTextAndroidDrawableDrawableIconDeleteInt7);

            TextViewBindingAdapter.setText(catalogueText, catalogueTextAndroidStringDeleteCatalogueTextAndroidStringLookCatalogueControllerIsEditing);
        }
        // Passes the current chapter list, which may be null, to the shared setItems adapter
        // whenever the list or controller changes.
        if ((dirtyFlags & 0x4cL) != 0) {

            BindingAdapters.setItems(downloadList, controllerChapterItems);
        }
        if ((dirtyFlags & 0x54L) != 0) {

            TextViewBindingAdapter.setText(titleText, controllerBookName);
        }
    }

    @NonNull
    public static BookshelfDownloadComicActivityBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root view carrying the expected layout tag can be bound; any other tag, including
        // null, throws RuntimeException.
        if (!"layout/bookshelf_download_comic_activity_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new BookshelfDownloadComicActivityBinding(bindingComponent, view);
    }

    /**
     * Forwards a click to the controller stored at the last rebind. setController returns null for
     * a null controller, so the view is left with no listener rather than one whose onClick would
     * call a method on null.
     */
    public static class ActionClickListenerA implements View.OnClickListener {
        private DownloadComicViewModel controller;

        public ActionClickListenerA setController(DownloadComicViewModel controller) {
            this.controller = controller;
            return (controller == null ? null : this);
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.controller.onBackClick(arg0);
        }
    }

    /**
     * Same pattern as ActionClickListenerA, forwarding clicks to onDeleteClick.
     */
    public static class ActionClickListenerB implements View.OnClickListener {
        private DownloadComicViewModel controller;

        public ActionClickListenerB setController(DownloadComicViewModel controller) {
            this.controller = controller;
            return (controller == null ? null : this);
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.controller.onDeleteClick(arg0);
        }
    }
    /**
     * Same pattern, forwarding clicks to onEditClick.
     */
    public static class ActionClickListenerD implements View.OnClickListener{
        private DownloadComicViewModel controller;
        public ActionClickListenerD setController(DownloadComicViewModel value) {
            this.controller = value;
            return (value == null)? null: this;
        }

        @Override
        public void onClick(View view) {
            this.controller.onEditClick(view);
        }
    }
    /**
     * Same pattern, forwarding clicks to onDownloadClick.
     */
    public static class ActionClickListenerC implements View.OnClickListener {
        private DownloadComicViewModel controller;

        public ActionClickListenerC setController(DownloadComicViewModel controller) {
            this.controller = controller;
            return (controller == null ? null : this);
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.controller.onDownloadClick(arg0);
        }
    }
}
