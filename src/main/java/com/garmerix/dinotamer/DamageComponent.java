package com.garmerix.dinotamer;

/**
 * Stores the damage to an entity. If multiple damages are present they are
 * summed to create the total amount of damage for an entity.
 * 
 */
public class DamageComponent extends Component {
	/**
	 * Stores the amount of damaged caused by a single entity. There may be
	 * multiple sources of damage for an entity.
	 */
	private int damage;

	/**
	 * Used to construct a DamageComponent
	 * 
	 * @param damage
	 *            the amount of damage to create
	 */
	public DamageComponent(int damage) {
		// Negative values are not rejected. Entity subtracts the value from health, so a negative
		// amount raises health.
		this.setDamage(damage);
	}

	/**
	 * @return String name of this component
	 */
	@Override
	public String getComponentName() {
		return "DamageComponent";
	}

	/**
	 * @return the damage
	 */
	public int getDamage() {
		return damage;
	}

	/**
	 * @param damage
	 *            the damage to set
	 */
	public void setDamage(int damage) {
		this.damage = damage;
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
		// Damage from several sources adds up before Entity applies it once. For example, 5 and 3
		// give 8, which is subtracted from health in a single update.
		if (this.sameType(toAdd)) {
			// add the damage values
			this.damage += ((DamageComponent) toAdd).getDamage();
		}
	}

	/**
	 * @return String describing the data in this component
	 */
	@Override
	public String toString() {
		return super.toString() + "-{" + this.getDamage() + "}";
	}

	/**
	 * @return DamageComponent with identical data to this one
	 */
	@Override
	public Component copy() {
		return new DamageComponent(this.damage);
	}

}
