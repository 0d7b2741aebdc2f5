/*
 * Holds a speed cap; Game clamps the player's x and y velocity separately to plus or minus this
 * value.
 */
package com.garmerix.dinotamer;

public class MaxVelocityComponent extends Component {
	
	private float maxVelocity;
	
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
			// Merging sums the caps: 5 plus 3 gives 8.
			maxVelocity += ((MaxVelocityComponent) toAdd).getMaxVelocity();
		}
	}
	
	public float getMaxVelocity() {
		return maxVelocity;
	}
	
	public void setMaxVelocity(float maxVelocity) {
		this.maxVelocity = maxVelocity;
	}

	@Override
	public String toString() {
		return super.toString() + "-[" + maxVelocity + "]";
	}


	@Override
	public Component copy() {
		return new MaxVelocityComponent(maxVelocity);
	}
	
}
