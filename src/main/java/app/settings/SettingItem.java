/*
 * Builds a settings entry for one key by reading its selected index, value, texts, favorite and
 * hidden status from KeyboardSettingsHelper in the constructor; after construction only the note
 * can be changed through the shown setters.
 */
package app.settings;

import android.content.Context;

import com.free.samib.keyboard.keyboard.common.KeyboardSettingsHelper;

import java.util.Arrays;

/** A model for holding the settings information */
public class SettingItem extends BaseItem {

    // Context
    private Context context;
    // Setting properties
    private String key;
    private int index;
    private String value;
    private String title;
    private String subtitle;
    private String summary;
    private String note;
    private boolean favorite = false;
    private boolean visible = true;
    private boolean enabled = true;

    public SettingItem(Context context, String key) {
        super(key);
        this.context = context;
        this.key = key;
        KeyboardSettingsHelper helper = new KeyboardSettingsHelper(context);
        // The stored index falls back to the helper's default index when none is saved; it then
        // selects the value below, so it must lie within getValues().
        this.index = helper.getIndex(this.key, helper.getDefaultIndex());
        this.value = helper.getValues()[this.index];
        this.title = helper.getValue(key, helper.getDefaultIndex(), helper.getSummaryValues());
        this.subtitle = helper.getValue(key, helper.getSubtitleDefault(), helper.getSubtitleValues());
        this.summary = helper.getValue(key, helper.getDefaultIndex(), helper.getValues());
        note = "";
        // Favorite is only looked up for items with a non-empty subtitle; otherwise it keeps its
        // false default.
        if (!getSubtitle().isEmpty()) {
            favorite = Arrays.asList(helper.getFavoriteKeys()).contains(key);
        }
        // An item is visible unless its key appears in the helper's hidden keys.
        visible = !Arrays.asList(helper.getHiddenKeys()).contains(key);
        enabled = true;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getKey() {
        return key;
    }

    public int getIndex() {
        return index;
    }
}
