/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): a photo to share. */
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
	final Bitmap _bitmap;

	private SharePhoto(Bitmap bitmap) {
		_bitmap = bitmap;
	}

	public static class Builder {
		private Bitmap _bitmap;

		public Builder setBitmap(Bitmap bitmap) {
			_bitmap = bitmap;
			return this;
		}

		public SharePhoto build() {
			return new SharePhoto(_bitmap);
		}
	}
}
