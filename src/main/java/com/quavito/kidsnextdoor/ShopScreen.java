/*
 * Lets the player browse the kid characters and buy one with diamonds. The arrows move
 * monster_pointer through game.monsters, and the buy button opens a confirm dialog only when the
 * browsed kid differs from the current one and the coins cover the price. Choosing Yes spends the
 * price, stores the kid and returns to HomeScreen. Every button acts in two phases: a touch starts
 * its press animation, and the action runs on a later frame once the animation finishes, after
 * which reset re-arms the button.
 */
package com.quavito.kidsnextdoor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

import de.tomgrill.gdxdialogs.core.GDXDialogs;
import de.tomgrill.gdxdialogs.core.GDXDialogsSystem;
import de.tomgrill.gdxdialogs.core.dialogs.GDXButtonDialog;
import de.tomgrill.gdxdialogs.core.listener.ButtonClickListener;

public class ShopScreen implements Screen {

    final MainGame game;
    OrthographicCamera camera;

    private TextureRegion[] monsterTextures;

    private Vector3 touchPos;

    private UIElement homeButton;

    private UIElement buyButton;
    private float homeButton_x;

    private UIElement arrowLeftButton;
    private UIElement arrowRightButton;


    private String buyConfirmQuestion = "Do you want to buy this Kid for %d diamonds?";

    private int coins;
    private String chooseCharacterStr = "CHOOSE A KID";
    private String selectedCharacterStr = "THIS IS YOUR KID";
    private String characterPriceStr = "PRICE: %d";
    private String notEnoughCoinsStr = "Not enough diamonds";

    private int monster_price;
    private int monster_pointer;

    private float textW;
    private float textH;

    private GDXButtonDialog buyDialog;
    private GDXButtonDialog noCoinsDialog;


    public ShopScreen(final MainGame gam) {
        game = gam;
        game.handler.setBannerVisibility(true);

        // Coins are read once here, and the affordability check in render uses this copy.
        coins = game.getCoins();

        monster_price = 30;


        // create the dialog instances
        final GDXDialogs dialogs = GDXDialogsSystem.install();
        buyDialog = dialogs.newDialog(GDXButtonDialog.class);
        buyDialog.setTitle(" ");
        buyDialog.setMessage(String.format(buyConfirmQuestion, monster_price));
        // Button indices follow the addButton order below, where 0 is No and 1 is Yes.
        buyDialog.setClickListener(new ButtonClickListener() {
            @Override
            public void click(int button) {
                if (button == 0)
                    buyDialog.dismiss();
                if (button == 1){
                    game.addCoins(-monster_price);
                    game.setCurrentMonster(monster_pointer);
                    game.setScreen(new HomeScreen(game));
                }
            }
        });
        buyDialog.addButton("No");
        buyDialog.addButton("Yes");
        buyDialog.build();

        noCoinsDialog = dialogs.newDialog(GDXButtonDialog.class);
        noCoinsDialog.setTitle(" ");
        noCoinsDialog.setMessage(notEnoughCoinsStr);
        noCoinsDialog.setClickListener(new ButtonClickListener() {
            @Override
            public void click(int button) {
                if (button == 0)
                    noCoinsDialog.dismiss();
            }
        });
        noCoinsDialog.addButton("Ok");
        noCoinsDialog.build();



        // Browsing starts at the kid already in use, so buying is offered only after the player
        // moves away from it.
        monster_pointer = game.monster_pointer;
        arrowLeftButton = new UIElement(game.arrowT, 10f, game.viewportH - 450f);
        arrowRightButton = new UIElement(game.arrowT, game.viewportW - game.arrowT.getWidth() - 10f, game.viewportH - 450f);
        // The right arrow reuses the left arrow texture, mirrored horizontally.
        arrowRightButton.flip(true,false);

        // Centres the home and buy buttons as one row with a 50 gap. With both widths at 100 on a
        // 480 viewport, home starts at 240 - 125 = 115 and buy at 265.
        homeButton_x = game.viewportW / 2f - (game.homeButtonT.getWidth() + 50 + game.buyButtonT.getWidth()) / 2;
        homeButton = new UIElement(game.homeButtonT, homeButton_x, 215f);

        buyButton = new UIElement(game.buyButtonT, homeButton_x + 50f + game.homeButtonT.getWidth(), 215f);

        // Each monster texture is wrapped in a region so the batch can draw it scaled.
        monsterTextures = new TextureRegion[game.monsters.length];
        for (int i = 0; i < monsterTextures.length; i++)
            monsterTextures[i] = new TextureRegion(game.monsters[i]);

        touchPos = new Vector3();

        game.handler.preloadInterstitials();
        // set the camera
        camera = new OrthographicCamera();
        camera.setToOrtho(false, game.viewportW, game.viewportH);


        // The back key is left to the system instead of being handled by this screen.
        Gdx.input.setCatchBackKey(false);
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0.6117647f, 0.8f, 0.396078431f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        camera.update();
        game.batch.setProjectionMatrix(camera.combined);

        if (Gdx.input.justTouched()) {
            // Touch coordinates are y-down screen pixels; unproject maps them into the camera's
            // y-up world space, where the button rectangles live.
            touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0f);
            camera.unproject(touchPos);
            if (homeButton.getRect().contains(touchPos.x, touchPos.y))
                homeButton.doClick();

            if (buyButton.getRect().contains(touchPos.x, touchPos.y))
                buyButton.doClick();

            if (arrowLeftButton.getRect().contains(touchPos.x, touchPos.y)) {
                arrowLeftButton.doClick();
                // The arrows clamp at the ends of the monster list instead of wrapping.
                if(monster_pointer > 0)
                    monster_pointer--;
            }
            if (arrowRightButton.getRect().contains(touchPos.x, touchPos.y)) {
                arrowRightButton.doClick();
                if(monster_pointer < game.monsters.length - 1)
                    monster_pointer++;
            }
        }

        homeButton.update(delta);
        buyButton.update(delta);
        arrowLeftButton.update(delta);
        arrowRightButton.update(delta);
        // Actions run only after a button's press animation finishes; reset then re-arms the
        // button for the next touch.
        if (homeButton.isFinishedClick()) {
            homeButton.reset();
            game.setScreen(new HomeScreen(game));
        }
        if (buyButton.isFinishedClick()) {
            buyButton.reset();
            // Buying the kid already in use does nothing; otherwise the cached coin count picks
            // the confirm or the refusal dialog.
            if(monster_pointer != game.monster_pointer) {
                if (coins >= monster_price)
                    buyDialog.show();
                else
                    noCoinsDialog.show();
            }
        }
        if (arrowLeftButton.isFinishedClick())
            arrowLeftButton.reset();
        if (arrowRightButton.isFinishedClick())
            arrowRightButton.reset();

        game.batch.begin();
        game.font.getData().setScale(1f);
        game.fontLayout.setText(game.font, chooseCharacterStr);
        textW = game.fontLayout.width;
        textH = game.fontLayout.height;
        game.font.draw(game.batch, chooseCharacterStr, game.viewportW / 2f - textW / 2f, game.viewportH - textH - 10f);

        game.font.getData().setScale(1f);
        game.fontLayout.setText(game.font, " x " + Integer.toString(coins));
        // The coin icon's width is added so that the icon and the count are centred together.
        textW = game.fontLayout.width + game.coinT.getWidth();
        textH = game.coinT.getHeight();
        game.batch.draw(game.coinT, game.viewportW / 2f - textW / 2f, game.viewportH - textH - 150f);
        // The label is measured with the cached coin count, but the number drawn is read again
        // from game.getCoins().
        game.font.draw(game.batch, " x " + Integer.toString(game.getCoins()), game.viewportW / 2f - textW / 2f + 90f, game.viewportH - textH - 90f);

        if (monster_pointer == game.monster_pointer) {
            game.fontLayout.setText(game.font, selectedCharacterStr);
            textW = game.fontLayout.width;
            textH = game.fontLayout.height;
            game.font.draw(game.batch, selectedCharacterStr, game.viewportW / 2f - textW / 2f, game.viewportH - textH - 590f);
        }else{
            game.fontLayout.setText(game.font, String.format(characterPriceStr, monster_price));
            textW = game.fontLayout.width +  game.coinT.getWidth();
            textH = game.fontLayout.height;
            float textX = game.viewportW / 2f - textW / 2f;
            game.font.draw(game.batch, String.format(characterPriceStr, monster_price), textX, game.viewportH - textH - 590f);
            // The coin icon sits just past the right end of the price text, offset by 10 and
            // lowered by 2.5 text heights.
            game.batch.draw(game.coinT,textW + textX - game.coinT.getWidth() + 10f, game.viewportH - 590f - textH * 2.5f);
        }
        // Drawn at double scale from origin 0,0, so the image is twice regionWidth wide, and
        // starting at the centre minus one regionWidth centres it.
        game.batch.draw(monsterTextures[monster_pointer], game.viewportW / 2f - monsterTextures[monster_pointer].getRegionWidth(), game.viewportH - 500f, 0f, 0f, monsterTextures[monster_pointer].getRegionWidth(), monsterTextures[monster_pointer].getRegionHeight(), 2f, 2f, 0);
        homeButton.draw(game.batch);
        buyButton.draw(game.batch);
        arrowLeftButton.draw(game.batch);
        arrowRightButton.draw(game.batch);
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
     * This screen creates no textures; every texture it draws comes from game.
     */
    @Override
    public void dispose() {
    }
}
