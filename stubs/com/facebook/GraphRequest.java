/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): a Graph request for "me", answered on the main looper from the token's account:
 * its id and name, and of the fields asked those the account has.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
	public interface Callback {
		void onCompleted(GraphResponse response);
	}

	private final AccessToken _token;
	private final String _path;
	private final Callback _callback;
	private Bundle _parameters = new Bundle();

	private GraphRequest(AccessToken token, String path, Callback callback) {
		_token = token;
		_path = path;
		_callback = callback;
	}

	public static GraphRequest newGraphPathRequest(AccessToken token, String path, Callback callback) {
		return new GraphRequest(token, path, callback);
	}

	public void setParameters(Bundle parameters) {
		_parameters = parameters;
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				_callback.onCompleted(execute());
			}
		});
	}

	private GraphResponse execute() {
		if (_token == null || !"me".equals(_path)) {
			return new GraphResponse(null, new FacebookRequestError("An active access token must be used to query " + _path));
		}
		Bundle account = _token.getAccount();
		JSONObject json = new JSONObject();
		try {
			json.put("id", account.getString("id"));
			json.put("name", account.getString("name"));
			for (String field : _parameters.getString("fields", "").split(",")) {
				if (account.containsKey(field)) {
					json.put(field, account.getString(field));
				}
			}
		} catch (JSONException e) {
			return new GraphResponse(null, new FacebookRequestError(e.getMessage()));
		}
		return new GraphResponse(json, null);
	}
}
