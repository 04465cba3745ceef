/*
 * Stand-in for Play Games: the games API and scope names, and leaderboards that keep each one's best
 * score on this device.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public final class Games {
    public static final String API = "Games.API";
    public static final String SCOPE_GAMES = "games";
    public static final Leaderboards Leaderboards = new Leaderboards();

    private Games() {
    }

    public static final class Leaderboards {
        /** The action of the leaderboard screen; its extra names the leaderboard. */
        public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
        public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

        private final Map<String, Long> bestScores = new HashMap<>();

        private Leaderboards() {
        }

        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Long best = bestScores.get(leaderboardId);
            // In this stub the larger score always wins and the client is ignored, whereas a Play
            // Games leaderboard can rank smaller scores first and needs a connected client.
            if (best == null || score > best) {
                bestScores.put(leaderboardId, score);
            }
            Log.i("playgames", "score " + score + " to " + leaderboardId + ", best " + bestScores.get(leaderboardId));
        }

        public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
            return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        }
    }
}
