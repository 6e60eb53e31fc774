/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): an invitation to the app. */
package com.facebook.share.model;

public final class AppInviteContent extends ShareContent {
	public static class Builder {
		private final AppInviteContent _content = new AppInviteContent();

		public Builder setApplinkUrl(String url) {
			_content._params.putString("applink_url", url);
			return this;
		}

		public Builder setPreviewImageUrl(String url) {
			_content._params.putString("preview_image_url", url);
			return this;
		}

		public AppInviteContent build() {
			return _content;
		}
	}
}
