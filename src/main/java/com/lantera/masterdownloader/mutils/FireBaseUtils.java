/*
 * Lazily created singleton whose init starts the default Firebase app for the given context. Call
 * init before any Firebase use.
 */
package com.lantera.masterdownloader.mutils;

import android.content.Context;

import com.google.firebase.FirebaseApp;

public class FireBaseUtils {
    private static FireBaseUtils sharedInstance = null;

    public static FireBaseUtils getSharedInstance() {
        if (FireBaseUtils.sharedInstance == null) {
            FireBaseUtils.sharedInstance = new FireBaseUtils();
        }
        return FireBaseUtils.sharedInstance;
    }

    public void init(Context context) {
        FirebaseApp.initializeApp(context);
    }
}
