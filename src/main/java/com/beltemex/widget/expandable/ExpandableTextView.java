package com.beltemex.widget.expandable;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text cut to a number of lines. While enabled, a tap shows all of it (and a second tap cuts it
 * again); the listener is told of each change. The line-count listener hears, once the text is
 * laid out, how many lines it has and whether some are hidden.
 */
public class ExpandableTextView extends AppCompatTextView {

    private int limitLines = Integer.MAX_VALUE;
    private StatusType status = StatusType.STATUS_CONTRACT;
    private OnGetLineCountListener lineCountListener;
    private OnExpandOrContractClickListener expandListener;
    private boolean hasMore;

    public interface OnGetLineCountListener {
        void onGetLineCount(int lineCount, boolean hasMore);
    }

    public interface OnExpandOrContractClickListener {
        void onClick(StatusType type);
    }

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnabled() || !hasMore) {
                    return;
                }
                status = status == StatusType.STATUS_EXPAND ? StatusType.STATUS_CONTRACT : StatusType.STATUS_EXPAND;
                setMaxLines(status == StatusType.STATUS_EXPAND ? Integer.MAX_VALUE : limitLines);
                if (expandListener != null) {
                    expandListener.onClick(status);
                }
            }
        });
    }

    /**
     * A tap that expands nothing (disabled, or no hidden lines) is left to the row.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEnabled() && hasMore && super.onTouchEvent(event);
    }

    public void setLimitLines(int limitLines) {
        this.limitLines = limitLines;
    }

    public void setOnGetLineCountListener(OnGetLineCountListener listener) {
        this.lineCountListener = listener;
    }

    public void setExpandOrContractClickListener(OnExpandOrContractClickListener listener) {
        this.expandListener = listener;
    }

    /**
     * Shows the text cut to the line limit.
     */
    public void setContent(String content) {
        setContent(content, StatusType.STATUS_CONTRACT);
    }

    /**
     * Shows the text whole (STATUS_EXPAND) or cut to the line limit.
     */
    public void setContent(String content, StatusType status) {
        this.status = status;
        hasMore = false;
        setMaxLines(Integer.MAX_VALUE);
        setText(content);
        post(new Runnable() {
            @Override
            public void run() {
                Layout layout = getLayout();
                int lineCount = layout != null ? layout.getLineCount() : getLineCount();
                hasMore = lineCount > limitLines;
                setMaxLines(ExpandableTextView.this.status == StatusType.STATUS_EXPAND ? Integer.MAX_VALUE : limitLines);
                if (lineCountListener != null) {
                    lineCountListener.onGetLineCount(lineCount, hasMore);
                }
            }
        });
    }
}
