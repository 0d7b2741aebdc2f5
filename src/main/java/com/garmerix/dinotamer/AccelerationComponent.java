package com.garmerix.dinotamer;

/**
 * Stores the acceleration information for an entity including the magnitude of
 * acceleration.
 * 
 */
public class AccelerationComponent extends Component {
	/**
	 * Stores the magnitude of the acceleration for the entity.
	 */
	private float acceleration;

	/**
	 * Used to construct an AccelerationComponent
	 * 
	 * @param acceleration
	 *            the value to use for the acceleration
	 */
	public AccelerationComponent(float acceleration) {
		// There is no range check, so the value is stored as given.
		this.setAcceleration(acceleration);
	}

	/**
	 * @return String name of this component
	 */
	@Override
	public String getComponentName() {
		return "AccelerationComponent";
	}

	/**
	 * Add information from the given component to this. Used when creating an
	 * entity with components of the same name.
	 * 
	 * @param toAdd
	 *            the component to add
	 */
	@Override
	public void add(Component toAdd) {
		// Merging adds the two magnitudes, so 2.0 and 1.5 give 3.5. Entity.updateVelocity adds
		// this amount to the speed once per update.
		if (this.sameType(toAdd)) {
			// add the acceleration values
			this.acceleration += ((AccelerationComponent) toAdd).getAcceleration();
		}
	}

	/**
	 * @return the acceleration
	 */
	public float getAcceleration() {
		return acceleration;
	}

	/**
	 * @param acceleration
	 *            the acceleration to set
	 */
	public void setAcceleration(float acceleration) {
		this.acceleration = acceleration;
	}

	/**
	 * @return String describing the data in this component
	 */
	@Override
	public String toString() {
		return super.toString() + "-[" + this.acceleration + "]";
	}

	/**
	 * @return AccelerationComponent with identical data to this one
	 */
	@Override
	public Component copy() {
		return new AccelerationComponent(acceleration);
	}
}
