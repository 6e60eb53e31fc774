/*
 * Callback interface that delivers one Boolean login flag.
 */
package com.valnoto;

public interface PFQueryFBProfileBlock {
	public void onResult(Boolean isLogin);
}
