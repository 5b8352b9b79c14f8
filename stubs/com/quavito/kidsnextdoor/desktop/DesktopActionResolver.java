// Stand-in for the Android build's ad (banner, interstitials), Google Play Games and share services: on the
// desktop each call is logged. It counts as signed in to Play Games and keeps the scores submitted to it.
package com.quavito.kidsnextdoor.desktop;

import com.badlogic.gdx.Gdx;
import com.quavito.kidsnextdoor.ActionResolver;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DesktopActionResolver implements ActionResolver {
    private static final String TAG = "ActionResolver";
    private final List<Integer> leaderboard = new ArrayList<>();

    @Override
    public void setBannerVisibility(boolean visible) {
        Gdx.app.log(TAG, "banner " + (visible ? "shown" : "hidden"));
    }

    @Override
    public void preloadInterstitials() {
        Gdx.app.log(TAG, "interstitial preloaded");
    }

    @Override
    public void showInterstitials() {
        Gdx.app.log(TAG, "interstitial shown");
    }

    @Override
    public void shareIt(String subject, String text) {
        Gdx.app.log(TAG, "share: " + subject + ": " + text);
    }

    @Override
    public boolean isInternetConnection() {
        try {
            for (NetworkInterface network : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (network.isUp() && !network.isLoopback()) return true;
            }
        } catch (SocketException e) {
            Gdx.app.error(TAG, "no network interfaces", e);
        }
        return false;
    }

    @Override
    public void getLeaderboardGPGS() {
        List<Integer> best = new ArrayList<>(leaderboard);
        best.sort(Collections.reverseOrder());
        Gdx.app.log(TAG, "leaderboard: " + best);
    }

    @Override
    public void showMessage(String message) {
        Gdx.app.log(TAG, "message: " + message);
    }

    @Override
    public boolean getSignedInGPGS() {
        // Fixed true in this stub, where Play Games reports whether the player is signed in.
        return true;
    }

    @Override
    public void submitScoreGPGS(int score) {
        leaderboard.add(score);
        Gdx.app.log(TAG, "score submitted: " + score);
    }
}
