/*
 * Turns raw touch events into drag, fling and pinch callbacks on a TransformListener. onTouchEvent
 * passes each event first to a ScaleGestureDetector, whose callbacks report scale steps and the
 * end of a pinch. It then passes the event to handleTouchAction, which follows one active pointer
 * to report scroll deltas once the touch slop is crossed, and a fling on release. lastX, lastY,
 * the active pointer and the VelocityTracker are kept from one ACTION_DOWN until the next
 * ACTION_UP or ACTION_CANCEL.
 */
package widget.cleverrecyclerview;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class TouchGestureHandler implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Both thresholds come from ViewConfiguration already scaled to screen density:
     * minFlingVelocity in pixels per second, touchSlop in pixels.
     */
    private final float minFlingVelocity;
    private final float touchSlop;

    private TransformListener listener;
    private final ScaleGestureDetector scaleDetector;

    private float lastX, lastY;

    /**
     * activePointerIndex is recomputed from activePointerId at the end of every handled event; an
     * id of -1 means no pointer is down.
     */
    private int activePointerId = -1, activePointerIndex = 0;

    private VelocityTracker velocityTracker;
    private boolean isDragging;

    public TouchGestureHandler(Context context, TransformListener listener) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
        this.listener = listener;

        scaleDetector = new ScaleGestureDetector(context, this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Turning off quick scale stops a double tap followed by a drag from starting a pinch;
            // the setter exists only from API 19.
            scaleDetector.setQuickScaleEnabled(false);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        boolean handled = false;

        // Returning false without notifying makes the detector keep measuring from its previous
        // span, so a bad factor is skipped rather than passed on.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            return handled;
        }

        listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
        handled = true;

        return handled;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector go on delivering onScale for this gesture.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        listener.onScaleEnd();
    }

    public boolean isScaling() {
        return scaleDetector.isInProgress();
    }

    private float getActiveX(MotionEvent ev) {
        try {
            // If the stored index does not fit this event, for example -1 from findPointerIndex,
            // the first pointer's coordinate is used instead.
            return ev.getX(activePointerIndex);
        } catch (Exception e) {
            return ev.getX();
        }
    }

    private float getActiveY(MotionEvent ev) {
        try {
            return ev.getY(activePointerIndex);
        } catch (Exception e) {
            return ev.getY();
        }
    }

    @SuppressWarnings("deprecation")
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        try {
            // The scale detector sees each event before the drag logic, so a pinch can produce
            // both scale and scroll callbacks. An IllegalArgumentException from either one leaves
            // handled as true.
            scaleDetector.onTouchEvent(event);
            handled = handleTouchAction(event);
        } catch (IllegalArgumentException iae) {
            // Events rejected by the detector are ignored
        }

        return handled;
    }

    private boolean handleTouchAction(MotionEvent event) {
        boolean handled = true;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                // A new tracker is obtained for each gesture; the previous one is recycled on
                // ACTION_UP or ACTION_CANCEL.
                velocityTracker = VelocityTracker.obtain();
                if (null != velocityTracker) {
                    velocityTracker.addMovement(event);
                }
                lastX = getActiveX(event);
                lastY = getActiveY(event);
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                float x = getActiveX(event);
                float y = getActiveY(event);
                float dx = x - lastX, dy = y - lastY;

                // Until the slop is crossed, lastX and lastY stay at the down point, so the
                // distance is measured from there. With a slop of 16, dx 10 and dy 12 give about
                // 15.6, so no drag starts yet.
                if (!isDragging) {
                    isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                }

                if (isDragging) {
                    // Once dragging, each move reports the delta since the last reported position,
                    // and only these moves feed the velocity tracker.
                    listener.onScroll(dx, dy);
                    lastX = x;
                    lastY = y;
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }
                break;
            }

            case MotionEvent.ACTION_CANCEL:
                // A cancel drops the tracker without a fling; isDragging is cleared only by the
                // next ACTION_DOWN.
                activePointerId = -1;
                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_POINTER_UP: {
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    // Resetting lastX and lastY to the remaining pointer stops the next move from
                    // reporting a jump equal to the gap between the two fingers.
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                activePointerId = -1;

                if (isDragging) {
                    if (null != velocityTracker) {
                        lastX = getActiveX(event);
                        lastY = getActiveY(event);

                        // Compute velocity in pixels per second
                        velocityTracker.addMovement(event);
                        // A unit of 1000 gives pixels per second, the same unit as
                        // minFlingVelocity.
                        velocityTracker.computeCurrentVelocity(1000);

                        final float vX = velocityTracker.getXVelocity(), vY = velocityTracker.getYVelocity();

                        // If the velocity reaches the minimum fling velocity, perform a fling
                        if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                            // The velocities are negated before they reach the listener, so a
                            // finger moving right at 2000 px/s gives a fling vX of -2000, passed
                            // along with the release position.
                            listener.onFling(lastX, lastY, -vX, -vY);
                        }
                    }
                }

                if (null != velocityTracker) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
        }

        // Track the index of the active pointer, falling back to the first pointer
        activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);

        return handled;
    }
}
