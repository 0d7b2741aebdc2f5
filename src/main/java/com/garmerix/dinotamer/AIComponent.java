package com.garmerix.dinotamer;

/**
 * Stores the AI information for an entity. TYPES of AI are represented by
 * integers.
 * 
 */
public class AIComponent extends Component {
	/**
	 * Stores the information related to AI
	 */
	private int ai;
	/**
	 * Stores the time since the last AI decision was made for the entity.
	 */
	private float timeSinceLastDecision;
	
	/**
	 * Represents an AI with a very small decision making time.
	 */
	public static final int RUDIMENTARY = 1;
	
	/**
	 * Represents the time it takes to meake a decision for AI of RUDIMENTARY
	 * type.
	 */
	public static final float TIME_RUDIMENTARY = 3.5f;

	/**
	 * Used to construct an AIComponent
	 * 
	 * @param ai
	 *            the AI type to make
	 */
	public AIComponent(int ai) {
		// A RUDIMENTARY timer starts at its full 3.5 s interval instead of zero, so the first
		// decision does not have to wait a whole interval.
		this.setAI(ai);
		if( ai == RUDIMENTARY ) {
			this.setTimeSinceLastDecision(TIME_RUDIMENTARY);
		} else {
			// make something very large so immediate decision is made
			this.setTimeSinceLastDecision(100.0f);
		}
	}
	
	/**
	 * Updates the last time a decision as made for an entity. 
	 * @param deltaTime the time increment to add to the current last decision time
	 */
	public void updateTimeSinceLastDecision( float deltaTime ) {
		// The elapsed time grows without any cap. resetDecisionTime is the only method in this
		// class that sets it back to zero.
		this.timeSinceLastDecision += deltaTime;
	}

	/**
	 * Resets the last decision time to zero.
	 */
	public void resetDecisionTime( ) {
		timeSinceLastDecision = 0;
	}
	
	/**
	 * @return String name of this component
	 */
	@Override
	public String getComponentName() {
		return "AIComponent";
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
		// Merging adds the two type codes together. Two RUDIMENTARY (1) components give an ai of
		// 2, and no constant here has that value.
		if (this.sameType(toAdd)) {
			// add to the current AI
			this.ai += ((AIComponent) toAdd).getAI();
		}
	}

	/**
	 * @return the ai
	 */
	public int getAI() {
		return ai;
	}

	/**
	 * @param ai
	 *            the ai to set
	 */
	public void setAI(int ai) {
		this.ai = ai;
	}

	/**
	 * @return String describing the data in this component
	 */
	@Override
	public String toString() {
		return super.toString() + "-[" + this.ai + ", " + this.timeSinceLastDecision + "]";
	}

	/**
	 * @return AIComponent with identical data to this one
	 */
	@Override
	public Component copy() {
		// Only the AI type is copied. The constructor sets a new timer rather than taking this
		// component's elapsed time.
		return new AIComponent(ai);
	}

	/**
	 * @return the timeSinceLastDecision
	 */
	public float getTimeSinceLastDecision() {
		return timeSinceLastDecision;
	}

	/**
	 * @param timeSinceLastDecision the timeSinceLastDecision to set
	 */
	public void setTimeSinceLastDecision(float timeSinceLastDecision) {
		this.timeSinceLastDecision = timeSinceLastDecision;
	}
}
