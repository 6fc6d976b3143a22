/*
 * Binds a VoteOptionVM to a text-only vote row with a check box, title and description, a content
 * panel with progress bar and percent label, and a divider. It uses the same slot and dirty-bit
 * scheme as the image row but has no cover image, so there is no images bit. Bits 0 to 5 track
 * isChosen, the item, the option, isVoted, ratioText and isVote, and bit 6 is the full refresh.
 * executeBindings reads only what the set bits need, re-registers listeners, then applies each
 * value under the mask it was computed with.
 */
package com.cn.daltelor.binding;

import com.cn.daltelor.BR;
import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.daltelor.VoteOptionVM;
import com.cn.zenvenia.R;

import model.VoteOption;

public class VoteTextItemBinding extends ViewDataBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	/**
	 * No view is found by id: mapBindings places all 8 views by their binding tags, and each one
	 * has its tag cleared below.
	 */
	@Nullable
	private static final SparseIntArray sViewsWithIds = null;

	/**
	 * Pending-work bits guarded by this object's monitor; the -1 start value is overwritten by
	 * invalidateAll at the end of the constructor.
	 */
	private long mDirtyFlags = -1L;
	@Nullable
	private VoteOptionVM voteItem;
	@NonNull
	public final CheckBox voteCheckBox;
	@NonNull
	private final TextView descriptionText;
	@NonNull
	private final RelativeLayout contentLayout;
	@NonNull
	private final TextView titleText;
	@NonNull
	private final View dividerView;
	@NonNull
	public final TextView percentText;
	@NonNull
	public final ProgressBar progressBar;
	@NonNull
	public final LinearLayout rootLayout;

	public VoteTextItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// Five observable slots, local ids 0 to 4, matching the cases of onFieldChange.
		super(bindingComponent, root, 5);
		final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
		this.voteCheckBox = (CheckBox)bindings[2];
		this.voteCheckBox.setTag(null);
		this.descriptionText = (TextView)bindings[1];
		this.descriptionText.setTag(null);
		this.contentLayout = (RelativeLayout)bindings[3];
		this.contentLayout.setTag(null);
		this.titleText = (TextView)bindings[5];
		this.titleText.setTag(null);
		this.dividerView = (View)bindings[7];
		this.dividerView.setTag(null);
		this.percentText = (TextView)bindings[6];
		this.percentText.setTag(null);
		this.progressBar = (ProgressBar)bindings[4];
		this.progressBar.setTag(null);
		this.rootLayout = (LinearLayout)bindings[0];
		this.rootLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized(this) {
			// 2L << 5 is 0x40, bit 6, which every read mask and the fixed-style mask include, so
			// this one bit redoes the whole row.
			mDirtyFlags = 2L << 5;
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
		// Only id BR.voteItem is accepted. Other ids return false.
		if (BR.voteItem == variableId) {
			setVoteItem((VoteOptionVM) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setVoteItem(@Nullable VoteOptionVM voteItem) {
		// Moves the slot-1 listener to the new item before storing it; bit 1 is in every read
		// mask, so all values are recomputed.
		updateRegistration(1, voteItem);
		this.voteItem = voteItem;
		synchronized(this) {
			mDirtyFlags |= 1L << 1;
		}
		notifyPropertyChanged(BR.voteItem);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// Each case matches the slot used in updateRegistration; returning true means a rebind is
		// due.
		switch (localFieldId) {
			case 0 :
				return onChangeVoteItemVisible((ObservableBoolean) object, fieldId);
			case 1 :
				return onChangeVoteItem((VoteOptionVM) object, fieldId);
			case 2 :
				return onChangeVoteOption((VoteOption) object, fieldId);
			case 3 :
				return onChangeVoteVisible((ObservableBoolean) object, fieldId);
			case 4 :
				return onChangeVoteTitle((ObservableField) object, fieldId);
		}
		return false;
	}
	private boolean onChangeVoteItemVisible(ObservableBoolean VoteItemVisible, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 1L << 0;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeVoteItem(VoteOptionVM VoteItem, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 1L << 1;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeVoteOption(VoteOption VoteOption, int fieldId) {
		// Only the whole option (bit 2) and its isVote property (bit 5) are tracked; an images
		// notification returns false because this row shows no image.
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 1L << 2;
			}
			return true;
		}
		else if (fieldId == BR.isVote) {
			synchronized(this) {
				mDirtyFlags |= 1L << 5;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeVoteVisible(ObservableBoolean VoteVisible, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 1L << 3;
			}
			return true;
		}
		return false;
	}
	private boolean onChangeVoteTitle(ObservableField<String> VoteTitle, int fieldId) {
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 1L << 4;
			}
			return true;
		}
		return false;
	}

	@Override
	protected void executeBindings() {
		long dirtyFlags = 0;
		// Flags are copied and cleared under the lock, so changes raised while views update start
		// a fresh pass rather than being lost.
		synchronized(this) {
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		ObservableBoolean voteitemvoteItemVisible = null;
		String voteitemvoteQtyText = null;
		String voteitemvoteDisplayTitle = null;
		VoteOptionVM voteitem = voteItem;
		int checkBoxVisibility = 0;
		int contentLayoutVisibility;
		Drawable progressDrawable;
		String voteitemvoteTitleGet;
		int percentTextColor;

		// 0x7f is bits 0 to 6; with none set, every masked setter below is skipped.
		if ((dirtyFlags & 0x7fL) != 0) {
			// 0x43 covers isChosen changed, a new item, or a full refresh; the check box is
			// VISIBLE only when isChosen is present and true.
			if ((dirtyFlags & 0x43L) != 0) {
				if (voteitem != null) {
					// read voteitem.voteItemVisible
					voteitemvoteItemVisible = voteitem.isChosen;
				}
				updateRegistration(0, voteitemvoteItemVisible);

				boolean voteItemVisibleGet;
				if (voteitemvoteItemVisible != null) {
					// read voteitem.voteItemVisible.get()
					voteItemVisibleGet = voteitemvoteItemVisible.get();
				}
				else {
					voteItemVisibleGet = false;
				}
				if((dirtyFlags & 0x43L) != 0) {
					if(voteItemVisibleGet) {
						dirtyFlags |= 0x1000L;
					}
					else {
						dirtyFlags |= 0x800L;
					}
				}

				// read voteitem.voteItemVisible.get() ? View.VISIBLE : View.GONE
				checkBoxVisibility = voteItemVisibleGet ? View.VISIBLE : View.GONE;
			}
			// 0x42: the quantity text and display title change only with the item, and a null item
			// clears both.
			if ((dirtyFlags & 0x42L) != 0 && voteitem != null) {
				// read voteitem.voteQtyText()
				voteitemvoteQtyText = voteitem.getVoteQtyText();
				// read voteitem.voteDisplayTitle()
				voteitemvoteDisplayTitle = voteitem.getDisplayTitle();
			}
			// 0x66 is bits 1, 2, 5 and 6. Example: the option's isVote becomes 1, bit 5 gives
			// 0x20, 0x20 & 0x66 is nonzero, voted is true, so the voted drawable and 0xfffd5567
			// are chosen; 0x20 & 0x4a and 0x20 & 0x52 are zero, so visibility and percent text
			// stay as they are.
			if ((dirtyFlags & 0x66L) != 0) {
				VoteOption voteoption;
				if (voteitem != null) {
					// read voteitem.voteOption
					voteoption = voteitem.option;
				}
				else {
					voteoption = null;
				}
				// Slot 2 tracks the item's current option so its isVote changes reach
				// onChangeVoteOption.
				updateRegistration(2, voteoption);

				// read voteoption.isVote == 1
				boolean voted = (voteoption != null ? voteoption.getIsVote() : 0) == 1;
				if((dirtyFlags & 0x66L) != 0) {
					if(voted) {
						dirtyFlags |= 0x100L;
						dirtyFlags |= 0x4000L;
					}
					else {
						dirtyFlags |= 0x80L;
						dirtyFlags |= 0x2000L;
					}
				}
				// A null item or option, or any isVote other than 1, counts as not voted, giving
				// the default drawable and grey 0xff999999 text.
				if (voted) {
					progressDrawable = getDrawableFromResource(this.progressBar, R.drawable.vote_progressbar_voted_bg);
				}
				else {
					progressDrawable = getDrawableFromResource(this.progressBar, R.drawable.vote_progressbar_defalut_bg);
				}
				percentTextColor = voted ? 0xfffd5567 : 0xff999999;
			}
			else {
				percentTextColor = 0;
				progressDrawable = null;
			}
			// 0x4a: the content panel shows only while isVoted is present and true; no item or
			// field hides it.
			if ((dirtyFlags & 0x4aL) != 0) {
				ObservableBoolean voteitemvoteVisible;
				if (voteitem != null) {
					// read voteitem.voteVisible
					voteitemvoteVisible = voteitem.isVoted;
				}
				else {
					voteitemvoteVisible = null;
				}
				updateRegistration(3, voteitemvoteVisible);

				boolean voteVisibleGet;
				if (voteitemvoteVisible != null) {
					// read voteitem.voteVisible.get()
					voteVisibleGet = voteitemvoteVisible.get();
				}
				else {
					voteVisibleGet = false;
				}
				if((dirtyFlags & 0x4aL) != 0) {
					if(voteVisibleGet) {
						dirtyFlags |= 0x400L;
					}
					else {
						dirtyFlags |= 0x200L;
					}
				}

				// read voteitem.voteVisible.get() ? View.VISIBLE : View.GONE
				contentLayoutVisibility = voteVisibleGet ? View.VISIBLE : View.GONE;
			}
			else {
				contentLayoutVisibility = 0;
			}
			// 0x52: the percent label comes from ratioText.get(), and slot 4 lets a later set() on
			// it refresh just this label.
			if ((dirtyFlags & 0x52L) != 0) {
				ObservableField<String> voteitemvoteTitle;
				if (voteitem != null) {
					// read voteitem.voteTitle
					voteitemvoteTitle = voteitem.ratioText;
				}
				else {
					voteitemvoteTitle = null;
				}
				updateRegistration(4, voteitemvoteTitle);

				if (voteitemvoteTitle != null) {
					// read voteitem.voteTitle.get()
					voteitemvoteTitleGet = voteitemvoteTitle.get();
				}
				else {
					voteitemvoteTitleGet = null;
				}
			}
			else {
				voteitemvoteTitleGet = null;
			}
		}
		else {
			percentTextColor = 0;
			checkBoxVisibility = 0;
			contentLayoutVisibility = 0;
			progressDrawable = null;
			voteitemvoteTitleGet = null;
			voteitemvoteDisplayTitle = null;
			voteitemvoteQtyText = null;
		}
		// Each setter runs under the mask its value was computed with, so unchanged views are not
		// touched.
		if ((dirtyFlags & 0x43L) != 0) {
			this.voteCheckBox.setVisibility(checkBoxVisibility);
		}
		if ((dirtyFlags & 0x42L) != 0) {
			TextViewBindingAdapter.setText(this.descriptionText, voteitemvoteDisplayTitle);
			TextViewBindingAdapter.setText(this.titleText, voteitemvoteQtyText);
		}
		// Full refresh only: the fixed text colours and the black divider background depend on no
		// data.
		if ((dirtyFlags & 0x40L) != 0) {
			this.descriptionText.setTextColor(0xff666666);
			this.titleText.setTextColor(0xffffffff);
			ViewBindingAdapter.setBackground(this.dividerView, Converters.convertColorToDrawable(0xff000000));
		}
		if ((dirtyFlags & 0x4aL) != 0) {
			this.contentLayout.setVisibility(contentLayoutVisibility);
		}
		if ((dirtyFlags & 0x52L) != 0) {
			TextViewBindingAdapter.setText(this.percentText, voteitemvoteTitleGet);
		}
		// Colour and drawable are applied together from the same voted check.
		if ((dirtyFlags & 0x66L) != 0) {
			this.percentText.setTextColor(percentTextColor);
			this.progressBar.setProgressDrawable(progressDrawable);
		}
	}

	@NonNull
	public static VoteTextItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// Throws unless the root carries the tag layout/vote_text_item_0, including when it has no
		// tag.
		if (!"layout/vote_text_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new VoteTextItemBinding(bindingComponent, view);
	}
}
