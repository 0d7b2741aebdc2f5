package com.garmerix.dinotamer;

/**
 * Keeps track of the duration of an attack and displays whether attack is
 * occurring at this time.
 * 
 */
public class CurrentlyAttackingComponent extends Component {
	/**
	 * Stores the total duration of an attack
	 */
	private float totalAttackDuration;
	/**
	 * Stores the duration we have attacked. Used to determine if in attack
	 * state.
	 */
	private float currentAttackDuration;

	/**
	 * if true defaults startingAttack to true. new entity starts in attack mode.
	 */
	private boolean defaultStartingAttack;
	
	/**
	 * Used to construct a CurrentlyAttackingComponent
	 * 
	 * @param attackDuration
	 *            the time in seconds that the entity will be in attack mode
	 * @param startingAttack
	 *            true if entity starts in hte attack state, false if not.
	 */
	public CurrentlyAttackingComponent(float attackDuration, boolean startingAttack) {
		this.setTotalAttackDuration(attackDuration);
		
		// copy rebuilds the component from this flag, so the flag must hold the constructor's
		// startingAttack.
		defaultStartingAttack = false;
		
		// Starting in attack mode sets the elapsed time to 0. Otherwise the elapsed time is set
		// equal to the total, which checkAttacking already reads as finished. For example,
		// duration 0.5 with false gives 0.5 < 0.5, which is false, so the entity is not attacking.
		if( startingAttack ) {
			defaultStartingAttack = true;
			attackDuration = 0;
		} 
		
		this.setCurrentAttackDuration(attackDuration);
	}

	/**
	 * Starts the attack
	 */
	public void startAttack() {
		this.setCurrentAttackDuration(0.0f);
	}
	
	/**
	 * Used to determine whether the entity has finished attacking
	 * 
	 * @return true if entity is still in attack mode, false otherwise
	 */
	public boolean checkAttacking() {
		// The comparison is strict, so an attack ends as soon as the elapsed time reaches the
		// total. With a total of 0.5 and steps of 0.3, the entity is attacking at 0 and at 0.3 and
		// stops at 0.6.
		if (this.currentAttackDuration < this.totalAttackDuration) {
			return true;
		}

		return false;
	}

	/**
	 * @return String name of this component
	 */
	@Override
	public String getComponentName() {
		return "CurrentlyAttackingComponent";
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
		// Merging keeps this component's total duration and ignores the other one's. It only
		// restarts the attack.
		if (this.sameType(toAdd)) {
			// start attack(should always be done since there are no other
			// params in this component, just here for completeness.
			this.startAttack();
		}
	}

	/**
	 * @return String describing the data in this component
	 */
	@Override
	public String toString() {
		return super.toString() + "-{" + this.getCurrentAttackDuration() + "/" + this.getTotalAttackDuration() + "}";
	}

	/**
	 * @return CurrentlyAttackingComponent with identical data to this one
	 */
	@Override
	public Component copy() {
		// The copy takes the starting state, not the current elapsed time.
		return new CurrentlyAttackingComponent(this.getTotalAttackDuration(), this.defaultStartingAttack);
	}

	/**
	 * @return the totalAttackDuration
	 */
	public float getTotalAttackDuration() {
		return totalAttackDuration;
	}

	/**
	 * @param totalAttackDuration
	 *            the totalAttackDuration to set
	 */
	public void setTotalAttackDuration(float totalAttackDuration) {
		this.totalAttackDuration = totalAttackDuration;
	}

	/**
	 * @return the currentAttackDuration
	 */
	public float getCurrentAttackDuration() {
		return currentAttackDuration;
	}

	/**
	 * @param currentAttackDuration
	 *            the currentAttackDuration to set
	 */
	public void setCurrentAttackDuration(float currentAttackDuration) {
		this.currentAttackDuration = currentAttackDuration;
	}
}
