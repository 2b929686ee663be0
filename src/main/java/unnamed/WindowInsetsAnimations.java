/*
 * Static helper that builds a WindowInsetsAnimation from a type mask, an interpolator and a
 * duration in milliseconds.
 */
package unnamed;

import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public final class WindowInsetsAnimations {

    public static WindowInsetsAnimation create(int typeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(typeMask, interpolator, durationMillis);
    }
}
