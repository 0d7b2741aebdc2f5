/*
 * Remembers, for each entity ID that has hit this one, the clock time in milliseconds of its
 * latest hit. It can report that time per ID or the ID with the newest hit.
 */
package com.garmerix.dinotamer;

import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Iterator;

public class HitTrackerComponent extends Component {
	
	private ObjectMap<Integer, Long> hittingEntityIDToTimeHit = new ObjectMap<Integer, Long>();
	
	
	/*****Methods ******/
	public long getLastHitTime(int entityID) {
		// Returns -1 for an ID that has never hit.
		return hittingEntityIDToTimeHit.get(entityID, new Long(-1));
	}
	
	public int getLastHittingEntityID() {
		int toReturn = -1;
		// Starting at -1 lets any recorded time win, and leaves the result -1 when nothing is
		// recorded. Strict > keeps the first ID met in map iteration order when times are equal.
		long maxHitTime = -1;
		
		Iterator<Integer> entityIDS = hittingEntityIDToTimeHit.keys().iterator();
		
		while(entityIDS.hasNext()) {
			int entityID = entityIDS.next();
			long hitTime = hittingEntityIDToTimeHit.get(entityID);
			
			if(hitTime > maxHitTime) {
				toReturn = entityID;
				maxHitTime = hitTime;
			}
			
			
		}
		
		return toReturn;
	}

	@Override
	public String getComponentName() {
		return "HitTrackerComponent";
	}
	
	public void recordHit(int id) {
		// A repeat hit from the same ID overwrites its earlier time.
		hittingEntityIDToTimeHit.put(id, TimeUtils.millis());
	}

	/**
	 * Merging leaves the hit history unchanged.
	 */
	@Override
	public void add(Component toAdd) {
	}
	
	@Override
	public String toString() {
		return super.toString() + "-{[" + getHittingEntityIDToTimeHit() + "]}";
	}
	
	@Override
	public Component copy() {
		// The copy starts with an empty history.
		return new HitTrackerComponent();
	}
	
	/***** Getters/Setters ******/
	public ObjectMap<Integer, Long> getHittingEntityIDToTimeHit() {
		return hittingEntityIDToTimeHit;
	}

	public void setHittingEntityIDToTimeHit(ObjectMap<Integer, Long> hittingEntityIDToTimeHit) {
		this.hittingEntityIDToTimeHit = hittingEntityIDToTimeHit;
	}

}
