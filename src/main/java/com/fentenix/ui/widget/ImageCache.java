package com.fentenix.ui.widget;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Downloaded images by URL.
 */
public class ImageCache {
	private final HashMap<String, Bitmap> images = new HashMap<String, Bitmap>();

	public void put(String url, Bitmap bitmap) {
		images.put(url, bitmap);
	}

	public Object get(String url) {
		return images.get(url);
	}

	public boolean isCached(String url) {
		return images.containsKey(url);
	}
}
