package com.free.samib.keyboard.keyboard.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.free.samib.keyboard.R;

import prefs.PrefKeys;

/**
 * The choices of a levelled keyboard setting: each key stores the index of its choice in the
 * app's preferences, and the string arrays give that choice's value, summary and subtitle.
 */
public class KeyboardSettingsHelper {
    private static final int DEFAULT_INDEX = 2;
    private static final int SUBTITLE_DEFAULT = 2;
    private final Context context;
    private final SharedPreferences preferences;

    public KeyboardSettingsHelper(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PrefKeys.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getIndex(String key, int defaultIndex) {
        return preferences.getInt(key, defaultIndex);
    }

    public int getDefaultIndex() {
        return DEFAULT_INDEX;
    }

    public int getSubtitleDefault() {
        return SUBTITLE_DEFAULT;
    }

    public String[] getValues() {
        return context.getResources().getStringArray(R.array.setting_values);
    }

    public String[] getSummaryValues() {
        return context.getResources().getStringArray(R.array.setting_summary_values);
    }

    public String[] getSubtitleValues() {
        return context.getResources().getStringArray(R.array.setting_subtitle_values);
    }

    /** The entry of values at the index stored for key. */
    public String getValue(String key, int defaultIndex, String[] values) {
        return values[getIndex(key, defaultIndex)];
    }

    public String[] getFavoriteKeys() {
        return context.getResources().getStringArray(R.array.setting_favorite_keys);
    }

    public String[] getHiddenKeys() {
        return context.getResources().getStringArray(R.array.setting_hidden_keys);
    }
}
