/*
 * Holds an integer team code, with player, enemy and two color codes defined; copy makes a new
 * component carrying the same code.
 */
package com.garmerix.dinotamer;

/**
 * Indicates the team this entity is on 
 * 
 * 
 *
 */
public class TeamComponent extends Component {

	private int team;

	public final static int PLAYER_TEAM = 1;
	public final static int ENEMY_TEAM = 2;

	// Team colors
	public final static int RED_TEAM = 3;
	public final static int BLUE_TEAM = 4;
	
	public TeamComponent(int team) {
		setTeam(team);
	}
	
	@Override
	public String getComponentName() {
		return "TeamComponent";
	}

	@Override
	public void add(Component toAdd) {
		if (sameType(toAdd)) {
			// Merging adds the two codes together, so merging ENEMY_TEAM (2) into PLAYER_TEAM (1)
			// gives 3, the same value as RED_TEAM.
			team += ((TeamComponent) toAdd).getTeam();
		}
	}

	public int getTeam() {
		return team;
	}

	public void setTeam(int team) {
		this.team = team;
	}

	@Override
	public String toString() {
		return super.toString() + "-[" + team + "]";
	}

	@Override
	public Component copy() {
		return new TeamComponent(team);
	}

}
