package com.yahoo.mobile.client.android.soundpickerlib.model;

public class ColorDataHolder {
    public Object radioButtonSelectorColor;
    public Object textColor;
}
