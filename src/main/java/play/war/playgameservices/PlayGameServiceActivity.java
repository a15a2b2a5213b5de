/*
 * Sends two awaited results back into sign-in: the account picker's answer, parsed by Play
 * services, goes to the manager's handleSignInResult, and a sign-in resolution connects the games
 * client when accepted or sends AUTH_FAIL to the game otherwise.
 */
package play.war.playgameservices;

import android.content.Intent;

import com.google.android.gms.auth.api.Auth;
import com.unity3d.player.UnityPlayerActivity;

/*
Запускаемая активность игры: передаёт результаты окна выбора аккаунта и окна входа в PlayGameServiceManager
 */
public class PlayGameServiceActivity extends UnityPlayerActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PlayGameServiceManager.WAIT_SELECT_ACCOUNT) {
            PlayGameServiceManager.instance().handleSignInResult(Auth.GoogleSignInApi.getSignInResultFromIntent(data));
        } else if (requestCode == PlayGameServiceManager.WAIT_SIGN_IN) {
            // Anything but RESULT_OK, such as the player backing out, counts as a failed sign-in.
            if (resultCode == RESULT_OK)
                PlayGameServiceManager.instance().getApiGoogleApiClient().connect();
            else
                PlayGameService.SendMessage(Events.AUTH_FAIL);
        }
    }
}
