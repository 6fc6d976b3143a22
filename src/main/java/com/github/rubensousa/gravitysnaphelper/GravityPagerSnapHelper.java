package com.github.rubensousa.gravitysnaphelper;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.PagerSnapHelper;
import android.view.View;

/**
 * Page snapping that delegates every position calculation to GravityDelegate. It accepts only a plain
 * LinearLayoutManager.
 */
public class GravityPagerSnapHelper extends PagerSnapHelper {
	@NonNull
	private final GravityDelegate delegate;

	/**
	 * Constructor.
	 *
	 * @param gravity Either {@link android.view.Gravity#START}, {@link android.view.Gravity#END},
	 * {@link android.view.Gravity#BOTTOM} or
	 * {@link android.view.Gravity#TOP} to specify which page should be selected first in the RecyclerView
	 */
	public GravityPagerSnapHelper(int gravity) {
		// Defaults: no padding snapping and no selection callback.
		this(gravity, false, null);
	}

	/**
	 * Constructor.
	 *
	 * @param gravity        Either {@link android.view.Gravity#START}, {@link android.view.Gravity#END},
	 * {@link android.view.Gravity#BOTTOM} or
	 * {@link android.view.Gravity#TOP} to specify which page should be selected first in the RecyclerView
	 * @param snapToPadding  Whether you want to use start/end or top/bottom padding
	 * as part of the page or not
	 * @param callback       If provided, it is called each time a new page has
	 *                       been selected
	 */
	public GravityPagerSnapHelper(int gravity,
								  boolean snapToPadding,
								  @Nullable GravitySnapHelper.SnapListener callback) {
		delegate = new GravityDelegate(gravity, snapToPadding, callback);
	}

	@Override
	public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
		if (recyclerView != null) {
			// GridLayoutManager extends LinearLayoutManager, so it has to be rejected explicitly.
			// A null view skips this check and is passed on unchanged.
			if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager) ||
					(recyclerView.getLayoutManager() instanceof GridLayoutManager)) {
				throw new IllegalStateException("GravityPagerSnapHelper needs a RecyclerView with a " +
						"LinearLayoutManager");
			}
		}

		// GravityDelegate runs first, so the fling listener is already cleared when super.attachToRecyclerView runs.
		delegate.attachToRecyclerView(recyclerView);
		super.attachToRecyclerView(recyclerView);
	}

	@Nullable
	@Override
	public
	int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
									   @NonNull View targetView) {
		return delegate.calculateDistanceToFinalSnap(layoutManager, targetView);
	}

	@Nullable
	@Override
	public View findSnapView(RecyclerView.LayoutManager layoutManager) {
		return delegate.findSnapView(layoutManager);
	}
}
