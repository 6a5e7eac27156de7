/*
 * Hosts a marquee search view that is created by reflection from a plugin's class loader once the
 * shell has finished initializing, and forwards text size and play state to it through reflection.
 * Text size and play state are stored in fields first, so values set before the marquee exists are
 * applied when it is created. The box background follows night mode through an observer that is
 * registered only while the view is attached.
 */
package com.teltetec.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.common.interactive.api.BrowseCustomObserver;
import com.teltetec.pluginsdk.InitTaskDispatcher;
import com.teltetec.pluginsdk.common.INoProGuard;
import com.teltetec.pluginsdk.config.SdkBuildConfig;
import com.teltetec.pluginsdk.plugin.PluginManager;
import com.teltetec.pluginsdk.utils.ReflectUtils;
import com.teltetec.shell.R;
import com.teltetec.shell.StarNewsShell;

/**
 * 搜索框.
 */
public class SearchBoxView extends FrameLayout implements BrowseCustomObserver, INoProGuard {
    /**
     * 跑马灯类
     */
    private static final String MARQUEEVIEW_CLASS = "com.beltemex.search.view.SearchView";

    /**
     * 跑马灯视图
     */
    private View marqueeView;

    /**
     * 字体大小，单位 DP
     */
    private int mTextSize = 16;

    /**
     * 搜索框白天模式 背景图
     */
    private Drawable mBackgroundDrawable =
            getContext().getResources().getDrawable(R.drawable.news2345_plugin_search_box_bg);
    /**
     * While true, a new background is stored but not applied.
     */
    private boolean mIsNightMode;
    /**
     * Remembered so a marquee created later starts in the most recent play state.
     */
    private boolean mStartPlay = true;

    public SearchBoxView(@NonNull Context context) {
        this(context, null);
    }

    public SearchBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBoxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attributeSet, int defStyleAttr) {
        // With the one- or two-argument constructor the attribute set may be null; hasValue is
        // then false and the defaults stay.
        TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.SearchBoxView, defStyleAttr, 0);
        if (ta.hasValue(R.styleable.SearchBoxView_news2345_search_background)) {
            mBackgroundDrawable = ta.getDrawable(R.styleable.SearchBoxView_news2345_search_background);
        }

        if (ta.hasValue(R.styleable.SearchBoxView_news2345_search_text_size)) {
            mTextSize = (int) ta.getDimension(R.styleable.SearchBoxView_news2345_search_text_size, mTextSize);
            // The attribute is read in pixels and converted back to dp for the marquee; e.g. 48 px
            // at density 3 gives 16.5, truncated to 16.
            mTextSize = px2dip(mTextSize);
        }
        // Read before the background is set, so a view built in night mode does not show its day
        // background.
        mIsNightMode = StarNewsShell.isNightMode();
        ta.recycle();

        setSearchBoxBackgroundDrawable(mBackgroundDrawable);
        addMarqueeView();
    }

    private void addMarqueeView() {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                addSearchView();
            }
        };
        // SDK已经初始化成功时直接执行，否则交给初始化后执行.
        if (StarNewsShell.isInitSuccess()) {
            // When the shell is already initialized, the marquee is added during construction;
            // otherwise creation waits for the dispatcher.
            task.run();
        } else {
            InitTaskDispatcher.getInstance().runAfterInit(task);
        }
    }

    private void addSearchView() {
        try {
            if (null == marqueeView) {
                // Any failure, such as a missing plugin or class, is caught below and leaves
                // marqueeView null, so later setters only store their values.
                marqueeView = (View) ReflectUtils.forClass(MARQUEEVIEW_CLASS, true,
                        PluginManager.getInstance().getPlugin(SdkBuildConfig.PLUGIN_NAME).getClassLoader())
                        .constructor(new Class<?>[]{Context.class}).newInstance(new Object[]{getContext()});
            }
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Stored settings are pushed before addView, including changes made before the plugin
            // was ready.
            ReflectUtils.on(marqueeView).method("setTextSize", new Class[]{Integer.class}).invoke(mTextSize);
            ReflectUtils.on(marqueeView).method("setStartPlay", new Class[]{Boolean.class}).invoke(mStartPlay);
            addView(marqueeView, layoutParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private int px2dip(float pxValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    @Override
    public void notifyNoPictureMode(int i) {
    }

    @Override
    public void notifyNightMode(boolean isNightMode) {
        mIsNightMode = isNightMode;
        // 夜间模式替换背景,不重置原来保存的背景.
        if (!isNightMode && mBackgroundDrawable != null) {
            // Entering night mode leaves the current background in place; returning to day
            // reapplies the stored drawable.
            setBackground(mBackgroundDrawable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Night-mode changes that happen while the view is detached are not received.
        StarNewsShell.registerBrowseCustomObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StarNewsShell.removeBrowseCustomObserver(this);
    }

    /**
     * 设置搜索框的背景
     */
    public void setSearchBoxBackgroundDrawable(Drawable drawable) {
        // A null drawable is ignored and the previous background is kept.
        if (null == drawable) {
            return;
        }
        mBackgroundDrawable = drawable;
        // In night mode the drawable is kept and applied on the next switch to day in
        // notifyNightMode.
        if (!mIsNightMode) {
            setBackground(mBackgroundDrawable);
        }
    }

    /**
     * 设置搜索框内容文字大小
     */
    public void setSearchTextSize(int textSize) {
        // Non-positive sizes are ignored; the value is forwarded as given, with no pixel
        // conversion.
        if (textSize <= 0) {
            return;
        }
        mTextSize = textSize;
        // Before the marquee exists the size is only stored and applied in addSearchView.
        if (null == marqueeView) {
            return;
        }
        try {
            ReflectUtils.on(marqueeView).method("setTextSize", new Class[]{Integer.class}).invoke(mTextSize);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 开始播放跑马灯
     */
    public void startPlay() {
        // The flag is updated even without a marquee so one created later receives it through
        // setStartPlay.
        mStartPlay = true;
        if (null == marqueeView) {
            return;
        }
        try {
            ReflectUtils.on(marqueeView).method("startPlay", new Class[0]).invoke();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 停止播放跑马灯
     */
    public void stopPlay() {
        // Same as startPlay: the stored false is passed to a marquee created later.
        mStartPlay = false;
        if (null == marqueeView) {
            return;
        }
        try {
            ReflectUtils.on(marqueeView).method("stopPlay", new Class[0]).invoke();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
