// Stand-in for the ad service's ad request. No network: a request
// carries nothing.
package ads;

public class AdLoadRequest {
    private AdLoadRequest() {
    }

    public static class Builder {
        public AdLoadRequest build() {
            return new AdLoadRequest();
        }
    }
}
