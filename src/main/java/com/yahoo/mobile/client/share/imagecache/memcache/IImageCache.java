/*
 * Marker interface that declares no methods.
 */
package com.yahoo.mobile.client.share.imagecache.memcache;

public interface IImageCache {
}
