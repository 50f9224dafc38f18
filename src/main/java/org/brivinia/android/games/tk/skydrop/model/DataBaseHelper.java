/*
 * Opens the game's local SQLite database and creates it on first use with one score table of three
 * numeric columns. An upgrade only logs the old and new version and leaves the schema unchanged.
 */
package org.brivinia.android.games.tk.skydrop.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DataBaseHelper extends SQLiteOpenHelper{ 
	 
    private static String DB_NAME = "skydrop";   
  
    private final Context myContext;
 
    private static final int DB_VERSION = 1; 
    
    public DataBaseHelper(Context context) {
 
    	super(context, DB_NAME, null, DB_VERSION);
        this.myContext = context;
    }	
 
  @Override
    public void onCreate(SQLiteDatabase db) {    	
	  // Runs only when the database file does not exist yet; Storage reads and rewrites rows of
	  // this table.
	  db.execSQL("create table score (solvedTime NUMERIC, saved NUMERIC, bursted NUMERIC)");
    }
 
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	Log.e("dbhelper", "upgrade db: " + oldVersion + "/" + newVersion);
    }
 

}
