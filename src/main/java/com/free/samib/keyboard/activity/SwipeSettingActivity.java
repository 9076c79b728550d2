/*
 * Shows one switch for swipe typing, starting from PrefKeys.swipeOn and saving each change to that
 * field and the "swipeOn" preference.
 */
package com.free.samib.keyboard.activity;

import android.os.Bundle;

import com.free.samib.keyboard.R;

import prefs.PrefKeys;

public class SwipeSettingActivity extends SettingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_switch, "Swipe Setting");
        bindSwitch("Swipe typing", PrefKeys.swipeOn, "swipeOn", on -> PrefKeys.swipeOn = on);
    }
}
