/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): a link to share. */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
	public static class Builder {
		private final ShareLinkContent _content = new ShareLinkContent();

		public Builder setContentTitle(String title) {
			_content._params.putString("title", title);
			return this;
		}

		public Builder setContentDescription(String description) {
			_content._params.putString("description", description);
			return this;
		}

		public Builder setContentUrl(Uri url) {
			_content._params.putParcelable("url", url);
			return this;
		}

		public ShareLinkContent build() {
			return _content;
		}
	}
}
