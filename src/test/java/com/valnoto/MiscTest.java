/*
 * Tests the misc bridge calls that read the config or open other apps. The email and store screens
 * are checked through the intent wrapped inside a chooser, and getUUID is compared across two
 * starts.
 */
package com.valnoto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;

public class MiscTest extends GameTestBase {
	private String uuid() throws Exception {
		host.call("getUUID", "{}");
		assertTrue(last().startsWith("getUUID "));
		// Strips the "getUUID " prefix from the last message and reads the uuid field.
		return new JSONObject(last().substring("getUUID ".length())).getString("uuid");
	}

	private Intent chooserTarget() {
		// Takes the latest screen started and expects it to be a chooser wrapped around the real
		// intent.
		Intent chooser = host.started().get(0).intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	@Test
	public void emailGoesToTheConfigsAddressWithTheUseridOrTheUuid() throws Exception {
		start(config(0));
		host.call("email", "{\"userid\": \"player42\"}");
		Intent mail = chooserTarget();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "feedback@example.com" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		// The userid from the call goes between the brackets of the title.
		assertEquals("Bingo Feedback[player42]", mail.getStringExtra(Intent.EXTRA_TITLE));

		String uuid = uuid();
		host.call("email", "{}");
		// Without a userid, the title carries the id that getUUID answers.
		assertEquals("Bingo Feedback[" + uuid + "]", chooserTarget().getStringExtra(Intent.EXTRA_TITLE));
	}

	@Test
	public void reviewOpensTheStorePageOfThePlatform() throws Exception {
		String[] pages = { "market://details?id=", "amzn://apps/android?p=", "samsungapps://ProductDetail/" };
		for (int platform = 0; platform < 3; platform++) {
			start(config(platform));
			host.call("review", "{}");
			Intent view = chooserTarget();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			// Each platform's store URI prefix is followed by the package id, with one restart per
			// platform.
			assertEquals(pages[platform] + "com.valnoto.bingo", view.getDataString());
		}
	}

	@Test
	public void getUUIDAnswersTheSameIdOnALaterStart() throws Exception {
		start(config(0));
		String uuid = uuid();
		// The id must be 16 lowercase hexadecimal characters.
		assertTrue(uuid.matches("[0-9a-f]{16}"));
		start(config(0));
		// The id must survive a new start, even though each start clears the plug-in singletons.
		assertEquals(uuid, uuid());
	}

	@Test
	public void getAppNameAndGetPlatformAnswerTheConfigsValues() throws Exception {
		start(config(2));
		host.call("getAppName", "{}");
		assertEquals("getAppName {\"appname\":\"Bingo\"}", last());
		host.call("getPlatform", "{}");
		// Platform 2 and the app name are answered exactly as the config gives them.
		assertEquals("getPlatform {\"platform\":2}", last());
	}
}
