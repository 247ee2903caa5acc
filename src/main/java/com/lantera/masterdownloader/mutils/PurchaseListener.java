/*
 * Callbacks reporting a purchase's outcome, each receiving the item identifier involved.
 */
package com.lantera.masterdownloader.mutils;

public interface PurchaseListener {
    void purchaseSuccess(String item);
    void purchaseFailed(String item);
    void purchaseCancel(String item);
}
