// Stand-in for the ad service's listener (the ad service is not rebuilt): no ad ever loads, so
// nothing calls it.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
