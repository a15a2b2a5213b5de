/*
 * Ends the app's process 30 seconds after StartWaitingForExit unless CancelWaitingForExit runs
 * first. One static Handler and the last posted task are shared, so a second start cancels the
 * pending task and restarts the countdown. Both methods return true even when an exception was
 * logged.
 */
package com.dalrofen.deviceutilities;

import android.os.Handler;
import android.util.Log;

public class ExitHelper {

    private static Handler handler;
    private static  Runnable lastTask;

    public static boolean StartWaitingForExit() {
        try {
            if (handler == null) {
                // Binds to the Looper of the thread making the first call, and the kill later runs
                // on that thread. On a thread without a Looper this throws, and the exception is
                // logged.
                handler = new Handler();
            }
            if (lastTask != null) {
                handler.removeCallbacks(lastTask);
                lastTask = null;
            }

            // When the wait runs out the task ends the app's process.
            lastTask = new Runnable() {
                @Override
                public void run()
                {
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            };

            handler.postDelayed(lastTask, 30 * 1000);
        } catch (Exception e) {
            Log.e(DeviceUtilities.TAG, "StartWaitingForExit error = " + e);
        }

        return true;
    }

    public static boolean CancelWaitingForExit() {
        try {
            if (handler != null && lastTask != null) {
                handler.removeCallbacks(lastTask);
                lastTask = null;
            }
        } catch (Exception e) {
            Log.e(DeviceUtilities.TAG, "CancelWaitingForExit error = " + e);
        }
        return true;
    }
}
