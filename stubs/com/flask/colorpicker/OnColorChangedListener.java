/*
 * Stand-in for the colour wheel library (com.flask.colorpicker), which no registry serves:
 * written for this app from its calls.
 */
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
