// Stand-in for the ad service's full-screen content callback (obfuscated c3.l_2: b dismissed, c show
// failed, e showed). Every method does nothing unless overridden.
package ads;

public abstract class FullScreenAdCallback {
    public void onShowed() {
    }

    public void onDismissed() {
    }

    public void onShowFailed(AdFailure adError) {
    }
}
