/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): photos to share. */
package com.facebook.share.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
	public static class Builder {
		private final SharePhotoContent _content = new SharePhotoContent();

		public Builder setPhotos(List<SharePhoto> photos) {
			ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
			for (SharePhoto photo : photos) {
				bitmaps.add(photo._bitmap);
			}
			_content._params.putParcelableArrayList("photos", bitmaps);
			return this;
		}

		public SharePhotoContent build() {
			return _content;
		}
	}
}
