/*
 * Wraps two stores: a private shared-preferences file that remembers the version string of the
 * copied database, and explorer.db in the app's database folder, which holds the bookmarks table.
 * Each bookmark call opens the database read-write, runs one statement and closes it again, so
 * nothing stays open between calls. The database file must already exist, since it is opened
 * without a create flag.
 */
package com.jt.FileBrowserSeven.Silver.Lite.Bus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored settings and the bookmarks table of the copied database
 */
public class BusGeneral {

	private static final String PREFS = "explorer";
	private static final String DB_VERSION = "dbversion";

	/**
	 * Gets the stored version of the copied database, "" if none
	 */
	public static String getVersionInfo(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
				.getString(DB_VERSION, "");
	}

	/**
	 * Stores the version of the copied database
	 */
	public static void setVersionInfo(Context context, String version) {
		// commit writes synchronously, so a getVersionInfo right after sees the new value.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString(DB_VERSION, version).commit();
	}

	private static SQLiteDatabase OpenDb(Context context) {
		return SQLiteDatabase.openDatabase(context.getDatabasePath("explorer.db")
				.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Adds a bookmark to the bookmarks table
	 */
	public static void InsertBook(Context context, FolderBookmark bookmark) {
		SQLiteDatabase db = OpenDb(context);
		try {
			ContentValues values = new ContentValues();
			values.put("AbsPath", bookmark.AbsPath);
			// insertOrThrow raises an SQLException instead of returning -1; the finally still
			// closes the database.
			db.insertOrThrow("bookmarks", null, values);
		} finally {
			db.close();
		}
	}

	/**
	 * Reads all the bookmarks, ordered by path
	 */
	public static List<FolderBookmark> GetBookmarks(Context context) {
		List<FolderBookmark> bookmarks = new ArrayList<FolderBookmark>();
		SQLiteDatabase db = OpenDb(context);
		try {
			// Only AbsPath is selected and the rows are ordered by it, so column 0 is the path and
			// the list comes back sorted.
			Cursor cursor = db.query("bookmarks", new String[] { "AbsPath" },
					null, null, null, null, "AbsPath");
			while (cursor.moveToNext()) {
				FolderBookmark bookmark = new FolderBookmark();
				bookmark.setAbsPath(cursor.getString(0));
				bookmarks.add(bookmark);
			}
			cursor.close();
		} finally {
			db.close();
		}
		// An empty table gives an empty list, never null.
		return bookmarks;
	}
}
