/*
 * Binds a topic card to a TopicItemVM: the cover image of the view model's Topic, a click handler,
 * and a left or right card margin chosen by the topic's priority. The view model is observed in
 * slot 1 and the Topic in its topic field is observed in slot 0. In mDirtyFlags, bit 0x1 marks the
 * topic, 0x2 the view model, 0x4 priority, 0x8 images and 0x10 a full invalidation.
 * executeBindings clears the bits, reads the topic again and updates only the views whose mask
 * matches, with fixed sizes applied only on a full invalidation.
 */
package com.cn.solvilio.databinding;

import com.cn.pelvevel.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.cn.solvilio.topic.TopicItemVM;
import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;

import binding.BindingAdapters;
import image2.ImageBindingAdapters;
import model.Topic;

public class TopicItemBinding extends ViewDataBinding {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @Nullable
    private TopicItemVM viewModel;
    /**
     * Created on the first bind that has a view model and reused afterwards; only its target view
     * model is replaced.
     */
    private TopicItemClickListener viewModelOnClickListener;
    private long mDirtyFlags = -1;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final RelativeLayout contentLayout;
    @NonNull
    private final CardView cardView;
    @NonNull
    private final SimpleDraweeView coverImage;

    public TopicItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed slots: 0 for the Topic and 1 for the TopicItemVM.
        super(bindingComponent, root, 2);
        // Four views come from binding tags in order: the root, the content layout, the card and
        // the cover image.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (RelativeLayout) bindings[1];
        this.contentLayout.setTag(null);
        this.cardView = (CardView) bindings[2];
        this.cardView.setTag(null);
        this.coverImage = (SimpleDraweeView) bindings[3];
        this.coverImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 alone is enough, because every mask tested in executeBindings includes it.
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

    /**
     * Any id other than BR.viewModel returns false, so a caller can tell that the variable does not belong
     * to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((com.cn.solvilio.topic.TopicItemVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setViewModel(@Nullable com.cn.solvilio.topic.TopicItemVM viewModel) {
        // Slot 1 follows the new view model; a change it notifies returns through onFieldChange as
        // case 1.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTopic((Topic) object, fieldId);
            case 1 :
                return onChangeViewModel((com.cn.solvilio.topic.TopicItemVM) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopic(Topic Topic, int fieldId) {
        // fieldId 0 means the whole Topic changed; bit 0x1 appears in both the margin mask and the
        // image mask, so both are recomputed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // A priority change sets 0x4, which only the margin mask 0x17 contains, so the image is
        // left alone.
        if (fieldId == BR.priority) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        if (fieldId == BR.images) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.cn.solvilio.topic.TopicItemVM ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock keeps changes that arrive during this
            // pass for the next pass.
            mDirtyFlags = 0;
        }
        int viewModelTopicPriority = 0;
        float contentLayoutMarginLeft = 0f;
        android.view.View.OnClickListener viewModelOnClickAndroidViewViewCallback0 = null;
        float contentLayoutMarginRight = 0f;
        int viewModelTopicPriorityMod2 = 0;
        java.lang.String TopicImages = null;
        com.cn.solvilio.topic.TopicItemVM viewModel = this.viewModel;
        model.Topic viewModelTopic = null;
        boolean priorityIsOdd = false;
        boolean priorityIsEven = false;

        // 0x1f covers every bit, so any pending change reads the topic again.
        if ((dirtyFlags & 0x1fL) != 0) {


                if (viewModel != null) {
                    // read viewModel.topic
                    viewModelTopic = viewModel.topic;
                }
            // Keeps slot 0 observing the topic the view model holds now; a null view model or
            // topic leaves nothing observed.
            updateRegistration(0, viewModelTopic);


            // 0x17 is the priority bit plus the topic, view-model and full bits. An odd priority
            // puts the text_14 dimension on the right margin and an even one on the left, and the
            // other side gets 0. Example: priority 3 gives 3 % 2 = 1, which is odd, so the right
            // margin is text_14 and the left is 0; priority 4 gives the opposite. A null topic
            // counts as priority 0, which is even. A priority of -3 gives -1 in Java, which is
            // still non-zero and so still odd.
            if ((dirtyFlags & 0x17L) != 0) {
                    // read viewModel.topic.priority
                    viewModelTopicPriority = ((viewModelTopic != null) ? viewModelTopic.getPriority() : 0);
                    // read viewModel.topic.priority % 2
                    viewModelTopicPriorityMod2 = ((viewModelTopicPriority) % (2));
                    // read viewModel.topic.priority % 2 != 0
                    priorityIsOdd = viewModelTopicPriorityMod2 != 0;
                    // read viewModel.topic.priority % 2 == 0
                    priorityIsEven = viewModelTopicPriorityMod2 == 0;
                if((dirtyFlags & 0x17L) != 0) {
                    if(priorityIsOdd) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                if((dirtyFlags & 0x17L) != 0) {
                    if(priorityIsEven) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }

                    // read viewModel.topic.priority % 2 != 0 ? @dimen/text_14 : 0
                    contentLayoutMarginRight = ((priorityIsOdd) ? (cardView.getResources().getDimension(R.dimen.text_14)) : (0f));
                    // read viewModel.topic.priority % 2 == 0 ? @dimen/text_14 : 0
                    contentLayoutMarginLeft = ((priorityIsEven) ? (cardView.getResources().getDimension(R.dimen.text_14)) : (0f));
            }
            // 0x1b is the images bit plus the topic, view-model and full bits; a priority change
            // alone does not reload the image.
            if ((dirtyFlags & 0x1bL) != 0) {


                    if (viewModelTopic != null) {
                        // read viewModel.topic.images
                        TopicImages = viewModelTopic.getImages();
                    }
            }
            // 0x12 leaves out the topic bits: the click handler depends only on the view model.
            if ((dirtyFlags & 0x12L) != 0) {



                    if (viewModel != null) {
                        // read viewModel::onClick
                        viewModelOnClickAndroidViewViewCallback0 = (((viewModelOnClickListener == null) ? (viewModelOnClickListener = new TopicItemClickListener()) : (viewModelOnClickListener)).setViewModel(viewModel));
                    }
            }
        }
        // These widths, sizes and the top margin are constants, so they are set only on a full
        // invalidation.
        if ((dirtyFlags & 0x10L) != 0) {

            BindingAdapters.bindLayoutWidth(this.rootLayout, 540.0F);
            BindingAdapters.bindLayoutWidth(this.contentLayout, 540.0F);
            BindingAdapters.bindLayoutMarginTop(this.cardView, this.cardView.getResources().getDimension(R.dimen.text_6));
            BindingAdapters.bindLayoutSize(this.cardView, 486.0F, 240.0F);
            BindingAdapters.bindLayoutSize(this.coverImage, 486.0F, 240.0F);
        }
        // Both margins are always written together, so switching between odd and even priority
        // also resets the side that no longer gets the dimension.
        if ((dirtyFlags & 0x17L) != 0) {

            BindingAdapters.bindLayoutMarginLeft(this.cardView, contentLayoutMarginLeft);
            BindingAdapters.bindLayoutMarginRight(this.cardView, contentLayoutMarginRight);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // With a null view model the callback variable stays null, so the image's click
            // listener is removed.
            this.coverImage.setOnClickListener(viewModelOnClickAndroidViewViewCallback0);
        }
        if ((dirtyFlags & 0x1bL) != 0) {

            // The image is requested with the same 486 by 240 numbers that bindLayoutSize gave the
            // cover above.
            ImageBindingAdapters.setImageSized(this.coverImage, TopicImages, 486, 240);
        }
    }

    @NonNull
    public static TopicItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The root must carry the comic_topic_item layout tag; any other tag, or none, throws
        // before any view is mapped.
        if (!"layout/comic_topic_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TopicItemBinding(bindingComponent, view);
    }

    /**
     * Forwards a click on the cover to the TopicItemVM it was last given, so one instance serves
     * every rebind.
     */
    public static class TopicItemClickListener implements android.view.View.OnClickListener{
        private com.cn.solvilio.topic.TopicItemVM value;
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClick(arg0);
        }
        public TopicItemClickListener setViewModel(com.cn.solvilio.topic.TopicItemVM value) {
            this.value = value;
            // Returning null for a null view model lets the result go straight to
            // setOnClickListener, which then clears the listener.
            return value == null ? null : this;
       }
    }
}
