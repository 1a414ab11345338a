// Stand-in for the colour picker library's ColorPickerClickListener, written for this project.
package com.flask.colorpicker.builder;

import android.content.DialogInterface;

/** Receives the chosen colour when the picker dialog's positive button is pressed. */
public interface ColorPickerClickListener {

    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
