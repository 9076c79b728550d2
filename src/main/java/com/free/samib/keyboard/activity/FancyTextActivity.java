package com.free.samib.keyboard.activity;

import android.app.Activity;

public class FancyTextActivity extends Activity {
}
