/*
 * A plain record of one video: path, MIME type, title, size text and thumbnail bitmap, all public
 * fields; only path and size have getters.
 */
package com.elreren.video;

import android.graphics.Bitmap;

/**
 * One video of the device's media store, as VideoActivity reads it; thumbnail is its micro thumbnail.
 */
public class VideoInfo {
	public String filePath;
	public String mimeType;
	public String title;
	/** Size in bytes, as the media store's text. */
	public String size;
	public Bitmap thumbnail;

	public String getFilePath() {
		return filePath;
	}

	public String getSize() {
		return size;
	}
}
