package com.yahoo.platform.mobile.push.net;

public class SSLLock {
}
