/*
 * Tests the facebook plug-in's bridge calls by answering the screens it opens for result, as a
 * person would, and then reading the JSON it sends back. Two helpers carry every test. answer()
 * pairs the newest started screen with a result and returns that screen's intent for inspection.
 * answered() parses the last message sent for one method. Each start begins signed out because
 * GameHost clears the current access token.
 */
package com.valnoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class FacebookTest extends GameTestBase {
	/**
	 * These are the extras a login screen returns for a signed-in person: id, name and email.
	 */
	private static final Intent ANN = new Intent().putExtra("id", "10001").putExtra("name", "Ann").putExtra("email", "ann@example.com");

	/** the latest screen opened for result, answered as a person would */
	private Intent answer(int resultCode, Intent data) {
		// started() drains the screens queued since the last look, so index 0 is the screen opened
		// by the call just made.
		IntentForResult screen = host.started().get(0);
		host.result(screen.requestCode, resultCode, data);
		return screen.intent;
	}

	private JSONObject answered(String method) throws Exception {
		assertTrue(last(), last().startsWith(method + " "));
		// Messages have the form "method json". Skipping the method and one space leaves the JSON;
		// for example, "fbIsLogin {...}" loses its first ten characters.
		return new JSONObject(last().substring(method.length() + 1));
	}

	@Test
	public void fbConnect4LCAnswersTheProfileOrWhyNot() throws Exception {
		start(config(0));
		host.call("fbConnect4LC", "{}");
		Intent login = answer(Activity.RESULT_OK, ANN);
		// The login screen must ask for these three permissions, in this order.
		assertEquals(Arrays.asList("public_profile", "user_friends", "email"), login.getStringArrayListExtra("permissions"));
		JSONObject profile = answered("fbConnect4LC");
		assertEquals(0, profile.getInt("status"));
		assertEquals("10001", profile.getString("fbid"));
		assertEquals("Ann", profile.getString("fbname"));
		assertEquals("ann@example.com", profile.getString("fbemail"));
		assertFalse(profile.getString("fbtoken").isEmpty());
		// The expiry is sent as an ISO 8601 UTC timestamp with milliseconds.
		assertTrue(profile.getString("fbexpire").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}Z"));

		host.call("fbConnect4LC", "{}");
		answer(Activity.RESULT_CANCELED, null);
		// Cancelling the login answers status 2.
		assertEquals(2, answered("fbConnect4LC").getInt("status"));
		host.call("fbConnect4LC", "{}");
		answer(Activity.RESULT_OK, new Intent().putExtra("name", "Nobody"));
		// An OK result that lacks the id and email extras answers status 1.
		assertEquals(1, answered("fbConnect4LC").getInt("status"));
	}

	@Test
	public void fbConnectAsksForReadOrPublishPermissions() throws Exception {
		start(config(0));
		host.call("fbConnect", "{\"type\": 0, \"permissions\": [\"user_friends\"]}");
		Intent login = host.started().get(0).intent;
		assertEquals(Arrays.asList("user_friends"), login.getStringArrayListExtra("permissions"));
		// The default passed here is the opposite of the expected value, so a missing publish
		// extra fails the check. Type 0 asks for read permissions.
		assertFalse(login.getBooleanExtra("publish", true));
		host.call("fbConnect", "{\"type\": 1, \"permissions\": [\"publish_actions\"]}");
		login = host.started().get(0).intent;
		assertEquals(Arrays.asList("publish_actions"), login.getStringArrayListExtra("permissions"));
		// Type 1 asks for publish permissions, and again the default is the opposite of the
		// expected value.
		assertTrue(login.getBooleanExtra("publish", false));
	}

	@Test
	public void fbShareShowsTheLinkOrThePhoto() throws Exception {
		start(config(0));
		host.call("fbShare", "{\"shareType\": 1, \"contentTitle\": \"Bingo!\", \"contentDescription\": \"I won\", \"contentURL\": \"https://example.com/b\"}");
		Intent share = answer(Activity.RESULT_OK, null);
		assertEquals("Bingo!", share.getStringExtra("title"));
		assertEquals("I won", share.getStringExtra("description"));
		// contentURL reaches the share screen as a parsed Uri, not as a string.
		assertEquals(Uri.parse("https://example.com/b"), share.getParcelableExtra("url"));
		assertEquals("fbShare {\"status\":0}", last());

		File png = File.createTempFile("photo", ".png");
		ImageIO.write(new BufferedImage(32, 24, BufferedImage.TYPE_INT_RGB), "png", png);
		// The key is imgePath, spelled as written. The photo is a 32 by 24 PNG written to a temp
		// file.
		host.call("fbShare", new JSONObject().put("shareType", 2).put("imgePath", png.getPath()));
		ArrayList<Bitmap> photos = host.started().get(0).intent.getParcelableArrayListExtra("photos");
		assertEquals(1, photos.size());
		// A width of 32 shows the file was decoded into the Bitmap handed to the screen.
		assertEquals(32, photos.get(0).getWidth());
	}

	@Test
	public void fbIsLoginAnswersWhetherSignedIn() throws Exception {
		start(config(0));
		host.call("fbIsLogin", "{}");
		assertEquals("fbIsLogin {\"isLogin\":false}", last());
		host.call("fbConnect4LC", "{}");
		answer(Activity.RESULT_OK, ANN);
		host.call("fbIsLogin", "{}");
		// fbIsLogin reports true only after a login has been answered OK.
		assertEquals("fbIsLogin {\"isLogin\":true}", last());
	}

	@Test
	public void fbInviteAnswersOnceInvited() throws Exception {
		start(config(0));
		host.call("fbInvite", "{\"appLinkUrl\": \"https://example.com/app\"}");
		Intent invite = answer(Activity.RESULT_OK, null);
		// appLinkUrl is passed on unchanged as the applink_url extra.
		assertEquals("https://example.com/app", invite.getStringExtra("applink_url"));
		assertEquals("fbInvite {\"status\":0}", last());
	}
}
