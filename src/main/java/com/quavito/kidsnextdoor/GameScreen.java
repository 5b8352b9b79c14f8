/*
 * Runs one round of an endless climbing game: six floors are reused in a loop as the player jumps
 * upward, and each reused floor gets a random obstacle, power-up or coin. The constructor builds
 * the starting floors, background stars and clouds, particle effects and two cameras. render does
 * all per-frame work in order: touch input, player update, camera follow, floor reuse and landing
 * checks, obstacle and pickup collisions, then a fixed background pass and a scrolling world pass.
 * floorCounter picks the floor texture and obstacle set, while score picks the background colour;
 * gameOver darkens the scene and leads to GameoverScreen.
 */
package com.quavito.kidsnextdoor;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class GameScreen implements Screen {
    private int score;
    private int coins;
    private boolean explosion;
    private boolean gameOver;
    /**
     * Vertical gap between consecutive floors; obstacles of type 5 sit half this gap above a
     * floor, and type 6 hangs just under the next floor.
     */
    private float floorDistance=255;
    /**
     * Highest floor y seen so far, updated at the end of each floor's step in render; a reused
     * floor is placed one floorDistance above it.
     */
    private float floorMaxY;
    /**
     * Numbers floors in the order they are placed: the starting floors get 1 to 5 and floor 0
     * keeps 0. Every floorsInSet-th number switches the level textures and every 15th gets a
     * power-up.
     */
    private int floorCounter;
    /**
     * Indexes backgroundColors and is advanced by score, while texture_pointer indexes
     * floorTextures and the obstacle sets and is advanced by floorCounter, so the two can differ.
     */
    private int color_pointer;
    private int texture_pointer;
    /**
     * Length of the per-level arrays; both pointers wrap back to 0 after reaching maxLevels-1.
     */
    private int maxLevels=3;
    final MainGame game;

    //Screen stuff
    private boolean debugRenderer;
    private ShapeRenderer shapeRenderer;
    private String vertexShader;
    private String fragmentShader;
    private ShaderProgram shaderProgram;

    //Particles
    private ParticleEffect playerParticle;
    private ParticleEffect explosionParticle;
    private ParticleEffectPool particlePool;
    private Array<ParticleEffectPool.PooledEffect> effects;

    //Objects, arrays etc
    private Player player;
    private Array<PowerUp> powerUps;
    private Random randomizer;
    private Texture[] floorTextures;
    private Color[] backgroundColors;
    /**
     * Current background colour lightened by 0.3 per channel, used as the tint for stars and
     * clouds; it is recomputed whenever color_pointer changes.
     */
    private Color tempColor;
    private Texture[] obstacleSet1;
    private Texture[] obstacleSet2;
    private Texture[] obstacleSet3;
    /**
     * Set that generateObstacle takes textures from; render swaps it to match texture_pointer
     * before generating.
     */
    private Texture[] currentObstacleSet;
    private Array<Obstacle> obstacles;
    /**
     * Fixed group of six floors that render moves upward instead of creating new ones.
     */
    private Floor[] floors;
    private Cloud[] clouds;
    private Star[] stars;

    /**
     * Landings or placed floors per level: the colour changes every 45 points and textures every
     * 45 floors.
     */
    private int floorsInSet;
    private Vector3 touchPos;

    //Cameras
    OrthographicCamera camera;
    /**
     * Gap between camera centre and player y at construction; while the player jumps and the game
     * is running the camera keeps this gap.
     */
    private float cameraOffset;
    OrthographicCamera backgroundCamera;

    public GameScreen(final MainGame game) {
        this.game = game;
        debugRenderer=false;

        shapeRenderer =new ShapeRenderer();

        vertexShader= Gdx.files.internal("shaders/vertex.glsl").readString();
        fragmentShader=Gdx.files.internal("shaders/fragment.glsl").readString();
        shaderProgram=new ShaderProgram(vertexShader, fragmentShader);

        playerParticle=new ParticleEffect();
        // The particle file follows the chosen monster, so monster_pointer 0 loads
        // player1.particle; the second argument is the folder its images are read from.
        playerParticle.load(Gdx.files.internal("particles/player"+Integer.toString(game.monster_pointer+1)+".particle"), Gdx.files.internal(""));
        playerParticle.start();

        explosionParticle= new ParticleEffect();
        explosionParticle.load(Gdx.files.internal("particles/explosion.particle"), Gdx.files.internal(""));

        // The pool starts empty and keeps at most 10 freed explosion effects; obtain copies
        // explosionParticle when none are free.
        particlePool =new ParticleEffectPool(explosionParticle,0,10);
        effects=new Array<ParticleEffectPool.PooledEffect>();


        player=new Player(game, game.monsters[game.monster_pointer]);
        powerUps=new Array<PowerUp>();
        randomizer=new Random();

        floorTextures=new Texture[maxLevels];
        floorTextures[0]=game.floorTexture1;
        floorTextures[1]=game.floorTexture2;
        floorTextures[2]=game.floorTexture3;

        backgroundColors=new Color[maxLevels];
        backgroundColors[0]=new Color(0.11764706F, 0.32156864F, 0.019607844F, 1);
        backgroundColors[1]=new Color(0.49803922F, 0.07058824F, 0.0F, 1);
        backgroundColors[2]=new Color(0.0F, 0.043137256F, 0.37254903F, 1);

        // Stars and clouds start tinted with the first level's colour plus 0.3 per channel, e.g.
        // red 0.118 becomes 0.418.
        tempColor=new Color();
        tempColor.set(backgroundColors[0]);
        tempColor.r+=0.3F;
        tempColor.g+=0.3F;
        tempColor.b+=0.3F;

        obstacleSet1=new Texture[6];
        obstacleSet1[0]=game.obstacle1_set1_texture;
        obstacleSet1[1]=game.obstacle2_set1_texture;
        obstacleSet1[2]=game.obstacle3_set1_texture;
        obstacleSet1[3]=game.obstacle4_set1_texture;
        obstacleSet1[4]=game.obstacle5_set1_texture;
        obstacleSet1[5]=game.obstacle6_set1_texture;

        obstacleSet2=new Texture[6];
        obstacleSet2[0]=game.obstacle1_set2_texture;
        obstacleSet2[1]=game.obstacle2_set2_texture;
        obstacleSet2[2]=game.obstacle3_set2_texture;
        obstacleSet2[3]=game.obstacle4_set2_texture;
        obstacleSet2[4]=game.obstacle5_set2_texture;
        obstacleSet2[5]=game.obstacle6_set2_texture;

        obstacleSet3=new Texture[6];
        obstacleSet3[0]=game.obstacle1_set3_texture;
        obstacleSet3[1]=game.obstacle2_set3_texture;
        obstacleSet3[2]=game.obstacle3_set3_texture;
        obstacleSet3[3]=game.obstacle4_set3_texture;
        obstacleSet3[4]=game.obstacle5_set3_texture;
        obstacleSet3[5]=game.obstacle6_set3_texture;
        currentObstacleSet=obstacleSet1;

        obstacles=new Array<Obstacle>();

        floors=new Floor[6];
        // Floors start at y = i*255+195, giving 195, 450, 705, 960, 1215 and 1470. Floor 0 gets no
        // obstacle so the player starts safely.
        for(int i=0; i<6; i++) {
            floors[i]=new Floor(game, game.floorTexture1, i*floorDistance+195);
            if(i!=0) generateObstacle(floors[i]);
            if(i>0) {
                floorCounter++;
                floors[i].counter=floorCounter;
            }
        }

        Random r=new Random();

        // Clouds are stacked 260 apart from y 100 and each is placed 200 further left: x 0, -200,
        // -400, -600, -800.
        float newY=100, oldX=0;
        clouds=new Cloud[5];
        for(int i=0; i<clouds.length; i++) {
            clouds[i]=new Cloud(game);
            clouds[i].y=newY;
            newY+=260;
            clouds[i].x=oldX;
            oldX-=200;
        }
        stars=new Star[20];
        newY=50;
        oldX=0;
        // Each star goes in the half opposite the previous one, starting on the right since oldX
        // is 0, then is kept 50 from both edges. Every even index raises the row by 100, so pairs
        // share rows at 150, 250 and up to 1050.
        for(int i=0; i<stars.length; i++) {
            stars[i]=new Star(game);
            if(oldX>game.viewportW/2) stars[i].x=(r.nextFloat()*game.viewportW/2)-50;
            else stars[i].x=r.nextFloat()*game.viewportW/2 + game.viewportW/2;
            if(stars[i].x<50) stars[i].x=50;
            if(stars[i].x+stars[i].texture.getWidth()>game.viewportW) stars[i].x=game.viewportW - stars[i].texture.getWidth() - 50;
            oldX=stars[i].x;
            if (i%2==0) newY+=100;
            stars[i].y=newY;
        }

        floorsInSet=45;
        touchPos=new Vector3();

        camera=new OrthographicCamera();
        camera.setToOrtho(false, game.viewportW, game.viewportH);
        // Read before any camera movement, so it records the starting gap between camera centre
        // and player.
        cameraOffset=camera.position.y-player.y;
        backgroundCamera=new OrthographicCamera();
        backgroundCamera.setToOrtho(false, game.viewportW, game.viewportH);
    }

    /**
     * Takes an effect from the pool, centres it on the obstacle's sprite, and queues it in effects
     * for render to draw and free. It also takes the obstacle out of obstacles by identity.
     */
    private void playExplosion(Obstacle obstacle) { //Explosion particle effect based on obstacle position
        ParticleEffectPool.PooledEffect temp_effect=particlePool.obtain();
        temp_effect.setPosition(obstacle.x+obstacle.sprite.getWidth()/2, obstacle.y+obstacle.sprite.getHeight()/2);
        effects.add(temp_effect);
        obstacles.removeValue(obstacle, true);
    }

    /**
     * Coins are made when isCollectable is set; otherwise type is drawn from 1 to 4. render maps
     * type 1 to clearing all obstacles and types 2 to 4 to the player's three power-ups. The floor
     * keeps a reference so render can move the pickup off that floor's obstacle.
     */
    private void generatePowerUp(Floor floor, boolean isCollectable) { //Randomize power up
        if(isCollectable) {
            powerUps.add(new PowerUp(game, game.coinT, floor));
            powerUps.peek().isCollectable=true;
        }
        else {
            int r=randomizer.nextInt(4)+1;
            if (r==1) powerUps.add(new PowerUp(game,game.powerUp1T, floor));
            if (r==2) powerUps.add(new PowerUp(game,game.powerUp2T, floor));
            if (r==3) powerUps.add(new PowerUp(game,game.powerUp3T, floor));
            if (r==4) powerUps.add(new PowerUp(game,game.powerUp4T, floor));
            powerUps.peek().type=r;
        }
        floor.powerup=powerUps.peek();
    }

    /**
     * Draws type 1 to 6 evenly from currentObstacleSet, reads the newest obstacle back with peek,
     * and records it on the floor.
     */
    private void generateObstacle(Floor floor) { //Randomize obstacles, keeping them within the screen
        Random r=new Random();

        float prevX=0;
        if(obstacles.size>0) prevX=obstacles.peek().x;

        int obstacle_type=r.nextInt(6)+1;
        obstacles.add(new Obstacle(game, currentObstacleSet[obstacle_type-1], obstacle_type));
        Obstacle obstacle=obstacles.peek();
        // Ground obstacles go in the half opposite the previous obstacle and are kept 30 from the
        // edges. They are also kept 150 clear of the centre line. For a 720-wide view and a
        // 100-wide sprite, x 330 crosses 360 and is moved to 360-100-150 = 110.
        if(obstacle_type<5) {
            if(prevX<game.viewportW/2) obstacle.x=r.nextFloat()*game.viewportW+game.viewportW/2;
            else obstacle.x=r.nextFloat()*game.viewportW/2;
            if(obstacle.x+obstacle.sprite.getWidth()>game.viewportW) obstacle.x=game.viewportW - obstacle.sprite.getWidth() - 30;
            if(obstacle.x<30) obstacle.x=30;
            if(obstacle.x<game.viewportW/2 && obstacle.x+obstacle.sprite.getWidth()>game.viewportW/2) obstacle.x=game.viewportW/2 - obstacle.sprite.getWidth() - 150;
            if(obstacle.x>game.viewportW/2 && obstacle.x<game.viewportW/2+150) obstacle.x=game.viewportW/2 + 150;
            obstacle.y=floor.y+floor.texture.getHeight();
        }
        // Type 5 starts 50 off the left or right edge at mid-height between floors, with the
        // sprite flipped when it faces left.
        if(obstacle_type==5) {
            int position=r.nextInt(2);
            if(position==0) {
                obstacle.x=-50;
                obstacle.rightDirection=true;
            }
            if(position==1) {
                obstacle.x=game.viewportW+50;
                obstacle.rightDirection=false;
                obstacle.sprite.flip(true, false);
            }
            obstacle.y=floor.y+floorDistance/2;
        }
        // Type 6 sits against a side wall, its top level with the next floor up.
        if(obstacle_type==6) {
            int position=r.nextInt(2);
            if(position==0) {
                obstacle.x=0;
                obstacle.rightDirection=true;
            }
            if(position==1) {
                obstacle.x=game.viewportW-obstacle.sprite.getWidth();
                obstacle.rightDirection=false;
                obstacle.sprite.flip(true, false);
            }
            obstacle.y=floor.y+floorDistance-obstacle.sprite.getHeight();
        }
        floor.floorObstacle=obstacle;
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        // After game over the clear colour is cut to a third of the level colour.
        if(!gameOver) Gdx.gl.glClearColor(backgroundColors[color_pointer].r, backgroundColors[color_pointer].g, backgroundColors[color_pointer].b, 1);
        else Gdx.gl.glClearColor(backgroundColors[color_pointer].r/3, backgroundColors[color_pointer].g/3, backgroundColors[color_pointer].b/3, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // A touch only starts a jump when the player is grounded; the jump sound is muted once the
        // game is over.
        if(Gdx.input.isTouched()) {
            touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
            camera.unproject(touchPos);
            if(player.state==player.GROUNDED) {
                player.jump=true;
                if(!gameOver) game.jumpSound.play();
            }
        }

        player.update(delta);
        playerParticle.setPosition(player.x+player.sprite.getWidth()/2, player.y+player.sprite.getHeight()/2-30);

        // The camera stops following after game over, so the player falls off screen until the
        // check near the end of render switches screens.
        if(player.jump && !gameOver) camera.position.y=player.y+cameraOffset;

        for(int i=0; i<6; i++) {
            floors[i].update(delta);
            // A floor more than 680 below the camera centre moves to one gap above the highest
            // floor. From the start layout, floor 195 moves to 1470+255 = 1725. It then gets a new
            // counter, maybe a level change, and an obstacle with chance 11 in 12.
            if(player.jump && floors[i].y<camera.position.y-680) {
                floorCounter++;
                floors[i].y=floorMaxY+floorDistance;
                floors[i].counter=floorCounter;
                if(floors[i].counter%floorsInSet==0) {
                    if(texture_pointer==maxLevels-1) texture_pointer=0;
                    else texture_pointer++;
                }
                floors[i].texture=floorTextures[texture_pointer];
                if(texture_pointer==0) currentObstacleSet=obstacleSet1;
                if(texture_pointer==1) currentObstacleSet=obstacleSet2;
                if(texture_pointer==2) currentObstacleSet=obstacleSet3;

                if(randomizer.nextInt(12)<11) generateObstacle(floors[i]);
                // Every 15th floor gets a random power-up; other floors get a coin only when
                // nextInt(10) returns 9, a 1 in 10 chance.
                if(floors[i].counter%15==0) generatePowerUp(floors[i], false);
                else {
                    if(randomizer.nextInt(10)>8) generatePowerUp(floors[i], true);
                }
            }
            // A landing needs downward motion, overlap with the floor and a running game. It adds
            // a point, snaps the player onto the floor top, and every 45th point moves to the next
            // background colour and tint.
            if(player.state==player.MOVING_DOWN &&  player.rect.overlaps(floors[i].rect) && !gameOver) {
                score++;
                if(score%floorsInSet==0) {
                    if(color_pointer==maxLevels-1) color_pointer=0;
                    else color_pointer++;
                    tempColor.set(backgroundColors[color_pointer]);
                    tempColor.r+=0.3F;
                    tempColor.g+=0.3F;
                    tempColor.b+=0.3F;
                }
                player.resetJump();
                player.y=floors[i].y+floors[i].texture.getHeight();
            }
            // A pickup overlapping its floor's ground obstacle is moved 30 to the left of it, or
            // to its right if that would come within 30 of the left edge. With obstacle x 60 and a
            // 40-wide pickup, 60-40-30 = -10 < 30, so it goes to the right.
            if(floors[i].floorObstacle!=null && floors[i].powerup!=null) {
                if (floors[i].floorObstacle.type < 5 && floors[i].floorObstacle.rect.overlaps(floors[i].powerup.rect)) {
                    if (floors[i].floorObstacle.x - floors[i].powerup.texture.getWidth() - 30 < 30)
                        floors[i].powerup.x = floors[i].floorObstacle.x + floors[i].floorObstacle.sprite.getWidth() + 30;
                    else floors[i].powerup.x = floors[i].floorObstacle.x - floors[i].powerup.texture.getWidth() - 30;
                    floors[i].powerup.updateRect();
                }
            }
            if(floors[i].y>floorMaxY)  floorMaxY=floors[i].y;
        }

        for(int i=0; i<clouds.length; i++) {
            clouds[i].update(delta);
        }

        // With armour active each hit costs one armorCount and blows up the obstacle instead of
        // ending the game. Without power-up 2 or 3 a hit ends the game: coins are banked, the jump
        // is reset into a fall, and a new best score is saved and submitted if signed in.
        for(Obstacle obstacle: obstacles) {
            obstacle.update(delta);
            if(player.rect.overlaps(obstacle.rect)) {
                if(player.powerUp3Active) {
                    player.armorCount--;
                    playExplosion(obstacle);
                    obstacles.removeValue(obstacle, true);
                    game.hitSound.play();
                }
            }
            if(player.rect.overlaps(obstacle.rect) && !player.powerUp2Active && !player.powerUp3Active && !gameOver) {
                gameOver=true;
                game.hitSound.play();
                game.addCoins(coins);
                player.resetJump();
                player.jump=true;
                if (game.pref.getInteger("BEST_SCORE")<score) {
                    if(game.handler.getSignedInGPGS()) game.handler.submitScoreGPGS(score);
                    game.pref.putInteger("BEST_SCORE", score);
                    game.pref.flush();
                }
            }
            // While explosion is set, every obstacle visited is blown up; the flag clears only
            // once the list is empty. Obstacles 650 below the camera centre are dropped.
            if(explosion) {
                playExplosion(obstacle);
                obstacles.removeValue(obstacle, true);
            }
            if(obstacle.y<camera.position.y-650) obstacles.removeValue(obstacle, true);
        }
        if(explosion && obstacles.size==0) explosion=false;

        // Pickups only count while the game is running; power-ups 2 to 4 are ignored while another
        // is active, but the pickup is still removed and the sound plays. Pickups 650 below the
        // camera centre are dropped.
        for(PowerUp powerup:powerUps) {
            if(powerup.rect.overlaps(player.rect) && !gameOver) {
                if(powerup.type==1) explosion=true;
                if(powerup.type==2 && !player.hasActivePowerUp()) player.activatePowerUp1();
                if(powerup.type==3 && !player.hasActivePowerUp()) player.activatePowerUp2();
                if(powerup.type==4 && !player.hasActivePowerUp()) player.activatePowerUp3();
                if(powerup.isCollectable) coins++;
                powerUps.removeValue(powerup, true);
                game.powerupCollectSound.play();
            }
            if(powerup.y<camera.position.y-650) powerUps.removeValue(powerup, true);
        }

        // The round ends once the falling player is 1700 below the camera centre.
        if(gameOver && player.y<camera.position.y-1700) game.setScreen(new GameoverScreen(game, score));

        // The background camera never moves, so stars and clouds stay fixed on screen. The batch
        // colour is saved and restored so the tint applies only to them.
        backgroundCamera.update();
        game.batch.setProjectionMatrix(backgroundCamera.combined);
        game.batch.begin();
            if(gameOver) game.batch.setShader(shaderProgram);
            Color oldColor=game.batch.getColor().cpy();
            game.batch.setColor(tempColor);
            for(int i=0; i<stars.length; i++) game.batch.draw(stars[i].texture, stars[i].x, stars[i].y);
            for(int i=0; i<clouds.length; i++) game.batch.draw(clouds[i].texture, clouds[i].x, clouds[i].y);
            game.batch.setColor(oldColor);
        game.batch.end();

        // World pass with the following camera. The trail is drawn before the sprite so it shows
        // behind it; bubble and armour images are centred on the player.
        camera.update();
        game.batch.setProjectionMatrix(camera.combined);

        game.batch.begin();
            if(gameOver) game.batch.setShader(shaderProgram);
            for(int i=0; i<6; i++) floors[i].draw(game.batch);
            for(Obstacle obstacle:obstacles)  game.batch.draw(obstacle.sprite, obstacle.x, obstacle.y);
            for(PowerUp powerup:powerUps) game.batch.draw(powerup.texture, powerup.x, powerup.y);
            playerParticle.draw(game.batch, delta);
            player.sprite.draw(game.batch);
            if(player.powerUp2Active) game.batch.draw(game.bubbleT, player.x+player.sprite.getWidth()/2-game.bubbleT.getWidth()/2, player.y+player.sprite.getHeight()/2-game.bubbleT.getHeight()/2);
            if(player.powerUp3Active) game.batch.draw(game.armorT, player.x+player.sprite.getWidth()/2-game.armorT.getWidth()/2, player.y+player.sprite.getHeight()/2-game.armorT.getHeight()/2);
            // Finished explosion effects leave the list and go back to the pool for reuse.
            for(ParticleEffectPool.PooledEffect effect:effects) {
                effect.draw(game.batch, delta);
                if (effect.isComplete()) {
                    effects.removeValue(effect, true);
                    effect.free();
                }
            }
        game.batch.end();

        // Debug overlay that fills obstacle, pickup and player bounds with translucent red, using
        // blending for the 0.4 alpha.
        if(debugRenderer) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
            Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

            shapeRenderer.setProjectionMatrix(camera.combined);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(1, 0F, 0F, 0.4F);
            for(Obstacle o: obstacles) shapeRenderer.rect(o.x, o.y, o.sprite.getWidth(), o.sprite.getHeight());
            for(PowerUp p: powerUps) shapeRenderer.rect(p.x, p.y, p.texture.getWidth(), p.texture.getHeight());
            shapeRenderer.rect(player.x, player.y, player.sprite.getWidth(), player.sprite.getHeight());
            shapeRenderer.end();
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // a run's screen is left for good; render() calls setScreen mid-frame, so release after that frame
        Gdx.app.postRunnable(this::dispose);
    }

    @Override
    public void dispose() {
        explosionParticle.dispose();
        playerParticle.dispose();
        // The batch belongs to the game and outlives this screen, so its shader is reset to the
        // default before shaderProgram is disposed.
        game.batch.setShader(null);
        shaderProgram.dispose();
        shapeRenderer.dispose();
    }
}
