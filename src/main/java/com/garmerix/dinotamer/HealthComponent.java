/*
 * Holds an entity's current and maximum health, keeping current health within 0 to the maximum.
 */
package com.garmerix.dinotamer;

public class HealthComponent extends Component {
	
	private int totalHealth;
	
	private int health;
	
	/**** Constructors ******/
	public HealthComponent(int health) {
		// The maximum must be set first, because setHealth clamps against totalHealth; while
		// totalHealth is still 0, any positive health would clamp to 0.
		setTotalHealth(health);
		setHealth(health);
	}
	
	/***** Methods *******/
	@Override
	public String getComponentName() {
		return "HealthComponent";
	}
	
	
	/***** Getters/Setters *******/
	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		if(health < 0) {
			health = 0;
		} else if(health > totalHealth) {
			health = totalHealth;
		}
		this.health = health;
	}

	public int getTotalHealth() {
		return totalHealth;
	}

	/**
	 * Does not re-clamp the current health.
	 */
	public void setTotalHealth(int totalHealth) {
		this.totalHealth = totalHealth;
	}

	@Override
	public void add(Component toAdd) {
		if(sameType(toAdd)) {
			// Merging adds health with clamping: 8/10 plus 5 gives 10/10.
			setHealth(health + ((HealthComponent) toAdd).getHealth());
		}
	}
	
	@Override
	public String toString() {
		return super.toString() + "-{" + getHealth() + "/" + getTotalHealth() + "}";
	}

	@Override
	public Component copy() {
		HealthComponent copy = new HealthComponent(totalHealth);
		copy.setHealth(health);
		return copy;
	}
}
