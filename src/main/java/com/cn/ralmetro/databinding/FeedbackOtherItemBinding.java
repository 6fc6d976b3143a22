/*
 * Binds one feedback row to a FeedbackItemViewModel and shows the feedback's avatar image and
 * content text. setItem and the change callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings then takes and clears those bits under the lock and updates only the
 * views whose masks match. The item is observed at local id 0 and its feedback at local id 1. Each
 * pass re-registers local id 1, so replacing item.feedback moves the listener to the new object.
 */
package com.cn.ralmetro.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.zenvenia.R;
import com.cn.ralmetro.FeedbackItemViewModel;
import com.facebook.drawee.view.SimpleDraweeView;

import binding.BindingAdapters;
import image2.ImageBindingAdapters;
import model.Feedback;

public class FeedbackOtherItemBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the one view found by id to slot 3 of the array mapBindings returns, which the
     * constructor reads as triangleView.
     */
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final SimpleDraweeView avatarView;
    @NonNull
    private final TextView contentText;
    @NonNull
    public final ImageView triangleView;
    @Nullable
    private FeedbackItemViewModel mItem;
    
    /**
     * Pending-change bits: 0x1 item, 0x2 feedback reference, 0x4 avatar, 0x8 content, 0x10 full
     * refresh. The initial -1 has every bit set until the constructor's invalidateAll replaces it
     * with 0x10.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout rootLayout;
    
    public FeedbackOtherItemBinding(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.avatarView = (SimpleDraweeView) bindings[1];
        this.avatarView.setTag((Object)null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag((Object)null);
        this.contentText = (TextView) bindings[2];
        this.contentText.setTag((Object)null);
        this.triangleView = (ImageView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    
    
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than ORed, because 0x10 is in every mask in executeBindings. It
                // is also the only bit that applies the fixed text color.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.item == variableId) {
            
            setItem((FeedbackItemViewModel) variable);
            
            
            variableSet= true;
        } else {
            variableSet= false;
        }
        
        return variableSet;
    }
    
    public void setItem(@Nullable FeedbackItemViewModel item) {
        // Points the listener at local id 0 to the new item, so its later notifications reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, item);
        this.mItem = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((FeedbackItemViewModel) object, fieldId);
            case 1 :
                return onChangeFeedback((Feedback) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(FeedbackItemViewModel Item, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the data binding id for a change to every property, so the whole item
            // is treated as changed.
            case 0 : {
                synchronized(this) {
                            mDirtyFlags |= 0x1L;
                        }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeFeedback(Feedback Feedback, int fieldId) {
        switch (fieldId) {
            case 0: {
                // Whole-feedback change: 0x2 is in both the avatar and content masks, so both
                // views refresh.
                synchronized(this) {
                            mDirtyFlags |= 0x2L;
                        }
                return true;
            }
            // avatar
            case BR.avatar: {
                // Example: an avatar change sets 0x4. Then 0x4 & 0x17 is nonzero and 0x4 & 0x1b is
                // zero, so only the image is reloaded.
                synchronized(this) {
                            mDirtyFlags |= 0x4L;
                        }
                return true;
            }
            // content
            case BR.content: {
                synchronized(this) {
                            mDirtyFlags |= 0x8L;
                        }
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear under the lock, so bits flagged while views are being set start a
            // fresh set and trigger another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        FeedbackItemViewModel item = mItem;
        String itemFeedbackAvatar = null;
        Feedback itemFeedback = null;
        String itemFeedbackContent = null;
    
        if ((dirtyFlags & 0x1fL) != 0) {
    
    	
                    // With a null item, itemFeedback stays null and the adapters receive null
                    // avatar and content.
                    if (item != null) {
                        // read item.feedback
                        itemFeedback = item.feedback;
                    }
                    updateRegistration(1, itemFeedback);
                if((dirtyFlags & 0x17L) != 0) {
                    if (itemFeedback != null) {
                        // read item.feedback.avatar
                        itemFeedbackAvatar = itemFeedback.getAvatar();
                    }
                }
                if((dirtyFlags & 0x1bL) != 0) {
                    if (itemFeedback != null) {
                        // read item.feedback.content
                        itemFeedbackContent = itemFeedback.getContent();
                    }
                }
        }
        if ((dirtyFlags & 0x17L) != 0) {
            ImageBindingAdapters.setAvatarImageUri(this.avatarView, itemFeedbackAvatar);
        }
        // Applied only on a full refresh because no observed value affects it.
        if ((dirtyFlags & 0x10L) != 0) {
            // 0xFF333333
            contentText.setTextColor(-13421773);
        }
        if ((dirtyFlags & 0x1bL) != 0) {
            BindingAdapters.setText(this.contentText, itemFeedbackContent);
        }
    }
    
    @NonNull
    public static FeedbackOtherItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, including a missing one, throws a RuntimeException and no binding is
        // made.
        if ("layout/profile_feedback_other_item_0".equals(view.getTag())) {
            return new FeedbackOtherItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
        static {
            sIncludes = null;
            sViewsWithIds = new SparseIntArray();
            sViewsWithIds.put(R.id.sanjiao, 3);
        }
    }
