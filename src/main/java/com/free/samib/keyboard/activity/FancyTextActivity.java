/*
 * Adds one TextView per entry of KeyboardDefaults.fancyFontList and, on each edit, rewrites every
 * row with the whole field text mapped through that row's alphabet. Rows are added once, in list
 * order, so child i always matches style i; with an empty list no rows appear.
 */
package com.free.samib.keyboard.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.free.samib.keyboard.R;
import com.free.samib.keyboard.keyboard.common.KeyboardDefaults;

/** A text field and, under it, the typed text written in each fancy style. */
public class FancyTextActivity extends SettingActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fancy_text, "Fancy Text");
        LinearLayout styles = findViewById(R.id.linFancyStyles);
        for (int i = 0; i < KeyboardDefaults.fancyFontList.size(); i++) {
            styles.addView(new TextView(this));
        }
        ((EditText) findViewById(R.id.etFancyText)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // The full text is converted again on every change, not just the edited part, so
                // each row matches the field after any insertion or deletion.
                for (int i = 0; i < styles.getChildCount(); i++) {
                    ((TextView) styles.getChildAt(i)).setText(fancy(text.toString(), KeyboardDefaults.fancyFontList.get(i)));
                }
            }
        });
    }

    // Letters a-z and A-Z become the style's letters; everything else stays as typed.
    private static String fancy(String text, String style) {
        // Code points rather than chars, since one style letter may take two chars; the style must
        // hold at least 52 code points, capitals first.
        int[] letters = style.codePoints().toArray();
        StringBuilder fancy = new StringBuilder();
        for (char c : text.toCharArray()) {
            if (c >= 'A' && c <= 'Z') {
                fancy.appendCodePoint(letters[c - 'A']);
            } else if (c >= 'a' && c <= 'z') {
                // Small letters follow the 26 capitals, so 'b' takes index 26 + 1 = 27.
                fancy.appendCodePoint(letters[26 + c - 'a']);
            } else {
                fancy.append(c);
            }
        }
        return fancy.toString();
    }
}
