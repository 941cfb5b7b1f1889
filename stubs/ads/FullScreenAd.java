// Stand-in for what the ad service's full-screen ads (interstitial and app-open) share, with no network:
// a load succeeds and posts the loaded callback on the main looper; show() reports the ad as showed, then
// posts its dismissal, as if the user closed it at once. An ad shows once; a second show fails.
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public abstract class FullScreenAd {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String adUnitId;
    private FullScreenAdCallback callback;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    protected static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public void setFullScreenCallback(FullScreenAdCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        final FullScreenAdCallback listener = callback;
        if (shown || activity == null) {
            if (listener != null) {
                listener.onShowFailed(new AdFailure(shown ? "The ad has already been shown." : "No activity to show the ad in."));
            }
            return;
        }
        shown = true;
        Log.i("FullScreenAd", "Showing ad " + adUnitId);
        if (listener != null) {
            listener.onShowed();
            post(listener::onDismissed);
        }
    }
}
