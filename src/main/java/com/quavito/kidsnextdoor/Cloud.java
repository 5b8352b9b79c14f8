package com.quavito.kidsnextdoor;

import com.badlogic.gdx.graphics.Texture;

public class Cloud {
    private final MainGame game;
    public Texture texture;

    public float x;
    public float y;

    private float speed;

    public Cloud(MainGame gm) {
        game = gm;
        texture = game.cloudTexture;
        speed = 40f;
    }

    public void update(float delta) {
        // Scaled by delta: at 40 per second, one 1/60 s frame moves the cloud about 0.67.
        x += speed * delta;
        // past the right edge: comes back in from the left
        if (x > game.viewportW)
            x = -texture.getWidth();
    }
}
