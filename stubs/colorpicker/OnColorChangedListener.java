package colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int color);
}
