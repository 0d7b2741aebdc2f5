package com.garmerix.dinotamer;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * 
 * Example of Entity, Component, System interaction. Used for educational
 * purposes of the system. Used section Entity-Component-System in 'Game
 * Programming Gems 3'
 * 
 * Entity represents any character in the game world, such as a weapon, enemy,
 * npc, etc.
 * 
 * Component represents information, or attributes, related to an entity.
 * Example components may be PositionComponent, VelocityComponent, etc.
 * 
 * System represents behaviors that operate on the entity's data. Example
 * systems may be: Physics System, AI System, etc.
 * 
 */
public class Entity {
	/**
	 * Stores the components that make up the Entity
	 */
	private ObjectMap<String, Component> components;
	/**
	 * Numerical representation of this unique entity. Taken from the count of
	 * entities created before this one.
	 */
	private int id = numSoFar;
	/**
	 * Keeps track of the total number of entities created so far. Used to
	 * determine the unique identifier of an entity.
	 */
	private static int numSoFar = 0;
	
	/**
	 * Initialize the Entity components
	 */
	public Entity() {
		// The id field initializer has already run, so this entity's id is the count before the
		// increment. The first entity gets 0 and the next gets 1. The counter is a static int with
		// no locking.
		numSoFar++;
		this.components = new ObjectMap<String, Component>();
	}

	/**
	 * Add a component to this entity. Components contain data (attributes) for
	 * the entity. No extra behavior or logic is placed in Component's.
	 * 
	 * @param component
	 *            - the component to add
	 */
	public void addComponent(Component component) {
		// Components are keyed by name, so an entity holds at most one of each type. A second
		// component with the same name is merged into the first through its add method and is not
		// stored itself.
		if (!this.components.containsKey(component.getComponentName())) {
			this.components.put(component.getComponentName(), component);
		} else {
			// if we already have a component created with the same name, add
			// them together instead
			this.components.get(component.getComponentName()).add(component);
		}
	}

	/**
	 * Remove the component with given name from the Entity
	 * 
	 * @param componentName
	 *            name of the component to remove
	 */
	public void removeComponent(String componentName) {
		// Removing a name that is not present leaves the map unchanged.
		this.components.remove(componentName);
	}

	/**
	 * Wrapper that updates the components of this entity at the given time.
	 * Calls methods that update the entity's: health, velocity, position, etc.
	 */
	public void updateComponents() {
		// With zero time, damage and acceleration are still applied because they do not depend on
		// deltaTime. Position and attack time stay where they are.
		this.updateComponents(0.0f);
	}

	/***
	 * Wrapper that updates the components of this entity at the end of the
	 * given time interval. Calls methods that update the entity's: health,
	 * velocity, position, etc.
	 * 
	 * @param deltaTime
	 *            time increment since last update
	 */
	public void updateComponents(float deltaTime) {
		// update health, then remove the damage component (once updated it
		// is no longer needed)
		updateHealth((HealthComponent) this.components.get("HealthComponent"),
				(DamageComponent) this.components.get("DamageComponent"),
				(HealthRegenComponent) this.components.get("HealthRegenComponent"), deltaTime);
		// Damage is applied once and then dropped, so it must be added again for every update in
		// which it should hurt. The order of the steps below matters: velocity comes before
		// position so the move uses this update's velocity, direction comes after velocity, and
		// the sprite comes last so it sees the new direction and attack state.
		this.removeComponent("DamageComponent");

		// update the velocity component
		updateVelocity((AccelerationComponent) this.components.get("AccelerationComponent"),
				(MaxVelocityComponent) this.components.get("MaxVelocityComponent"),
				(MoveToLocationComponent) this.components.get("MoveToLocationComponent"),
				(PositionComponent) this.components.get("PositionComponent"),
				(VelocityComponent) this.components.get("VelocityComponent"));

		// update the position component
		updatePosition((PositionComponent) this.components.get("PositionComponent"),
				(VelocityComponent) this.components.get("VelocityComponent"), deltaTime);

		// update the attack duration information
		updateCurrentlyAttacking((CurrentlyAttackingComponent) this.components.get("CurrentlyAttackingComponent"),
				deltaTime);

		// update the direction of travel information
		updateDirection((DirectionComponent) this.components.get("DirectionComponent"),
				(VelocityComponent) this.components.get("VelocityComponent"));

		// update the sprite information (i.e. which animation and where the
		// current defense(can be null) and attack areas(can be null)
		updateSpriteInformation((SpriteComponent) this.components.get("SpriteComponent"),
				(DirectionComponent) this.components.get("DirectionComponent"),
				(CurrentlyAttackingComponent) this.components.get("CurrentlyAttackingComponent"),
				(DefenseAreaComponent) this.components.get("DefenseAreaComponent"),
				(AttackAreaComponent) this.components.get("AttackAreaComponent"), deltaTime);
	}

	/**
	 * Changes the current animation states for the entity. The specific type of
	 * update will depend on hte direction component, currently attacking
	 * component, etc.
	 * 
	 * @param sprite
	 *            SpriteComponent which contains sprite information for the
	 *            entity
	 * @param directionComponent
	 *            DirectionComponent containing the directional information for
	 *            the entity
	 * @param currentlyAttacking
	 *            CurrentlyAttackingComponent containing information related to
	 *            whether entity is attacking or not
	 * @param defenseArea
	 *            DefenseAreaComponent containing information about the
	 *            rectangular defense area for the entity
	 * @param attackArea
	 *            AttackAreaComponent containing information about the
	 *            rectangular attack area for the entity
	 * @param deltaTime
	 *            time increment since last update
	 */
	private void updateSpriteInformation(SpriteComponent sprite, DirectionComponent directionComponent,
			CurrentlyAttackingComponent currentlyAttacking, DefenseAreaComponent defenseArea,
			AttackAreaComponent attackArea, float deltaTime) {
		if (sprite != null) {
			sprite.updateTime(deltaTime);

			if (directionComponent != null) {
				// Each attack state is the running state plus 8 for the same direction. NORTH runs
				// in 0 and attacks in 8, and SOUTH_WEST runs in 7 and attacks in 15. Codes outside
				// the eight directions leave the state unchanged.
				int direction = directionComponent.getDirection();

				// if attacking, use attack animation, and update the attacking
				// rectangle, otherwise use running
				if (currentlyAttacking != null && currentlyAttacking.checkAttacking()) {
					// check if we need to initiate a change in animation
					if (direction == DirectionComponent.NORTH) {
						// north
						sprite.setCurrentState(SpriteComponent.STATE_NORTH_ATTACKING);
					} else if (direction == DirectionComponent.NORTH_EAST) {
						// north east
						sprite.setCurrentState(SpriteComponent.STATE_NORTH_EAST_ATTACKING);
					} else if (direction == DirectionComponent.NORTH_WEST) {
						// north west
						sprite.setCurrentState(SpriteComponent.STATE_NORTH_WEST_ATTACKING);
						// This method only ever sets the flip flag to true. It does so only for
						// the three west-facing directions, and only when the sprite allows
						// flipping.
						if (sprite.isFlipForEastWest()) {
							sprite.setFlipEastWestNow(true);
						}
					} else if (direction == DirectionComponent.EAST) {
						// east
						sprite.setCurrentState(SpriteComponent.STATE_EAST_ATTACKING);
					} else if (direction == DirectionComponent.WEST) {
						// west
						sprite.setCurrentState(SpriteComponent.STATE_WEST_ATTACKING);
						if (sprite.isFlipForEastWest()) {
							sprite.setFlipEastWestNow(true);
						}
					} else if (direction == DirectionComponent.SOUTH) {
						// south
						sprite.setCurrentState(SpriteComponent.STATE_SOUTH_ATTACKING);
					} else if (direction == DirectionComponent.SOUTH_EAST) {
						// south east
						sprite.setCurrentState(SpriteComponent.STATE_SOUTH_EAST_ATTACKING);
					} else if (direction == DirectionComponent.SOUTH_WEST) {
						// south west
						if (sprite.isFlipForEastWest()) {
							sprite.setFlipEastWestNow(true);
						}
						sprite.setCurrentState(SpriteComponent.STATE_SOUTH_WEST_ATTACKING);
					}

					// update the attack rectangle information, if we are
					// attacking
					if (attackArea != null) {
						// get the attack area of the current texture
						Rectangle newAttack = sprite.getAttackRectangle(sprite.retrieveCurrentTexture());
						// When the rectangle is null, the previous attack area is kept.
						if (newAttack != null) {
							// update the attack area with the new information
							attackArea.setAttackArea(newAttack);
						}
					}
				} else {
					// check if we need to initiate a change in animation
					if (direction == DirectionComponent.NORTH) {
						// north
						sprite.setCurrentState(SpriteComponent.STATE_NORTH);
					} else if (direction == DirectionComponent.NORTH_EAST) {
						// north east
						sprite.setCurrentState(SpriteComponent.STATE_NORTH_EAST);
					} else if (direction == DirectionComponent.NORTH_WEST) {
						// north west
						if (sprite.isFlipForEastWest()) {
							sprite.setFlipEastWestNow(true);
						}
						sprite.setCurrentState(SpriteComponent.STATE_NORTH_WEST);
					} else if (direction == DirectionComponent.EAST) {
						// east
						sprite.setCurrentState(SpriteComponent.STATE_EAST);
					} else if (direction == DirectionComponent.WEST) {
						// west
						sprite.setCurrentState(SpriteComponent.STATE_WEST);
						if (sprite.isFlipForEastWest()) {
							sprite.setFlipEastWestNow(true);
						}
					} else if (direction == DirectionComponent.SOUTH) {
						// south
						sprite.setCurrentState(SpriteComponent.STATE_SOUTH);
					} else if (direction == DirectionComponent.SOUTH_EAST) {
						// south east
						sprite.setCurrentState(SpriteComponent.STATE_SOUTH_EAST);
					} else if (direction == DirectionComponent.SOUTH_WEST) {
						// south west
						sprite.setCurrentState(SpriteComponent.STATE_SOUTH_WEST);
						if (sprite.isFlipForEastWest()) {
							sprite.setFlipEastWestNow(true);
						}
					}
				}
			}

			// in either the attack or running state we will need to update the
			// defense area
			if (defenseArea != null) {
				// get the defense area of the current texture
				Rectangle newDefense = sprite.getDefenseRectangle(sprite.retrieveCurrentTexture());
				// When the rectangle is null, the previous defense area is kept. This step runs
				// whether or not the entity has a direction component.
				if (newDefense != null) {
					// update the defense area with the new information
					defenseArea.setDefenseArea(newDefense);
				}
			}
		}
	}

	/**
	 * Update the duration time of being in an attack state, if necessary. After
	 * longer than the duration time the attack stops, so this is something to
	 * keep track of.
	 * 
	 * @param currentlyAttackingComponent
	 *            CurrentlyAttackingComponent containing information related to
	 *            whether the entity is attacking or not
	 * @param deltaTime
	 *            time increment since last update
	 */
	private void updateCurrentlyAttacking(CurrentlyAttackingComponent currentlyAttackingComponent, float deltaTime) {
		// if attacking, update the time, otherwise we do nothing of course.
		if (currentlyAttackingComponent != null && currentlyAttackingComponent.checkAttacking()) {
			// Time is added only while attacking, so the elapsed time stops at the first value
			// that reaches or passes the total. startAttack sets it back to 0.
			currentlyAttackingComponent.setCurrentAttackDuration(currentlyAttackingComponent
					.getCurrentAttackDuration()
					+ deltaTime);
		}
	}

	/**
	 * Update the velocity components. Obtain the entities current velocity, add
	 * acceleration to it to increase its velocity, ensure it doesn't exceed its
	 * maximum speed.
	 * 
	 * @param acceleration
	 *            AccelerationComponent containing information about the
	 *            entities acceleration
	 * @param maxVelocity
	 *            MaxVelocityComponent containing information about the
	 *            entities maximum velocity
	 * @param moveTo
	 *            MoveToLocationComponent containing information about the
	 *            position the entity wants to move to
	 * @param position
	 *            PositionComponent containing information about the current
	 *            position of the entity
	 * @param currentVelocity
	 *            VelocitComponent containing information about the entities
	 *            current velocity
	 */
	private void updateVelocity(AccelerationComponent acceleration, MaxVelocityComponent maxVelocity,
			MoveToLocationComponent moveTo, PositionComponent position, VelocityComponent currentVelocity) {
		// if we have all the necessary components to handle movement of an
		// entity do the calculations, otherwise do nothing
		if (acceleration != null && maxVelocity != null && moveTo != null && position != null) {

			// if we don't currently have a velocity component create one ready
			// to update
			if (currentVelocity == null) {
				// The new velocity is stored in the map, so the position and direction steps later
				// in this update find it.
				currentVelocity = new VelocityComponent(0, 0);
				this.addComponent(currentVelocity);
			}

			// get the magnitude (total speed) of the current velocity (distance
			// moved per second)
			float currentTotalVelocity = (float) Math.sqrt(currentVelocity.getVelocity().x
					* currentVelocity.getVelocity().x + currentVelocity.getVelocity().y
					* currentVelocity.getVelocity().y);
			// add the acceleration to it
			currentTotalVelocity += acceleration.getAcceleration();

			// if it is more than the maximum velocity assign it as the maximum
			// velocity
			if (currentTotalVelocity > maxVelocity.getMaxVelocity()) {
				// Acceleration is added once per call and is not scaled by deltaTime, then the
				// result is capped. Speed 4, acceleration 3 and maximum 5 give 5.
				currentTotalVelocity = maxVelocity.getMaxVelocity();
			}

			// determine the distance between the current position and the
			// required position
			float xDistance = position.getPosition().x - moveTo.getMoveToLocation().x;
			// Each distance is current position minus target, so a positive value means the target
			// lies in the negative direction on that axis.
			float yDistance = position.getPosition().y - moveTo.getMoveToLocation().y;
			float totalDistanceLeft = (float) Math.sqrt((xDistance) * (xDistance) + (yDistance) * (yDistance));

			// if we cannot go the total current speed, reduce to that distance.
			// I.e. if we want to move 10AB units, and move 12AB in an upate, it
			// would go 2AB past where we want to go, so always reduce speed to
			// the distance away from the location we want to travel
			if (totalDistanceLeft < currentTotalVelocity) {
				// At the target the speed becomes 0, and that makes both components below 0.
				currentTotalVelocity = totalDistanceLeft;
			}

			// Need to solve for x, y component of total velocity
			float lineA = Math.abs(yDistance);
			float lineC = Math.abs(xDistance);
			float lineB = totalDistanceLeft;
			// radiansToDegrees (180/π) turns the radians from atan2 into degrees. Using absolute values
			// keeps the angle within 0..90, and the signs are restored afterwards.
			float angleA = MathUtils.radiansToDegrees * MathUtils.atan2(Math.abs(yDistance), Math.abs(xDistance));
			float angleB = 90;
			// In this right triangle angleC is 90 - angleA. Dividing by sinDeg(90), which is 1,
			// leaves x = speed × cos(angleA) and y = speed × sin(angleA). For example, moving from
			// (0,0) to (3,4) at speed 5 gives an angleA of about 53.13 and a velocity of (3, 4).
			float angleC = 180 - (angleA + angleB);

			// we want the total velocity as the length of path for calculating
			// angles
			lineB = currentTotalVelocity;
			// calculate x component
			lineC = lineB / MathUtils.sinDeg(angleB) * MathUtils.sinDeg(angleC);
			// if the initial distance was positive we need the magnitude to be
			// negative since we are travelling in the negative direction of the
			// x axis
			if (xDistance > 0) {
				lineC *= -1;
			}
			// calculate y component
			lineA = lineB / MathUtils.sinDeg(angleB) * MathUtils.sinDeg(angleA);
			// if the initial distance was positive we need the magnitude to be
			// negative since we are travelling in the negative direction of the
			// y axis
			if (yDistance > 0) {
				lineA *= -1;
			}

			// we can't move like this, but we want a velocity so any change in
			// position will get us to the required destination as long as we
			// calculate the change in position based on delta time
			currentVelocity.getVelocity().x = lineC;
			// The velocity points straight at the target, and its length is the capped speed.
			currentVelocity.getVelocity().y = lineA;
		}
	}

	/**
	 * Update the direction component according to the current velocity
	 * component.
	 * 
	 * @param direction
	 *            DirectionComponent containing information about the entities
	 *            direction
	 * @param velocity
	 *            VelocityComponent containing information about the entities
	 *            velocity
	 */
	private void updateDirection(DirectionComponent direction, VelocityComponent velocity) {
		// A zero velocity leaves the direction unchanged, so a stopped entity keeps facing the way
		// it last moved.
		if (direction != null && velocity != null) {
			// set the direction of the entity based on the velocity
			Vector2 v = velocity.getVelocity();
			// Positive y is taken as north and positive x as east.
			if (v.x > 0) {
				if (v.y > 0) {
					// Since want x position to increase, we move right
					// directions Since want y position to increase, we move
					// up...so we are moving north east
					direction.setDirection(DirectionComponent.NORTH_EAST);
				} else if (v.y < 0) {
					// South east
					direction.setDirection(DirectionComponent.SOUTH_EAST);
				} else {
					// straight east
					direction.setDirection(DirectionComponent.EAST);
				}
			} else if (v.x < 0) {
				if (v.y > 0) {
					// north west
					direction.setDirection(DirectionComponent.NORTH_WEST);
				} else if (v.y < 0) {
					// south west
					direction.setDirection(DirectionComponent.SOUTH_WEST);
				} else {
					// straight west
					direction.setDirection(DirectionComponent.WEST);
				}
			} else {
				// we aren't moving in the x direction
				if (v.y > 0) {
					// north
					direction.setDirection(DirectionComponent.NORTH);
				} else if (v.y < 0) {
					// south
					direction.setDirection(DirectionComponent.SOUTH);
				}
			}
		}
	}

	/**
	 * Update the health component. If health was being generated update health
	 * if appropriate time has elapsed. If the entity took damage update the
	 * health.
	 * 
	 * @param health
	 *            HealthComponent containing information about the entities
	 *            health
	 * @param damage
	 *            DamageComponent containing information about the entities
	 *            damage
	 * @param healthRegen
	 *            HealthRegenComponent containing information about the entities
	 *            health regeneration
	 * @param deltaTime
	 *            time increment since last update
	 */
	private void updateHealth(HealthComponent health, DamageComponent damage, HealthRegenComponent healthRegen,
			float deltaTime) {
		// Can only do things with health if we have a health component
		if (health != null) {
			// if we have health regeneration and the update time has elapsed
			// add to health
			if (healthRegen != null) {
				// Regeneration is applied before damage in the same update, and this method puts
				// no upper limit on health.
				healthRegen.updateTimer(deltaTime);
				if (healthRegen.checkGenerateHealth()) {
					health.setHealth(health.getHealth() + healthRegen.getHealthRegenAmount());
					healthRegen.resetTime();
				}
			}

			// if we have taken damage, decrease health accordingly
			if (damage != null) {
				health.setHealth(health.getHealth() - damage.getDamage());
				// Every update in which damage is present and health ends at or below zero adds
				// another KilledComponent, and the repeats merge through its add method.
				if (health.getHealth() <= 0) {
					this.addComponent(new KilledComponent(true));
				}
			}
		}
	}

	/**
	 * Update the position of the entity according to the entities current
	 * velocity and the duration time of the last update.
	 * 
	 * @param position
	 *            PositionComponent containing information about an entities
	 *            position in the game world
	 * @param velocity
	 *            VelocityComponent containing information about an entities
	 *            velocity
	 * @param deltaTime
	 *            time increment since last position update
	 */
	private void updatePosition(PositionComponent position, VelocityComponent velocity, float deltaTime) {
		// For example, a velocity of (3,4) over 0.5 s moves the position by (1.5, 2).
		if (position != null && velocity != null) {
			// scale a copy of the velocity so the stored velocity is left
			// unchanged
			position.getPosition().add(
					new Vector2(velocity.getVelocity().x, velocity.getVelocity().y).scl(deltaTime));
		}
	}

	/**
	 * @return String detailing the components for this entity and their data.
	 */
	@Override
	public String toString() {
		String toReturn = "Entity ID:";
		toReturn += this.getId();
		// ObjectMap does not iterate in insertion order, so the component lines can come out in
		// any order.
		for (String key : this.components.keys()) {
			toReturn += "\n--" + this.components.get(key);
		}
		return toReturn;
	}

	/**
	 * @param key
	 *            name of the component to retrieve
	 * @return Component for the given key
	 */
	public Component getComponent(String key) {
		// This returns null when the entity has no component with that name. Callers cast the
		// result according to the name, as updateComponents does.
		return this.components.get(key);
	}

	/**
	 * @return int representing the unique id of the entity
	 */
	public int getId() {
		return this.id;
	}
}
