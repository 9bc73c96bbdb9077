package com.yahoo.android.yconfig.ui;

public class OptInActivity {
}
