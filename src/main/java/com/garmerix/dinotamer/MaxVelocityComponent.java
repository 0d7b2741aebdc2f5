package com.garmerix.dinotamer;

/**
 * Caps speed per axis; Game clamps each velocity axis to plus or minus this value.
 */
public class MaxVelocityComponent extends Component {
	
	private float maxMaxVelocity;
	
	/****** Constructors *******/
	public MaxVelocityComponent(float maxVelocity) {
		setMaxVelocity(maxVelocity);
	}

	
	/***** Methods *****/
	@Override
	public String getComponentName() {
		return "MaxVelocityComponent";
	}

	@Override
	public void add(Component toAdd) {
		if(sameType(toAdd)) {
			// Merging adds the other's maximum to this one instead of replacing it.
			maxMaxVelocity += ((MaxVelocityComponent) toAdd).getMaxVelocity();
		}
	}
	
	public float getMaxVelocity() {
		return maxMaxVelocity;
	}
	
	public void setMaxVelocity(float maxMaxVelocity) {
		this.maxMaxVelocity = maxMaxVelocity;
	}

	@Override
	public String toString() {
		return super.toString() + "-[" + maxMaxVelocity + "]";
	}


	@Override
	public Component copy() {
		return new MaxVelocityComponent(maxMaxVelocity);
	}
	
}
