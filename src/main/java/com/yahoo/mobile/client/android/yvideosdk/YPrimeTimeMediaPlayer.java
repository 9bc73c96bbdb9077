package com.yahoo.mobile.client.android.yvideosdk;

public class YPrimeTimeMediaPlayer {
}
