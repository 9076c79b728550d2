package com.free.samib.keyboard.activity;

import android.app.Activity;

public class LanguageActivity extends Activity {
}
