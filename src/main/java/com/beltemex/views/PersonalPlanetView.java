/*
 * Shows a titled grid of task entries. setData hides the whole view for an empty list; otherwise
 * it rebuilds two FlexboxLayout areas, putting the first four list positions in the upper one and
 * the rest in the lower one. Each entry comes from createItemView, which fills the icon, label and
 * description, sizes the entry to half of the padded screen width, opens the task link on click,
 * and sends click and optional exposure statistics keyed by account id and 1-based position. With
 * more than four tasks, the open row toggles the lower area through onClick, tracked by expanded.
 */
package com.beltemex.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;
import com.zensanor.commonlib.utils.ContextUtils;
import com.zensanor.commonlib.utils.UIUtils;
import com.seltarel.light2345.baseservice.arouter.RouterHelper;
import com.seltarel.light2345.baseservice.image.ImageLoader;
import com.seltarel.light2345.baseservice.service.AccountService;
import com.seltarel.light2345.baseservice.statistics.Statistics;
import com.seltarel.light2345.baseservice.view.OnViewClickListener;
import com.beltemex.R;
import com.beltemex.bean.PersonalHighTask;
import com.beltemex.main.router.PageNavigator;

import java.util.List;

/**
 * @decription 个人中心星球组件
 */
public class PersonalPlanetView extends LinearLayout implements View.OnClickListener {
    private Context context;
    /**
     * setData never resets this, so the toggle state carries over across data refreshes.
     */
    private boolean expanded = false; //展开更多标志位

    @BindView(R.id.tv_title)
    TextView mTitle;

    @BindView(R.id.ll_open)
    LinearLayout mOpenLayout;

    @BindView(R.id.tv_open)
    TextView mOpen;

    @BindView(R.id.iv_open)
    ImageView mImageOpen;

    @BindView(R.id.flexbox_above)
    FlexboxLayout mFlexboxAbove;

    @BindView(R.id.flexbox_below)
    FlexboxLayout mFlexboxBelow;


    public PersonalPlanetView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates the layout into this view and binds the annotated fields, which setData needs
        // bound before it runs.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.personal_planet_functions, this));
    }

    /**
     * @param isShowExposure 是否展示曝光
     * @param planetTitle 功能区标题
     * @param tasks 数据源
     */
    public void setData(boolean isShowExposure, String planetTitle, List<PersonalHighTask> tasks) {
        // Returns without touching anything when the context check fails.
        if (!ContextUtils.checkContext(context)) return;

        // With no tasks the whole view is hidden. It is made visible again here when tasks
        // arrive.
        if (tasks == null || tasks.size() == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        if (!TextUtils.isEmpty(planetTitle)) {
            mTitle.setText(planetTitle);
            mTitle.setVisibility(VISIBLE);
        } else {
            mTitle.setVisibility(GONE);
        }

        //超过4个Item，显示展开更多
        mFlexboxAbove.removeAllViews();
        // Both areas are emptied so that repeated calls do not append entries twice.
        mFlexboxBelow.removeAllViews();
        if (tasks.size() <= 4) {
            mOpenLayout.setVisibility(GONE);
            //小于等于4个show在上方区域
            for (int i = 0; i < tasks.size(); ++i) {
                PersonalHighTask task = tasks.get(i);
                // Positions follow list indices, so a null task is skipped but still uses up its
                // number.
                View itemView = createItemView(i + 1, isShowExposure, task);
                if (itemView != null) mFlexboxAbove.addView(itemView);
            }
        }else{
            mOpenLayout.setVisibility(VISIBLE);
            // The toggle listener is attached only here; with four or fewer tasks the open row is
            // hidden.
            mOpenLayout.setOnClickListener(this);
            //超过4个Item，显示展开更多
            for (int i = 0; i < tasks.size(); ++i) {
                PersonalHighTask task = tasks.get(i);
                View itemView = createItemView(i + 1, isShowExposure, task);
                if (itemView != null) {
                    // The split goes by list index, so a null task among the first four leaves
                    // fewer than four entries above.
                    FlexboxLayout parent = i < 4 ? mFlexboxAbove : mFlexboxBelow;
                    parent.addView(itemView);
                }
            }
        }
    }

    /**
     * @decription 构建功能Item
     */
    private View createItemView(int position, boolean isShowExposure, final PersonalHighTask task) {
        // A null task produces no view, and the callers skip it.
        if (task == null) return null;

        View itemView = View.inflate(context, R.layout.personal_function_item, null);

        ImageView icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        TextView title = (TextView) itemView.findViewById(R.id.tv_task_title);
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);

        TextView des = (TextView) itemView.findViewById(R.id.tv_task_des);
        des.setMaxLines(1);
        des.setEllipsize(TextUtils.TruncateAt.END);

        // An empty icon URL leaves the layout's own image, and an empty label leaves the layout's
        // own text.
        if (!TextUtils.isEmpty(task.getIconUrl())) {
            ImageLoader.load(context, task.getIconUrl(), icon);
        }
        if (!TextUtils.isEmpty(task.getLable())) {
            title.setText(task.getLable());
        }
        if (!TextUtils.isEmpty(task.getDesc())) {
            des.setVisibility(VISIBLE);
            des.setText(task.getDesc());
        } else {
            des.setVisibility(GONE);
        }
        //item宽度为屏幕宽度除去两边padding后的一半
        int itemWidth = (UIUtils.getScreenWidth() - 2 * UIUtils.dip2px(getContext(), 15)) / 2;
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
        layoutParams.a(itemWidth);
        layoutParams.a(0.5f);
        itemView.setPadding(UIUtils.dip2px(getContext(), 10), UIUtils.dip2px(getContext(), 10), UIUtils.dip2px(getContext(), 10), UIUtils.dip2px(getContext(), 10));
        itemView.setLayoutParams(layoutParams);
        itemView.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                String url = task.getLinkUrl();
                if (!TextUtils.isEmpty(url)) {
                    RouterHelper.Builder builder = RouterHelper.getInstance().with(getContext());
                    builder.url(url);
                    PageNavigator.navigate(builder.build());
                }
                Statistics.create().page("grzx").tab("wdtab").module("gehd").content(AccountService.getInstance().getUid() + "+" + String.valueOf(position)).event("dj").send();
            }
        });
        if (isShowExposure) {
            // Exposure is sent each time the entry is built, so every setData call with the flag
            // set sends it again for each entry.
            Statistics.create().page("grzx").tab("wdtab").module("gehd").content(AccountService.getInstance().getUid() + "+" + String.valueOf(position)).event("bg").send();
        }
        return itemView;
    }

    @Override
    public void onClick(View v) {
        // Each click flips between collapsed and expanded, switching the lower area, the arrow
        // icon and the label together.
        if (expanded) {
            expanded = false;
            mFlexboxBelow.setVisibility(View.GONE);
            mImageOpen.setImageResource(R.drawable.icon_arrow_down);
            mOpen.setText(R.string.function_open);
        } else {
            expanded = true;
            mFlexboxBelow.setVisibility(View.VISIBLE);
            mImageOpen.setImageResource(R.drawable.icon_arrow_up);
            mOpen.setText(R.string.function_close);
        }
    }

}
