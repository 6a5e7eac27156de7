/*
 * Lays out a horizontal row of ScrollNumber views, one per decimal digit, which either roll from a
 * start number to a target number or animate a single number up from zero digits. Numbers are
 * split least significant digit first into ones (target) and tens (start). The views are then
 * created from the highest place down, so addView places them left to right. Text size and the
 * color array are kept in fields and reused for views made by later calls, while the interpolator
 * is applied only to views made by setNumberAnimated. Each set call first clears both digit lists,
 * the view list and all child views.
 */
package com.beltemex.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.zensanor.commonlib.CommonUtil;
import com.zensanor.commonlib.utils.UIUtils;
import com.beltemex.R;

import java.util.ArrayList;
import java.util.List;

public class MultiScrollNumber extends LinearLayout {

    private Context context;

    /**
     * Digits of the target number, least significant at index 0.
     */
    private List<Integer> ones = new ArrayList<>();
    /**
     * Digits of the start number, aligned place by place with ones.
     */
    private List<Integer> tens = new ArrayList<>();

    /**
     * Digit views in the order they were added, leftmost digit first.
     */
    private List<ScrollNumber> digitViews = new ArrayList<>();

    private int textSize = UIUtils.dip2px(CommonUtil.getApplication(), 18);

    /**
     * Color resource ids, picked per digit by place index modulo the array length.
     */
    private int[] textColors = {R.color.personal_text_color_black};
    private Interpolator interpolator = new AccelerateDecelerateInterpolator();

    public MultiScrollNumber(Context context) {
        this(context, null);
    }

    public MultiScrollNumber(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiScrollNumber(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        // setNumbers runs before setTextSize, so the views it creates first get the default size,
        // and numberSize is then pushed to them as read, with no dp conversion.
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.MultiScrollNumber);
        int primaryNumber = typedArray.getInteger(R.styleable.MultiScrollNumber_primary_number, 0);
        int targetNumber = typedArray.getInteger(R.styleable.MultiScrollNumber_target_number, 0);
        int numberSize = typedArray.getInteger(R.styleable.MultiScrollNumber_number_size, 18);
        setNumbers(primaryNumber, targetNumber);
        setTextSize(numberSize);
        typedArray.recycle();

        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    private void clearDigits() {
        ones.clear();
        digitViews.clear();
        tens.clear();
        removeAllViews();
    }

    public void setNumbers(int fromNum, int toNum) {
        // A decreasing range is ignored and the current digits stay on screen.
        if (toNum < fromNum) {
            return;
        }

        try {
            clearDigits();
            int size = 0, num = toNum;
            // A target of 0 or below adds no digits, so the row is left empty after clearDigits.
            while (num > 0) {
                int n = num % 10;
                ones.add(n);
                num = num / 10;
                size++;
            }

            num = fromNum;
            // Start digits are taken only for as many places as the target has. For example, 7 to
            // 123 gives ones [3,2,1] and tens [7,0,0], and any higher start digits are dropped.
            while (size > 0) {
                int n = num % 10;
                tens.add(n);
                num = num / 10;
                size--;
            }

            for (int i = ones.size() - 1; i >= 0; i--) {
                // Each view receives its place index times 10 as the third argument (0, 10, 20 and
                // so on).
                ScrollNumber digitView = new ScrollNumber(context);
                digitView.setTextColor(ContextCompat.getColor(context, textColors[i % textColors.length]));
                digitView.setTextSize(textSize);
                digitView.setNumber(tens.get(i), ones.get(i), i * 10);
                digitViews.add(digitView);
                addView(digitView);
            }

        } catch (Exception e) {
            // A failure partway leaves the views already added in place.
            e.printStackTrace();
        }
    }

    public void setNumberAnimated(boolean rise, int number) {
        try {
            clearDigits();
            // Zero is kept as a single 0 digit, while a negative number adds no digits.
            if (number == 0) ones.add(number);
            else
                while (number > 0) {
                    int n = number % 10;
                    ones.add(n);
                    number = number / 10;
                }

            for (int i = ones.size() - 1; i >= 0; i--) {
                ScrollNumber digitView = new ScrollNumber(context);
                digitView.setTextColor(ContextCompat.getColor(context, textColors[i % textColors.length]));
                digitView.setTextSize(textSize);
                digitView.setInterpolator(interpolator);
                // Every digit starts from 0 and animates to its target digit, with rise passed
                // through to each view.
                digitView.setNumber(rise, 0, ones.get(i), i * 10);
                digitViews.add(digitView);
                addView(digitView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        // Null is ignored, keeping the previous interpolator.
        if (interpolator == null) return;

        this.interpolator = interpolator;
        for (ScrollNumber digitView : digitViews) {
            digitView.setInterpolator(interpolator);
        }
    }

    public void setTextColors(@ColorRes int[] textColors) {
        // A null or empty array is ignored, keeping the previous colors.
        if (textColors != null && textColors.length != 0) {
        } else {
            return;
        }

        this.textColors = textColors;

        // Here i is the position in digitViews, counted from the leftmost digit.
        for (int i = digitViews.size() - 1; i >= 0; i--) {
            ScrollNumber digitView = digitViews.get(i);
            digitView.setTextColor(ContextCompat.getColor(context, textColors[i % textColors.length]));
        }
    }

    public void setTextSize(int textSize) {
        // Sizes of zero or below are ignored.
        if (textSize <= 0) {
            return;
        }

        this.textSize = textSize;

        for (ScrollNumber digitView : digitViews) {
            digitView.setTextSize(textSize);
        }
    }

    public void setTextTypeface(Typeface typeface) {
        if (typeface == null) {
            return;
        }
        // The typeface is not stored, so it reaches only the views that exist now, and digits
        // created by later set calls do not get it.
        if (digitViews != null && digitViews.size() != 0) {
        } else {
            return;
        }

        for (ScrollNumber digitView : digitViews) {
            digitView.setTextTypeface(typeface);
        }
    }
}
