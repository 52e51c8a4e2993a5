/*
 * Wraps a ContentValues map as a Parcelable record whose setters store every value as a string,
 * creating the map on first set. Typed getters parse those strings back, returning 0 or false when
 * the map or key is absent, and parceling writes and reads the whole map as one Parcelable.
 */
package com.telvadex.frame.utils;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class BaseObject implements Parcelable{

    /**
     * Stays null until a setter or setParams runs; the getters check for that.
     */
    protected ContentValues params = null;

    /**
     * Builds a plain BaseObject from the parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        public BaseObject createFromParcel(Parcel in) {
            return new BaseObject(in);
        }

        public BaseObject[] newArray(int size) {
            return new BaseObject[size];
        }
    };

    public BaseObject(){}

    public BaseObject(Parcel parcel){
        // Must mirror writeToParcel, which writes only this map.
        params = parcel.readParcelable(getClass().getClassLoader());
    }

    public void setParams(ContentValues params){
        this.params = params;
    }

    public ContentValues getParams(){
        return params;
    }

    public String get(String param){
        return this.params != null ? params.getAsString(param) : null;
    }

    public void set(String param, String value){
        if(params == null)
            params = new ContentValues();
        params.put(param, value);
    }

    public void set(String param, int value){
        if(params == null)
            params = new ContentValues();
        // Stored as text, so set("n", 5) puts "5" and getInt("n") later returns 5.
        params.put(param, "" + value);
    }

    public void set(String param, long value){
        if(params == null)
            params = new ContentValues();
        params.put(param, "" + value);
    }

    public boolean getBool(String param){
        // Boolean.parseBoolean is true only for "true" ignoring case; a missing key reads as null
        // and gives false.
        return this.params != null ? Boolean.parseBoolean(params.getAsString(param)) : false;
    }

    public void set(String param, boolean value){
        if(params == null)
            params = new ContentValues();
        params.put(param, "" + value);
    }

    public int getInt(String param){
        // Text that is present but not numeric makes parseInt throw NumberFormatException.
        if(this.params != null && this.params.containsKey(param))
            return Integer.parseInt(params.getAsString(param));
        return 0;
    }

    public long getLong(String param){
        if(this.params != null && this.params.containsKey(param)){
            // getAsLong yields null when the stored text cannot become a Long, so such values read
            // as 0.
            if(params.getAsLong(param) != null)
                return params.getAsLong(param);
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(params, flags);
    }
}
