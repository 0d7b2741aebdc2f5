package com.garmerix.dinotamer;

/**
 * describes the initial screen sizes to use when setting up the game
 * 
 *
 */
public class ScreenSize {
	/**
	 * Width and height are equal, so the initial screen is square.
	 */
	public final static float width = 800;
	public final static float height = 800;

}
