package com.garmerix.dinotamer;

/**
 * Representation of a component.
 * 
 *         Example of Entity, Component, System interaction. Used for
 *         educational purposes of the system. Used section
 *         Entity-Component-System in 'Game Programming Gems 3'
 * 
 *         Entity represents any character in the game world, such as a weapon,
 *         enemy, npc, etc.
 * 
 *         Component represents information, or attributes, related to an
 *         entity. Example components may be PositionComponent,
 *         VelocityComponent, etc.
 * 
 *         System represents behaviors that operate on the entity's data.
 *         Example systems may be: Physics System, AI System, etc.
 * 
 */
public abstract class Component {
	/**
	 * @return String name of this component
	 */
	public abstract String getComponentName();

	/**
	 * @return Component with identical data to this one
	 */
	public abstract Component copy();
	
	/**
	 * Add information from the given component to this. Used when creating an
	 * entity with components of the same name.
	 * 
	 * @param toAdd
	 *            the component to add
	 */
	public abstract void add(Component toAdd);

	/**
	 * @param toCheck
	 *            the component to compare this one to
	 * @return true if the component is the same type, false otherwise
	 */
	public boolean sameType(Component toCheck) {
		// Use the names of the components to check if they are the same type
		if (this.getComponentName().equals(toCheck.getComponentName())) {
			// The type is decided by name alone, so every subclass must return a distinct, fixed
			// name. The subclasses' add methods cast after this check, and Entity keys its map by
			// the same name. A null argument throws NullPointerException.
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @return String describing the data in this component
	 */
	@Override
	public String toString() {
		// Subclasses put this name in front of their own data through super.toString().
		return this.getComponentName();
	}
}
