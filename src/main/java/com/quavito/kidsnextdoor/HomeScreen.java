/*
 * Shows the main menu: the game title, the currently chosen character drawn enlarged, and the
 * play, shop, share and leaderboards buttons. The constructor reads the stored best score and
 * character index, shows the banner and starts the shared music. Render handles a touch, advances
 * the buttons and acts on finished clicks in the same way as the game-over screen, then draws the
 * menu. Play and shop switch to other screens, while share and leaderboards go through
 * game.handler.
 */
package com.quavito.kidsnextdoor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

public class HomeScreen implements Screen {

    final MainGame game;
    OrthographicCamera camera;
    private UIElement playButton;
    private UIElement shopButton;
    private UIElement shareButton;
    private UIElement leaderboardsButton;
    private TextureRegion monsterTexture;
    private Vector3 touchPos;
    /**
     * Used only for the share text; this screen does not draw it.
     */
    private int best_score;
    private float textW;
    private float textH;


    public HomeScreen(final MainGame gam) {

        game = gam;
        game.handler.setBannerVisibility(true);

        best_score=game.pref.getInteger("BEST_SCORE");

        playButton = new UIElement(game.playButtonT, 244, 420);
        shopButton = new UIElement(game.shopButtonT, 85, 215);
        shareButton = new UIElement(game.shareButtonT, 276, 215);
        leaderboardsButton=new UIElement(game.leaderboardsButtonT, 480, 215);

        // game.monster_pointer comes from the CURRENT_MONSTER preference and must be 0 to 5, the
        // bounds of the six-entry monsters array, or this lookup throws. The region covers the
        // whole texture.
        monsterTexture = new TextureRegion(game.monsters[game.monster_pointer]);


        touchPos = new Vector3();

        game.handler.preloadInterstitials();

        camera = new OrthographicCamera();
        camera.setToOrtho(false, game.viewportW, game.viewportH);


        // With back-key catching off, the back key is left to the operating system.
        Gdx.input.setCatchBackKey(false);

        // The track is shared and set to loop in MainGame, and it is started each time this screen
        // is constructed.
        game.music.play();

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.6117647f, 0.8f, 0.39607843137f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        camera.update();
        game.batch.setProjectionMatrix(camera.combined);


        if(Gdx.input.justTouched())
        {
            touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            // Converts screen pixels, with y pointing down, into the camera's world space, where
            // the button rectangles are defined.
            camera.unproject(touchPos);
            // The rectangle tests are independent, so overlapping buttons would all be clicked by
            // one touch.
            if(playButton.getRect().contains(touchPos.x, touchPos.y))
            {
                playButton.doClick();
            }
            if(leaderboardsButton.getRect().contains(touchPos.x, touchPos.y))
            {
                leaderboardsButton.doClick();

            }
            if(shareButton.getRect().contains(touchPos.x, touchPos.y))
            {
                shareButton.doClick();

            }
            if(shopButton.getRect().contains(touchPos.x, touchPos.y))
            {
                shopButton.doClick();
            }
        }

        playButton.update(delta);
        shopButton.update(delta);
        shareButton.update(delta);
        leaderboardsButton.update(delta);

        // Actions run only after update reports a finished click, and each button is reset before
        // its action.
        if(playButton.isFinishedClick()) {
            playButton.reset();
            game.setScreen(new GameScreen(game));
        }

        if(shopButton.isFinishedClick()) {
            shopButton.reset();
            game.setScreen(new ShopScreen(game));
        }

        if(shareButton.isFinishedClick()) {
            shareButton.reset();
            // The best score fills the %d in the shared share text.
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

        // The title is drawn at 1.5 scale; the scale is set back to 1 afterwards because the font
        // object is shared by every screen.
        game.font.getData().setScale(1.5f);
        game.fontLayout.setText(game.font, game.gameTitleStr);
        textW = game.fontLayout.width;
        textH = game.fontLayout.height;
        // The title is centered horizontally, and its top sits 100 units below the top of the
        // viewport.
        game.font.draw(game.batch, game.gameTitleStr, game.viewportW/2-textW/2, game.viewportH-textH-100);

        // The monster is then drawn at scale 2 from origin 0,0, so its drawn width is twice the
        // region width. Placing x at half the viewport minus one region width centers it: a
        // 100-wide region starts at 360 - 100 = 260 and ends at 460.
        game.font.getData().setScale(1f);

        // selected monster drawn at double size
        game.batch.draw(
                monsterTexture,
                game.viewportW/2-monsterTexture.getRegionWidth(), game.viewportH-500,
                0, 0,
                monsterTexture.getRegionWidth(), monsterTexture.getRegionHeight(),
                2, 2,
                0);




            // Buttons are drawn after the character, so they appear on top of it.
            playButton.draw(game.batch);
            shopButton.draw(game.batch);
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
     * Left empty because the textures, music and batch used here belong to the game object.
     */
    @Override
    public void dispose() {

    }
}
