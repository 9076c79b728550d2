/*
 * Shows a text sample in the saved key text colour above a row of DiyCustomActivity.colorPalette
 * swatches. Both the picker and a direct tap end in applyFontColor, which updates PrefKeys,
 * commits the preference editor and recolours the sample.
 */
package com.free.samib.keyboard.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.free.samib.keyboard.R;
import com.free.samib.keyboard.keyboard.activity.DiyCustomActivity;
import com.free.samib.keyboard.keyboard.common.HorizontalListView;

import adapters.ColorListAdapter;
import colordialog.ColorDialogBuilder;
import prefs.PrefKeys;

import static app.ui.SettingsFragment.preferencesEditor;

/** The key text colour, from the DIY screen's palette or its colour picker. */
public class FontColorSettingActivity extends SettingActivity {
    private TextView sample;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_color, "Font Color");
        sample = findViewById(R.id.tvFontColorSample);
        sample.setTextColor(PrefKeys.textColor);
        HorizontalListView colors = findViewById(R.id.FontColorList);
        colors.setAdapter(new ColorListAdapter(this, DiyCustomActivity.colorPalette));
        colors.setOnItemClickListener((parent, view, position, id) -> {
            // Slot 0 is the picker: the dialog starts at the current colour, OK applies its result
            // and cancel leaves everything unchanged.
            if (position == 0) {
                ColorDialogBuilder.create(this).title("Choose color").initialColor(PrefKeys.textColor)
                        .positiveButton("ok", (dialog, color, allColors) -> applyFontColor(color))
                        .negativeButton("cancel", null).build().show();
            } else {
                // The adapter was built on this same array, so the tapped position indexes the
                // colour that swatch drew.
                applyFontColor(DiyCustomActivity.colorPalette[position]);
            }
        });
    }

    // Sets and saves the colour as the DIY screen's applyFontColor does.
    private void applyFontColor(int color) {
        PrefKeys.textColor = color;
        PrefKeys.isColorCodeChanged = true;
        // commit writes synchronously, so the new colour is stored before the sample changes.
        preferencesEditor.putBoolean("isColorCodeChange", true).putInt("textColorCode", color).commit();
        sample.setTextColor(color);
    }
}
