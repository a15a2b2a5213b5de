/*
 * Walks one session in a set order: device id, advertising id, keyboard, sign-in, achievements. It
 * sleeps or idles the looper wherever the plug-in answers later, and it asserts nothing, so a run
 * fails only when a call throws.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalrofen.deviceutilities.DeviceUtilities;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;

import play.war.playgameservices.PlayGameService;
import play.war.playgameservices.PlayGameServiceActivity;

/**
 * Plays Unity's part: starts the launcher activity, calls the plug-ins as a Unity script does and
 * prints each return and each message sent to a game object. Run: mvn -B test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    /**
     * How many UnitySendMessage log lines were printed already, so each print shows only the
     * messages sent since the one before.
     */
    private int shown;

    private void print(String call, Object returned) {
        System.out.println(call + " -> " + returned);
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("UnitySendMessage");
        for (ShadowLog.LogItem item : sent.subList(shown, sent.size()))
            System.out.println("    UnitySendMessage " + item.msg);
        shown = sent.size();
    }

    @Test
    public void run() throws InterruptedException {
        // Starting the launcher activity first makes it the current activity, as Unity's player
        // does.
        Activity activity = Robolectric.buildActivity(PlayGameServiceActivity.class).setup().get();

        print("DeviceUtilities.DeviceId()", DeviceUtilities.DeviceId());

        DeviceUtilities.RequestAdvertiseId();
        // A fixed half-second wait for the background lookup, with no check that it has answered.
        Thread.sleep(500);
        print("DeviceUtilities.RequestAdvertiseId(); getGoggleAdvertiseId()", DeviceUtilities.getGoggleAdvertiseId());

        DeviceUtilities.OpenKeyboard("", 0, false, false, false, false, "name", 0);
        // Idling the main looper lets the posted work show the keyboard dialog before its field is
        // typed into.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        print("DeviceUtilities.OpenKeyboard(...); IsShowingKeyboard()", DeviceUtilities.IsShowingKeyboard());
        ((EditText) ShadowDialog.getLatestDialog().getCurrentFocus()).append("Pirate");
        print("(the player types \"Pirate\") KeyboardCurrentText()", DeviceUtilities.KeyboardCurrentText());
        DeviceUtilities.HideKeyboard(false);
        print("DeviceUtilities.HideKeyboard(false); WasCanceled()", DeviceUtilities.WasCanceled());

        PlayGameService.Authentificate("server-client-id");
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        print("PlayGameService.Authentificate(\"server-client-id\"); the account picker", picker.intent);
        // Answering the picker goes through the activity's onActivityResult, which hands the
        // picked account to the manager.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "captain@example.com"));
        print("(the player picks captain@example.com) Email()", PlayGameService.Email());
        print("PlayGameService.Token()", PlayGameService.Token());

        PlayGameService.UnlockAchievement("first_voyage");
        PlayGameService.ShowAchievements();
        // The achievements screen is started for a result; its extras are printed, and under the
        // stub games service they list the unlocked achievement.
        print("PlayGameService.UnlockAchievement(\"first_voyage\"); ShowAchievements()",
                shadowOf(activity).getNextStartedActivityForResult().intent.getExtras());
    }
}
