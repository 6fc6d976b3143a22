package com.github.rubensousa.gravitysnaphelper;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.OrientationHelper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import java.util.Locale;

/**
 * Snap logic shared by GravityPagerSnapHelper and GravitySnapHelper. The gravity picks which
 * edge a view is aligned to, and it is fixed at construction.
 */
class GravityDelegate {
	private int gravity;
	private OrientationHelper horizontalHelper;
	private OrientationHelper verticalHelper;
	private boolean snapLastItem;
	private boolean snapping;
	private GravitySnapHelper.SnapListener listener;
	private boolean isRtlHorizontal;

	public GravityDelegate(int gravity, boolean snapToPadding, @Nullable GravitySnapHelper.SnapListener callback) {
		// Only the four exact constants are accepted. A combined value such as START | TOP matches
		// none of them and throws IllegalArgumentException.
		if (gravity != Gravity.START && gravity != Gravity.END &&
				gravity != Gravity.BOTTOM && gravity != Gravity.TOP){
			throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP " +
					"constants");
		}
		this.snapLastItem = snapToPadding;
		this.gravity = gravity;
		this.listener = callback;
	}


	public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
		if (recyclerView != null) {
			// Both snap helpers call this before super.attachToRecyclerView, so any fling listener
			// already on the view is cleared first.
			recyclerView.setOnFlingListener(null);
			// RTL is checked only for horizontal gravities, and only once at attach time. For TOP
			// and BOTTOM, isRtlHorizontal stays false.
			if (gravity == Gravity.START || gravity == Gravity.END)
				isRtlHorizontal = isRtl();
			// The scroll listener is added only when a callback exists. Without one, snapping is
			// still set but never read here.
			if (listener != null)
				recyclerView.addOnScrollListener(mScrollListener);
		}
	}

	private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// snapping is true only when findSnapView(layoutManager) has found a view since the last
			// settling phase. The callback therefore fires once per idle state, and snapping is then reset.
			if (newState == RecyclerView.SCROLL_STATE_SETTLING)
				GravityDelegate.this.snapping = false;
			if (newState == RecyclerView.SCROLL_STATE_IDLE && GravityDelegate.this.snapping && GravityDelegate.this.listener != null) {
				int position = GravityDelegate.this.getSnappedPosition(recyclerView);
				if (position != RecyclerView.NO_POSITION)
					GravityDelegate.this.listener.onSnap(position);
				GravityDelegate.this.snapping = false;
			}
		}
	};

	private boolean isRtl() {
		// Before API 17, layout is always treated as left-to-right.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Locale locale = Locale.getDefault();
			return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
		} else {
			return false;
		}
	}


	/**
	 * Returns {x, y}. An axis is 0 unless canScrollHorizontally() or canScrollVertically() holds
	 * for it. On the x axis any gravity other than START uses distanceToEnd, and on the y axis any gravity other than TOP does.
	 */
	@NonNull
	public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
		int[] out = new int[2];
		if (layoutManager.canScrollHorizontally()) {
			if (gravity == Gravity.START) {
				out[0] = distanceToStart(targetView, getHorizontalHelper(layoutManager), false);
			} else {
				out[0] = distanceToEnd(targetView, getHorizontalHelper(layoutManager), false);
			}
		} else {
			out[0] = 0;
		}

		if (layoutManager.canScrollVertically()) {
			if (gravity == Gravity.TOP) {
				out[1] = distanceToStart(targetView, getVerticalHelper(layoutManager), false);
			} else {
				out[1] = distanceToEnd(targetView, getVerticalHelper(layoutManager), false);
			}
		} else {
			out[1] = 0;
		}
		return out;
	}

	@Nullable
	public View findSnapView(RecyclerView.LayoutManager layoutManager) {
		View snapView = null;
		if (layoutManager instanceof LinearLayoutManager) {
			switch (gravity) {
				case Gravity.START:
					snapView = findStartView(layoutManager, getHorizontalHelper(layoutManager));
					break;
				case Gravity.END:
					snapView = findEndView(layoutManager, getHorizontalHelper(layoutManager));
					break;
				case Gravity.BOTTOM:
					snapView = findEndView(layoutManager, getVerticalHelper(layoutManager));
					break;
				case Gravity.TOP:
					snapView = findStartView(layoutManager, getVerticalHelper(layoutManager));
					break;
				default:
					break;
			}
		}
		// snapping records whether a view was found. Only a LinearLayoutManager or a subclass can produce
		// one.
		snapping = snapView != null;
		return snapView;
	}

	private int distanceToStart(View targetView, @NonNull OrientationHelper helper, boolean forceBottomRight) {
		// With isRtlHorizontal set, the start and end distances swap. Each method delegates to the other and
		// passes true, so the call cannot bounce back.
		if (isRtlHorizontal && !forceBottomRight)
			return distanceToEnd(targetView, helper, true);

		return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
	}

	private int distanceToEnd(View targetView, @NonNull OrientationHelper helper, boolean forceTopLeft) {
		if (isRtlHorizontal && !forceTopLeft)
			return distanceToStart(targetView, helper, true);

		return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
	}


	@Nullable
	private View findStartView(RecyclerView.LayoutManager layoutManager, @NonNull OrientationHelper helper) {
		View startView = null;
		if (layoutManager instanceof LinearLayoutManager) {
			LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
			boolean reverseLayout = linearManager.getReverseLayout();
			int firstVisiblePosition;
			if (reverseLayout)
				firstVisiblePosition = linearManager.findLastVisibleItemPosition();
			else
				firstVisiblePosition = linearManager.findFirstVisibleItemPosition();

			int span = 1;
			if (layoutManager instanceof GridLayoutManager)
				span = ((GridLayoutManager) layoutManager).getSpanCount();

			// Nothing is visible, so there is nothing to snap. This check must run before
			// findViewByPosition(position).
			if (firstVisiblePosition == RecyclerView.NO_POSITION)
				return null;

			View firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);

			float visibleFraction;
			// The fraction is the visible part over the full size: 60 px visible of 100 gives 0.6.
			// With isRtlHorizontal set, it is measured from the opposite side.
			if (isRtlHorizontal)
				visibleFraction = (float) (helper.getTotalSpace() - helper.getDecoratedStart(firstVisibleView)) / helper.getDecoratedMeasurement(firstVisibleView);
			else
				visibleFraction = (float) helper.getDecoratedEnd(firstVisibleView) / helper.getDecoratedMeasurement(firstVisibleView);

			boolean isAtEnd;
			if (!reverseLayout)
				isAtEnd = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
			else {
				isAtEnd = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0;
			}
			if ((visibleFraction > 0.5f && !isAtEnd) || (snapLastItem && isAtEnd)) {
				startView = firstVisibleView;
			} else if (!isAtEnd) {
				if (reverseLayout)
					startView = layoutManager.findViewByPosition(firstVisiblePosition - span);
				else
					startView = layoutManager.findViewByPosition(firstVisiblePosition + span);
			}
		}
		return startView;
	}

	@Nullable
	private View findEndView(RecyclerView.LayoutManager manager, @NonNull OrientationHelper helper) {
		View endView = null;
		if (manager instanceof LinearLayoutManager) {
			LinearLayoutManager linearManager = (LinearLayoutManager) manager;
			boolean reverseLayout = linearManager.getReverseLayout();
			int lastVisiblePosition;
			if (reverseLayout)
				lastVisiblePosition = linearManager.findFirstVisibleItemPosition();
			else
				lastVisiblePosition = linearManager.findLastVisibleItemPosition();

			int span = 1;
			if (manager instanceof GridLayoutManager)
				span = ((GridLayoutManager) manager).getSpanCount();

			if (lastVisiblePosition == RecyclerView.NO_POSITION)
				return null;
			View lastVisibleView = manager.findViewByPosition(lastVisiblePosition);

			float visibleFraction;
			if (isRtlHorizontal)
				visibleFraction = (float) helper.getDecoratedEnd(lastVisibleView) / helper.getDecoratedMeasurement(lastVisibleView);
			else
				visibleFraction = (float) (helper.getTotalSpace() - helper.getDecoratedStart(lastVisibleView)) / helper.getDecoratedMeasurement(lastVisibleView);

			boolean isAtStart;
			if (!reverseLayout)
				isAtStart = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition() == 0;
			else {
				isAtStart = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1;
			}
			if ((visibleFraction > 0.5f && !isAtStart) || (snapLastItem && isAtStart)) {
				endView = lastVisibleView;
			} else if (!isAtStart) {
				if (reverseLayout)
					endView = manager.findViewByPosition(lastVisiblePosition + span);
				else
					endView = manager.findViewByPosition(lastVisiblePosition - span);
			}
		}
		return endView;
	}


	/**
	 * START and TOP report findFirstCompletelyVisibleItemPosition(), while END and BOTTOM report
	 * findLastCompletelyVisibleItemPosition(). The value -1 equals RecyclerView.NO_POSITION, which the listener filters out.
	 */
	private int getSnappedPosition(@NonNull RecyclerView recyclerView) {
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			if (gravity == Gravity.START || gravity == Gravity.TOP)
				return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
			else if (gravity == Gravity.END || gravity == Gravity.BOTTOM)
				return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
		}
		return -1;
	}

	private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
		// Built from the first layout manager passed, then reused even if a different manager is
		// given later.
		if (verticalHelper == null) {
			verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
		}
		return verticalHelper;
	}

	private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
		// Cached the same way as verticalHelper: the first manager seen decides the instance.
		if (horizontalHelper == null) {
			horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
		}
		return horizontalHelper;
	}
}
