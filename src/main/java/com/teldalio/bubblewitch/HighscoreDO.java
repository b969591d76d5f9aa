package com.teldalio.bubblewitch;

/**
 * One row of the highscore table: the level, a name, the best score (kept as shots) and the stars.
 */
public class HighscoreDO {
	int level;
	String name;
	int shots;
	int star;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getShots() {
		return shots;
	}

	public void setShots(int shots) {
		this.shots = shots;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}
}
