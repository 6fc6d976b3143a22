package com.github.a.a;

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
 * Snap logic shared by b_2 and c. The gravity picks which edge a view is aligned to, and it is
 * fixed at construction.
 */
class a_2 {
	private int c;
	private OrientationHelper b;
	private OrientationHelper a;
	private boolean e;
	private boolean g;
	private c.a_2 f;
	private boolean d;

	public a_2(int gravity, boolean snapToPadding, @Nullable c.a_2 callback) {
		// Only the four exact constants are accepted. A combined value such as START | TOP matches
		// none of them and throws IllegalArgumentException.
		if (gravity != Gravity.START && gravity != Gravity.END &&
				gravity != Gravity.BOTTOM && gravity != Gravity.TOP){
			throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP " +
					"constants");
		}
		this.e = snapToPadding;
		this.c = gravity;
		this.f = callback;
	}


	public void a(@Nullable RecyclerView recyclerView) {
		if (recyclerView != null) {
			// Both subclasses call this before super.a, so any fling listener already on the view
			// is cleared first.
			recyclerView.setOnFlingListener(null);
			// RTL is checked only for horizontal gravities, and only once at attach time. For TOP
			// and BOTTOM, d stays false.
			if (c == Gravity.START || c == Gravity.END)
				d = a();
			// The scroll listener is added only when a callback exists. Without one, g is still
			// set but never read here.
			if (f != null)
				recyclerView.addOnScrollListener(h);
		}
	}

	private RecyclerView.OnScrollListener h = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
			// g is true only when a(layoutManager) has found a view since the last settling phase.
			// The callback therefore fires once per idle state, and g is then reset.
			if (newState == RecyclerView.SCROLL_STATE_SETTLING)
				a_2.this.g = false;
			if (newState == RecyclerView.SCROLL_STATE_IDLE && a_2.this.g && a_2.this.f != null) {
				int position = a_2.this.b(recyclerView);
				if (position != RecyclerView.NO_POSITION)
					a_2.this.f.a(position);
				a_2.this.g = false;
			}
		}
	};

	private boolean a() {
		// Before API 17, layout is always treated as left-to-right.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			Locale locale = Locale.getDefault();
			return TextUtils.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
		} else {
			return false;
		}
	}


	/**
	 * Returns {x, y}. An axis is 0 unless f() or g() holds for it. On the x axis any gravity other
	 * than START uses the b distance, and on the y axis any gravity other than TOP does.
	 */
	@NonNull
	public int[] a(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
		int[] out = new int[2];
		if (layoutManager.canScrollHorizontally()) {
			if (c == Gravity.START) {
				out[0] = a(targetView, c(layoutManager), false);
			} else {
				out[0] = b(targetView, c(layoutManager), false);
			}
		} else {
			out[0] = 0;
		}

		if (layoutManager.canScrollVertically()) {
			if (c == Gravity.TOP) {
				out[1] = a(targetView, b(layoutManager), false);
			} else {
				out[1] = b(targetView, b(layoutManager), false);
			}
		} else {
			out[1] = 0;
		}
		return out;
	}

	@Nullable
	public View a(RecyclerView.LayoutManager layoutManager) {
		View snapView = null;
		if (layoutManager instanceof LinearLayoutManager) {
			switch (c) {
				case Gravity.START:
					snapView = a(layoutManager, c(layoutManager));
					break;
				case Gravity.END:
					snapView = b(layoutManager, c(layoutManager));
					break;
				case Gravity.BOTTOM:
					snapView = b(layoutManager, b(layoutManager));
					break;
				case Gravity.TOP:
					snapView = a(layoutManager, b(layoutManager));
					break;
				default:
					break;
			}
		}
		// g records whether a view was found. Only a LinearLayoutManager or a subclass can produce
		// one.
		g = snapView != null;
		return snapView;
	}

	private int a(View targetView, @NonNull OrientationHelper helper, boolean forceBottomRight) {
		// With d set, the start and end distances swap. Each method delegates to the other and
		// passes true, so the call cannot bounce back.
		if (d && !forceBottomRight)
			return b(targetView, helper, true);

		return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
	}

	private int b(View targetView, @NonNull OrientationHelper helper, boolean forceTopLeft) {
		if (d && !forceTopLeft)
			return a(targetView, helper, true);

		return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
	}


	@Nullable
	private View a(RecyclerView.LayoutManager layoutManager, @NonNull OrientationHelper helper) {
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
			// c(position).
			if (firstVisiblePosition == RecyclerView.NO_POSITION)
				return null;

			View firstVisibleView = layoutManager.findViewByPosition(firstVisiblePosition);

			float visibleFraction;
			// The fraction is the visible part over the full size: 60 px visible of 100 gives 0.6.
			// With d set, it is measured from the opposite side.
			if (d)
				visibleFraction = (float) (helper.getTotalSpace() - helper.getDecoratedStart(firstVisibleView)) / helper.getDecoratedMeasurement(firstVisibleView);
			else
				visibleFraction = (float) helper.getDecoratedEnd(firstVisibleView) / helper.getDecoratedMeasurement(firstVisibleView);

			boolean isAtEnd;
			if (!reverseLayout)
				isAtEnd = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1;
			else {
				isAtEnd = ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition() == 0;
			}
			if ((visibleFraction > 0.5f && !isAtEnd) || (e && isAtEnd)) {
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
	private View b(RecyclerView.LayoutManager manager, @NonNull OrientationHelper helper) {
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
			if (d)
				visibleFraction = (float) helper.getDecoratedEnd(lastVisibleView) / helper.getDecoratedMeasurement(lastVisibleView);
			else
				visibleFraction = (float) (helper.getTotalSpace() - helper.getDecoratedStart(lastVisibleView)) / helper.getDecoratedMeasurement(lastVisibleView);

			boolean isAtStart;
			if (!reverseLayout)
				isAtStart = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition() == 0;
			else {
				isAtStart = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1;
			}
			if ((visibleFraction > 0.5f && !isAtStart) || (e && isAtStart)) {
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
	 * START and TOP report p(), while END and BOTTOM report r(). The value -1 equals
	 * RecyclerView.NO_POSITION, which the listener filters out.
	 */
	private int b(@NonNull RecyclerView recyclerView) {
		RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof LinearLayoutManager) {
			if (c == Gravity.START || c == Gravity.TOP)
				return ((LinearLayoutManager) layoutManager).findFirstCompletelyVisibleItemPosition();
			else if (c == Gravity.END || c == Gravity.BOTTOM)
				return ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
		}
		return -1;
	}

	private OrientationHelper b(RecyclerView.LayoutManager layoutManager) {
		// Built from the first layout manager passed, then reused even if a different manager is
		// given later.
		if (a == null) {
			a = OrientationHelper.createVerticalHelper(layoutManager);
		}
		return a;
	}

	private OrientationHelper c(RecyclerView.LayoutManager layoutManager) {
		// Cached the same way as a: the first manager seen decides the instance.
		if (b == null) {
			b = OrientationHelper.createHorizontalHelper(layoutManager);
		}
		return b;
	}
}
