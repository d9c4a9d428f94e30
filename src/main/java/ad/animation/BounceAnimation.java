/*
 * Bounce effect that animates two view properties from 0 to 1 together under a piecewise
 * interpolator and repeats without end by default. The reverse flag changes only the first two
 * segments of the curve; from input 0.48 on, both modes share the same overshoot-and-settle shape.
 */
package ad.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

import text.codec.StringDecoder;
import text.codec.StringTools;

public class BounceAnimation extends BaseViewAnimation {
    public boolean reverse;

    public BounceAnimation(boolean reverse) {
        this.reverse = reverse;
        // -1 is ValueAnimator.INFINITE and 1 is ValueAnimator.RESTART; like the duration, these
        // take effect only when applyAndStart runs.
        this.setDuration(1250L).setRepeatCount(-1).setRepeatMode(1);
    }

    @Override
    public void animateView(View view) {
        // Both property names come from decode calls, and both animators run under the
        // interpolator installed below.
        this.getAnimatorSet()
                .playTogether(
                        ObjectAnimator.ofFloat(
                                view,
                                StringTools.decode(new byte[]{}, 148),
                                0f,
                                1f
                        ),
                        ObjectAnimator.ofFloat(
                                view,
                                StringDecoder.decode(new byte[]{}, 33),
                                0f,
                                1f
                        )
                );
        // 分段插值，形成弹跳效果
        this.getAnimatorSet().setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float input) {
                // Below 0.24 the output holds at 1, or at 0 when reversed; the reversed curve then
                // ramps to 1.1 by 0.48, since 0.24 × 4.583 ≈ 1.1, while the normal curve reaches
                // only about 1.01.
                if ((double)input < 0.24D) {
                    return BounceAnimation.this.reverse ? 0f : 1f;
                } else if ((double)input >= 0.24D && (double)input < 0.48D) {
                    return BounceAnimation.this.reverse ? (input - 0.24F) * 4.583F : (input - 0.24F) * 0.042F + 1f;
                } else if ((double)input >= 0.48D && input < 0.664F) {
                    // Each later segment meets the next: 1.1 falls to 0.93 at 0.664, rises to 1.04
                    // at 0.8, and falls to about 0.955 at 0.88.
                    return (0.48F - input) * 0.924F + 1.1F;
                } else if (input >= 0.664F && input < 0.8F) {
                    return (input - 0.664F) * 0.81F + 0.93F;
                } else if (input >= 0.8F && input < 0.88F) {
                    return (0.8F - input) * 1.06F + 1.04F;
                } else {
                    // Inputs from 0.88 to 1 rise linearly to 1.0 at input 1; any input above 1 is
                    // returned unchanged.
                    return input >= 0.85F && input <= 1f ? (input - 0.85F) * 0.3F + 0.955F : input;
                }
            }
        });
    }
}
