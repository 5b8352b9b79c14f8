/*
 * A sprite used as a tappable button, optionally with a centred text label, that plays a press
 * pulse. doClick starts the pulse, and update grows the scale until it passes 1.3, then shrinks it
 * back to 1. Only then does isFinishedClick turn true. The caller polls that flag, acts on it and
 * calls reset to re-arm the button, while the label's font scale follows the sprite's scale.
 */
package com.quavito.kidsnextdoor;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;

public class UIElement extends Sprite {
    private boolean isFinished = false;
    private boolean isFinishedClick = false;

    private boolean click = false;
    private boolean scaleUp;
    private float textX, textY;
    private String text;
    private BitmapFont font;
    private BitmapFont.BitmapFontData fontData;
    private float fontScale;

    private float speed;
    private GlyphLayout layout;
    private float textW, textH;

    public UIElement(Texture t, float x, float y) {
        super(t);
        // A centred origin makes the pulse grow around the middle, and getRect's bounding box
        // grows with it, so the touch area enlarges during the pulse.
        super.setOrigin(t.getWidth() / 2, t.getHeight() / 2);
        super.setX(x);
        super.setY(y);
        speed = 1900f;
        scaleUp = true;
    }

    public UIElement(Texture t, float x, float y, String text, BitmapFont font) {
        super(t);
        super.setOrigin(t.getWidth() / 2, t.getHeight() / 2);
        super.setX(x);
        super.setY(y);
        this.text = text;
        this.font = font;
        fontData = this.font.getData();
        // The label starts at scale 1.5 and is measured at that scale, so textW and textH stay
        // fixed while fontScale pulses.
        fontScale = 1.5f;
        fontData.setScale(fontScale);
        layout = new GlyphLayout();
        layout.setText(this.font, this.text);
        textW = layout.width;
        textH = layout.height;

        speed = 1900f;
        scaleUp = true;
    }

    public void setSpeed(float amount) {
        speed = amount;
    }

    @Override
    public void setY(float y) {
        super.setY(y);
    }

    @Override
    public void setX(float x) {
        super.setX(x);
    }

    @Override
    public float getY() {
        return super.getY();
    }

    @Override
    public void flip(boolean x, boolean y) {
        super.flip(x,y);
    }

    public void reset() {
        isFinished = false;
        isFinishedClick = false;
        click = false;
        scaleUp = true;
    }

    @Override
    public void setTexture(Texture t) {
        super.setTexture(t);
    }

    public boolean isFinished() {
        return isFinished;
    }

    public boolean isFinishedClick() {
        return isFinishedClick;
    }

    public Rectangle getRect() {
        return super.getBoundingRectangle();
    }

    /**
     * Restarts the pulse and clears any finished flag the caller has not yet consumed.
     */
    public void doClick() {
        click = true;
        isFinishedClick = false;
    }

    public boolean clicked() {
        return click;
    }

    private void PlayScaleAnim(float amount) {
        if (scaleUp) {
            super.setScale(super.getScaleX() + amount);
            if (font != null) {
                fontScale += amount;
            }
        } else {
            if (super.getScaleX() - amount > 1.0f) {
                super.setScale(super.getScaleX() - amount);
                if (font != null) {
                    fontScale -= amount;
                }
            } else {
                super.setScale(1f);
                click = false;
                scaleUp = true;
                isFinishedClick = true;
            }
        }

        if (super.getScaleX() > 1.3f)
            scaleUp = false;
    }

    public void update(float delta) {
        // At delta 1/60 each step is about 0.042, so the scale passes 1.3 after 8 frames (about
        // 1.33) and snaps back to 1 about 8 frames later, making a press take roughly 16 frames.
        if (click)
            PlayScaleAnim(2.5f * delta);
    }

    public void draw(SpriteBatch batch) {
        super.draw(batch);
        if (this.text != null) {
            textX = super.getX() + super.getWidth() / 2f - textW / 2f;
            textY = super.getY() + textH / 2f + super.getHeight() / 2f;
            // The font scale is set just before drawing, so this label draws at its own pulse
            // scale whatever scale was set on the font elsewhere.
            fontData.setScale(fontScale);
            font.draw(batch, this.text, textX, textY);
        }
    }
}
