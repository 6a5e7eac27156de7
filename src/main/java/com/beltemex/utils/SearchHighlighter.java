package com.beltemex.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.alneria.util.ResourceUtils;
import com.beltemex.R;

import java.util.List;

/**
 * Marks the search words inside a title in the highlight colour.
 */
public class SearchHighlighter {

    private SearchHighlighter() {
    }

    public static CharSequence highlight(String text, List<String> words) {
        if (TextUtils.isEmpty(text) || words == null || words.isEmpty()) {
            return text == null ? "" : text;
        }
        SpannableString spannable = new SpannableString(text);
        int color = ResourceUtils.getColor(R.color.news2345_ff5040);
        for (String word : words) {
            if (TextUtils.isEmpty(word)) {
                continue;
            }
            int start = text.indexOf(word);
            while (start >= 0) {
                spannable.setSpan(new ForegroundColorSpan(color), start, start + word.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = text.indexOf(word, start + word.length());
            }
        }
        return spannable;
    }

    /**
     * A random run of lower-case letters and digits, this many long, to tell one id apart from
     * the same id used elsewhere.
     */
    public static String getSuffix(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        java.util.Random random = new java.util.Random();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(chars.charAt(random.nextInt(chars.length())));
        }
        return builder.toString();
    }
}
