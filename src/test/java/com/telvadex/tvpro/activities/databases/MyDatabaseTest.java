/*
 * Checks MyDatabase's record table: add, update, delete, the newest-first list and the
 * case-insensitive name lookup. The ordering test sleeps just over a second between writes, so the
 * time of each write decides the rows' order.
 */
package com.telvadex.tvpro.activities.databases;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telvadex.appmusic.dtos.RecordObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MyDatabaseTest {

    /**
     * Formats each record as id:name:path, separated by spaces and trimmed. A path of one space
     * shows as a double space mid-string and vanishes at the end.
     */
    private static String names(ArrayList<RecordObject> list) {
        StringBuilder out = new StringBuilder();
        for (RecordObject record : list) {
            out.append(record.getRecordId()).append(':').append(record.getRecordName())
                    .append(':').append(record.getRecordPath()).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void addUpdateDeleteAndListNewestFirst() throws Exception {
        MyDatabase db = new MyDatabase(RuntimeEnvironment.getApplication());
        // An empty table gives null, not an empty list.
        assertNull(db.getListRecord());
        assertTrue(db.addRecord(1, "First", "/a.mp4"));
        // A second add with an existing id fails and leaves the first row as it was.
        assertFalse(db.addRecord(1, "Again", "/b.mp4"));
        Thread.sleep(1100);
        assertTrue(db.addRecord(2, "Second", " "));
        assertEquals("2:Second:  1:First:/a.mp4", names(db.getListRecord()));

        Thread.sleep(1100);
        // Updating record 1 after the pause moves it ahead of record 2, so the order follows the
        // latest write, not the insert.
        assertTrue(db.updateRecord(1, "First", "/c.mp4"));
        assertEquals("1:First:/c.mp4 2:Second:", names(db.getListRecord()));

        assertTrue(db.deleteRecord(1));
        assertEquals("2:Second:", names(db.getListRecord()));
    }

    @Test
    public void existsIgnoresLetterCase() {
        MyDatabase db = new MyDatabase(RuntimeEnvironment.getApplication());
        db.addRecord(7, "Happy Song", "/h.mp4");
        // The match covers the whole name in any letter case; a prefix such as "Happy" does not
        // count.
        assertTrue(db.checkExists("happy song"));
        assertTrue(db.checkExists("HAPPY SONG"));
        assertFalse(db.checkExists("Happy"));
        db.deleteRecord(7);
        assertFalse(db.checkExists("Happy Song"));
    }
}
