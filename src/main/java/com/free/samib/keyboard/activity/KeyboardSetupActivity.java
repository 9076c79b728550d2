/*
 * Two buttons open the system input-method settings and the input-method picker; every return to
 * this screen runs onResume, which checks the setup and finishes with RESULT_OK once it is
 * complete.
 */
package com.free.samib.keyboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.free.samib.keyboard.R;

/**
 * Asks the user to enable this keyboard and to pick it as the current one. Answers RESULT_OK as
 * soon as both hold; leaving before that answers RESULT_CANCELED.
 */
public class KeyboardSetupActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_setup);
        findViewById(R.id.btnEnableKeyboard).setOnClickListener(v -> startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)));
        findViewById(R.id.btnSelectKeyboard).setOnClickListener(v -> ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also runs on first show, so a keyboard that is already set up closes the screen at once.
        if (isKeyboardSet()) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private boolean isKeyboardSet() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // May be null when no default is set; equals then fails for every entry.
        String defaultId = Settings.Secure.getString(getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
        for (InputMethodInfo info : imm.getEnabledInputMethodList()) {
            // This package's method must be enabled and also be the one whose id is the default.
            if (info.getPackageName().equals(getPackageName()) && info.getId().equals(defaultId)) {
                return true;
            }
        }
        return false;
    }
}
