// Stands in for the Facebook SDK's FacebookSdk: keeps the application context (GraphRequest answers on its main looper).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    static Context context;

    public static void sdkInitialize(Context applicationContext) {
        context = applicationContext;
    }
}
