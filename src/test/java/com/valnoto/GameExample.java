/*
 * Drives GameHost from a text script. Each line becomes either a bridge call or an answer to the
 * pending screen, and after every step print() flushes whatever arrived since the previous step.
 * _printed and _pending carry state from one step to the next, so a "=>" line needs an earlier
 * call to have opened a screen for result.
 */
package com.valnoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Plays the game's part: answers the plug-in config (-Dconfig=file, else the sample), sends the game's calls
 * (-Dcalls=file, else the sample), answers the screens opened for result, and prints what comes back.
 * Calls file, one a line: "method {json params}"; "=> ok {json extras}" or "=> cancel" answers the latest screen
 * opened for result; "#" starts a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	private GameHost _host;
	private int _printed = 0;
	private IntentForResult _pending = null;

	@Test
	public void play() throws Exception {
		// An unset config property passes null, which GameHost.read treats as a request for the
		// bundled resource.
		_host = new GameHost(GameHost.config(System.getProperty("config")));
		System.out.println("== start");
		_host.start();
		print();
		for (String line : GameHost.read(System.getProperty("calls"), "/example/calls.txt").split("\n")) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			System.out.println("== " + line);
			// Splitting into at most three words keeps the JSON intact even when it contains
			// spaces. For example, "=> ok {"id": "1"}" gives "=>", "ok" and the whole object.
			String[] words = line.split("\\s+", 3);
			if (words[0].equals("=>")) {
				Intent data = new Intent();
				JSONObject extras = new JSONObject(words.length > 2 ? words[2] : "{}");
				for (Iterator<String> keys = extras.keys(); keys.hasNext();) {
					String key = keys.next();
					data.putExtra(key, extras.getString(key));
				}
				// Any word other than ok, such as cancel, answers RESULT_CANCELED. Either way the
				// extras travel as string extras.
				_host.result(_pending.requestCode, words[1].equals("ok") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
				print();
				continue;
			}
			// A call line splits only once, giving the method name and its JSON. A bare method
			// name gets "{}".
			String[] call = line.split("\\s+", 2);
			_host.call(call[0], new JSONObject(call.length > 1 ? call[1] : "{}"));
			print();
		}
		System.out.println("== end");
		_host.finish();
		print();
	}

	private void print() {
		List<String> sent = _host.sent;
		// _printed remembers how much of the sent list has already been shown, so each message is
		// printed once.
		for (; _printed < sent.size(); _printed++) {
			System.out.println("  game <= " + sent.get(_printed));
		}
		List<IntentForResult> started = _host.started();
		// started() lists the latest screen first. Walking it backwards prints the oldest first
		// and leaves _pending at the newest screen that has a non-negative request code.
		for (int i = started.size() - 1; i >= 0; i--) {
			IntentForResult s = started.get(i);
			if (s.requestCode >= 0) {
				_pending = s;
			}
			Intent intent = s.intent;
			Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
			System.out.println("  screen: " + describe(intent) + (s.requestCode >= 0 ? " for result " + s.requestCode : "")
					+ (target != null ? ", chooser of " + describe(target) : ""));
		}
	}

	private static String describe(Intent intent) {
		StringBuilder b = new StringBuilder(intent.getAction());
		if (intent.getData() != null) {
			b.append(' ').append(intent.getData());
		}
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				// Nested intents are left out here because they are shown as the chooser's target
				// instead. String arrays are joined with commas.
				if (!(value instanceof Intent)) {
					b.append(' ').append(key).append('=').append(value instanceof String[] ? String.join(",", (String[]) value) : value);
				}
			}
		}
		return b.toString();
	}
}
