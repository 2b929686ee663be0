/*
 * Turns a stream of MotionEvents on one axis into differential fling requests for a
 * MotionFlingTarget. For each event it first recomputes the minimum and maximum fling speeds if
 * the source, device or axis has changed. It then feeds the event to a VelocityTracker that is
 * obtained on demand and scales the result by the target's scroll factor. A running fling is
 * stopped on a device change or a direction reversal. A new fling starts, clamped to the maximum,
 * once the speed reaches the minimum.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class FlingVelocityHelper {
    public final Context context;
    public float lastFlingVelocity;
    public final MotionFlingTarget motionFlingTarget;
    public final ThresholdCalculator thresholdCalculator;
    public final VelocityProvider velocityProvider;
    public VelocityTracker velocityTracker;
    public int lastDeviceId = -1;
    public int lastSource = -1;
    public int lastAxis = -1;
    /**
     * Index 0 is the minimum fling speed and index 1 the maximum; a minimum of Integer.MAX_VALUE,
     * also the starting value, means flinging is off for this device and axis.
     */
    public final int[] velocityThresholds = {Integer.MAX_VALUE, 0};

    public FlingVelocityHelper(Context context, MotionFlingTarget motionFlingTarget) {
        this(context, motionFlingTarget, (context2, thresholdArray, motionEvent, axis) -> calculateFlingVelocityThresholds(context2, thresholdArray, motionEvent, axis), (velocityTracker, motionEvent2, axis2) -> getCurrentVelocity(velocityTracker, motionEvent2, axis2));
    }

    @Inject
    public FlingVelocityHelper(Context context, MotionFlingTarget motionFlingTarget, ThresholdCalculator thresholdCalculator, VelocityProvider velocityProvider) {
        this.context = context;
        this.motionFlingTarget = motionFlingTarget;
        this.thresholdCalculator = thresholdCalculator;
        this.velocityProvider = velocityProvider;
    }

    public void onMotionEvent(MotionEvent event, int flingAxis) {
        boolean flingDeviceChanged = calculateFlingVelocityThresholds(event, flingAxis);
        // With flinging off, the tracker is recycled and nulled so a later device starts with a
        // fresh one.
        if (this.velocityThresholds[0] == Integer.MAX_VALUE) {
            if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                this.velocityTracker = null;
                return;
            }
            return;
        }
        float currentVelocity = getCurrentVelocity(event, flingAxis) * this.motionFlingTarget.getScaledScrollFactor();
        float currentMovementDirection = Math.signum(currentVelocity);
        // A new device, or a nonzero velocity whose sign differs from the last started fling,
        // stops the running fling, while a zero velocity leaves it alone; after a refused fling
        // lastFlingVelocity is 0, so any nonzero velocity stops.
        if (flingDeviceChanged || (currentMovementDirection != Math.signum(this.lastFlingVelocity) && currentMovementDirection != 0.0f)) {
            this.motionFlingTarget.stopDifferentialMotionFling();
        }
        // Below the minimum speed no new fling starts, though any stop above still applies.
        if (Math.abs(currentVelocity) < this.velocityThresholds[0]) {
            return;
        }
        // Clamps into [-max, max]; with max 8000, -9000 becomes -8000 and 500 stays 500.
        float boundedVelocity = Math.max(-this.velocityThresholds[1], Math.min(currentVelocity, this.velocityThresholds[1]));
        // The velocity is kept only if the target accepted the fling, so later direction checks
        // compare against a fling that is really running.
        this.lastFlingVelocity = !this.motionFlingTarget.startDifferentialMotionFling(boundedVelocity) ? 0.0f : boundedVelocity;
    }

    /**
     * Returns true only when thresholds were recomputed, which onMotionEvent treats as a device
     * change; the -1 starting values make the first event recompute.
     */
    private boolean calculateFlingVelocityThresholds(MotionEvent event, int flingAxis) {
        int source = event.getSource();
        int deviceId = event.getDeviceId();
        if (this.lastSource == source && this.lastDeviceId == deviceId && this.lastAxis == flingAxis) {
            return false;
        }
        this.thresholdCalculator.calculateFlingVelocityThresholds(this.context, this.velocityThresholds, event, flingAxis);
        this.lastSource = source;
        this.lastDeviceId = deviceId;
        this.lastAxis = flingAxis;
        return true;
    }

    private float getCurrentVelocity(MotionEvent event, int flingAxis) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        return this.velocityProvider.getCurrentVelocity(this.velocityTracker, event, flingAxis);
    }

    private static float getCurrentVelocity(VelocityTracker velocityTracker, MotionEvent event, int flingAxis) {
        VelocityHelper.addMovement(velocityTracker, event);
        VelocityHelper.computeCurrentVelocity(velocityTracker, 1000);
        return VelocityHelper.getAxisVelocity(velocityTracker, flingAxis);
    }

    private static void calculateFlingVelocityThresholds(Context context, int[] velocityThresholds, MotionEvent event, int flingAxis) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        velocityThresholds[0] = ViewConfigHelper.getScaledMinimumFlingVelocity(context, vc, event.getDeviceId(), flingAxis, event.getSource());
        velocityThresholds[1] = ViewConfigHelper.getScaledMaximumFlingVelocity(context, vc, event.getDeviceId(), flingAxis, event.getSource());
    }

    @Inject
    public interface ThresholdCalculator {
        void calculateFlingVelocityThresholds(Context context, int[] velocityThresholds, MotionEvent event, int flingAxis);
    }

    @Inject
    public interface VelocityProvider {
        float getCurrentVelocity(VelocityTracker velocityTracker, MotionEvent event, int flingAxis);
    }
}
