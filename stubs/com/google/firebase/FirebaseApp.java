/*
 * Stand-in for Firebase (firebase-common), which is not served here: the app's handle on the push
 * service. Nothing to configure without the service.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
