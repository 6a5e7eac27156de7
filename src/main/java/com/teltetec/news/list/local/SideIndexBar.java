/*
 * Vertical A–Z index bar. It draws 26 letters evenly spaced between fixed top and bottom margins
 * and turns touches into a letter index. On down or move, when the index changes and a listener is
 * set, it highlights the letter, shows it in the optional hint view and calls the listener. On up
 * or cancel, it clears the highlight and posts a message so IndexBarHandler hides the hint one
 * second later. A new press removes that pending message. Item height comes from onSizeChanged, so
 * drawing and touch mapping depend on layout having run.
 */
package com.teltetec.news.list.local;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zensanor.commonlib.utils.ContextUtils;
import com.beltemex.R;
import com.alneria.util.ResourceUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 侧边栏
 */
public class SideIndexBar extends View {
    /**
     * The only message IndexBarHandler acts on; ACTION_DOWN removes it so the hint is not hidden
     * mid-press.
     */
    private static final int MSG_HIDE_HINT = 5001;
    private static final int HIDE_DELAY_MILLIS = 1000;

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P"
            , "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Its size sets the per-letter height and the upper clamp for touched indices.
     */
    private List<String> letters;

    // 当前选中index位置
    private int selectedIndex = -1;
    // sideBar的宽，高
    private int barWidth;
    private int barHeight;
    // 每个item高度
    private float itemHeight;
    private int textSize;
    // A-Z顶部间距
    private int topMargin;
    // 偏移量
    private float topOffset;
    /**
     * onSizeChanged compares height changes against this; it stays 0 unless setNavigationBarHeight
     * is called.
     */
    private int navigationBarHeight;

    private int bottomMargin;

    private Paint normalPaint;
    private Paint selectedPaint;

    private TextView hintView;
    private OnIndexTouchedChangedListener listener;

    private Handler handler;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideIndexBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        // Created with no looper argument, so it binds to the constructing thread's looper, which
        // is where the delayed hide runs.
        handler = new IndexBarHandler(this);
    }

    private void init(Context context) {
        letters = new ArrayList<>();
        letters.addAll(Arrays.asList(LETTERS));

        textSize = ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_12dp);
        topMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.news2345_dimen_70dp);
        bottomMargin = ResourceUtils.getDimensionPixelOffset(R.dimen.news2345_dimen_70dp);
        //普通画笔
        normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        normalPaint.setTextSize(textSize);
        normalPaint.setColor(Color.parseColor("#666666"));
        //选中时画笔
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setTextSize(textSize);
        selectedPaint.setColor(Color.parseColor("#ff5040"));
    }

    /**
     * 提供给外部设置HintTextView
     */
    public SideIndexBar setHintView(TextView hint) {
        hintView = hint;
        return this;
    }

    /**
     * 提供给外部设置监听
     */
    public SideIndexBar setOnIndexTouchedChangedListener(OnIndexTouchedChangedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制A-Z
        for (int i = 0; i < letters.size(); i++) {
            String letter = letters.get(i);
            Paint.FontMetrics fontMetrics = normalPaint.getFontMetrics();
            float x = (barWidth - normalPaint.measureText(letter)) / 2;
            // Centres each glyph vertically in its cell: itemHeight/2 + (bottom - top)/2 - bottom.
            // With itemHeight 40, top -30 and bottom 8, that is 20 + 19 - 8 = 31 for row 0, then
            // each row adds itemHeight, and topOffset is added on top.
            float baseLineY = (itemHeight / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom) + i * itemHeight + topOffset;
            Paint paint = normalPaint;
            if (i == selectedIndex) paint = selectedPaint;
            canvas.drawText(letter, x, baseLineY, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barWidth = getWidth();
        // A change of exactly navigationBarHeight takes the new height; any other change keeps the
        // larger of the new and old heights. With navigationBarHeight 120, 1800→1680 uses 1680,
        // but 1800→1200 stays 1800.
        if (Math.abs(h - oldh) == navigationBarHeight) {
            barHeight = h;
        } else {
            barHeight = Math.max(getHeight(), oldh);
        }
        // The division is integer division before widening to float. For example, (1800 - 210 -
        // 210) / 26 gives 53, not 53.08, so spare pixels collect below the last letter.
        itemHeight = (barHeight - bottomMargin - topMargin) / letters.size();//总高/item数量
        topOffset = topMargin;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Calling performClick on every event satisfies accessibility handling for a view that
        // overrides onTouchEvent.
        performClick();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (null != handler) {
                    handler.removeMessages(MSG_HIDE_HINT);
                }
                // 按下后继续按移动处理
            case MotionEvent.ACTION_MOVE:
                final float y = event.getY() - topOffset;// 点击y坐标 - 偏移量
                int sectionSize = letters.size();
                // A zero height, which happens before layout, becomes -1 and stays stored until
                // the next onSizeChanged. A touch at y 50 then gives index -50, which is clamped
                // to 0 instead of dividing by zero.
                itemHeight = itemHeight == 0 ? -1 : itemHeight;
                int index = (int) (y / itemHeight);//点击y坐标所占总高度的比例*总个数=选中位置
                // Touches above the first letter clamp to 0 and touches below the last clamp to
                // 25.
                if (index < 0) index = 0;
                else if (index >= sectionSize) index = sectionSize - 1;
                // With no listener nothing is selected or shown. The index != selectedIndex test
                // stops moves within the same letter from firing again.
                if (null != listener && index >= 0 && index < sectionSize && index != selectedIndex) {
                    selectedIndex = index;
                    if (null != hintView) {
                        hintView.setVisibility(View.VISIBLE);
                        hintView.setText(letters.get(index));
                    }
                    listener.onIndexChanged(letters.get(index), index);
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Resetting to -1 lets the next press on the same letter fire the listener again.
                selectedIndex = -1;
                if (null != hintView && null != handler) {
                    handler.sendEmptyMessageDelayed(MSG_HIDE_HINT, HIDE_DELAY_MILLIS);
                }
                invalidate();
                break;
        }
        // Consuming every event keeps the move, up and cancel events of the gesture coming to this
        // view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public interface OnIndexTouchedChangedListener {
        public void onIndexChanged(String index, int position);
    }

    /**
     * Takes effect at the next onSizeChanged, since that is the only place the value is read.
     */
    public void setNavigationBarHeight(int navigationBarHeight) {
        this.navigationBarHeight = navigationBarHeight;
    }

    /**
     * Static, with a weak reference, so a pending delayed message does not keep the bar alive; if
     * the bar is gone, the message does nothing.
     */
    private static class IndexBarHandler extends Handler {
        private WeakReference<SideIndexBar> barRef;

        public IndexBarHandler(SideIndexBar indexBar) {
            barRef = new WeakReference<>(indexBar);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_HIDE_HINT:
                    SideIndexBar indexBar = null != barRef ? barRef.get() : null;
                    if (null != indexBar && ContextUtils.checkContext(indexBar.getContext())) {
                        if (null != indexBar.hintView) {
                            indexBar.hintView.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }
}
