/*
 * Places a collectable pickup 30 units above the top of the floor texture at a random x across the
 * viewport, pulled in from the edges, with a hit box the size of its texture. Call updateRect
 * after changing x or y.
 */
package com.quavito.kidsnextdoor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class PowerUp {
    public Texture texture;
    public Rectangle rect;

    public float x;
    public float y;

    public boolean isCollectable;

    private final MainGame game;

    public int type;


    public PowerUp(MainGame gm, Texture t, Floor floor) {
        game = gm;
        texture = t;

        rect = new Rectangle();

        y = floor.y + floor.texture.getHeight() + 30f;
        Random r = new Random();
        x =  r.nextFloat() * game.viewportW;

        if(x < 30f)
            x = 30f;
        // A pickup that would spill past the right edge is moved back to leave a 30-unit margin.
        if(x + t.getWidth() > game.viewportW)
            x = game.viewportW - t.getWidth() - 30f;

        rect.set(x, y, t.getWidth(), t.getHeight());
    }

    public void updateRect(){
        rect.set(x, y, texture.getWidth(), texture.getHeight());
    }


}
