package com.valnoto;

import org.json.JSONObject;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test starts the game's Activity on a config and drives the plug-ins through the bridge. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected GameHost host;

	/** the sample config, on a platform (0 google, 1 amazon, 2 samsung) */
	protected static JSONObject config(int platform) throws Exception {
		JSONObject conf = GameHost.config(null);
		conf.getJSONObject("misc").getJSONObject("android").put("platform", platform);
		return conf;
	}

	protected GameHost start(JSONObject conf) throws Exception {
		// Ends any earlier host first, so one test may start several times, each with a fresh sent
		// list.
		finish();
		host = new GameHost(conf);
		host.start();
		return host;
	}

	protected String last() {
		// null when nothing has been sent yet.
		return host.sent.isEmpty() ? null : host.sent.get(host.sent.size() - 1);
	}

	@After
	public void finish() {
		if (host != null) {
			host.finish();
			host = null;
		}
	}
}
