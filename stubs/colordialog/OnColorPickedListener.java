// Part of the small working replacement for an outside colour-picker library (see ColorDialogBuilder).
package colordialog;

import android.content.DialogInterface;

public interface OnColorPickedListener {
    void onColorPicked(DialogInterface dialog, int color, Integer[] allColors);
}
