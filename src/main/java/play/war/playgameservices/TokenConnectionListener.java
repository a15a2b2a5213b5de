/*
 * Adapts the connection callbacks of the sign-in client to the manager, sending each event and its
 * argument to the matching onToken handler. authentificateForToken makes a new listener for each
 * sign-in client it builds.
 */
package play.war.playgameservices;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

    public class TokenConnectionListener implements
            GoogleApiClient.OnConnectionFailedListener,
            GoogleApiClient.ConnectionCallbacks {

        /**
         * The manager whose token-stage handlers receive every callback from this listener.
         */
        private PlayGameServiceManager manager;

        public TokenConnectionListener(PlayGameServiceManager manager) {
            this.manager = manager;
        }

        @Override
        public void onConnected(@Nullable Bundle bundle) {
            manager.onTokenConnected(bundle);
        }

        @Override
        public void onConnectionSuspended(int i) {
            manager.onTokenConnectionSuspended(i);
        }

        @Override
        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            manager.onTokenConnectionFailed(connectionResult);
        }
    }
