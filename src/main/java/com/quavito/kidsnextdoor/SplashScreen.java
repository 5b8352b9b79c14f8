/*
 * Draws the game's title centred on a cleared screen each frame and, after about two seconds,
 * hands over to a new HomeScreen. The batch, font and text layout belong to MainGame and are
 * shared with the other screens, so any change made to them here is undone before the frame ends.
 */
package com.quavito.kidsnextdoor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;

public class SplashScreen implements Screen {

    final MainGame game;
    OrthographicCamera camera;
    private float timer;
    private float splashTime = 2f;

    public SplashScreen(final MainGame gam) {
        game = gam;

        camera = new OrthographicCamera();
        // The camera spans viewportW by viewportH in view units and is never changed afterwards,
        // since resize() is empty.
        camera.setToOrtho(false, game.viewportW, game.viewportH);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.6117647f, 0.8f, 0.39607843137f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin();
        // The shared font is enlarged only for the title and set back to 1 before the batch ends,
        // so other screens draw at normal size.
        game.font.getData().setScale(1.5f);
        game.fontLayout.setText(game.font, game.gameTitleStr);
        game.font.draw(game.batch, game.gameTitleStr, game.viewportW/2-game.fontLayout.width/2, game.viewportH/2+game.fontLayout.height/2);
        game.font.getData().setScale(1f);
        game.batch.end();

        // Time adds up frame by frame; at 1/60 s a frame it passes 2 s after about 120 frames, and
        // setScreen then replaces this screen with a new HomeScreen.
        timer += delta;
        if (timer > splashTime) game.setScreen(new HomeScreen(game));
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
    }
}
