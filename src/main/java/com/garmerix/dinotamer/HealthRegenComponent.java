/*
 * Drives periodic healing: a caller feeds frame time to updateTimer, checks checkGenerateHealth,
 * and calls resetTime after applying healthRegenAmount.
 */
package com.garmerix.dinotamer;

public class HealthRegenComponent extends Component {
	
	private int healthRegenAmount;
		
	private float generationTime;
	private float timeSinceLastGeneration;

	/**** Constructors *****/
	public HealthRegenComponent(int healthRegen, float time) {
		setHealthRegenAmount(healthRegen);
		setGenerationTime(time);
		resetTime();
	}
	
	
	/***** Methods *****/

	@Override
	public String getComponentName() {
		return "HealthRegenComponent";
	}
	
	public int getHealthRegenAmount() {
		return healthRegenAmount;
	}
	
	public void updateTimer(float delta) {
		timeSinceLastGeneration += delta;
	}
	
	public boolean checkGenerateHealth() {
		// An elapsed time equal to generationTime already counts. The check keeps returning true
		// until resetTime is called.
		if(timeSinceLastGeneration >= generationTime) {
			return true;
		}
		return false;
	}
	
	public void resetTime() {
		setTimeSinceLastGeneration(0);
	}


	public void setHealthRegenAmount(int healthRegen) {
		this.healthRegenAmount = healthRegen;
	}
	
	@Override
	public void add(Component toAdd) {
		if(sameType(toAdd)) {
			// Merging replaces all three fields, the elapsed time included, with the other
			// component's values instead of summing them.
			healthRegenAmount = ((HealthRegenComponent) toAdd).getHealthRegenAmount();
			generationTime = ((HealthRegenComponent) toAdd).getGenerationTime();
			timeSinceLastGeneration = ((HealthRegenComponent) toAdd).getTimeSinceLastGeneration();
		}
	}
	
	@Override
	public String toString() {
		return super.toString() + "-{" + getHealthRegenAmount() + ", " + getTimeSinceLastGeneration() + "/" + getGenerationTime() + "}";
	}
	
	@Override
	public Component copy() {
		// The copy keeps amount and interval but starts its timer at zero.
		return new HealthRegenComponent(healthRegenAmount, generationTime);
	}


	public float getGenerationTime() {
		return generationTime;
	}


	public void setGenerationTime(float generationTime) {
		this.generationTime = generationTime;
	}


	public float getTimeSinceLastGeneration() {
		return timeSinceLastGeneration;
	}


	public void setTimeSinceLastGeneration(float timeSinceLastGeneration) {
		this.timeSinceLastGeneration = timeSinceLastGeneration;
	}
}
