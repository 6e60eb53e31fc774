package com.valnoto;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.easyndk.classes.AndroidNDKHelper;
import com.facebook.AccessToken;
import com.valnoto.social.PluginFacebook;
import com.vungle.publisher.VunglePub;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * The game's side of a run under Robolectric: its native side answers Cpp2Native with the plug-in config and
 * keeps what Java sends back; its Activity forwards the life cycle to PluginWrapper.
 */
public class GameHost implements AndroidNDKHelper.NativeSide {
	/** what Java sent the game, "method json" */
	public final List<String> sent = new ArrayList<String>();
	private final JSONObject _conf;
	private ActivityController<GameActivity> _controller;

	public GameHost(JSONObject conf) throws Exception {
		_conf = conf;
		// Plug-in state left from an earlier test is cleared before this host becomes the native
		// side.
		newProcess();
		AndroidNDKHelper.setNative(this);
	}

	/** the shipped sample config, or a file */
	public static JSONObject config(String path) throws Exception {
		return new JSONObject(read(path, "/example/config.json"));
	}

	public static String read(String path, String resource) throws Exception {
		if (path != null && !path.isEmpty()) {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		}
		try (InputStream in = GameHost.class.getResourceAsStream(resource)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Robolectric keeps classes between tests; the game starts in a new process, with no plug-in made yet */
	private static void newProcess() throws Exception {
		Class<?>[] singletons = { PluginMisc.class, PluginCharboost.class, PluginIAP.class, PluginFacebook.class,
				PluginVungle.class, VunglePub.class };
		for (Class<?> c : singletons) {
			for (Field f : c.getDeclaredFields()) {
				// Only fields whose type is the class itself are reset, so a plug-in is made anew;
				// other static fields keep their values.
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		Field plugins = PluginWrapper.class.getDeclaredField("_plugins");
		plugins.setAccessible(true);
		((Vector<?>) plugins.get(null)).clear();
		// Clears a Facebook sign-in from an earlier test, so fbIsLogin starts false.
		AccessToken.setCurrentAccessToken(null);
	}

	@Override
	public String Cpp2Native(JSONObject prms) {
		// Only the "plugins" request gets the config; every other request gets "{}".
		return "plugins".equals(prms.optString("method")) ? _conf.toString() : "{}";
	}

	@Override
	public void CPPNativeCallHandler(String method, JSONObject prms) {
		// Kept as one string, e.g. buy {"sku":"coins_100"}; the tests compare these texts exactly,
		// key order included.
		sent.add(method + " " + prms);
	}

	public GameActivity start() {
		_controller = Robolectric.buildActivity(GameActivity.class).setup();
		// Runs work the plug-ins posted to the main looper during start-up, before the test looks.
		idle();
		return _controller.get();
	}

	public GameActivity activity() {
		return _controller.get();
	}

	/** the game calls Java by name through the bridge */
	public void call(String method, JSONObject prms) throws Exception {
		JSONObject msg = new JSONObject();
		msg.put("calling_method_name", method);
		msg.put("calling_method_params", prms);
		AndroidNDKHelper.RecieveCppMessage(msg.toString());
		// Work posted to the main looper by the call is done before the caller asserts.
		idle();
	}

	public void call(String method, String prms) throws Exception {
		call(method, new JSONObject(prms));
	}

	/** the screens the plug-ins started since the last look, the latest first */
	public List<IntentForResult> started() {
		List<IntentForResult> started = new ArrayList<IntentForResult>();
		IntentForResult next;
		while ((next = shadowOf(activity()).getNextStartedActivityForResult()) != null) {
			started.add(next);
		}
		return started;
	}

	/** a screen's result, handed to the Activity as Android hands it */
	public void result(int requestCode, int resultCode, Intent data) {
		shadowOf(activity()).callOnActivityResult(requestCode, resultCode, data);
		idle();
	}

	public void finish() {
		// Pause, stop and destroy, in this order, so PluginWrapper gets each teardown step.
		_controller.pause().stop().destroy();
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
