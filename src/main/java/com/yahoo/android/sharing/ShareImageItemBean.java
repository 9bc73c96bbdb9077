/*
 * Share item whose type alone makes the share intent request image/jpeg.
 */
package com.yahoo.android.sharing;

public class ShareImageItemBean extends ShareItemBean {
	private String imagePath;

	public String getImagePath() {
		return imagePath;
	}
}
