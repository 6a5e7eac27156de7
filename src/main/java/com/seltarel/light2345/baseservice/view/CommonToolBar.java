/*
 * Builds a title bar by inflating a fixed layout into this LinearLayout, then applying XML
 * attributes, then wiring clicks, all from the two-argument constructor that the one-argument
 * constructor delegates to. The XML attributes set the starting title and confirm text, and choose
 * which of the back area, right-hand area and divider are shown. Public setters change these
 * afterwards. Clicks on the back icon, the right-hand area and the close icon pass through
 * ThrottledClickListener. Each click goes to whichever callback is stored when it arrives, so
 * callbacks can be set or replaced at any time after construction.
 */
package com.seltarel.light2345.baseservice.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alneria.util.ViewUtils;
import com.seltarel.light2345.baseservice.R;

/**
 * 通用标题栏(有默认值/点击事件)
 *
 */
public class CommonToolBar extends LinearLayout {

    /**
     * Views are found in initViews, which every constructor runs.
     */
    private LinearLayout backLayout;
    private ImageView backButton;
    private ImageView closeButton;
    private TextView titleView;
    private TextView confirmView;
    private LinearLayout navRightLayout;
    private Context context;
    private OnCloseClickListener closeClickListener;
    private OnBackClickListener backClickListener;
    private OnConfirmClickListener confirmClickListener;
    private View dividerView;

    public interface OnBackClickListener {
        void onBackClick();
    }
    public interface OnCloseClickListener {
        void onCloseClick();
    }
    public interface OnConfirmClickListener{
        void onConfirmClick();
    }

    /**
     * Reads the BaseCommonToolBar attributes once, and each missing attribute takes the default
     * passed here: no has_back gives true, no has_confirm gives false, no confirm gives the
     * base_confirm string. It writes to the views that initViews found, so initViews must run
     * first.
     */
    private void setViews(AttributeSet attrs) {
        View rootView = findViewById(R.id.rl_common_toolbar);
        ViewUtils.setupRootView(rootView);
        TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.BaseCommonToolBar);
        // -1 means no title attribute was given, in which case the text defined in the layout is
        // kept.
        int titleResId = typedArray.getResourceId(R.styleable.BaseCommonToolBar_toolbar_title,-1);
        int confirmResId = typedArray.getResourceId(R.styleable.BaseCommonToolBar_confirm,R.string.base_confirm);
        boolean hasBack = typedArray.getBoolean(R.styleable.BaseCommonToolBar_has_back,true);
        boolean hasConfirm = typedArray.getBoolean(R.styleable.BaseCommonToolBar_has_confirm,false);
        boolean showDivider = typedArray.getBoolean(R.styleable.BaseCommonToolBar_divider_line, true);
        // The TypedArray is recycled before any value is applied, so every attribute read has to
        // happen above this line.
        typedArray.recycle();
        if (titleResId != -1) {
            titleView.setText(titleResId);
        }
        confirmView.setText(confirmResId);
        if (!hasBack){
            // INVISIBLE keeps the hidden area's space in the layout, unlike GONE.
            backLayout.setVisibility(INVISIBLE);
        }
        if (!hasConfirm){
            navRightLayout.setVisibility(INVISIBLE);
        }

        //是否显示分割线
        if (!showDivider){
            dividerView.setVisibility(INVISIBLE);
        }

    }

    // 关闭按钮回调监听
    public OnCloseClickListener getCloseClickListener() {
        return closeClickListener;
    }
    public CommonToolBar(Context context) {
        // With null attrs every attribute takes its default: back area shown, right-hand area
        // hidden, divider shown, and confirm text set to base_confirm.
        this(context, null);
    }


    private void initViews() {
        // Inflating with this as the root attaches the layout's views to the toolbar, so the
        // lookups below search that hierarchy. The context field must already be set, because it
        // is used here.
        View view = LayoutInflater.from(context).inflate(R.layout.base_view_toolbar, this);
        backLayout = view.findViewById(R.id.ll_common_toolbar_back);
        backButton = view.findViewById(R.id.iv_back);
        closeButton = view.findViewById(R.id.iv_close);
        navRightLayout = view.findViewById(R.id.ll_common_toolbar_nav_right);
        titleView = view.findViewById(R.id.tv_common_toolbar_title);
        confirmView = view.findViewById(R.id.tv_common_toolbar_confirm);
        dividerView = view.findViewById(R.id.toolbar_divider);
    }

    private void setListeners() {
        // The last-click time in ThrottledClickListener is static and shared with every other
        // instance. A click on any of these three targets is therefore dropped if it comes within
        // 900 ms of an accepted click on another one.
        backButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // When no callback is registered, the click does nothing.
                if (CommonToolBar.this.backClickListener != null) {
                    CommonToolBar.this.backClickListener.onBackClick();
                }
            }
        });
        // The confirm callback is bound to the whole right-hand area, not only to its text view.
        navRightLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (CommonToolBar.this.confirmClickListener != null) {
                    CommonToolBar.this.confirmClickListener.onConfirmClick();
                }
            }
        });
        closeButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (CommonToolBar.this.closeClickListener != null) {
                    CommonToolBar.this.closeClickListener.onCloseClick();
                }
            }
        });
    }
    public CommonToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stored before initViews, which inflates with it. The three calls must stay in this order
        // because setViews and setListeners both use the views that initViews finds.
        this.context = context;
        initViews();
        setViews(attrs);
        setListeners();
    }


    // 返回按钮图标
    public void setBackIcon(int resId) {
        backButton.setImageResource(resId);
    }

    // 顶部背景色
    public void setBarBackgroundColor(int color) {
        // Colours the toolbar's child at index 0, which after initViews comes from the inflated
        // layout, rather than the toolbar itself; with no child the call does nothing.
        View viewGroup = getChildAt(0);
        if (viewGroup != null) {
            viewGroup.setBackgroundColor(color);
        }
    }

    // 顶部关闭按钮
    public void setCloseVisibility(boolean visibility) {
        closeButton.setVisibility(visibility ? VISIBLE : GONE);
    }

    // 导航栏确定按钮
    public void setConfirmButtonText(String text) {
        // Only the text view is made visible. If has_confirm was false, the surrounding right-hand
        // area stays INVISIBLE until setNavRightButtonVisibility(true) is called.
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setText(text);
    }

    //右侧文案颜色
    public void setConfirmButtonTextColor(int color){
        confirmView.setTextColor(color);
    }

    public void setConfirmButtonVisibility(int visibility){
        // Takes a View visibility constant and changes only the text view, not the clickable
        // right-hand area around it.
        confirmView.setVisibility(visibility);
    }


    // 右侧导航按钮
    public void setNavRightButtonVisibility(boolean visible) {
        if (visible) {
            navRightLayout.setVisibility(View.VISIBLE);
        } else {
            navRightLayout.setVisibility(INVISIBLE);
        }
    }

    // 返回点击
    public void setOnBackClickListener(OnBackClickListener listener) {
        backClickListener = listener;
    }

    // 关闭按钮点击
    public void setOnCloseClickListener(OnCloseClickListener listener) {
        closeClickListener = listener;
    }

    // 确定按钮点击
    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        confirmClickListener = listener;
    }

    //设置标题
    public void setTitle(String title){
        titleView.setText(title);
    }

    //设置标题颜色
    public void setTitleColor(int color){
        titleView.setTextColor(color);
    }

    public void setToolBarLineVisible(boolean visible) {
       // Hiding uses INVISIBLE, so the divider's space is kept.
       dividerView.setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
