/*
 * Adapts the three GoogleApiClient connection callbacks of the Games API client to the manager.
 * Each event and its argument goes straight to the matching onGameApi handler, which decides on
 * retries and on the success or failure message sent to Unity.
 */
package play.war.playgameservices;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/*
Класс Метод обработки событий GoogleApiClient
 */
public class GameApiConnectionListener implements
            GoogleApiClient.OnConnectionFailedListener,
            GoogleApiClient.ConnectionCallbacks {

        /**
         * The manager that created this listener; authentificateForGameApi makes a new listener
         * for each Games API client it builds.
         */
        private PlayGameServiceManager manager;

        public GameApiConnectionListener(PlayGameServiceManager manager) {
            this.manager = manager;
        }

        @Override
        public void onConnected(@Nullable Bundle bundle) {
            manager.onGameApiConnected(bundle);
        }

        @Override
        public void onConnectionSuspended(int i) {
            manager.onGameApiConnectionSuspended(i);
        }

        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            manager.onGameApiConnectionFailed(connectionResult);
        }
    }
