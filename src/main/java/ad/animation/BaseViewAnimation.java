/*
 * Base for property animations on a View: subclasses fill the shared AnimatorSet in animateView,
 * and callers set timing through chainable setters. start resets the view's alpha, scale,
 * translation and rotation to identity, then lets the subclass add its animators. applyAndStart
 * then copies the stored repeat settings onto each ValueAnimator child and starts the set with the
 * stored duration. The order is setters, then start(view), then applyAndStart, because start never
 * runs the set itself.
 */
package ad.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.Iterator;
import java.util.List;

public abstract class BaseViewAnimation {
    /**
     * Milliseconds; reaches the set only inside applyAndStart, so a change made after that call
     * does not affect a set that is already running.
     */
    public long duration = 1000;
    public int repeatCount = 0;
    public int repeatMode = ValueAnimator.RESTART;

    /**
     * Shared by setInterpolator, the subclasses' animateView and applyAndStart; the interpolator
     * is applied to it directly and is not kept in a field.
     */
    public AnimatorSet animatorSet = new AnimatorSet();

    public abstract void animateView(View view);

    public AnimatorSet getAnimatorSet() {
        return this.animatorSet;
    }

    /**
     * A null view is ignored; each run starts from the same identity state, whatever the previous
     * run left behind.
     */
    public void resetView(View view) {
        if (view != null) {
            view.setAlpha(1);
            view.setScaleX(1);
            view.setScaleY(1);
            view.setTranslationX(0);
            view.setTranslationY(0);
            view.setRotation(0);
            view.setRotationY(0);
            view.setRotationX(0);
        }
    }

    public BaseViewAnimation setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public BaseViewAnimation setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
        return this;
    }

    public BaseViewAnimation setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        return this;
    }

    public BaseViewAnimation setInterpolator(Interpolator interpolator) {
        this.animatorSet.setInterpolator(interpolator);
        return this;
    }

    public boolean isRunning() {
        return this.animatorSet.isRunning();
    }

    public void cancel() {
        this.animatorSet.cancel();
    }

    public BaseViewAnimation start(View view) {
        this.resetView(view);
        this.animateView(view);
        return this;
    }

    // 为所有子动画设置重复参数，再按时长启动
    public void applyAndStart() {
        List<Animator> children = this.animatorSet.getChildAnimations();
        Iterator<Animator> iterator = children.iterator();

        while(true) {
            Animator anim;
            // The inner loop skips any child that is not a ValueAnimator, because only
            // ValueAnimator has a repeat count and mode to set.
            do {
                if (!iterator.hasNext()) {
                    // The set's duration overrides each child's own, so 1250 ms, for example,
                    // applies to every animator in the set.
                    this.animatorSet.setDuration(this.duration);
                    this.animatorSet.start();
                    return;
                }

                anim = iterator.next();
            } while(!(anim instanceof ValueAnimator));

            ((ValueAnimator)anim).setRepeatCount(this.repeatCount);
            ((ValueAnimator)anim).setRepeatMode(this.repeatMode);
        }
    }
}
