package com.free.samib.keyboard.keyboard.common;

import android.content.Context;

public class KeyboardSettingsHelper {
    public KeyboardSettingsHelper(Context context) {
    }

    public int getIndex(String key, int defaultIndex) {
        return defaultIndex;
    }

    public int getDefaultIndex() {
        return 0;
    }

    public int getSubtitleDefault() {
        return 0;
    }

    public String[] getValues() {
        return new String[0];
    }

    public String[] getSummaryValues() {
        return new String[0];
    }

    public String[] getSubtitleValues() {
        return new String[0];
    }

    public String getValue(String key, int defaultIndex, String[] values) {
        return null;
    }

    public String[] getFavoriteKeys() {
        return new String[0];
    }

    public String[] getHiddenKeys() {
        return new String[0];
    }
}
