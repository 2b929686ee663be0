/*
 * Holds one wake lock from the system PowerManager. It uses a screen-bright lock on Android Q and
 * later and a partial lock before that. The lock is acquired or released only when its held state
 * calls for it, so repeated calls do nothing.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

public class WakeLockHelper {
    public PowerManager powerManager;
    public String wakeLockTag = "Examplo::MyWakelockTag";
    public PowerManager.WakeLock wakeLock;

    public WakeLockHelper(Context context) {
        //获取 WakeLock 实例
        powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, wakeLockTag);
        } else {
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, wakeLockTag);
        }
    }

    // 添加激活操作
    public void acquireWakeLock() {
        if (!wakeLock.isHeld()) {
            // acquire has no timeout, so the lock stays held until releaseWakeLock.
            wakeLock.acquire();
        }
    }


    // 添加去激活操作
    public void releaseWakeLock() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
