/*
 * Sends a Kwai ad request for a placement after the SDK refreshes its country, signing it with the
 * token stored by setToken.
 */
package kwai.bridge;

import tp.ad.kwai.api.Callback.TpAction;
import tp.ad.kwai.api.KwaiSDK;
import tp.ad.kwai.model.AdFormat;
import tp.ad.kwai.server.PostInfo;
import tp.ad.kwai.utils.NetworkUtils;

public class KwaiPostHelper {

    public static String token;

    public static void setToken(String _token){
        token = _token;
    }

    public static void postRequest(String pid, AdFormat format, TpAction.Action2<Boolean,String> cb){
        KwaiSDK.RefreshCountry(refreshed->{
            if(!refreshed){
                // When the refresh fails, no request is sent and the callback gets false with null
                // data.
                cb.Invoke(false,null);
                return;
            }
            PostInfo info = PostInfo.Create(pid,format.value);
            NetworkUtils.post(token,info.toString(),true,info.userId,cb::Invoke);
        });
    }
}
