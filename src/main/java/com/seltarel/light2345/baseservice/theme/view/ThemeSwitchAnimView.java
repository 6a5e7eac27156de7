/*
 * Popup content that animates a day/night theme change. The constructor inflates the layout and
 * immediately schedules a timeline on the switcher. At 600 ms it shows the next image; at 1200 ms
 * it fades the switcher out over 300 ms and passes the theme to the listener; at 1500 ms it
 * dismisses the popup. Because the timeline starts during construction,
 * setOnSwitchNightModelListener and setPop must be called before those delays expire, or the
 * callback or dismissal is skipped.
 */
package com.seltarel.light2345.baseservice.theme.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.zensanor.commonlib.utils.ContextUtils;
import com.seltarel.light2345.baseservice.R;
import com.seltarel.light2345.baseservice.theme.constant.Theme;

public class ThemeSwitchAnimView extends RelativeLayout {
    private ImageView upImage;
    private ImageView downImage;
    private final Theme theme;
    private ViewSwitcher switcher;

    private PopupWindow popupWindow = null;
    private OnSwitchNightModelListener nightModelListener;

    /**
     * Kept so each delayed step can check with ContextUtils.checkContext that the host is still
     * usable before touching views.
     */
    private final Context context;

    public interface OnSwitchNightModelListener {
        void onSwitch(Theme theme);
    }

    public ThemeSwitchAnimView(Theme theme,Context context) {
        super(context);
        this.context = context;
        this.theme = theme;
        initView();
        playThemeSwitchAnim();
    }

    public void setOnSwitchNightModelListener(OnSwitchNightModelListener listener) {
        nightModelListener = listener;
    }

    public void setPop(PopupWindow pop) {
        popupWindow = pop;
    }

    private void initView() {
        // Inflating with this view as root attaches the layout, so the findViewById calls below
        // search it.
        LayoutInflater.from(getContext()).inflate(R.layout.nightchangelayout,this);
        upImage = (ImageView) findViewById(R.id.imgup);
        downImage = (ImageView) findViewById(R.id.imgdown);
        switcher = (ViewSwitcher) findViewById(R.id.change_night_switch);
    }

    private void playThemeSwitchAnim() {
        // If a view is missing or theme is null, nothing is scheduled: the listener is never
        // notified and the popup is never dismissed from here.
        if(upImage == null || downImage == null || switcher == null || theme == null) {
            return;
        }
        // DAY loads the night-in/out animations with the night picture on top; NIGHT mirrors this.
        // Any other value keeps the layout defaults, but the timers still run.
        switch (theme) {
            case DAY:
                switcher.setInAnimation(getContext(), R.anim.common_translate_night_in);
                switcher.setOutAnimation(getContext(), R.anim.common_translate_night_out);
                upImage.setImageResource(R.drawable.common_theme_night_pic);
                downImage.setImageResource(R.drawable.common_theme_day_pic);
                break;
            case NIGHT:
                switcher.setInAnimation(getContext(), R.anim.common_translate_day_in);
                switcher.setOutAnimation(getContext(), R.anim.common_translate_day_out);
                upImage.setImageResource(R.drawable.common_theme_day_pic);
                downImage.setImageResource(R.drawable.common_theme_night_pic);
                break;
        }

        final AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0F);
        alphaAnimation.setInterpolator(getContext(), android.R.anim.accelerate_interpolator);
        // The 300 ms fade starts at 1200 ms and ends at 1500 ms, just as the dismiss step runs.
        alphaAnimation.setDuration(300);

        // postDelayed queues the step on the view's UI thread, timed from construction; showNext
        // swaps to the second image using the animations set above.
        switcher.postDelayed(()->{
            if(switcher != null && ContextUtils.checkContext(context)) {
                switcher.showNext();
            }
        },600);

        switcher.postDelayed(()->{
            if(switcher != null && ContextUtils.checkContext(context)) {
                switcher.startAnimation(alphaAnimation);
            }
            // Unlike the other steps, the listener is called even when the context check fails.
            if(nightModelListener != null) {
                nightModelListener.onSwitch(theme);
            }
        },1200);

        switcher.postDelayed(()->{
            // Dismissal happens only if setPop supplied a window before this 1500 ms step runs.
            if(switcher != null && ContextUtils.checkContext(context) && popupWindow != null) {
                popupWindow.dismiss();
            }
        },1500);
    }
}
