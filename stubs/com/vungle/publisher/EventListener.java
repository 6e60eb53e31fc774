/* Stand-in for the Vungle ad SDK: what it tells the app about its video ads. */
package com.vungle.publisher;

public interface EventListener {
	void onAdEnd(boolean wasSuccessfulView);
	void onAdPlayableChanged(boolean isAdPlayable);
	void onAdStart();
	void onAdUnavailable(String reason);
	void onVideoView(boolean isCompletedView, int watchedMillis, int videoDurationMillis);
}
