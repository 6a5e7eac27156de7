/*
 * Bottom-anchored dialog that offers refresh, a report panel and a font-size slider for one news
 * item. onCreate may grey out the window, then sets the layout and wires the views in initViews.
 * show resets the report panel and plays a slide-up animation. Actions go out through
 * NewsContentLisenter: refresh calls refreshNews and then dismisses, and slider moves save the
 * level in FontSizeManager before calling changeNewsTextSize. The report view gets this dialog as
 * its click listener, and onReportClick closes the dialog.
 */
package com.beltemex.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.beltemex.R;
import com.beltemex.utils.ResourceUtils;
import com.beltemex.widget.fontsize.FontSizeManager;
import com.teltetec.news.detailpage.widget.NewsContentReportView;
import com.teltetec.news.detailpage.widget.wordsizebar.RangeBar;
import com.teltetec.news.list.model.INewsItemModel;

import java.lang.reflect.Field;

public class NewsMoreWindow extends Dialog implements View.OnClickListener, NewsContentReportView.OnReportClickListener {

    private Activity activity;
    /**
     * Four ticks give bar indexes 0 to 3, which map to font levels 1 to 4 (level = index + 1).
     */
    private static final int WORD_SIZE_TICKS = 4;
    private NewsContentLisenter listener;


    ToggleButton reportToggle;
    Button refreshButton;
    RangeBar wordSizeBar;
    ImageView ivBack;
    View popHideView;
    View moreContent;
    private View contentRoot;
    private String pageTitle;
    private String pageSource;
    private String pageUrl;

    //相应的新闻对象
    private INewsItemModel newsModel;
    private int channelId;
    private NewsContentReportView reportView;

    /**
     * Only stores the arguments and configures the window. Views are looked up later in onCreate,
     * so reportView and the other view fields stay null until the dialog is first created.
     */
    public NewsMoreWindow(@NonNull Activity activity, INewsItemModel model, int channelId,
                          NewsContentLisenter listener, String pageTitle,
                          String pageSource, String pageUrl) {
        super(activity, R.style.News2345_ShareDialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        this.activity = activity;
        this.newsModel = model;
        this.channelId = channelId;
        this.listener = listener;
        this.pageTitle = pageTitle;
        this.pageSource = pageSource;
        this.pageUrl = pageUrl;
    }

    /**
     * On Lollipop and above, content is laid out behind the status bar and the bar is painted
     * transparent; below that, the translucent-status flag is used instead. Nothing happens
     * without a window.
     */
    private void applyStatusBarStyle() {
        final Window window = getWindow();
        if (window == null) {
            return;
        }
        //5.0以上的处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            //4.4的处理,全屏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * The listener is notified before dismissing; with a null listener the dialog just closes.
     */
    private void refreshAndDismiss() {
        if (listener != null) {
            listener.refreshNews();
        }
        dismiss();
    }

    /**
     * Needs setContentView to have run first, otherwise findViewById returns null and setting the
     * root's click listener throws. The report panel starts hidden, so the menu is what shows
     * first.
     */
    private void initViews() {
        contentRoot = findViewById(R.id.rl_content);
        //整体背景启用点击事件，用来隐藏自身
        contentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        popHideView = findViewById(R.id.news2345_news_more_pop_hide);
        moreContent = contentRoot.findViewById(R.id.news2345_more_content);

        ivBack = contentRoot.findViewById(R.id.iv_back);
        reportToggle = (ToggleButton) findViewById(R.id.news2345_news_menu_report);
        refreshButton = (Button) findViewById(R.id.news2345_news_menu_refresh);
        wordSizeBar = (RangeBar) findViewById(R.id.news2345_news_word_size_bar);

        // Passing this as the report listener routes report clicks to onReportClick.
        reportView = new NewsContentReportView(contentRoot, this,
                newsModel, channelId, pageTitle, pageSource, pageUrl);
        initWordSizeBar();
        refreshButton.setOnClickListener(this);
        reportToggle.setOnClickListener(this);
        popHideView.setOnClickListener(this);
        reportView.setContentVisibility(View.GONE);
    }

    /**
     * 初始化字体大小，设置默认选择和监听
     */
    private void initWordSizeBar() {
        // Without a bar in the layout, no font-size handling is wired.
        if (wordSizeBar == null) {
            return;
        }
        //根据设置的字体大小，映射到rangebar的值
        final int currentIndex = FontSizeManager.getInstance().getFontLevel() - 1;
        wordSizeBar.setInitIndex(currentIndex);
        wordSizeBar.setTickCount(WORD_SIZE_TICKS);
        wordSizeBar
                .setTickHeight(ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_2dp));
        wordSizeBar
                .setBarWeight(ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_1dp));

        wordSizeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
            @Override
            public void onIndexChangeListener(RangeBar rangeBar, int i) {
                //索引变化，也就是字体大小变化了
                int s = FontSizeManager.getInstance().clampLevel(i + 1);
                FontSizeManager.getInstance().setFontLevel(s);
                if (listener != null) {
                    listener.changeNewsTextSize(s);
                }
            }
        });
    }

    /**
     * 播放弹窗动画
     */
    private void playEnterAnimation() {
        // Making the window MATCH_PARENT in both directions lets contentRoot cover the screen, so
        // taps on the background reach its dismiss listener.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
            attrs.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(attrs);
        }

        // Two 200 ms steps played in sequence: first from 360dp below the resting position to 20dp
        // above it with deceleration, then from -20dp back to 0. The result is an
        // overshoot-and-settle lasting 400 ms.
        ObjectAnimator translationYNegative = ObjectAnimator
                .ofFloat(contentRoot, "translationY",
                        new float[]{ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_360dp),
                                -ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_20dp)});
        translationYNegative.setInterpolator(new DecelerateInterpolator());
        translationYNegative.setDuration(200);
        ObjectAnimator translationY = ObjectAnimator
                .ofFloat(contentRoot, "translationY",
                        new float[]{-ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_20dp), 0});
        translationY.setDuration(200);
        // The report action hides moreContent, so it is made visible again for each new showing.
        moreContent.setVisibility(View.VISIBLE);
        if (wordSizeBar != null) {
            // Asks the bar to redraw now that its container is visible.
            wordSizeBar.postInvalidate();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationYNegative).before(translationY);
        animatorSet.start();
    }

    @Override
    public void onClick(View view) {
        // A null view is ignored rather than read for its id.
        if (view == null) {
            return;
        }
        final int viewId = view.getId();
        if (viewId == R.id.news2345_news_menu_refresh) {
            //刷新事件
            refreshAndDismiss();
        } else if (viewId == R.id.news2345_news_menu_report) {
            //举报事件
            moreContent.setVisibility(View.GONE);
            // The menu is swapped for the report panel and the dialog stays open; it closes later
            // through onReportClick.
            reportView.showWithAnimation();
        } else if (viewId == R.id.news2345_news_more_pop_hide) {
            //隐藏
            dismiss();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //适配灰度模式
        boolean needGrepTheme = false;
        try {
            // Loads an optional class by name and reads its public static boolean field. Any
            // failure, such as the class or field being absent, is caught and leaves needGrepTheme
            // false, so the dialog shows normal colours.
            @SuppressLint("PrivateApi") Class<?> clazz = Class.forName("com.aop2345.grep.GrepThemeSwitch", true, this.getClass().getClassLoader());
            Field field = clazz.getField("needGrepTheme");
            field.setAccessible(true);
            needGrepTheme = (boolean) field.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (needGrepTheme) {
            Window window = getWindow();
            if (window != null) {
                Paint paint = new Paint();
                ColorMatrix cm = new ColorMatrix();
                // Zero saturation turns every colour grey. Set as the paint of a hardware layer on
                // the decor view, it greys the whole window, children included.
                cm.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                window.getDecorView().setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }
        }
        // The greyscale setup runs before super.onCreate. After it come the status-bar style, the
        // content view and then initViews, which must follow setContentView.
        super.onCreate(savedInstanceState);
        applyStatusBarStyle();
        setContentView(R.layout.news2345_newsdetail_dialog_container);
        initViews();
    }

    @Override
    public void onReportClick() {
        // A report click closes the whole dialog.
        dismiss();
    }

    @Override
    public void show() {
        // On the first show, super.show triggers onCreate, so reportView exists by the next line.
        // Hiding it clears a report panel left open from an earlier showing before the animation
        // plays.
        super.show();
        reportView.setContentVisibility(View.GONE);
        playEnterAnimation();
    }


    /**
     * Callbacks for the dialog's actions. refreshNews fires before a refresh-triggered dismiss,
     * and changeNewsTextSize receives the 1-based level already saved in FontSizeManager.
     */
    public interface NewsContentLisenter {
        //刷新新闻
        void refreshNews();

        //改变新闻字体大小
        void changeNewsTextSize(int size);

        /**
         * 复制新闻url
         */
        void copyUrl();

    }
}
