// Stand-in for the ads SDK's AdListener, which no registry here serves. No ad service exists
// here, so the stand-ins never call it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
