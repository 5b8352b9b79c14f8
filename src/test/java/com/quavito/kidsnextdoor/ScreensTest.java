/*
 * Drives the whole game through Harness as a player would: rendering frames, tapping button
 * centres in the 720x1280 view and holding the touch through runs, then checking screen changes,
 * the calls made on the mocked ActionResolver and the values saved in preferences. Each test gets
 * a fresh Harness and MainGame over its own temporary preferences folder. Shop dialogs are Swing
 * dialogs, so the tests look them up among the open windows and click them on Swing's event
 * thread.
 */
package com.quavito.kidsnextdoor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test for each thing a player does, from MainGame.create() on, the way the desktop start runs it. */
class ScreensTest {
    // centres of the buttons in the 720x1280 view
    static final float[] PLAY = {360, 536}, REPLAY = PLAY, SHOP = {169, 299}, HOME = SHOP, SHARE = {360, 299},
        LEADERBOARDS = {564, 299}, LEFT = {60, 890}, RIGHT = {660, 890}, SHOP_HOME = {251, 299}, BUY = {469, 299};

    @TempDir
    File prefs;
    Harness h;
    MainGame game;

    @BeforeEach
    void start() {
        h = new Harness(prefs);
        game = h.game;
    }

    void tap(float[] button) {
        h.tap(button[0], button[1]);
    }

    void toHome() {
        // Renders at most 600 frames, about 10 s at 1/60 s each, to wait out the splash; the
        // assertion fails if home never comes.
        for (int i = 0; i < 600 && !(game.getScreen() instanceof HomeScreen); i++) h.render(1);
        assertInstanceOf(HomeScreen.class, game.getScreen());
    }

    @Test
    void startShowsTheSplashThenHomeWithBannerAndMusic() {
        // Music is replaced by a mock before the first frame, so the play() call made on the way
        // to home can be verified.
        game.music = mock(Music.class);
        assertInstanceOf(SplashScreen.class, game.getScreen());
        // 60 frames are one second, short of the splash's two, so no banner may be shown yet.
        h.render(60);
        assertInstanceOf(SplashScreen.class, game.getScreen());
        verify(h.resolver, never()).setBannerVisibility(true);
        toHome();
        verify(h.resolver).setBannerVisibility(true);
        verify(game.music).play();
    }

    /** Holds the touch through runs, replaying, until done() holds at a game-over screen. */
    void playUntil(BooleanSupplier done) {
        for (int runs = 0; runs < 3000; runs++) { // diamonds lie on one floor in ten
            // The touch is held at the view's centre through the whole run, which renders until
            // the screen stops being a GameScreen, capped at 100000 frames.
            h.hold(360, 640);
            for (int i = 0; i < 100000 && game.getScreen() instanceof GameScreen; i++) h.render(1);
            h.release();
            // Every run must end on a GameoverScreen; done() then decides whether to stop, and
            // otherwise REPLAY starts the next run.
            assertInstanceOf(GameoverScreen.class, game.getScreen());
            if (done.getAsBoolean()) return;
            tap(REPLAY);
            assertInstanceOf(GameScreen.class, game.getScreen());
        }
        fail("no run got there");
    }

    int best() {
        // Gives 0 while no best score was ever saved, as libGDX preferences return 0 for a missing
        // integer.
        return game.pref.getInteger("BEST_SCORE");
    }

    @Test
    void aRunJumpsFloorToFloorUntilAnObstacleEndsIt() {
        toHome();
        // Counts of managed shaders and textures before any run, to compare with after the runs'
        // screens have been left.
        int shaders = ShaderProgram.getNumManagedShaderPrograms(), textures = Texture.getNumManagedTextures();
        tap(PLAY);
        assertInstanceOf(GameScreen.class, game.getScreen());
        // not signed in: a run that lands on a floor saves its score as the best, and submits nothing
        playUntil(() -> best() > 0);
        verify(h.resolver, never()).submitScoreGPGS(anyInt());
        // the runs' screens, once left, released their shaders and particle textures
        assertEquals(shaders, ShaderProgram.getNumManagedShaderPrograms());
        assertEquals(textures, Texture.getNumManagedTextures());

        // From here the mock reports being signed in, so the next new best must reach
        // submitScoreGPGS with exactly the saved value.
        when(h.resolver.getSignedInGPGS()).thenReturn(true);
        int before = best();
        // The big font is wrapped in a spy before the run so that the game-over screen's drawing
        // of the score can be verified.
        game.bigfont = spy(game.bigfont);
        playUntil(() -> best() > before);
        verify(h.resolver).submitScoreGPGS(best());
        h.render(1); // the game-over screen shows that run's score
        verify(game.bigfont).draw(any(), eq(Integer.toString(best())), anyFloat(), anyFloat());

        // Runs on until a diamond is picked up, then checks that the count is saved under COINS.
        playUntil(() -> game.getCoins() > 0);
        assertEquals(game.getCoins(), game.pref.getInteger("COINS"));
    }

    @Test
    void gameOverReplaysGoesHomeAndShowsAnInterstitialEveryFifthTime() {
        // Four game-over screens show no interstitial and the fifth shows one, so the count
        // survives from one GameoverScreen instance to the next.
        for (int i = 0; i < 4; i++) game.setScreen(new GameoverScreen(game, 3));
        verify(h.resolver, never()).showInterstitials();
        game.setScreen(new GameoverScreen(game, 3));
        verify(h.resolver).showInterstitials();

        tap(REPLAY);
        assertInstanceOf(GameScreen.class, game.getScreen());
        game.setScreen(new GameoverScreen(game, 3));
        tap(HOME);
        assertInstanceOf(HomeScreen.class, game.getScreen());
        // Verify without a count means exactly once: replaying and a sixth game over, then going
        // home, add no second interstitial.
        verify(h.resolver).showInterstitials();
    }

    @Test
    void shareSendsTheBestScore() {
        game.pref.putInteger("BEST_SCORE", 17);
        toHome();
        tap(SHARE);
        // The subject is fixed; only the end of the text is checked, since it carries the stored
        // best of 17.
        verify(h.resolver).shareIt(eq("New Android Game"), argThat(text -> text.endsWith("my best score is 17")));
    }

    @Test
    void leaderboardsOpenOnlyWithAConnection() {
        toHome();
        // The connection is asked on each tap, so switching the mock's answer between taps changes
        // the result.
        when(h.resolver.isInternetConnection()).thenReturn(true);
        tap(LEADERBOARDS);
        verify(h.resolver).getLeaderboardGPGS();
        verify(h.resolver, never()).showMessage("You need an internet connection");

        when(h.resolver.isInternetConnection()).thenReturn(false);
        tap(LEADERBOARDS);
        // Still one leaderboard call in total, now joined by the message.
        verify(h.resolver).getLeaderboardGPGS();
        verify(h.resolver).showMessage("You need an internet connection");
    }

    JDialog shownDialog() throws Exception {
        // An empty task waited for on Swing's thread lets the dialog's queued build and show steps
        // finish first.
        SwingUtilities.invokeAndWait(() -> { });
        for (Window window : Window.getWindows())
            if (window instanceof JDialog && window.isVisible()) return (JDialog) window;
        return null;
    }

    /**
     * Searches nested containers depth-first; with text null the first component of the type wins,
     * otherwise it must be a button whose text equals text.
     */
    static <T> T find(Container container, Class<T> type, String text) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Checks the dialog's message and clicks one of its buttons. */
    void answer(String message, String button) throws Exception {
        JDialog dialog = shownDialog();
        assertEquals(message, find(dialog, JLabel.class, null).getText());
        // The click runs on Swing's thread, and Harness runs posted runnables at once, so the
        // listener has already acted when invokeAndWait returns.
        SwingUtilities.invokeAndWait(() -> find(dialog, AbstractButton.class, button).doClick());
        assertNull(shownDialog());
    }

    @Test
    void shopStepsThroughTheKidsAndSellsOneForThirtyDiamonds() throws Exception {
        // 40 diamonds buy one 30-diamond kid and leave 10, too few for a second.
        game.addCoins(40);
        toHome();
        tap(SHOP);
        assertInstanceOf(ShopScreen.class, game.getScreen());
        tap(LEFT); // stays on the first kid, the one already chosen: Buy puts nothing up
        tap(BUY);
        assertNull(shownDialog());

        for (int i = 0; i < 7; i++) tap(RIGHT); // stops at the sixth kid
        tap(BUY);
        // No leaves the diamonds, the chosen kid and the screen as they were.
        answer("Do you want to buy this Kid for 30 diamonds?", "No");
        assertEquals(40, game.getCoins());
        assertEquals(0, game.monster_pointer);
        assertInstanceOf(ShopScreen.class, game.getScreen());

        tap(BUY);
        // Yes takes 30 diamonds, makes the sixth kid, index 5, current, saves it and returns home.
        answer("Do you want to buy this Kid for 30 diamonds?", "Yes");
        assertEquals(10, game.getCoins());
        assertEquals(5, game.monster_pointer);
        assertEquals(5, game.pref.getInteger("CURRENT_MONSTER"));
        assertInstanceOf(HomeScreen.class, game.getScreen());

        tap(SHOP);
        tap(LEFT);
        tap(BUY);
        // With only 10 diamonds left, the purchase is refused with a single Ok button.
        answer("Not enough diamonds", "Ok");
        assertEquals(10, game.getCoins());
        tap(SHOP_HOME);
        assertInstanceOf(HomeScreen.class, game.getScreen());
    }

    @Test
    void bestScoreDiamondsAndKidComeBackInANewGame() {
        game.pref.putInteger("BEST_SCORE", 12);
        game.addCoins(45);
        game.setCurrentMonster(3);

        // A second Harness over the same folder builds a new MainGame, which has to read these
        // values back from the saved preferences.
        MainGame again = new Harness(prefs).game;
        assertEquals(12, again.pref.getInteger("BEST_SCORE"));
        assertEquals(45, again.getCoins());
        assertEquals(3, again.monster_pointer);
    }
}
