// Stand-in for the ad service's load error: the reason an ad could not load.
package ads;

public class AdLoadFailure extends AdFailure {
    public AdLoadFailure(String message) {
        super(message);
    }
}
