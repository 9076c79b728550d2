package com.free.samib.keyboard.keyboard.common;

import android.content.Context;

import prefs.PrefKeys;

/**
 * Restores the saved settings and the files folder before the home screen loads the chosen
 * dictionary.
 */
public class KeyboardInitializer {

    public static void init(Context context) {
        PrefKeys.filesDirPath = context.getFilesDir().getAbsolutePath();
        PrefKeys.init(context);
    }
}
