/*
 * Shows a web page full screen. start() passes a URL in the "WebUrl" extra, and onCreate loads it
 * with a fixed User-Agent header under a title bar whose back button finishes the activity. The
 * title shows a loading label until the page finishes, then the page title. The status bar is made
 * transparent and the root background copies the title bar's, so the bar colour runs up behind the
 * status bar.
 */
package t.device.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;

import t.device.api.R;

public class WebPageActivity extends AppCompatActivity {
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebPageActivity.class);
        intent.putExtra("WebUrl", url);
        startActivityViaUtils(intent);
    }

    /**
     * Returns false for a null intent, otherwise whatever ActivityUtils.startActivity reports.
     */
    public static boolean startActivityViaUtils(Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/blankj/utilcode/util/ActivityUtils;->startActivity(Landroid/content/Intent;)Z");
        if (intent == null) {
            return false;
        }
        return ActivityUtils.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            int flags = getIntent().getFlags();
            // Keeps only the FLAG_ACTIVITY_BROUGHT_TO_FRONT bit; a nonzero result means the
            // launching intent carried it, and this instance calls finish().
            flags = flags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT;
            LogUtils.d("onCreate: flags:" + flags);
            if (flags != 0) {
                finish();
            }
        }
        String weburl = getIntent().getStringExtra("WebUrl");
        setContentView(R.layout.activity_web);

        BarUtils.setNavBarLightMode(this, false);
        BarUtils.transparentStatusBar(this);

        TitleBar titleBar = findViewById(R.id.top_bar);
        // Pushes the title bar below the now transparent status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(titleBar);
        titleBar.setLeftColor(Color.WHITE);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View view) {
                ActivityUtils.finishActivity(WebPageActivity.this);
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
        WebView webView = findViewById(R.id.webView);

        Map<String, String> map = new HashMap<>();
        map.put("User-Agent", "Android Client");

        webView.loadUrl(weburl, map);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A title beginning with "http", such as a page URL, is replaced by a fixed label;
                // any other title is shown as is.
                titleBar.setTitle(webView.getTitle().startsWith("http") ? "信息" : webView.getTitle());
            }
        });

        titleBar.setTitle("加载中");
        findViewById(R.id.root).setBackground(titleBar.getBackground());
    }
}
