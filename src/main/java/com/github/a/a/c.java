package com.github.a.a;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.LinearSnapHelper;
import android.view.View;

/**
 * Implementation of the LinearSnapHelper usable to use a standard RecyclerView layout and snap
 * one view at the start or end of it.
 *
 * To enable the snap, call {@link #a(RecyclerView)} method.
 * To disable the snap, call {@link #a(RecyclerView)} with {@code null} parameter.
 */
public class c extends LinearSnapHelper {
	@NonNull
	private com.github.a.a.a_2 b;

	@Override
	public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
		// Same order as b_2: a_2 clears the fling listener before super.a. Unlike b_2, the layout
		// manager type is not checked here.
		b.a(recyclerView);
		super.attachToRecyclerView(recyclerView);
	}

	@Override
	public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
											  @NonNull View targetView) {
		// Distances and the snap view both come from the same a_2, so they use the same gravity
		// and RTL state.
		return b.a(layoutManager, targetView);
	}

	@Override
	public View findSnapView(RecyclerView.LayoutManager layoutManager) {
		return b.a(layoutManager);
	}

	/**
	 * Listener triggered when a new view is selected in the snap.
	 */
	public interface a_2 {
		/**
		 * Called when the view is selected, which means it is near the top or left
		 * of the visible items
		 *
		 * @param position the adapter position
		 */
		void a(int position);
	}
}
