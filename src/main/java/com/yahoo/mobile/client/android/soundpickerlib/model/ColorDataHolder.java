package com.yahoo.mobile.client.android.soundpickerlib.model;

/**
 * Colors (ARGB) applied to the sound picker rows: title text color and the tint of the radio
 * button selector. The defaults suit a light dialog background.
 */
public class ColorDataHolder {
    public int radioButtonSelectorColor = 0xFF400090;
    public int textColor = 0xFF26282A;
}
