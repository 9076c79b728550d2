// Part of the small working replacement for an outside colour-picker library (see ColorDialogBuilder).
package colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
