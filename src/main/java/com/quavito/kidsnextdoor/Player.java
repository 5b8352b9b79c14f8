/*
 * Moves the player sprite sideways every update, bouncing off the viewport edges by reversing
 * direction and mirroring the sprite. While jump is set, it raises y by a jump force that gravity
 * wears down. The same update drives the power-ups: power-up 1 is a speed boost that starts and
 * ends only on grounded frames, power-up 2 expires after 8 seconds, and power-up 3 ends once
 * armorCount reaches 0. The hit rectangle and sprite position are synced at the end of each
 * update.
 */
package com.quavito.kidsnextdoor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

public class Player {
    //movement states: moving up, moving down or grounded
    public final int MOVING_UP = 1;
    public final int MOVING_DOWN = 2;
    public final int GROUNDED = 3;

    private final MainGame game;
    public Sprite sprite;
    public float xSpeed;
    /**
     * Base speed saved when power-up 1 is requested; the boosted speed is computed from it, and it
     * is restored when the boost ends.
     */
    public float oldXSpeed;
    public Rectangle rect;
    public boolean jump;

    public float y;
    public float x;

    public int state;
    private int direction;

    private float timer;

    private float jumpForce;
    private float gravityForce;
    private final float targetFPS = 0.017f; //60fps

    private boolean powerUp1Active;
    private boolean waitForActivation;
    private boolean waitForDeactivation;
    public boolean powerUp2Active;
    public boolean powerUp3Active;

    public int armorCount;

    public boolean hasActivePowerUp(){
        return powerUp1Active || powerUp2Active || powerUp3Active;
    }


    /**
     * Only queues the boost, so that update turns it on at the next grounded frame rather than
     * mid-jump.
     */
    public void activatePowerUp1(){
        waitForActivation = true;
        oldXSpeed = xSpeed;
    }

    public void activatePowerUp2(){
        powerUp2Active = true;
    }

    public void activatePowerUp3(){
        powerUp3Active = true;
        armorCount = 2;
    }


    public Player(MainGame game, Texture texture) {
        this.game = game;

        rect = new Rectangle();
        sprite = new Sprite(texture);
        xSpeed = 400f;
        y = 250f;
        x = game.viewportW / 2f - sprite.getWidth() / 2f;

        state = GROUNDED;
        direction = 1;
        armorCount = -1;

        resetJump();
    }

    public void resetJump() {
        jump = false;
        state = GROUNDED;
        jumpForce = 1700f;
        gravityForce = 90f;
    }


    public void update(float delta) {
        if(armorCount == 0){
            powerUp3Active = false;
            armorCount = -1;
        }
        if(state == GROUNDED && waitForActivation){
            powerUp1Active = true;
            waitForActivation = false;
        }

        if(state == GROUNDED && waitForDeactivation){
            powerUp1Active = false;
            xSpeed = oldXSpeed;
            waitForDeactivation = false;
        }

        // Re-applied on every grounded frame from the saved base, turning 400 into 750, because a
        // jump with the boost active drops xSpeed to 100.
        if(state == GROUNDED && powerUp1Active)
            xSpeed = oldXSpeed + 350f;

        if(powerUp1Active){
            timer += delta;
            if(timer > 8f){
                timer = 0f;
                waitForDeactivation = true;
            }
        }

        if(powerUp2Active){
            timer += delta;
            if(timer > 8f){
                timer = 0f;
                powerUp2Active = false;
            }
        }

        x += xSpeed * delta * direction;


        if (x + sprite.getWidth() > game.viewportW) {
            x = game.viewportW - sprite.getWidth();
            direction *= -1;
            sprite.flip(true,false);
        }
        if (x < 0) {
            x = 0;
            direction *= -1;
            sprite.flip(true,false);
        }

        // y only rises and then falls here, and nothing in update stops the fall, so a jump ends
        // only when resetJump is called.
        if(jump){

            if(powerUp1Active)
                xSpeed = 100;

            y += (jumpForce * delta);

            // Gravity is scaled to frame length: at delta 0.017 it removes 90 per frame, so 1700
            // reaches -10 after 19 frames and state turns to MOVING_DOWN.
            jumpForce -= (gravityForce * (delta / targetFPS));

            if (jumpForce > 0) {
                state = MOVING_UP;
            }else{
                state = MOVING_DOWN;
            }
        }

        rect.set(x, y, sprite.getWidth(), sprite.getHeight());
        sprite.setX(x);
        sprite.setY(y);
    }

}
