/*
 * Gates app use behind a consent dialog. showIfNotAgreed reports true at once when a stored flag
 * says the user agreed; otherwise it shows the dialog_privacy layout through DialogUtils. The
 * dialog text carries two tappable phrases that open the user agreement and privacy policy URLs in
 * a web view. Agreeing dismisses the dialog, stores the flag and reports true, while refusing
 * exits the app. Because the dialog cannot be cancelled, the callback is never called with false.
 */
package t.device.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;

import t.device.api.Helper;
import t.device.api.R;
import t.device.api.WithObject;
import t.device.utils.ResUtil;

public class PrivacyAgreement {
    /**
     * Read only when a link is tapped, so setUrls takes effect for every tap made after it runs.
     */
    public static String privacyPolicyUrl = "https://static.app-docs.example/html/privacy-policy.html";
    public static String userAgreementUrl = "https://static.app-docs.example/html/user_agreement.html";

    private static SpannableString buildPrivacyText(Context context) {
        String str = StringUtils.getString(R.string.splash_privacy_step1_1) + StringUtils.getString(R.string.splash_privacy_step1_2);
        SpannableString s = new SpannableString(str);

        ResUtil.setClickableSpan(s, "用户协议", Color.RED, () -> openUserAgreement(context));
        ResUtil.setClickableSpan(s, "隐私政策", Color.RED, () -> openPrivacyPolicy(context));
        return s;
    }

    public static void showIfNotAgreed(Context context, WithObject<Boolean> call) {
        if (hasAgreed()) {
            call.Call(true);
            return;
        }

        DialogUtils.showCustomDialog(context, R.layout.dialog_privacy, (dialog, contentview) -> setUpDialog(context, call, dialog, contentview), PrivacyAgreement.class.getSimpleName());
    }

    private static void setUpDialog(Context context, WithObject call, AlertDialog dialog, View contentview) {
        TextView txtInfo = contentview.findViewById(R.id.txt_info_step1);
        txtInfo.setText(buildPrivacyText(context));
        // Without LinkMovementMethod the clickable spans set in buildPrivacyText would not receive
        // taps.
        txtInfo.setMovementMethod(LinkMovementMethod.getInstance());

        Button btnYes = contentview.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(v -> onAgreeClick(dialog, call, v));

        Button btnNo = contentview.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(v -> onRefuseClick(v));
    }

    private static void onRefuseClick(View v) {
        AppUtils.exitApp();
    }

    private static void onAgreeClick(AlertDialog dialog, WithObject call, View v) {
        dialog.dismiss();
        // Persisting before the callback means a showIfNotAgreed call made from inside the
        // callback returns true at once instead of showing the dialog again.
        setAgreed(true);
        call.Call(true);
    }

    public static void setUrls(String inPrivacyPolicyUrl, String inUserAgreementUrl) {
        privacyPolicyUrl = inPrivacyPolicyUrl;
        userAgreementUrl = inUserAgreementUrl;
    }


    /**
     * setAgreed and hasAgreed share the "HasAgreePrivatcy" key in the default SPUtils store;
     * changing the key in one place would make earlier consent look absent.
     */
    public static void setAgreed(boolean agreed) {
        SPUtils.getInstance().put("HasAgreePrivatcy", agreed);
    }

    public static boolean hasAgreed() {
        return SPUtils.getInstance().getBoolean("HasAgreePrivatcy", false);
    }

    private static void openUserAgreement(Context context) {
        Helper.OpenWebView(context, userAgreementUrl);
    }

    private static void openPrivacyPolicy(Context context) {
        Helper.OpenWebView(context, privacyPolicyUrl);
    }

}
