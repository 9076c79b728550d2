// Small working replacement for an outside colour-picker dialog library that no registry serves:
// a dialog of colour swatches (round for the FLOWER style) with an optional alpha bar; OK hands the
// picked colour to the OnColorPickedListener, cancel goes to the negative listener.
package colordialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import colorpicker.ColorPickerStyle;
import colorpicker.OnColorChangedListener;

public class ColorDialogBuilder {
    private static final int COLUMNS = 6;
    private final Context context;
    private String title;
    private int color = Color.WHITE;
    private ColorPickerStyle.Style style;
    private int spacing;
    private boolean alphaEnabled;
    private Integer buttonColor;
    private OnColorChangedListener changedListener;
    private String positiveText;
    private OnColorPickedListener pickedListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private View preview;

    private ColorDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorDialogBuilder create(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder title(String title) {
        this.title = title;
        return this;
    }

    public ColorDialogBuilder initialColor(int color) {
        this.color = color;
        return this;
    }

    public ColorDialogBuilder style(ColorPickerStyle.Style style) {
        this.style = style;
        return this;
    }

    public ColorDialogBuilder spacing(int spacing) {
        this.spacing = spacing;
        return this;
    }

    public ColorDialogBuilder colorChangedListener(OnColorChangedListener listener) {
        this.changedListener = listener;
        return this;
    }

    public ColorDialogBuilder positiveButton(String text, OnColorPickedListener listener) {
        this.positiveText = text;
        this.pickedListener = listener;
        return this;
    }

    public ColorDialogBuilder negativeButton(String text, DialogInterface.OnClickListener listener) {
        this.negativeText = text;
        this.negativeListener = listener;
        return this;
    }

    public ColorDialogBuilder enableAlpha(boolean enable) {
        this.alphaEnabled = enable;
        return this;
    }

    public ColorDialogBuilder buttonColor(int color) {
        this.buttonColor = color;
        return this;
    }

    public AlertDialog build() {
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(spacing, spacing, spacing, spacing);
        preview = new View(context);
        content.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 8 * spacing);
        GridLayout swatches = new GridLayout(context);
        swatches.setColumnCount(COLUMNS);
        for (int i = 0; i < 3 * COLUMNS; i++) {
            int swatchColor = i < 2 * COLUMNS
                    ? Color.HSVToColor(new float[]{360f * (i % COLUMNS) / COLUMNS, 1f, i < COLUMNS ? 1f : 0.6f})
                    : Color.HSVToColor(new float[]{0f, 0f, (i - 2 * COLUMNS) / (COLUMNS - 1f)});
            View swatch = new View(context);
            swatch.setBackground(shape(swatchColor));
            swatch.setOnClickListener(v -> pick((color & 0xFF000000) | (swatchColor & 0x00FFFFFF)));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = params.height = 4 * spacing;
            params.setMargins(spacing / 2, spacing / 2, spacing / 2, spacing / 2);
            swatches.addView(swatch, params);
        }
        content.addView(swatches);
        if (alphaEnabled) {
            SeekBar alpha = new SeekBar(context);
            alpha.setMax(255);
            alpha.setProgress(Color.alpha(color));
            alpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    pick((progress << 24) | (color & 0x00FFFFFF));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            content.addView(alpha);
        }
        preview.setBackground(shape(color));
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(content)
                .setPositiveButton(positiveText, (d, which) -> pickedListener.onColorPicked(d, color, new Integer[]{color}))
                .setNegativeButton(negativeText, negativeListener)
                .create();
        if (buttonColor != null) {
            dialog.setOnShowListener(d -> {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(buttonColor);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(buttonColor);
            });
        }
        return dialog;
    }

    private void pick(int picked) {
        color = picked;
        preview.setBackground(shape(picked));
        if (changedListener != null) {
            changedListener.onColorChanged(picked);
        }
    }

    private GradientDrawable shape(int fill) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(style == ColorPickerStyle.Style.FLOWER ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE);
        drawable.setColor(fill);
        return drawable;
    }
}
