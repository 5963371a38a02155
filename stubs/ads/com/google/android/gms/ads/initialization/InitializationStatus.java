/*
 * Stand-in for the ads SDK's initialization status, handed to the listener; it carries nothing.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
