package com.github.rubensousa.gravitysnaphelper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.view.View;

/**
 * Implementation of the LinearSnapHelper usable to use a standard RecyclerView layout and snap
 * one view at the start or end of it.
 *
 * To enable the snap, call {@link #attachToRecyclerView(RecyclerView)} method.
 * To disable the snap, call {@link #attachToRecyclerView(RecyclerView)} with {@code null} parameter.
 */
public class GravitySnapHelper extends LinearSnapHelper {
	@NonNull
	private GravityDelegate delegate;

	/**
	 * Constructor.
	 *
	 * @param gravity       Either {@link android.view.Gravity#START}, {@link android.view.Gravity#END},
	 * {@link android.view.Gravity#BOTTOM} or
	 * {@link android.view.Gravity#TOP} to specify which edge a view should snap to
	 * @param snapToPadding Whether you want to use start/end or top/bottom padding
	 * as part of the snap or not
	 * @param callback      If provided, it is called each time a view has been snapped
	 */
	public GravitySnapHelper(int gravity, boolean snapToPadding, @Nullable SnapListener callback) {
		delegate = new GravityDelegate(gravity, snapToPadding, callback);
	}

	@Override
	public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
		// Same order as GravityPagerSnapHelper: GravityDelegate clears the fling listener before
		// super.attachToRecyclerView. Unlike GravityPagerSnapHelper, the layout manager type is not checked here.
		delegate.attachToRecyclerView(recyclerView);
		super.attachToRecyclerView(recyclerView);
	}

	@Override
	public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
											  @NonNull View targetView) {
		// Distances and the snap view both come from the same GravityDelegate, so they use the same
		// gravity and RTL state.
		return delegate.calculateDistanceToFinalSnap(layoutManager, targetView);
	}

	@Override
	public View findSnapView(RecyclerView.LayoutManager layoutManager) {
		return delegate.findSnapView(layoutManager);
	}

	/**
	 * Listener triggered when a new view is selected in the snap.
	 */
	public interface SnapListener {
		/**
		 * Called when the view is selected, which means it is near the top or left
		 * of the visible items
		 *
		 * @param position the adapter position
		 */
		void onSnap(int position);
	}
}
