/*
 * Runs the whole game as one libGDX application. It loads textures, fonts, sounds and preferences,
 * then builds sprite components into an EntityFactory for the Game. One Stage shows either the
 * game group or a scrollable table of menu widgets. openScreen is the switch point: it clears the
 * table, toggles which group is visible, pushes the screen ID onto screenOrder, swaps music and
 * flips the game between running and paused before a builder refills the table. Each render frame
 * advances the game, refreshes the score and time labels, opens the game-over screen or plays
 * attack sounds, draws a background with the SpriteBatch, and then acts and draws the stage.
 */
package com.garmerix.dinotamer;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.NinePatchDrawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;

/**
 * The main class for the DinoTamer game. It contains methods that both create the menus and render the game.
 * There is also an Array<Integer> to simulate a stack of screens, so that a screen can return to the one opened before it.
 */
public class MyGdxGame implements ApplicationListener {
    /**
     * Set to a fixed ScreenSize view in create and shared by the stage and the shape renderer, so
     * game and menu coordinates use the same units.
     */
    private OrthographicCamera camera;
    /**
     * Handed to GameActor in create. Its projection matrix is copied once from the camera, after
     * setToOrtho has sized it.
     */
    private ShapeRenderer shapeRenderer;
    /**
     * Holds every game and menu region. It is loaded first in initializeGraphics because all the
     * region fields below are looked up from it, and it is disposed in dispose.
     */
    private TextureAtlas textureAtlas;
    /**
     * Animation frames filled by initializeGameTextures and read only by createGameSprites, which
     * maps them onto sprite states and hit boxes. A field ending in _2 holds the atlas region
     * stored under index 2 of the same name.
     */
    private TextureAtlas.AtlasRegion person_away, person_away_2, person_away_with_weapon, person_away_with_weapon_2, person_away_with_weapon_left,
            person_away_with_weapon_left_2, person_toward, person_toward_2,
            person_toward_with_left_weapon, person_toward_with_left_weapon_2, person_toward_with_weapon,
            person_toward_with_weapon_2, long_neck_1, long_neck_left_1, long_neck_2,
            long_neck_left_2, long_neck_attacking_1, long_neck_attacking_left_1,salamander_1, salamander_left_1,
            salamander_2, salamander_left_2, triceritops_1, triceritops_left_1, triceritops_2, triceritops_left_2, triceritops_attacking,
            triceritops_attacking_left;
    /**
     * Full-screen picture drawn behind the stage only while the game is running. In every other
     * status, render draws backgroundRegion instead.
     */
    private Texture backgroundTexture;
    /**
     * Menu regions from the atlas. initializeMenuTextures must fill them before
     * initializeMenuStyles wraps them in drawables.
     */
    private TextureRegion textBoxBackgroundRegion, textBoxCursorRegion, textBoxSelectRegion, buttonDownBackgroundRegion, buttonUpBackgroundRegion,
            sliderBackgroundRegion, ballRegion, backgroundRegion;
    private SpriteBatch batch;
    /**
     * Built in initializeMenuStyles. Every screen builder uses these styles, so they must exist
     * before create builds the score and time labels.
     */
    private Label.LabelStyle labelStyle, subTitleLabelStyle, titleLabelStyle;
    private TextField.TextFieldStyle textFieldStyle;
    private TextButton.TextButtonStyle textButtonStyle, checkableTextButtonStyle;
    private ScrollPane.ScrollPaneStyle scrollPaneStyle;
    private Slider.SliderStyle sliderStyle;
    /**
     * table holds the widgets of the current menu screen and is cleared by openScreen. tableHolder
     * fills the stage, wraps table in a scroll pane, and is hidden while the game screen shows.
     */
    private Table table, tableHolder;
    private ScrollPane tableScrollPane;
    /**
     * Three instances of the same font file at scales 1, 1.5 and 2, since scale is set per
     * BitmapFont rather than per label.
     */
    private BitmapFont font, largeFont, extraLargeFont;
    private Color fontColor;

    /**
     * Built at the end of createGameSprites and passed into the Game constructor, so
     * initializeGraphics has to run before the Game is created.
     */
    private EntityFactory entityFactory;
    private Stage stage;

    /**
     * Holds the game status, score and time. openScreen, pause and resume move it between running
     * and paused, and render moves it from game over to game-over processing.
     */
    private Game game;
    /**
     * Holds the time and score labels and the GameActor. openScreen shows it only for SCREEN_GAME,
     * and render updates the labels only while it is visible.
     */
    private Group gameGroup;
    private Label gameScore, gameTime;

    private GameActor gameActor;

    /**
     * roar plays when a game starts. fire and hit play in render in the frame an attack begins.
     */
    private Sound fire, roar, hit;

    /**
     * Screen IDs that openScreen pushes onto screenOrder and matches to pick which builder runs.
     * An ID with no matching branch only clears the table, but it is still recorded.
     */
    public static final int SCREEN_HOME = 0, SCREEN_GAME = 1, SCREEN_MENU = 2, SCREEN_ABOUT = 3, SCREEN_STORY = 4, SCREEN_HELP = 5,
        SCREEN_GAME_OVER = 6;

    /**
     * menuMusic plays on the home screen and gameMusic on the game screen, and both loop. Other
     * screens keep whichever track is already playing.
     */
    private Music gameMusic, menuMusic;

    /**
     * Boxed so that null can mean not yet read. getSoundIsOn fills it from preferences on first
     * use, so read it only through that getter.
     */
    private Boolean soundIsOn;

    /**
     * Path of the current game music, also null until getMusicPath loads it. setMusicPath stores a
     * path only if its file exists, and otherwise stores the default.
     */
    private String musicPath;

    /**
     * Stores the soundIsOn and music keys. Each setter flushes straight away, so the choice
     * survives a restart.
     */
    private Preferences preferences;

    /**
     * The default holds the same text as musicBPath, so on a first run with no stored choice the B
     * button starts checked.
     */
    private static final String defaultMusicPath = "sound/music/musicB.ogg", musicAPath = "sound/music/musicA.ogg",
        musicBPath = "sound/music/musicB.ogg", musicCPath = "sound/music/musicC.ogg";

    /**
     * Every opened screen ID is appended here. Only returnToPreviousScreen removes entries, so the
     * top is the current screen and the list grows with each screen change.
     */
    Array<Integer> screenOrder;

    /**
     * Initializes everything and sets the screen to the home screen.
     */
    public void create() {
        // Shared Preferences are used to get default values for sound if this is the first time the game is viewed.
        preferences = Gdx.app.getPreferences("preferences");

        // Keeps track of screen order, simulating a stack.
        screenOrder = new Array<Integer>();

        // Must come first: it creates the stage, the styles used by the labels below, and the
        // entity factory the Game needs.
        initializeGraphics();

        camera = new OrthographicCamera();
		// The camera must be sized before its combined matrix is copied into the shape renderer on
		// the next lines.
		camera.setToOrtho(false, ScreenSize.width, ScreenSize.height);

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(camera.combined);

        // Game receives the factory that createGameSprites assigned during initializeGraphics
        // above.
        game = new Game(entityFactory);

        gameGroup = new Group();
        // GameActor is the control for the actors that represent the rest of the game.
        gameActor = new GameActor(game, shapeRenderer);

        // The starting text of both labels is replaced by render on every frame while the game
        // group is visible.
        gameScore = new Label("Tada!",labelStyle);
        gameTime = new Label("Tada!",labelStyle);

        /* Position time and score as appropriate. */
        gameTime.setX(10f);
        gameTime.setY(100f);

        gameScore.setX(10f);
        gameScore.setY(50f);

        /* Add time, score, and gameActor to the game group. */
        gameGroup.addActor(gameTime);
        gameGroup.addActor(gameScore);
    	// Used only in render, to draw the background before the stage.
    	batch = new SpriteBatch();

        // add the camera
        stage.setCamera(camera);

        // The group draws its children in the order they were added, so the GameActor is drawn
        // after the two labels.
        gameGroup.addActor(gameActor);

        stage.addActor(gameGroup);

        // The game actor stays hidden until openScreen(SCREEN_GAME) makes it visible.
        gameActor.setVisible(false);

        // Load the sounds used in the game.
        fire = Gdx.audio.newSound(Gdx.files.internal("sound/effects/fire.wav"));
        roar = Gdx.audio.newSound(Gdx.files.internal("sound/effects/roar.wav"));
        hit = Gdx.audio.newSound(Gdx.files.internal("sound/effects/hit_1.wav"));

        // Load the background texture.
        backgroundTexture = new Texture(Gdx.files.internal("images/backgroundtexture.png"));

        // Listens for all relevant actions while the user is on game/menu screens.
        stage.addCaptureListener(new InputListener() {
            // Capture listeners see each event before the target widget does. Returning false does
            // not mark the event handled.
            public boolean keyDown (InputEvent event, int keycode) {
                handleKeyDownEvent(keycode);
                return false;
            }

            // Key releases go straight to the game on every screen.
            public boolean keyUp (InputEvent event, int keycode) {
                handleKeyUpEvent(keycode);
                return false;
            }

            // Every touch on any screen, menus included, is forwarded with its coordinates and
            // mouse button. handleClick then picks move or attack.
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                handleClick(x, y, button);
                return false;
            }
        });

        // Load the music, choosing the game music based on the preferences.
        menuMusic = Gdx.audio.newMusic(Gdx.files.internal("sound/music/musicMenu.ogg"));
        menuMusic.setLooping(true);
        // getMusicPath reads the stored choice on its first call and falls back to
        // defaultMusicPath if that file is missing.
        gameMusic = Gdx.audio.newMusic(Gdx.files.internal(getMusicPath()));
        gameMusic.setLooping(true);

        // The stage must be the input processor for the capture listener above and the menu
        // buttons to receive any events.
        Gdx.input.setInputProcessor(stage);
        // Pushes SCREEN_HOME as the first entry of screenOrder and starts the menu music if sound
        // is on.
        openScreen(SCREEN_HOME);
    }

    /**
     * Gets the most recently opened screen.
     * @return The ID of the current screen, or -1 if no screen has been opened.
     */
    public Integer getCurrentScreen() {
        // Reads the top entry without removing it. An empty list yields -1, which no screen
        // constant uses.
        if (screenOrder.size > 0) {
            return screenOrder.peek();
        }

        return -1;
    }

    /**
     * This screen is the home screen, reachable from the other menu screens.
     */
    public void openHomeScreen() {
        /* The menu is made by adding actors to the table, which is the main element to the screen. */
        Label label = new Label("Dino Tamer", titleLabelStyle);
        // Relies on openScreen having cleared the table. Each add fills a new cell, and the
        // padding set on row() becomes the default for the cells added after it.
        table.add(label);
        table.row().padTop(50f).padBottom(30f);

        // Start Game goes through startGameClicked, so a new game is set up and the roar plays as
        // well as the screen switching.
        TextButton toAdd = new TextButton("Start Game", textButtonStyle);
        toAdd.addListener(new ClickListener(){
            @Override
            public void clicked (InputEvent event, float x, float y) {
                startGameClicked();
            }
        });
        table.add(toAdd);
        table.row().padBottom(30f);

        toAdd = new TextButton("Story",textButtonStyle);
        toAdd.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                openScreen(SCREEN_STORY);
            }
        });
        table.add(toAdd);
        table.row().padBottom(30f);

        toAdd = new TextButton("Help", textButtonStyle);
        toAdd.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                openScreen(SCREEN_HELP);
            }
        });
        table.add(toAdd);
        table.row().padBottom(30f);

        toAdd = new TextButton("Menu", textButtonStyle);
        toAdd.addListener(new ClickListener(){
            @Override
            public void clicked (InputEvent event, float x, float y) {
                openScreen(SCREEN_MENU);
            }
        });
        table.add(toAdd);
        table.row().padBottom(30f);

        toAdd = new TextButton("About",textButtonStyle);
        toAdd.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                openScreen(SCREEN_ABOUT);
            }
        });
        table.add(toAdd);
    }

    /**
     * Swaps music based on the file path passed to it.
     * @param newMusicLocation : Location of the music to load.
     */
    public void swapMusic(String newMusicLocation) {
        // If no file exists at the path, the whole call does nothing, and the current music and
        // stored path stay as they were.
        FileHandle toLoad = Gdx.files.internal(newMusicLocation);
        if (toLoad.exists()) {
            // Menu music is stopped first so the two tracks don't play at the same time once the
            // new game track starts.
            if (menuMusic.isPlaying()) {
                menuMusic.stop();
            }

            // Persists the choice. setMusicPath checks the file again and saves the path it ends
            // up with.
            setMusicPath(newMusicLocation);

            gameMusic.stop();
            // The old Music is stopped and disposed before the field is replaced, so its native
            // player is released.
            gameMusic.dispose();

            gameMusic = Gdx.audio.newMusic(toLoad);
            gameMusic.setLooping(true);
            // With sound on, the new track starts at once, even when the call comes from the menu
            // screen.
            if (getSoundIsOn()) {
                gameMusic.play();
            }
        }
    }

    /**
     * This screen lets users change the music or turn it on/off.
     * It also lets them go back to the home screen if already in a game.
     */
    public void openMenuScreen() {
        // Every widget is rebuilt on each visit, so the sound label and the checked music button
        // reflect the current state.
        table.clear();

        Label lblMenu = new Label("Menu", titleLabelStyle);

        // The label names the action the button will take, so with sound on it offers to turn
        // sound off.
        String message = "Turn Sound On";
        if (getSoundIsOn()) {
            message = "Turn Sound Off";
        }

        final TextButton btnSwapSound = new TextButton(message, textButtonStyle);
        // The button is final so its listener can relabel it after swapSound has toggled the
        // state.
        btnSwapSound.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                swapSound();
                String message = "Turn Sound On";
                if (getSoundIsOn()) {
                    message = "Turn Sound Off";
                }
                btnSwapSound.setText(message);
            }
        });

        Label lblMusic = new Label("Music", subTitleLabelStyle);

        TextButton btnMusicA = new TextButton("A", checkableTextButtonStyle);
        // Checks the button whose path matches the current music. With the default path, this is
        // B.
        btnMusicA.setChecked(getMusicPath().equals(musicAPath));
        btnMusicA.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                swapMusic(musicAPath);
            }
        });

        TextButton btnMusicB = new TextButton("B", checkableTextButtonStyle);
        btnMusicB.setChecked(getMusicPath().equals(musicBPath));
        btnMusicB.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                swapMusic(musicBPath);
            }
        });

        TextButton btnMusicC = new TextButton("C", checkableTextButtonStyle);
        btnMusicC.setChecked(getMusicPath().equals(musicCPath));
        btnMusicC.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                swapMusic(musicCPath);
            }
        });

        // Add Button Group to string them together so only one can be checked at a time.
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(btnMusicA);
        buttonGroup.add(btnMusicB);
        buttonGroup.add(btnMusicC);
        // A minimum and maximum of 1 keep one button checked: clicking the checked button can't
        // uncheck it, and checking another unchecks it.
        buttonGroup.setMaxCheckCount(1);
        buttonGroup.setMinCheckCount(1);

        TextButton btnNewGame = new TextButton("New Game", textButtonStyle);
        btnNewGame.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                startGameClicked();
            }
        });

        TextButton btnHomeScreen = new TextButton("Home Screen", textButtonStyle);
        btnHomeScreen.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                openScreen(SCREEN_HOME);
            }
        });

        // OK goes back to the screen that opened the menu, for example back to the game after ESC.
        TextButton btnOK = new TextButton("OK", textButtonStyle);
        btnOK.addListener(new ClickListener() {
            @Override
            public void clicked (InputEvent event, float x, float y) {
                returnToPreviousScreen();
            }

        });

        table.center();

        table.add(lblMenu);
        table.row().padBottom(50f).padTop(10f);

        table.add(btnSwapSound);
        table.row();

        table.add(lblMusic);
        table.row().padBottom(50f).padTop(10f);

        // The three music buttons share one row of a nested table, with 20 units on each side of
        // B.
        Table innerTable = new Table();
        innerTable.add(btnMusicA);
        innerTable.add(btnMusicB).padLeft(20f).padRight(20f);
        innerTable.add(btnMusicC);

        table.add(innerTable);
        table.row();

        // Add the "New Game" and "Home Screen" options if a game is paused.
        if (game.getStatus() == Game.STATUS_GAME_PAUSED) {
            innerTable = new Table().padBottom(10f);
            innerTable.add(btnNewGame);
            innerTable.add(btnHomeScreen).padLeft(20f);

            table.add(innerTable);
            table.row();
        }

        // OK always ends the table, below the optional New Game row.
        table.add(btnOK);
    }

    /**
     * Notify the game that a key that controls the player has been pressed.
     * @param keyCode : The key that was pressed (value of key found in Input.Keys).
     */
    public void handleKeyDownEvent(int keyCode) {
        // ESC opens the menu only from the game screen. The key code is still passed to the game
        // afterwards, on every screen.
        if (keyCode == Input.Keys.ESCAPE && getCurrentScreen() == SCREEN_GAME) {
            openScreen(SCREEN_MENU);
        }
        game.handleKeyDownEvent(keyCode);
    }

    /**
     * Notify the game that a key that controls the player has been released.
     * @param keyCode : The key that was released (value of key found in Input.Keys).
     */
    public void handleKeyUpEvent(int keyCode) {
        game.handleKeyUpEvent(keyCode);
    }

    /**
     * Shows the story of the game.
     */
    public void openStoryScreen() {
        Label label = new Label("Story", titleLabelStyle);
        table.add(label);
        table.row().padBottom(50f);

        // The text goes into one wrapped label. Wrapping needs a width, which the 790 minimum
        // width of its cell supplies.
        String toShow = "Hello,\n\n" +
                " Congratulations on your choice to become a DinoTamer! " +
                "While you are used to having dinosaurs with you in your everyday life, used from transportation to simple household pets, " +
                "we must always be prepared in case technology fails! As such, before getting to use technology, you must first learn to tame " +
                "dinosaurs with the basics. In this case you have a stick, which you should always be able to find. If either you or the practice " +
                "dinosaurs are in need of nursing, there is an instant teleport set up.\n\n Good luck.";
        label = new Label(toShow, labelStyle);
        label.setWrap(true);

        table.add(label).minWidth(790).center();
        table.row().padBottom(30f);

        TextButton toAdd = new TextButton("Home Screen",textButtonStyle);
        toAdd.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                openScreen(SCREEN_HOME);
            }
        });
        table.add(toAdd);
    }

    /**
     * Shows a help screen, which describes how to play the game.
     */
    public void openHelpScreen() {
        Label label = new Label("Help", titleLabelStyle);
        table.add(label);
        table.row().padBottom(50f);

        String toShow = "To move the human, or main player, use the WSAD keys, and attack using the spacebar. Once you tame some dinosauars simply " +
                "click the left mouse button to move, or right click an opponent to attack. After a bit, tamed dinosaurs may do there own " +
                "thing if you have not reinforced orders, and you will need to reissue. Opponents have blue health bars, and those that you have already tamed have green.";
        label = new Label(toShow, labelStyle);
        label.setWrap(true);

        table.add(label).minWidth(790).center();
        table.row().padBottom(30f);

        TextButton toAdd = new TextButton("Home Screen",textButtonStyle);
        toAdd.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                openScreen(SCREEN_HOME);
            }
        });
        table.add(toAdd);
    }

    /**
     * If a previous screen exists, change the current screen to that screen.
     */
    public void returnToPreviousScreen() {
        // The game screen and an empty list are excluded, and at least two entries are needed.
        // With [HOME, MENU, ABOUT] it pops ABOUT, pops MENU and reopens MENU, which pushes it
        // again and leaves [HOME, MENU].
        if (getCurrentScreen() != SCREEN_GAME && getCurrentScreen() != -1 && screenOrder.size >= 2) {
            screenOrder.pop(); // pop current screen
            // The previous ID is popped too because openScreen pushes it back. Leaving it in place
            // would record it twice.
            openScreen(screenOrder.pop()); // go to previous screen
        }
    }

    /**
     * Turns the sound off if it is on, or on if it is off.
     */
    public void swapSound() {
        // Toggles the lazily loaded state, so the first toggle flips whatever was stored in
        // preferences, or true if nothing was stored.
        if (getSoundIsOn()) {
            stopSound();
        } else {
            startSound();
        }
    }

    /**
     * Plays the music for the current screen and turns sound on.
     */
    public void startSound() {
        // Only the game screen gets game music. Home, menu and every other screen get menu music.
        if (getCurrentScreen() != SCREEN_GAME) {
            menuMusic.play();
        } else {
            gameMusic.play();
        }
        // Stored after the music starts. setSoundIsOn also flushes the value to preferences.
        setSoundIsOn(true);
    }

    /**
     * Stops the music.
     */
    public void stopSound() {
        // Both tracks are stopped because either one may be playing, depending on the screen and
        // on swapMusic.
        setSoundIsOn(false);

        menuMusic.stop();
        gameMusic.stop();
    }

    /**
     * Fill in information about the game's author.
     */
    public void openAboutScreen() {
        // Same layout as Story and Help: a title, one wrapped text label, then a button back to
        // the home screen.
        Label label = new Label("About", titleLabelStyle);
        table.add(label);
        table.row().padBottom(50f);

        String toShow = "Created by Alex Sample as part of a GameDev.net contest.";
        label = new Label(toShow, labelStyle);
        label.setWrap(true);

        table.add(label).minWidth(790).center();
        table.row().padBottom(30f);

        TextButton toAdd = new TextButton("Home Screen",textButtonStyle);
        toAdd.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                openScreen(SCREEN_HOME);
            }
        });
        table.add(toAdd);
    }

    /**
     * Starts a new game on the game screen.
     */
    public void startGameClicked() {
        // openScreen runs before newGame, so any status change it makes, such as paused to
        // running, happens first and newGame acts last.
        openScreen(SCREEN_GAME);
        game.newGame();
        // Like every sound here, the roar plays only when sound is on.
        if (getSoundIsOn()) {
            roar.play();
        }
    }

    /**
     * Opens a screen based on the static ID values provided above.
     * @param screenID
     */
    public void openScreen(int screenID) {
        // Removes the previous screen's widgets, so each builder below adds to an empty table.
        table.clear();

        // Show appropriate screens.
        if (screenID == SCREEN_GAME) {
            // Game and menus are shown one at a time by toggling the game group and the table
            // holder.
            tableHolder.setVisible(false);
            gameGroup.setVisible(true);
        } else {
            gameGroup.setVisible(false);
            tableHolder.setVisible(true);
        }

        // Pushed before the builders run, so getCurrentScreen already returns the new ID inside
        // them.
        screenOrder.add(screenID);

        // Play appropriate music if it is turned on.
        if (getSoundIsOn()) {
            // The isPlaying checks stop a repeated visit from restarting a track that is already
            // playing.
            if (screenID == SCREEN_HOME && !menuMusic.isPlaying()) {
                gameMusic.stop();
                menuMusic.play();
            } else if (screenID == SCREEN_GAME && !gameMusic.isPlaying()){
                menuMusic.stop();
                gameMusic.play();
            }
        }

        // Change the game status of moving from/to the game to best capture the state of the game.
        if (screenID != SCREEN_GAME && game.getStatus() == Game.STATUS_GAME_RUNNING) {
            // Leaving the game screen while the game runs pauses it, and entering the game screen
            // turns paused back to running. Any other status is left alone. This runs before the
            // screen builders below, which read the status.
            game.setStatus(Game.STATUS_GAME_PAUSED);

        } else if (screenID == SCREEN_GAME && game.getStatus() == Game.STATUS_GAME_PAUSED) {
            game.setStatus(Game.STATUS_GAME_RUNNING);
        }

        // SCREEN_GAME only needs the actor made visible. Every other known screen builds its
        // table.
        if (screenID == SCREEN_GAME) {
            gameActor.setVisible(true);
        } else if (screenID == SCREEN_HOME) {
            openHomeScreen();
        } else if (screenID == SCREEN_ABOUT) {
            openAboutScreen();
        } else if (screenID == SCREEN_HELP) {
            openHelpScreen();
        } else if (screenID == SCREEN_STORY) {
            openStoryScreen();
        } else if (screenID == SCREEN_MENU) {
            openMenuScreen();
        } else if (screenID == SCREEN_GAME_OVER) {
            openGameOverScreen();
        }
    }

    /**
     * Sets whether or not sound is on. A call to this should be followed by playing the appropriate music if turned on.
     * @param soundIsOn : Whether or not sound should be on.
     */
    private void setSoundIsOn (boolean soundIsOn) {
        // A null preferences object is allowed. In that case the value lives only in the field.
        if (preferences != null) {
            preferences.putBoolean("soundIsOn", soundIsOn);
            preferences.flush();
        }
        this.soundIsOn = soundIsOn;
    }

    /**
     * Gets whether or not sound is on. If not set before, get the shared preference. If no shared preference exists, it is on.
     * @return true if sound is on, or no preference exists. False if sound should be off.
     */
    private Boolean getSoundIsOn () {
        // On the first call, it reads the stored value with a default of true and writes it
        // straight back through setSoundIsOn, so a fresh install stores true.
        if (soundIsOn == null) {
            if (preferences != null) {
                setSoundIsOn(preferences.getBoolean("soundIsOn", true));
            } else {
                setSoundIsOn(true);
            }
        }

        return soundIsOn;
    }

    /**
     * Sets the music path, and saves it as a shared preference if it exists. If the path to the music is invalid, use defaultMusicPath.
     * @param musicPath : File path to the music within the "assets" folder of the project.
     */
    private void setMusicPath (String musicPath) {
        // For example, a stored path whose file has been removed is replaced by defaultMusicPath,
        // and that default is what gets saved.
        String path = defaultMusicPath;

        FileHandle toLoad = Gdx.files.internal(musicPath);
        if (toLoad.exists()) {
            path = musicPath;
        }

        if (preferences != null) {
            preferences.putString("music", path);
            preferences.flush();
        }

        this.musicPath = path;
    }

    /**
     * Gets the file path for the music that should be playing. If no information is stored in the music path, check for a shared preference.
     * @return : The path of the music that should be playing.
     */
    private String getMusicPath () {
        // Loads once. Later calls return the cached field without touching preferences.
        if (musicPath == null) {
            if (preferences != null) {
                setMusicPath(preferences.getString("music", defaultMusicPath));
            } else {
                setMusicPath(defaultMusicPath);
            }
        }

        return musicPath;
    }

    /**
     * Initialize the graphic variables needed for the game to run.
     */
    public void initializeGraphics() {
        // The stage comes first because initializeTable adds the table holder to it.
        stage = new Stage();

        // Order matters: regions come before the styles that wrap them, fonts before the styles
        // that use them, styles before the table's scroll pane style, and game regions before
        // createGameSprites.
        initializeGameTextures();
        initializeMenuTextures();
        initializeFonts();
        initializeMenuStyles();

        initializeTable();

        createGameSprites();
    }

    /**
     * Initializes the table and scrollpane those tables are held in.
     */
	public void initializeTable ()  {
        // table holds what each screen adds. It is centred within the scroll pane so that short
        // screens sit in the middle.
        table = new Table();
        table.center();
        tableHolder = new Table();

        // The scroll pane lets long screens such as Story scroll, and its bars stay shown rather
        // than fading.
        tableScrollPane = new ScrollPane(table, scrollPaneStyle);
        tableScrollPane.setFadeScrollBars(false);


        tableHolder = new Table();
        tableHolder.setFillParent(true);
        // fill and expand make the scroll pane take up the whole holder, which itself fills the
        // stage.
        tableHolder.add(tableScrollPane).fill().expand();
        // Hidden until openScreen shows it.
        tableHolder.setVisible(false);

        stage.addActor(tableHolder);
    }

    /**
     * Loads in the font.
     */
    public void initializeFonts() {
        // false means the glyphs are not flipped, which matches the y-up camera set in create.
        font = new BitmapFont(Gdx.files.internal("font/arial32.fnt"), false);
        fontColor = new Color(1f, 1f, 1f, 1f);
        font.setColor(fontColor);

        largeFont = new BitmapFont(Gdx.files.internal("font/arial32.fnt"), false);
        // Same file as the base font, drawn 1.5 times larger. The next font uses 2 times.
        largeFont.setScale(1.5f);
        largeFont.setColor(fontColor);

        extraLargeFont = new BitmapFont(Gdx.files.internal("font/arial32.fnt"), false);
        extraLargeFont.setScale(2f);
        extraLargeFont.setColor(fontColor);
    }

    /**
     * Sets up the graphics for all of the buttons to be used in the menu.
     */
    public void initializeMenuStyles() {
        // create label style
        labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        labelStyle.fontColor = Color.WHITE;

        subTitleLabelStyle = new Label.LabelStyle();
        subTitleLabelStyle.font = largeFont;
        subTitleLabelStyle.fontColor = Color.valueOf("01f616");

        titleLabelStyle = new Label.LabelStyle();
        titleLabelStyle.font = extraLargeFont;
        titleLabelStyle.fontColor = Color.valueOf("f60102");

        textFieldStyle = new TextField.TextFieldStyle();

        // A NinePatch with 8-pixel borders on each side keeps the corners unstretched as the text
        // box grows. The buttons below use 10.
        textFieldStyle.background = new NinePatchDrawable( new NinePatch(textBoxBackgroundRegion, 8, 8, 8, 8));
        textFieldStyle.cursor = new TextureRegionDrawable(textBoxCursorRegion);
        textFieldStyle.font = font;
        textFieldStyle.fontColor = Color.valueOf("01bff6");
        textFieldStyle.selection = new TextureRegionDrawable(textBoxSelectRegion);

        // create text button style
        textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = new NinePatchDrawable( new NinePatch(buttonUpBackgroundRegion, 10, 10, 10, 10));
        textButtonStyle.down = new NinePatchDrawable( new NinePatch(buttonDownBackgroundRegion, 10, 10, 10, 10));
        textButtonStyle.font = font;
        textButtonStyle.fontColor = Color.valueOf("f601d3");

        checkableTextButtonStyle = new TextButton.TextButtonStyle();
        checkableTextButtonStyle.up = new NinePatchDrawable( new NinePatch(buttonUpBackgroundRegion, 10, 10, 10, 10));
        checkableTextButtonStyle.down = new NinePatchDrawable( new NinePatch(buttonDownBackgroundRegion, 10, 10, 10, 10));
        checkableTextButtonStyle.font = font;
        checkableTextButtonStyle.fontColor = Color.valueOf("f601d3");
        // checkedFontColor is the only difference from textButtonStyle, and it marks the selected
        // music button.
        checkableTextButtonStyle.checkedFontColor = Color.valueOf("f60110");

        scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
        sliderStyle = new Slider.SliderStyle();

        // A NinePatch made from the region alone has no fixed borders, so the whole region
        // stretches.
        sliderStyle.background = new NinePatchDrawable(new NinePatch(sliderBackgroundRegion));
        sliderStyle.knob = new TextureRegionDrawable(ballRegion);
    }

    /**
     * Gets the menu graphics from the texture atlas.
     */
    public void initializeMenuTextures() {
        // findRegion returns null for any name that is not in the atlas.
        textBoxBackgroundRegion = textureAtlas.findRegion("TextBoxBase");
        textBoxCursorRegion = textureAtlas.findRegion("TextBoxCursor");
        textBoxSelectRegion = textureAtlas.findRegion("TextBoxSelect");
        buttonDownBackgroundRegion = textureAtlas.findRegion("ButtonDownBackground");
        buttonUpBackgroundRegion = textureAtlas.findRegion("ButtonUpBackground");
        backgroundRegion = textureAtlas.findRegion("backgroundBlack");
        sliderBackgroundRegion = textureAtlas.findRegion("SliderBackground");
        ballRegion = textureAtlas.findRegion("ball");
    }

    /**
     * Builds the same label, text field and button styles as initializeMenuStyles, but not the
     * slider style.
     */
    public void initializeStyles() {
        // create label style
        labelStyle = new Label.LabelStyle();
        labelStyle.font = font;
        labelStyle.fontColor = Color.WHITE;

        subTitleLabelStyle = new Label.LabelStyle();
        subTitleLabelStyle.font = largeFont;
        subTitleLabelStyle.fontColor = Color.valueOf("01f616");

        titleLabelStyle = new Label.LabelStyle();
        titleLabelStyle.font = extraLargeFont;
        titleLabelStyle.fontColor = Color.valueOf("f60102");

        textFieldStyle = new TextField.TextFieldStyle();

        textFieldStyle.background = new NinePatchDrawable( new NinePatch(textBoxBackgroundRegion, 8, 8, 8, 8));
        textFieldStyle.cursor = new TextureRegionDrawable(textBoxCursorRegion);
        textFieldStyle.font = font;
        textFieldStyle.fontColor = Color.valueOf("01bff6");
        textFieldStyle.selection = new TextureRegionDrawable(textBoxSelectRegion);

        // create text button style
        textButtonStyle = new TextButton.TextButtonStyle();
        textButtonStyle.up = new NinePatchDrawable( new NinePatch(buttonUpBackgroundRegion, 10, 10, 10, 10));
        textButtonStyle.down = new NinePatchDrawable( new NinePatch(buttonDownBackgroundRegion, 10, 10, 10, 10));
        textButtonStyle.font = font;
        textButtonStyle.fontColor = Color.valueOf("f601d3");

        checkableTextButtonStyle = new TextButton.TextButtonStyle();
        checkableTextButtonStyle.up = new NinePatchDrawable( new NinePatch(buttonUpBackgroundRegion, 10, 10, 10, 10));
        checkableTextButtonStyle.down = new NinePatchDrawable( new NinePatch(buttonDownBackgroundRegion, 10, 10, 10, 10));
        checkableTextButtonStyle.font = font;
        checkableTextButtonStyle.fontColor = Color.valueOf("f601d3");
        checkableTextButtonStyle.checkedFontColor = Color.valueOf("f60110");

        scrollPaneStyle = new ScrollPane.ScrollPaneStyle();
    }

    /**
     * Builds the sprites for the player and each dinosaur, mapping entity states to textures
     * and setting their hit boxes, then creates the entity factory from them.
     */
    public void createGameSprites() {
        // Each addStateTexture call attaches a region to one of SpriteComponent's sixteen STATE_
        // constants. Some states get two regions and some get one.
        SpriteComponent playerSprite = new SpriteComponent(false);

        // Player facing: the away regions serve east, north, north-east and north-west, and the
        // toward regions serve the other four directions.
        playerSprite.addStateTexture(SpriteComponent.STATE_EAST, person_away);
        playerSprite.addStateTexture(SpriteComponent.STATE_EAST, person_away_2);

        playerSprite.addStateTexture(SpriteComponent.STATE_NORTH, person_away);
        playerSprite.addStateTexture(SpriteComponent.STATE_NORTH, person_away_2);

        playerSprite.addStateTexture(SpriteComponent.STATE_NORTH_EAST, person_away);
        playerSprite.addStateTexture(SpriteComponent.STATE_NORTH_EAST, person_away_2);

        playerSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST, person_away);
        playerSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST, person_away_2);

        playerSprite.addStateTexture(SpriteComponent.STATE_WEST, person_toward);
        playerSprite.addStateTexture(SpriteComponent.STATE_WEST, person_toward_2);

        playerSprite.addStateTexture(SpriteComponent.STATE_SOUTH, person_toward);
        playerSprite.addStateTexture(SpriteComponent.STATE_SOUTH, person_toward_2);

        playerSprite.addStateTexture(SpriteComponent.STATE_SOUTH_WEST, person_toward);
        playerSprite.addStateTexture(SpriteComponent.STATE_SOUTH_WEST, person_toward_2);

        playerSprite.addStateTexture(SpriteComponent.STATE_SOUTH_EAST, person_toward);
        playerSprite.addStateTexture(SpriteComponent.STATE_SOUTH_EAST, person_toward_2);

        // Attacking player: away-with-weapon serves east, north and north-east, the left-weapon
        // away regions serve north-west, toward-with-left-weapon serves west, south and
        // south-west, and toward-with-weapon serves south-east.
        playerSprite.addStateTexture(SpriteComponent.STATE_EAST_ATTACKING, person_away_with_weapon);
        playerSprite.addStateTexture(SpriteComponent.STATE_EAST_ATTACKING, person_away_with_weapon_2);

        playerSprite.addStateTexture(SpriteComponent.STATE_NORTH_ATTACKING, person_away_with_weapon);
        playerSprite.addStateTexture(SpriteComponent.STATE_NORTH_ATTACKING, person_away_with_weapon_2);

        playerSprite.addStateTexture(SpriteComponent.STATE_NORTH_EAST_ATTACKING, person_away_with_weapon);
        playerSprite.addStateTexture(SpriteComponent.STATE_NORTH_EAST_ATTACKING, person_away_with_weapon_2);

        playerSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST_ATTACKING, person_away_with_weapon_left);
        playerSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST_ATTACKING, person_away_with_weapon_left_2);

        playerSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST_ATTACKING, person_away_with_weapon_left);
        playerSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST_ATTACKING, person_away_with_weapon_left_2);

        playerSprite.addStateTexture(SpriteComponent.STATE_WEST_ATTACKING, person_toward_with_left_weapon);
        playerSprite.addStateTexture(SpriteComponent.STATE_WEST_ATTACKING, person_toward_with_left_weapon_2);

        playerSprite.addStateTexture(SpriteComponent.STATE_SOUTH_ATTACKING, person_toward_with_left_weapon);
        playerSprite.addStateTexture(SpriteComponent.STATE_SOUTH_ATTACKING, person_toward_with_left_weapon_2);

        playerSprite.addStateTexture(SpriteComponent.STATE_SOUTH_WEST_ATTACKING, person_toward_with_left_weapon);
        playerSprite.addStateTexture(SpriteComponent.STATE_SOUTH_WEST_ATTACKING, person_toward_with_left_weapon_2);

        playerSprite.addStateTexture(SpriteComponent.STATE_SOUTH_EAST_ATTACKING, person_toward_with_weapon);
        playerSprite.addStateTexture(SpriteComponent.STATE_SOUTH_EAST_ATTACKING, person_toward_with_weapon_2);

        // Every player region gets 50f here. The dinosaurs get 150f, 70f and 100f in the same
        // call.
        playerSprite.addTextureRectangle(person_away, 50f);
        playerSprite.addTextureRectangle(person_away_2, 50f);
        playerSprite.addTextureRectangle(person_away_with_weapon, 50f);
        playerSprite.addTextureRectangle(person_away_with_weapon_2, 50f);
        playerSprite.addTextureRectangle(person_away_with_weapon_left, 50f);
        playerSprite.addTextureRectangle(person_away_with_weapon_left_2, 50f);
        playerSprite.addTextureRectangle(person_toward, 50f);
        playerSprite.addTextureRectangle(person_toward_2, 50f);
        playerSprite.addTextureRectangle(person_toward_with_left_weapon, 50f);
        playerSprite.addTextureRectangle(person_toward_with_left_weapon_2, 50f);
        playerSprite.addTextureRectangle(person_toward_with_weapon, 50f);
        playerSprite.addTextureRectangle(person_toward_with_weapon_2, 50f);

        // texture_defense rectangles
        playerSprite.addDefenseRectangle(person_away, new Rectangle(-19f,-23f,38f, 46f));
        playerSprite.addDefenseRectangle(person_away_2, new Rectangle(-19f,-23f,38f, 46f));

        playerSprite.addDefenseRectangle(person_toward, new Rectangle(-19f,-23f,38f, 46f));
        playerSprite.addDefenseRectangle(person_toward_2, new Rectangle(-19f,-23f,38f, 46f));

        // Defense boxes are centred on the sprite origin: (-19,-23,38,46) spans x -19 to 19 and y
        // -23 to 23, and the weapon frames widen it to x -20 to 20.
        playerSprite.addDefenseRectangle(person_away_with_weapon, new Rectangle(-20f,-23f,40f, 46f));
        playerSprite.addDefenseRectangle(person_away_with_weapon_2, new Rectangle(-20f,-23f,40f, 46f));
        playerSprite.addDefenseRectangle(person_away_with_weapon_left, new Rectangle(-20f,-23f,40f, 46f));
        playerSprite.addDefenseRectangle(person_away_with_weapon_left_2, new Rectangle(-20f,-23f,40f, 46f));

        playerSprite.addDefenseRectangle(person_toward_with_left_weapon, new Rectangle(-20f,-23f,40f, 46f));
        playerSprite.addDefenseRectangle(person_toward_with_left_weapon_2, new Rectangle(-20f,-23f,40f, 46f));
        playerSprite.addDefenseRectangle(person_toward_with_weapon, new Rectangle(-20f,-23f,40f, 46f));
        playerSprite.addDefenseRectangle(person_toward_with_weapon_2, new Rectangle(-20f,-23f,40f, 46f));

        // texture_attack rectangles
        playerSprite.addAttackRectangle(person_away_with_weapon, new Rectangle(7f,3f,20f, 21f));
        playerSprite.addAttackRectangle(person_away_with_weapon_2, new Rectangle(7f,3f,20f, 21f));

        playerSprite.addAttackRectangle(person_toward_with_weapon, new Rectangle(7f,3f,20f, 21f));
        playerSprite.addAttackRectangle(person_toward_with_weapon_2, new Rectangle(7f,3f,20f, 21f));

        // Right-weapon frames hit at x 7 to 27 and y 3 to 24, from (7,3,20,21). Left-weapon frames
        // use x -27 to -7 at the same height. Frames without a weapon get no attack box.
        playerSprite.addAttackRectangle(person_away_with_weapon_left, new Rectangle(-27f,3f,20f, 21f));
        playerSprite.addAttackRectangle(person_away_with_weapon_left_2, new Rectangle(-27f,3f,20f, 21f));

        playerSprite.addAttackRectangle(person_toward_with_left_weapon, new Rectangle(-27f,3f,20f, 21f));
        playerSprite.addAttackRectangle(person_toward_with_left_weapon_2, new Rectangle(-27f,3f,20f, 21f));

        // Walking dinosaurs use right-facing regions for east, north, north-east and south-east,
        // and left-facing regions for north-west, west, south and south-west.
        SpriteComponent longNeckSprite = new SpriteComponent(true);

        longNeckSprite.addStateTexture(SpriteComponent.STATE_EAST, long_neck_1);
        longNeckSprite.addStateTexture(SpriteComponent.STATE_EAST, long_neck_2);

        longNeckSprite.addStateTexture(SpriteComponent.STATE_NORTH, long_neck_1);
        longNeckSprite.addStateTexture(SpriteComponent.STATE_NORTH, long_neck_2);

        longNeckSprite.addStateTexture(SpriteComponent.STATE_NORTH_EAST, long_neck_1);
        longNeckSprite.addStateTexture(SpriteComponent.STATE_NORTH_EAST, long_neck_2);

        longNeckSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST, long_neck_left_1);
        longNeckSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST, long_neck_left_2);

        longNeckSprite.addStateTexture(SpriteComponent.STATE_WEST, long_neck_left_1);
        longNeckSprite.addStateTexture(SpriteComponent.STATE_WEST, long_neck_left_2);

        longNeckSprite.addStateTexture(SpriteComponent.STATE_SOUTH, long_neck_left_1);
        longNeckSprite.addStateTexture(SpriteComponent.STATE_SOUTH, long_neck_left_2);

        longNeckSprite.addStateTexture(SpriteComponent.STATE_SOUTH_WEST, long_neck_left_1);
        longNeckSprite.addStateTexture(SpriteComponent.STATE_SOUTH_WEST, long_neck_left_2);

        longNeckSprite.addStateTexture(SpriteComponent.STATE_SOUTH_EAST, long_neck_1);
        longNeckSprite.addStateTexture(SpriteComponent.STATE_SOUTH_EAST, long_neck_2);

        // Each attacking state gets one region: attacking_1 for the right-facing directions and
        // attacking_left_1 for the rest.
        longNeckSprite.addStateTexture(SpriteComponent.STATE_EAST_ATTACKING, long_neck_attacking_1);

        longNeckSprite.addStateTexture(SpriteComponent.STATE_NORTH_ATTACKING, long_neck_attacking_1);

        longNeckSprite.addStateTexture(SpriteComponent.STATE_NORTH_EAST_ATTACKING, long_neck_attacking_1);

        longNeckSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST_ATTACKING, long_neck_attacking_left_1);

        longNeckSprite.addStateTexture(SpriteComponent.STATE_WEST_ATTACKING, long_neck_attacking_left_1);

        longNeckSprite.addStateTexture(SpriteComponent.STATE_SOUTH_ATTACKING, long_neck_attacking_left_1);

        longNeckSprite.addStateTexture(SpriteComponent.STATE_SOUTH_WEST_ATTACKING, long_neck_attacking_left_1);

        longNeckSprite.addStateTexture(SpriteComponent.STATE_SOUTH_EAST_ATTACKING, long_neck_attacking_1);

        longNeckSprite.addTextureRectangle(long_neck_1, 150f);
        longNeckSprite.addTextureRectangle(long_neck_2, 150f);

        longNeckSprite.addTextureRectangle(long_neck_attacking_1, 150f);

        longNeckSprite.addTextureRectangle(long_neck_left_1, 150f);
        longNeckSprite.addTextureRectangle(long_neck_left_2, 150f);
        longNeckSprite.addTextureRectangle(long_neck_attacking_left_1, 150f);

        // Walking frames span x -70 to 80 and y -75 to 75. The attacking frames use a wider,
        // shorter box, x -100 to 100 and y -70 to 60.
        longNeckSprite.addDefenseRectangle(long_neck_1, new Rectangle(-70f, -75f,150f,150f));
        longNeckSprite.addDefenseRectangle(long_neck_2, new Rectangle(-70f, -75f,150f,150f));

        longNeckSprite.addDefenseRectangle(long_neck_attacking_1, new Rectangle(-100f, -70f,200f,130f));
        // The right-facing attack box spans x 145 to 190 and y -20 to 50, beyond the right edge of
        // the defense box.
        longNeckSprite.addAttackRectangle(long_neck_attacking_1, new Rectangle(145f, -20f, 45f, 70f));

        longNeckSprite.addDefenseRectangle(long_neck_left_1, new Rectangle(-70f, -75f,150f,150f));
        longNeckSprite.addDefenseRectangle(long_neck_left_2, new Rectangle(-70f, -75f,150f,150f));

        longNeckSprite.addDefenseRectangle(long_neck_attacking_left_1, new Rectangle(-100f, -70f,200f,130f));
        // The left-facing attack box spans x -195 to -150 at the same height.
        longNeckSprite.addAttackRectangle(long_neck_attacking_left_1, new Rectangle(-195f, -20f, 45f, 70f));

        // Walking states use the same right and left split as the long neck. Most attacking states
        // get salamander_1 and then salamander_left_1.
        SpriteComponent salamanderSprite = new SpriteComponent(true);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_EAST, salamander_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_EAST, salamander_2);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_NORTH, salamander_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_NORTH, salamander_2);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_NORTH_EAST, salamander_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_NORTH_EAST, salamander_2);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST, salamander_left_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST, salamander_left_2);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_WEST, salamander_left_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_WEST, salamander_left_2);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_SOUTH, salamander_left_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_SOUTH, salamander_left_2);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_SOUTH_WEST, salamander_left_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_SOUTH_WEST, salamander_left_2);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_SOUTH_EAST, salamander_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_SOUTH_EAST, salamander_2);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_EAST_ATTACKING, salamander_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_EAST_ATTACKING, salamander_left_1);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_NORTH_ATTACKING, salamander_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_NORTH_ATTACKING, salamander_left_1);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_NORTH_EAST_ATTACKING, salamander_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_NORTH_EAST_ATTACKING, salamander_left_1);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST_ATTACKING, salamander_left_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST_ATTACKING, salamander_left_1);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST_ATTACKING, salamander_left_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST_ATTACKING, salamander_left_1);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_WEST_ATTACKING, salamander_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_WEST_ATTACKING, salamander_left_1);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_SOUTH_ATTACKING, salamander_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_SOUTH_ATTACKING, salamander_left_1);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_SOUTH_WEST_ATTACKING, salamander_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_SOUTH_WEST_ATTACKING, salamander_left_1);

        salamanderSprite.addStateTexture(SpriteComponent.STATE_SOUTH_EAST_ATTACKING, salamander_1);
        salamanderSprite.addStateTexture(SpriteComponent.STATE_SOUTH_EAST_ATTACKING, salamander_left_1);

        salamanderSprite.addTextureRectangle(salamander_1, 70f);
        salamanderSprite.addTextureRectangle(salamander_2, 70f);

        salamanderSprite.addTextureRectangle(salamander_left_1, 70f);
        salamanderSprite.addTextureRectangle(salamander_left_2, 70f);

        // Salamander boxes are 70 by 70, centred on the origin. No attack box is added for the
        // salamander.
        salamanderSprite.addDefenseRectangle(salamander_1, new Rectangle(-35f, -35f,70f,70f));
        salamanderSprite.addDefenseRectangle(salamander_2, new Rectangle(-35f, -35f,70f,70f));

        salamanderSprite.addDefenseRectangle(salamander_left_1, new Rectangle(-35f, -35f,70f,70f));
        salamanderSprite.addDefenseRectangle(salamander_left_2, new Rectangle(-35f, -35f,70f,70f));

        // Same layout as the long neck: two frames for each walking direction and one attacking
        // region for each attacking direction.
        SpriteComponent triceritopsSprite = new SpriteComponent(true);

        triceritopsSprite.addStateTexture(SpriteComponent.STATE_EAST, triceritops_1);
        triceritopsSprite.addStateTexture(SpriteComponent.STATE_EAST, triceritops_2);

        triceritopsSprite.addStateTexture(SpriteComponent.STATE_NORTH, triceritops_1);
        triceritopsSprite.addStateTexture(SpriteComponent.STATE_NORTH, triceritops_2);

        triceritopsSprite.addStateTexture(SpriteComponent.STATE_NORTH_EAST, triceritops_1);
        triceritopsSprite.addStateTexture(SpriteComponent.STATE_NORTH_EAST, triceritops_2);

        triceritopsSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST, triceritops_left_1);
        triceritopsSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST, triceritops_left_2);

        triceritopsSprite.addStateTexture(SpriteComponent.STATE_WEST, triceritops_left_1);
        triceritopsSprite.addStateTexture(SpriteComponent.STATE_WEST, triceritops_left_2);

        triceritopsSprite.addStateTexture(SpriteComponent.STATE_SOUTH, triceritops_left_1);
        triceritopsSprite.addStateTexture(SpriteComponent.STATE_SOUTH, triceritops_left_2);

        triceritopsSprite.addStateTexture(SpriteComponent.STATE_SOUTH_WEST, triceritops_left_1);
        triceritopsSprite.addStateTexture(SpriteComponent.STATE_SOUTH_WEST, triceritops_left_2);

        triceritopsSprite.addStateTexture(SpriteComponent.STATE_SOUTH_EAST, triceritops_1);
        triceritopsSprite.addStateTexture(SpriteComponent.STATE_SOUTH_EAST, triceritops_2);

        triceritopsSprite.addStateTexture(SpriteComponent.STATE_EAST_ATTACKING, triceritops_attacking);

        triceritopsSprite.addStateTexture(SpriteComponent.STATE_NORTH_ATTACKING, triceritops_attacking);

        triceritopsSprite.addStateTexture(SpriteComponent.STATE_NORTH_EAST_ATTACKING, triceritops_attacking);

        triceritopsSprite.addStateTexture(SpriteComponent.STATE_NORTH_WEST_ATTACKING, triceritops_attacking_left);

        triceritopsSprite.addStateTexture(SpriteComponent.STATE_WEST_ATTACKING, triceritops_attacking_left);

        triceritopsSprite.addStateTexture(SpriteComponent.STATE_SOUTH_ATTACKING, triceritops_attacking_left);

        triceritopsSprite.addStateTexture(SpriteComponent.STATE_SOUTH_WEST_ATTACKING, triceritops_attacking_left);

        triceritopsSprite.addStateTexture(SpriteComponent.STATE_SOUTH_EAST_ATTACKING, triceritops_attacking);

        triceritopsSprite.addTextureRectangle(triceritops_1, 100f);
        triceritopsSprite.addTextureRectangle(triceritops_2, 100f);

        triceritopsSprite.addTextureRectangle(triceritops_left_1, 100f);
        triceritopsSprite.addTextureRectangle(triceritops_left_2, 100f);

        triceritopsSprite.addTextureRectangle(triceritops_attacking, 100f);
        triceritopsSprite.addTextureRectangle(triceritops_attacking_left, 100f);

        // All six regions share one box, x -100 to 100 and y -35 to 35.
        triceritopsSprite.addDefenseRectangle(triceritops_1, new Rectangle(-100f, -35f,200f,70f));
        triceritopsSprite.addDefenseRectangle(triceritops_2, new Rectangle(-100f, -35f,200f,70f));

        triceritopsSprite.addDefenseRectangle(triceritops_attacking, new Rectangle(-100f, -35f,200f,70f));
        triceritopsSprite.addDefenseRectangle(triceritops_left_1, new Rectangle(-100f, -35f,200f,70f));
        triceritopsSprite.addDefenseRectangle(triceritops_left_2, new Rectangle(-100f, -35f,200f,70f));
        triceritopsSprite.addDefenseRectangle(triceritops_attacking_left, new Rectangle(-100f, -35f,200f,70f));

        // Attack boxes span x 70 to 120 facing right and x -110 to -60 facing left, both at y -35
        // to 35.
        triceritopsSprite.addAttackRectangle(triceritops_attacking, new Rectangle(70f, -35f, 50f, 70f));
        triceritopsSprite.addAttackRectangle(triceritops_attacking_left, new Rectangle(-110f, -35f, 50f, 70f));

        // The argument order here is player, long neck, salamander, triceritops.
        entityFactory = new EntityFactory(playerSprite, longNeckSprite, salamanderSprite, triceritopsSprite);
    }

    /**
     * Gets the game textures from the pack.
     */
    public void initializeGameTextures() {
        // Every region field is read from this one pack. The atlas must stay alive until dispose,
        // because the regions share its textures.
        textureAtlas = new TextureAtlas(Gdx.files.internal("packs/dinoTamer.pack"));

        person_away = textureAtlas.findRegion("person_away");
        // findRegion without an index returns the first region of that name, while the index form
        // returns the region stored with that index, so each _2 field holds index 2.
        person_away_2 = textureAtlas.findRegion("person_away",2);

        person_away_with_weapon = textureAtlas.findRegion("person_away_with_weapon");
        person_away_with_weapon_2 = textureAtlas.findRegion("person_away_with_weapon",2);

        person_away_with_weapon_left_2 = textureAtlas.findRegion("person_away_with_weapon_left",2);

        person_toward = textureAtlas.findRegion("person_toward");
        person_toward_2 = textureAtlas.findRegion("person_toward",2);

        person_toward_with_left_weapon_2 = textureAtlas.findRegion("person_toward_with_left_weapon",2);

        person_toward_with_weapon = textureAtlas.findRegion("person_toward_with_weapon");
        person_toward_with_weapon_2 = textureAtlas.findRegion("person_toward_with_weapon",2);

        person_away = textureAtlas.findRegion("person_away");
        person_away_2 = textureAtlas.findRegion("person_away",2);

        person_away_with_weapon = textureAtlas.findRegion("person_away_with_weapon");
        person_away_with_weapon_2 = textureAtlas.findRegion("person_away_with_weapon",2);

        person_away_with_weapon_left = textureAtlas.findRegion("person_away_with_weapon_left");
        person_away_with_weapon_left_2 = textureAtlas.findRegion("person_away_with_weapon_left",2);

        person_toward = textureAtlas.findRegion("person_toward");
        person_toward_2 = textureAtlas.findRegion("person_toward",2);

        person_toward_with_left_weapon = textureAtlas.findRegion("person_toward_with_left_weapon");
        person_toward_with_left_weapon_2 = textureAtlas.findRegion("person_toward_with_left_weapon",2);

        person_toward_with_weapon = textureAtlas.findRegion("person_toward_with_weapon");
        person_toward_with_weapon_2 = textureAtlas.findRegion("person_toward_with_weapon",2);

        // All dinosaur frames are looked up by explicit index, 1 or 2.
        long_neck_1 = textureAtlas.findRegion("long_neck",1);
        long_neck_left_1 = textureAtlas.findRegion("long_neck_left",1);
        long_neck_2 = textureAtlas.findRegion("long_neck",2);
        long_neck_left_2 = textureAtlas.findRegion("long_neck_left",2);
        long_neck_attacking_1 = textureAtlas.findRegion("long_neck_attacking",1);
        long_neck_attacking_left_1 = textureAtlas.findRegion("long_neck_attacking_left",1);

        salamander_1 = textureAtlas.findRegion("salamander",1);
        salamander_2 = textureAtlas.findRegion("salamander",2);

        salamander_left_1 = textureAtlas.findRegion("salamander_left",1);
        salamander_left_2 = textureAtlas.findRegion("salamander_left",2);

        triceritops_left_1 = textureAtlas.findRegion("triceritops_left",1);
        triceritops_left_2 = textureAtlas.findRegion("triceritops_left",2);

        triceritops_attacking_left = textureAtlas.findRegion("triceritops_attacking_left",1);
        triceritops_1 = textureAtlas.findRegion("triceritops",1);
        triceritops_2 = textureAtlas.findRegion("triceritops",2);
        triceritops_attacking = textureAtlas.findRegion("triceritops_attacking",1);
    }

    /**
     * Shows the final score and time of the finished game.
     */
    public void openGameOverScreen() {
        Label label = new Label("Game Over", titleLabelStyle);
        table.add(label);
        table.row().padBottom(50f);

        // Example: a score of 4 and 61.7 seconds give "Congratulations on taming 4 dinosaurs in 62
        // seconds.", because MathUtils.round rounds to the nearest whole number.
        String toShow = new StringBuilder().append("Congratulations on taming ").append(game.getScore()).append(" dinosaurs in ").append(MathUtils.round(game.getTimeSoFar())).append(" seconds.").toString();

        label = new Label(toShow, labelStyle);
        label.setWrap(true);

        table.add(label).minWidth(790).center();
        table.row().padBottom(30f);

        // Going home leaves the game-over processing status set by render unchanged, because
        // openScreen alters only running or paused.
        TextButton toAdd = new TextButton("Home Screen",textButtonStyle);
        toAdd.addListener(new ClickListener() {
            public void clicked (InputEvent event, float x, float y) {
                openScreen(SCREEN_HOME);
            }
        });
        table.add(toAdd);
    }

    /**
     * Sends the key straight to the entity controller, without going through
     * Game.handleKeyDownEvent or the ESC check.
     */
    public void notifyKeyDownComponents(int keycode) {
        game.getEntityController().updateKeyDown(keycode);
    }

    /**
     * Notifies the game what kind of click was made so the game can take appropriate actions.
     * @param x : x location of the click.
     * @param y : y location of the click.
     * @param button : the ID for the button that was pushed. Left moves, right attacks.
     */
    public void handleClick(float x, float y, int button) {
        // Left moves and right attacks at the clicked point. Any other button is ignored.
        if (button == Input.Buttons.LEFT) {
            game.moveToLocation(x, y);
        } else if (button == Input.Buttons.RIGHT) {
            game.attackEntityAt(x, y);
        }
    }

    /**
     * Releases each native resource made in create, initializeGameTextures and initializeFonts.
     * The regions and styles only refer to these resources.
     */
    public void dispose() {
        textureAtlas.dispose();
        shapeRenderer.dispose();
        stage.dispose();
        batch.dispose();
        extraLargeFont.dispose();
        largeFont.dispose();
        font.dispose();
        menuMusic.dispose();
        gameMusic.dispose();
        fire.dispose();
        roar.dispose();
        hit.dispose();
        backgroundTexture.dispose();
    }

	public void render() {
		// Clears to white, then the background drawn below covers the full ScreenSize area.
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);

        // Update game based off time.
        game.advance(Gdx.graphics.getDeltaTime());

        // Labels and sound effects are handled only while the game screen is shown.
        if (gameGroup.isVisible()) {
            gameScore.setText("Score: "+game.getScore());
            // The time is shown rounded to the nearest second, so 12.6 shows as 13.
            gameTime.setText("Time: "+(Math.round(game.getTimeSoFar()) *100)/100);
            if (game.getStatus() == Game.STATUS_GAME_OVER) {
                // Moving the status off STATUS_GAME_OVER right away keeps this branch from
                // reopening the game-over screen on later frames.
                game.setStatus(Game.STATUS_GAME_OVER_PROCESSING);
                // openScreen leaves this status alone because it is neither running nor paused, so
                // the game-over screen reads the final score and time.
                openScreen(SCREEN_GAME_OVER);
            } else if (getSoundIsOn()) {
                // Play the sound effect of each attack in the frame it starts.
                for (Entity entity : game.getEntityController().getAttackingEntities().values()) {
                    // Both components are looked up by name for each attacking entity every frame.
                    // The null check below skips entities that lack either one.
                    SoundEffectComponent soundEffectComponent = (SoundEffectComponent)entity.getComponent("SoundEffectComponent");
                    CurrentlyAttackingComponent currentAttack = (CurrentlyAttackingComponent)entity.getComponent("CurrentlyAttackingComponent");
                    if (soundEffectComponent != null && currentAttack != null) {
                        // This plays only in the frame an attack begins. With a 0.016 s frame, an
                        // attack 0.010 s in plays its sound, and in the next frame, at 0.026 s, it
                        // does not. FIRE plays fire, HIT plays hit, and any other value is silent.
                        if (currentAttack.getCurrentAttackDuration() <= Gdx.graphics.getDeltaTime()) {
                            int soundEffect = soundEffectComponent.getSoundEffect();
                            if (soundEffect == SoundEffectComponent.FIRE) {
                                fire.play();
                            }
                            if (soundEffect == SoundEffectComponent.HIT) {
                                hit.play();
                            }
                        }
                    }
                }
            }
        }

        batch.begin();
        // The textured background is drawn only while the game runs, and other statuses get the
        // solid region. It is drawn before stage.draw so the stage appears on top.
        if (game.getStatus() == Game.STATUS_GAME_RUNNING) {
            // Renders background texture.
            batch.draw(backgroundTexture, 0, 0, ScreenSize.width, ScreenSize.height);
        } else {
            // Renders solid background color.
            batch.draw(backgroundRegion, 0, 0, ScreenSize.width, ScreenSize.height);
        }
        batch.end();

        // Update values regardless of if the game is being played or not.
        stage.act();
        // act runs on menu screens too, so button presses and other actor updates keep working
        // outside the game.
        stage.draw();
	}

	public void resize(int width, int height) {
        // The window size is ignored. The stage keeps the ScreenSize viewport, and false means the
        // aspect ratio is not preserved when it stretches to the window.
        stage.setViewport(ScreenSize.width,ScreenSize.height,false);
	}

	public void pause() {
        // Only a running game is paused. Any other status, such as game over, stays as it is.
        if (game.getStatus() == Game.STATUS_GAME_RUNNING) {
            game.setStatus(Game.STATUS_GAME_PAUSED);
        }
	}

	public void resume() {
        // Resumes only if the game screen is current, so a game paused through the menu stays
        // paused until the player returns to it. Backgrounding the app during play and coming back
        // resumes it at once.
        if (game.getStatus() == Game.STATUS_GAME_PAUSED && getCurrentScreen() == SCREEN_GAME) {
            game.setStatus(Game.STATUS_GAME_RUNNING);
        }
	}
}
