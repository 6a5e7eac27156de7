/*
 * Paste popup for the address bar. showAt reads the clipboard and, only when it holds text, labels
 * the second button as paste-and-jump for addresses or paste-and-search for search words. It then
 * binds both buttons to that text and shows the window below the anchor. Clicks report statistics,
 * pass the text to the IUrlPopupAction owner and dismiss the popup; touchListener records raw
 * touch positions and consumes the release while the popup is open.
 */
package com.veltetor.slsearch.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.veltetor.browser.R;
import com.veltetor.utils.ClipboardUtil;
import com.veltetor.utils.UrlUtils;
import com.zensanor.commonlib.CommonUtil;
import com.beltemex.absservice.slstatistics.PropEvent;
import com.beltemex.absservice.slstatistics.StatisticsReporter;
import com.beltemex.absservice.news.NewsAnalytics;

public class UrlBarPopupWindow {
    final Context context;
    final Button pasteButton;
    final Button pasteAndJumpButton;
    /**
     * May be null; the buttons then only report and dismiss.
     */
    final IUrlPopupAction action;

    // 动作上报的动作名称，随文案变化
    public String pasteAction;

    final PopupWindow popupWindow;

    public UrlBarPopupWindow(Context ctx, IUrlPopupAction a) {
        context = ctx;
        action = a;

        View contentView = LayoutInflater.from(ctx).inflate(R.layout.dialog_urlbar_paste, null);

        pasteButton = (Button) contentView.findViewById(R.id.btn_urlbar_paste);
        pasteAndJumpButton = (Button) contentView.findViewById(R.id.btn_urlbar_pasteandJump);

        // The final true makes the popup focusable; width and height come from dimension
        // resources, truncated to int.
        popupWindow = new PopupWindow(contentView, (int) ctx.getResources().getDimension(R.dimen.urlbar_pop_width),
                (int) ctx.getResources().getDimension(R.dimen.urlbar_pop_height), true);
        popupWindow.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.urlbar_pop_shape_bg));
        // The background drawable stays set but is fully transparent, so only the inflated layout
        // is visible.
        popupWindow.getBackground().setAlpha(0);
        popupWindow.update();

    }

    /**
     * Called on every show, so new listeners replace the old ones and capture the clipboard text
     * current at that moment.
     */
    public void bindActions(final String text) {

        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NewsAnalytics.onEvent( "urlbarEventPaste");
                StatisticsReporter.report(PropEvent.ofEventId("click")
                        .type("search")
                        .pageName("box")
                        .position("paste"));

                if (null != action) {
                    action.paste(text);
                }

                if( popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }

            }
        });

        pasteAndJumpButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(pasteAction)){
                    NewsAnalytics.onEvent(pasteAction);
                    StatisticsReporter.report(PropEvent.ofEventId("click")
                            .type("search")
                            .pageName("box")
                            .position(pasteAction));
                }

                if( null != action ){
                    action.pasteAndJump(text);
                }

                if( popupWindow != null && popupWindow.isShowing() ){
                    popupWindow.dismiss();
                }
            }
        });
    }

    public float touchX = 0, touchY = 0;
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Raw coordinates are relative to the screen, unlike getX and getY, which are relative
            // to the view.
            touchX = event.getRawX();
            touchY = event.getRawY();
            if (event.getAction() == MotionEvent.ACTION_UP && popupWindow != null && popupWindow.isShowing()) {
                return true; //true 代表不触发onClick 事件
            }
            return false;
        }
    };

    public void showAt(View anchor) {
        if (null == anchor) {
            return;
        }

        // Needs an Activity context; with any other context nothing is shown.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

        // 居中方式3份处3位置，左侧位置
        int x = popupWindow.getWidth() / 3;
        // Worked case: a 300 by 80 popup with the anchor at y 40 gives x = 100 and y = 40 + 120 =
        // 160, both measured from the window's top-left because gravity is NO_GRAVITY.
        int y = ((int) anchor.getY()) + (int) (popupWindow.getHeight() * 1.5) ;

        // 从剪切板读取文本
        CharSequence text = ClipboardUtil.getClipText(CommonUtil.getApplication(), null);

        // A null or empty clipboard shows nothing; the do-while(false) body runs exactly once.
        if (null != text && text.length() > 0) {
            do {
                // 根据是否为链接设置按钮文案
                if (!UrlUtils.isSearchText(text.toString())) {
                    if (null != pasteAndJumpButton) {
                        pasteAndJumpButton.setText(context.getResources().getString(R.string.urlbar_pasteandjump));
                        pasteAction = "pastejump";
                    }
                } else {
                    if (null != pasteAndJumpButton) {
                        pasteAndJumpButton.setText(context.getResources().getString(R.string.urlbar_pasteandsearch));
                        pasteAction = "pastesearch";
                    }
                }

                bindActions(text.toString());
                popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
            } while (false);
        }
    }

    /**
     * Implemented by the popup's owner; both methods receive the clipboard text captured when the
     * popup was shown.
     */
    public interface IUrlPopupAction {
        void paste(String text);

        void pasteAndJump(String text);
    }
}
