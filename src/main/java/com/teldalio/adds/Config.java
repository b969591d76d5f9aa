/*
 * Static settings: the two ids passed to SMAdsController by both ad classes, text and an image
 * link for sharing, and base URLs for saving and reading scores.
 */
package com.teldalio.adds;

public class Config {
	public static String SMID = "YOUR_SM_ID";
	public static String SM_support_ID = "YOUR_SM_SUPPORT_ID";
	public static String picktureLink1 = "http://assets.example/Android/mood_scanner_icon.png";
	public static String applicationName = "Crush The Egg";
	public static String shareText = "Enjoy Crush The Egg, Better than all Gems, slice, bug, candy games";
	public static String caption = "Crush The Egg 3D";
	public static String saveScoreBaseURL = "http://scores.example/smleaderboard/SaveScore?";
	public static String getScoreBaseURL = "http://scores.example/smleaderboard/GetScore?";

}
