/*
 * Models one obstacle sprite with a position, a bounding rectangle and, for types 5 and 6, a
 * back-and-forth patrol. The constructor sets speed, turning borders and pause length by type.
 * Each update call moves a patrolling obstacle, turns and pauses it at a border, then copies x and
 * y into the sprite and refreshes rect. Other types stay where the caller places them through x
 * and y.
 */
package com.quavito.kidsnextdoor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;

import java.util.Random;

public class Obstacle {
    public Sprite sprite;
    public Rectangle rect;
    public int type;
    public float speed;
    public boolean rightDirection;

    public float x;
    public float y;

    private float timer;
    private float leftBorder;
    private float rightBorder;
    private float time_amount;
    private boolean stopAndWait=false;
    private final MainGame game;

    public Obstacle(MainGame gam, Texture texture, int typ){


        game=gam;
        sprite= new Sprite(texture);
        rect= new Rectangle();
        type=typ;

        if (type==5){
            speed=400;
            // The borders lie 50 units past each screen edge, with the sprite width counted on the
            // left, so a type 5 obstacle leaves the screen fully before it turns and pauses for 1
            // second.
            leftBorder=-50-sprite.getWidth();
            rightBorder=game.viewportW+50;
            time_amount=1f;

        }

        if (type == 6){
            Random rnd = new Random();
            // nextFloat returns 0 up to just under 1, so the pause is 0 to under 2.5 seconds, and
            // values below 1 are raised to 1: a draw of 0.3 gives 0.75 and then 1.
            time_amount=rnd.nextFloat()*2.5f;
            if(time_amount<1){
                time_amount=1;
            }
            // Speed is 500 to under 600, and the borders keep the whole sprite on screen.
            speed=500+rnd.nextFloat()*100;
            leftBorder=0;
            rightBorder=game.viewportW-sprite.getWidth();
        }


    }

    /**
     * Adds delta to the timer and ends the pause once the total passes time_amount; the timer is
     * reset to 0 for the next pause.
     */
    void WaitForTime(float delta){
        timer+=delta;
        if (timer>(time_amount)){
            timer=0;
            stopAndWait=false;
        }
    }

    public void update(float delta){

        // moving obstacles bounce between the borders and pause at each turn
        if (type >= 5){
            if (!stopAndWait){
                // At speed 400 and a delta of 0.016, the obstacle moves 6.4 units. rightDirection
                // starts false, so the obstacle moves left unless the caller sets it.
                if (rightDirection){
                    x+=speed*delta;
                }else{
                    x-=speed*delta;
                }
            }else{
                WaitForTime(delta);
            }

            // Overshoot is clamped to the border, and each turn mirrors the sprite, so the way it
            // faces alternates with its direction.
            if (x > rightBorder){
                x=rightBorder;
                rightDirection=false;
                sprite.flip(true,false);
                stopAndWait=true;
            }

            if (x < leftBorder){
                x=leftBorder;
                rightDirection=true;
                sprite.flip(true,false);
                stopAndWait=true;
            }
        }


        sprite.setX(x);
        sprite.setY(y);

        // Keeps rect equal to the sprite's bounds at the current position.
        rect.set(x, y, sprite.getWidth(), sprite.getHeight());
    }

}
