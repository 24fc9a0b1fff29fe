// Stand-in for the Kwai ad SDK's ad request (an ad SDK, not rebuilt): toString() is the posted
// JSON body.
package tp.ad.kwai.server;

import com.google.gson.Gson;

import tp.ad.kwai.api.KwaiSDK;

public class PostInfo {
    public String pid;
    public String format;
    public String userId;
    public String appId;
    public String country;

    public static PostInfo Create(String pid, String format) {
        PostInfo info = new PostInfo();
        info.pid = pid;
        info.format = format;
        info.userId = KwaiSDK.userId;
        info.appId = KwaiSDK.config.appId;
        info.country = KwaiSDK.country;
        return info;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
