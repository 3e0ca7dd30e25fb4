package com.fentenix.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.net.HttpURLConnection;
import java.net.URL;

public class RemoteImageView  extends ImageView {
	
	String currentUrl;
	View placeholderView;
	Integer defaultImageResId;
	/**
	 * Shared by all instances: after the first request, a url repeated in consecutive calls is
	 * tried up to three more times.
	 */
	private static int maxRetries = 3;
	private int retryCount;
	
	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RemoteImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Get the file size.<br/>
	 * Start an HTTP connection to the provided URL as a HttpURLConnection which<br/>
	 * allows the app to read the response code and other network-related<br/>
	 * information, including an input stream for reading the data provided in<br/>
	 * the HTTP response.<br/>
	 * Returns size of file specified by URL, or 0 if not able to be determined.<br/>
	 * @param fileUrl
	 * @return int
	 */
	public int getFileSize(String fileUrl) {
		// Returns 0 on a non-200 response or on any exception; getContentLength yields -1 when the
		// length is unknown.
		int length = 0;
		HttpURLConnection connection = null;
		try {
			final URL url = new URL(fileUrl);
			connection = 
					(HttpURLConnection) url.openConnection();
			if (HttpURLConnection.HTTP_OK == connection.getResponseCode()) {
				length = connection.getContentLength();
			}
		} catch (Exception e) {
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		return length;
	}

	
	/**
	 * Set the default display picture.
	 * @param resId resource id
	 */
	public void setDefaultImage(Integer resId) {
		defaultImageResId = resId;
	}

	
	/**
	 * Shows the image at the url, from the cache or by downloading it.<br/>
	 * Repeated calls with the same url stop after maxRetries.<br/>
	 * An empty url shows the default image.
	 * @param url
	 * @param placeholderView view made visible once the image is shown
	 */
	public void setImage(String url, View placeholderView) {

		this.placeholderView = placeholderView;
		// A null or empty url leaves the current image unless a default was set, and does not
		// touch placeholderView.
		if(url == null || url.equals("")) {
			if (defaultImageResId != null) {
				this.setImageResource(defaultImageResId);
			}
		}else {
			// Calls with the same url count as retries: the 2nd to 4th proceed (retryCount 1 to 3)
			// and the 5th returns early. Cache hits count too.
			if (this.currentUrl != null && this.currentUrl.equals(url)) {
				retryCount++;
				if (retryCount > maxRetries) {
					return;
				}
			}else {
				// Only a different url resets the counter.
				currentUrl = url;
				retryCount = 0;
			}
			final ImageCache cache = RemoteImageManger.getInstance().getImageCache();
			if (cache.isCached(url)) {
				final Bitmap cachedBitmap = (Bitmap) cache.get(url);
				this.setImageBitmap(cachedBitmap);
				// placeholderView must be non-null whenever the url is non-empty.
				placeholderView.setVisibility(View.VISIBLE);
			}else {
				// The download runs asynchronously; the result is applied only if currentUrl still
				// matches.
				new RemoteImageView$DownLoadImageTask(this).execute(url); 
			}
		}
	}
}
