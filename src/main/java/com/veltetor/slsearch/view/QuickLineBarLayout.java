package com.veltetor.slsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The bar above the soft keyboard on the url-entry page: a tap on one of its texts puts it into the
 * bound input at the cursor.
 */
public class QuickLineBarLayout extends LinearLayout {
    private EditText input;

    public QuickLineBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void bind(EditText input, List<String> items) {
        this.input = input;
        removeAllViews();
        for (final String item : items) {
            TextView view = new TextView(getContext());
            view.setText(item);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> insert(item));
            addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    private void insert(String text) {
        if (input == null) {
            return;
        }
        int start = Math.max(input.getSelectionStart(), 0);
        int end = Math.max(input.getSelectionEnd(), 0);
        input.getText().replace(Math.min(start, end), Math.max(start, end), text);
    }

    /** The texts don't depend on what is typed; the bar keeps them as they are. */
    public void onInputTextChanged(CharSequence text) {
    }
}
