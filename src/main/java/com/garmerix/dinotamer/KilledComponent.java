/*
 * Holds a single killed flag for an entity.
 */
package com.garmerix.dinotamer;

public class KilledComponent extends Component {
	
	private boolean killed;
	
	/**** Constructors *****/
	public KilledComponent(boolean killed) {
		setKilled(killed);
	}
	
	
	/***** Methods *****/
	@Override
	public String getComponentName() {
		return "KilledComponent";
	}
	
	
	/***** Getters/Setters ******/
	public boolean getKilled() {
		return killed;
	}
	
	
	public void setKilled(boolean killed) {
		this.killed = killed;
	}

	@Override
	public void add(Component toAdd) {
		if(sameType(toAdd)) {
			// Merging takes the other component's flag, so it can set a true flag back to false.
			killed = ((KilledComponent) toAdd).getKilled();
		}
	}
	
	

	@Override
	public String toString() {
		return super.toString() + "-{" + getKilled() + "}";
	}


	@Override
	public Component copy() {
		return new KilledComponent(killed);
	}
}
