/*
 * Stand-in for the ads SDK's banner size: the adaptive size is the given width in dp and the
 * standard banner height of 50 dp.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // The height here is always 50 dp; the SDK instead derives the adaptive height from the
        // width and the device.
        return new AdSize(width, 50);
    }

    public int getHeight() {
        return height;
    }
}
