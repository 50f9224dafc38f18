/*
 * Stores the best result in the local score table through one shared instance. getInstance builds
 * it on the first call and ignores later contexts. getBestScore reads the largest saved value, and
 * setBestScore clears existing rows before inserting the new one.
 */
package org.brivinia.android.games.tk.skydrop.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Random;

public class Storage {

	private SQLiteDatabase db;
	private DataBaseHelper myDbHelper;
	private Context ctx;
	private Random r;

	private static Storage _instance;

	private Storage(Context c) {
		ctx = c;
		myDbHelper = new DataBaseHelper(c);
		try {
			db = myDbHelper.getWritableDatabase();
		} catch (Exception sqle) {
			sqle.printStackTrace();
		}
	}

	public static Storage getInstance(Context c) {
		if (_instance == null)
			_instance = new Storage(c);

		return _instance;
	}

	/**
	 * returns < 0 if unknown score
	 * 
	 * @return best score
	 */
	public int getBestScore() {
		Cursor c = null;

		// Stays -1 when the table is empty or the top saved value is 0.
		int bestScore = -1;
		try {
			c = db.rawQuery("select saved from score order by saved desc LIMIT 1",
					null);
			if (c.moveToFirst()) {
				if (c.getInt(0) != 0)
					bestScore = c.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return bestScore;
	}

	public void setBestScore(int saved, int bursted, long timeGone) {
		// Clearing first makes the new insert the row that getBestScore returns next.
		if (getBestScore() != -1) {
			db.execSQL("delete from score");
		}
		db.execSQL("insert into score (solvedTime, saved, bursted) values ('"
				+ timeGone + "','" + saved + "','" + bursted + "')");
	}
}
