/*
 * Feeds colour swatches to a HorizontalListView, such as FontColorSettingActivity's palette row,
 * with position n drawing colors[n]; the adapter keeps no state besides the array it is given.
 */
package adapters;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.free.samib.keyboard.R;

/** Colour swatches in a row; position 0 is the slot that opens the colour picker. */
public class ColorListAdapter extends BaseAdapter {
    private final Context context;
    private final int[] colors;

    public ColorListAdapter(Context context, int[] colors) {
        this.context = context;
        this.colors = colors;
    }

    @Override
    public int getCount() {
        return colors.length;
    }

    @Override
    public Object getItem(int position) {
        return colors[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is built on every call, sized from swatch_size: that many pixels wide, the
        // row's full height, and inset by an eighth on each side, so 48 px gives 6 px padding.
        ImageView swatch = new ImageView(context);
        int size = context.getResources().getDimensionPixelSize(R.dimen.swatch_size);
        swatch.setLayoutParams(new ViewGroup.LayoutParams(size, ViewGroup.LayoutParams.MATCH_PARENT));
        swatch.setPadding(size / 8, size / 8, size / 8, size / 8);
        // Position 0 shows the picker image instead of colors[0], so the first colour of the array
        // is never drawn.
        if (position == 0) {
            swatch.setImageResource(R.drawable.color_picker_slot);
        } else {
            swatch.setImageDrawable(new ColorDrawable(colors[position]));
        }
        return swatch;
    }
}
