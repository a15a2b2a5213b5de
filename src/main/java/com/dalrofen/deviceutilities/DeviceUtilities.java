/*
 * Static entry points for Unity. Each call is forwarded to AdvertiseId, ExitHelper, InputText or
 * ReferrerReceiver, and SendMessage carries event names back to the Unity object named
 * DeviceUtilities. The advertising-ID and keyboard getters return the latest values stored by
 * those classes without waiting, so Unity reads them after the matching event arrives.
 */
package com.dalrofen.deviceutilities;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.sybefen.deviceutilities.ReferrerReceiver;
import com.unity3d.player.UnityPlayer;

public class DeviceUtilities {

    protected static String TAG = "com.dalrofen.deviceutilities";

    public static void SendMessage(String message) {
        UnityPlayer.UnitySendMessage("DeviceUtilities", "ReceiveMessage", message);
    }

    /**
     * Joins ANDROID_ID and Build.SERIAL, so an ID of abc and a serial of XYZ give abcXYZ. A null
     * ID yields text starting with null by string concatenation, and any exception is logged and
     * null returned.
     */
    public static String DeviceId() {
        String result = null;
        try {
            Context context = UnityPlayer.currentActivity;
            result = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            result = result + Build.SERIAL;
        } catch (Exception e) {
            Log.e(TAG, "Error get Device ID = " + e);
        }
        return result;
    }

    public static boolean StartWaitingForExit() {
        return ExitHelper.StartWaitingForExit();
    }

    public static boolean CancelWaitingForExit() {
        return ExitHelper.CancelWaitingForExit();
    }

    public static boolean RequestAdvertiseId() {
        return AdvertiseId.RequestAdvertiseId();
    }

    public static boolean isLimitAdTracking() {
        return AdvertiseId.isLimitAdTracking();
    }

    /**
     * Null until a lookup succeeds, and reset to null when a new lookup starts.
     */
    public static String getGoggleAdvertiseId() {
        return AdvertiseId.getGaid();
    }

    public static String getReferrer() {
        return ReferrerReceiver.getReferrer();
    }

    public static String getError() {
        return AdvertiseId.getError();
    }

    public static String KeyboardCurrentText() {
        return InputText.currentText;
    }

    public static boolean IsShowingKeyboard() {
        return InputText.isShowing;
    }

    public static boolean WasCanceled() {
        return InputText.wasCanceled;
    }

    /**
     * Gives 0 when no keyboard dialog is open.
     */
    public static int GetHeightKeyboard() {
        return InputText.getHeightKeyboard();
    }

    public static void OpenKeyboard(String text, int type, boolean autocorrection, boolean multiline, boolean secure, boolean alert, String textPlaceholder, int positionFromTop) {
        InputText.openKeyboard(text, type, autocorrection, multiline, secure, textPlaceholder, positionFromTop);
    }

    /**
     * Exceptions from the hand-off to the UI thread are printed rather than passed back to Unity.
     */
    public static void HideKeyboard(boolean wasCanceled) {
        try {
            InputText.hideKeyboard(wasCanceled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
