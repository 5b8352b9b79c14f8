package com.quavito.kidsnextdoor;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessFiles;
import com.badlogic.gdx.backends.headless.HeadlessNativesLoader;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.graphics.GL20;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/** libGDX's headless pieces with a mocked GL, screen and touch, and a MainGame created as the desktop start does. */
class Harness {
    final ActionResolver resolver = mock(ActionResolver.class);
    final MainGame game;
    private boolean touched, justTouched;
    private int touchX, touchY;

    Harness(File prefsFolder) {
        // The natives load before any libGDX class that needs them is used.
        HeadlessNativesLoader.load();
        Gdx.files = new HeadlessFiles();
        Gdx.audio = new MockAudio();

        // a plain proxy, no Mockito mock, as a run makes many GL calls: it answers that shaders compile and link
        GL20 gl = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
            // ShaderProgram reads these flags after compiling and linking; a 0 would leave
            // SpriteBatch's shader uncompiled, and it throws.
            if (method.getName().matches("glGet(Shader|Program)iv")
                && ((int) args[1] == GL20.GL_COMPILE_STATUS || (int) args[1] == GL20.GL_LINK_STATUS))
                ((IntBuffer) args[2]).put(0, 1);
            Class<?> type = method.getReturnType();
            // An int of 1 keeps every glGen handle non-zero; an empty String serves as every info
            // log.
            return type == int.class ? 1 : type == boolean.class ? false : type == String.class ? "" : null;
        });
        Gdx.gl = Gdx.gl20 = gl;

        Gdx.graphics = mock(Graphics.class, withSettings().stubOnly());
        // The screen size matches the 720x1280 view, so touches need no scaling.
        when(Gdx.graphics.getWidth()).thenReturn(720);
        when(Gdx.graphics.getHeight()).thenReturn(1280);
        Gdx.input = mock(Input.class, withSettings().stubOnly());
        // Answers read the fields at each call, so hold and release change what the game sees.
        when(Gdx.input.isTouched()).thenAnswer(call -> touched);
        when(Gdx.input.justTouched()).thenAnswer(call -> justTouched);
        when(Gdx.input.getX()).thenAnswer(call -> touchX);
        when(Gdx.input.getY()).thenAnswer(call -> touchY);

        Gdx.app = mock(Application.class);
        when(Gdx.app.getPreferences(anyString())).thenAnswer(call ->
            new HeadlessPreferences(Gdx.files.absolute(new File(prefsFolder, call.getArgument(0)).getPath())));
        doAnswer(call -> {
            // Posted runnables run at once on the calling thread, so dialog listeners act before
            // the click returns.
            call.<Runnable>getArgument(0).run();
            return null;
        }).when(Gdx.app).postRunnable(any());

        game = new MainGame(resolver);
        game.create();
    }

    void render(int frames) {
        for (int i = 0; i < frames; i++) game.getScreen().render(1 / 60f);
    }

    /** Touches the game's 720x1280 view at x, y (y up) and holds until release(). */
    void hold(float x, float y) {
        touchX = (int) x;
        // Input y counts down from the top of the screen.
        touchY = (int) (1280 - y);
        touched = justTouched = true;
        render(1);
        // justTouched holds for one frame only, as a real touch would.
        justTouched = false;
    }

    void release() {
        touched = false;
    }

    /** Taps a button and plays its click animation through, or until the screen changes. */
    void tap(float x, float y) {
        Object screen = game.getScreen();
        hold(x, y);
        release();
        // A cap of 60 frames, one second at 1/60 s.
        for (int i = 0; i < 60 && game.getScreen() == screen; i++) render(1);
    }
}
