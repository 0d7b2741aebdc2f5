/*
 * Holds whether an entity is tamed, defaulting to untamed when built with no argument; copy makes
 * a separate component with the same flag.
 */
package com.garmerix.dinotamer;

/**
 * Indicates if the entity has been tamed
 * 
 * 
 */
public class TamedComponent extends Component {

	private boolean tamed;
	
	public TamedComponent() {
		this(false);
	}
	
	public TamedComponent(boolean tamed) {
		setTamed(tamed);
	}
	
	@Override
	public String getComponentName() {
		return "TamedComponent";
	}

	public boolean getTamed() {
		return tamed;
	}

	public void setTamed(boolean tamed) {
		this.tamed = tamed;
	}

	@Override
	public void add(Component toAdd) {
		if (sameType(toAdd)) {
			// Merging replaces the flag with the other component's, so merging an untamed
			// component into a tamed one clears it.
			tamed = ((TamedComponent) toAdd).getTamed();
		}
	}
	
	@Override
	public String toString() {
		return super.toString() + "-{" + getTamed() +"}";
	}

	@Override
	public Component copy() {
		return new TamedComponent(tamed);
	}

}
