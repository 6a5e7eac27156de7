/*
 * Stand-in for the maker's privacy-dialog UI SDK (pmsui, not served): the dialog's content text,
 * with each 《...》 document name made a link that reports its tap, with that name, to the given
 * listener.
 */
package pmsui.privacy.dialog.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import pmsui.privacy.dialog.style.config.PrivacyDialogConfig;

public class PrivacyTextBuilder {

    public interface OnLinkClickListener {
        void onLinkClick(String link);
    }

    public static SpannableStringBuilder buildContent(Context context, int contentResId,
                                                      PrivacyDialogConfig config,
                                                      OnLinkClickListener linkListener) {
        String text = context.getString(contentResId);
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        int start = text.indexOf('《');
        while (start >= 0) {
            int end = text.indexOf('》', start);
            if (end < 0) {
                break;
            }
            String link = text.substring(start, end + 1);
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    if (linkListener != null) {
                        linkListener.onLinkClick(link);
                    }
                }
            }, start, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = text.indexOf('《', end);
        }
        return span;
    }
}
