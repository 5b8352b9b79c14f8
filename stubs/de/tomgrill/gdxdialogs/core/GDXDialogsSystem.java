// Stand-in for gdx-dialogs' GDXDialogsSystem (de.tomgrill.gdxdialogs, not served here): only what ShopScreen calls.
package de.tomgrill.gdxdialogs.core;

public class GDXDialogsSystem {
    public static GDXDialogs install() {
        return new GDXDialogs();
    }
}
