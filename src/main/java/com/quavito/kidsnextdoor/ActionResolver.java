package com.quavito.kidsnextdoor;

// What the platform hands in to MainGame: ads, sharing, messages and Google Play Games.
public interface ActionResolver {
    /**
     * Screens submit a new best score through submitScoreGPGS only while this returns true.
     */
    void setBannerVisibility(boolean visible);

    void preloadInterstitials();

    void showInterstitials();

    void shareIt(String subject, String text);

    boolean isInternetConnection();

    void getLeaderboardGPGS();

    void showMessage(String message);

    boolean getSignedInGPGS();

    void submitScoreGPGS(int score);
}
