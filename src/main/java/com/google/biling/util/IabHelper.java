/*
 * Binds Google Play's billing service, and only after startSetup has reported OK can the other
 * calls run: launchPurchaseFlow answers with an error, while queryInventoryAsync and consumeAsync
 * throw. mAsyncOperation lets one operation run at a time. A purchase holds it from
 * launchPurchaseFlow until the activity passes its result to handleActivityResult. Inventory
 * queries and consumes are posted to the main looper, so their service calls and their listeners
 * run on the main thread. dispose unbinds the service and is refused while an operation is
 * running.
 */
package com.google.biling.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Talks to Google Play's in-app billing service (API version 3): binds it and checks that it sells in-app items,
 * queries the owned purchases, starts a purchase and reads its answer, consumes a purchase.
 * Purchase data is taken only when its signature verifies against the app's licence key
 * (base64 X.509 RSA public key, SHA1withRSA over the purchase JSON).
 * One asynchronous operation runs at a time; its answer comes on the main looper.
 */
public class IabHelper {
	public static final String TAG = "IabHelper";

	// the billing service's response codes
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	/**
	 * The helper also gives this code when a purchase is asked for before setup has succeeded, or
	 * when no billing service can be bound.
	 */
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	// the helper's own codes
	public static final int IABHELPER_ERROR_BASE = -1000;
	/**
	 * These run down from IABHELPER_ERROR_BASE so that getResponseDesc can turn each into an index
	 * into HELPER_DESCS.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	/**
	 * Indexed by the service's code itself, so entry n must describe code n, from 0 through 8.
	 */
	private static final String[] RESPONSE_DESCS = { "0:OK", "1:User Canceled", "2:Unknown", "3:Billing Unavailable",
			"4:Item unavailable", "5:Developer Error", "6:Error", "7:Item Already Owned", "8:Item not owned" };
	/**
	 * Indexed by IABHELPER_ERROR_BASE - code - 1, so -1001 is entry 0 and -1006 is entry 5; the
	 * order must follow the constants above.
	 */
	private static final String[] HELPER_DESCS = { "-1001:Remote exception during initialization",
			"-1002:Bad response received", "-1003:Purchase signature verification failed", "-1004:Send intent failed",
			"-1005:User cancelled", "-1006:Unknown purchase response" };

	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";
	static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	static final String VENDING_PACKAGE = "com.android.vending";

	// keys of the service's bundles and of the purchase screen's answer
	static final String RESPONSE_CODE = "RESPONSE_CODE";
	static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";
	static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	static final String INAPP_CONTINUATION_TOKEN = "INAPP_CONTINUATION_TOKEN";

	Context mContext;
	/**
	 * Decoded again on every verifyPurchase call, so a malformed key fails each verification
	 * instead of failing at construction.
	 */
	String mSignatureBase64;
	boolean mDebugLog = false;
	/**
	 * True only once isBillingSupported has answered OK; a disconnect leaves it true while
	 * mService goes null.
	 */
	boolean mSetupDone = false;
	/**
	 * Once set, a service connection that arrives late is ignored and the setup listener is never
	 * called.
	 */
	boolean mDisposed = false;
	/**
	 * Name of the running operation, or null when none runs; flagStartAsync and dispose test it.
	 */
	String mAsyncOperation = null;
	IInAppBillingService mService;
	ServiceConnection mServiceConn;
	/**
	 * handleActivityResult compares against this to pick out the purchase screen's result.
	 */
	int mRequestCode;
	/**
	 * Non-null only while a purchase screen is open; handleActivityResult clears it, so a repeated
	 * result is ignored.
	 */
	OnIabPurchaseFinishedListener mPurchaseListener;
	Handler mHandler = new Handler(Looper.getMainLooper());

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public static class IabAsyncInProgressException extends Exception {
		public IabAsyncInProgressException(String message) {
			super(message);
		}
	}

	/**
	 * Keeps the application context, which outlives any one activity that is passed in.
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	/**
	 * The listener is called later from onServiceConnected, or at once from the check below if the
	 * service cannot be found or bound.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		Intent serviceIntent = new Intent(BIND_ACTION).setPackage(VENDING_PACKAGE);
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				if (mDisposed) return;
				mService = IInAppBillingService.Stub.asInterface(service);
				IabResult result;
				try {
					int response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
					// Setup counts as done only for response 0; any other code is passed through
					// to the listener unchanged.
					mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
					result = new IabResult(response, mSetupDone ? "Setup successful." : "Error checking for billing v3 support.");
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing.");
				}
				logDebug("Setup finished: " + result);
				listener.onIabSetupFinished(result);
			}
		};
		// Binding is skipped when no installed service answers the intent, and the connection is
		// dropped when binding fails, so dispose will not unbind it.
		if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty()
				|| !mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
		}
	}

	public void dispose() throws IabAsyncInProgressException {
		if (mAsyncOperation != null) {
			throw new IabAsyncInProgressException("Can't dispose because an async operation (" + mAsyncOperation + ") is in progress.");
		}
		if (mServiceConn != null) {
			// Only a connection that was actually bound is stored here, so unbinding happens only
			// for a successful bind.
			mContext.unbindService(mServiceConn);
		}
		mDisposed = true;
		mSetupDone = false;
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/**
	 * If setup is not done, this answers through the listener rather than throwing, unlike
	 * queryInventoryAsync and consumeAsync.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
			throws IabAsyncInProgressException {
		if (!mSetupDone) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "IAB helper is not set up."), null);
			return;
		}
		flagStartAsync("launchPurchaseFlow");
		IabResult result;
		try {
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = getResponseCodeFromBundle(buyIntentBundle);
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
				// The request code and listener are stored only after the screen has started, and
				// the async flag stays set until handleActivityResult clears it.
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				return;
			}
			result = new IabResult(response, "Unable to buy item " + sku);
		} catch (SendIntentException e) {
			result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow.");
		}
		// Each failure path clears the flag before calling the listener, so the listener may start
		// another operation at once.
		flagEndAsync();
		listener.onIabPurchaseFinished(result, null);
	}

	/** reads the purchase screen's answer; false when the result is not of the purchase in progress */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != mRequestCode || mPurchaseListener == null) return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// The pending state is cleared before the listener runs, so the listener can launch the
		// next purchase.
		mPurchaseListener = null;
		flagEndAsync();

		IabResult result;
		Purchase purchase = null;
		// Missing data gives -1002, so a RESULT_OK with no intent falls through to the "Problem
		// purchasing item." branch.
		int response = getResponseCodeFromBundle(data == null ? null : data.getExtras());
		// A RESULT_OK whose extras lack RESPONSE_CODE counts as success, because
		// getResponseCodeFromBundle reads a missing code as 0.
		if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK) {
			String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
			String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
			if (!verifyPurchase(purchaseData, dataSignature)) {
				result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for purchase data: " + purchaseData);
			} else {
				try {
					purchase = new Purchase(purchaseData, dataSignature);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
				}
			}
		} else if (resultCode == Activity.RESULT_OK) {
			result = new IabResult(response, "Problem purchasing item.");
		} else if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else {
			result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
		}
		logDebug("Purchase finished: " + result);
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
		checkSetupDone("queryInventory");
		flagStartAsync("refresh inventory");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Inventory inv = new Inventory();
				IabResult result = queryPurchases(inv);
				flagEndAsync();
				listener.onQueryInventoryFinished(result, inv);
			}
		});
	}

	/**
	 * Pages through the owned items: each call passes the previous page's continuation token,
	 * starting with null.
	 */
	IabResult queryPurchases(Inventory inv) {
		String continueToken = null;
		try {
			do {
				Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
				int response = getResponseCodeFromBundle(owned);
				if (response != BILLING_RESPONSE_RESULT_OK) {
					// An early return leaves in inv the purchases from the pages and items already
					// read.
					return new IabResult(response, "Error refreshing inventory (querying owned items).");
				}
				ArrayList<String> purchaseDataList = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
				ArrayList<String> signatureList = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
				if (purchaseDataList == null || signatureList == null) {
					return new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
				}
				// Signatures are matched to data entries by position, so the two lists must line
				// up.
				for (int i = 0; i < purchaseDataList.size(); ++i) {
					if (!verifyPurchase(purchaseDataList.get(i), signatureList.get(i))) {
						return new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for owned item " + purchaseDataList.get(i));
					}
					// Inventory is keyed by sku, so a later purchase of the same sku replaces an
					// earlier one.
					inv.addPurchase(new Purchase(purchaseDataList.get(i), signatureList.get(i)));
				}
				// A null or empty token ends the loop.
				continueToken = owned.getString(INAPP_CONTINUATION_TOKEN);
			} while (!TextUtils.isEmpty(continueToken));
		} catch (RemoteException e) {
			return new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			return new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
		return new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
		checkSetupDone("consume");
		flagStartAsync("consume");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				IabResult result;
				try {
					// The purchase is looked up by its token; the sku is used only in the result
					// message.
					int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
					result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
				} catch (RemoteException e) {
					result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. " + purchase);
				}
				flagEndAsync();
				logDebug("Consume finished: " + result);
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	/**
	 * For example, -1003 gives index -1000 + 1003 - 1 = 2, which is "-1003:Purchase signature
	 * verification failed"; 9 and -1000 fall outside both tables and become "9:Unknown" and
	 * "-1000:Unknown".
	 */
	public static String getResponseDesc(int code) {
		if (code >= 0 && code < RESPONSE_DESCS.length) return RESPONSE_DESCS[code];
		int helper = IABHELPER_ERROR_BASE - code - 1;
		if (helper >= 0 && helper < HELPER_DESCS.length) return HELPER_DESCS[helper];
		return code + ":Unknown";
	}

	/** a bundle without a response code answers OK */
	static int getResponseCodeFromBundle(Bundle b) {
		if (b == null) return IABHELPER_BAD_RESPONSE;
		Object o = b.get(RESPONSE_CODE);
		// Going through Number accepts an Integer or a Long code alike.
		return o == null ? BILLING_RESPONSE_RESULT_OK : ((Number) o).intValue();
	}

	boolean verifyPurchase(String signedData, String signature) {
		// Empty or null data or signature always fails verification.
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) return false;
		try {
			// Any failure in decoding the key or the signature, or in the crypto calls, is caught
			// below and counts as not verified.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			// The bytes come from the platform's default charset, and they must match what the
			// service signed.
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			Log.e(TAG, "Purchase signature could not be verified: " + e);
			return false;
		}
	}

	void checkSetupDone(String operation) {
		if (!mSetupDone) {
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	/**
	 * Throws rather than queueing, so callers must wait for the running operation's listener
	 * before starting another.
	 */
	void flagStartAsync(String operation) throws IabAsyncInProgressException {
		if (mAsyncOperation != null) {
			throw new IabAsyncInProgressException("Can't start async operation (" + operation
					+ ") because another async operation (" + mAsyncOperation + ") is in progress.");
		}
		mAsyncOperation = operation;
	}

	void flagEndAsync() {
		mAsyncOperation = null;
	}

	void logDebug(String msg) {
		if (mDebugLog) Log.d(TAG, msg);
	}
}
