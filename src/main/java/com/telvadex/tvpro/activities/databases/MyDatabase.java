/*
 * Keeps rows of a file table (id, name, path, time stamp) in the database reached through the
 * helper it extends. Each method opens a writable database, runs one insert, update, delete or
 * query, closes it and reports the outcome as a boolean or list, turning any exception into false
 * or null. Writes stamp file_time in whole seconds, and both queries sort newest first by it.
 */
package com.telvadex.tvpro.activities.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telvadex.appmusic.databases.DatabaseHelper;
import com.telvadex.appmusic.dtos.RecordObject;

import java.util.ArrayList;
import java.util.Date;

public class MyDatabase extends DatabaseHelper {

	public MyDatabase(Context context) {
		super(context);
	}

	public boolean addRecord(int recordID, String recordName, String recordPath) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Date dateFormat = new Date();
			
			// seconds since the epoch
			int insertTime = (int) (dateFormat.getTime()/1000);
			
			ContentValues values = new ContentValues();
			values.put("file_id", recordID);
			values.put("file_name", recordName);
			values.put("file_path", recordPath);
			values.put("file_time", insertTime);
			
			// insert gives the new row id or -1 on error, so any non-negative value counts as
			// success.
			long check = db.insert("tbl_file_manager", null, values);
			
			db.close();
			if (check >= 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean updateRecord(int recordID, String recordName, String recordPath) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Date dateFormat = new Date();
			
			int nowTime = (int) (dateFormat.getTime()/1000);
			
			ContentValues values = new ContentValues();
			values.put("file_name", recordName);
			values.put("file_path", recordPath);
			values.put("file_time", nowTime);
			
			// update returns how many rows changed, so an id with no row gives false.
			long check = db.update("tbl_file_manager", values, "file_id=" + recordID, null);
			
			db.close();
			if (check > 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean deleteRecord(int recordID) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			
			ContentValues values = new ContentValues();
			values.put("file_id", recordID);
			
			long check = db.delete("tbl_file_manager", "file_id=" + recordID, null);
			
			db.close();
			// delete never returns a negative count, so this is true even when no row had the id;
			// only an exception yields false.
			if (check >= 0) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
	
	public boolean checkExists(String recordName) {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// The name is bound as a LIKE pattern, so % and _ act as wildcards and ASCII case is
			// ignored; only whether any row matches matters.
			Cursor c = db.query("tbl_file_manager", new String[] {"file_name"}, "file_name like ?", new String[] {recordName}, null, null, "file_time DESC");
			if(c.moveToFirst()) {
				c.close();
				db.close();
				return true;
			}
			else {
				c.close();
				db.close();
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public ArrayList<RecordObject> getListRecord() {
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			Cursor c = db.query("tbl_file_manager", new String[] {"file_id", "file_name", "file_path"}, null, null, null, null, "file_time DESC");
			// An empty table yields null, not an empty list.
			if(c.moveToFirst()) {
				ArrayList<RecordObject> data = new ArrayList<RecordObject>(); 
				do {
					RecordObject object = new RecordObject();
					// Indexes follow the projection order above: 0 id, 1 name, 2 path.
					object.setRecordId(c.getInt(0));
					object.setRecordName(c.getString(1));
					object.setRecordPath(c.getString(2));
					data.add(object);
				} while (c.moveToNext());
				
				c.close();
				db.close();
				
				return data;
			} else {
				c.close();
				db.close();
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
