/*
 * Opens url in the app's own web page, WebPageActivity, started from context.
 */
package t.device.api;

import android.content.Context;

import t.device.ui.WebPageActivity;

public class Helper {
    public static void OpenWebView(Context context, String url) {
        WebPageActivity.start(context, url);
    }
}
