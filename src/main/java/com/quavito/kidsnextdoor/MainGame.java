/*
 * Serves as the app's shared hub. It extends libGDX Game, so its render forwards each frame to the
 * current Screen, and it keeps textures, sounds, fonts, the sprite batch and display strings in
 * public fields that screens read directly. create writes default preferences where they are
 * missing, loads the assets, builds the fonts, fixes the 720 by 1280 world size, and only then
 * opens the splash screen. The coin total and chosen character are written back to preferences
 * whenever they change, and dispose frees the textures, sounds, music and batch. Screens reach
 * ads, sharing, messages and leaderboards through the handler passed to the constructor.
 */
package com.quavito.kidsnextdoor;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;

public class MainGame extends Game {
    public SpriteBatch batch;

    /**
     * The six character textures stay private; screens reach them through the monsters array, but
     * dispose still frees them through these fields.
     */
    private Texture monsterTexture1;
    private Texture monsterTexture2;
    private Texture monsterTexture3;
    private Texture monsterTexture4;
    private Texture monsterTexture5;
    private Texture monsterTexture6;

    public Texture starTexture;
    public Texture cloudTexture;
    public Texture floorTexture1;
    public Texture floorTexture2;
    public Texture floorTexture3;
    public Texture floorCounterTexture;

    public Texture replayButtonT;
    public Texture shareButtonT;
    public Texture homeButtonT;
    public Texture leaderboardsButtonT;


    public Texture playButtonT;
    public Texture shopButtonT;
    public Texture buyButtonT;
    public Texture arrowT;

    public Texture powerUp1T;
    public Texture powerUp2T;
    public Texture powerUp3T;
    public Texture powerUp4T;
    public Texture coinT;


   public Texture bubbleT;
    public Texture armorT;

    public Texture obstacle1_set1_texture;
    public Texture obstacle2_set1_texture;
    public Texture obstacle3_set1_texture;
    public Texture obstacle4_set1_texture;
    public Texture obstacle5_set1_texture;
    public Texture obstacle6_set1_texture;

    public Texture obstacle1_set2_texture;
    public Texture obstacle2_set2_texture;
    public Texture obstacle3_set2_texture;
    public Texture obstacle4_set2_texture;
    public Texture obstacle5_set2_texture;
    public Texture obstacle6_set2_texture;

    public Texture obstacle1_set3_texture;
    public Texture obstacle2_set3_texture;
    public Texture obstacle3_set3_texture;
    public Texture obstacle4_set3_texture;
    public Texture obstacle5_set3_texture;
    public Texture obstacle6_set3_texture;



    public BitmapFont font;
    public BitmapFont bigfont;
    /**
     * One layout object is shared by every screen for measuring text, so a measurement is only
     * valid until the next setText call.
     */
    public GlyphLayout fontLayout;
    public Sound jumpSound ;
    public Sound hitSound ;
    public Sound powerupCollectSound;
    public Music music;
    /**
     * Entries 0 to 5 hold monsterTexture1 to monsterTexture6, in the order filled in create.
     */
    public Texture[] monsters;
    /**
     * Index into monsters for the chosen character, loaded from and saved to the CURRENT_MONSTER
     * preference.
     */
    public int monster_pointer;
    public Preferences pref;
    /**
     * Set in create and changed afterwards only through addCoins, which writes each change to the
     * COINS preference.
     */
    private int coins;
    /**
     * Not persisted, so it restarts at 0 on each launch; the game-over screen raises it and shows
     * an interstitial on multiples of 5.
     */
    public int adCounter=0;
    public ActionResolver handler;

    /**
     * World size for every screen's camera; screen constructors read it, so create sets it before
     * the first screen is built.
     */
    public float viewportW;
    public float viewportH;


    /**
     * Shown through handler.showMessage when a leaderboard is requested without a connection.
     */
    public String noInternetConnectionStr="You need an internet connection";
    public String gameTitleStr="Kids Next Door";
    public String googlePlayLink="https://play.google.com/store/apps/details?id=com.quavito.kidsnextdoor";
    public String shareSubjectString="New Android Game";

    /**
     * This must be declared after googlePlayLink, because field initializers run in order and an
     * earlier position would embed "null" in place of the link. The share handlers fill %d with
     * the best score through String.format.
     */
    public String shareTextString="I play this fun game Jumping Kids Next Door Adventure "+googlePlayLink+" and my best score is %d";


    /**
     * Only stores the handler; no asset, preference or batch exists until create runs, so screens
     * cannot be built before then.
     */
    public MainGame(ActionResolver handler){
        this.handler=handler;
    }


    @Override
	public void create () {

        // Opens the preferences file named "game". Each of the three keys below is written as 0
        // and flushed only if it is absent, so existing values survive every launch.
        pref=Gdx.app.getPreferences("game");

        if (!pref.contains("BEST_SCORE")) {
            pref.putInteger("BEST_SCORE",0);
            pref.flush();
        }

        if (!pref.contains("CURRENT_MONSTER")) {
            pref.putInteger("CURRENT_MONSTER",0);
            pref.flush();
        }

        if (!pref.contains("COINS")) {
            pref.putInteger("COINS",0);
            pref.flush();
        }


        // Read after the defaults are written, so a first launch starts from 0 coins.
        coins=pref.getInteger("COINS");

		batch = new SpriteBatch();

        // The stored value is used as an array index by the home screen without a range check.
        monster_pointer=pref.getInteger("CURRENT_MONSTER");

        //powerup-collect
        powerupCollectSound = Gdx.audio.newSound(Gdx.files.internal("sounds/powerup-collect.mp3"));
        hitSound = Gdx.audio.newSound(Gdx.files.internal("sounds/hit.mp3"));
        jumpSound = Gdx.audio.newSound(Gdx.files.internal("sounds/jump.mp3"));


        music = Gdx.audio.newMusic(Gdx.files.internal("sounds/music.mp3"));
        // Looping is set once here; the home screen starts playback.
        music.setLooping(true);


        powerUp1T = new Texture(Gdx.files.internal("powerup1.png"));
        powerUp2T = new Texture(Gdx.files.internal("powerup2.png"));
        powerUp3T = new Texture(Gdx.files.internal("powerup3.png"));
        powerUp4T = new Texture(Gdx.files.internal("powerup4.png"));

        coinT= new Texture(Gdx.files.internal("diamond.png"));
        bubbleT= new Texture(Gdx.files.internal("bubble.png"));
        armorT=new Texture(Gdx.files.internal("armor.png"));


        monsterTexture1 = new Texture(Gdx.files.internal("monster1.png"));
        monsterTexture2 = new Texture(Gdx.files.internal("monster2.png"));
        monsterTexture3 = new Texture(Gdx.files.internal("monster3.png"));
        monsterTexture4 = new Texture(Gdx.files.internal("monster4.png"));
        monsterTexture5 = new Texture(Gdx.files.internal("monster5.png"));
        monsterTexture6 = new Texture(Gdx.files.internal("monster6.png"));

        // Indexes run from 0, so the character loaded from monsterN.png sits at index N - 1.
        monsters=new Texture[6];
        monsters[0]=monsterTexture1;
        monsters[1]=monsterTexture2;
        monsters[2]=monsterTexture3;
        monsters[3]=monsterTexture4;
        monsters[4]=monsterTexture5;
        monsters[5]=monsterTexture6;


        starTexture=new Texture(Gdx.files.internal("star.png"));
        cloudTexture=new Texture(Gdx.files.internal("cloud.png"));
        floorTexture1=new Texture(Gdx.files.internal("floor_set1.png"));
        floorTexture2=new Texture(Gdx.files.internal("floor_set2.png"));
        floorTexture3=new Texture(Gdx.files.internal("floor_set3.png"));
        floorCounterTexture=new Texture(Gdx.files.internal("floor_counter.png"));

        replayButtonT=new Texture(Gdx.files.internal("replay-button.png"));
        shareButtonT=new Texture(Gdx.files.internal("share-button.png"));
        homeButtonT=new Texture(Gdx.files.internal("home-button.png"));
        leaderboardsButtonT=new Texture(Gdx.files.internal("leaderboards-button.png"));
        playButtonT=new Texture(Gdx.files.internal("play-button.png"));
        shopButtonT=new Texture(Gdx.files.internal("shop-button.png"));
        arrowT=new Texture(Gdx.files.internal("arrow.png"));
        buyButtonT=new Texture(Gdx.files.internal("buy-button.png"));


        obstacle1_set1_texture= new Texture(Gdx.files.internal("obstacles1/obstacle1_set1.png"));
        obstacle2_set1_texture= new Texture(Gdx.files.internal("obstacles1/obstacle2_set1.png"));
        obstacle3_set1_texture= new Texture(Gdx.files.internal("obstacles1/obstacle3_set1.png"));
        obstacle4_set1_texture= new Texture(Gdx.files.internal("obstacles1/obstacle4_set1.png"));
        obstacle5_set1_texture= new Texture(Gdx.files.internal("obstacles1/obstacle5_set1.png"));
        obstacle6_set1_texture= new Texture(Gdx.files.internal("obstacles1/obstacle6_set1.png"));


        obstacle1_set2_texture= new Texture(Gdx.files.internal("obstacles2/obstacle1_set2.png"));
        obstacle2_set2_texture= new Texture(Gdx.files.internal("obstacles2/obstacle2_set2.png"));
        obstacle3_set2_texture= new Texture(Gdx.files.internal("obstacles2/obstacle3_set2.png"));
        obstacle4_set2_texture= new Texture(Gdx.files.internal("obstacles2/obstacle4_set2.png"));
        obstacle5_set2_texture= new Texture(Gdx.files.internal("obstacles2/obstacle5_set2.png"));
        obstacle6_set2_texture= new Texture(Gdx.files.internal("obstacles2/obstacle6_set2.png"));


        obstacle1_set3_texture= new Texture(Gdx.files.internal("obstacles3/obstacle1_set3.png"));
        obstacle2_set3_texture= new Texture(Gdx.files.internal("obstacles3/obstacle2_set3.png"));
        obstacle3_set3_texture= new Texture(Gdx.files.internal("obstacles3/obstacle3_set3.png"));
        obstacle4_set3_texture= new Texture(Gdx.files.internal("obstacles3/obstacle4_set3.png"));
        obstacle5_set3_texture= new Texture(Gdx.files.internal("obstacles3/obstacle5_set3.png"));
        obstacle6_set3_texture= new Texture(Gdx.files.internal("obstacles3/obstacle6_set3.png"));

        //font
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/font.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        // One parameter object is reused: size 48 builds the normal font, then size 196 builds the
        // big font, both from the same TrueType file.
        parameter.size = 48;
        font = generator.generateFont(parameter);

        font.setColor(1,1,1,1);

        parameter.size = 196;
        bigfont = generator.generateFont(parameter);

        bigfont.setColor(1,1,1,1);

        // The generator is only needed while building fonts, and both fonts exist by now, so it is
        // released here.
        generator.dispose();

        fontLayout = new GlyphLayout();


        // Set before the first setScreen because screen constructors size their cameras from these
        // values.
        viewportW=720;
        viewportH=1280;
        this.setScreen(new SplashScreen(this));

	}

    /**
     * Stores the index and flushes it at once so the choice survives a restart. Nothing checks the
     * range, so callers must pass 0 to 5 for the home screen's monsters lookup to work.
     */
    public void setCurrentMonster(int monster) {
        monster_pointer=monster;
        pref.putInteger("CURRENT_MONSTER",monster_pointer);
        pref.flush();

    }

    /**
     * Adds to the in-memory total and flushes it to COINS; a negative amount lowers the total, so
     * 10 plus -3 stores 7.
     */
    public void addCoins(int amount) {
        coins+=amount;
        pref.putInteger("COINS",coins);
        pref.flush();

    }

    public int getCoins() {
        return coins;
    }

    @Override
    public void render() {
        // Game.render forwards to the current screen's render with the frame delta.
        super.render();
    }

	@Override
	public void dispose () {
		// Frees each texture, the three sounds, the music and the batch created in create; none of
		// them may be used afterwards.
		monsterTexture1.dispose();
        monsterTexture2.dispose();
        monsterTexture3.dispose();
        monsterTexture4.dispose();
        monsterTexture5.dispose();
        monsterTexture6.dispose();

		starTexture.dispose();
        cloudTexture.dispose();
        floorTexture1.dispose();
        floorTexture2.dispose();
        floorTexture3.dispose();
        floorCounterTexture.dispose();

        replayButtonT.dispose();
        shareButtonT.dispose();
        homeButtonT.dispose();
        leaderboardsButtonT.dispose();
        shopButtonT.dispose();
        playButtonT.dispose();
        arrowT.dispose();
        buyButtonT.dispose();

        powerUp1T.dispose();
        powerUp2T.dispose();
        powerUp3T.dispose();
        powerUp4T.dispose();

        coinT.dispose();
        bubbleT.dispose();
        armorT.dispose();


        obstacle1_set1_texture.dispose();
        obstacle2_set1_texture.dispose();
        obstacle3_set1_texture.dispose();
        obstacle4_set1_texture.dispose();
        obstacle5_set1_texture.dispose();
        obstacle6_set1_texture.dispose();


        obstacle1_set2_texture.dispose();
        obstacle2_set2_texture.dispose();
        obstacle3_set2_texture.dispose();
        obstacle4_set2_texture.dispose();
        obstacle5_set2_texture.dispose();
        obstacle6_set2_texture.dispose();


        obstacle1_set3_texture.dispose();
        obstacle2_set3_texture.dispose();
        obstacle3_set3_texture.dispose();
        obstacle4_set3_texture.dispose();
        obstacle5_set3_texture.dispose();
        obstacle6_set3_texture.dispose();

        hitSound.dispose();
        jumpSound.dispose();
        powerupCollectSound.dispose();
        music.dispose();
        batch.dispose();
        
    }
}
