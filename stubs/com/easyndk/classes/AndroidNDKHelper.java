/*
 * Stand-in for EasyNDK's AndroidNDKHelper, the bridge between the game's C++ side and Java.
 * The game's native side is not here: the host hands it in (setNative), answers Cpp2Native and
 * receives what Java sends; the game's calls come in through RecieveCppMessage.
 */
package com.easyndk.classes;

import org.json.JSONObject;

public class AndroidNDKHelper {
	/** the game's native side */
	public interface NativeSide {
		String Cpp2Native(JSONObject prms);
		void CPPNativeCallHandler(String method, JSONObject prms);
	}

	private static Object _receiver = null;
	private static NativeSide _native = null;

	public static void setNative(NativeSide side) {
		_native = side;
	}

	public static void SetNDKReciever(Object receiver) {
		_receiver = receiver;
	}

	public static String Cpp2Native(JSONObject prms) {
		return _native.Cpp2Native(prms);
	}

	public static void SendMessageWithParameters(String method, JSONObject prms) {
		_native.CPPNativeCallHandler(method, prms);
	}

	/** a call from the game: {"calling_method_name": m, "calling_method_params": {...}} runs the receiver's m(JSONObject) */
	public static void RecieveCppMessage(String json) throws Exception {
		JSONObject msg = new JSONObject(json);
		String method = msg.getString("calling_method_name");
		_receiver.getClass().getMethod(method, JSONObject.class).invoke(_receiver, msg.optJSONObject("calling_method_params"));
	}
}
