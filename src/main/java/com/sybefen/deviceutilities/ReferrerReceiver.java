/*
 * Receives a broadcast carrying a referrer string, saves it in a private preferences file, and
 * then raises the referrer event through DeviceUtilities. getReferrer later reads the saved value
 * back through the current Unity activity.
 */
package com.sybefen.deviceutilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.dalrofen.deviceutilities.Constants;
import com.dalrofen.deviceutilities.DeviceUtilities;
import com.unity3d.player.UnityPlayer;

public class ReferrerReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        String referrer = intent.getStringExtra("referrer");
        Log.d("Unity","Pirates. Referrer = "+referrer);
        // The file and the key are both named referrer, and getReferrer must use the same two
        // names. If the extra is missing, putString with null removes the key, so a later read
        // returns null.
        SharedPreferences prefs = context.getSharedPreferences("referrer", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("referrer",referrer);
        // commit writes synchronously, so the value is stored before the event below is sent.
        editor.commit();
        DeviceUtilities.SendMessage(Constants.EVENT_REFERRER);
    }

    public static String getReferrer()
    {
        // Needs a running Unity activity; the method returns null while no referrer has been
        // saved.
        SharedPreferences prefs = UnityPlayer.currentActivity.getSharedPreferences("referrer", Context.MODE_PRIVATE);
        if(prefs != null)
        {
            return prefs.getString("referrer",null);
        }
        return null;
    }

}
