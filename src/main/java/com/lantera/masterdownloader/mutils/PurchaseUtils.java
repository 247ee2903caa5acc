/*
 * Wraps the Play Billing client for one-time in-app products behind a lazily created shared
 * instance. init must run first: it builds the client with this object as the purchase listener,
 * and when the connection succeeds it sets canPurchase and fetches product details for the fixed
 * identifiers into skuDetailsList. getPrice, purchaseItem and restorePurchasedItem read that
 * cached list, so until the async query returns they fall back to a placeholder price, a failure
 * callback, or doing nothing. purchaseItem stores the item and listener and launches the flow; the
 * result arrives later through onPurchasesUpdated and handlePurchase, which report to that stored
 * listener and consume completed purchases.
 */
package com.lantera.masterdownloader.mutils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.lantera.masterdownloader.Constants;
import com.lantera.masterdownloader.MainActivity;

import java.util.Arrays;
import java.util.List;

public class PurchaseUtils implements PurchasesUpdatedListener {
    /**
     * Created by getSharedInstance on its first call, without locking.
     */
    private static PurchaseUtils sharedInstance = null;
    /**
     * Becomes true only after the billing setup callback reports OK; purchase and restore calls
     * check it first.
     */
    private boolean canPurchase = false;
    /**
     * Identifiers sent to the details query; only products in this list can reach skuDetailsList
     * and so be priced or bought.
     */
    private List<String> sku_list = Arrays.asList("remove_ads", "unlimited", "premium");
    /**
     * Null until a details query succeeds; a failed query leaves any earlier list in place.
     */
    private List<SkuDetails> skuDetailsList;
    /**
     * This listener and currentItem belong to the most recent launched flow; onPurchasesUpdated
     * reports every outcome against this stored pair.
     */
    private PurchaseListener purchaseListener;
    private String currentItem;

    public static PurchaseUtils getSharedInstance() {
        if (PurchaseUtils.sharedInstance == null) {
            PurchaseUtils.sharedInstance = new PurchaseUtils();
        }
        return PurchaseUtils.sharedInstance;
    }

    /**
     * Assigned in init; the canPurchase checks keep purchase and restore calls from using it
     * before setup succeeds.
     */
    private BillingClient billingClient;

    /**
     * Linear search of the cached details; returns the label "Purchase" when details are not
     * loaded or the sku is absent, e.g. getPrice("premium") before the query finishes gives
     * "Purchase".
     */
    public String getPrice(String sku) {
        if(skuDetailsList == null || skuDetailsList.size() == 0){
            return "Purchase";
        }
        for(SkuDetails details:skuDetailsList){
            if(sku.equals(details.getSku())){
                return details.getPrice();
            }
        }
        return "Purchase";
    }

    /**
     * Answers asynchronously whether item appears in any in-app history record; when billing or
     * details are not ready it returns without calling the listener.
     */
    public void restorePurchasedItem(final String item, final PurchaseHistoryListener listener){
        if(canPurchase == false || skuDetailsList == null )   {
            return;
        }
        billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(BillingResult billingResult,
                                                  List<PurchaseHistoryRecord> purchasesList) {
                // A non-OK response or null list falls through to the false callback, so errors
                // read the same as never purchased.
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK && purchasesList != null) {
                    for (PurchaseHistoryRecord purchase:purchasesList) {
                        if(purchase.getSkus().contains(item)){
                            if(listener!=null){
                                listener.onQueryHistory(true);
                            }
                            // Returning at the first match means the listener hears true once and
                            // never also hears false.
                            return;
                        }
                    }
                }
                if(listener!=null){
                    listener.onQueryHistory(false);
                }
            }
        });
    }

    public void init(Context context) {
        // setListener(this) routes every purchase result to onPurchasesUpdated.
        billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                // Only an OK setup enables purchasing and triggers the details query; other codes
                // leave canPurchase false with no retry.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    canPurchase = true;
                    Log.d(Constants.log_tag, "Billing connected");
                    queryPurchase();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Only logged: canPurchase keeps its value and no reconnect is started.
                Log.d(Constants.log_tag, "Billing Disconnected");
            }
        });
    }

    private void queryPurchase(){
        SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
        // All identifiers are queried in one call as one-time INAPP products.
        builder.setSkusList(sku_list).setType(BillingClient.SkuType.INAPP);
        billingClient.querySkuDetailsAsync(builder.build(), (billingResult, skuDetailsList1) -> {
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList1 != null) {
                // From here purchaseItem, getPrice and restorePurchasedItem can use the loaded
                // details.
                skuDetailsList = skuDetailsList1;
            }
            else{
                Log.d(Constants.log_tag, "purchase failed to query");
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Every purchase in the update goes through handlePurchase, so several purchases arriving
        // together call the listener several times.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // Handle an error caused by a user cancelling the purchase flow.
            Log.d(Constants.log_tag, "purchase cancel");
            // Cancellation and other errors report currentItem from the last purchaseItem call,
            // not data from the billing result.
            if(purchaseListener != null){
                purchaseListener.purchaseCancel(currentItem);
            }
        } else {
            // Handle any other error codes.
            Log.d(Constants.log_tag, "purchase others error");
            if(purchaseListener != null){
                purchaseListener.purchaseFailed(currentItem);
            }
        }
    }

    /**
     * With MainActivity.DEBUG set it reports success without contacting billing; otherwise it
     * fails synchronously when billing or details are not ready or the item is not among loaded
     * details.
     */
    public void purchaseItem(Activity activity, String item, PurchaseListener listener){
        if(MainActivity.DEBUG){
            if(listener != null){
                listener.purchaseSuccess(item);
            }
            return;
        }
        if(canPurchase == false || skuDetailsList == null )   {
            if(listener != null){
                listener.purchaseFailed(item);
            }
            return;
        }
        for(SkuDetails details:skuDetailsList){
            if(item.equals(details.getSku())){
                // Stored before launching because the outcome arrives later in onPurchasesUpdated,
                // which reads the item and listener only from these fields.
                currentItem = item;
                purchaseListener = listener;
                BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                        .setSkuDetails(details)
                        .build();
                billingClient.launchBillingFlow(activity, flowParams);
                Log.d(Constants.log_tag, "purchase show dialog");
                return;
            }
        }
        if(listener != null){
            listener.purchaseFailed(item);
        }
    }

    private void handlePurchase(Purchase purchase) {
        // A pending or other non-purchased state goes to purchaseFailed and is not consumed.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if(purchaseListener != null) {
                // Success is reported before the consume runs, and a failed consume only skips the
                // log line.
                purchaseListener.purchaseSuccess(currentItem);
            }
            Log.d(Constants.log_tag, "purchase successful");
            // Consume the purchase so the item can be bought again.
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            ConsumeResponseListener listener = (billingResult, outToken) -> {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    Log.d(Constants.log_tag, "consume OK");
                }
            };
            billingClient.consumeAsync(consumeParams, listener);
        } else {
            if(purchaseListener != null) {
                purchaseListener.purchaseFailed(currentItem);
            }
        }
    }
}
