/*
 * Shows one switch for word suggestions, starting from PrefKeys.suggestionsOn and saving each
 * change to that field and the "suggestionsOn" preference.
 */
package com.free.samib.keyboard.activity;

import android.os.Bundle;

import com.free.samib.keyboard.R;

import prefs.PrefKeys;

public class GeneralSettingActivity extends SettingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_switch, "General Setting");
        bindSwitch("Word suggestions", PrefKeys.suggestionsOn, "suggestionsOn", on -> PrefKeys.suggestionsOn = on);
    }
}
