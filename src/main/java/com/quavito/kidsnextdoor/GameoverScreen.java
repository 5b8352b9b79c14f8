/*
 * Shows the end-of-round screen. The constructor stores the finished round's score, reads the coin
 * total and stored best score once, and counts game overs to decide whether to show an
 * interstitial. Each render call converts a new touch into world coordinates and passes it to
 * every button that contains it. It then advances the buttons and runs a button's action only once
 * that button reports a finished click, and finally draws the scores, the coin total and the four
 * buttons. Replay and home replace this screen through game.setScreen, while share and
 * leaderboards call out through game.handler and leave this screen in place.
 */
package com.quavito.kidsnextdoor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector3;

public class GameoverScreen implements Screen {


    final MainGame game;
    OrthographicCamera camera;
    private UIElement replayButton;
    private UIElement shareButton;
    private UIElement homeButton;
    private UIElement leaderboardsButton;
    private Vector3 touchPos;
    /**
     * Read once in the constructor and not refreshed while this screen is shown.
     */
    private int coins;
    private int best_score;
    private int score;

    /**
     * Scratch size of the text measured last, reused for each line that is drawn.
     */
    private float textW;
    private float textH;

    private String scoreStr="SCORE: ";
    private String bestScoreStr="BEST: ";

    public GameoverScreen(final MainGame gam, int scor) {


        game = gam;

        game.handler.setBannerVisibility(true);

        // show an interstitial every fifth game over
        game.adCounter++;
        // The counter lives on the shared game object, so it keeps counting across rounds within
        // one run of the app. For example, the fifth game over raises it from 4 to 5, and 5 % 5 ==
        // 0 shows the ad.
        if (game.adCounter%5==0){
            game.handler.showInterstitials();
        }

        score=scor;
        coins=game.getCoins();

        replayButton = new UIElement(game.replayButtonT, 244, 420);
        homeButton = new UIElement(game.homeButtonT, 85, 215);
        shareButton = new UIElement(game.shareButtonT, 276, 215);
        leaderboardsButton=new UIElement(game.leaderboardsButtonT, 480, 215);

        touchPos = new Vector3();


        // MainGame.create writes this key as 0 when it is absent, so a first run reads 0.
        best_score=game.pref.getInteger("BEST_SCORE");

        game.handler.preloadInterstitials();

        camera = new OrthographicCamera();
        camera.setToOrtho(false, game.viewportW, game.viewportH);

        // With back-key catching off, the back key goes to the operating system instead of being
        // consumed by the game.
        Gdx.input.setCatchBackKey(false);

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.6117647f, 0.8f, 0.39607843137f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        game.batch.setProjectionMatrix(camera.combined);


        if(Gdx.input.justTouched())
        {
            // Touch coordinates are screen pixels with y pointing down; unproject maps them into
            // the camera's 720 by 1280 world space with y pointing up, which is the space the
            // button rectangles use.
            touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            camera.unproject(touchPos);
            // Each test is independent, so a touch inside overlapping rectangles would click more
            // than one button.
            if(replayButton.getRect().contains(touchPos.x, touchPos.y))
            {
                replayButton.doClick();
            }
            if(leaderboardsButton.getRect().contains(touchPos.x, touchPos.y))
            {
                leaderboardsButton.doClick();
            }
            if(shareButton.getRect().contains(touchPos.x, touchPos.y))
            {
                shareButton.doClick();
            }
            if(homeButton.getRect().contains(touchPos.x, touchPos.y))
            {
                homeButton.doClick();
            }
        }

        replayButton.update(delta);
        homeButton.update(delta);
        shareButton.update(delta);
        leaderboardsButton.update(delta);

        // The action waits until isFinishedClick is true after update rather than firing on the
        // touch itself, and the button is reset before its action runs.
        if(replayButton.isFinishedClick()) {
            replayButton.reset();
            // The rest of this render call still runs after setScreen, so this screen finishes
            // drawing the current frame.
            game.setScreen(new GameScreen(game));
        }

        if(homeButton.isFinishedClick()) {
            homeButton.reset();
            game.setScreen(new HomeScreen(game));

        }

        if(shareButton.isFinishedClick()) {
            shareButton.reset();
            // The share text's %d is filled with the best score, not this round's score; a best of
            // 42 makes the message end with "my best score is 42".
            game.handler.shareIt(game.shareSubjectString, String.format(game.shareTextString, best_score));

        }

        if(leaderboardsButton.isFinishedClick()) {
            leaderboardsButton.reset();

            if (game.handler.isInternetConnection()){
                game.handler.getLeaderboardGPGS();
            }else {
                //no_internet_connection
                game.handler.showMessage(game.noInternetConnectionStr);
            }


        }


        game.batch.begin();
        // A null shader switches the batch back to its default shader.
        game.batch.setShader(null);

        // The font's scale is state on the shared game font and outlives this screen, so each text
        // draw sets it first, and the last draw leaves it at 1 for the next user.
        game.font.getData().setScale(2f);
        game.fontLayout.setText(game.font, scoreStr);
        textW = game.fontLayout.width;
        textH = game.fontLayout.height;
        // Centering subtracts half the measured width from half the viewport; a 200-wide label
        // gives 360 - 100 = 260.
        game.font.draw(game.batch, scoreStr, game.viewportW/2-textW/2, game.viewportH-textH);

        game.fontLayout.setText(game.bigfont, Integer.toString(score));
        textW = game.fontLayout.width;
        textH = game.fontLayout.height;
        // The score uses the large font and sits 50 units lower than the label.
        game.bigfont.draw(game.batch, Integer.toString(score), game.viewportW/2-textW/2, game.viewportH-textH-50);


        game.font.getData().setScale(1f);
        game.fontLayout.setText(game.font, bestScoreStr+best_score);
        textW = game.fontLayout.width;
        textH = game.fontLayout.height;
        game.font.draw(game.batch, bestScoreStr+best_score, game.viewportW/2-textW/2, game.viewportH-textH-350);


        game.font.getData().setScale(1f);
        game.fontLayout.setText(game.font, " x "+ Integer.toString(coins));
        // The width covers both the text and the coin icon, so the icon and its text are centered
        // as one unit.
        textW = game.fontLayout.width+game.coinT.getWidth();
        textH = game.coinT.getHeight();

        game.batch.draw(game.coinT, game.viewportW/2-textW/2, game.viewportH-textH-480);
        // The text is placed at a fixed horizontal offset from the icon's left edge and 60 units
        // above the icon's y.
        game.font.draw(game.batch," x "+ Integer.toString(coins), game.viewportW/2-textW/2+90, game.viewportH-textH-420);



            // Buttons are drawn after the text, so they appear on top of it.
            replayButton.draw(game.batch);
            homeButton.draw(game.batch);
            shareButton.draw(game.batch);
            leaderboardsButton.draw(game.batch);


        game.batch.end();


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

    /**
     * Left empty because the textures and batch used here belong to the game object.
     */
    @Override
    public void dispose() {

    }
}
