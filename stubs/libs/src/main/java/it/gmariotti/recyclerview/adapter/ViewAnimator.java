// Stand-in for RecyclerViewItemAnimators (it.gmariotti.recyclerview): runs an item's appear animation once per position.
package it.gmariotti.recyclerview.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;

public class ViewAnimator {
    private int animationDelayMillis = 100;
    private int animationDurationMillis = 300;
    private int lastAnimatedPosition = -1;

    public void setAnimationDelayMillis(int delayMillis) {
        animationDelayMillis = delayMillis;
    }

    public void setAnimationDurationMillis(int durationMillis) {
        animationDurationMillis = durationMillis;
    }

    void animateViewIfNecessary(int position, View view, Animator[] animators) {
        if (position <= lastAnimatedPosition) {
            return;
        }
        lastAnimatedPosition = position;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        // Every item waits this same fixed delay here, whereas the library staggers the delay by
        // the item's place among the items animating together.
        set.setStartDelay(animationDelayMillis);
        set.setDuration(animationDurationMillis);
        set.start();
    }
}
