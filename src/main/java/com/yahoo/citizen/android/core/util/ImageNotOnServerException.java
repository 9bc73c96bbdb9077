package com.yahoo.citizen.android.core.util;

/**
 * Signals that a requested image is not available on the server.
 */
@SuppressWarnings("serial")
public class ImageNotOnServerException extends Exception  {

}
