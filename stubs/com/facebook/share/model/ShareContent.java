/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): what a dialog shows, kept as the extras of its screen. */
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
	protected final Bundle _params = new Bundle();

	public Bundle getParams() {
		return _params;
	}
}
