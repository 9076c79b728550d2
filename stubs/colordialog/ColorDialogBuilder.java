package colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import colorpicker.ColorPickerStyle;
import colorpicker.OnColorChangedListener;

public class ColorDialogBuilder {

    public static ColorDialogBuilder create(Context context) {
        return new ColorDialogBuilder();
    }

    public ColorDialogBuilder title(String title) {
        return this;
    }

    public ColorDialogBuilder initialColor(int color) {
        return this;
    }

    public ColorDialogBuilder style(ColorPickerStyle.Style style) {
        return this;
    }

    public ColorDialogBuilder spacing(int spacing) {
        return this;
    }

    public ColorDialogBuilder colorChangedListener(OnColorChangedListener listener) {
        return this;
    }

    public ColorDialogBuilder positiveButton(String text, OnColorPickedListener listener) {
        return this;
    }

    public ColorDialogBuilder negativeButton(String text, DialogInterface.OnClickListener listener) {
        return this;
    }

    public ColorDialogBuilder enableAlpha(boolean enable) {
        return this;
    }

    public ColorDialogBuilder buttonColor(int color) {
        return this;
    }

    public AlertDialog build() {
        return null;
    }
}
