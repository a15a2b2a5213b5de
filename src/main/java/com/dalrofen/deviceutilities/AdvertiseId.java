/*
 * Fetches the advertising ID on a new background thread and keeps the ID, the limit-ad-tracking
 * flag or an error text in static fields. When the lookup ends, whether it succeeded or failed,
 * Unity is told through EVENT_ADVERTISE_ID, and it should read the getters after that. Reading
 * earlier can return null or the previous result.
 */
package com.dalrofen.deviceutilities;

import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.unity3d.player.UnityPlayer;

import java.io.IOException;

public class AdvertiseId {

    protected static String TAG = "com.dalrofen.deviceutilities";
    /**
     * Written by the worker thread and read from others without synchronization; both are cleared
     * when a lookup starts.
     */
    private static String error, gaid;
    /**
     * Not cleared when a lookup starts, so after a failed lookup it still holds the previous
     * value, or false if no lookup has succeeded.
     */
    private static boolean isLAT;

    public static boolean RequestAdvertiseId() {
        new Thread(new Runnable() {
            public void run() {
                error = gaid = null;
                try {
                    // This call blocks and throws IllegalStateException on the main thread, which
                    // is why the work runs on its own thread.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);
                    isLAT = adInfo.isLimitAdTrackingEnabled();
                    gaid = adInfo.getId();
                } catch (IOException e) {
                    error = "signaling connection to Google Play Services failed = " + e;
                    Log.e(TAG, error);
                } catch (IllegalStateException illegalStateError) {
                    error = "indicating this method was called on the main thread = " + illegalStateError;
                    Log.e(TAG, error);
                } catch (GooglePlayServicesNotAvailableException notAvailableError) {
                    error = "indicating that Google Play is not installed on this device = " + notAvailableError;
                    Log.e(TAG, error);
                } catch (GooglePlayServicesRepairableException repairableException) {
                    error = "indicating that there was a recoverable error connecting to Google Play Services = " + repairableException;
                    Log.e(TAG, error);
                } catch (Exception exception) {
                    error = "AdvertiseId = " + exception;
                    Log.e(TAG, error);
                }
                // Sent after a success and after every caught failure, so the receiver tells them
                // apart by checking whether getError is null.
                UnityPlayer.UnitySendMessage("DeviceUtilities", "ReceiveMessage", Constants.EVENT_ADVERTISE_ID);
            }
        }).start();
        // True only means the thread was started, not that an ID was found.
        return true;
    }

    public static String getGaid() {
        return gaid;
    }

    public static String getError() {
        return error;
    }

    public static boolean isLimitAdTracking() {
        return isLAT;
    }
}
