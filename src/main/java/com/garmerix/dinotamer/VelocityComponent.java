/*
 * Holds an entity's velocity as an x, y vector; merging adds vectors, and copy builds a separate
 * vector with the same components.
 */
package com.garmerix.dinotamer;

import com.badlogic.gdx.math.Vector2;

/**
 * The velocity component defines the position direction and speed
 * that an entity is moving. 
 * 
 *
 */
public class VelocityComponent extends Component {

	private Vector2 velocity;
	
	public VelocityComponent(float x, float y) {
		setVelocity(new Vector2(x, y));
	}

	@Override
	public String getComponentName() {
		return "VelocityComponent";
	}

	@Override
	public void add(Component toAdd) {
		if (sameType(toAdd)) {
			// The other velocity is added component by component into this vector, so (1, 2) plus
			// (3, -1) gives (4, 1), and the other vector stays unchanged.
			velocity.add(new Vector2(((VelocityComponent) toAdd).getVelocity()));
		}
	}

	public Vector2 getVelocity() {
		return velocity;
	}

	public void setVelocity(Vector2 velocity) {
		// Stores the given vector itself, so later changes the caller makes to it also change this
		// velocity.
		this.velocity = velocity;
	}

	@Override
	public String toString() {
		return super.toString() + "-[" + velocity.x + ", " + velocity.y + "]";
	}

	@Override
	public Component copy() {
		return new VelocityComponent(velocity.x, velocity.y);
	}

	
}
