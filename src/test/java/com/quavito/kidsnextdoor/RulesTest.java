/*
 * Checks the per-frame rules of Player, Obstacle, UIElement, Floor and Cloud by calling their
 * update methods directly in fixed 1/60 s steps, without going through any screen. One MainGame,
 * built once by Harness over a temporary preferences folder, supplies the textures and view size
 * to every test.
 */
package com.quavito.kidsnextdoor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules that the runs and the screens rest on. */
class RulesTest {
    static final float FRAME = 1 / 60f;
    static MainGame game;

    @BeforeAll
    static void start(@TempDir File prefs) {
        game = new Harness(prefs).game;
    }

    /**
     * Steps whole frames while t is below seconds, so 0.2 s runs about 12 frames; the tests choose
     * times with a margin either side of each limit.
     */
    static void update(Player player, float seconds) {
        for (float t = 0; t < seconds; t += FRAME) player.update(FRAME);
    }

    @Test
    void aJumpRisesThenFallsAndResetJumpGroundsIt() {
        Player player = new Player(game, game.monsters[0]);
        player.jump = true;
        float start = player.y;
        player.update(FRAME);
        assertEquals(player.MOVING_UP, player.state);
        assertTrue(player.y > start);
        while (player.state == player.MOVING_UP) player.update(FRAME);
        float top = player.y;
        player.update(FRAME);
        assertTrue(player.y < top);
        player.resetJump();
        assertEquals(player.GROUNDED, player.state);
        assertFalse(player.jump);
    }

    @Test
    void powerUpsLastTheirTimeAndTheArmourTwoHits() {
        Player player = new Player(game, game.monsters[0]);
        // the speed boost starts only once the kid is on the ground
        player.jump = true;
        player.update(FRAME);
        player.activatePowerUp1();
        // While the kid is in the air the boost stays pending, so hasActivePowerUp() is still
        // false after about 0.2 s of frames.
        update(player, 0.2f);
        assertFalse(player.hasActivePowerUp());
        player.resetJump();
        player.update(FRAME);
        assertTrue(player.hasActivePowerUp());
        assertEquals(750f, player.xSpeed);
        // 7.9 s followed by another 0.2 s brackets an 8 s duration; once it ends, xSpeed drops
        // back from 750 to 400.
        update(player, 7.9f);
        assertTrue(player.hasActivePowerUp());
        update(player, 0.2f);
        assertFalse(player.hasActivePowerUp());
        assertEquals(400f, player.xSpeed);

        player.activatePowerUp2();
        assertTrue(player.hasActivePowerUp()); // GameScreen hands out no other power-up while this holds
        // The second power-up is bracketed the same way, ending between 7.9 and 8.1 s.
        update(player, 7.9f);
        assertTrue(player.powerUp2Active);
        update(player, 0.2f);
        assertFalse(player.powerUp2Active);

        player.activatePowerUp3();
        assertTrue(player.hasActivePowerUp());
        player.armorCount--; // GameScreen takes one off for each obstacle hit
        player.update(FRAME);
        assertTrue(player.powerUp3Active);
        // The armour lasts two hits: after the second decrement brings the count down, the next
        // update clears powerUp3Active.
        player.armorCount--;
        player.update(FRAME);
        assertFalse(player.powerUp3Active);
    }

    @Test
    void movingObstaclesTurnAtTheirBordersAndPause() {
        // Type 5 moves sideways and turns at viewportW + 50: starting from + 48, one frame clamps
        // it to that border and flips it to the left.
        Obstacle bird = new Obstacle(game, game.obstacle5_set1_texture, 5);
        bird.x = game.viewportW + 48;
        bird.rightDirection = true;
        bird.update(FRAME);
        assertEquals(game.viewportW + 50, bird.x);
        assertFalse(bird.rightDirection);
        // 50 frames are about 0.83 s, inside the wait; 20 more frames pass one second, so it
        // leaves the border.
        for (int i = 0; i < 50; i++) bird.update(FRAME);
        assertEquals(game.viewportW + 50, bird.x); // waits a second at the border
        for (int i = 0; i < 20; i++) bird.update(FRAME);
        assertTrue(bird.x < game.viewportW + 50);

        Obstacle hanging = new Obstacle(game, game.obstacle6_set1_texture, 6);
        // Type 6 turns at x 0 instead: from 5, one frame clamps it to 0 and turns it to the right.
        hanging.x = 5;
        hanging.update(FRAME);
        assertEquals(0, hanging.x);
        assertTrue(hanging.rightDirection);
        for (int i = 0; i < 55; i++) hanging.update(FRAME);
        assertEquals(0, hanging.x); // waits at least a second
        for (int i = 0; i < 100; i++) hanging.update(FRAME);
        assertTrue(hanging.x > 0); // and at most two and a half
    }

    @Test
    void aClickFinishesOnlyAfterTheButtonGrewAndShrankBack() {
        // The loop stops at 60 frames, so a click that never finishes fails the assertion instead
        // of hanging the test.
        UIElement button = new UIElement(game.playButtonT, 244, 420);
        button.doClick();
        float biggest = 1;
        for (int i = 0; i < 60 && !button.isFinishedClick(); i++) {
            button.update(FRAME);
            biggest = Math.max(biggest, button.getScaleX());
        }
        assertTrue(button.isFinishedClick());
        // The scale must pass 1.3 on the way up and end exactly at 1 again.
        assertTrue(biggest > 1.3f);
        assertEquals(1f, button.getScaleX());
    }

    @Test
    void theFloorsRectFollowsItsYAndCloudsComeBackFromTheLeft() {
        // Built at 195 and then moved to 1725: rect only picks up the new y on update().
        Floor floor = new Floor(game, game.floorTexture1, 195);
        floor.y = 1725;
        floor.update(FRAME);
        assertEquals(1725, floor.rect.y);
        assertEquals(game.floorTexture1.getHeight(), floor.rect.height);

        Cloud cloud = new Cloud(game);
        // A new cloud starts at x 0 and moves right at a fixed speed.
        cloud.update(FRAME);
        assertTrue(cloud.x > 0);
        // From exactly viewportW one frame takes it past the edge, and it wraps to minus its
        // width, fully off screen on the left.
        cloud.x = game.viewportW;
        cloud.update(FRAME);
        assertEquals(-game.cloudTexture.getWidth(), cloud.x);
    }
}
