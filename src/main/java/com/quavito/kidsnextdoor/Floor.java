/*
 * One floor of the run: draw() stretches its texture across the view's width at height y and
 * centres a plate showing counter on it, while update() rebuilds rect from y and the texture's
 * height. The obstacle and power-up fields are only held here.
 */
package com.quavito.kidsnextdoor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public class Floor {
    private final MainGame game;
    public Texture texture;
    public Rectangle rect;

    public float y;
    public int counter;

    public Obstacle floorObstacle;
    public PowerUp powerup;

    public Floor(MainGame gm, Texture t, float y) {
        game = gm;
        texture = t;
        this.y = y;
        rect = new Rectangle();
    }

    public void update(float delta) {
        // Rect only follows a change of y once update() runs, and its width is the view's, not the
        // texture's.
        rect.set(0, y, game.viewportW, texture.getHeight());
    }

    public void draw(SpriteBatch batch) {
        batch.draw(texture, 0, y, game.viewportW, texture.getHeight());

        // the floor's number on its counter plate, in the middle of the floor
        float counterX = game.viewportW / 2f - game.floorCounterTexture.getWidth() / 2f;
        // Centres the plate on the floor: with y 195, a 100-high floor and a 40-high plate,
        // counterY is 195 + 50 - 20 = 225.
        float counterY = y + texture.getHeight() / 2f - game.floorCounterTexture.getHeight() / 2f;
        batch.draw(game.floorCounterTexture, counterX, counterY);
        game.fontLayout.setText(game.font, Integer.toString(counter));
        game.font.draw(batch, Integer.toString(counter), game.viewportW / 2f - game.fontLayout.width / 2f, counterY + game.floorCounterTexture.getHeight() / 2f + game.fontLayout.height / 2f);
    }
}
