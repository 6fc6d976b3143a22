/*
 * Binds a post header layout of 24 views to a PostDetailVM. It caches the views, watches up to 14
 * observable values and writes their values into the views. Change callbacks (onFieldChange and
 * the onChange helpers) only set bits in dirtyFlags under a lock. executeBindings later takes a
 * snapshot of those bits, reads the view model and the nested post, club, user and vote objects,
 * and updates only the views whose inputs changed. Each read also re-registers its listener, so a
 * replaced post or nested object is watched from the next pass on, and clicks on six views return
 * through _internalCallbackOnClick to view model actions.
 */
package com.cn.dorvaria.databinding;

import com.cn.dorvaria.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import binding.BindingAdapters;
import binding.LayoutManagers;

import com.cn.zenvenia.R;
import com.cn.dorvaria.ImageItemViewModel;
import com.cn.dorvaria.post.PostDetailVM;

import image2.ImageBindingAdapters;

import model.Group;
import model.Post;
import model.PostUserIdInfo;
import model.Vote;

import utils.DateUtils;

import widget.VoteLayout;

/**
 * Holds the cached views and the pending-change bits. It implements the callback listener
 * interface so that one method can serve all six click listeners built in the constructor, each
 * told apart by its source id.
 */
@SuppressWarnings("unchecked")
public class PostHeadBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Pending change bits, guarded by synchronized(this). Bits 0x1 to 0x2000 mirror the 14
     * observable slots (slot n is 1 << n). Bits 0x4000 to 0x800000 mark single properties of the
     * club, post and user. 0x1000000 means rebind everything. The field starts at -1, with every
     * bit set, until the constructor's invalidateAll replaces it.
     */
    private   long dirtyFlags = -1;
    /**
     * Views held in public fields can be reached by holders of the binding; the private ones are
     * written only by executeBindings.
     */
    @NonNull
    public final android.widget.FrameLayout frameContainer;
    @NonNull
    private final android.widget.LinearLayout topLayout;
    @NonNull
    private final android.widget.LinearLayout sortLayout;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.TextView contentText;
    @NonNull
    public final android.widget.TextView emptyTitleText;
    @NonNull
    public final android.webkit.WebView webView;
    @NonNull
    private final android.view.View dividerTop;
    @NonNull
    private final android.view.View dividerBottom;
    @NonNull
    private final android.widget.LinearLayout userLayout;
    @NonNull
    private final android.view.View separator;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final com.facebook.drawee.view.SimpleDraweeView avatarImage;
    @NonNull
    public final android.widget.TextView floorSortButton;
    @NonNull
    private final android.widget.TextView timeText;
    @NonNull
    public final android.widget.TextView praiseButton;
    @NonNull
    private final android.widget.ImageView badgeIcon;
    @NonNull
    private final android.widget.ImageView commentIcon;
    @NonNull
    private final android.widget.TextView followButton;
    @NonNull
    private final com.facebook.drawee.view.SimpleDraweeView clubImage;
    @NonNull
    private final android.widget.TextView clubName;
    @NonNull
    public final widget.VoteLayout voteLayout;
    @NonNull
    private final android.widget.TextView nicknameText;
    @NonNull
    private final android.support.v7.widget.RecyclerView recyclerView;
    /**
     * The only bound variable. It may be null: every value read from it then keeps its default
     * (null, 0 or false) on the next pass, and every click does nothing.
     */
    @Nullable
    private com.cn.dorvaria.post.PostDetailVM viewModel;
    /**
     * Click listeners are created once in the constructor and attached to their views only on a
     * full rebind, so they stay in place when the view model is swapped.
     */
    @Nullable
    private final View.OnClickListener followClickListener;
    @Nullable
    private final View.OnClickListener praiseClickListener;
    @Nullable
    private final View.OnClickListener sortClickListener;
    @Nullable
    private final View.OnClickListener frameClickListener;
    @Nullable
    private final View.OnClickListener commentClickListener;
    @Nullable
    private final View.OnClickListener floorSortClickListener;

    /**
     * Both are passed to mapBindings as null, so the layout has no included layouts and no extra
     * id-to-index table for the views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    public PostHeadBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 14 is the number of observable slots, matching localFieldId 0 to 13 in onFieldChange
        // and the slot numbers used with updateRegistration.
        super(bindingComponent, root, 14);
        // mapBindings returns the bound views in an array of 24, indexed by the number in each
        // view's layout tag; the casts below depend on that index order.
        final Object[] bindings = mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds);
        this.frameContainer = (android.widget.FrameLayout) bindings[4];
        // Each cached view has its tag cleared. setRootTag then links the root view to this
        // binding, which is what bind's tag check works against on later lookups.
        this.frameContainer.setTag(null);
        this.avatarImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[5];
        this.avatarImage.setTag(null);
        this.voteLayout = (widget.VoteLayout) bindings[16];
        this.voteLayout.setTag(null);
        this.topLayout = (android.widget.LinearLayout) bindings[0];
        this.topLayout.setTag(null);
        this.sortLayout = (android.widget.LinearLayout) bindings[1];
        this.sortLayout.setTag(null);
        this.dividerTop = (android.view.View) bindings[11];
        this.dividerTop.setTag(null);
        this.titleText = (android.widget.TextView) bindings[12];
        this.titleText.setTag(null);
        this.recyclerView = (android.support.v7.widget.RecyclerView) bindings[15];
        this.recyclerView.setTag(null);
        this.dividerBottom = (android.view.View) bindings[17];
        this.dividerBottom.setTag(null);
        this.userLayout = (android.widget.LinearLayout) bindings[18];
        this.userLayout.setTag(null);
        this.contentText = (android.widget.TextView) bindings[19];
        this.contentText.setTag(null);
        this.clubImage = (com.facebook.drawee.view.SimpleDraweeView) bindings[2];
        this.clubImage.setTag(null);
        this.commentIcon = (android.widget.ImageView) bindings[20];
        this.commentIcon.setTag(null);
        this.separator = (android.view.View) bindings[22];
        this.separator.setTag(null);
        this.clubName = (android.widget.TextView) bindings[3];
        this.clubName.setTag(null);
        this.badgeIcon = (android.widget.ImageView) bindings[6];
        this.badgeIcon.setTag(null);
        this.nicknameText = (android.widget.TextView) bindings[7];
        this.nicknameText.setTag(null);
        this.timeText = (android.widget.TextView) bindings[8];
        this.timeText.setTag(null);
        this.followButton = (android.widget.TextView) bindings[9];
        this.followButton.setTag(null);
        this.emptyTitleText = (android.widget.TextView) bindings[14];
        this.emptyTitleText.setTag(null);
        this.statusText = (android.widget.TextView) bindings[23];
        this.statusText.setTag(null);
        this.praiseButton = (android.widget.TextView) bindings[10];
        this.praiseButton.setTag(null);
        this.floorSortButton = (android.widget.TextView) bindings[21];
        this.floorSortButton.setTag(null);
        this.webView = (android.webkit.WebView) bindings[13];
        this.webView.setTag(null);
        setRootTag(root);
        // listeners
        followClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        praiseClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        sortClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        frameClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        commentClickListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        floorSortClickListener = new android.databinding.generated.callback.OnClickListener(this, 6);
        // Sets the full-rebind bit and schedules the first pass, so every view gets its fixed
        // styling, listeners and first values from executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs the full bit. Every block mask in executeBindings includes
            // 0x1000000, so other pending bits would add nothing to the pass.
            dirtyFlags = 0x1000000L;

        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is pending. executeBindings clears the field at its start, so
            // this turns false once a pass begins and true again if a change arrives during it.
            return dirtyFlags != 0;
        }
    }

    /**
     * Only id BR.viewModel is accepted. Any other id returns false and leaves the binding untouched. A
     * component of another type fails the cast with ClassCastException; null clears the view
     * model.
     */
    @Override
    public boolean setVariable(int id, @Nullable Object component) {

        // Starts true so that only an unknown id has to change the result.
        boolean variableSet = true;
        if (BR.viewModel == id) {

            setViewModel((com.cn.dorvaria.post.PostDetailVM) component);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.cn.dorvaria.post.PostDetailVM viewModel) {
        // Moves the slot-10 listener onto the new view model, or drops it for null, before the
        // field is replaced, so notifications from the old model stop reaching onChangeViewModel.
        updateRegistration(10, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x400 is tested by every block that reads from the view model, so all its values are
            // read again from the new model on the next pass.
            dirtyFlags |= 0x400L;
        }
        // BR.viewModel is the same id that setVariable accepts.
        notifyPropertyChanged(BR.viewModel);
        // Schedules executeBindings. Repeated requests before the pass runs are merged into a
        // single pass by the base class.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number given to updateRegistration, so each case casts to the
        // type stored in that slot. A true return makes the base class schedule a rebind; false
        // ignores the change. Example: vm.loading toggles, slot 13 calls onChangeStatus, which
        // sets 0x2000, and only the status block and statusText update.
        switch (localFieldId) {
            case 0 :
                return onChangeSortType((android.databinding.ObservableInt) object, fieldId);
            case 1 :
                return onChangeClub((model.Group) object, fieldId);
            case 2 :
                return onChangeLiked((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangePost((model.Post) object, fieldId);
            case 4 :
                return onChangePraiseText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeUser((model.PostUserIdInfo) object, fieldId);
            case 6 :
                return onChangePostRef((android.databinding.ObservableField<model.Post>) object, fieldId);
            case 7 :
                return onChangeRecords((android.databinding.ObservableList<ImageItemViewModel>) object, fieldId);
            case 8 :
                return onChangeContent((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 9 :
                return onChangeAdminContent((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 10 :
                return onChangeViewModel((com.cn.dorvaria.post.PostDetailVM) object, fieldId);
            case 11 :
                return onChangeVote((model.Vote) object, fieldId);
            case 12 :
                return onChangeTitle((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 13 :
                return onChangeStatus((android.databinding.ObservableBoolean) object, fieldId);
        }
        // An unknown slot reports no change, and no rebind is scheduled.
        return false;
    }

    /**
     * ObservableInt.set reports field id 0. Any other id is ignored, and 0x1 reruns the sort label
     * block.
     */
    private boolean onChangeSortType(android.databinding.ObservableInt sortType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field id 0 reports a change of the whole object. BR.images marks 0x4000, which only the club image
     * step reads; 223 marks 0x8000, which only the club name step reads.
     */
    private boolean onChangeClub(model.Group club, int fieldId) {
        // A whole-club change sets the club slot bit 0x2, which every club-derived block tests.
        // Club name, image and visibility are then all recomputed and the club listener is
        // re-registered.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.images) {
            synchronized(this) {
                dirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.name) {
            synchronized(this) {
                dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2 holds viewModel.isOwner. Its bit 0x4 drives only the follow button's visibility.
     */
    private boolean onChangeLiked(android.databinding.ObservableBoolean liked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Property ids of the post map to bits that only the blocks reading that property test.
     * clubIdInfo, userIdInfo and voteIdInfo reuse the nested slot bits 0x2, 0x20 and 0x800, so a
     * swapped nested object is read and registered again. Example:
     * notifyPropertyChanged(BR.showTime) sets 0x10000, and only the time text is formatted again.
     */
    private boolean onChangePost(model.Post post, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.clubIdInfo) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.userIdInfo) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.showTime) {
            synchronized(this) {
                dirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == BR.isPraise) {
            synchronized(this) {
                dirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == BR.title) {
            synchronized(this) {
                dirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == BR.voteId) {
            synchronized(this) {
                dirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == BR.voteIdInfo) {
            // 0x800 is the same bit onChangeVote sets, so a new vote object on the post rebinds
            // voteLayout and moves slot 11 onto it.
            synchronized(this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 4 holds viewModel.praiseText. Its bit 0x10 drives only praiseButton's text.
     */
    private boolean onChangePraiseText(android.databinding.ObservableField<java.lang.String> praiseText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Field ids BR.avatar, BR.userType, 228 and BR.concern each mark a bit read by a single step. These are avatar
     * (0x100000), badge (0x200000), nickname (0x400000) and follow button state (0x800000).
     */
    private boolean onChangeUser(model.PostUserIdInfo user, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.avatar) {
            synchronized(this) {
                dirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == BR.userType) {
            synchronized(this) {
                dirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == BR.nickname) {
            synchronized(this) {
                dirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == BR.concern) {
            synchronized(this) {
                dirtyFlags |= 0x800000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Ids 61 and BR.userIdInfo reuse the club and user bits. A change reported through this field therefore
     * re-reads and re-registers those nested objects too.
     */
    private boolean onChangePostRef(android.databinding.ObservableField<model.Post> postRef, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.clubIdInfo) {
            synchronized(this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.userIdInfo) {
            synchronized(this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Any list change reported with field id 0 sets 0x80, and setItems is then called again with
     * the current list.
     */
    private boolean onChangeRecords(android.databinding.ObservableList<ImageItemViewModel> records, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 8 holds viewModel.content. Its bit 0x100 drives only contentText.
     */
    private boolean onChangeContent(android.databinding.ObservableField<java.lang.String> content, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 9 holds viewModel.adminContent. Its bit 0x200 drives only the webView's visibility.
     */
    private boolean onChangeAdminContent(android.databinding.ObservableField<java.lang.String> adminContent, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only whole-object notifications of the view model count. Property ids fired on it are
     * ignored, so its fields must be observable themselves for changes to reach the views.
     */
    private boolean onChangeViewModel(com.cn.dorvaria.post.PostDetailVM viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Property changes on the vote other than id 0 are ignored. voteLayout is rebound only when
     * the whole vote, or the post's voteIdInfo, is reported.
     */
    private boolean onChangeVote(model.Vote vote, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 12 holds viewModel.floorText. Its bit 0x1000 drives emptyTitleText's text and
     * visibility.
     */
    private boolean onChangeTitle(android.databinding.ObservableField<java.lang.String> title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 13 holds viewModel.loading. Its bit 0x2000 drives statusText's visibility.
     */
    private boolean onChangeStatus(android.databinding.ObservableBoolean status, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The pending bits are taken and the field is cleared in one locked step. A change that
        // arrives while views are being written sets fresh bits and schedules another pass, so it
        // is not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Each local is filled only when its block's mask matches. The view setter that uses it
        // tests the same mask, so a local left at its default is never written to a view.
        ObservableInt viewModelSortType = null;
        int clubVisibility = 0;
        int followVisibility = 0;
        String clubNameText = null;
        int userType = 0;
        SpannableStringBuilder viewModelTitleSpan = null;
        int viewModelSortTypeGet = 0;
        String postShowTimeText = null;
        String viewModelPraiseTextGet = null;
        boolean userTypeIsWriter = false;
        String viewModelTitleGet = null;
        android.databinding.ObservableList<ImageItemViewModel> viewModelRecords = null;
        PostDetailVM viewModel = this.viewModel;
        boolean sortTypeIsAuto = false;
        Vote postVoteIdInfo = null;
        int followTextColor = 0;
        Drawable praiseDrawable = null;
        String viewModelContentGet = null;
        String userAvatar = null;
        String followText = null;
        String userNickname = null;
        int statusVisibility = 0;
        String clubImages = null;
        int webViewVisibility = 0;
        int titleVisibility = 0;
        Drawable followBackground = null;
        int voteVisibility = 0;
        int postTitleVisibility = 0;

        // 0x1ffffff covers every bit the field can hold. Bits above it are added only to this
        // local copy, as branch markers for the second phase below.
        if ((dirtyFlags & 0x1ffffffL) != 0) {

            // Mask: full rebind, view model (0x400) and the sortType slot (0x1).
            if ((dirtyFlags & 0x1000401L) != 0) {

                if (viewModel != null) {
                    // read vm.sortType
                    viewModelSortType = viewModel.sortType;
                }
                // Points slot 0 at the current sortType. With a null view model the slot is
                // cleared and the sort value stays 0.
                updateRegistration(0, viewModelSortType);

                if (viewModelSortType != null) {
                    // read vm.sortType.get()
                    viewModelSortTypeGet = viewModelSortType.get();
                }

                // read vm.sortType.get() == 1
                sortTypeIsAuto = (viewModelSortTypeGet) == (1);
                // Branch bits go only into the local copy. 0x80000000000 (sortType not 1) lets the
                // later block choose between the two remaining labels.
                if ((dirtyFlags & 0x1000401L) != 0) {
                    if (sortTypeIsAuto) {
                        dirtyFlags |= 0x100000000000L;
                    }
                    else {
                        dirtyFlags |= 0x80000000000L;
                    }
                }
            }
            if ((dirtyFlags & 0x1000404L) != 0) {
                ObservableBoolean viewModelIsLiked = null;
                boolean viewModelIsLikedGet = false;

                if (viewModel != null) {
                    // read vm.isLiked
                    viewModelIsLiked = viewModel.isOwner;
                }
                updateRegistration(2, viewModelIsLiked);

                if (viewModelIsLiked != null) {
                    // read vm.isLiked.get()
                    viewModelIsLikedGet = viewModelIsLiked.get();
                }
                if ((dirtyFlags & 0x1000404L) != 0) {
                    if (viewModelIsLikedGet) {
                        dirtyFlags |= 0x40000000L;
                    }
                    else {
                        dirtyFlags |= 0x20000000L;
                    }
                }

                // read vm.isLiked.get() ? View.GONE : View.VISIBLE
                followVisibility = ((viewModelIsLikedGet) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x1000400L) != 0) {

                if (viewModel != null) {
                    // read vm.titleSpan
                    viewModelTitleSpan = viewModel.title;
                }
            }
            if ((dirtyFlags & 0x1000410L) != 0) {
                ObservableField<String> viewModelPraiseText = null;

                if (viewModel != null) {
                    // read vm.praiseText
                    viewModelPraiseText = viewModel.praiseText;
                }
                updateRegistration(4, viewModelPraiseText);

                if (viewModelPraiseText != null) {
                    // read vm.praiseText.get()
                    viewModelPraiseTextGet = viewModelPraiseText.get();
                }
            }
            // This mask joins every bit that depends on the post: the post slots 0x8 and 0x40, the
            // nested club, user and vote slots, and the single-property bits 0x4000 to 0x800000.
            if ((dirtyFlags & 0x1ffcc6aL) != 0) {
                ObservableField<Post> viewModelPost = null;
                Post viewModelPostGet = null;

                if (viewModel != null) {
                    // read vm.post
                    viewModelPost = viewModel.post;
                }
                // Registration follows the read chain: the post field (slot 6), the post it holds
                // (slot 3), then the nested club, user and vote. A new post therefore moves every
                // nested listener in the same pass.
                updateRegistration(6, viewModelPost);

                if (viewModelPost != null) {
                    // read vm.post.get()
                    viewModelPostGet = viewModelPost.get();
                }
                // A null post clears slot 3, and every post-derived value keeps its default. For
                // example, the club counts as absent and the vote layout is hidden.
                updateRegistration(3, viewModelPostGet);

                if ((dirtyFlags & 0x100c44aL) != 0) {
                    Group postClub = null;

                    if (viewModelPostGet != null) {
                        // read vm.post.get().clubIdInfo
                        postClub = viewModelPostGet.getClubIdInfo();
                    }
                    // Slot 1 follows the post's current club, so name or image changes on that
                    // club set the 0x8000 or 0x4000 bits.
                    updateRegistration(1, postClub);

                    if ((dirtyFlags & 0x100844aL) != 0) {
                        if (postClub != null) {
                            // read vm.post.get().clubIdInfo.name
                            clubNameText = postClub.getName();
                        }
                    }
                    if ((dirtyFlags & 0x100044aL) != 0) {

                        // read vm.post.get().clubIdInfo == null
                        boolean postClubIsNull = (postClub) == (null);
                        if ((dirtyFlags & 0x100044aL) != 0) {
                            if (postClubIsNull) {
                                dirtyFlags |= 0x4000000L;
                            }
                            else {
                                dirtyFlags |= 0x2000000L;
                            }
                        }

                        // read vm.post.get().clubIdInfo == null ? View.GONE : View.VISIBLE
                        clubVisibility = ((postClubIsNull) ? (View.GONE) : (View.VISIBLE));
                    }
                    if ((dirtyFlags & 0x100444aL) != 0) {
                        if (postClub != null) {
                            // read vm.post.get().clubIdInfo.images
                            clubImages = postClub.getImages();
                        }
                    }
                }
                if ((dirtyFlags & 0x1040448L) != 0) {

                    // read TextUtils.isEmpty(vm.post.get().title)
                    boolean postTitleIsEmpty = TextUtils.isEmpty(viewModelPostGet != null ? viewModelPostGet.getTitle() : null);
                    if ((dirtyFlags & 0x1040448L) != 0) {
                        if (postTitleIsEmpty) {
                            dirtyFlags |= 0x100000000000000L;
                        }
                        else {
                            dirtyFlags |= 0x80000000000000L;
                        }
                    }

                    // read TextUtils.isEmpty(vm.post.get().title) ? View.GONE : View.VISIBLE
                    postTitleVisibility = ((postTitleIsEmpty) ? (View.GONE) : (View.VISIBLE));
                }
                if ((dirtyFlags & 0x1010448L) != 0) {

                    // read DateUtils.formatFriendlyTime(vm.post.get().showTime)
                    postShowTimeText = DateUtils.formatFriendlyTime(viewModelPostGet != null ? viewModelPostGet.getShowTime() : null);
                }
                if ((dirtyFlags & 0x1080448L) != 0) {

                    // read vm.post.get().voteId == null
                    boolean postVoteIdIsNull = (viewModelPostGet != null ? viewModelPostGet.getVoteId() : null) == (null);
                    if ((dirtyFlags & 0x1080448L) != 0) {
                        if (postVoteIdIsNull) {
                            dirtyFlags |= 0x40000000000L;
                        }
                        else {
                            dirtyFlags |= 0x20000000000L;
                        }
                    }

                    // read vm.post.get().voteId == null ? View.GONE : View.VISIBLE
                    voteVisibility = ((postVoteIdIsNull) ? (View.GONE) : (View.VISIBLE));
                }
                if ((dirtyFlags & 0x1f00468L) != 0) {
                    PostUserIdInfo postUser = null;

                    if (viewModelPostGet != null) {
                        // read vm.post.get().userIdInfo
                        postUser = viewModelPostGet.getUserIdInfo();
                    }
                    // Slot 5 follows the post's current user, so avatar, userType, nickname and
                    // concern changes each set their own bit.
                    updateRegistration(5, postUser);

                    if ((dirtyFlags & 0x1200468L) != 0) {
                        if (postUser != null) {
                            // read vm.post.get().userIdInfo.userType
                            userType = postUser.getUserType();
                        }

                        // read vm.post.get().userIdInfo.userType == 1
                        userTypeIsWriter = (userType) == (1);
                        if ((dirtyFlags & 0x1200468L) != 0) {
                            if (userTypeIsWriter) {
                                dirtyFlags |= 0x400000000000L;
                                dirtyFlags |= 0x400000000000000L;
                            }
                            else {
                                dirtyFlags |= 0x200000000000L;
                                dirtyFlags |= 0x200000000000000L;
                            }
                        }
                    }
                    if ((dirtyFlags & 0x1400468L) != 0) {
                        if (postUser != null) {
                            // read vm.post.get().userIdInfo.nickname
                            userNickname = postUser.getNickname();
                        }
                    }
                    if ((dirtyFlags & 0x1100468L) != 0) {
                        if (postUser != null) {
                            // read vm.post.get().userIdInfo.avatar
                            userAvatar = postUser.getAvatar();
                        }
                    }
                    if ((dirtyFlags & 0x1800468L) != 0) {
                        boolean userConcern = false;

                        if (postUser != null) {
                            // read vm.post.get().userIdInfo.concern
                            userConcern = postUser.isConcern();
                        }
                        if ((dirtyFlags & 0x1800468L) != 0) {
                            if (userConcern) {
                                dirtyFlags |= 0x10000000L;
                                dirtyFlags |= 0x1000000000L;
                                dirtyFlags |= 0x4000000000000L;
                            }
                            else {
                                dirtyFlags |= 0x8000000L;
                                dirtyFlags |= 0x800000000L;
                                dirtyFlags |= 0x2000000000000L;
                            }
                        }

                        // A followed user (concern true) gets the light colour, the unfollow
                        // string and the followed drawable. Otherwise the button gets red, the
                        // follow string and the unfollow drawable. All three come from
                        // followButton's resources.
                        followTextColor = ((userConcern) ? (getColorFromResource(this.followButton, R.color.color_text_light_cc)) : (getColorFromResource(this.followButton, R.color.colorRed)));
                        followText = ((userConcern) ? (followButton.getResources().getString(R.string.group_list_unfollow)) : (followButton.getResources().getString(R.string.group_list_follow)));
                        followBackground = ((userConcern) ? (getDrawableFromResource(this.followButton, R.drawable.group_list_followed)) : (getDrawableFromResource(this.followButton, R.drawable.group_list_unfollow)));
                    }
                }
                if ((dirtyFlags & 0x1000c48L) != 0) {

                    if (viewModelPostGet != null) {
                        // read vm.post.get().voteIdInfo
                        postVoteIdInfo = viewModelPostGet.getVoteIdInfo();
                    }
                    // Slot 11 follows the post's current vote, so a whole-vote change rebinds
                    // voteLayout.
                    updateRegistration(11, postVoteIdInfo);
                }
                if ((dirtyFlags & 0x1020448L) != 0) {

                    // read vm.post.get().isPraise == 1
                    boolean postIsPraise = (viewModelPostGet != null ? viewModelPostGet.getIsPraise() : 0) == (1);
                    if ((dirtyFlags & 0x1020448L) != 0) {
                        if (postIsPraise) {
                            dirtyFlags |= 0x400000000L;
                        }
                        else {
                            dirtyFlags |= 0x200000000L;
                        }
                    }

                    praiseDrawable = ((postIsPraise) ? (getDrawableFromResource(this.praiseButton, R.drawable.btn_praise_red)) : (getDrawableFromResource(this.praiseButton, R.drawable.btn_praise)));
                }
            }
            if ((dirtyFlags & 0x1000480L) != 0) {

                if (viewModel != null) {
                    // read vm.records
                    viewModelRecords = viewModel.images;
                }
                updateRegistration(7, viewModelRecords);
            }
            if ((dirtyFlags & 0x1000500L) != 0) {
                ObservableField<String> viewModelContent = null;

                if (viewModel != null) {
                    // read vm.content
                    viewModelContent = viewModel.content;
                }
                updateRegistration(8, viewModelContent);

                if (viewModelContent != null) {
                    // read vm.content.get()
                    viewModelContentGet = viewModelContent.get();
                }
            }
            if ((dirtyFlags & 0x1000600L) != 0) {
                ObservableField<String> viewModelAdminContent = null;

                if (viewModel != null) {
                    // read vm.adminContent
                    viewModelAdminContent = viewModel.adminContent;
                }
                updateRegistration(9, viewModelAdminContent);

                // read TextUtils.isEmpty(vm.adminContent.get())
                boolean adminContentIsEmpty = TextUtils.isEmpty(viewModelAdminContent != null ? (String) viewModelAdminContent.get() : null);
                if ((dirtyFlags & 0x1000600L) != 0) {
                    if (adminContentIsEmpty) {
                        dirtyFlags |= 0x10000000000L;
                    }
                    else {
                        dirtyFlags |= 0x8000000000L;
                    }
                }

                // read TextUtils.isEmpty(vm.adminContent.get()) ? View.GONE : View.VISIBLE
                webViewVisibility = ((adminContentIsEmpty) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x1001400L) != 0) {
                ObservableField<String> viewModelTitle = null;

                if (viewModel != null) {
                    // read vm.title
                    viewModelTitle = viewModel.floorText;
                }
                updateRegistration(12, viewModelTitle);

                if (viewModelTitle != null) {
                    // read vm.title.get()
                    viewModelTitleGet = viewModelTitle.get();
                }

                // read TextUtils.isEmpty(vm.title.get())
                boolean titleIsEmpty = TextUtils.isEmpty(viewModelTitleGet);
                if ((dirtyFlags & 0x1001400L) != 0) {
                    if (titleIsEmpty) {
                        dirtyFlags |= 0x10000000000000L;
                    }
                    else {
                        dirtyFlags |= 0x8000000000000L;
                    }
                }

                // read TextUtils.isEmpty(vm.title.get()) ? View.GONE : View.VISIBLE
                titleVisibility = ((titleIsEmpty) ? (View.GONE) : (View.VISIBLE));
            }
            if ((dirtyFlags & 0x1002400L) != 0) {
                ObservableBoolean viewModelStatus = null;
                boolean viewModelStatusGet = false;

                if (viewModel != null) {
                    // read vm.status
                    viewModelStatus = viewModel.loading;
                }
                updateRegistration(13, viewModelStatus);

                if (viewModelStatus != null) {
                    // read vm.status.get()
                    viewModelStatusGet = viewModelStatus.get();
                }
                if ((dirtyFlags & 0x1002400L) != 0) {
                    if (viewModelStatusGet) {
                        dirtyFlags |= 0x100000000L;
                    }
                    else {
                        dirtyFlags |= 0x80000000L;
                    }
                }

                // read vm.status.get() ? View.VISIBLE : View.GONE
                statusVisibility = ((viewModelStatusGet) ? (View.VISIBLE) : (View.GONE));
            }
        }

        Drawable badgeDrawable = null;
        boolean showBadge = false;
        // This second phase runs on branch bits recorded above. 0x200000000000 is set only for a
        // non-writer user, so showBadge = userType == 2 is computed just for non-writers. Example:
        // userType 2 gives true, and userType 0 gives false.
        if ((dirtyFlags & 0x200200000000000L) != 0) {

            // read vm.post.get().userIdInfo.userType == 2
            showBadge = (userType) == (2);
            if ((dirtyFlags & 0x200000000000L) != 0) {
                if (showBadge) {
                    dirtyFlags |= 0x40000000000000L;
                }
                else {
                    dirtyFlags |= 0x20000000000000L;
                }
            }
            if ((dirtyFlags & 0x200000000000L) != 0) {
                badgeDrawable = ((showBadge) ? (getDrawableFromResource(this.badgeIcon, R.drawable.icon_official)) : (getDrawableFromResource(this.badgeIcon, R.drawable.icon_official)));
            }
        }

        String sortTypeText = null;
        // Runs only when sortType was not 1. Example: sortType 2 gives post_floor_sort_new, while
        // sortType 0 or 3 gives post_floor_sort_auto.
        if ((dirtyFlags & 0x80000000000L) != 0) {

            // read vm.sortType.get() == 2
            boolean sortTypeIsNew = (viewModelSortTypeGet) == (2);
            if ((dirtyFlags & 0x80000000000L) != 0) {
                if (sortTypeIsNew) {
                    dirtyFlags |= 0x4000000000L;
                }
                else {
                    dirtyFlags |= 0x2000000000L;
                }
            }
            sortTypeText = ((sortTypeIsNew) ? (floorSortButton.getResources().getString(R.string.post_floor_sort_new)) : (floorSortButton.getResources().getString(R.string.post_floor_sort_auto)));
        }
        // sortType 1 gives the auto label directly; any other value takes the label chosen above.
        // When the sort bits are clean the value is null, but floorSortButton is not written then.
        String floorSortText = ((dirtyFlags & 0x1000401L) != 0) ? ((sortTypeIsAuto) ? (floorSortButton.getResources().getString(R.string.post_floor_sort_auto)) : (sortTypeText)) : null;

        int badgeVisibility = 0;
        // Writers override whatever the non-writer phase chose. Example: userType 1 gives the
        // writer drawable, shown; 2 gives the official drawable, shown; 0 or a null user leaves
        // the icon GONE.
        if ((dirtyFlags & 0x1200468L) != 0) {
            // writers get their own badge, which is shown as well
            if (userTypeIsWriter) {
                badgeDrawable = getDrawableFromResource(this.badgeIcon, R.drawable.icon_writer_corn);
            }
            if (userTypeIsWriter) {
                showBadge = true;
            }
            if ((dirtyFlags & 0x1200468L) != 0) {
                if (showBadge) {
                    dirtyFlags |= 0x1000000000000L;
                }
                else {
                    dirtyFlags |= 0x800000000000L;
                }
            }
            badgeVisibility = ((showBadge) ? (View.VISIBLE) : (View.GONE));
        }
        else {
            // Reset when the user bits are clean. badgeIcon is not written in that case, because
            // its setter tests the same mask.
            badgeDrawable = null;
        }

        // Fixed colours, backgrounds, the layout manager and all click listeners are applied only
        // on a full rebind, meaning the first pass or invalidateAll, and never on a partial
        // change.
        if ((dirtyFlags & 0x1000000L) != 0) {
            this.frameContainer.setOnClickListener(frameClickListener);
            ViewBindingAdapter.setBackground(this.topLayout, Converters.convertColorToDrawable(-1));
            ViewBindingAdapter.setBackground(this.sortLayout, Converters.convertColorToDrawable(-2313));
            this.sortLayout.setOnClickListener(sortClickListener);
            ViewBindingAdapter.setBackground(this.dividerTop, Converters.convertColorToDrawable(-1644826));
            this.titleText.setTextColor(-13421773);
            // The vertical linear layout manager is set once, before any setItems call below
            // supplies the list.
            BindingAdapters.bindLayoutManager(this.recyclerView, LayoutManagers.linearVertical());
            ViewBindingAdapter.setBackground(this.dividerBottom, Converters.convertColorToDrawable(-855310));
            ViewBindingAdapter.setBackground(this.userLayout, Converters.convertColorToDrawable(-1));
            this.contentText.setTextColor(-13421773);
            this.commentIcon.setOnClickListener(commentClickListener);
            ViewBindingAdapter.setBackground(this.separator, Converters.convertColorToDrawable(-1644826));
            this.clubName.setTextColor(-174745);
            this.nicknameText.setTextColor(-10066330);
            this.timeText.setTextColor(-3355444);
            this.followButton.setOnClickListener(followClickListener);
            this.emptyTitleText.setTextColor(-10066330);
            this.statusText.setTextColor(-6710887);
            this.praiseButton.setOnClickListener(praiseClickListener);
            this.praiseButton.setTextColor(-3355444);
            this.floorSortButton.setOnClickListener(floorSortClickListener);
        }
        // From here each setter tests the same mask as the block that computed its value, so a
        // view is touched only when one of its inputs changed.
        if ((dirtyFlags & 0x1100468L) != 0) {
            ImageBindingAdapters.setAvatarImageUri(this.avatarImage, userAvatar);
        }
        if ((dirtyFlags & 0x1080448L) != 0) {
            this.voteLayout.setVisibility(voteVisibility);
        }
        if ((dirtyFlags & 0x1000c48L) != 0) {
            // bindVote receives null when the post or its voteIdInfo is null.
            VoteLayout.bindVote(this.voteLayout, postVoteIdInfo);
        }
        if ((dirtyFlags & 0x100044aL) != 0) {
            this.sortLayout.setVisibility(clubVisibility);
        }
        if ((dirtyFlags & 0x1040448L) != 0) {
            // titleText's visibility comes from the post's own title, while its text comes from
            // viewModel.title in the next step.
            this.titleText.setVisibility(postTitleVisibility);
        }
        if ((dirtyFlags & 0x1000400L) != 0) {
            BindingAdapters.setSpannableText(this.titleText, viewModelTitleSpan);
        }
        if ((dirtyFlags & 0x1000480L) != 0) {
            BindingAdapters.setItems(this.recyclerView, viewModelRecords);
        }
        if ((dirtyFlags & 0x1000500L) != 0) {
            TextViewBindingAdapter.setText(this.contentText, viewModelContentGet);
        }
        if ((dirtyFlags & 0x100444aL) != 0) {
            // The club image is requested at a size of 90 by 90. A null club passes null as the
            // image value.
            ImageBindingAdapters.setImageSized(this.clubImage, clubImages, 90, 90);
        }
        if ((dirtyFlags & 0x100844aL) != 0) {
            TextViewBindingAdapter.setText(this.clubName, clubNameText);
        }
        if ((dirtyFlags & 0x1200468L) != 0) {
            // The drawable is set before visibility. For a non-writer whose userType is not 2, the
            // drawable is still set but the icon is GONE.
            ImageViewBindingAdapter.setImageDrawable(this.badgeIcon, badgeDrawable);
            this.badgeIcon.setVisibility(badgeVisibility);
        }
        if ((dirtyFlags & 0x1400468L) != 0) {
            TextViewBindingAdapter.setText(this.nicknameText, userNickname);
        }
        if ((dirtyFlags & 0x1010448L) != 0) {
            TextViewBindingAdapter.setText(this.timeText, postShowTimeText);
        }
        if ((dirtyFlags & 0x1800468L) != 0) {
            // Background, text and colour are written together from the concern flag, so they
            // always match one another.
            ViewBindingAdapter.setBackground(this.followButton, followBackground);
            TextViewBindingAdapter.setText(this.followButton, followText);
            this.followButton.setTextColor(followTextColor);
        }
        if ((dirtyFlags & 0x1000404L) != 0) {
            // Follow visibility (owner flag) and follow style (concern) use separate masks, so
            // either can change without the other.
            this.followButton.setVisibility(followVisibility);
        }
        if ((dirtyFlags & 0x1001400L) != 0) {
            this.emptyTitleText.setVisibility(titleVisibility);
            // Visibility and rich text both come from the same floorText value read in this pass.
            BindingAdapters.setRichText(this.emptyTitleText, viewModelTitleGet);
        }
        if ((dirtyFlags & 0x1002400L) != 0) {
            this.statusText.setVisibility(statusVisibility);
        }
        if ((dirtyFlags & 0x1020448L) != 0) {
            TextViewBindingAdapter.setDrawableLeft(this.praiseButton, praiseDrawable);
        }
        if ((dirtyFlags & 0x1000410L) != 0) {
            // Praise text and praise icon use separate masks, so a count change does not reload
            // the icon.
            TextViewBindingAdapter.setText(this.praiseButton, viewModelPraiseTextGet);
        }
        if ((dirtyFlags & 0x1000401L) != 0) {
            TextViewBindingAdapter.setText(this.floorSortButton, floorSortText);
        }
        if ((dirtyFlags & 0x1000600L) != 0) {
            // Only visibility is written here; nothing in this binding loads content into the
            // webView.
            this.webView.setVisibility(webViewVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // sourceId is the id each listener was given in the constructor. Each case reads the
        // current view model at click time, so a model set after the listeners were built still
        // receives the clicks.
        switch(sourceId) {
            case  2: {
                // localize variables for thread safety
                com.cn.dorvaria.post.PostDetailVM viewModel = this.viewModel;
                // vm != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {




                    // A click on frameContainer (id 2) opens the author page.
                    viewModel.openAuthorPage();
                }
                break;
            }
            case  3: {
                // localize variables for thread safety
                com.cn.dorvaria.post.PostDetailVM viewModel3 = this.viewModel;
                // vm != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel3) != (null);
                if (viewModelJavaLangObjectNull) {




                    // A click on followButton (id 3) toggles follow. The button's look changes
                    // only when the user's concern flag is then reported.
                    viewModel3.toggleFollow();
                }
                break;
            }
            case  1: {
                // localize variables for thread safety
                com.cn.dorvaria.post.PostDetailVM viewModel2 = this.viewModel;
                // vm != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel2) != (null);
                if (viewModelJavaLangObjectNull) {




                    // A click on sortLayout (id 1) opens the group page.
                    viewModel2.openGroupPage();
                }
                break;
            }
            case  4: {
                // localize variables for thread safety
                com.cn.dorvaria.post.PostDetailVM viewModel4 = this.viewModel;
                // vm != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel4) != (null);
                if (viewModelJavaLangObjectNull) {




                    // A click on praiseButton (id 4) praises. The icon updates only when the
                    // post's isPraise change is reported.
                    viewModel4.praise();
                }
                break;
            }
            case  6: {
                // localize variables for thread safety
                com.cn.dorvaria.post.PostDetailVM viewModel5 = this.viewModel;
                // vm != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel5) != (null);
                if (viewModelJavaLangObjectNull) {




                    // A click on floorSortButton (id 6) shows the sort popup.
                    viewModel5.showSortPopup();
                }
                break;
            }
            case  5: {
                // localize variables for thread safety
                com.cn.dorvaria.post.PostDetailVM viewModel6 = this.viewModel;
                // vm != null
                boolean viewModelJavaLangObjectNull = false;


                viewModelJavaLangObjectNull = (viewModel6) != (null);
                if (viewModelJavaLangObjectNull) {




                    viewModel6.showSortPopup();
                }
                break;
            }
        }
    }

    @NonNull
    public static PostHeadBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the layout tag this binding was made for. Any other tag, including
        // null, throws a RuntimeException that names the tag. bindingComponent may be null and is
        // passed straight to the constructor.
        if (!"layout/post_head_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PostHeadBinding(bindingComponent, view);
    }
}
