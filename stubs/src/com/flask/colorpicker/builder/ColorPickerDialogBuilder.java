// Stand-in for the colour picker library's ColorPickerDialogBuilder, written for this project.
package com.flask.colorpicker.builder;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;

/** Builds an AlertDialog holding a {@link ColorPickerView}. */
public class ColorPickerDialogBuilder {

    private final Context context;
    private String title;
    private int initialColor;
    private int density = 10;
    private OnColorSelectedListener selectedListener;
    private String positiveLabel;
    private ColorPickerClickListener positiveListener;
    private String negativeLabel;
    private DialogInterface.OnClickListener negativeListener;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    /** Dialog title. */
    public ColorPickerDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Colour selected when the dialog opens. */
    public ColorPickerDialogBuilder initialColor(int initialColor) {
        this.initialColor = initialColor;
        return this;
    }

    /** Picker layout; the swatch grid is the only one, so any type gives it. */
    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        // The type argument is ignored in this stub, unlike the library, where the wheel type
        // chooses how the picker draws its colours.
        return this;
    }

    /** Number of hues (and of grey steps) offered. */
    public ColorPickerDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerDialogBuilder setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.selectedListener = listener;
        return this;
    }

    /** Positive button: hands over the selected colour. */
    public ColorPickerDialogBuilder setPositiveButton(String label, ColorPickerClickListener listener) {
        this.positiveLabel = label;
        this.positiveListener = listener;
        return this;
    }

    /** Negative button. */
    public ColorPickerDialogBuilder setNegativeButton(String label, DialogInterface.OnClickListener listener) {
        this.negativeLabel = label;
        this.negativeListener = listener;
        return this;
    }

    public AlertDialog build() {
        final ColorPickerView picker = new ColorPickerView(context, density, initialColor);
        picker.setOnColorSelectedListener(selectedListener);

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(picker);
        if (title != null) {
            builder.setTitle(title);
        }
        if (positiveLabel != null) {
            builder.setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (positiveListener != null) {
                        int color = picker.getSelectedColor();
                        positiveListener.onClick(dialog, color, new Integer[] {color});
                    }
                }
            });
        }
        if (negativeLabel != null) {
            builder.setNegativeButton(negativeLabel, negativeListener);
        }
        return builder.create();
    }
}
