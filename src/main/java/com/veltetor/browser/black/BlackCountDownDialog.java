/*
 * Shows a dialog that counts down from three seconds and then tells a listener the count is over
 * and closes itself. A handler on the main looper posts itself one tick message at a time:
 * initViews sends the first one, and each tick sends the next until the count reaches zero. The
 * go-home button skips the wait through the same finish path. onCreate must inflate the layout
 * before initViews looks up the views. dismiss removes any pending tick so nothing fires after the
 * dialog is gone.
 */
package com.veltetor.browser.black;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltetor.browser.R;
import com.alneria.util.ResourceUtils;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.view.dialog.BaseLayerDialog;

public class BlackCountDownDialog extends BaseLayerDialog implements View.OnClickListener {
    /**
     * The message code that tickHandler reacts to; dismiss removes every pending message with this
     * code.
     */
    private static final int MSG_TICK = 10000;
    private OnCountDownListener countDownListener;
    /**
     * Window type given to the window in onCreate, only if it lies in 2..99; dialogs built through
     * create keep this default of 2.
     */
    private int windowType = 2;
    /**
     * Seconds left. The view first shows "3s", and tick decrements before it redraws: 2s after one
     * second, 1s after two, then 0s and finish after three.
     */
    private int remainingSeconds = 3;
    private TextView blackHintView;
    private TextView countDownView;
    private TextView countDownHintView;
    private TextView goHomeButton;
    private ImageView headImage;
    private ViewGroup rootView;
    /**
     * Runs on the main looper, so tick can touch views. dismiss sets it to null.
     */
    private Handler tickHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_TICK) {
                tick();
            }
        }
    };

    /**
     * Uses the transparent dialog style and keeps the default window type.
     */
    private BlackCountDownDialog(Context context) {
        this(context, R.style.Common_CustomDialogTransparent);
        this.context = context;
    }

    /**
     * Used both when the count reaches zero and on the button click. The listener is notified
     * before the dialog is dismissed.
     */
    private void finishCountDown() {
        if (countDownListener != null) {
            countDownListener.onCountDownFinished();
        }
        dismiss();
    }

    /**
     * The type reaches the window only if onCreate finds it in 2..99; any other value leaves the
     * window's own type in place.
     */
    public static BlackCountDownDialog createWithType(Context context, int type) {
        return new BlackCountDownDialog(context, R.style.Common_CustomDialogTransparent, type);
    }

    /**
     * Only the handler calls this, one second after the previous tick, so the count drops by one
     * per second.
     */
    private void tick() {
        remainingSeconds--;
        if (countDownView != null) {
            countDownView.setText(remainingSeconds + "s");
        }
        // The check is for exactly zero, which works because the count starts positive and drops
        // by one each time.
        if (remainingSeconds == 0) {
            finishCountDown();
        } else {
            // Only one tick is pending at a time, and it is queued only while seconds remain.
            tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
        }
    }

    /**
     * Needs the content view set first, because every findViewById here would return null before
     * that.
     */
    private void initViews() {
        rootView = findViewById(R.id.root);
        headImage = findViewById(R.id.iv_head);
        blackHintView = findViewById(R.id.tv_black_hint);
        countDownView = findViewById(R.id.tv_count_down);
        countDownHintView = findViewById(R.id.tv_count_down_hint);
        goHomeButton = findViewById(R.id.tv_go_home);
        countDownView.setText(remainingSeconds + "s");
        // The first decrement comes one second after the initial "3s" is drawn.
        tickHandler.sendEmptyMessageDelayed(MSG_TICK, 1000);
        goHomeButton.setOnClickListener(this);
        rootView.setBackgroundResource(R.drawable.shape_common_dialog_bg);
        headImage.setImageResource(R.drawable.ic_error);
        blackHintView.setTextColor(ResourceUtils.getColor(CommonUtil.getApplication(), R.color.common_222222));
        countDownHintView.setTextColor(ResourceUtils.getColor(CommonUtil.getApplication(), R.color.color_666666));
    }

    public static BlackCountDownDialog create(Context context) {
        return new BlackCountDownDialog(context);
    }

    public void setOnCountDownListener(OnCountDownListener listener) {
        countDownListener = listener;
    }

    /**
     * Stops the countdown together with the dialog, so a dismissed dialog never fires the
     * listener. The null check lets later dismiss calls pass without touching the handler.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (tickHandler != null) {
            tickHandler.removeMessages(MSG_TICK);
            tickHandler = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_go_home) {
            finishCountDown();
        }
    }

    /**
     * Sets the content at a fixed 270dp width with wrapped height, applies the window type, then
     * starts the countdown.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ResourceUtils.getDimenPx(CommonUtil.getApplication(), R.dimen.common_270dp),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        setContentView(inflater.inflate(R.layout.dialog_black_count_down, null), layoutParams);
        Window window = getWindow();
        if (window != null) {
            // If setType throws, the exception is printed and setup continues, so the dialog still
            // builds with its default window type.
            try {
                // Only application-level window types are applied
                if (windowType >= 2 && windowType <= 99) {
                    window.setType(windowType);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        initViews();
    }

    private BlackCountDownDialog(Context context, int styleResId) {
        super(context, styleResId);
        this.context = context;
    }

    /**
     * Stores the type for onCreate, which only applies values in the range 2..99.
     */
    private BlackCountDownDialog(Context context, int styleResId, int type) {
        super(context, styleResId);
        this.context = context;
        windowType = type;
    }

    /**
     * Called once when the countdown ends or the button is pressed, just before the dialog is
     * dismissed.
     */
    public interface OnCountDownListener {
        void onCountDownFinished();
    }
}
