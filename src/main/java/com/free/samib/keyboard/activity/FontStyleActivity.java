/*
 * Lists DiyCustomActivity.fontNames through FontListAdapter; tapping a different font stores its
 * position as PrefKeys.currentFontStyle, in memory and in preferences, and redraws the list to
 * move the mark.
 */
package com.free.samib.keyboard.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.free.samib.keyboard.R;
import com.free.samib.keyboard.keyboard.activity.DiyCustomActivity;

import adapters.FontListAdapter;
import prefs.PrefKeys;

import static app.ui.SettingsFragment.preferencesEditor;

/** The key font, from the DIY screen's font list, set as that list sets it. */
public class FontStyleActivity extends SettingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list, "Font Style");
        // The names must be filled before the adapter is built, because the adapter sizes its
        // typeface cache from the list at construction.
        DiyCustomActivity.populateFontNames();
        FontListAdapter fonts = new FontListAdapter(this, DiyCustomActivity.fontNames);
        ListView list = findViewById(R.id.lvSetting);
        list.setAdapter(fonts);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position != PrefKeys.currentFontStyle) {
                // Choosing a font also sets flgLangChange to 0, both here and in the saved copy.
                PrefKeys.flgLangChange = 0;
                PrefKeys.currentFontStyle = position;
                preferencesEditor.putInt("flg_lang_change", 0).putInt("CurrFontStyle", position).commit();
                fonts.notifyDataSetChanged();
            }
        });
    }
}
