package com.garmerix.dinotamer;

/**
 * Defines the strength of an entity. This is used in calculating
 * the effect one entity has on another. 
 * 
 * 
 *
 */
public class StrengthComponent extends Component  {

	private int strength;
	
	public StrengthComponent(int strength) {
		setStrength(strength);
	}
	@Override
	public String getComponentName() {
		return "StrengthComponent";
	}

	public int getStrength() {
		return strength;
	}

	public void setStrength(int strength) {
		this.strength = strength;
	}

	@Override
	public void add(Component toAdd) {
		if (sameType(toAdd)) {
			// Merging sums the strengths, so a negative value lowers this one; int overflow wraps
			// around.
			strength = strength + ((StrengthComponent) toAdd).getStrength();
		}
	}
	
	@Override
	public String toString() {
		return super.toString() + "-{" + getStrength() +"}";
	}

	@Override
	public Component copy() {
		return new StrengthComponent(strength);
	}

}
