package com.yahoo.android.yconfig;

public class ConfigManagerError {
}
