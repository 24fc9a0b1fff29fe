/*
 * Checks the consent dialog, the custom dialog helper and the web page activity, on an activity
 * built the way the host builds it. A link tap is made by calling the ClickableSpan under the link
 * text. Each opened page is rebuilt from the intent the host started, so its onCreate runs with
 * the URL it was given. The page title is read from the second child of the top bar, between the
 * back item and the right item.
 */
package t.device.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import t.device.api.R;

@RunWith(RobolectricTestRunner.class)
public class DeviceUiTest {
    /** The host app's start: utilcode's init provider, then an AppCompat-themed activity. */
    private static Activity hostActivity() {
        Utils.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        // The theme is set before setup() runs onCreate, so the dialogs shown on this activity get
        // an AppCompat theme.
        controller.get().setTheme(R.style.Theme_AppCompat_Light);
        return controller.setup().get();
    }

    private static void clickLink(TextView text, String link) {
        Spanned spanned = (Spanned) text.getText();
        int at = spanned.toString().indexOf(link);
        // Runs the first ClickableSpan covering the link text, the same handler a tap on the link
        // would run.
        spanned.getSpans(at, at + link.length(), ClickableSpan.class)[0].onClick(text);
    }

    private static WebPageActivity openedWebPage(Activity host) {
        // getNextStartedActivity takes the intent off the queue, so each call sees the next page
        // started.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
    }

    private static String title(WebPageActivity page) {
        LinearLayout bar = page.findViewById(R.id.top_bar);
        return ((TextView) bar.getChildAt(1)).getText().toString();
    }

    @Test
    public void consentDialogLinksAndAgree() {
        Activity host = hostActivity();
        // The first URL is the privacy page and the second is the terms page, as the two link taps
        // show.
        PrivacyAgreement.setUrls("https://example.test/privacy", "https://example.test/terms");
        List<Boolean> calls = new ArrayList<>();
        PrivacyAgreement.showIfNotAgreed(host, calls::add);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView text = dialog.findViewById(R.id.txt_info_step1);
        // The text is the two step strings joined, with both links inside it.
        assertEquals(host.getString(R.string.splash_privacy_step1_1) + host.getString(R.string.splash_privacy_step1_2), text.getText().toString());
        clickLink(text, "用户协议");
        assertEquals("https://example.test/terms", openedWebPage(host).getIntent().getStringExtra("WebUrl"));
        clickLink(text, "隐私政策");
        assertEquals("https://example.test/privacy", openedWebPage(host).getIntent().getStringExtra("WebUrl"));

        // Agreeing closes the dialog, records the agreement and calls back once with true.
        dialog.findViewById(R.id.btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PrivacyAgreement.hasAgreed());
        assertEquals(List.of(true), calls);

        // once agreed, the next call answers at once with no dialog
        ShadowDialog.reset();
        PrivacyAgreement.showIfNotAgreed(host, calls::add);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(List.of(true, true), calls);
    }

    @Test
    public void customDialogIsSetUpBeforeItShows() {
        Activity host = hostActivity();
        List<Boolean> showingAtSetUp = new ArrayList<>();
        // The set-up callback runs before show(), so the dialog is not showing yet and its view
        // can still be changed.
        DialogUtils.showCustomDialog(host, R.layout.dialog_privacy, (dialog, view) -> {
            showingAtSetUp.add(dialog.isShowing());
            ((TextView) view.findViewById(R.id.txt_info_step1)).setText("custom");
        }, "tag");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(List.of(false), showingAtSetUp);
        assertTrue(dialog.isShowing());
        // The dialog cannot be dismissed with the back key or a tap outside it.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("custom", ((TextView) dialog.findViewById(R.id.txt_info_step1)).getText().toString());
    }

    @Test
    public void webPageLoadsWithUserAgentAndBackCloses() {
        Activity host = hostActivity();
        WebPageActivity.start(host, "https://example.test/page");
        WebPageActivity page = openedWebPage(host);

        WebView webView = page.findViewById(R.id.webView);
        // The page loads the URL it was started with and passes "Android Client" as the User-Agent
        // header.
        assertEquals("https://example.test/page", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Android Client", shadowOf(webView).getLastAdditionalHttpHeaders().get("User-Agent"));
        // Until the page finishes loading, the title is "加载中".
        assertEquals("加载中", title(page));

        ((LinearLayout) page.findViewById(R.id.top_bar)).getChildAt(0).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void titleRule() {
        Activity host = hostActivity();
        for (String[] urlAndTitle : new String[][]{{"https://example.test/page", "信息"}, {"about:blank", "about:blank"}}) {
            WebPageActivity.start(host, urlAndTitle[0]);
            WebPageActivity page = openedWebPage(host);
            // Robolectric's WebView takes the loaded URL as the page title
            WebView webView = page.findViewById(R.id.webView);
            // onPageFinished sets the title: a page whose title is its https URL shows "信息", while
            // "about:blank" is shown as it is.
            shadowOf(webView).getWebViewClient().onPageFinished(webView, urlAndTitle[0]);
            assertEquals(urlAndTitle[1], title(page));
        }
    }
}
