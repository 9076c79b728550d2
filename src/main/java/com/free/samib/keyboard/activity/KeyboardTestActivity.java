package com.free.samib.keyboard.activity;

import android.app.Activity;
import android.os.Bundle;

import com.free.samib.keyboard.R;

/** A text field that takes focus, to try the keyboard. */
public class KeyboardTestActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_test);
    }
}
