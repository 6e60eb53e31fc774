/*
 * Stand-in for the Facebook SDK (a sign-in and sharing service that can't be had here): opens the login screen for result. Its answer, RESULT_OK with the
 * account's extras (id, name, email), signs that account in with the permissions asked and those held before.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class LoginManager {
	public static final String ACTION_LOGIN = "com.facebook.LOGIN";
	public static final int REQUEST_CODE = 0xface;
	private static final long TOKEN_LIFE_MILLIS = 60L * 24 * 3600 * 1000;
	private static LoginManager _instance = null;
	private Set<String> _asked = new HashSet<String>();

	public static LoginManager getInstance() {
		if (_instance == null) {
			_instance = new LoginManager();
		}
		return _instance;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
		callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
			@Override
			public void onActivityResult(int resultCode, Intent data) {
				onLoginResult(resultCode, data, callback);
			}
		});
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions, false);
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		logIn(activity, permissions, true);
	}

	private void logIn(Activity activity, Collection<String> permissions, boolean publish) {
		_asked = new HashSet<String>(permissions);
		Intent intent = new Intent(ACTION_LOGIN);
		intent.putStringArrayListExtra("permissions", new ArrayList<String>(permissions));
		intent.putExtra("publish", publish);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	private void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
		if (resultCode == Activity.RESULT_CANCELED) {
			callback.onCancel();
			return;
		}
		Bundle account = data == null ? null : data.getExtras();
		if (resultCode != Activity.RESULT_OK || account == null || account.getString("id") == null) {
			callback.onError(new FacebookException("Login failed: no account"));
			return;
		}
		Set<String> permissions = new HashSet<String>(_asked);
		AccessToken old = AccessToken.getCurrentAccessToken();
		if (old != null) {
			permissions.addAll(old.getPermissions());
		}
		// The token string and its expiry, a random id and a fixed sixty days ahead, are made
		// here; the Facebook SDK takes both from the login's answer.
		AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), account, permissions,
				new Date(System.currentTimeMillis() + TOKEN_LIFE_MILLIS));
		AccessToken.setCurrentAccessToken(token);
		Profile.setCurrentProfile(new Profile(account.getString("id"), account.getString("name")));
		callback.onSuccess(new LoginResult(token));
	}
}
