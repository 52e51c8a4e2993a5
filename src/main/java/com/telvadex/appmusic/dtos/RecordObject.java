/*
 * Each getter and setter goes through the inherited get and set under one of three private keys.
 * CREATOR and the Parcel constructor pass all unparcelling to BaseObject.
 */
package com.telvadex.appmusic.dtos;

import android.os.Parcel;
import android.os.Parcelable;

import com.telvadex.frame.utils.BaseObject;

/**
 * One saved recording: its database id, name and file path.
 */
public class RecordObject extends BaseObject {

	/**
	 * Key strings passed to the inherited get and set; a getter and its setter must use the same
	 * key.
	 */
	private static final String RECORD_ID = "record_id";
	private static final String RECORD_NAME = "record_name";
	private static final String RECORD_PATH = "record_path";

	/**
	 * Needed by Parcelable: newArray only allocates, and createFromParcel delegates to the Parcel
	 * constructor.
	 */
	public static final Parcelable.Creator<RecordObject> CREATOR = new Parcelable.Creator<RecordObject>() {
		public RecordObject createFromParcel(Parcel in) {
			return new RecordObject(in);
		}

		public RecordObject[] newArray(int size) {
			return new RecordObject[size];
		}
	};

	public RecordObject() {
	}

	public RecordObject(Parcel parcel) {
		// All reading of fields from the parcel happens in BaseObject's constructor.
		super(parcel);
	}

	public int getRecordId() {
		// Read with getInt, unlike name and path, which use the plain get.
		return getInt(RECORD_ID);
	}

	public void setRecordId(int recordId) {
		set(RECORD_ID, recordId);
	}

	public String getRecordName() {
		return get(RECORD_NAME);
	}

	public void setRecordName(String recordName) {
		set(RECORD_NAME, recordName);
	}

	public String getRecordPath() {
		return get(RECORD_PATH);
	}

	public void setRecordPath(String recordPath) {
		set(RECORD_PATH, recordPath);
	}
}
