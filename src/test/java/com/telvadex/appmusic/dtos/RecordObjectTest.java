/*
 * Checks that RecordObject and its BaseObject parent survive being written to a Parcel and read
 * back, field by field and key by key.
 */
package com.telvadex.appmusic.dtos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.telvadex.frame.utils.BaseObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordObjectTest {

    /**
     * Writes the object, then rewinds to position 0; without the rewind, CREATOR would start
     * reading after the written data.
     */
    private static Parcel written(BaseObject object) {
        Parcel parcel = Parcel.obtain();
        object.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void survivesAParcelRoundTrip() {
        RecordObject record = new RecordObject();
        record.setRecordId(-42);
        record.setRecordName("My song");
        record.setRecordPath("/sdcard/song.mp4");
        RecordObject copy = RecordObject.CREATOR.createFromParcel(written(record));
        assertEquals(-42, copy.getRecordId());
        assertEquals("My song", copy.getRecordName());
        assertEquals("/sdcard/song.mp4", copy.getRecordPath());

        BaseObject base = new BaseObject();
        base.set("flag", true);
        // 5,000,000,000 is outside the int range, so reading it back checks that all 64 bits are
        // kept; a missing key reads as 0 through getInt.
        base.set("big", 5000000000L);
        BaseObject baseCopy = (BaseObject) BaseObject.CREATOR.createFromParcel(written(base));
        assertEquals(true, baseCopy.getBool("flag"));
        assertEquals(5000000000L, baseCopy.getLong("big"));
        assertEquals(0, baseCopy.getInt("missing"));

        // An object with no keys also round-trips, and get returns null for any key.
        BaseObject empty = (BaseObject) BaseObject.CREATOR.createFromParcel(written(new BaseObject()));
        assertNull(empty.get("anything"));
    }
}
