/*
 * Starts the game on each platform's config and checks what the plug-ins took from it at startup.
 */
package com.valnoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vungle.publisher.VunglePub;

import org.json.JSONObject;
import org.junit.Test;

import utility.payments.amazon.AmazonIapWrapper2;
import utility.payments.google.GoogleIapWrapper;
import utility.payments.sumsang.SamsungIapWrapper;

public class StartupTest extends GameTestBase {
	@Test
	public void eachPluginGetsItsOwnSectionAndThePlatformsStore() throws Exception {
		Class<?>[] wrappers = { GoogleIapWrapper.class, AmazonIapWrapper2.class, SamsungIapWrapper.class };
		for (int platform = 0; platform < 3; platform++) {
			start(config(platform));
			assertEquals(platform, PluginWrapper.getPlatform());
			// Entries 0, 1 and 2 of wrappers are the store clients expected for platforms 0, 1 and
			// 2.
			assertEquals(wrappers[platform], PluginIAP.getInstance()._client.getClass());
			// The sample vungle appid must leave an ad playable on every platform.
			assertTrue(VunglePub.getInstance().isAdPlayable());
		}
	}

	@Test
	public void aSectionWithoutAnAndroidObjectIsUsedAsItIs() throws Exception {
		JSONObject conf = config(0);
		// misc and vungle are given flat objects with no android child, so their keys must be read
		// from the section itself.
		conf.put("misc", new JSONObject().put("platform", 1).put("email", "a@example.com").put("appname", "Flat"));
		conf.put("vungle", new JSONObject().put("appid", ""));
		start(conf);
		assertEquals(1, PluginWrapper.getPlatform());
		// With the appid replaced, no ad is playable.
		assertTrue(!VunglePub.getInstance().isAdPlayable());
		host.call("getAppName", "{}");
		assertEquals("getAppName {\"appname\":\"Flat\"}", last());
	}
}
