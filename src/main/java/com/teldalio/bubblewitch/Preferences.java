/*
 * Holds the game settings as plain fields: the no-argument constructor sets the defaults, and the
 * copy constructor takes every field from another instance. copy does nothing on null, so new
 * Preferences(null) keeps the field initializers, which match those defaults.
 */
package com.teldalio.bubblewitch;

public class Preferences {

	public static final int PREFS_BYTES = 22;

	int collision=20;
	boolean colorMode=false;
	boolean compressor=false;
	int difficulty=6;
	boolean dontRushMe=true;
	boolean fullscreen=true;
	int gameMode=0;
	boolean musicOn=true;
	boolean soundOn=true;
	int targetMode=1;

	public Preferences() {
		// default preferences
		
		collision=20;
		colorMode=false;
		compressor=false;
		difficulty=6;
		dontRushMe=true;
		fullscreen=true;
		gameMode=0;
		musicOn=true;
		soundOn=true;
		targetMode=1;
	}

	public Preferences(Preferences prefs) {
		copy(prefs);
	}

	public void copy(Preferences prefs) {
		if (prefs != null) {
			collision=prefs.collision;
			colorMode=prefs.colorMode;
			compressor=prefs.compressor;
			difficulty=prefs.difficulty;
			dontRushMe=prefs.dontRushMe;
			fullscreen=prefs.fullscreen;
			gameMode=prefs.gameMode;
			musicOn=prefs.musicOn;
			soundOn=prefs.soundOn;
			targetMode=prefs.targetMode;
		}
	}
	
}
