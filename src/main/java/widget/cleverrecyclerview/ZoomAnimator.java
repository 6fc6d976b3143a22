/*
 * Animates a zoom to a target scale over 200 ms by calling the listener's onScale once per frame
 * with the relative factor still needed. The matrix is the listener's own and is read live each
 * frame, so a step the listener skips is made up on the next frame.
 */
package widget.cleverrecyclerview;

import android.graphics.Matrix;
import android.os.Build;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class ZoomAnimator implements Runnable {

  private final long startTime;
  private final float startScale, targetScale;
  private final float focusX, focusY;
  private final Interpolator interpolator = new AccelerateDecelerateInterpolator();
  private final View view;
  private final TransformListener scaleListener;
  private final Matrix matrix;

  ZoomAnimator(float targetScale, float focusX, float focusY, View view, Matrix matrix,
      TransformListener scaleListener) {
    this.focusX = focusX;
    this.focusY = focusY;
    startTime = System.currentTimeMillis();
    startScale = getScale(matrix);
    this.targetScale = targetScale;
    this.view = view;
    this.matrix=matrix;
    this.scaleListener = scaleListener;
  }

  public static float getScale(Matrix matrix) {
    float[] values = new float[9];
    matrix.getValues(values);
    return (float) Math.sqrt((float) Math.pow(values[Matrix.MSCALE_X], 2) + (float) Math.pow(values[Matrix.MSKEW_Y], 2));
  }

  @Override
  public void run() {
    float t = getAnimationProgress();
    // Desired absolute scale divided by the current one: from 1 toward 2 at progress 0.5 the goal
    // is 1.5, so a current scale of 1.2 gives a factor of 1.25.
    float targetRatio = (startScale + (targetScale - startScale) * t)/getScale(matrix);
    scaleListener.onScale(targetRatio, focusX, focusY);
    // The last frame runs at progress 1 and applies the exact remaining ratio, then stops
    // reposting.
    if (t<1f) {
      postCompat(view, this);
    }
  }

  public static void postCompat(View view, Runnable runnable) {
    if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) {
      view.postOnAnimation(runnable);
    } else {
      view.postDelayed(runnable, 16);
    }
  }

  private float getAnimationProgress() {
    long now=System.currentTimeMillis();
    // Time counts from construction, so any delay before the first frame is part of the 200 ms.
    float min = Math.min(1f, (now-startTime)*1f/200);
    return interpolator.getInterpolation(min);
  }
}
