/*
 * Stand-in for the ads SDK's MobileAds (the real SDK is not served here and no ad service is
 * rebuilt): initialization only calls the listener back.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // The listener is called at once, on the caller's thread; the SDK calls it back only when
        // initialization finishes.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
