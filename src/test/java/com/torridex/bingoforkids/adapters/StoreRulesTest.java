/*
 * Checks the catalogue rules without the activity: ParserData turns the catalogue JSON file into
 * YoutubeJson items, AdapterListYoutube filters them by category, language and name, and
 * YoutubeJson sorts them. SharePrefConfigCategory supplies the stored choices and their defaults,
 * and AccentRemover folds accented text to plain letters. Each test reads the same catalogue file,
 * so the expected id strings match those in HomeActivityTwoTest.
 */
package com.torridex.bingoforkids.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.torridex.bingoforkids.dtos.YoutubeJson;
import com.torridex.bingoforkids.parsers.ParserData;
import com.torridex.bingoforkids.shareprefs.SharePrefConfigCategory;
import com.torridex.bingoforkids.utilities.AccentRemover;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoreRulesTest {

    private static List<YoutubeJson> catalogue() throws Exception {
        // The path is relative to the working directory, so the tests must run from the directory
        // holding stubs and src; the file is read again on every call.
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data/catalogue.json")),
                "UTF-8");
        return ParserData.parserListYoutube(new JSONObject(json));
    }

    /**
     * Each id is a single character, so the string shows both which items pass and their order.
     */
    private static String ids(AdapterListYoutube adapter) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append(((YoutubeJson) adapter.getItem(i)).getId());
        }
        return out.toString();
    }

    @Test
    public void adapterFiltersByCategoryLanguageAndName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdapterListYoutube adapter = new AdapterListYoutube(app, 1);
        adapter.loadList(catalogue());
        // Each filterData call starts again from the loaded list, so filters do not pile up: after
        // 45, top view still finds 6, 3 and 1.
        adapter.filterData(SharePrefConfigCategory.ALL_MUSIC, SharePrefConfigCategory.LANG_ALL);
        assertEquals("123456", ids(adapter));
        adapter.filterData(SharePrefConfigCategory.NEWS_MUSIC, SharePrefConfigCategory.LANG_EN);
        // New music in English is 4 and 5; with all languages the activity test gets 145, so item
        // 1 is new but not English.
        assertEquals("45", ids(adapter));
        adapter.filterData(SharePrefConfigCategory.TOPVIEW_MUSIC, SharePrefConfigCategory.LANG_ALL);
        assertEquals("6314", ids(adapter));
        adapter.filterData(SharePrefConfigCategory.TOPRATE_MUSIC, SharePrefConfigCategory.LANG_VI);
        assertEquals("2", ids(adapter));
        // An unknown category matches nothing rather than falling back to all.
        adapter.filterData(999, SharePrefConfigCategory.LANG_ALL);
        assertEquals("", ids(adapter));

        adapter.filterData(SharePrefConfigCategory.ALL_MUSIC, SharePrefConfigCategory.LANG_VI);
        // Name filtering goes through the adapter's Filter, which publishes on the main looper, so
        // the looper must be idled before reading ids; it searches within the category and
        // language set above, and truyen co, without accents, finds item 6.
        adapter.getFilter().filter("truyen co");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("6", ids(adapter));
        adapter.getFilter().filter("star");
        shadowOf(Looper.getMainLooper()).idle();
        // star matches none of the Vietnamese items.
        assertEquals("", ids(adapter));

        // A null list empties the adapter instead of throwing, and filtering it with an empty
        // query still gives nothing.
        adapter.loadList(null);
        assertEquals(0, adapter.getCount());
        adapter.getFilter().filter("");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ids(adapter));
    }

    @Test
    public void parserNeedsAResultArray() throws Exception {
        assertEquals(6, catalogue().size());
        assertEquals("Đàn gà con", catalogue().get(1).getName());
        assertEquals("http://storeapp.appstudio.example/images/app2.png",
                catalogue().get(1).listImages().get(0).getUrl());
        // parserListYoutube gives null, not an empty list, for a null object, for an object with
        // no result array, and when an entry's images field is not an array.
        assertNull(ParserData.parserListYoutube(null));
        assertNull(ParserData.parserListYoutube(new JSONObject("{\"data\":[]}")));
        assertNull(ParserData.parserListYoutube(new JSONObject("{\"result\":[{\"images\":5}]}")));
    }

    @Test
    public void mostViewedComeFirst() throws Exception {
        List<YoutubeJson> apps = new ArrayList<YoutubeJson>(catalogue());
        for (YoutubeJson app : apps) {
            app.getView();
        }
        // Collections.sort applies YoutubeJson's own ordering after each item's getView() has been
        // read once.
        Collections.sort(apps);
        StringBuilder order = new StringBuilder();
        for (YoutubeJson app : apps) {
            order.append(app.getId());
        }
        // The first four, 6314, are what the top-view filter returns.
        assertEquals("631425", order.toString());
    }

    @Test
    public void categoryChoicesDefaultToAll() {
        // Robolectric gives each test a fresh application, so these preferences start empty and
        // show the defaults.
        SharePrefConfigCategory prefs = new SharePrefConfigCategory(RuntimeEnvironment.getApplication());
        assertEquals(SharePrefConfigCategory.ALL_MUSIC, prefs.getCurrentMusicType());
        assertEquals(SharePrefConfigCategory.LANG_ALL, prefs.getCurrentLangugage());
        assertEquals(SharePrefConfigCategory.OLD_ALL, prefs.getCurrentChildOld());
        // A stored child age is read back from the same instance.
        prefs.addCurrentChildOld(SharePrefConfigCategory.OLD_5);
        assertEquals(SharePrefConfigCategory.OLD_5, prefs.getCurrentChildOld());
    }

    @Test
    public void accentsAreRemoved() {
        // Accents and the letter Đ both fold to plain letters, and plain ASCII comes back
        // unchanged.
        assertEquals("Dan ga con", AccentRemover.removeAccent("Đàn gà con"));
        assertEquals("Truyen co tich", AccentRemover.removeAccent("Truyện cổ tích"));
        assertEquals("Twinkle", AccentRemover.removeAccent("Twinkle"));
    }
}
