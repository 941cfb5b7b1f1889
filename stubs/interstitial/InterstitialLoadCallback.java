// Stand-in for the ad service's interstitial load callback.
package interstitial;

import ads.AdLoadFailure;

public abstract class InterstitialLoadCallback {
    public void onLoaded(InterstitialAdUnit ad) {
    }

    public void onLoadFailed(AdLoadFailure loadAdError) {
    }
}
