/*
 * Receives Amazon purchasing callbacks and fulfills consumable receipts. A direct purchase
 * response reports the SKU to Plugin as a "buy" event, then handles the receipt. A purchase-update
 * response handles each returned receipt and requests the next page while more remain. Both paths
 * meet in handleReceipt, which acts only on consumables; user and product data responses are
 * ignored.
 */
package utility.payments.amazon;

import android.util.Log;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.valnoto.Plugin;

import org.json.JSONObject;

public class PurchaseListener2 implements PurchasingListener {
    private static final String TAG = "PurchaseListener2";
    public PurchaseListener2() { }

    @Override
    public void onUserDataResponse(UserDataResponse response) { }

    @Override
    public void onProductDataResponse(ProductDataResponse productDataResponse) { }

    @Override
    public void onPurchaseResponse(PurchaseResponse purchaseResponse) {
        // These values feed only the debug log below.
        final String requestId = purchaseResponse.getRequestId().toString();
        final String userId = purchaseResponse.getUserData().getUserId();
        final PurchaseResponse.RequestStatus status = purchaseResponse.getRequestStatus();
        Log.d(TAG, "onPurchaseResponse: requestId (" + requestId + ") userId (" + userId + ") purchaseRequestStatus (" + status + ")");

        // Only SUCCESSFUL has an effect; the other listed statuses just log, and an unlisted
        // status passes through the switch doing nothing.
        switch (status) {
            case SUCCESSFUL:
                {
                    // You can verify the receipt and fulfill the purchase on successful purchase here
                    final Receipt receipt = purchaseResponse.getReceipt();
                    try {
                        // A failure building or sending the event is caught and printed, so the
                        // receipt below is still handled.
                        JSONObject prms = new JSONObject();
                        prms.put("sku", receipt.getSku());
                        Plugin.send("buy", prms);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                    handleReceipt(receipt, purchaseResponse.getUserData());
                } break;
            case ALREADY_PURCHASED:
                {
                    Log.d(TAG, "onPurchaseResponse: already purchased, should never get here for a consumable.");
                } break;
            case INVALID_SKU: {
                Log.d(TAG, "onPurchaseResponse: invalid SKU!  onProductDataResponse should have disabled buy button already.");
            } break;
            case FAILED:
            case NOT_SUPPORTED:
                {
                    Log.d(TAG, "onPurchaseResponse: failed so remove purchase request from local storage");
                } break;
        }
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        Log.d(TAG, "onPurchaseUpdatesResponse: requestId (" + response.getRequestId()
                + ") purchaseUpdatesResponseStatus (" + response.getRequestStatus()
                + ") userId (" + response.getUserData().getUserId() + ")");
        final PurchaseUpdatesResponse.RequestStatus status = response.getRequestStatus();
        switch (status) {
            case SUCCESSFUL:
                {
                    // The count covers this page only; further pages arrive in later callbacks.
                    Log.i(TAG, "unfullfilled receipts:"+response.getReceipts().size());
                    for (final Receipt receipt : response.getReceipts()) {
                        handleReceipt(receipt, response.getUserData());
                	}
                    // results are paged; fetch the next page
                    if (response.hasMore()) {
                        // Each page with hasMore set triggers one more request, so paging
                        // continues until a page reports no more.
                        PurchasingService.getPurchaseUpdates(false);
                    }
                } break;
            case FAILED:
            case NOT_SUPPORTED:
                {
                    Log.d(TAG, "onProductDataResponse: failed, should retry request");
                } break;
        }
    }

    /**
     * Entitled, subscription and any other type fall into an empty branch, so only consumable
     * receipts are acknowledged.
     */
    private void handleReceipt(Receipt receipt, UserData userData){
        switch (receipt.getProductType()) {
            case CONSUMABLE:
                {
                    handleConsumablePurchase(receipt, userData);
                } break;
            case ENTITLED:
            case SUBSCRIPTION:
            default:
                {
                }
        }
    }

    private void handleConsumablePurchase(Receipt receipt, UserData userData) {
        try {
            // A canceled receipt is only logged and not fulfilled; any other consumable receipt is
            // reported as FULFILLED.
            if (receipt.isCanceled()) { // refund
                Log.i(TAG, "have no idea how to revoke this recepit");
            } else {
                PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}
