/*
 * Keeps the screen on at full brightness with one wake lock shared across the process.
 * setScreenWake creates the lock from the application context on first use and acquires it once;
 * closeScreenWake releases it only if it is held.
 */
package org.valratro.baseutil;

import android.content.Context;
import android.os.PowerManager;

public class SystemUtils  {



    private static PowerManager.WakeLock mWakeLock;

    public static void setScreenWake(Context ctx){
        if (mWakeLock == null) {
            PowerManager pm = (PowerManager) ctx.getApplicationContext().getSystemService(Context.POWER_SERVICE);
            // Wakelock阻止暗屏，保持屏幕最亮。
            mWakeLock = pm.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                            | PowerManager.FULL_WAKE_LOCK, "My Lock");
        }
        if (!mWakeLock.isHeld())
            mWakeLock.acquire();
    }

    public static void closeScreenWake(Context ctx){
        if (mWakeLock != null && mWakeLock.isHeld())
            mWakeLock.release();
    }

}
