// Stand-in for the ad service's interstitial ad, with no network (see ads.FullScreenAd): load() always
// succeeds on the main looper.
package interstitial;

import android.content.Context;

import ads.AdLoadRequest;
import ads.FullScreenAd;

public class InterstitialAdUnit extends FullScreenAd {
    private InterstitialAdUnit(String adUnitId) {
        super(adUnitId);
    }

    public static void load(Context context, String adUnitId, AdLoadRequest request, final InterstitialLoadCallback callback) {
        final InterstitialAdUnit ad = new InterstitialAdUnit(adUnitId);
        post(() -> callback.onLoaded(ad));
    }
}
