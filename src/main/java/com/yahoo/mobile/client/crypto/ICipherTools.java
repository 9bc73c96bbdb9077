package com.yahoo.mobile.client.crypto;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public interface ICipherTools {
    Object getCipherInputStream(BufferedInputStream p0);
    Object getCipherInputStream(InputStream p0);
    Object getCipherOutputStream(BufferedOutputStream p0);
    Object getCipherOutputStream(OutputStream p0);
}
