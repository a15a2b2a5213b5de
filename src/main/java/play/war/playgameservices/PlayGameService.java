/*
 * Gives Unity a flat set of static calls for sign-in, player data and achievements, each passed on
 * to the single PlayGameServiceManager. Sign-in calls return at once, and their outcome arrives
 * later as an auth_success or auth_fail string delivered through SendMessage.
 */
package play.war.playgameservices;

import com.unity3d.player.UnityPlayer;

/*
    Представляет прсотой API для работы с PlayGameService
 */
public class PlayGameService {

    /**
     * Delivers an event string to the ReceiveMessage method of the Unity object named
     * PlayGameServices; the manager reports every sign-in outcome this way.
     */
    public static void SendMessage(String event)
    {
        UnityPlayer.UnitySendMessage("PlayGameServices","ReceiveMessage", event);
    }

    public static void EnableDebugLog(boolean enable)
    {
        Log.EnableLogs = enable;
    }

    /**
     * Starts the full flow: account picker, an ID token for clientId, then the Games API client
     * for the chosen email.
     */
    public static void Authentificate(String clientId)
    {
        PlayGameServiceManager.Authentificate(clientId);
    }

    /**
     * Runs the same flow with the account preset; a null or empty email behaves like
     * Authentificate.
     */
    public static void AuthentificateWithEmail(String clientId, String email)
    {
        PlayGameServiceManager.AuthentificateWithEmail(clientId, email);
    }

    /**
     * Connects only the Games API client for email and skips the token step, so Token keeps its
     * earlier value.
     */
    public static void AuthentificateGameApi(String clientId, String email)
    {
        PlayGameServiceManager.AuthentificateGameApi(clientId, email);
    }

    /**
     * Token, Email, Name and PlayerId stay null until a token sign-in succeeds.
     */
    public static String Token()
    {
        return PlayGameServiceManager.Token();
    }

    public static String Email()
    {
        return PlayGameServiceManager.Email();
    }

    public static String Name()
    {
        return PlayGameServiceManager.Name();
    }

    public static String PlayerId()
    {
        return PlayGameServiceManager.PlayerId();
    }

    /**
     * True only when both the token client and the Games API client are connected.
     */
    public static boolean IsConnected()
    {
        return PlayGameServiceManager.IsConnected();
    }

    public static boolean IsConnectedGameApi()
    {
        return PlayGameServiceManager.IsConnectedGameApi();
    }

    public static void UnlockAchievement(String achievementId)
    {
        PlayGameServiceManager.UnlockAchievement(achievementId);
    }

    public static void SetStepAchievement(String achievementId, int step)
    {
        PlayGameServiceManager.SetStepAchievement(achievementId, step);
    }

    public static void ShowAchievements()
    {
        PlayGameServiceManager.ShowAchievements();
    }

    public static void SignOut()
    {
        PlayGameServiceManager.SignOut();
    }



}
