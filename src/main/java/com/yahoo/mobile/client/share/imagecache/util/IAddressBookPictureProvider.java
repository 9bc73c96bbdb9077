/*
 * Marker interface that declares no methods.
 */
package com.yahoo.mobile.client.share.imagecache.util;

public interface IAddressBookPictureProvider {
}
