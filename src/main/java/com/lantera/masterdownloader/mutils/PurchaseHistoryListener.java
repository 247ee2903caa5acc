/*
 * Callback reporting whether a queried item appears in the purchase history.
 */
package com.lantera.masterdownloader.mutils;

public interface PurchaseHistoryListener {
    void onQueryHistory(boolean purchased);
}
