/*
 * Forwards purchase requests to Samsung's IapHelper, and after an error-free payment sends a "buy"
 * message carrying the item id through Plugin.send.
 */
package utility.payments.sumsang;

import android.app.Activity;
import android.util.Log;

import com.samsung.android.sdk.iap.lib.helper.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;
import com.valnoto.IIAPHelper;
import com.valnoto.Plugin;

import org.json.JSONObject;

public class SamsungIapWrapper extends IIAPHelper {
	public final static String TAG = "SamsungIapWrapper";
	
	private IapHelper mIapHelper;
	
	OnPaymentListener _payer = new OnPaymentListener() {
		
		@Override
		public void onPayment(ErrorVo error, PurchaseVo purchase) {
			// A failed payment is only logged, so nothing reaches the plugin side for it.
			if (error.getErrorCode() != HelperDefine.IAP_ERROR_NONE) {
				Log.d(TAG, "payment fail as:" + error.getErrorCode());
				return;
			}
			try {
				JSONObject prms = new JSONObject();
				prms.put("sku", purchase.getItemId());
				Plugin.send("buy", prms);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	};
	
	@Override
	public void setActivity(Activity activity) {
		// buy relies on this having run first; before it, mIapHelper is null.
		mIapHelper = IapHelper.getInstance(activity);
	}
	
	@Override
	public void buy(String _pid) {
		// The empty string is passed as the payment's extra data.
		mIapHelper.startPayment(_pid, "", _payer);
	}
}
