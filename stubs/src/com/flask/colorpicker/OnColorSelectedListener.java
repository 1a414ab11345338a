// Stand-in for the colour picker library's OnColorSelectedListener, written for this project.
package com.flask.colorpicker;

/** Told about each colour the user taps in a {@link ColorPickerView}. */
public interface OnColorSelectedListener {

    void onColorSelected(int color);
}
