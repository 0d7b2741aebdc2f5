package com.garmerix.dinotamer;

/**
 * Stores the defense of an entity. If multiple defenses are present they are
 * summed to create the total amount of reduced damage for an entity defended
 * against damage.
 * 
 */
public class DefenseComponent extends Component {
	/**
	 * Stores the amount of damaged reduced to the entity by a single defense.
	 * There may be multiple defenses for an entity.
	 */
	private int defense;

	/**
	 * Used to construct a DefenseComponent
	 * 
	 * @param defense
	 *            the amount of defense to create (amount of damage to be
	 *            reduced from entity)
	 */
	public DefenseComponent(int defense) {
		// There is no range check, so the value is stored as given.
		this.setDefense(defense);
	}

	/**
	 * @return String name of this component
	 */
	@Override
	public String getComponentName() {
		return "DefenseComponent";
	}

	/**
	 * @return the defense
	 */
	public int getDefense() {
		return defense;
	}

	/**
	 * @param defense
	 *            the defense to set
	 */
	public void setDefense(int defense) {
		this.defense = defense;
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
		// Defenses from several components add up, so 2 and 3 give 5.
		if (this.sameType(toAdd)) {
			// add the defense values
			this.defense += ((DefenseComponent) toAdd).getDefense();
		}
	}

	/**
	 * @return String describing the data in this component
	 */
	@Override
	public String toString() {
		return super.toString() + "-{" + this.getDefense() + "}";
	}

	/**
	 * @return DefenseComponent with identical data to this one
	 */
	@Override
	public Component copy() {
		return new DefenseComponent(this.defense);
	}
}
