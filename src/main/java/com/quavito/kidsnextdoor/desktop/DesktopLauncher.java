package com.quavito.kidsnextdoor.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.quavito.kidsnextdoor.MainGame;

public class DesktopLauncher {
    public static void main(String[] arg) {
        MainGame game = new MainGame(new DesktopActionResolver());
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(game.gameTitleStr);
        // The same 9:16 shape as the 720x1280 view, at half its size.
        config.setWindowedMode(360, 640);
        // The constructor runs the game loop and returns only once the window is closed.
        new Lwjgl3Application(game, config);
        // the shop's Swing dialogs keep AWT's threads alive once the window is closed
        System.exit(0);
    }
}
