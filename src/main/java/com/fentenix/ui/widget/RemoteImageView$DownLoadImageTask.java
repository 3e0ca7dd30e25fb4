/*
 * Downloads one image URL off the main thread for a RemoteImageView, decodes it and stores the
 * bitmap in the shared ImageCache under the URL string. onPreExecute shows the default image while
 * loading. onPostExecute acts only if that URL is still the view's currentUrl, and then either
 * shows the cached bitmap or calls setImage again, which counts as a retry.
 */
package com.fentenix.ui.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import com.fentenix.utils.Logger;

public class RemoteImageView$DownLoadImageTask extends
		AsyncTask<String, Void, String> {
	final RemoteImageView owner;
    private InputStream stream = null;
    
	public RemoteImageView$DownLoadImageTask(RemoteImageView owner) {
		this.owner = owner;
	}
	
	private String downloadBitmap(String... urls) {
		String path = null;
		try {
			// Only the first URL is used; it is the cache key and also the value handed to
			// onPostExecute.
			path = urls[0];
			BitmapFactory.Options options = new BitmapFactory.Options();  
			options.inInputShareable = true;
			options.inPurgeable = true;
			// Full colour with alpha, four bytes per pixel.
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			owner.getFileSize(path);
			final URL url = new URL(path);
			stream = url.openStream();
			Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
			// A stream that cannot be decoded yields null, so nothing is cached and onPostExecute
			// takes the retry path.
			if(bitmap != null) {
				final ImageCache cache = RemoteImageManger.getInstance().getImageCache();
				cache.put(path, bitmap);
			}
		} catch (Exception e) {
			// Failures are logged, not rethrown, and path is still returned so onPostExecute can
			// decide whether to retry.
			Logger.log("DownLoadImageTask---->doInBackground:"
					+ e.getMessage());
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
				Logger.log("DownLoadImageTask---->doInBackground:"
						+ e.getMessage());
			}
		}
		return path;
	}

	@Override
	protected String doInBackground(String... urls) {
		return downloadBitmap(urls);
	}

	@Override
	protected void onPostExecute(String path) {
		// Drops the result when the view has moved on to another URL, so a slow older download
		// cannot replace a newer image.
		if (path.equals(owner.currentUrl)) {
			final ImageCache cache = RemoteImageManger.getInstance().getImageCache();
			final Bitmap bitmap = (Bitmap)cache.get(path);
			if (bitmap != null) {
				owner.placeholderView.setVisibility(View.VISIBLE);
				owner.setImageBitmap(bitmap);
			}else {
				// setImage sees the same URL as currentUrl and raises retryCount; once it passes
				// maxRetries (3) no further task is started.
				owner.setImage(path, owner.placeholderView);
			}
		}
	}

	@Override
	protected void onPreExecute() {
		if (owner.defaultImageResId != null) {
			owner.setImageResource(owner.defaultImageResId);
		}
		
	}
}
