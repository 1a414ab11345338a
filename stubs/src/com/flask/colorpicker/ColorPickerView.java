// Stand-in for the colour picker library's ColorPickerView, written for this project.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of colour swatches. Each swatch is a plain clickable View whose tag is its colour
 * (an Integer, so findViewWithTag(color) finds it) and whose content description is the colour
 * as #AARRGGBB; tapping one selects it, marks it with a thick border and tells the listener.
 * Rows: {@code density} hues at full colour, the same hues lighter and darker, then greys from
 * white to black. A starting colour that is not in the grid gets a swatch of its own at the end.
 */
public class ColorPickerView extends LinearLayout {

    /** Picker layouts; this stand-in draws every one as the swatch grid. */
    public enum WHEEL_TYPE {
        /**
         * The library's enum also has CIRCLE; here FLOWER is the only value.
         */
        FLOWER
    }

    private View selectedSwatch;
    private int selectedColor;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context, int density, int initialColor) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(12);
        setPadding(pad, pad, pad, pad);

        int columns = Math.max(2, density);
        List<Integer> colors = paletteColors(columns);
        if (!colors.contains(initialColor)) {
            colors.add(initialColor);
        }
        selectedColor = initialColor;

        LinearLayout row = null;
        for (int i = 0; i < colors.size(); i++) {
            if (i % columns == 0) {
                row = new LinearLayout(context);
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            View swatch = makeSwatch(context, colors.get(i));
            LayoutParams params = new LayoutParams(0, dp(28), 1f);
            params.setMargins(dp(2), dp(2), dp(2), dp(2));
            row.addView(swatch, params);
            if (colors.get(i) == initialColor && selectedSwatch == null) {
                markSelected(swatch);
            }
        }
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    private static List<Integer> paletteColors(int columns) {
        float[][] steps = {
                {1f, 1f},      // full colour
                {0.45f, 1f},   // lighter
                {1f, 0.55f},   // darker
        };
        List<Integer> colors = new ArrayList<>();
        for (float[] step : steps) {
            for (int i = 0; i < columns; i++) {
                float hue = 360f * i / columns;
                colors.add(Color.HSVToColor(new float[] {hue, step[0], step[1]}));
            }
        }
        for (int i = 0; i < columns; i++) {
            int level = 255 - Math.round(255f * i / (columns - 1));
            colors.add(Color.rgb(level, level, level));
        }
        return colors;
    }

    private View makeSwatch(Context context, final int color) {
        final View swatch = new View(context);
        swatch.setTag(color);
        swatch.setContentDescription(String.format("#%08X", color));
        swatch.setClickable(true);
        swatch.setBackground(swatchBackground(color, false));
        swatch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                markSelected(swatch);
                if (listener != null) {
                    listener.onColorSelected(color);
                }
            }
        });
        return swatch;
    }

    private void markSelected(View swatch) {
        if (selectedSwatch != null) {
            selectedSwatch.setSelected(false);
            selectedSwatch.setBackground(swatchBackground((Integer) selectedSwatch.getTag(), false));
        }
        selectedSwatch = swatch;
        selectedColor = (Integer) swatch.getTag();
        swatch.setSelected(true);
        swatch.setBackground(swatchBackground(selectedColor, true));
    }

    private GradientDrawable swatchBackground(int color, boolean selected) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(4));
        if (selected) {
            // Dark border on light colours, light border on dark ones.
            boolean light = Color.red(color) * 299 + Color.green(color) * 587
                    + Color.blue(color) * 114 > 128000;
            drawable.setStroke(dp(3), light ? Color.BLACK : Color.WHITE);
        } else {
            drawable.setStroke(dp(1), Color.GRAY);
        }
        return drawable;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
