/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): a dialog opens its screen for result; RESULT_OK is a success, any other a cancel. */
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

public abstract class FacebookDialogBase<CONTENT extends ShareContent, RESULT> {
	private final Activity _activity;
	private final String _action;
	private final int _requestCode;

	protected FacebookDialogBase(Activity activity, String action, int requestCode) {
		_activity = activity;
		_action = action;
		_requestCode = requestCode;
	}

	protected abstract RESULT newResult();

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<RESULT> callback) {
		callbackManager.registerCallback(_requestCode, new CallbackManager.Callback() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				if (resultCode == Activity.RESULT_OK) {
					callback.onSuccess(newResult());
				} else {
					callback.onCancel();
				}
			}
		});
	}

	public boolean canShow(CONTENT content) {
		return true;
	}

	public void show(CONTENT content) {
		_activity.startActivityForResult(new Intent(_action).putExtras(content.getParams()), _requestCode);
	}
}
