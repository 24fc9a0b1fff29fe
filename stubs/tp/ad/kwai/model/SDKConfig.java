// Stand-in for the Kwai ad SDK's config (an ad SDK, not rebuilt).
package tp.ad.kwai.model;

public class SDKConfig {
    public String aesKey;
    public String rootUrl;
    public String appId;
}
