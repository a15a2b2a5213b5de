/*
 * Tests the Play Games plug-in's sign-in paths and achievements under Robolectric against the stub
 * services. The account picker is answered through the activity's result handling, as a player
 * would answer it. Games-client connection failures are fed straight to the manager. What the game
 * is told is read from the log lines addressed to the PlayGameServices object.
 */
package play.war.playgameservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.dalrofen.deviceutilities.DeviceUtilitiesTest;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayGameServiceTest {
    private Activity activity;
    private ShadowActivity shadow;
    private PlayGameServiceManager manager;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(PlayGameServiceActivity.class).setup().get();
        shadow = shadowOf(activity);
        // The manager is static and keeps the activity that it was made with: one for this test.
        manager = new PlayGameServiceManager();
    }

    private static List<String> received() {
        return DeviceUtilitiesTest.received("PlayGameServices");
    }

    /** Answers the account picker that the sign-in opened, as the user would. */
    private Intent pickAccount(String email) {
        // Checks that sign-in really opened the picker under the manager's request code, then
        // answers it. A null email is a cancel with no data; any other email is an OK carrying the
        // account name. The picker intent is returned so callers can check a preset account.
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        assertEquals(PlayGameServiceManager.WAIT_SELECT_ACCOUNT, picker.requestCode);
        shadow.receiveResult(picker.intent, email == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                email == null ? null : new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
        return picker.intent;
    }

    private void signIn() {
        PlayGameService.Authentificate("client-id");
        pickAccount("ann@example.com");
    }

    @Test
    public void debugLogWritesOnlyWhileEnabled() {
        PlayGameService.EnableDebugLog(true);
        PlayGameService.SignOut();
        // One SignOut with logging on writes exactly one line under the plug-in's tag; the second,
        // with logging off, must leave the count at 1.
        assertEquals(1, ShadowLog.getLogsForTag("PlayGameServices").size());
        PlayGameService.EnableDebugLog(false);
        PlayGameService.SignOut();
        assertEquals(1, ShadowLog.getLogsForTag("PlayGameServices").size());
    }

    @Test
    public void tokenSignInThroughThePickerGivesTheAccount() {
        signIn();
        assertEquals(Events.AUTH_SUCCESS, received().get(0));
        assertEquals("ann@example.com", PlayGameService.Email());
        assertEquals("ann", PlayGameService.Name());
        assertNotNull(PlayGameService.Token());
        assertNotNull(PlayGameService.PlayerId());
        assertTrue(PlayGameService.IsConnected());

        String firstToken = PlayGameService.Token();
        // The stub issues a fresh id token for each sign-in, so a second sign-in must change it.
        signIn();
        assertNotEquals(firstToken, PlayGameService.Token());
    }

    @Test
    public void tokenSignInFailsWhenThePickerIsLeftAndRetriesAnInvalidAccountOnce() {
        PlayGameService.Authentificate("client-id");
        pickAccount(null);
        assertEquals(Events.AUTH_FAIL, received().get(0));

        // Status 5 is INVALID_ACCOUNT. The first such result reopens the picker without telling
        // the game. The second gives up with AUTH_FAIL and opens no picker, so the retry happens
        // only once.
        manager.handleSignInResult(new GoogleSignInResult(null, new Status(5)));
        assertNotNull(shadow.getNextStartedActivityForResult());
        assertEquals(1, received().size());
        manager.handleSignInResult(new GoogleSignInResult(null, new Status(5)));
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals(Events.AUTH_FAIL, received().get(1));
    }

    @Test
    public void emailSignInPresetsTheAccountOnlyWhenGiven() {
        PlayGameService.AuthentificateWithEmail("client-id", "bob@example.com");
        assertEquals("bob@example.com", pickAccount("bob@example.com").getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
        // An empty email counts as none: the picker opens with no preset account. The first
        // success came from bob's sign-in, so this one is message 1.
        PlayGameService.AuthentificateWithEmail("client-id", "");
        assertFalse(pickAccount("bob@example.com").hasExtra(AccountManager.KEY_ACCOUNT_NAME));
        assertEquals(Events.AUTH_SUCCESS, received().get(1));
    }

    private void failGameApi(int code) {
        // Codes 4 and 5 are SIGN_IN_REQUIRED and INVALID_ACCOUNT. Each failure carries a
        // resolution, so only the manager's choice decides whether one is started.
        PendingIntent resolution = PendingIntent.getActivity(activity, 0, new Intent("resolve"), PendingIntent.FLAG_IMMUTABLE);
        manager.onGameApiConnectionFailed(new ConnectionResult(code, resolution));
    }

    @Test
    public void gameApiSignInResolvesAFirstSignInRequiredFailureOnly() {
        PlayGameService.AuthentificateGameApi("client-id", "ann@example.com");
        assertEquals(Events.AUTH_SUCCESS, received().get(0));
        assertTrue(PlayGameService.IsConnectedGameApi());

        // The expected trace starts with message 0, success from connecting. The first code 4
        // opens a resolution under WAIT_SIGN_IN: accepted gives success (1) and declined gives
        // fail (2). A second code 4 fails at once (3). Code 5 opens the picker, and picking gives
        // success (4). Two more code 5 failures end in fail (5).
        failGameApi(4);
        ShadowActivity.IntentSenderRequest request = shadow.getLastIntentSenderRequest();
        assertEquals(PlayGameServiceManager.WAIT_SIGN_IN, request.requestCode);
        shadow.callOnActivityResult(request.requestCode, Activity.RESULT_OK, null);
        assertEquals(Events.AUTH_SUCCESS, received().get(1));
        shadow.callOnActivityResult(request.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(Events.AUTH_FAIL, received().get(2));

        failGameApi(4);
        assertEquals(Events.AUTH_FAIL, received().get(3));
        failGameApi(5);
        pickAccount("ann@example.com");
        assertEquals(Events.AUTH_SUCCESS, received().get(4));
        failGameApi(5);
        failGameApi(5);
        assertEquals(Events.AUTH_FAIL, received().get(5));
    }

    @Test
    public void achievementsReachTheGamesServiceOnlyWhenConnected() {
        // Calls made before sign-in must be dropped: no screen opens, and "before" never reaches
        // the achievements the stub service stores.
        PlayGameService.UnlockAchievement("before");
        PlayGameService.ShowAchievements();
        assertNull(shadow.getNextStartedActivityForResult());
        signIn();
        PlayGameService.UnlockAchievement("first_win");
        PlayGameService.SetStepAchievement("ten_wins", 3);
        PlayGameService.ShowAchievements();
        ShadowActivity.IntentForResult screen = shadow.getNextStartedActivityForResult();
        // 10020 is the request code the plug-in uses for the achievements screen; the stub puts
        // each unlock in the intent as true and each step count as an int.
        assertEquals(10020, screen.requestCode);
        assertTrue(screen.intent.getBooleanExtra("first_win", false));
        assertEquals(3, screen.intent.getIntExtra("ten_wins", 0));
        assertFalse(screen.intent.hasExtra("before"));
    }

    @Test
    public void signOutDisconnectsBothClients() {
        signIn();
        PlayGameService.SignOut();
        assertFalse(manager.getTokenGoogleApiClient().isConnected());
        assertFalse(PlayGameService.IsConnectedGameApi());
        assertFalse(PlayGameService.IsConnected());
    }
}
