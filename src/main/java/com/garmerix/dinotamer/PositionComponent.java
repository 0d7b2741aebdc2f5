package com.garmerix.dinotamer;

import com.badlogic.gdx.math.Vector2;

/**
 * Defines the position
 * 
 *
 */
public class PositionComponent extends Component {

	private Vector2 position;
	
	
	/**
	 * Constructor for a component that is initially positioned at 
	 * the provide x, y coordinates
	 * 
	 * @param x
	 * @param y
	 */
	public PositionComponent(float x, float y) {
		setPosition(new Vector2(x, y));
	}
	
	@Override
	public String getComponentName() {
		return "PositionComponent";
	}

	@Override
	public void add(Component toAdd) {
		if (sameType(toAdd)) {
			// Adds the other position as an offset, changing this vector in place; anyone holding
			// getPosition's result sees the move.
			position.add(((PositionComponent) toAdd).getPosition());
		}
	}

	public Vector2 getPosition() {
		return position;
	}

	public void setPosition(Vector2 position) {
		// Keeps the caller's vector itself, not a copy.
		this.position = position;
	}

	
	@Override
	public String toString() {
		return super.toString() + "-[" + position.x + ", " + position.y + "]";
	}
	
	@Override
	public Component copy() {
		return new PositionComponent(position.x, position.y);
	}
}
