package com.yahoo.yadsdk;

public class Constants {
    public static class LogSensitivity {
        public static final String WHOLE_WORLD = "whole_world";
        public static final String YAHOO_SENSITIVE = "yahoo_sensitive";
    }
}
