/*
 * Builds one-shot view animations, each wrapped in an AnimationSet that shares its interpolator
 * with its single child, carries the same duration and gets the listener only when one is given.
 * The two slide variants move only along Y, using pixel offsets measured from the view's laid-out
 * position. slideUp ends targetPositionY pixels above that position, while slideDown starts
 * currentPositionY pixels away from it and ends on it.
 */
package utils;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

public class AnimationHelper	{
	public static AnimationSet slideUpAnimation(long duration, float targetPositionY, Animation.AnimationListener listener){
		AnimationSet     animateSet = new AnimationSet(true);
		// Y runs from 0 to -targetPositionY pixels, so a value of 200 moves the view 200 px up
		// from its laid-out spot.
		TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -targetPositionY);
        animation.setDuration(duration);
        animation.setStartOffset(0);

		animateSet.addAnimation(animation);
		// The set's duration is pushed down to its children too, keeping the set and the
		// translation in step.
		animateSet.setDuration(duration);
		if(listener != null){
			animateSet.setAnimationListener(listener);
		}

        return animateSet;
	}

    public static AnimationSet slideDownAnimation(long duration, float currentPositionY, Animation.AnimationListener listener){
        AnimationSet     animateSet = new AnimationSet(true);
        // Starts currentPositionY px from the laid-out spot and ends on it: 150 begins 150 px
        // lower and slides up into place, and a negative value begins higher and slides down.
        TranslateAnimation animation = new TranslateAnimation(0, 0, currentPositionY ,0);
        animation.setDuration(duration);
        animation.setStartOffset(0);

        animateSet.addAnimation(animation);
        animateSet.setDuration(duration);
        if(listener != null){
            animateSet.setAnimationListener(listener);
        }

        return animateSet;
    }

    public static AnimationSet fadeOutAnimation(long duration, Animation.AnimationListener listener){
        AnimationSet animateSet = new AnimationSet(true);
        // Alpha goes from fully opaque (1) to fully transparent (0) over the given duration.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(duration);

        animateSet.addAnimation(animation);
        animateSet.setDuration(duration);
        if(listener != null){
            animateSet.setAnimationListener(listener);
        }

        return animateSet;
    }
}
