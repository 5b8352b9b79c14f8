/*
 * Holds a position and the shared star texture taken from the game.
 */
package com.quavito.kidsnextdoor;

import com.badlogic.gdx.graphics.Texture;

public class Star {
    private final MainGame game;
    public Texture texture;

    public float x;
    public float y;

    public Star(MainGame gm) {
        game = gm;
        texture = game.starTexture;
    }
}
