package com.free.samib.keyboard.activity;

import android.app.Activity;

public class GeneralSettingActivity extends Activity {
}
