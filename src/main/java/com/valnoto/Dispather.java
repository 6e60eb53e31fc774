/*
 * Forwards each incoming call, with its JSON parameters, unchanged to the matching method on a
 * plugin singleton: misc tasks go to PluginMisc, Facebook calls to PluginFacebook, purchases to
 * PluginIAP, and ads to PluginCharboost or PluginVungle. No method returns a value; PluginMisc,
 * PluginIAP, PluginCharboost and PluginVungle reply later through Plugin.send under the name of
 * the request.
 */
package com.valnoto;

import com.valnoto.social.PluginFacebook;

import org.json.JSONObject;

public class Dispather {
	
	//misc start
	public void email(JSONObject prms){
		PluginMisc.getInstance().email(prms);
	}
	
	public void notify(JSONObject prms){
		PluginMisc.getInstance().notify(prms);
	}
	
	public void review(JSONObject prms){
		PluginMisc.getInstance().review(prms);
	}
	
	public void getUUID(JSONObject prms){
		PluginMisc.getInstance().getUUID(prms);
	}
	
	public void getAppName(final JSONObject prms)
	{
		PluginMisc.getInstance().getAppName(prms);
	}
	
	public void getPlatform(final JSONObject prms)
	{
		PluginMisc.getInstance().getPlatform(prms);
	}
	//misc end
	
	//facebook
	public void fbSignOut(JSONObject prms){}	
	/**
	 * These methods, like fbSignOut above, accept their parameters and do nothing, so callers get
	 * no reply from them.
	 */
	public void fbSignIn(JSONObject prms){}
	public void fbIsSignIn(JSONObject prms){}
	public void viaFacebook(JSONObject prms){}
	
	public void fbConnect(JSONObject prms){
		PluginFacebook.getInstance().fbConnect(prms);
	}
	
	
	public void fbConnect4LC(JSONObject prms)
	{
		PluginFacebook.getInstance().fbConnect4LC(prms);
	}
	
	public void fbShare(JSONObject prms){
		PluginFacebook.getInstance().fbShare(prms);
	}
	public void fbIsLogin(final JSONObject prms)
	{
		PluginFacebook.getInstance().fbIsLogin(prms);
	}
	
	public void fbInvite(JSONObject parms)
	{
		PluginFacebook.getInstance().fbInvite(parms);
	}
	//facebook end
	public void buy(JSONObject prms){
		// PluginIAP must have had setActivity called first, since buy uses the store client
		// created there.
		PluginIAP.getInstance().buy(prms);
	}
	
	public void showCBMore(JSONObject prms)
	{
		PluginCharboost.getInstance().showCBMore(prms);
	}
	
	public void showCBVideo(JSONObject prms)
	{
		PluginCharboost.getInstance().showCBVideo(prms);
	}
	
	public void showCBADs(JSONObject prms)
	{
		PluginCharboost.getInstance().showCBADs(prms);
	}
	
	public void showVGVideo(JSONObject prms)
	{
		PluginVungle.getInstance().showVGVideo(prms);
	}
	
}
