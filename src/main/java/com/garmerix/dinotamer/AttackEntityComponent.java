package com.garmerix.dinotamer;

/**
 * Stores the entity that an entity is attacking.
 * 
 */
public class AttackEntityComponent extends Component {
	/**
	 * Stores the id of the entity which is being attacked
	 */
	private int attackEntity;

	/**
	 * Used to construct a AttackEntityComponent
	 * 
	 * @param attackEntity
	 *            the id of the entity attack to create
	 * 
	 */
	public AttackEntityComponent(int attackEntity) {
		// There is no check on the id, so any int is stored as given.
		this.setAttackEntity(attackEntity);
	}

	/**
	 * @return String name of this component
	 */
	@Override
	public String getComponentName() {
		return "AttackEntityComponent";
	}

	/**
	 * @return the attackEntity
	 */
	public int getAttackEntity() {
		return attackEntity;
	}

	/**
	 * @param attackEntity
	 *            the attackEntity to set
	 */
	public void setAttackEntity(int attackEntity) {
		this.attackEntity = attackEntity;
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
		if (this.sameType(toAdd)) {
			// Unlike the numeric components, merging replaces the value instead of summing it.
			// Whichever component is added last decides the attacked entity id.
			this.attackEntity = ((AttackEntityComponent) toAdd).getAttackEntity();
		}
	}

	/**
	 * @return String describing the data in this component
	 */
	@Override
	public String toString() {
		return super.toString() + "-{" + this.getAttackEntity() + "}";
	}

	/**
	 * @return AttackEntityComponent with identical data to this one
	 */
	@Override
	public Component copy() {
		return new AttackEntityComponent(this.attackEntity);
	}
}
