/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): the share screen. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;

public class ShareDialog extends FacebookDialogBase<ShareContent, Sharer.Result> {
	public static final String ACTION_SHARE = "com.facebook.SHARE";

	public ShareDialog(Activity activity) {
		super(activity, ACTION_SHARE, 0xface + 1);
	}

	public static boolean canShow(Class<? extends ShareContent> contentType) {
		return true;
	}

	@Override
	protected Sharer.Result newResult() {
		return new Sharer.Result();
	}
}
