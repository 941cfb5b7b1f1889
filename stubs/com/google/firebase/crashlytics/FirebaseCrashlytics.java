// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics: the served client's getInstance()
// needs a FirebaseApp set up with a Google project's ids. Here reports go to android.util.Log.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable throwable) {
        // Only logs; Crashlytics uploads a non-fatal report.
        Log.e(TAG, "Non-fatal exception recorded", throwable);
    }

    public void log(String message) {
        Log.i(TAG, message);
    }
}
