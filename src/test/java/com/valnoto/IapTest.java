/*
 * Tests buying through the iap plug-in on each platform. For Google, a Play binder object is
 * registered under the billing service's bind intent so the plug-in's helper binds to it. Each
 * purchase is signed with an RSA key whose public half goes into the config, so verification can
 * be exercised with the matching key or a foreign one. The Amazon and Samsung stores are driven
 * through their static sPaying flags and unfulfilled list, which setUp resets because static state
 * outlives a test.
 */
package com.valnoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.Receipt;
import com.android.vending.billing.IInAppBillingService;
import com.google.biling.util.IabHelper;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import utility.payments.google.GoogleIapWrapper;

public class IapTest extends GameTestBase {
	/**
	 * This is the request code the plug-in is expected to use for Play's purchase screen, and
	 * results are handed back under it.
	 */
	private static final int REQUEST_CODE = 1011;

	/** Google Play's billing service as a test binds it: it owns what the test gives it and keeps what is consumed */
	static class Play extends IInAppBillingService.Stub {
		/**
		 * owned and signatures are parallel lists: the purchase JSON at each index is signed by
		 * the entry at the same index in signatures.
		 */
		final ArrayList<String> owned = new ArrayList<String>();
		final ArrayList<String> signatures = new ArrayList<String>();
		/**
		 * Holds tokens in the order consumePurchase received them.
		 */
		final List<String> consumed = new ArrayList<String>();

		@Override
		public int isBillingSupported(int apiVersion, String packageName, String type) {
			// 0 is Play's OK response code, so billing counts as supported for every version and
			// type.
			return 0;
		}

		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle b = new Bundle();
			// The lists are handed out as they are, so purchases added before start are what the
			// plug-in sees at startup.
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", owned);
			b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return b;
		}

		@Override
		public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", 0);
			// The buy intent carries only the sku. FLAG_IMMUTABLE is needed because newer Android
			// versions reject a PendingIntent that has no mutability flag.
			b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
					new Intent("com.android.vending.BUY").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
			return b;
		}

		@Override
		public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
			consumed.add(purchaseToken);
			return 0;
		}
	}

	private final Play _play = new Play();
	private KeyPair _key;

	@Before
	public void setUp() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		// A fresh 1024-bit pair for each test keeps signatures made in one test from verifying in
		// another.
		generator.initialize(1024);
		_key = generator.generateKeyPair();
		// These static store flags outlive a test, so each test starts unpaid with nothing
		// unfulfilled.
		PurchasingService.sPaying = false;
		PurchasingService.sUnfulfilled.clear();
		IapHelper.sPaying = false;
	}

	private void installPlay() {
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = "InAppBillingService";
		// Without this resolve entry the package manager finds no service for the bind intent,
		// which is the case googleWithoutPlayStoreBuyAnswersNothing relies on.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
		// Binding that intent then connects to _play.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "InAppBillingService"), _play);
	}

	private void startGoogle() throws Exception {
		JSONObject conf = config(0);
		// getEncoded gives the public key in X.509 form, and its Base64 text goes into lk of the
		// iap android section.
		conf.getJSONObject("iap").getJSONObject("android").put("lk", Base64.getEncoder().encodeToString(_key.getPublic().getEncoded()));
		start(conf);
	}

	private static String purchase(String sku) {
		// purchase("coins_100") gives {"productId":"coins_100","purchaseToken":"token-coins_100"},
		// the two fields Purchase reads as its sku and token.
		return "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku + "\"}";
	}

	private static String sign(String data, PrivateKey key) throws Exception {
		Signature sig = Signature.getInstance("SHA1withRSA");
		sig.initSign(key);
		// getBytes uses the default charset; the purchase strings signed here are ASCII only.
		sig.update(data.getBytes());
		return Base64.getEncoder().encodeToString(sig.sign());
	}

	/** buys on Google and answers Play's purchase screen with data signed by a key */
	private void buyOnGoogle(String sku, PrivateKey signer) throws Exception {
		host.call("buy", new JSONObject().put("sku", sku));
		// The plug-in must have launched Play's buy intent sender under REQUEST_CODE before the
		// result is sent.
		assertEquals(REQUEST_CODE, shadowOf(host.activity()).getLastIntentSenderRequest().requestCode);
		// RESPONSE_CODE 0 together with the JSON and its signature reports a successful purchase.
		// The signer passed in decides whether verification passes.
		host.result(REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", purchase(sku)).putExtra("INAPP_DATA_SIGNATURE", sign(purchase(sku), signer)));
	}

	@Test
	public void googlePurchaseThatVerifiesIsConsumedAndAnswered() throws Exception {
		installPlay();
		startGoogle();
		buyOnGoogle("coins_100", _key.getPrivate());
		// A verified purchase is answered as buy with its sku, and its token is consumed exactly
		// once.
		assertEquals("buy {\"sku\":\"coins_100\"}", last());
		assertEquals(List.of("token-coins_100"), _play.consumed);
	}

	@Test
	public void googlePurchaseSignedWithAnotherKeyOrCancelledIsRefused() throws Exception {
		installPlay();
		startGoogle();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		// A purchase signed with a foreign key must be neither answered nor consumed.
		buyOnGoogle("coins_100", generator.generateKeyPair().getPrivate());
		host.call("buy", "{\"sku\": \"coins_500\"}");
		// A cancelled screen with no data must likewise send nothing.
		host.result(REQUEST_CODE, Activity.RESULT_CANCELED, null);
		assertTrue(host.sent.isEmpty());
		assertTrue(_play.consumed.isEmpty());
	}

	@Test
	public void googleOwnedPurchaseIsConsumedAtStartUp() throws Exception {
		// The purchase is seeded before start, so the plug-in's startup query finds an owned
		// purchase signed with the matching key.
		_play.owned.add(purchase("gems_10"));
		_play.signatures.add(sign(purchase("gems_10"), _key.getPrivate()));
		installPlay();
		startGoogle();
		assertEquals("buy {\"sku\":\"gems_10\"}", last());
		assertEquals(List.of("token-gems_10"), _play.consumed);
	}

	@Test
	public void googleHelperRunsOneAsyncOperationAtATime() throws Exception {
		installPlay();
		startGoogle();
		host.call("buy", "{\"sku\": \"coins_100\"}");
		// Reaches the Google helper through the plug-in's client while the buy is still waiting
		// for its result.
		IabHelper helper = ((GoogleIapWrapper) PluginIAP.getInstance()._client).mHelper;
		try {
			// Starting a second async operation now must throw IabAsyncInProgressException.
			helper.queryInventoryAsync(null);
			fail("a second async operation ran while the purchase was in progress");
		} catch (IabHelper.IabAsyncInProgressException expected) {
		}
	}

	@Test
	public void googleWithoutPlayStoreBuyAnswersNothing() throws Exception {
		// Play is not installed here, so no billing service can be bound.
		startGoogle();
		host.call("buy", "{\"sku\": \"coins_100\"}");
		assertTrue(host.sent.isEmpty());
	}

	@Test
	public void amazonPaidPurchaseIsAnsweredAndFulfilledUnpaidIsNot() throws Exception {
		start(config(1));
		host.call("buy", "{\"sku\": \"coins_100\"}");
		// With sPaying false the purchase fails and nothing is answered.
		assertTrue(host.sent.isEmpty());
		PurchasingService.sPaying = true;
		host.call("buy", "{\"sku\": \"coins_100\"}");
		assertEquals("buy {\"sku\":\"coins_100\"}", last());
		// After a paid purchase, the receipt the store added to sUnfulfilled must be gone, which
		// happens only on a FULFILLED notification.
		assertTrue(PurchasingService.sUnfulfilled.isEmpty());
	}

	@Test
	public void amazonUnfulfilledReceiptIsFulfilledOnResumeUnlessCancelled() throws Exception {
		start(config(1));
		Receipt paid = new Receipt("r1", "coins_100", ProductType.CONSUMABLE, false);
		Receipt refunded = new Receipt("r2", "coins_500", ProductType.CONSUMABLE, true);
		// Both receipts wait in the store's unfulfilled list before the resume.
		PurchasingService.sUnfulfilled.add(paid);
		PurchasingService.sUnfulfilled.add(refunded);
		// The hook is called directly rather than through the Activity, so only the plug-ins'
		// resume handling runs.
		PluginWrapper.onResume();
		// Only the receipt built with true as its last argument must remain after the resume.
		assertEquals(List.of(refunded), PurchasingService.sUnfulfilled);
	}

	@Test
	public void samsungPaidPaymentIsAnsweredUnpaidIsNot() throws Exception {
		start(config(2));
		host.call("buy", "{\"sku\": \"coins_100\"}");
		assertTrue(host.sent.isEmpty());
		IapHelper.sPaying = true;
		host.call("buy", "{\"sku\": \"coins_100\"}");
		// Two calls produce one answer, and only from the paid call.
		assertEquals(List.of("buy {\"sku\":\"coins_100\"}"), host.sent);
	}
}
