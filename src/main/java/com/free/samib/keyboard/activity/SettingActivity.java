package com.free.samib.keyboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import com.free.samib.keyboard.R;

import java.util.function.Consumer;

import static app.ui.SettingsFragment.preferencesEditor;

/**
 * A settings screen with DisplaySettingActivity's toolbar: back, the screen's name and a button
 * that opens the keyboard test. Controls save on change through SettingsFragment's editor.
 */
public abstract class SettingActivity extends Activity {

    protected void setContentView(int layout, String title) {
        setContentView(layout);
        findViewById(R.id.BackButton).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.tvToolbarTitle)).setText(title);
        findViewById(R.id.ivKeyBoard).setOnClickListener(v -> startActivity(new Intent(this, KeyboardTestActivity.class)));
    }

    /** Shows an on/off setting and saves each change under key and into the PrefKeys field. */
    protected void bindSwitch(String label, boolean on, String key, Consumer<Boolean> field) {
        Switch setting = findViewById(R.id.swSetting);
        setting.setText(label);
        setting.setChecked(on);
        setting.setOnCheckedChangeListener((button, checked) -> {
            field.accept(checked);
            preferencesEditor.putBoolean(key, checked).commit();
        });
    }
}
