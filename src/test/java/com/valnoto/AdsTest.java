/*
 * Checks what the ad calls answer the game through the bridge by comparing the whole list of
 * messages sent back. Each start() finishes the previous host, so that list holds only the current
 * run's answers.
 */
package com.valnoto;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class AdsTest extends GameTestBase {
	@Test
	public void showCBVideoShowsTheVideoCachedAtStartWithThePlatformsKey() throws Exception {
		JSONObject conf = config(1);
		// On platform 1 the test blanks the google entry of the chartboost android section and
		// still expects status 0, so the other platform's entry must not decide the answer.
		conf.getJSONObject("chartboost").getJSONObject("android").put("google", new JSONObject().put("key", "").put("sign", ""));
		start(conf);
		host.call("showCBVideo", "{}");
		assertEquals(List.of("showCBVideo {\"status\":0}"), host.sent);

		// The same conf, now with the amazon entry replaced as well, is started again and the
		// answer turns to -1.
		conf.getJSONObject("chartboost").getJSONObject("android").put("amazon", new JSONObject().put("key", "").put("sign", ""));
		start(conf);
		host.call("showCBVideo", "{}");
		assertEquals(List.of("showCBVideo {\"status\":-1}"), host.sent);
	}

	@Test
	public void showCBADsCachesALocationNotReadyAndShowsItNextTime() throws Exception {
		start(config(0));
		// Two calls for the same location must produce exactly one answer, with status -1.
		host.call("showCBADs", "{\"location\": \"Level End\"}");
		host.call("showCBADs", "{\"location\": \"Level End\"}");
		assertEquals(List.of("showCBADs {\"status\":-1}"), host.sent);
	}

	@Test
	public void showCBMoreShowsWhenReadyAndAnswersWhenNot() throws Exception {
		start(config(0));
		host.call("showCBMore", "{}");
		// The first call sends nothing back. Only the second one is answered, with -1.
		assertEquals(List.of(), host.sent);
		host.call("showCBMore", "{}");
		assertEquals(List.of("showCBMore {\"status\":-1}"), host.sent);
	}

	@Test
	public void showVGVideoPlaysWithAnAppidAndAnswersWhenNotPlayable() throws Exception {
		start(config(0));
		host.call("showVGVideo", "{}");
		// With the sample appid the video answers 201 and then 202 with completedView set, in that
		// order.
		assertEquals(List.of("showVGVideo {\"status\":201}", "showVGVideo {\"status\":202,\"completedView\":true}"), host.sent);

		JSONObject conf = config(0);
		// Removing appid alone turns the answer into a single -1.
		conf.getJSONObject("vungle").getJSONObject("android").remove("appid");
		start(conf);
		host.call("showVGVideo", "{}");
		assertEquals(List.of("showVGVideo {\"status\":-1}"), host.sent);
	}
}
