/*
 * Shows the key-press sound switch and makes the volume bar of the shared switch layout visible;
 * the switch saves through bindSwitch and the bar through its release handler, both into PrefKeys
 * and preferences.
 */
package com.free.samib.keyboard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.free.samib.keyboard.R;

import prefs.PrefKeys;

import static app.ui.SettingsFragment.preferencesEditor;

public class SoundSettingActivity extends SettingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_switch, "Sound Setting");
        bindSwitch("Key-press sound", PrefKeys.soundOn, "soundOn", on -> PrefKeys.soundOn = on);
        SeekBar volume = findViewById(R.id.sbVolume);
        volume.setVisibility(View.VISIBLE);
        // Starts from the saved PrefKeys.soundVolume; this setProgress stores nothing, since only
        // the release handler saves.
        volume.setProgress(PrefKeys.soundVolume);
        // Saved on release, as the display settings are.
        volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the final position is read, so values passed over while dragging are never
                // stored.
                PrefKeys.soundVolume = seekBar.getProgress();
                preferencesEditor.putInt("soundVolume", PrefKeys.soundVolume).commit();
            }
        });
    }
}
