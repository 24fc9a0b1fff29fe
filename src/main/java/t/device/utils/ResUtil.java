/*
 * Turns one piece of text inside a SpannableString into a colored, tappable link that runs a
 * callback.
 */
package t.device.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ResUtil {
    /**
     * Makes the first occurrence of text in span a link of the given color that runs onClick.
     */
    public static void setClickableSpan(SpannableString span, String text, int color, Runnable onClick) {
        // Only the first occurrence counts, and text must occur: indexOf gives -1 otherwise, and
        // setSpan rejects the negative start. For "Read the terms" and "terms", start is 9 and the
        // span ends at 14.
        int start = span.toString().indexOf(text);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                onClick.run();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super sets the default link color and the underline first; the next line
                // replaces only the color, so the underline stays.
                super.updateDrawState(ds);
                ds.setColor(color);
            }
        }, start, start + text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
