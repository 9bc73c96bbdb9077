package com.yahoo.mobile.client.crypto;

public class CipherTools implements ICipherTools {
}
