package com.garmerix.dinotamer;

import com.badlogic.gdx.math.Vector2;

/**
 * represents what a entity is trying to move to
 * 
 *
 */
public class MoveToLocationComponent extends Component {

	/**
	 * Always holds its own vector while set through the constructor or setMoveToLocation; add can
	 * replace it with a shared one.
	 */
	private Vector2 moveToLocation;
	
	
	/**
	 * Constructer that takes in the  location it is moving to
	 * @param x
	 * @param y
	 */
	public MoveToLocationComponent(float x, float y) {
		setMoveToLocation(new Vector2(x, y));
	}
	
	@Override
	public String getComponentName() {
		return "MoveToLocationComponent";
	}

	@Override
	public void add(Component toAdd) {
		if (sameType(toAdd)) {
			// Takes the other component's vector itself, not a copy, so later changes to either
			// vector show in both.
			moveToLocation = ((MoveToLocationComponent) toAdd).getMoveToLocation();
		}
		
	}

	public Vector2 getMoveToLocation() {
		return moveToLocation;
	}

	public void setMoveToLocation(Vector2 moveToLocation) {
		// Copies so later changes to the caller's vector don't shift the target.
		this.moveToLocation = new Vector2(moveToLocation);
	}
	
	@Override
	public String toString() {
		return super.toString() + "-[" + moveToLocation.x + ", " + moveToLocation.y + "]";
	}

	@Override
	public Component copy() {
		return new MoveToLocationComponent(moveToLocation.x, moveToLocation.y);
	}

}
