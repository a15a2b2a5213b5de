/*
 * Runs Google sign-in in two stages and reports the result to Unity. authentificateForToken
 * connects a sign-in client, which opens the account picker on its first connect.
 * handleSignInResult then stores the ID token, email, name and id, and builds a Games API client
 * for that same email. The Games client's callbacks either show one resolution dialog, retry the
 * token stage once for an invalid account, or send auth_success or auth_fail. Shared state sits in
 * one lazily made instance that the static methods reach through instance().
 */
package play.war.playgameservices;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.unity3d.player.UnityPlayer;

/*
Класс отвечает за комуникацию сервиса гугла и unity,
за обработку событий и  вызов соотвественнно unity методов
 */
public class PlayGameServiceManager {

    /**
     * Games.signOut needs the Games client still connected, so it runs before disconnect. The
     * cached token, email, name and player id keep their values.
     */
    public void signOut() {
        Log.log("[signOut]");
        if (tokenGoogleApiClient != null && tokenGoogleApiClient.isConnected())
            tokenGoogleApiClient.disconnect();
        if (apiGoogleApiClient != null && apiGoogleApiClient.isConnected()) {
            Games.signOut(apiGoogleApiClient);
            apiGoogleApiClient.disconnect();
        }
    }


    /**
     * Takes the result of the account-picker sign-in. Success moves on to the Games API stage. An
     * INVALID_ACCOUNT status restarts the token stage with no preset account, but only while
     * reconectCount is 0. Any other result resets the counter and reports auth_fail.
     */
    public void handleSignInResult(GoogleSignInResult result) {
        if (result != null && result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            // An ID token issued for serverClientId, as requested through requestIdToken in
            // authentificateForToken.
            token = acct.getIdToken();
            email = acct.getEmail();
            name = acct.getDisplayName();
            playerId = acct.getId();
            Log.log("Id = "+playerId);
            // reconectCount is kept, so an invalid account on the Games API is retried only once.
            // After a successful token sign-in the Games API client is built for the same account,
            // so both clients end up on one email.
            authentificateForGameApi(serverClientId, email);
        } else if (result != null && result.getStatus().getStatusCode() == CommonStatusCodes.INVALID_ACCOUNT && reconectCount < 1) {
            Log.log("Invalid Account");
            // Example: with the count at 0, INVALID_ACCOUNT sets it to 1 and opens a fresh picker.
            // A second INVALID_ACCOUNT finds 1 < 1 false, so the flow ends in auth_fail with the
            // count back at 0.
            reconectCount++;
            authentificateForToken(serverClientId, null);
        } else {
            // Resetting here gives the next Authentificate call its own retry.
            reconectCount = 0;
            PlayGameService.SendMessage(Events.AUTH_FAIL);
        }
    }

            //Token connection lisntener
    public void onTokenConnectionFailed(@NonNull ConnectionResult connectionResult){
        Log.log("onTokenConnectionFailed");
        // A failed connect of the token client ends the whole flow at once; this handler tries no
        // retry.
        reconectCount = 0;
        // The connection to Google Play Services failed
        PlayGameService.SendMessage(Events.AUTH_FAIL);
    }

    public void onTokenConnected(@Nullable Bundle bundle){
        Log.log("onTokenConnected");
        // The flag makes the picker open only on the first connect after authentificateForToken.
        // Later connects, from the reconnect below or after a suspension, skip it.
        if(needAuthforToken) {
            // Cleared before reconnecting, because clearDefaultAccountAndReconnect brings the
            // client back through this method and would otherwise open the picker again.
            needAuthforToken = false;
            // Drops the remembered account, so the user is asked to pick again instead of the last
            // choice being reused.
            tokenGoogleApiClient.clearDefaultAccountAndReconnect();
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(tokenGoogleApiClient);
            // The request code lets the activity's result handling tell this sign-in apart from
            // WAIT_SIGN_IN and the achievements screen.
            context.startActivityForResult(signInIntent, PlayGameServiceManager.WAIT_SELECT_ACCOUNT);
        }
    }

    public void onTokenConnectionSuspended(int i){
        Log.log("onTokenConnectionSuspended");
        if (tokenGoogleApiClient != null) {
            // Reconnects the same client. needAuthforToken is already false by now, so no second
            // picker opens.
            tokenGoogleApiClient.connect();
        }
    }


    public void onGameApiConnectionFailed(@NonNull ConnectionResult connectionResult){
        Log.log("[onGameApiConnectionFailed]");
        // Stored so that getApiConnectionResult can hand the last failure to a caller.
        apiConnectionResult = connectionResult;
        int code = apiConnectionResult.getErrorCode();
        // The resolution dialog is shown at most once per authentificateForGameApi call, because
        // the flag is cleared first. A second SIGN_IN_REQUIRED or RESOLUTION_REQUIRED failure, or
        // one without a resolution, falls through to the branches below.
        if(needSignInIfRequire && (code == ConnectionResult.SIGN_IN_REQUIRED || code == ConnectionResult.RESOLUTION_REQUIRED) && connectionResult.hasResolution()){
            needSignInIfRequire = false;
            try {
                // No message is sent on this path; the flow waits for the dialog's result under
                // WAIT_SIGN_IN.
                connectionResult.startResolutionForResult(context, WAIT_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                // There was an error with the resolution intent.
                e.printStackTrace();
                reconectCount = 0;
                PlayGameService.SendMessage(Events.AUTH_FAIL);
            }
        }
        else if(connectionResult.getErrorCode() == ConnectionResult.INVALID_ACCOUNT && reconectCount < 1)
        {
            Log.log("Invalid Account");
            // reconectCount is shared with handleSignInResult, so the two stages together get one
            // invalid-account retry before a reset.
            reconectCount++;
            authentificateForToken(serverClientId,null);
        }
        else {
            reconectCount = 0;
            PlayGameService.SendMessage(Events.AUTH_FAIL);
            Log.log("[onGameApiConnectionFailed] error = " + connectionResult.getErrorCode());
        }
    }

    public void onGameApiConnected(@Nullable Bundle bundle){
        Log.log("onGameApiConnected");
        // A full success resets the retry count for the next sign-in.
        reconectCount = 0;
        PlayGameService.SendMessage(Events.AUTH_SUCCESS);
    }


    public void onGameApiConnectionSuspended(int i){
        Log.log("onGameApiConnectionSuspended");
        if (apiGoogleApiClient != null) {
            // Reconnects the same client. needSignInIfRequire keeps its value, so a dialog already
            // shown is not offered again.
            apiGoogleApiClient.connect();
        }
    }



////////////////////////////////Играют свои роли в обновлении-авторизации токена////////////////////////////////////////////
    private boolean needAuthforToken;    // Нужно ли открыть окно выбора аккаунта после подключения клиента токена
    // Числа следат, сколько раз произошла попытка обращения к google диалоговому окну, что бы пресечь зацикливание
    private int          reconectCount;

    // Переменные результатов
    private String       token;
    private String       email;
    private String       name;
    private String       playerId;
    private boolean isConnectedToken()
    {
        return tokenGoogleApiClient != null && tokenGoogleApiClient.isConnected();
    }
    private boolean isConnectedGameApi()
    {
        return apiGoogleApiClient != null && apiGoogleApiClient.isConnected();
    }

    /**
     * Needs both clients. After signOut, or when only AuthentificateGameApi was used, this is
     * false even though the Games client may be connected.
     */
    private boolean isConnected()
    {
        return isConnectedToken() && isConnectedGameApi();
    }
                        // Требуется для обращения к google диалоговому окну, что бы правильно обработать результат
    public static int WAIT_SELECT_ACCOUNT        = 500101;
    /**
     * Public and static so that the activity's result handling can compare the request code it
     * receives.
     */
    public static int WAIT_SIGN_IN               = 500102;

    private static PlayGameServiceManager serviceManager;
    /**
     * Creates the manager on first use. The constructor stores itself in serviceManager, so later
     * calls get the same object.
     */
    public static PlayGameServiceManager instance()
    {
        return serviceManager == null ? new PlayGameServiceManager(): serviceManager;
    }

            // Переменные Google API
    private Activity           context;
    /**
     * Set by both authentificate methods and reused when an invalid account restarts the token
     * stage.
     */
    private String             serverClientId;
    /**
     * Replaced by each authentificateForToken call, which disconnects the previous client first.
     */
    private GoogleApiClient    tokenGoogleApiClient;
    private TokenConnectionListener tokenListener;

    private              String                    lastEmailGameApi;
    private GoogleApiClient            apiGoogleApiClient;
    private GameApiConnectionListener  apiListener;
    /**
     * Last Games API failure; null until the first one.
     */
    private ConnectionResult           apiConnectionResult;

    public GoogleApiClient getTokenGoogleApiClient() {
        return tokenGoogleApiClient;
    }

    public GoogleApiClient getApiGoogleApiClient() {
        return apiGoogleApiClient;
    }

    public ConnectionResult getApiConnectionResult() {
        return apiConnectionResult;
    }

    private boolean              needSignInIfRequire;    // Переменная, что бы проверить нужно ли вызывать диалоговое окно в случае ошибок валидации Google API

    /**
     * The activity is captured once, when the single instance is first built, and is used for
     * every client and dialog after that.
     */
    public PlayGameServiceManager()
    {
        serviceManager = this;
        // Получаем контекст
        context = UnityPlayer.currentActivity;
    }

    public static void Authentificate(String serverClientId)
    {
        instance().authentificateForToken(serverClientId, null);
    }
    /**
     * An empty email is treated like null, so no account is preset.
     */
    public static void AuthentificateWithEmail(String serverClientId, String email) {instance().authentificateForToken(serverClientId, email);}
    public static void AuthentificateGameApi(String serverClientId, String email)
    {
        instance().authentificateForGameApi(serverClientId, email);
    }

    public static String Token()
    {
        return instance().token();
    }
    public static String Email()
    {
        return instance().email();
    }
    public static String Name()
    {
        // Name and PlayerId read the fields directly, while Token and Email go through private
        // getters with the same result.
        return instance().name;
    }
    public static String PlayerId()
    {
        return instance().playerId;
    }

    public static boolean IsConnected()
    {
        return instance().isConnected();
    }

    public static boolean IsConnectedGameApi()
    {
        return instance().isConnectedGameApi();
    }

    public static void UnlockAchievement(String achievementId)
    {
        instance().unlockAchievement(achievementId);
    }
    public static void SetStepAchievement(String achievementId, int step)
    {
        instance().setStepAchievement(achievementId, step);
    }

    public static void ShowAchievements()
    {
        instance().showAchievements();
    }

    public static void SignOut()
    {
        instance().signOut();
    }

    /**
     * Starts the token stage only; the account picker opens later from onTokenConnected, not here.
     */
    private void authentificateForToken(String clientId, String email)
    {
        Log.log("[authentificateForToken]");
        serverClientId = clientId;
        // Must be set before connect, because onTokenConnected checks it.
        needAuthforToken = true;

        // Отключаем предыдущий клиент токена
        if(tokenGoogleApiClient != null)
        {
            // Disconnecting stops the old client from calling back into this manager through its
            // own listener.
            tokenGoogleApiClient.disconnect();
        }

        // Проверка на авторизованность в гугл сервисе с помошью специальной классеадаптера google
        tokenListener = new TokenConnectionListener(this);
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // The ID token is requested for the server client id, so it is meant for that server to
        // verify.
        builder.requestIdToken(clientId);
        builder.requestEmail();
        if(email != null && !email.isEmpty())
            builder.setAccountName(email);
        GoogleSignInOptions gso =  builder.build();

        // Only the sign-in API is added here; the Games API gets its own client in
        // authentificateForGameApi.
        tokenGoogleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addOnConnectionFailedListener(tokenListener)
                .addConnectionCallbacks(tokenListener)
                .build();

        // Попытка заставить google авторизоваться. Запускается стандартное диалоговое окно google.(чтобы пойти дальше нужно выбрать аккаунт)
        // В затем подтвердить вход в google изащиту аккаунта
        tokenGoogleApiClient.connect();
    }

    // Getters
    private String token()
    {
        return token;
    }
    private String email()
    {
        return email;
    }

    /**
     * A new Games API client is built on every call; one already connected is disconnected first.
     */
    private void authentificateForGameApi(String clientId, String email)
    {
        // Kept so that an INVALID_ACCOUNT failure on this client can restart the token stage with
        // the same id.
        serverClientId = clientId;

        Log.log("[authentificateForGameApi] Email = "+email);

        if(apiGoogleApiClient != null && apiGoogleApiClient.isConnected())
        {
            apiGoogleApiClient.disconnect();
        }
            lastEmailGameApi = email;
            apiListener = new GameApiConnectionListener(this);
            // Games popups, such as achievement banners, are shown over the Unity activity's
            // content view.
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(context)
                    .addConnectionCallbacks(apiListener)
                    .addOnConnectionFailedListener(apiListener)
                    .addApi(Games.API)
                    .addScope(Games.SCOPE_GAMES)
                    .setViewForPopups(UnityPlayer.currentActivity.findViewById(android.R.id.content));
            builder.setAccountName(email);
            // Allows one resolution dialog for this new client.
            needSignInIfRequire = true;
            apiGoogleApiClient = builder.build();
            // Попытка заставить google авторизоваться. Запускается стандартное диалоговое окно google.(чтобы пойти дальше нужно выбрать аккаунт)
            // В затем подтвердить вход в google изащиту аккаунта
            apiGoogleApiClient.connect();
    }


    /**
     * When the client is not connected, the unlock is only logged and dropped; nothing is queued
     * for later.
     */
    private void unlockAchievement(String achievementId)
    {
        if(apiGoogleApiClient != null && apiGoogleApiClient.isConnected())
            Games.Achievements.unlock(apiGoogleApiClient, achievementId);
        else
            Log.log("[unlockAchievement] Achivement not connected!");
    }

    /**
     * Opens the Games achievements screen over the current Unity activity, or only logs when the
     * Games client is not connected.
     */
    private void showAchievements()
    {
        // 10020 is the request code for the achievements screen.
        if(isConnectedGameApi())
            UnityPlayer.currentActivity.startActivityForResult(
                    Games.Achievements.getAchievementsIntent(apiGoogleApiClient), 10020);
        else
            Log.log("[showAchievements] Achivement not connected!");
    }

    /**
     * setSteps sets the achievement to at least step completed steps, so step is a total rather
     * than an increment.
     */
    private void setStepAchievement(String achievementId, int step)
    {
        if(apiGoogleApiClient != null && apiGoogleApiClient.isConnected())
            Games.Achievements.setSteps(apiGoogleApiClient, achievementId, step);
        else
            Log.log("[setStepAchievement] Achivement not connected!");
    }
}
