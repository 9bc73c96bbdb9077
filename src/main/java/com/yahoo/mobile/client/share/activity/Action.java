package com.yahoo.mobile.client.share.activity;

public class Action {
}
