/*
 * Runs one play session: it owns an entity controller holding the player and the creatures, and
 * tracks status, elapsed time, score and held keys. Each frame, advance does work only while the
 * status is running. It then spawns creatures on a timer, updates all entities and adds the points
 * they return to the score. Next it ends the game once the player is gone, and last it turns held
 * keys into player velocity. Key events only record codes in keysDown, which handleKeysDown reads
 * later. The click handlers give move or attack orders to every player-team entity except the
 * player.
 */
package com.garmerix.dinotamer;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public class Game {
	
	private EntityController entityController;
	private Entity player;
	
	private EntityFactory entityFactory;
	
	/**
	 * Only STATUS_GAME_RUNNING makes advance do anything. This class itself sets only NOT_STARTED,
	 * RUNNING and OVER.
	 */
	public static final int STATUS_GAME_RUNNING = 0;
	public static final int STATUS_GAME_OVER = 1;
	public static final int STATUS_GAME_PAUSED = 2;
	public static final int STATUS_GAME_NOT_STARTED = 3;
	public static final int STATUS_GAME_OVER_PROCESSED = 4;
	public static final int STATUS_GAME_OVER_PROCESSING = 5;
	
	private int status;
	
	public static final int DIFFICULTY_EASY = 0;
	public static final int DIFFICULTY_NORMAL = 1;
	public static final int DIFFICULTY_HARD = 2;
	
	private float timeSoFar;
	private float timeSinceLastEnemyCreated;
	private float enemyGenerationTime;
	
	private int score;
	
	/**
	 * Key codes currently held, in press order; a code pressed twice without release appears
	 * twice.
	 */
	private ArrayList<Integer> keysDown;
	
	/****** Constructors ********/
	public Game(EntityFactory entityFactory) {
		// The factory and key list must exist before initialize runs, because initialize builds
		// the player from the factory.
		this.entityFactory = entityFactory;
		keysDown = new ArrayList<Integer>();
		initialize();
	}
	
	
	
	
	
	/**
	 * Replaces the controller, so any earlier entities are dropped. The player is added first.
	 * keysDown is not cleared here. Status ends as NOT_STARTED, so the game stays idle until
	 * newGame or setStatus starts it.
	 */
	public void initialize() {
		entityController = new EntityController();
		
		player = entityFactory.PlayerEntity();
		entityController.addEntity(player);
		
		timeSoFar = 0;
		timeSinceLastEnemyCreated = 0;
		
		// One of each creature type the factory builds is present from the start.
		entityController.addEntity(entityFactory.LongNeckEntity());
		entityController.addEntity(entityFactory.SalamanderEntity());
		entityController.addEntity(entityFactory.TriceritopsEntity());
		
		// Spawning is first considered once timeSinceLastEnemyCreated passes 12, in the same units
		// as delta.
		enemyGenerationTime = 12;
		
		score = 0;
		
		setStatus(Game.STATUS_GAME_NOT_STARTED);
	}
	
	public void handleKeyDownEvent(int keyCode) {
		keysDown.add(keyCode);
	}
	
	/**
	 * The Integer parameter makes ArrayList.remove(Object) remove one matching value instead of
	 * treating the code as an index.
	 */
	public void handleKeyUpEvent(Integer keyCode) {
		keysDown.remove(keyCode);
	}
	
	public void newGame() {
		initialize();
		this.setStatus(Game.STATUS_GAME_RUNNING);
	}
	
	public void moveToLocation(float x, float y) {
		// Player-team entities other than the player drop any attack order so the move order is not
		// overridden.
		ArrayList<Entity> attackers = entityController.getTeamEntities().get(TeamComponent.PLAYER_TEAM);
		
		for(Entity e: attackers) {
			if(e != player) {
				e.removeComponent("AttackEntityComponent");
				e.addComponent(new MoveToLocationComponent(x, y));
			}
		}
	}
	
	public void attackEntityAt(float x, float y) {
		
		
		TeamComponent playerTeam = (TeamComponent) player.getComponent("TeamComponent");
		// Stays -1 when the point hits nothing, and the attackers are still given an
		// AttackEntityComponent(-1). If rectangles overlap, the last matching entity in controller
		// order wins.
		int entityToAttack = -1;
		
		for(Entity e: entityController.getEntities()) {
			
			TeamComponent team = (TeamComponent) e.getComponent("TeamComponent");
			// An entity is a target if it has no team, or if both it and the player have teams and
			// they differ. If the player has no team, only teamless entities qualify.
			if((team == null) || (team != null && playerTeam != null && (team.getTeam() != playerTeam.getTeam()))) {
				Rectangle r = entityController.getActualDefenseAreaRectangle(e);
				if(r != null) {
					if(r.contains(x, y)) {
						entityToAttack = e.getId(); 
					}
				}
			}
		}
		
		ArrayList<Entity> attackers = entityController.getTeamEntities().get(TeamComponent.PLAYER_TEAM);
		
		for(Entity e: attackers) {
			if(e != player) {
				AttackEntityComponent aec = new AttackEntityComponent(entityToAttack);
				e.addComponent(aec);
			}
		}
		
	}
	
	
	
	public void advance(float delta) {
		if(getStatus() == Game.STATUS_GAME_RUNNING) {
			timeSoFar += delta;
			timeSinceLastEnemyCreated += delta;
			// The timer is reset only in spawnEnemy, so once past the threshold the random check
			// repeats every frame until a spawn happens.
			if(timeSinceLastEnemyCreated > enemyGenerationTime) {
				// random(10) gives 0 to 10, so with 10 or more enemy-team entities nothing ever
				// spawns.
				if(MathUtils.random(10) > entityController.getTeamEntities().get(TeamComponent.ENEMY_TEAM).size()) {
					spawnEnemy();
				}
			}
			
			// updateEntities returns the points earned this frame.
			score += entityController.updateEntities(delta);
			
			// The player being removed from the controller is what ends the game. The new status
			// stops later advance calls from doing work.
			if(!entityController.getEntities().contains(player)) {
				setStatus(Game.STATUS_GAME_OVER);
			}
			
			// Runs after the entity update, so input changes take effect on the next frame's
			// movement.
			handleKeysDown(delta);
			
		}
	}
	
	public void handleKeysDown(float delta) {
		// Update velocity based on keysDown
		VelocityComponent playerVelocity = (VelocityComponent) player.getComponent("VelocityComponent");
		
		MaxVelocityComponent maxVelocity = (MaxVelocityComponent) player.getComponent("MaxVelocityComponent");
		AccelerationComponent playerAcceleration = (AccelerationComponent) player.getComponent("AccelerationComponent");
		
		// Per-frame velocity increment; a zero on an axis means no key for that axis is held. A
		// later key on the same axis overwrites an earlier one, so with A then D held, x ends as
		// +acceleration*delta.
		VelocityComponent nextVelocity = new VelocityComponent(0, 0);
		for(Integer keycode: keysDown) {
			if(playerAcceleration != null) { // Player has an acceleration, so needs to handle keydowns to get new velocity
				if(keycode == Keys.A) {
					
					// Pressing against the current motion zeroes that axis first, so the player
					// turns instantly instead of sliding back through zero.
					if(playerVelocity != null && playerVelocity.getVelocity().x > 0) {
						playerVelocity.getVelocity().x = 0;
					}
					
					nextVelocity.getVelocity().x = -(playerAcceleration.getAcceleration() * delta);
				} else if(keycode == Keys.S) {
					if(playerVelocity != null && playerVelocity.getVelocity().y > 0) {
						playerVelocity.getVelocity().y = 0;
					}
					
					nextVelocity.getVelocity().y = -(playerAcceleration.getAcceleration() * delta);
				} else if(keycode == Keys.D) {
					if(playerVelocity != null && playerVelocity.getVelocity().x < 0) {
						playerVelocity.getVelocity().x = 0;
					}
					
					nextVelocity.getVelocity().x = (playerAcceleration.getAcceleration() * delta);
				} else if(keycode == Keys.W) {
					if(playerVelocity != null && playerVelocity.getVelocity().y < 0) {
						playerVelocity.getVelocity().y = 0;
					}
					
					nextVelocity.getVelocity().y = (playerAcceleration.getAcceleration() * delta);
				}
				
			}
			
			// Space starts an attack only if one is not already running. It works even when the
			// player has no acceleration.
			if(keycode == Keys.SPACE) {
				CurrentlyAttackingComponent cac = (CurrentlyAttackingComponent) player.getComponent("CurrentlyAttackingComponent");
				if(!cac.checkAttacking()) {
					cac.startAttack();
				}
			}
		}
		
		
		boolean wroteVelocityAlready = false;
		 
		// Ensures a velocity component exists before the writes below.
		if(playerVelocity == null) { // Create velocity component if none exists
			playerVelocity = new VelocityComponent(0, 0);
			player.addComponent(playerVelocity);
		}
		
		/*
		 * Decelerate toward zero on each axis that has no key pressed
		 */
		if(playerAcceleration != null) {
			
			
			
			// With acceleration 100 and delta 0.016, the step is 1.6. An x velocity of 5 with no x
			// key becomes 3.4, and a velocity of 1 becomes 0 instead of overshooting to -0.6.
			if(nextVelocity.getVelocity().x == 0) {
				if(playerVelocity.getVelocity().x > 0) {
					if(playerVelocity.getVelocity().x > (playerAcceleration.getAcceleration() * delta)) {
						playerVelocity.getVelocity().x -= (playerAcceleration.getAcceleration() * delta);
					} else {
						playerVelocity.getVelocity().x = 0;
					}
				} else if(playerVelocity.getVelocity().x < 0) {
					if(playerVelocity.getVelocity().x < -(playerAcceleration.getAcceleration() * delta)) {
						playerVelocity.getVelocity().x += (playerAcceleration.getAcceleration() * delta);
					} else {
						playerVelocity.getVelocity().x = 0;
					}
				}
			}
			
			if(nextVelocity.getVelocity().y == 0) {
				if(playerVelocity.getVelocity().y > 0) {
					if(playerVelocity.getVelocity().y > (playerAcceleration.getAcceleration() * delta)) {
						playerVelocity.getVelocity().y -= (playerAcceleration.getAcceleration() * delta);
					} else {
						playerVelocity.getVelocity().y = 0;
					}
				} else if(playerVelocity.getVelocity().y < 0) {
					if(playerVelocity.getVelocity().y < -(playerAcceleration.getAcceleration() * delta)) {
						playerVelocity.getVelocity().y += (playerAcceleration.getAcceleration() * delta);
					} else {
						playerVelocity.getVelocity().y = 0;
					}
				}
			}
			

		}
		
		// With no movement key held, both axes are set straight to zero and the clamp below is
		// skipped.
		if(nextVelocity.getVelocity().x == 0 && nextVelocity.getVelocity().y == 0) {
			playerVelocity.getVelocity().x = 0;
			playerVelocity.getVelocity().y = 0;
			wroteVelocityAlready = true;
		} else {
			playerVelocity.getVelocity().x += nextVelocity.getVelocity().x;
			playerVelocity.getVelocity().y += nextVelocity.getVelocity().y;
		}
		
		// Each axis is clamped on its own to ±max, so diagonal speed can reach max on both axes at
		// once.
		if(maxVelocity != null && !wroteVelocityAlready) { // Can only set if setting to a value
			if(playerVelocity.getVelocity().x > maxVelocity.getMaxVelocity()) {
				playerVelocity.getVelocity().x = maxVelocity.getMaxVelocity();
			} else if(playerVelocity.getVelocity().x < -maxVelocity.getMaxVelocity()) {
				playerVelocity.getVelocity().x = -maxVelocity.getMaxVelocity();
			}
			
			if(playerVelocity.getVelocity().y > maxVelocity.getMaxVelocity()) {
				playerVelocity.getVelocity().y = maxVelocity.getMaxVelocity();
			} else if(playerVelocity.getVelocity().y < -maxVelocity.getMaxVelocity()) {
				playerVelocity.getVelocity().y = -maxVelocity.getMaxVelocity();
			}
			
		}
		
		// Removes one held SPACE entry, so each press starts at most one attack even if the key
		// stays down.
		keysDown.remove(new Integer(Keys.SPACE));
	}
	
	public void spawnEnemy() {
		// MathUtils.random(100) returns 0 to 100 inclusive. Values 0–50 (51 of 101) give a
		// Salamander, 51–80 (30) a Triceritops, and 81–100 (20) a LongNeck.
		int random = MathUtils.random(100);
		
		// Restarts the spawn timer that advance compares against enemyGenerationTime.
		timeSinceLastEnemyCreated = 0;
		
		if(random <= 50) {
			entityController.addEntity(entityFactory.SalamanderEntity());
		} else if(random <= 80) {
			entityController.addEntity(entityFactory.TriceritopsEntity());
		} else {
			entityController.addEntity(entityFactory.LongNeckEntity());
		}
	}

	
	/***** Getters/Setters *******/

	public EntityController getEntityController() {
		return entityController;
	}

	public void setEntityController(EntityController entityController) {
		this.entityController = entityController;
	}

	public Entity getPlayer() {
		return player;
	}

	public void setPlayer(Entity player) {
		this.player = player;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * advance reads this value every frame, so changing it here pauses or resumes the game loop at
	 * once.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public float getTimeSoFar() {
		return timeSoFar;
	}

	public void setTimeSoFar(float timeSoFar) {
		this.timeSoFar = timeSoFar;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}





}
