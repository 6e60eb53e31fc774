/*
 * Callback interface that delivers a Boolean login flag together with an integer error code.
 */
package com.valnoto;

public interface PFQueryResultCallback {
	public void onResult(Boolean isLogin, int ErrCode);
}
