/* Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): a Graph request's answer. */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
	private final JSONObject _json;
	private final FacebookRequestError _error;

	public GraphResponse(JSONObject json, FacebookRequestError error) {
		_json = json;
		_error = error;
	}

	public JSONObject getJSONObject() {
		return _json;
	}

	public FacebookRequestError getError() {
		return _error;
	}

	@Override
	public String toString() {
		return "GraphResponse{json=" + _json + ", error=" + _error + "}";
	}
}
