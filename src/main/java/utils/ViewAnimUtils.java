/*
 * Starts property animations on a View: an endlessly repeating scale pulse, returned so the caller
 * can cancel it, and a single one-second alpha dip.
 */
package utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 视图动画相关工具
 */
public class ViewAnimUtils {

    public static AnimatorSet startScaleAnimation(View view) {
        // In each one-second cycle the scale grows from 0.9 to 1.1, holds, then shrinks back. X
        // and Y share the values so the view keeps its proportions.
        ObjectAnimator objAnimatorX = ObjectAnimator.ofFloat(view,
                "scaleX",
                new float[]{0.9f, 1.1f, 1.1f, 0.9f});
        objAnimatorX.setRepeatCount(ValueAnimator.INFINITE);

        ObjectAnimator objAnimatorY = ObjectAnimator.ofFloat(view,
                "scaleY",
                new float[]{0.9f, 1.1f, 1.1f, 0.9f});
        objAnimatorY.setRepeatCount(ValueAnimator.INFINITE);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(objAnimatorX, objAnimatorY);
        set.setDuration(1000L);
        set.start();
        return set;
    }

    public static void playAlphaPulse(View view) {
        // Runs once: fully opaque to 20 percent and back again.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha",
                new float[]{1.0f, 0.2f, 1.0f});
        anim.setDuration(1000).start();
    }

}
