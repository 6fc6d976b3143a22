/*
 * Binds a VoteOptionVM to a single clickable text row that shows the option's display title. The
 * binding itself is the click target: mCallback forwards taps with source id 1 to
 * _internalCallbackOnClick, which calls openPost on the item set at that moment. Dirty bit 0 marks
 * a new or changed item, and bit 1 marks a full refresh.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.cn.daltelor.VoteOptionVM;

public class VoteOptionTextItemBinding extends ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds = null;

	/**
	 * Bit 0 means voteItem was set or notified; bit 1 means a full refresh from invalidateAll.
	 */
	private long mDirtyFlags = -1L;
	@Nullable
	private VoteOptionVM voteItem;
	@NonNull
	private final TextView optionText;
	@Nullable
	private final android.view.View.OnClickListener mCallback;

	public VoteOptionTextItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root, 1);
		final Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
		this.optionText = (TextView)bindings[0];
		this.optionText.setTag(null);
		setRootTag(root);
		// listeners
		mCallback = new android.databinding.generated.callback.OnClickListener(this, 1);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized(this) {
			// 2L << 0 is 0x2, bit 1, which both masks in executeBindings (0x3 and 0x2) include.
			mDirtyFlags = 2L << 0;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			return mDirtyFlags != 0;
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)  {
		boolean variableSet = true;
		// This layout takes variable id BR.voteItem, not the 441 used by the vote item layouts.
		if (BR.voteItem == variableId) {
			setVoteItem((VoteOptionVM) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setVoteItem(@Nullable VoteOptionVM voteItem) {
		// Slot 0 listens on the item, so a whole-object notification from it sets bit 0 and
		// reloads the title.
		updateRegistration(0, voteItem);
		this.voteItem = voteItem;
		synchronized(this) {
			mDirtyFlags |= 1L << 0;
		}
		notifyPropertyChanged(BR.voteItem);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		switch (localFieldId) {
			case 0 :
				return onChangeVoteItem((VoteOptionVM) object, fieldId);
		}
		return false;
	}
	private boolean onChangeVoteItem(VoteOptionVM VoteItem, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 1L << 0;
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
			mDirtyFlags = 0;
		}
		java.lang.String voteitemvoteDisplayTitle = null;
		com.cn.daltelor.VoteOptionVM voteitem = voteItem;

		// 0x3 means a new item or full refresh re-reads the title; a null item leaves it null,
		// which clears the text.
		if ((dirtyFlags & 0x3L) != 0) {
					if (voteitem != null) {
						// read voteitem.getDisplayTitle()
						voteitemvoteDisplayTitle = voteitem.getDisplayTitle();
					}
		}
		// Bit 1 only: the click listener and the grey 0xff999999 text colour depend on no data, so
		// they are applied on a full refresh.
		if ((dirtyFlags & 0x2L) != 0) {
			this.optionText.setOnClickListener(mCallback);
			this.optionText.setTextColor(0xff999999);
		}
		if ((dirtyFlags & 0x3L) != 0) {
			TextViewBindingAdapter.setText(this.optionText, voteitemvoteDisplayTitle);
		}
	}
	/**
	 * sourceId is not checked; with no item set, a tap does nothing.
	 */
	@Override
	public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
		// voteItem
		com.cn.daltelor.VoteOptionVM voteItem = this.voteItem;
		// voteItem != null
		boolean voteItemJavaLangObjectNull = (voteItem) != (null);
		if (voteItemJavaLangObjectNull) {
			// voteItem.openPost()
			voteItem.openPost();
		}
	}
	@NonNull
	public static VoteOptionTextItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// Throws unless the root carries the tag layout/vote_option_text_item_0, including when it
		// has no tag.
		if (!"layout/vote_option_text_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new VoteOptionTextItemBinding(bindingComponent, view);
	}
}
