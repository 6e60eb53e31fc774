/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): app events are not counted here. */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
	public static void activateApp(Context context) {}

	public static void deactivateApp(Context context) {}
}
