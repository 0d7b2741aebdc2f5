/*
 * Opens a desktop window through the LWJGL backend, titled for the game and sized from ScreenSize,
 * and runs MyGdxGame in it.
 */
package com.garmerix.dinotamer;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Starts the game in a desktop window.
 */
public class Main {
    public static void main(String[] args) {
        LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
        config.title = "Dino Tamer";
        // The sizes are cast to int because the configuration's width and height are whole pixels.
        config.width = (int) ScreenSize.width;
        config.height = (int) ScreenSize.height;
        new LwjglApplication(new MyGdxGame(), config);
    }
}
