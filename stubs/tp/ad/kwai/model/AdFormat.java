// Stand-in for the Kwai ad SDK's ad formats (an ad SDK, not rebuilt).
package tp.ad.kwai.model;

public enum AdFormat {
    Reward("reward"), Interstitial("interstitial");

    public final String value;

    AdFormat(String value) {
        this.value = value;
    }
}
