package com.yahoo.mobile.client.share.imagecache.memcache;

public class IDefaultImage {
}
