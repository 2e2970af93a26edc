package com.eltedex.manali.common;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one SQLiteDatabase among its users: the database opens on the first openDatabase and
 * closes when the last user calls closeDatabase.
 */
public class DatabaseManager {
	private static DatabaseManager instance;
	private static SQLiteOpenHelper databaseHelper;
	private int openCounter;
	private SQLiteDatabase database;

	/**
	 * Only the first helper is kept. Later calls are ignored while an instance exists.
	 */
	public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
		if (instance == null) {
			instance = new DatabaseManager();
			databaseHelper = helper;
		}
	}

	public static synchronized DatabaseManager getInstance() {
		return instance;
	}

	/**
	 * Every openDatabase needs exactly one closeDatabase. The database closes only when the count
	 * returns to zero, so a missing or extra close leaves it open or closes it under another user.
	 */
	public synchronized SQLiteDatabase openDatabase() {
		openCounter++;
		if (openCounter == 1) {
			database = databaseHelper.getWritableDatabase();
		}
		return database;
	}

	public synchronized void closeDatabase() {
		openCounter--;
		if (openCounter == 0) {
			database.close();
		}
	}
}
