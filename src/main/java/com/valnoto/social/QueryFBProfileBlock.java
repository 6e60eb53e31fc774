/*
 * Receives the profile reply dictionary when the Graph "me" request completes.
 */
package com.valnoto.social;

import org.json.JSONObject;

/**
 * 获取Profile完成后将调用这个接口
 */
public interface QueryFBProfileBlock {

	public void onResult(JSONObject dict);
}
