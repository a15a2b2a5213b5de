/*
 * Checks the device plug-in under Robolectric, with the game's launcher activity started before
 * each test. Messages to the game are read back from the log lines tagged UnitySendMessage.
 * Delayed or posted work is driven by idling the main looper for a set span of fake time. Keyboard
 * tests open the input dialog through the plug-in, then act on its focused text field as a player
 * would.
 */
package com.dalrofen.deviceutilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import play.war.playgameservices.PlayGameServiceActivity;

@RunWith(RobolectricTestRunner.class)
public class DeviceUtilitiesTest {
    private Activity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(PlayGameServiceActivity.class).setup().get();
    }

    /** What a Unity game object received so far through ReceiveMessage. */
    public static List<String> received(String gameObject) {
        // Lines look like "DeviceUtilities.ReceiveMessage: X"; only those for this object and
        // method count, and each gives its text after the prefix, "X", in the order sent.
        String prefix = gameObject + ".ReceiveMessage: ";
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnitySendMessage"))
            if (item.msg.startsWith(prefix))
                messages.add(item.msg.substring(prefix.length()));
        return messages;
    }

    private static List<String> received() {
        return received("DeviceUtilities");
    }

    private static void advance(long ms) {
        // Runs every main-looper task that falls due within ms of fake time; advance(0) runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void deviceIdIsAndroidIdFollowedBySerial() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2" + Build.SERIAL, DeviceUtilities.DeviceId());
    }

    @Test
    public void exitWaitEndsTheProcessAfter30sUnlessCanceledAndRestartRearms() {
        int pid = android.os.Process.myPid();
        DeviceUtilities.StartWaitingForExit();
        advance(29_000);
        // Restarting at 29 s rearms the wait, so the single 30 s deadline now falls at 59 s.
        // Nothing dies at 58 s, and the kill comes at 59 s; a second timer still running from 0 s
        // would have fired at 30 s.
        DeviceUtilities.StartWaitingForExit();
        advance(29_000);
        assertFalse(ShadowProcess.wasKilled(pid));
        advance(1_000);
        assertTrue(ShadowProcess.wasKilled(pid));

        // A wait canceled after 10 s must not end the process even 60 s later.
        ShadowProcess.clearKilledProcesses();
        DeviceUtilities.StartWaitingForExit();
        advance(10_000);
        DeviceUtilities.CancelWaitingForExit();
        advance(60_000);
        assertFalse(ShadowProcess.wasKilled(pid));
    }

    @Test
    public void advertisingIdIsLookedUpOffTheMainThread() throws InterruptedException {
        DeviceUtilities.RequestAdvertiseId();
        // Polls up to 500 times 10 ms, about 5 s, because the lookup answers on another thread.
        // The stub client throws on the main thread, so any answer at all shows the work left it.
        for (int i = 0; i < 500 && !received().contains(Constants.EVENT_ADVERTISE_ID); i++)
            Thread.sleep(10);
        assertEquals(1, received().size());
        assertNotNull(DeviceUtilities.getGoggleAdvertiseId());
        assertNull(DeviceUtilities.getError());
        assertFalse(DeviceUtilities.isLimitAdTracking());
    }

    @Test
    public void installReferrerBroadcastReachesTheReceiverThroughTheManifest() {
        assertNull(DeviceUtilities.getReferrer());
        // An explicit package keeps the broadcast inside this app; advance(0) then lets the main
        // looper deliver it to the receiver.
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(activity.getPackageName()).putExtra("referrer", "utm_source=ad"));
        advance(0);
        assertEquals(Constants.EVENT_REFERRER, received().get(0));
        assertEquals("utm_source=ad", DeviceUtilities.getReferrer());
    }

    private EditText openKeyboard(String text, int type, boolean multiline, boolean secure) {
        // Only text, type, multiline and secure vary here; the other arguments stay fixed. Idling
        // 10 ms lets the posted work build the dialog, whose focused view is the input field.
        DeviceUtilities.OpenKeyboard(text, type, false, multiline, secure, false, "", 0);
        advance(10);
        return (EditText) ShadowDialog.getLatestDialog().getCurrentFocus();
    }

    @Test
    public void keyboardMirrorsTypingAndClosesByDoneOrFromTheGame() {
        EditText field = openKeyboard("ab", 0, false, false);
        assertTrue(DeviceUtilities.IsShowingKeyboard());
        assertTrue(received().contains(Constants.EVENT_CHANGE_SHOW_KEYBOARD));
        field.append("c");
        assertEquals("abc", DeviceUtilities.KeyboardCurrentText());
        assertTrue(received().contains(Constants.EVENT_CHANGE_TEXT));

        // Done closes the keyboard without marking it canceled, while HideKeyboard(true) and the
        // back key below close it as canceled.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(DeviceUtilities.IsShowingKeyboard());
        assertFalse(DeviceUtilities.WasCanceled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        openKeyboard("", 0, false, false);
        assertTrue(DeviceUtilities.IsShowingKeyboard());
        DeviceUtilities.HideKeyboard(true);
        assertFalse(DeviceUtilities.IsShowingKeyboard());
        assertTrue(DeviceUtilities.WasCanceled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        openKeyboard("", 0, false, false).onKeyPreIme(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(DeviceUtilities.IsShowingKeyboard());
        assertTrue(DeviceUtilities.WasCanceled());
    }

    @Test
    public void keyboardTypeCodesAndFlagsPickTheInputType() {
        int text = InputType.TYPE_CLASS_TEXT, flags = InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        int[] expected = {
                text,
                text | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES,
                InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED,
                text | InputType.TYPE_TEXT_VARIATION_URI,
                InputType.TYPE_CLASS_NUMBER,
                InputType.TYPE_CLASS_PHONE,
                text | InputType.TYPE_TEXT_VARIATION_PERSON_NAME,
                text | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                0};
        for (int code = 0; code < expected.length; code++) {
            // Codes 0 to 7 each pick one input type, and code 99, outside that range, adds no
            // class, so only NO_SUGGESTIONS is left; every type carries that flag. Hiding after
            // each opening makes the next check read a new dialog's field.
            assertEquals("type " + code, flags | expected[code], openKeyboard("", code == 8 ? 99 : code, false, false).getInputType());
            DeviceUtilities.HideKeyboard(false);
        }
        // Multiline adds MULTI_LINE and secure adds the password variation; after typing, the
        // secure text "s3cr" must not show up in any line logged under the Unity tag.
        EditText secure = openKeyboard("s3", 0, true, true);
        assertEquals(flags | text | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_VARIATION_PASSWORD, secure.getInputType());
        secure.append("cr");
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity"))
            assertFalse(item.msg, item.msg.contains("s3"));
        DeviceUtilities.HideKeyboard(false);
    }
}
