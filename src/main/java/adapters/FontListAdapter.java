/*
 * Supplies ListView rows for FontStyleActivity: one TextView per font name, drawn in that font and
 * highlighted when its position equals PrefKeys.currentFontStyle. Typefaces are loaded from assets
 * on first display and kept, so the order of names must match PrefKeys.fontAssetNames.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.free.samib.keyboard.R;

import java.util.ArrayList;

import prefs.PrefKeys;

/** The key fonts by name, each written in its own font, the current one marked. */
public class FontListAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList names;
    /**
     * One slot per name, filled lazily; its length is fixed by the list's size at construction, so
     * the list must not grow afterwards.
     */
    private final Typeface[] typefaces;

    public FontListAdapter(Context context, ArrayList names) {
        this.context = context;
        this.names = names;
        this.typefaces = new Typeface[names.size()];
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each typeface is created only once, on the first request for its position, and reused
        // every time the list is rebuilt.
        if (typefaces[position] == null) {
            typefaces[position] = Typeface.createFromAsset(context.getAssets(), PrefKeys.fontAssetNames[position]);
        }
        TextView name = new TextView(context);
        name.setText((String) names.get(position));
        name.setTypeface(typefaces[position]);
        name.setGravity(Gravity.CENTER);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.swatch_size) / 4;
        name.setPadding(padding, 0, padding, 0);
        // The mark is recomputed on every call, so a notifyDataSetChanged after currentFontStyle
        // changes is enough to move it.
        boolean current = position == PrefKeys.currentFontStyle;
        name.setTextColor(current ? Color.WHITE : Color.BLACK);
        name.setBackgroundResource(current ? R.color.colorPrimary : android.R.color.transparent);
        return name;
    }
}
