/*
 * Connects Facebook login, the profile lookup, link and photo sharing and app invites to script
 * code, replying through Plugin.send under the names "fbConnect4LC", "fbShare", "fbInvite" and
 * "fbIsLogin". The single instance comes from getInstance. Its onCreate must run before any
 * request method, because it builds the callback manager, the login manager, the trackers and the
 * dialogs. Activity results must be passed to onActivityResult so the SDK can deliver login, share
 * and invite outcomes to the registered callbacks. After a successful login, a Graph "me" request
 * fills the reply with the id, name, email, token and expiry.
 */
package com.valnoto.social;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.AppInviteDialog;
import com.facebook.share.widget.ShareDialog;
import com.valnoto.Plugin;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Facebook 登录、获取用户资料、判断发布权限、分享链接和照片、邀请好友。
 */
public class PluginFacebook extends Plugin {

	public static final String TAG = "PluginFacebook";
	/**
	 * postStatus and postPhoto ask for this permission when neither the share dialog nor the Graph
	 * API path can be used; hasPublishPermission checks for it.
	 */
	private static final String PERMISSION = "publish_actions";

	/**
	 * Formats the token expiry as UTC with milliseconds; because the static block sets GMT, the
	 * epoch instant prints as 1970-01-01T00:00:00.000Z whatever the device time zone.
	 */
	private static final DateFormat PRECISE_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
			Locale.US);

	static {
		PRECISE_DATE_FORMAT.setTimeZone(new SimpleTimeZone(0, "GMT"));
	}

	private CallbackManager callbackManager;
	private LoginManager loginManger;
	private ProfileTracker profileTracker;
	private AccessTokenTracker tokerTracker;

	@Override
	public void onResume() {
		AppEventsLogger.activateApp(_activity); // 查看FB统计
	}

	@Override
	public void onPause() {
		AppEventsLogger.deactivateApp(_activity); // 查看FB统计
	}

	private static PluginFacebook _facebook = null;

	/**
	 * The key "facebook" selects this plugin's entry in the native config; code obtains the
	 * instance through getInstance.
	 */
	private PluginFacebook() {
		_facebook = this;
		_key = "facebook";
	}

	@Override
	public void onCreate(Bundle b) {

		// SDK initialization comes first because the managers, trackers and dialogs created below
		// depend on it.
		FacebookSdk.sdkInitialize(_activity);

		// FB回调接口
		callbackManager = CallbackManager.Factory.create();
		// FB登录管理
		loginManger = LoginManager.getInstance();
		// 向LGManger注册FB登录回调方法
		loginManger.registerCallback(callbackManager, loginCallback);

		// 监听fb用户资料变化
		profileTracker = new ProfileTracker() {

			// Each profile change pushes a fresh fbIsLogin message built from the current token
			// state.
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
				Log.i(TAG, "onCurrentProfileChanged");
				Log.i(TAG, "old profile:" + oldProfile);
				Log.i(TAG, "current profile:" + currentProfile);
				loginStatusChanged();
			}
		};

		// Token changes are only logged; login state is reported through the profile tracker
		// instead.
		tokerTracker = new AccessTokenTracker() {

			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
				Log.i(TAG, "onCurrentAccessTokenChanged");
				Log.i(TAG, "old token:" + oldAccessToken);
				Log.i(TAG, "current token:" + currentAccessToken);
			}
		};

		shareDialog = new ShareDialog(_activity);
		shareDialog.registerCallback(callbackManager, shareCallback);
		// These flags are computed once here and decide, in postStatus and postPhoto, whether the
		// native dialog or the Graph API fallback is used.
		canPresentShareDialog = ShareDialog.canShow(ShareLinkContent.class);
		canPresentShareDialogWithPhotos = ShareDialog.canShow(SharePhotoContent.class);

		appInviteDialog = new AppInviteDialog(_activity);
		appInviteDialog.registerCallback(callbackManager, appInviteCallback);

	}

	@Override
	public void onDestroy() {
		// onCreate must have run first, since it is what creates both trackers.
		profileTracker.stopTracking();
		tokerTracker.stopTracking();
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns whether the SDK's callback manager handled the result; the login, share and
		// invite callbacks all fire from here.
		return callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads "type" (0 starts a read login, 1 a publish login, any other value does nothing) and a
	 * "permissions" string array; a missing array throws inside the try and is only printed, so no
	 * login starts.
	 */
	public void fbConnect(JSONObject parms) {
		try {
			int type = parms.optInt("type");
			List<String> permissions = new Vector<String>();
			JSONArray jsPermission = parms.optJSONArray("permissions");
			for (int i = 0; i < jsPermission.length(); i++) {
				permissions.add(jsPermission.getString(i));
			}
			if (type == 0) { // 登录
				loginWithReadPermissions(permissions);
			} else if (type == 1) { // 给出权限
				loginWithPublishPermission(permissions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ignores its argument and always asks for public_profile, user_friends and email; the outcome
	 * arrives through loginCallback as an fbConnect4LC message.
	 */
	public void fbConnect4LC(JSONObject parms) {

		// 登录处理
		List<String> permissions = new Vector<String>();
		permissions.add("public_profile");
		permissions.add("user_friends");
		permissions.add("email");
		loginManger.logInWithReadPermissions(_activity, permissions);

	}
	

	/**
	 * 获取用户详情,获取到用户详情后,执行cb方法,原则上业务无法直接使用
	 */
	protected void _requestFBDetailsWithResultBlock(final QueryFBProfileBlock cb) {
		// 收集用户详情
		final AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// Needs a current access token; the login success callback calls this, and a token exists
		// at that point.
		Log.i(TAG, "request details for facebook id:" + accessToken.getUserId());
		GraphRequest req = GraphRequest.newGraphPathRequest(accessToken, "me",
				new GraphRequest.Callback() {
					@Override
					public void onCompleted(GraphResponse response) {
						Log.i(TAG, "<<end to request details:" + response);
						try {
							JSONObject dict = response.getJSONObject();
							if (dict == null) {
								dict = new JSONObject();
							}
							// Status starts at 1, so a Graph error, or an empty body replaced by a
							// new object, reports failure; only an error-free response switches it
							// to 0 and adds the fb-prefixed copies plus the token and expiry.
							dict.put("status", 1);

							if (response.getError() == null) {
								dict.put("status", 0);
								dict.put("fbid", dict.opt("id"));
								dict.put("fbname", dict.opt("name"));
								dict.put("fbemail", dict.opt("email"));
								dict.put("fbtoken", accessToken.getToken());
								dict.put("fbexpire", PRECISE_DATE_FORMAT.format(accessToken.getExpires()));
							}
							if (cb != null) {
								cb.onResult(dict);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		Bundle params = new Bundle();
		// Limits the fields to email, id and name, the ones copied into fbemail, fbid and fbname
		// above.
		String requestFields = "email,id,name"; // 默认只抓取id和name，需要什么就自己加上，如email,locale等
		params.putString("fields", requestFields);
		req.setParameters(params);
		req.executeAsync();
	}

	public void loginWithReadPermissions(List<String> permissions) {
		loginManger.logInWithReadPermissions(_activity, permissions);
	}

	public void loginWithPublishPermission(List<String> permissions) {
		loginManger.logInWithPublishPermissions(_activity, permissions);
	}

	// 登陆回调
	FacebookCallback<LoginResult> loginCallback = new FacebookCallback<LoginResult>() {

		// Any successful login through loginManger, including one started by fbConnect, triggers
		// the profile request and an fbConnect4LC reply.
		@Override
		public void onSuccess(LoginResult result) {
			_requestFBDetailsWithResultBlock(new QueryFBProfileBlock() {

				@Override
				public void onResult(JSONObject dict) {

					// 通知js
					Plugin.send("fbConnect4LC", dict);
				}
			});

		}

		// Status codes for fbConnect4LC are 0 for success (sent after the profile request), 1 for
		// error and 2 for cancel.
		@Override
		public void onCancel() {
			try {
				JSONObject ret = new JSONObject();
				ret.put("status", 2);
				Plugin.send("fbConnect4LC", ret);
			} catch (Exception e) {
			}
		}

		@Override
		public void onError(FacebookException exception) {
			try {
				JSONObject ret = new JSONObject();
				ret.put("status", 1);
				Plugin.send("fbConnect4LC", ret);
			} catch (Exception e) {
			}
		}

	};

	// share ------------------------------
	private ShareDialog shareDialog;
	private boolean canPresentShareDialog;
	private boolean canPresentShareDialogWithPhotos;
	/**
	 * Only success notifies script code; cancel and error are just logged, so callers get no
	 * fbShare message in those cases.
	 */
	private FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
		@Override
		public void onCancel() {
			Log.i(TAG, "share cancelled");
		}

		@Override
		public void onError(FacebookException error) {

			Log.i(TAG, "share error:" + error.getLocalizedMessage());
		}

		@Override
		public void onSuccess(Sharer.Result result) {
			Log.i(TAG, "share success:" + result.toString());
			fbShareCallback(true);
		}
	};

	/**
	 * shareType 1 shares a link built from contentTitle, contentDescription and contentURL, and 2
	 * shares the image file at imgePath; a missing shareType reads as 0 and, like any other value,
	 * does nothing.
	 */
	public void fbShare(JSONObject parms) {
		try {
			int shareType = parms.optInt("shareType");
			if (shareType == 1) { // feed
				String title = parms.optString("contentTitle");
				String desc = parms.optString("contentDescription");
				String imageURL = parms.optString("imageURL");
				String contentURL = parms.optString("contentURL");
				// shareLink
				postStatus(title, desc, imageURL, contentURL);

			} else if (shareType == 2) { // imge
				String imgePath = parms.optString("imgePath");
				postPhoto(imgePath);

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The argument is unused; the reply is an fbIsLogin message built from the current token.
	 */
	public void fbIsLogin(JSONObject parms) {
		loginStatusChanged();
	}

	public void fbInvite(JSONObject parms) {
		try {
			// appLinkUrl is required and its absence throws into the catch; preImageUrl is
			// optional.
			String appLinkUrl = parms.getString("appLinkUrl");
			String preImageUrl = "";
			if (parms.has("preImageUrl")) {
				preImageUrl = parms.getString("preImageUrl");
			}
			invite(appLinkUrl, preImageUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void invite(String appLinkUrl, String preImageUrl) {
		AppInviteContent content = new AppInviteContent.Builder()
				.setApplinkUrl(appLinkUrl)
				.setPreviewImageUrl(preImageUrl)
				.build();
		// If the dialog cannot show this content, nothing happens and no fbInvite message is sent.
		if (appInviteDialog.canShow(content)) {
			appInviteDialog.show(content);
		}
	}

	private AppInviteDialog appInviteDialog;
	/**
	 * As with shareCallback, only success sends a message; cancel and error are just logged.
	 */
	FacebookCallback<AppInviteDialog.Result> appInviteCallback = new FacebookCallback<AppInviteDialog.Result>() {
		@Override
		public void onSuccess(AppInviteDialog.Result result) {
			Log.d(TAG, "invite success:" + result.toString());
			fbInviteCallback(true);

		}

		@Override
		public void onCancel() {
			Log.d(TAG, "invite canceled");

		}

		@Override
		public void onError(FacebookException exception) {
			Log.d(TAG, String.format("invite error: %s", exception.toString()));
		}
	};

	/**
	 * The fbInvite message carries status 0 for success and -1 for failure.
	 */
	private void fbInviteCallback(boolean success) {
		int status = 0;
		if (!success) {
			status = -1;
		}
		try {
			JSONObject args = new JSONObject();
			args.put("status", status);
			Plugin.send("fbInvite", args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void fbShareCallback(boolean success) {
		int status = 0;
		if (!success) {
			status = -1;
		}
		try {
			JSONObject args = new JSONObject();
			args.put("status", status);
			Plugin.send("fbShare", args);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	private void loginStatusChanged() {
		try {
			JSONObject args = new JSONObject();
			// The user counts as logged in when a current access token exists.
			args.put("isLogin", AccessToken.getCurrentAccessToken() != null);
			Plugin.send("fbIsLogin", args);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tries the native share dialog first, then the Graph API when both a profile and
	 * publish_actions are present, and otherwise requests a publish login; that last branch shares
	 * nothing, so the caller must share again once the permission is granted.
	 */
	public void postStatus(String title, String desc, String imageUrl, String contentUrl) {
		Profile profile = Profile.getCurrentProfile();
		ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentTitle(title)
				.setContentDescription(desc).setContentUrl(Uri.parse(contentUrl)).build();
		if (canPresentShareDialog) {
			Log.i(TAG, "use default dialog to post status");
			shareDialog.show(linkContent);
		} else if (profile != null && hasPublishPermission()) {
			Log.i(TAG, "use graph api to post status");
			ShareApi.share(linkContent, shareCallback);
		} else {

			Log.i(TAG, "can not use post status with graph api, as no publish permission.");
			loginWithPublishPermission(Arrays.asList(PERMISSION));
		}

	}

	public void postPhoto(String imgePath) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory for the
		// shared photo but drops alpha.
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap image = BitmapFactory.decodeFile(imgePath, opts);

		SharePhoto sharePhoto = new SharePhoto.Builder().setBitmap(image).build();
		ArrayList<SharePhoto> photos = new ArrayList<SharePhoto>();
		photos.add(sharePhoto);

		SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder().setPhotos(photos).build();

		// Follows the same order as postStatus, except that the Graph API path does not need a
		// current profile.
		if (canPresentShareDialogWithPhotos) {
			Log.i(TAG, "use default dialog to post photo");
			shareDialog.show(sharePhotoContent);
		} else if (hasPublishPermission()) {
			Log.i(TAG, "use graph api to post photo");
			ShareApi.share(sharePhotoContent, shareCallback);
		} else {
			Log.i(TAG, "can not use post phot with graph api, as no publish permission.");
			loginWithPublishPermission(Arrays.asList(PluginFacebook.PERMISSION));
		}
	}

	private boolean hasPublishPermission() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null && accessToken.getPermissions().contains(PERMISSION);
	}

	/**
	 * Creates the single instance lazily; the constructor also assigns _facebook, so this check
	 * stays consistent.
	 */
	public static PluginFacebook getInstance() {
		if (_facebook == null) {
			_facebook = new PluginFacebook();
		}
		return _facebook;
	}
}
