/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): the app invite screen. */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog extends FacebookDialogBase<AppInviteContent, AppInviteDialog.Result> {
	public static final String ACTION_APP_INVITE = "com.facebook.APP_INVITE";

	public static final class Result {}

	public AppInviteDialog(Activity activity) {
		super(activity, ACTION_APP_INVITE, 0xface + 7);
	}

	@Override
	protected Result newResult() {
		return new Result();
	}
}
