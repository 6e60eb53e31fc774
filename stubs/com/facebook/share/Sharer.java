/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): a share's outcome. */
package com.facebook.share;

public interface Sharer {
	class Result {}
}
