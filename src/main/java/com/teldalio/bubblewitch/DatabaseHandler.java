/*
 * Stores one high-score record per game level (level number, player name, shot count and star
 * rating) in a single SQLite table whose primary key is the level. Each public method opens its
 * own connection through the helper and closes it before returning, so no handle stays open
 * between calls. Reads return every row; isLevelPeresent scans those rows for one level number.
 * Updates match on the level held in the record passed in.
 */
package com.teldalio.bubblewitch;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
	// All Static variables
	// Database Version
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "highscoremaintain";
	

	// High score table name
	private static final String TABLE_NAME = "highscore";

	// High score table column names
	private static final String level = "level";
	private static final String name = "name";
	private static final String score = "score";
	private static final String star = "star";
	private Context mContext;

	/**
	 * Raising DATABASE_VERSION above 1 makes the helper call onUpgrade, which drops every stored
	 * score.
	 */
	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	// Adding new high score
	public void insertAllHighScore(HighscoreDO highscoreDO) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(level, highscoreDO.getLevel());
		values.put(name, highscoreDO.getName());
		// The score column holds the shot count from getShots, not a points total.
		values.put(score, highscoreDO.getShots());
		values.put(star, highscoreDO.getStar());

		// Inserting Row
		db.insert(TABLE_NAME, null, values);

		// The connection is closed after each insert, so the next call reopens the database.
		db.close(); // Closing database connection
	}

	// Getting all high scores
	public List<HighscoreDO> getHighScore() {
		List<HighscoreDO> highScoreList = new ArrayList<HighscoreDO>();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " ";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor c = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (c.moveToFirst()) {
			do {
				HighscoreDO highscoreDO = new HighscoreDO();
				// Columns are read by position, 0 to 3, in the order onCreate defines them: level,
				// name, score, star. Each numeric column is read as text and parsed, so a NULL
				// there makes parseInt throw NumberFormatException.
				highscoreDO.setLevel(Integer.parseInt(c.getString(0)));
				highscoreDO.setName(c.getString(1));
				highscoreDO.setShots(Integer.parseInt(c.getString(2)));
				highscoreDO.setStar(Integer.parseInt(c.getString(3)));
				// add to list
				highScoreList.add(highscoreDO);
			} while (c.moveToNext());
		}
		db.close();
		c.close();
		// return HighScore object list
		return highScoreList;
	}

	/**
	 * Scans every row in Java instead of filtering in SQL, and stops at the first row whose level
	 * equals initlevel. An empty table returns false.
	 */
	public boolean isLevelPeresent(int initlevel) {
		boolean isPresent = false;
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + " ";

		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor.moveToFirst()) {
			do {
				int storedlevel = Integer.parseInt(cursor.getString(0));
				System.out.println(storedlevel);
				if (storedlevel == initlevel) {
					isPresent = true;
					break;
				}
			} while (cursor.moveToNext());
		}
		db.close();
		cursor.close();
		return isPresent;
	}

	// Updating Highscore
	public void updateHighScore(HighscoreDO highscoreDO, int levelindex) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(level, highscoreDO.getLevel());
		values.put(name, highscoreDO.getName());
		values.put(score, highscoreDO.getShots());
		values.put(star, highscoreDO.getStar());

		// The row is chosen by the record's own level. If no row has that level, nothing changes
		// and no row is added.
		db.update(TABLE_NAME, values, level + " = ?",
				new String[] { String.valueOf(highscoreDO.getLevel()) });
		db.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// level is INTEGER PRIMARY KEY, so it is unique and serves as the rowid. An insert for a
		// level that already exists fails, and insert returns -1, instead of replacing the row.
		String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + level
				+ " INTEGER PRIMARY KEY, " + name + " TEXT, " + score
				+ " INTEGER," + star + " INTEGER" + ")";
		db.execSQL(CREATE_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		Log.w("Example",
				"Upgrading database, this will drop tables and recreate.");
		// Dropping the table discards all saved scores before onCreate builds an empty one.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

		// Create tables again
		onCreate(db);
	}

}
