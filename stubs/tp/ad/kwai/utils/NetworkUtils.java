// Stand-in for the Kwai ad SDK's network code (an ad SDK, not rebuilt): it POSTs the body with the
// token to the ad server on a worker thread and calls back (ok, answer).
package tp.ad.kwai.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import tp.ad.kwai.api.Callback.TpAction.Action2;
import tp.ad.kwai.api.KwaiSDK;

public class NetworkUtils {
    /**
     * isJson sets the body's content type.
     */
    public static void post(String token, String body, boolean isJson, String userId, Action2<Boolean, String> cb) {
        new Thread(() -> {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(KwaiSDK.serverUrl()).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", isJson ? "application/json" : "text/plain");
                if (token != null) conn.setRequestProperty("token", token);
                if (userId != null) conn.setRequestProperty("userId", userId);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                boolean ok = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
                ByteArrayOutputStream answer = new ByteArrayOutputStream();
                try (InputStream in = ok ? conn.getInputStream() : conn.getErrorStream()) {
                    if (in != null) in.transferTo(answer);
                }
                cb.Invoke(ok, answer.toString(StandardCharsets.UTF_8));
            } catch (Exception e) {
                cb.Invoke(false, e.toString());
            }
        }).start();
    }
}
