/*
 * Shared base for news list view holders. It holds the list listener, an optional icon view and
 * divider, and a soft reference to the hosting activity. It also provides helpers that style
 * titles, load the news icon and show the ad source logo. Binding goes through bindItem, which
 * wires clicks first and then calls the subclass's bindData. When isAdClickEnabled is false, the
 * whole row reports plain item clicks to the listener. When it is true, the work goes to
 * bindItemClick, which subclasses in this package override.
 */
package com.teltetec.news.list.adapter.viewholder;

import com.alneria.util.CommonLogger;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.utils.ImageLoader;
import com.alneria.util.ResourceUtils;
import com.beltemex.widget.recycler.holder.BaseViewHolder;
import com.teltetec.news.list.adapter.viewholder.callback.OnNewsListListener;

import java.lang.ref.SoftReference;

/**
 * 基础的ViewHolder
 */
public abstract class AbstractNewsViewHolder<T> extends BaseViewHolder<T> {

    // 列表条目的视图类型
    public final static int TYPE_NEWS_1001 = 1001;
    public final static int TYPE_NEWS_1002 = 1002;
    public final static int TYPE_NEWS_1003 = 1003;
    public final static int TYPE_NEWS_1004 = 1004;
    public final static int TYPE_NEWS_1005 = 1005;
    public final static int TYPE_NEWS_1006=1006;
    public final static int TYPE_NEWS_1007 = 1007;
    public final static int TYPE_NEWS_1008 = 1008;
    public final static int TYPE_NEWS_1009 = 1009;
    public final static int TYPE_NEWS_1010 = 1010;
    public final static int TYPE_NEWS_1011 = 1011;

    public final static int TYPE_NEWS_1012=1012;
    public final static int TYPE_NEWS_1013=1013;
    public final static int TYPE_NEWS_1014=1014;
    public final static int TYPE_NEWS_1015=1015;
    public final static int TYPE_NEWS_1016=1016;
    public final static int TYPE_NEWS_1017 =1017;
    public final static int TYPE_NEWS_1018=1018;

    public final static int TYPE_NEWS_1019=1019;
    public final static int TYPE_NEWS_1020=1020;

    public final static int TYPE_NEWS_1021= 1021;

    public final static int TYPE_NEWS_1022 = 1022;
    public final static int TYPE_NEWS_1000 = 1000;

    public final static int TYPE_NEWS_2001 = 2001;
    public final static int TYPE_NEWS_2002 = 2002;
    public final static int TYPE_NEWS_2003 = 2003;

    public final static int TYPE_NEWS_2004 = 2004;
    public final static int TYPE_NEWS_2005 = 2005;
    public final static int TYPE_NEWS_2006 = 2006;
    public final static int TYPE_NEWS_2007 = 2007;


    public final static int TYPE_NEWS_2101 = 2101;

    public final static int TYPE_NEWS_2102 = 2102;
    public final static int TYPE_NEWS_2103 = 2103;
    public final static int TYPE_NEWS_2104 = 2104;
    public final static int TYPE_NEWS_2105 = 2105;
    public final static int TYPE_NEWS_2106 = 2106;

    public final static int TYPE_NEWS_2107 = 2107;

    public final static int TYPE_NEWS_2108 = 2108;

    public final static int TYPE_NEWS_2020 = 2020;

    public final static int TYPE_NEWS_6001= 6001;

    public final static int TYPE_NEWS_4001= 4001;
    public final static int TYPE_NEWS_4002= 4002;

    public final static int TYPE_NEWS_3001 = 3001;
    public final static int TYPE_NEWS_3002 = 3002;

    public final static int TYPE_NEWS_5001 = 5001;
    public final static int TYPE_NEWS_5002 = 5002;
    public final static int TYPE_NEWS_5003 = 5003;


    /**
     * Every click handler reads this at click time, so it can be set before or after binding. When
     * it is null, clicks are ignored.
     */
    protected OnNewsListListener<T> listener;

    /**
     * Stored by setPosition. bindItem and the click handlers shown here use their own position
     * parameter, not this field.
     */
    protected int position;


    /**
     * Looked up in the constructor and null when the layout has no such view. In that case
     * loadNewsIcon does nothing.
     */
    protected ImageView newsIcon;


    /**
     * Subclasses assign this after their own lookup. If they don't, it stays null and hideDivider
     * does nothing.
     */
    protected View divider;
    // 是否启用白体效果
    protected boolean fakeBoldEnabled = true;

    /**
     * The soft reference means the holder does not keep the activity alive. It can be cleared
     * under memory pressure.
     */
    protected SoftReference<Activity> activityRef;

    /**
     * 构造函数
     *
     * @param itemView 布局
     */
    public AbstractNewsViewHolder(View itemView) {
        super(itemView);
        // Looked up once here so every subclass shares it.
        newsIcon = itemView.findViewById(R.id.news2345_news_icon);

    }

    /**
     * 标题添加白体效果
     * @param titleTv 标题
     */
    public void styleTitle(TextView titleTv) {
        if (titleTv == null) {
            return;
        }
        // Uses a line spacing multiplier of 1.1 with no extra pixels, so a line about 20px tall
        // becomes about 22px.
        titleTv.setLineSpacing(0.0f, 1.1f);
        // The dark title color is applied only together with fake bold. With bold off, the color
        // from the layout stays.
        if (fakeBoldEnabled) {
            titleTv.getPaint().setFakeBoldText(true);
            titleTv.setTextColor(ResourceUtils.getColor(R.color.news2345_333333));
        }
    }

    /**
     * 设置位置
     * @param position 位置
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 隱藏線
     */
    public void hideDivider(){
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }


    /**
     * Activity
     * @param activity Activity
     */
    public void setActivity2(Activity activity) {
        // Each call replaces the previous reference. Passing null gives a reference whose get
        // returns null.
        this.activityRef = new SoftReference<>(activity);
    }

    /**
     * 设置监听
     * @param listener 监听
     */
    public void setListener(OnNewsListListener<T> listener) {
        this.listener = listener;
    }


    /**
     * 加载资讯图标
     *
     * @param iconUrl
     */
    public void loadNewsIcon(String iconUrl) {
        if (newsIcon == null) {
            return;
        }
        // A null or empty URL hides the icon, so a recycled row does not leave an old icon
        // visible.
        if (!TextUtils.isEmpty(iconUrl)) {
            newsIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadWithResFallback(newsIcon.getContext(),newsIcon, iconUrl, R.drawable.news2345_news_icon_placeholder);
        } else {
            newsIcon.setVisibility(View.GONE);
        }
    }

    /**
     * 通过软引用的方式处理
     *
     * @return
     */
    public Activity getActivity() {
        // Returns null if setActivity2 was never called or if the activity has been reclaimed, so
        // callers must check the result.
        return activityRef != null ? activityRef.get() : null;
    }

    /**
     * 文字白体
     *
     * @param titleTv
     */
    public void styleBoldText(TextView titleTv) {
        if (titleTv == null) {
            return;
        }
        // Follows the same spacing and bold rule as styleTitle but keeps the current text color.
        titleTv.setLineSpacing(0.0f, 1.1f);
        if (fakeBoldEnabled) {
            titleTv.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * 广告来源logo
     *
     * @param logoRoot
     * @param adLogo
     * @param logoDrawable
     */
    public void bindAdLogo(View logoRoot, ImageView adLogo, Drawable logoDrawable) {
        if (logoRoot == null || adLogo == null) {
            return;
        }
        // Logs the drawable, including null, before deciding on visibility.
        CommonLogger.logDebugWithTag( "adLogo", "logoDrawable =" + logoDrawable);
        if (logoDrawable != null) {
            logoRoot.setVisibility(View.VISIBLE);
            adLogo.setImageDrawable(logoDrawable);
        } else {
            logoRoot.setVisibility(View.GONE);
        }
    }

    /**
     * Wires clicks first, then fills the views through bindData. The data, which may be null, is
     * passed on unchanged.
     */
    public void bindItem(final T data, final int position) {
        if (!isAdClickEnabled()) {
            // A new listener on each bind captures this bind's data and position and replaces any
            // earlier listener on the row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(itemView, data, position);
                    }
                }
            });
        } else {
            // Ad rows get no row listener here; bindItemClick decides how their clicks are
            // reported.
            bindItemClick(data, position);
        }
        bindData(data, position);
    }

    /**
     * Subclasses return true to route clicks through bindItemClick instead of the plain row
     * listener.
     */
    protected boolean isAdClickEnabled() {
        return false;
    }

    /**
     * Fills the row's views and is called by bindItem after clicks are wired. The implementations
     * shown return early on null data.
     */
    public abstract void bindData(T data, int position);

    /**
     * 广告点击事件
     *
     * @param data
     * @param position
     */
    void bindItemClick(T data, int position) {

    }
}
