// Stand-in for the ad service's load error (obfuscated c3.m_2): the reason an ad could not load.
package ads;

public class AdLoadFailure extends AdFailure {
    public AdLoadFailure(String message) {
        super(message);
    }
}
