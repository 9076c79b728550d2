/*
 * Shows PrefKeys.languages as a single-choice list with the entry equal to PrefKeys.dictionaryName
 * checked; a tap stores that entry as dictionaryName, in memory and in preferences.
 */
package com.free.samib.keyboard.activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.free.samib.keyboard.R;

import prefs.PrefKeys;

import static app.ui.SettingsFragment.preferencesEditor;

/** The keyboard's language; its dictionary is loaded at the next start. */
public class LanguageActivity extends SettingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_list, "Language");
        ListView list = findViewById(R.id.lvSetting);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, PrefKeys.languages));
        // The check is found by string equality, so dictionaryName must match a list entry exactly
        // to appear checked.
        list.setItemChecked(PrefKeys.languages.indexOf(PrefKeys.dictionaryName), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            PrefKeys.dictionaryName = (String) PrefKeys.languages.get(position);
            // commit writes at once, so the choice is kept even if the screen closes right after.
            preferencesEditor.putString("dictionaryName", PrefKeys.dictionaryName).commit();
        });
    }
}
