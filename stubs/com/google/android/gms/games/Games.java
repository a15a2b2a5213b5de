package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for Google Play Games, which the game supplies: achievements are kept here, and the
 * achievements screen's intent carries them (an unlocked id as true, an incremental id as its steps).
 */
public class Games {
    public static final Api<Void> API = new Api<>();
    public static final String SCOPE_GAMES = "https://www.googleapis.com/auth/games";
    public static final Achievements Achievements = new Achievements();

    /** The stand-in holds no signed-in player beyond the client's own connection. */
    public static void signOut(GoogleApiClient client) {
    }

    public static class Achievements {
        public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
        private final Bundle state = new Bundle();

        public void unlock(GoogleApiClient client, String id) {
            state.putBoolean(id, true);
        }

        public void setSteps(GoogleApiClient client, String id, int numSteps) {
            state.putInt(id, numSteps);
        }

        public Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent(ACTION_SHOW_ACHIEVEMENTS).putExtras(state);
        }
    }
}
