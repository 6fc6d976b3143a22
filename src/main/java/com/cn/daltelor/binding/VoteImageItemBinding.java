/*
 * Binds a VoteOptionVM to an image vote row with a cover image, check box, content panel, two text
 * lines, percent label and progress bar. Setting voteItem, or a change on one of its observables,
 * sets a bit in mDirtyFlags and requests a rebind. The observables tracked are isChosen, isVoted,
 * ratioText, and the option with its images and isVote properties. executeBindings then takes and
 * clears those bits, reads only the values they call for, and re-registers listeners on what it
 * read. It then applies each result under the same mask, so unchanged views are left alone. bind
 * accepts only a root tagged for this layout.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.daltelor.VoteOptionVM;
import com.cn.zenvenia.R;
import com.facebook.drawee.view.SimpleDraweeView;

import image2.ImageBindingAdapters;
import model.VoteOption;

public class VoteImageItemBinding extends ViewDataBinding {
	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;
	@Nullable
	private static final SparseIntArray sViewsWithIds;
	static {
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.coverLayout, 8);
	}

	/**
	 * Pending-work bits, guarded by this object's monitor: bit 0 isChosen, 1 voteItem, 2 the
	 * option object, 3 isVoted, 4 ratioText, 5 option images, 6 option isVote, 7 full refresh. The
	 * -1 start value is overwritten by invalidateAll in the constructor.
	 */
	private long mDirtyFlags = -1L;
	@Nullable
	private VoteOptionVM voteItem;
	@NonNull
	public final CheckBox voteCheckBox;
	@NonNull
	public final RelativeLayout coverLayout;
	@NonNull
	public final SimpleDraweeView coverImage;
	@NonNull
	private final RelativeLayout contentLayout;
	@NonNull
	private final TextView titleText;
	@NonNull
	private final TextView descriptionText;
	@NonNull
	public final TextView percentText;
	@NonNull
	public final ProgressBar progressBar;
	@NonNull
	public final RelativeLayout rootLayout;

	public VoteImageItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
		// The 5 is the number of observable slots, local field ids 0 to 4, shared by
		// updateRegistration and onFieldChange.
		super(bindingComponent, root, 5);
		// mapBindings walks the 9-view tree; the array indexes below follow each view's binding
		// tag, with index 8 coming from sViewsWithIds.
		final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
		this.voteCheckBox = (CheckBox)bindings[6];
		this.voteCheckBox.setTag(null);
		this.coverLayout = (RelativeLayout)bindings[8];
		this.coverImage = (SimpleDraweeView)bindings[1];
		this.coverImage.setTag(null);
		this.contentLayout = (RelativeLayout)bindings[2];
		this.contentLayout.setTag(null);
		this.titleText = (TextView)bindings[4];
		this.titleText.setTag(null);
		this.descriptionText = (TextView)bindings[7];
		this.descriptionText.setTag(null);
		this.percentText = (TextView)bindings[5];
		this.percentText.setTag(null);
		this.progressBar = (ProgressBar)bindings[3];
		this.progressBar.setTag(null);
		this.rootLayout = (RelativeLayout)bindings[0];
		this.rootLayout.setTag(null);
		// Stores this binding on the root so it can be looked up from the view later.
		setRootTag(root);
		invalidateAll();
	}

	public void invalidateAll() {
		synchronized(this) {
			// 2L << 6 is 0x80, bit 7. Every mask in executeBindings includes 0x80, so this single
			// bit makes every branch run and also applies the fixed colours and background.
			mDirtyFlags = 2L << 6;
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
		// Only variable id BR.voteItem belongs to this layout. Any other id returns false and is ignored.
		if (BR.voteItem == variableId) {
			setVoteItem((VoteOptionVM) variable);
		}
		else {
			variableSet = false;
		}
		return variableSet;
	}

	public void setVoteItem(@Nullable VoteOptionVM voteItem) {
		// Moves the slot-1 listener to the new item before storing it, so notifications from a
		// previous item no longer dirty this binding; a null item just drops the listener.
		updateRegistration(1, voteItem);
		this.voteItem = voteItem;
		synchronized(this) {
			// Bit 1 is in every read mask, so a new item recomputes every value on the next pass.
			mDirtyFlags |= 1L << 1;
		}
		notifyPropertyChanged(BR.voteItem);
		super.requestRebind();
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// localFieldId is the slot given to updateRegistration; returning true means a bit was set
		// and a rebind is due.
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
		// fieldId 0 is the whole-object notification, which is what an ObservableBoolean sends on
		// set().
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
		// Only three notifications on the option matter: the whole object (bit 2), images (bit 5)
		// and isVote (bit 6); any other property returns false and triggers nothing.
		if (fieldId == 0) {
			synchronized(this) {
				mDirtyFlags |= 1L << 2;
			}
			return true;
		}
		else if (fieldId == BR.images) {
			synchronized(this) {
				mDirtyFlags |= 1L << 5;
			}
			return true;
		}
		else if (fieldId == BR.isVote) {
			synchronized(this) {
				mDirtyFlags |= 1L << 6;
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
		synchronized(this) {
			// Copying and zeroing the flags under the lock means a change raised while views are
			// being set adds new bits for a later pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}
		ObservableBoolean voteitemvoteItemVisible = null;
		String voteitemvoteQtyText = null;
		String voteitemvoteDisplayTitle = null;
		String voteoptiongetImages = null;
		VoteOptionVM voteitem = voteItem;
		int checkBoxVisibility = 0;
		int contentLayoutVisibility;
		Drawable progressDrawable;
		String voteitemvoteTitleGet;
		int percentTextColor;

		// 0xff covers bits 0 to 7; with none set, the else branch runs and every masked setter
		// below is skipped.
		if ((dirtyFlags & 0xffL) != 0) {
			// 0x83 is bits 0, 1 and 7: isChosen changed, a new item, or a full refresh.
			if ((dirtyFlags & 0x83L) != 0) {
				if (voteitem != null) {
					// read voteitem.voteItemVisible
					voteitemvoteItemVisible = voteitem.isChosen;
				}
				// Re-registering on each pass keeps slot 0 on the current item's isChosen; with no
				// item it gets null and the check box falls back to GONE.
				updateRegistration(0, voteitemvoteItemVisible);

				boolean voteItemVisibleGet;
				if (voteitemvoteItemVisible != null) {
					// read voteitem.voteItemVisible.get()
					voteItemVisibleGet = voteitemvoteItemVisible.get();
				}
				else {
					voteItemVisibleGet = false;
				}
				if((dirtyFlags & 0x83L) != 0) {
					if(voteItemVisibleGet) {
						dirtyFlags |= 0x2000L;
					}
					else {
						dirtyFlags |= 0x1000L;
					}
				}

				// read voteitem.voteItemVisible.get() ? View.VISIBLE : View.GONE
				checkBoxVisibility = voteItemVisibleGet ? View.VISIBLE : View.GONE;
			}
			// 0x82 is bits 1 and 7: both text lines depend only on the item itself, and with a
			// null item they stay null, clearing the texts.
			if ((dirtyFlags & 0x82L) != 0 && voteitem != null) {
				// read voteitem.voteQtyText()
				voteitemvoteQtyText = voteitem.getVoteQtyText();
				// read voteitem.voteDisplayTitle()
				voteitemvoteDisplayTitle = voteitem.getDisplayTitle();
			}
			// 0xe6 is bits 1, 2, 5, 6 and 7. Example: only isVote changes, so dirtyFlags is 0x40;
			// 0x40 & 0xe6 is nonzero so the option is re-read, 0x40 & 0xa6 is zero so images are
			// skipped, and 0x40 & 0xc6 is nonzero so the drawable and colour are redone.
			if ((dirtyFlags & 0xe6L) != 0) {
				VoteOption voteoption;
				if (voteitem != null) {
					// read voteitem.voteOption
					voteoption = voteitem.option;
				}
				else {
					voteoption = null;
				}
				// Slot 2 follows whichever option the item holds now, so its images and isVote
				// notifications reach onChangeVoteOption.
				updateRegistration(2, voteoption);

				if ((dirtyFlags & 0xa6L) != 0 && voteoption != null) {
					// read voteoption.images
					voteoptiongetImages = voteoption.getImages();
				}
				// Voted means getIsVote() returns exactly 1; a null option counts as 0, so not
				// voted.
				if ((dirtyFlags & 0xc6L) != 0) {
					// read voteoption.isVote == 1
					boolean voted = (voteoption != null ? voteoption.getIsVote() : 0) == 1;
					if((dirtyFlags & 0xc6L) != 0) {
						if(voted) {
							dirtyFlags |= 0x200L;
							dirtyFlags |= 0x8000L;
						}
						else {
							dirtyFlags |= 0x100L;
							dirtyFlags |= 0x4000L;
						}
					}
					// The progress drawable and percent text colour switch together on voted:
					// 0xfffd5567 when voted, opaque white otherwise.
					progressDrawable = voted ? getDrawableFromResource(this.progressBar, R.drawable.vote_progressbar_img_voted_bg)
							: getDrawableFromResource(this.progressBar, R.drawable.vote_progressbar_img_defalut_bg);
					percentTextColor = voted ? 0xfffd5567 : 0xffffffff;
				}
				else {
					percentTextColor = 0;
					progressDrawable = null;
				}
			}
			else {
				percentTextColor = 0;
				progressDrawable = null;
				voteoptiongetImages = null;
			}
			// 0x8a is bits 1, 3 and 7; the content panel shows only while isVoted is present and
			// true.
			if ((dirtyFlags & 0x8aL) != 0) {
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
				if((dirtyFlags & 0x8aL) != 0) {
					if(voteVisibleGet) {
						dirtyFlags |= 0x800L;
					}
					else {
						dirtyFlags |= 0x400L;
					}
				}

				// read voteitem.voteVisible.get() ? View.VISIBLE : View.GONE
				contentLayoutVisibility = voteVisibleGet ? View.VISIBLE : View.GONE;
			}
			else {
				contentLayoutVisibility = 0;
			}
			// 0x92 is bits 1, 4 and 7; the percent label text comes from ratioText.get(), and a
			// null item or field gives null text.
			if ((dirtyFlags & 0x92L) != 0) {
				ObservableField<String> voteitemvoteTitle;
				if (voteitem != null) {
					// read voteitem.voteTitle
					voteitemvoteTitle = voteitem.ratioText;
				}
				else {
					voteitemvoteTitle = null;
				}
				// Slot 4 listens on ratioText, so a later set() on it raises bit 4 and refreshes
				// only percentText.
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
			voteoptiongetImages = null;
			voteitemvoteTitleGet = null;
			voteitemvoteDisplayTitle = null;
			voteitemvoteQtyText = null;
		}
		// Each setter runs under the same mask that computed its value, so a view is touched only
		// when its inputs changed.
		if ((dirtyFlags & 0x83L) != 0) {
			this.voteCheckBox.setVisibility(checkBoxVisibility);
		}
		if ((dirtyFlags & 0xa6L) != 0) {
			// Receives the option's images string, or null when there is no item or option.
			ImageBindingAdapters.setFitImage(this.coverImage, voteoptiongetImages);
		}
		// Bit 7 alone: the black panel background and the fixed title and description colours
		// depend on no data, so they are set only on a full refresh.
		if ((dirtyFlags & 0x80L) != 0) {
			ViewBindingAdapter.setBackground(this.contentLayout, Converters.convertColorToDrawable(0xff000000));
			this.titleText.setTextColor(0xffffffff);
			this.descriptionText.setTextColor(0xff666666);
		}
		if ((dirtyFlags & 0x8aL) != 0) {
			this.contentLayout.setVisibility(contentLayoutVisibility);
		}
		// titleText shows the vote quantity text and descriptionText the option's display title.
		if ((dirtyFlags & 0x82L) != 0) {
			TextViewBindingAdapter.setText(this.titleText, voteitemvoteQtyText);
			TextViewBindingAdapter.setText(this.descriptionText, voteitemvoteDisplayTitle);
		}
		if ((dirtyFlags & 0x92L) != 0) {
			TextViewBindingAdapter.setText(this.percentText, voteitemvoteTitleGet);
		}
		// Colour and drawable are applied together because both come from the same voted check.
		if ((dirtyFlags & 0xc6L) != 0) {
			this.percentText.setTextColor(percentTextColor);
			this.progressBar.setProgressDrawable(progressDrawable);
		}
	}

	@NonNull
	public static VoteImageItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
		// The root must carry the tag layout/vote_image_item_0; any other tag, or none, throws.
		if (!"layout/vote_image_item_0".equals(view.getTag())) {
			throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
		}
		return new VoteImageItemBinding(bindingComponent, view);
	}
}
