/*
 * Opens one real MyGdxGame window for the whole class and drives its screens from the test thread.
 * Each step is posted to the window's thread through on, which waits for the step and rethrows
 * anything it threw. run, frames and the click and key helpers build on on, and each test first
 * returns to the home screen. Clicks and keys reach the stage as screen-coordinate touches and key
 * events, and texts reads the visible labels and buttons to tell which screen is up. Private
 * MyGdxGame fields are read and swapped by reflection, which lets the sounds be counted through
 * proxies.
 */
package com.garmerix.dinotamer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.ScreenUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The screens, on the real LWJGL backend under a display: one window for the class, every step
 * run on its thread, input sent through the stage as the window sends it.
 */
public class WindowTest {
    /**
     * The two track paths the saved music choice is compared against; B is the one chosen by
     * default.
     */
    private static final String MUSIC_A = "sound/music/musicA.ogg", MUSIC_B = "sound/music/musicB.ogg";

    /**
     * Shared by every test: the one window, its game, and what the home screen showed before any
     * test ran.
     */
    private static LwjglApplication app;
    private static MyGdxGame main;
    private static List<String> firstTexts;
    private static boolean menuMusicAtStart;
    private static int firstScreen;

    @BeforeClass
    public static void openWindow() throws Exception {
        // Skips the whole class unless the JVM reports an x86 architecture.
        Assume.assumeTrue(System.getProperty("os.arch").matches("amd64|x86_64|x86|i[3-6]86"));
        // Deletes the file where the LWJGL backend keeps the "preferences" store, so the window
        // starts with sound on and music B.
        new File(System.getProperty("user.home"), ".prefs/preferences").delete();
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.width = (int) ScreenSize.width;
        config.height = (int) ScreenSize.height;
        // With forceExit left on, exiting the application would end the test JVM through
        // System.exit.
        config.forceExit = false;
        main = new MyGdxGame();
        app = new LwjglApplication(main, config);
        // Read on the window's thread right after start, before backHome or any test changes the
        // screen.
        firstTexts = on(() -> {
            firstScreen = main.getCurrentScreen();
            menuMusicAtStart = ((Music) field("menuMusic")).isPlaying();
            return texts();
        });
    }

    @AfterClass
    public static void closeWindow() {
        if (app != null) {
            app.exit();
        }
    }

    /** Runs the step on the window's thread, after the frame drawn since the last step. */
    static <T> T on(final Callable<T> step) throws Exception {
        // Slot 0 holds the step's result and slot 1 anything it threw, so a failure comes back to
        // the test thread.
        final Object[] result = new Object[2];
        final CountDownLatch done = new CountDownLatch(1);
        Gdx.app.postRunnable(new Runnable() {
            public void run() {
                try {
                    result[0] = step.call();
                } catch (Throwable t) {
                    result[1] = t;
                }
                done.countDown();
            }
        });
        // Waits up to 30 seconds for the loop to run the step, so a hung window fails the test
        // instead of blocking it.
        assertTrue("the window stopped answering", done.await(30, TimeUnit.SECONDS));
        // Errors, failed assertions among them, are rethrown as they are; anything else is passed
        // on as an Exception.
        if (result[1] instanceof Error) {
            throw (Error) result[1];
        } else if (result[1] != null) {
            throw (Exception) result[1];
        }
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    static void run(Runnable step) throws Exception {
        on(() -> {
            step.run();
            return null;
        });
    }

    static void frames(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Each empty step waits for one more pass of the window's loop.
            run(() -> { });
        }
    }

    static Field declared(String name) throws Exception {
        // Reflection reaches MyGdxGame's private fields, and field reads their values from the one
        // game.
        Field field = MyGdxGame.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    static Object field(String name) throws Exception {
        return declared(name).get(main);
    }

    /** A sound that counts its plays into the map under its name. */
    static Sound counting(final String name, final Map<String, Integer> plays) {
        // A dynamic proxy implements Sound: play calls are counted, and methods returning long get
        // 0, because null cannot be returned as a primitive long.
        return (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("play")) {
                        plays.merge(name, 1, Integer::sum);
                    }
                    return method.getReturnType() == long.class ? 0L : null;
                });
    }

    static void collect(Group group, List<Actor> into) {
        // Only visible actors are listed, and the children of a hidden group are skipped with it,
        // so the list matches what the screen shows.
        for (Actor actor : group.getChildren()) {
            if (actor.isVisible()) {
                into.add(actor);
                if (actor instanceof Group) {
                    collect((Group) actor, into);
                }
            }
        }
    }

    static List<Actor> shown() throws Exception {
        List<Actor> actors = new ArrayList<Actor>();
        collect(((Stage) field("stage")).getRoot(), actors);
        return actors;
    }

    /** The texts of the labels and buttons on the screen, read on the window's thread. */
    static List<String> texts() throws Exception {
        List<String> texts = new ArrayList<String>();
        for (Actor actor : shown()) {
            // A TextButton draws its text with a child Label, so labels inside buttons are skipped
            // to list each button's text once.
            if (actor instanceof Label && !(actor.getParent() instanceof TextButton)) {
                texts.add(((Label) actor).getText().toString());
            } else if (actor instanceof TextButton) {
                texts.add(((TextButton) actor).getText().toString());
            }
        }
        return texts;
    }

    static TextButton button(String text) throws Exception {
        return on(() -> find(text));
    }

    static TextButton find(String text) throws Exception {
        for (Actor actor : shown()) {
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) {
                return (TextButton) actor;
            }
        }
        // The failure lists the texts on screen, which shows the screen that was up.
        throw new AssertionError("no button " + text + " in " + texts());
    }

    /** Clicks the button with the mouse, the way the window hands a click to the stage. */
    static void click(final String text) throws Exception {
        on(() -> {
            TextButton button = find(text);
            Stage stage = (Stage) field("stage");
            // The button's centre goes from button space to stage space and then to screen
            // coordinates, the form in which touchDown and touchUp take a click from the window.
            Vector2 point = stage.stageToScreenCoordinates(
                    button.localToStageCoordinates(new Vector2(button.getWidth() / 2, button.getHeight() / 2)));
            stage.touchDown((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
            return stage.touchUp((int) point.x, (int) point.y, 0, Input.Buttons.LEFT);
        });
        frames(1);
    }

    /** Presses the key for one frame. */
    static void key(final int keyCode) throws Exception {
        Stage stage = (Stage) field("stage");
        // Down and up are separate steps, so a frame passes between them.
        on(() -> stage.keyDown(keyCode));
        on(() -> stage.keyUp(keyCode));
        frames(1);
    }

    static int screen() throws Exception {
        return on(() -> main.getCurrentScreen());
    }

    static Game game() throws Exception {
        return (Game) field("game");
    }

    static boolean playing(final String music) throws Exception {
        return on(() -> ((Music) field(music)).isPlaying());
    }

    static Preferences preferences() {
        return Gdx.app.getPreferences("preferences");
    }

    @Before
    public void backHome() throws Exception {
        // Every test starts from the home screen, whatever the previous test left.
        run(() -> main.openScreen(MyGdxGame.SCREEN_HOME));
        frames(1);
    }

    @Test
    public void homeScreenShowsTitleAndFiveButtonsWithMenuMusic() {
        // Checks the values captured when the window opened, since backHome has reset the screen
        // since then.
        assertEquals(MyGdxGame.SCREEN_HOME, firstScreen);
        assertEquals("[Dino Tamer, Start Game, Story, Help, Menu, About]", firstTexts.toString());
        assertTrue(menuMusicAtStart);
    }

    @Test
    public void storyHelpAndAboutReturnHome() throws Exception {
        String[][] screens = {{"Story", "DinoTamer"}, {"Help", "WSAD"}, {"About", "Created by"}};
        for (String[] screen : screens) {
            click(screen[0]);
            List<String> texts = on(() -> texts());
            // The first text is the screen's title; the second, its body, must contain the given
            // word.
            assertEquals(screen[0], texts.get(0));
            assertTrue(texts.get(1).contains(screen[1]));
            click("Home Screen");
            assertEquals(MyGdxGame.SCREEN_HOME, screen());
            // Finding Start Game confirms the home screen's buttons are shown.
            button("Start Game");
        }
    }

    @Test
    public void soundButtonStopsAndStartsMusicAndIsSaved() throws Exception {
        click("Menu");
        click("Turn Sound Off");
        button("Turn Sound On");
        // Each default passed is the opposite of the expected value, so the check passes only on a
        // saved setting.
        assertFalse(preferences().getBoolean("soundIsOn", true));
        assertFalse(playing("menuMusic"));
        click("Turn Sound On");
        button("Turn Sound Off");
        assertTrue(preferences().getBoolean("soundIsOn", false));
        assertTrue(playing("menuMusic"));
        click("OK");
        assertEquals(MyGdxGame.SCREEN_HOME, screen());
    }

    @Test
    public void musicChoiceIsExclusiveSavedAndFallsBackToB() throws Exception {
        click("Menu");
        assertTrue(button("B").isChecked());
        assertFalse(button("A").isChecked() || button("C").isChecked());
        Object before = field("gameMusic");
        click("A");
        assertEquals(MUSIC_A, preferences().getString("music"));
        // Choosing a track replaces the gameMusic object, not only the saved path.
        assertNotSame(before, field("gameMusic"));
        assertTrue(button("A").isChecked());
        assertFalse(button("B").isChecked());

        // A saved track whose file is gone is read back as B at the next start.
        on(() -> {
            preferences().putString("music", "sound/music/gone.ogg");
            declared("musicPath").set(main, null);
            return null;
        });
        click("OK");
        click("Menu");
        assertTrue(button("B").isChecked());
        assertEquals(MUSIC_B, preferences().getString("music"));
    }

    @Test
    public void startGameThenEscapePausesAndOkResumes() throws Exception {
        click("Start Game");
        assertEquals(MyGdxGame.SCREEN_GAME, screen());
        assertEquals(Game.STATUS_GAME_RUNNING, game().getStatus());
        // Start Game opens a new game with the player and three dinosaurs, and its music plays.
        assertEquals(4, game().getEntityController().getEntities().size());
        assertTrue(playing("gameMusic"));
        frames(20);
        assertTrue(game().getTimeSoFar() > 0);
        List<String> labels = on(() -> texts());
        // The time label comes first, and the score starts at 0.
        assertTrue(labels.contains("Score: 0") && labels.get(0).startsWith("Time: "));

        // The player's health bar is green and the dinosaurs' are blue.
        int[] bars = on(() -> {
            List<Entity> entities = game().getEntityController().getEntities();
            for (int i = 0; i < entities.size(); i++) {
                // Spreading the four entities 200 apart on one row keeps their health bars apart
                // on screen.
                GameTest.get(entities.get(i), PositionComponent.class).getPosition().set(100 + 200 * i, 400);
            }
            main.render();
            byte[] pixels = ScreenUtils.getFrameBufferPixels(false);
            int[] count = new int[2];
            // Pixels come as four RGBA bytes each: pure green (0,255,0) counts toward the player's
            // bar and pure blue (0,0,255) toward the dinosaurs'.
            for (int i = 0; i < pixels.length; i += 4) {
                if (pixels[i] == 0 && pixels[i + 1] == (byte) 255 && pixels[i + 2] == 0) {
                    count[0]++;
                } else if (pixels[i] == 0 && pixels[i + 1] == 0 && pixels[i + 2] == (byte) 255) {
                    count[1]++;
                }
            }
            return count;
        });
        // More than 100 green pixels for the one bar and more than 300 blue for the three.
        assertTrue(bars[0] > 100 && bars[1] > 3 * 100);

        key(Input.Keys.ESCAPE);
        assertEquals(MyGdxGame.SCREEN_MENU, screen());
        button("New Game");
        button("Home Screen");
        float paused = game().getTimeSoFar();
        // The window losing and getting back focus leaves the game paused behind the Menu.
        run(() -> {
            main.pause();
            main.resume();
        });
        frames(10);
        assertEquals(paused, game().getTimeSoFar(), 0f);
        key(Input.Keys.ESCAPE);
        assertEquals(MyGdxGame.SCREEN_MENU, screen());

        click("OK");
        assertEquals(MyGdxGame.SCREEN_GAME, screen());
        frames(10);
        // After OK the clock runs again.
        assertTrue(game().getTimeSoFar() > paused);

        run(() -> main.pause());
        assertEquals(Game.STATUS_GAME_PAUSED, game().getStatus());
        run(() -> main.resume());
        assertEquals(Game.STATUS_GAME_RUNNING, game().getStatus());

        key(Input.Keys.ESCAPE);
        click("New Game");
        assertEquals(MyGdxGame.SCREEN_GAME, screen());
        // A new game restarts the clock, so it reads less than the time reached before.
        assertTrue(game().getTimeSoFar() < paused);
        key(Input.Keys.ESCAPE);
        click("Home Screen");
        assertEquals(MyGdxGame.SCREEN_HOME, screen());
        // Escape on the home screen leaves it there.
        key(Input.Keys.ESCAPE);
        assertEquals(MyGdxGame.SCREEN_HOME, screen());
    }

    /** Starts a game with the button and swings the stick once, until its sound is due. */
    static void startAndSwing(String button) throws Exception {
        click(button);
        key(Input.Keys.SPACE);
        frames(2);
    }

    @Test
    public void roarAndHitSoundPlayOnlyWhileSoundIsOn() throws Exception {
        Map<String, Integer> plays = new ConcurrentHashMap<String, Integer>();
        Object roar = field("roar"), hit = field("hit");
        // The real sounds are saved here and put back in finally, so later tests get them.
        declared("roar").set(main, counting("roar", plays));
        declared("hit").set(main, counting("hit", plays));
        try {
            startAndSwing("Start Game");
            // After one start and one swing, each sound has played once; the TreeMap sorts the
            // names so the string is stable.
            assertEquals("{hit=1, roar=1}", new TreeMap<String, Integer>(plays).toString());

            key(Input.Keys.ESCAPE);
            click("Turn Sound Off");
            startAndSwing("New Game");
            // With sound off, the counts stay as before, so neither sound played.
            assertEquals("{hit=1, roar=1}", new TreeMap<String, Integer>(plays).toString());
            key(Input.Keys.ESCAPE);
            // Sound is turned back on so later tests find it on.
            click("Turn Sound On");
        } finally {
            declared("roar").set(main, roar);
            declared("hit").set(main, hit);
        }
    }

    @Test
    public void gameOverScreenShowsTheResult() throws Exception {
        click("Start Game");
        on(() -> {
            // The damage is added on the window's thread, and the game applies it during a frame.
            game().getPlayer().addComponent(new DamageComponent(1000));
            return null;
        });
        // Three frames let the player be removed and the game over screen open.
        frames(3);
        assertEquals(MyGdxGame.SCREEN_GAME_OVER, screen());
        List<String> texts = on(() -> texts());
        assertEquals("Game Over", texts.get(0));
        // The result line reports 0 tamed dinosaurs followed by the time played.
        assertTrue(texts.get(1).startsWith("Congratulations on taming 0 dinosaurs in "));
        click("Home Screen");
        assertEquals(MyGdxGame.SCREEN_HOME, screen());
    }
}
