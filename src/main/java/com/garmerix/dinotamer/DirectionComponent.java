package com.garmerix.dinotamer;

/**
 * Representation of a Direction component
 * 
 */
public class DirectionComponent extends Component {
	/**
	 * Represents the current direction of travel for the entity
	 */
	private int direction;

	/**
	 * North direction
	 */
	public static final int NORTH = 1;
	
	/**
	 * South direction
	 */
	public static final int SOUTH = 2;
	
	/**
	 * West direction
	 */
	public static final int WEST = 3;
	
	/**
	 * East direction
	 */
	public static final int EAST = 4;
	
	/**
	 * North west direction
	 */
	public static final int NORTH_WEST = 5;
	
	/**
	 * South west direction
	 */
	public static final int SOUTH_WEST = 6;
	
	/**
	 * North east direction
	 */
	public static final int NORTH_EAST = 7;
	
	/**
	 * South east direction
	 */
	public static final int SOUTH_EAST = 8;

	/**
	 * Used to construct a DirectionComponent with default direction of EAST
	 */
	public DirectionComponent() {
		// EAST is the facing used when no direction is given.
		this(EAST);
	}
	
	/**
	 * Used to construct a DirectionComponent with a given direction
	 * 
	 * @param direction
	 *            the starting direction for the entity
	 */
	public DirectionComponent(int direction) {
		this.setDirection(direction);
	}

	/**
	 * @return the component name
	 */
	@Override
	public String getComponentName() {
		return "DirectionComponent";
	}

	/**
	 * @return the direction
	 */
	public int getDirection() {
		return direction;
	}

	/**
	 * @param direction
	 *            the direction to set
	 */
	public void setDirection(int direction) {
		// Any int is stored. Entity.updateSpriteInformation changes the animation only for the
		// eight listed codes.
		this.direction = direction;
	}

	/**
	 * Add the direction values of the given component to this one
	 * 
	 * @param toAdd
	 *            the component to add
	 */
	@Override
	public void add(Component toAdd) {
		if (this.sameType(toAdd)) {
			// Merging adds the two codes, so the result is a listed direction only when the sum is
			// 8 or less. EAST (4) plus EAST (4) gives 8, which is the SOUTH_EAST code, and larger
			// sums match none of the constants.
			this.direction += ((DirectionComponent) toAdd).getDirection();
		}
	}

	/**
	 * @return String describing the data in this component
	 */
	@Override
	public String toString() {
		return super.toString() + "-{" + this.getDirection() + "}";
	}

	/**
	 * @return DirectionComponent with identical data to this one
	 */
	@Override
	public Component copy() {
		return new DirectionComponent(this.direction);
	}
}
