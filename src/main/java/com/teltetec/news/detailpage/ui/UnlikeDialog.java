/*
 * Builds a bottom-anchored, full-screen dialog where the user picks a reason for disliking a news
 * item from a two-level list. showReportTips calls show() first so that onCreate has inflated the
 * views. It then wires a first-level ItemAdapter and a second-level ContentAdapter, whose clicks
 * either switch pages or report the choice through OnUnlikeClickListener and dismiss. Both pages
 * share one container: itemRecycler and contentLayout are toggled between VISIBLE and GONE, and
 * adjustListHeight resizes whichever one is shown from its entry count. A grayscale filter,
 * controlled by a switch read by reflection in onCreate, may be applied before the content is set.
 */
package com.teltetec.news.detailpage.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltemex.R;
import com.beltemex.utils.ResourceUtils;
import com.teltetec.news.list.adapter.report.ContentAdapter;
import com.teltetec.news.list.adapter.report.ItemAdapter;
import com.teltetec.news.list.bean.news.NewsListDataReportTipsModel;
import com.teltetec.news.list.model.INewsItemModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class UnlikeDialog extends Dialog {
    private RelativeLayout container;
    private RecyclerView itemRecycler;
    private RecyclerView contentRecycler;
    private ItemAdapter itemAdapter;
    private ContentAdapter contentAdapter;
    private LinearLayout contentLayout;
    private LinearLayout contentBackLayout;
    private TextView cancelText;
    private ImageView backButton;
    private View divider;
    /**
     * May stay null; first-level choices then still dismiss the dialog, but second-level taps
     * leave it open, because dismiss() sits inside the listener null check.
     */
    private OnUnlikeClickListener unlikeClickListener;

    /**
     * Applies the dialog style from resources and pins the window to the bottom;
     * playEnterAnimation later stretches it to MATCH_PARENT in both directions.
     */
    public UnlikeDialog(@NonNull Context context) {
        super(context,R.style.News2345_ShareDialog);
        Window window = getWindow();
        if (window != null){
            window.setGravity(Gravity.BOTTOM);
        }
    }

    /**
     * A count between the two limits (exactly 4 entries) matches neither branch of
     * adjustListHeight, so the view keeps whatever height it already had.
     */
    private static final int SMALL_LIST_LIMIT = 3;
    //列表length>=5显示固定高度
    private static final int LARGE_LIST_LIMIT = 5;


    /**
     * 根据 tips 文案列表 多少，进行高度调整：不少于5条时固定高度303dp，不多于3条时固定高度183dp
     * @param textList 根据 tips 文案列表 多少，进行高度调整
     */
    private void adjustListHeight(List<String> textList, View view) {
        if (textList == null || view == null) {
            return;
        }

        // The view's parent must supply RelativeLayout.LayoutParams, since the cast is
        // unconditional; the height is written into the existing params object. Example: 6 tips
        // give 303dp, 2 tips give 183dp, 4 tips leave the height unchanged.
        if (textList.size() >= LARGE_LIST_LIMIT) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.height = ResourceUtils.dp2px(303.0F);
        } else if (textList.size() <= SMALL_LIST_LIMIT) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.height = ResourceUtils.dp2px(183.0F);
        }
    }

    /**
     * 设置状态栏透明
     */
    private void setTransparentStatusBar(){
        Window window = getWindow();
        if (window == null){
            return;
        }
        // On API 21+ the content is laid out beneath a fully transparent status bar; older
        // versions can only request a translucent one. Called from onCreate before setContentView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //5.0 全透明实现
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            //低版本设置半透明状态栏
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * 默认进入动画
     */
    private void playEnterAnimation(){
        Window window = getWindow();
        //全屏
        if (window != null){
            // Stretches the window to fill the screen in both directions each time the dialog is
            // shown.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        //动画时长 200
        ObjectAnimator firstOA = ObjectAnimator.ofFloat(container,
                "translationY",
                ResourceUtils.getDimension(R.dimen.news2345_dimen_360dp), - ResourceUtils.getDimension(R.dimen.news2345_dimen_15dp));
        firstOA.setInterpolator(new DecelerateInterpolator());
        firstOA.setDuration(200);
        ObjectAnimator secondOA = ObjectAnimator.ofFloat(container,
                "translationY",
                - ResourceUtils.getDimension(R.dimen.news2345_dimen_15dp),0);
        secondOA.setDuration(200);

        //显示动画
        ObjectAnimator showOA = ObjectAnimator.ofFloat(container,View.ALPHA, 0.0f, 1f);
        showOA.setDuration(400);
        AnimatorSet animatorSet = new AnimatorSet();
        // firstOA and showOA start together and secondOA follows firstOA, so the container rises
        // from 360dp below to 15dp above its rest position in 200ms, settles back to 0 in the next
        // 200ms, and fades in across the whole 400ms.
        animatorSet.play(firstOA).before(secondOA).with(showOA);
        animatorSet.start();

    }

    /**
     * Does nothing when the model has no tips. show() must come first: on first display it runs
     * onCreate, which inflates the layout and assigns the view fields used below.
     */
    public void showReportTips(INewsItemModel itemModel){
        if (itemModel == null || itemModel.iGetReportTips() == null || itemModel.iGetReportTips().size() <= 0){
            return;
        }

        show();
        List<NewsListDataReportTipsModel> list = itemModel.iGetReportTips();

        itemRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        contentRecycler.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        // New adapters are created on every call, so the adapters, listeners and contents from an
        // earlier call are replaced.
        itemAdapter = new ItemAdapter();
        contentAdapter = new ContentAdapter();
        itemRecycler.setAdapter(itemAdapter);
        contentRecycler.setAdapter(contentAdapter);
        // tipTexts holds only non-empty first-level labels and serves only to size the first page;
        // the back handler captures it to restore that size.
        final List<String> tipTexts = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (NewsListDataReportTipsModel model : list){
                //收集一级条目文案
                if (model != null && !TextUtils.isEmpty(model.item)){
                    tipTexts.add(model.item);
                }
            }
        }
        adjustListHeight(tipTexts, itemRecycler);
       // Going back from the second page shows the first page again and recomputes its height from
       // the first-level labels.
       contentBackLayout.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               itemRecycler.setVisibility(View.VISIBLE);
               contentLayout.setVisibility(View.GONE);
               adjustListHeight(tipTexts, itemRecycler);
           }
       });
        // A first-level entry with null or empty content is reported as the final choice through
        // onItemClick and closes the dialog; an entry with sub-options fills the second page and
        // sizes contentLayout by the number of options.
        itemAdapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(NewsListDataReportTipsModel model) {
                //切换成二级界面
                if (list == null){
                    dismiss();
                    return;
                }
                List<String> content = model.content;
                if (content == null || content.size() <= 0){
                    //没有下级内容直接回调用户选择内容
                    if (unlikeClickListener != null){
                        unlikeClickListener.onItemClick(model.item);
                    }
                    dismiss();
                } else {
                    contentLayout.setVisibility(View.VISIBLE);
                    itemRecycler.setVisibility(View.GONE);
                    contentAdapter.setContents(content);
                    adjustListHeight(content,contentLayout);

                }
            }
        });

        //二级点击
        contentAdapter.setOnItemClickListener(new ContentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String content) {
                //回调用户选择
                if (unlikeClickListener != null){
                    unlikeClickListener.onContentClick(content);
                    //执行关闭弹窗
                    dismiss();
                }
            }
        });

        //弹窗默认显示第一页
        itemRecycler.setVisibility(View.VISIBLE);
        // Each call starts on the first page, whatever page was shown last, and the entry
        // animation replays.
        contentLayout.setVisibility(View.GONE);
        itemAdapter.loadReportTips(itemModel);
        playEnterAnimation();

    }

    public void setUnlikeClickListener(OnUnlikeClickListener listener){
        unlikeClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //获取灰度开关
        boolean needGrepTheme = false;
        // The switch is a public static boolean read by reflection; if the class or field cannot
        // be found or anything else throws, the stack trace is printed and the dialog stays in
        // color.
        try {

            Class<?> clsClz = Class.forName("com.aop2345.grep.GrepThemeSwitch", true, getClass().getClassLoader());
            Field needGrepThemeField = clsClz.getField("needGrepTheme");

            needGrepThemeField.setAccessible(true);
            needGrepTheme = (Boolean) needGrepThemeField.get(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //如果开关打开，弹窗灰色滤镜
        if (needGrepTheme) {
            // A zero-saturation color matrix set on the paint of a hardware layer renders the
            // whole decor view, and so the entire dialog, in grayscale.
            Window window = getWindow();
            if (window != null) {
                Paint paint = new Paint();
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                paint.setColorFilter(new ColorMatrixColorFilter(cm));
                View decorView = window.getDecorView();
                decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            }
        }

        super.onCreate(savedInstanceState);
        setTransparentStatusBar();
        setContentView(R.layout.news2345_dialog_unlike);
        container = (RelativeLayout) findViewById(R.id.rel_container);
        itemRecycler = (RecyclerView) findViewById(R.id.recycler_item);
        contentRecycler = (RecyclerView) findViewById(R.id.recycler_content);
        contentLayout = (LinearLayout) findViewById(R.id.linear_content);
        contentBackLayout = (LinearLayout) findViewById(R.id.linear_content_back);
        backButton = (ImageView) findViewById(R.id.iv_back);
        cancelText = (TextView) findViewById(R.id.tv_content_cancel);
        divider = findViewById(R.id.divider);
        // Clicks that reach the outer root view dismiss the dialog.
        View root = findViewById(R.id.rel_root);
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * onItemClick receives a first-level label that has no sub-options; onContentClick receives
     * the text of a second-level option.
     */
    public interface OnUnlikeClickListener{
        void onItemClick(String value);
        void onContentClick(String value);
    }
}
