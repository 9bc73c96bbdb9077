package com.yahoo.mobile.client.android.soundpickerlib.model;

public class ColorDataHolder {
    public int radioButtonSelectorColor;
    public Object textColor;
}
