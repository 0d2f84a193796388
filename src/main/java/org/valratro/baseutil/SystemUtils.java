package org.valratro.baseutil;

import android.content.Context;
import android.os.PowerManager;

/**
 * Screen wake-lock helpers built on PowerManager.
 */
public class SystemUtils  {



    public static void setScreenWake(Context ctx){
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // Wakelock阻止暗屏，保持屏幕最亮。
        final PowerManager.WakeLock mWakeLock = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.FULL_WAKE_LOCK, "My Lock");
    }

    public static void closeScreenWake(Context ctx){
        PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);
        // Wakelock阻止暗屏，保持屏幕最亮。
        final PowerManager.WakeLock mWakeLock = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.FULL_WAKE_LOCK, "My Lock");
        // Releasing a wake lock that is not held throws, so the release is guarded by isHeld.
        if (mWakeLock.isHeld())
            mWakeLock.release();
    }

}
