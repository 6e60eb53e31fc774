/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): sharing through the Graph API, which takes only a token holding publish_actions. */
package com.facebook.share;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;

public final class ShareApi {
	public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
		AccessToken token = AccessToken.getCurrentAccessToken();
		if (token != null && token.getPermissions().contains("publish_actions")) {
			callback.onSuccess(new Sharer.Result());
		} else {
			callback.onError(new FacebookException("Sharing needs the publish_actions permission"));
		}
	}
}
