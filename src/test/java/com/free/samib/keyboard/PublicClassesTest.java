/*
 * Checks two preference-backed classes. A SettingItem built from a key reads its index from the
 * preferences file named by PrefKeys.PREFS_NAME, or uses a default index when nothing is stored.
 * It fills its text and flags from that index. PreferenceManager.saveBoolean writes into the
 * "my_preferance" file.
 */
package com.free.samib.keyboard;

import android.content.Context;

import com.free.samib.keyboard.activity.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.prefs.PreferenceManager;
import app.settings.SettingItem;
import prefs.PrefKeys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PublicClassesTest extends AppTestCase {

    @Test
    public void settingItemsCarryTheStoredChoiceOrTheDefaults() throws Exception {
        Context app = MyApplication.getAppContext();
        // commit() writes synchronously, so the SettingItem built next already sees index 1 for
        // "keySound".
        app.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE).edit().putInt("keySound", 1).commit();

        SettingItem stored = new SettingItem(app, "keySound");
        assertEquals(1, stored.getIndex());
        assertEquals("Quiet", stored.getSubtitle());
        assertEquals("Low", field(stored, "value"));
        assertEquals("Low level", field(stored, "title"));
        assertEquals(true, field(stored, "favorite"));

        // Nothing is stored for "keyTheme", so this item must come up with its default index 2 and
        // that index's texts.
        SettingItem unstored = new SettingItem(app, "keyTheme");
        assertEquals(2, unstored.getIndex());
        assertEquals("Normal", unstored.getSubtitle());
        assertEquals("Medium", field(unstored, "summary"));
        assertEquals(false, field(unstored, "favorite"));
        assertEquals(true, field(unstored, "visible"));

        // "keyDebug" is expected to give an item whose visible flag is false.
        assertEquals(false, field(new SettingItem(app, "keyDebug"), "visible"));
    }

    @Test
    public void saveBooleanStoresIntoMyPreferance() {
        PreferenceManager.getInstance().saveBoolean("tutorialShown", true);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("my_preferance", Context.MODE_PRIVATE)
                .getBoolean("tutorialShown", false));
    }

    /**
     * Reads a private field of the item by its declared name. setAccessible lifts the access
     * check. A renamed field makes getDeclaredField throw NoSuchFieldException, which fails the
     * calling test rather than skipping the check.
     */
    private static Object field(SettingItem item, String name) throws Exception {
        java.lang.reflect.Field field = SettingItem.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(item);
    }
}
