/*
 * Keeps an entity's animation frames for each numbered state, plus a rectangle per frame for
 * drawing, for defense overlap and for attack overlap. Callers register frames and rectangles
 * through the add methods, feed elapsed time to updateTime, and then call retrieveCurrentTexture.
 * That method picks a frame from the current state's list and moves to the next frame once more
 * than half a second has built up. The returned frame is the key for looking up its draw, defense
 * and attack rectangles. Each instance keeps its own frame index and timer, while the maps may be
 * shared between copies.
 */
package com.garmerix.dinotamer;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.ObjectMap;

import java.util.ArrayList;

/**
 * Specifies the textures to be displayed for this entity as well as 
 * the textures to be used to evaluate the area taken up by this entity
 * 
 *
 */
public class SpriteComponent extends Component {
	
	
	/**
	 * Maps a state constant to its ordered frame list; a state with no key has no frames and
	 * yields a null current texture.
	 */
	private ObjectMap<Integer, ArrayList<TextureAtlas.AtlasRegion>> stateToTextures;
	
	/**
	 * Used for the draw rectangle
	 */
	private ObjectMap<TextureAtlas.AtlasRegion, Rectangle> textureRectangles;
	
	/**
	 * Used for evaluate rectangle overlap between peers
	 */
	private ObjectMap<TextureAtlas.AtlasRegion, Rectangle> defenseRectangles;
	
	/**
	 * Used for evaluate rectangle overlap between enemies
	 */
	private ObjectMap<TextureAtlas.AtlasRegion, Rectangle> attackRectangles;

	private boolean flipForEastWest;
	/**
	 * Selects which frame list retrieveCurrentTexture reads; it defaults to STATE_EAST when no
	 * state is given.
	 */
	private int currentState;
	private boolean flipEastWestNow;

	/*
	 * Used to keep track of time so that the control system can change the sprite drawn to 
	 * reflect the passage of time. 
	 */
	private float timeSinceLastSpriteChange;
	/**
	 * Index into the current state's frame list; retrieveCurrentTexture wraps it, and construction
	 * resets it to 0.
	 */
	private int lastSpriteSequence;
	
	public static final int STATE_NORTH = 0;
	public static final int STATE_EAST = 1;
	public static final int STATE_SOUTH = 2;
	public static final int STATE_WEST = 3;
	public static final int STATE_NORTH_EAST = 4;
	public static final int STATE_SOUTH_EAST = 5;
	public static final int STATE_NORTH_WEST = 6;
	public static final int STATE_SOUTH_WEST = 7;
	/**
	 * Each attacking state equals its facing state plus 8, so STATE_WEST (3) becomes
	 * STATE_WEST_ATTACKING (11).
	 */
	public static final int STATE_NORTH_ATTACKING = 8;
	public static final int STATE_EAST_ATTACKING = 9;
	public static final int STATE_SOUTH_ATTACKING = 10;
	public static final int STATE_WEST_ATTACKING = 11;
	public static final int STATE_NORTH_EAST_ATTACKING = 12;
	public static final int STATE_SOUTH_EAST_ATTACKING = 13;
	public static final int STATE_NORTH_WEST_ATTACKING = 14;
	public static final int STATE_SOUTH_WEST_ATTACKING = 15;
	

	/**
	 * The shorter constructors chain down to the full one, filling in empty maps and STATE_EAST as
	 * the starting state.
	 */
	public SpriteComponent(boolean flipForEastWest) {
		this(flipForEastWest, new ObjectMap<Integer, ArrayList<TextureAtlas.AtlasRegion>>());
	}

	public SpriteComponent(boolean flipForEastWest, ObjectMap<Integer, ArrayList<TextureAtlas.AtlasRegion>> stateToTextures) {
		this(flipForEastWest, stateToTextures, new ObjectMap<TextureAtlas.AtlasRegion, Rectangle>());
	}

	public SpriteComponent(boolean flipForEastWest, ObjectMap<Integer, ArrayList<TextureAtlas.AtlasRegion>> stateToTextures,
			ObjectMap<TextureAtlas.AtlasRegion, Rectangle> textureRectangles) {
		this(flipForEastWest, stateToTextures, textureRectangles, STATE_EAST);
	}

	public SpriteComponent(boolean flipForEastWest, ObjectMap<Integer, ArrayList<TextureAtlas.AtlasRegion>> stateToTextures,
			ObjectMap<TextureAtlas.AtlasRegion, Rectangle> textureRectangles, int currentState) {
		this(flipForEastWest, stateToTextures, textureRectangles, currentState, new ObjectMap<TextureAtlas.AtlasRegion, Rectangle>(),
				new ObjectMap<TextureAtlas.AtlasRegion, Rectangle>());
	}
	
	public SpriteComponent(boolean flipForEastWest, ObjectMap<Integer, ArrayList<TextureAtlas.AtlasRegion>> stateToTextures,
			ObjectMap<TextureAtlas.AtlasRegion, Rectangle> textureRectangles, int currentState, ObjectMap<TextureAtlas.AtlasRegion, Rectangle> defenseRectangles,
			ObjectMap<TextureAtlas.AtlasRegion, Rectangle> attackRectangles) {
		// The maps are stored by reference, so later edits through the add methods also change any
		// map the caller or a copy holds.
		this.setFlipForEastWest(flipForEastWest);
		this.setStateToTextures(stateToTextures);
		this.setTextureRectangles(textureRectangles);
		this.setCurrentState(currentState);
		
		this.setDefenseRectangles(defenseRectangles);
		this.setAttackRectangles(attackRectangles);
		
		// Animation starts at the first frame with no elapsed time, and the flip-now flag starts
		// cleared whatever was passed in.
		this.lastSpriteSequence = 0;
		this.timeSinceLastSpriteChange = 0;
		this.flipEastWestNow = false;
	}
	
	public void addStateTexture(int state, TextureAtlas.AtlasRegion texture) {
		// Creates the list on first use; the same region may be added more than once and then
		// shows up more than once in the cycle.
		if (stateToTextures.get(state) == null) {
			stateToTextures.put(state, new ArrayList<TextureAtlas.AtlasRegion>());
		}
		stateToTextures.get(state).add(texture);
	}
	
	public void removeStateTexture(int state, TextureAtlas.AtlasRegion texture) {
		if (stateToTextures.get(state) != null) {
			stateToTextures.get(state).remove(texture);
			// Drops the key once its list is empty, so that state then yields no current texture.
			if (stateToTextures.get(state).isEmpty()) {
				stateToTextures.remove(state);
			}
		}
	}
	
	public void addTextureRectangle(TextureAtlas.AtlasRegion region, float height) {
		// A negative height is replaced by 1, while a height of zero passes through and gives a
		// zero-size rectangle.
		if (height < 0) {
			height = 1;
		}
		// The width keeps the region's original aspect ratio: a 64 by 32 region at height 16 gets
		// width (16 / 32) * 64 = 32.
		Rectangle rectangle = new Rectangle(0, 0, (height / region.originalHeight) * region.originalWidth, height);
		textureRectangles.put(region, rectangle);
	}

	public void addTextureRectangle(TextureAtlas.AtlasRegion region, Rectangle rectangle) {
		textureRectangles.put(region, rectangle);
	}

	public void addDefenseRectangle(TextureAtlas.AtlasRegion region, Rectangle rectangle) {
		defenseRectangles.put(region, rectangle);
	}
	
	public void addAttackRectangle(TextureAtlas.AtlasRegion region, Rectangle rectangle) {
		attackRectangles.put(region, rectangle);
	}
	
	/**
	 * Returns null for a null region or for one with no registered defense rectangle; unlike
	 * getTextureRectangle, there is no fallback.
	 */
	public Rectangle getDefenseRectangle(TextureAtlas.AtlasRegion region) {
		if (region == null) {
			return null;
		} else {
			return defenseRectangles.get(region);
		}
	}
	
	public Rectangle getAttackRectangle(TextureAtlas.AtlasRegion region) {
		if (region == null) {
			return null;
		} else {
			return attackRectangles.get(region);		
		}
		
	}
	
	public Rectangle getTextureRectangle(TextureAtlas.AtlasRegion region) {
		// A registered rectangle is returned as the stored instance, so changing it changes later
		// lookups.
		Rectangle toReturn = region == null ? null : textureRectangles.get(region);
		if (toReturn == null) {
			if (region == null) {
				toReturn = new Rectangle();
			} else {
				// With no registered rectangle, falls back to a fresh rectangle at the origin
				// sized to the region's original width and height; a null region gets an empty
				// rectangle.
				toReturn = new Rectangle(0, 0, region.originalWidth, region.originalHeight);
			}
		}
		return toReturn;
	}
	
	/**
	 * used to sync the images drawn with an after timeDelta has passed 
	 * @param delta
	 */
	public void updateTime(float delta) {
		// Time only builds up here; retrieveCurrentTexture is what uses it and resets it.
		timeSinceLastSpriteChange = timeSinceLastSpriteChange + delta;
	}
	
	/**
	 * Based on the current state and the time passed select the current texture
	 * @return
	 */
	public TextureAtlas.AtlasRegion retrieveCurrentTexture() {
		
		TextureAtlas.AtlasRegion toReturn = null;
		ArrayList<TextureAtlas.AtlasRegion> textures = stateToTextures.get(currentState);
		if (textures != null) {
			
			/*
			 * if at least half second switch the texture to be drawn
			 */
			if (timeSinceLastSpriteChange > .5) {
				// Moves at most one frame per call and sets the timer to 0 rather than
				// subtracting, so leftover time is dropped; with three frames at index 2 and 0.6
				// seconds built up, the index becomes 3 % 3 = 0.
				lastSpriteSequence++;
				lastSpriteSequence = lastSpriteSequence % textures.size();
				timeSinceLastSpriteChange = 0;
			}
			
			// Guards against an index left over from a longer list after the state changes; at
			// index 2, switching to a two-frame state with little time built up restarts at 0.
			if (textures.size() <= lastSpriteSequence) {
				lastSpriteSequence = 0;
			}
			
			toReturn = textures.get(lastSpriteSequence);
		}
		
		return toReturn;
	}
	
	
	@Override
	public String getComponentName() {
		return "SpriteComponent";
	}

	@Override
	public void add(Component toAdd) {
		if (sameType(toAdd)) {
			
		}
	}
	
	@Override
	public String toString() {
		return super.toString() + "-{" + isFlipForEastWest() + ", " + getStateToTextures() + "}";
	}
	
	@Override
	public Component copy() {
		// The copy shares all four maps with this component but restarts its own frame index,
		// timer and flip-now flag.
		return new SpriteComponent(isFlipForEastWest(), getStateToTextures(), getTextureRectangles(), getCurrentState(),
				getDefenseRectangles(), getAttackRectangles());
	}

	public ObjectMap<Integer, ArrayList<TextureAtlas.AtlasRegion>> getStateToTextures() {
		return stateToTextures;
	}

	public void setStateToTextures(ObjectMap<Integer, ArrayList<TextureAtlas.AtlasRegion>> stateToTextures) {
		this.stateToTextures = stateToTextures;
	}

	public boolean isFlipForEastWest() {
		return flipForEastWest;
	}

	public void setFlipForEastWest(boolean flipForEastWest) {
		this.flipForEastWest = flipForEastWest;
	}

	public ObjectMap<TextureAtlas.AtlasRegion, Rectangle> getTextureRectangles() {
		return textureRectangles;
	}

	public void setTextureRectangles(ObjectMap<TextureAtlas.AtlasRegion, Rectangle> textureRectangles) {
		this.textureRectangles = textureRectangles;
	}

	public int getCurrentState() {
		return currentState;
	}

	public void setCurrentState(int currentState) {
		this.currentState = currentState;
	}

	public ObjectMap<TextureAtlas.AtlasRegion, Rectangle> getDefenseRectangles() {
		return defenseRectangles;
	}

	public void setDefenseRectangles(ObjectMap<TextureAtlas.AtlasRegion, Rectangle> defenseRectangles) {
		this.defenseRectangles = defenseRectangles;
	}

	public ObjectMap<TextureAtlas.AtlasRegion, Rectangle> getAttackRectangles() {
		return attackRectangles;
	}

	public void setAttackRectangles(ObjectMap<TextureAtlas.AtlasRegion, Rectangle> attackRectangles) {
		this.attackRectangles = attackRectangles;
	}
	public boolean isFlipEastWestNow() {
		return flipEastWestNow;
	}
	public void setFlipEastWestNow(boolean flipEastWestNow) {
		this.flipEastWestNow = flipEastWestNow;
	}
}
