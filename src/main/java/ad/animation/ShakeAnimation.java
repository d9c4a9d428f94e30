/*
 * Shakes a view by animating one property, named by a decode call, through offsets of 10, 6 and 3
 * on either side of zero, ending at 0.
 */
package ad.animation;

import android.animation.ObjectAnimator;
import android.view.View;

import text.codec.StringTools;

public class ShakeAnimation extends BaseViewAnimation {
    @Override
    public void animateView(View view) {
        // The eight keyframes are spaced evenly over the duration that the base class applies in
        // applyAndStart.
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(
                        view,
                        StringTools.decode(new byte[]{}, 219),
                        0f,
                        10f,
                        -10f,
                        6f,
                        -6f,
                        3f,
                        -3f,
                        0f
                )
        );
    }
}
