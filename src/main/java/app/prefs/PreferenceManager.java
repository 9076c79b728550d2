/*
 * Lazily creates one shared wrapper over a private preferences file and writes boolean values to
 * it synchronously.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.free.samib.keyboard.activity.MyApplication;

public class PreferenceManager {
    /**
     * Created on the first getInstance call; later calls return this same object.
     */
    private static PreferenceManager instance;
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private PreferenceManager() {
        preferences = MyApplication.getAppContext().getSharedPreferences("my_preferance", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static PreferenceManager getInstance() {
        if (instance == null) {
            instance = new PreferenceManager();
        }
        return instance;
    }

    public void saveBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        // commit writes to storage before returning, so the value is persisted by the time
        // saveBoolean returns.
        editor.commit();
    }
}
