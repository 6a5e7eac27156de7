/*
 * Shows a non-interactive copy of the search page. It inflates the search-box layout, fills in the
 * engine icon, the input history and a hot-word header, and disables the input field. The view
 * stays registered on the default EventBus only while attached to a window. When a
 * RealSearchBoxShowEvent arrives, it clears its children and detaches itself. The constructors
 * build nothing; initVirtualBox must be called to fill the view.
 */
package com.veltetor.slsearch.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veltetor.browser.R;
import com.veltetor.slsearch.adapter.HistoryAdapter;
import com.veltetor.slsearch.bean.SearchEngineBO;
import com.veltetor.slsearch.bean.UrlInput;
import com.veltetor.slsearch.event.RealSearchBoxShowEvent;
import com.veltetor.slsearch.helper.InputHistoryManager;
import com.veltetor.slsearch.helper.SearchEngineHelper;
import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.utils.GlideUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.absservice.utils.ColorUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VirtualSearchBoxView extends FrameLayout {
    public VirtualSearchBoxView(@NonNull Context context) {
        this(context, null);
    }

    public VirtualSearchBoxView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualSearchBoxView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Each call inflates and adds another copy of the layout; hotWordsId is passed to the header
     * so that word can lead the hot-word list.
     */
    public void initVirtualBox(long hotWordsId) {
        View virtualSearchBox = LayoutInflater.from(getContext()).inflate(R.layout.virtual_search_box, null);
        View immersionBarStub = virtualSearchBox.findViewById(R.id.immersion_bar_stub);
        ViewGroup.LayoutParams layoutParams = immersionBarStub.getLayoutParams();
        // Sizes the spacer at the top to the status bar height, so the content starts below it.
        layoutParams.height = PopNewsScreenUtil.getStatusBarHeight(getContext());
        immersionBarStub.setLayoutParams(layoutParams);
        TextView browserGoBtn = virtualSearchBox.findViewById(R.id.browser_go_btn);
        ImageView engineIcon = virtualSearchBox.findViewById(R.id.search_engine_icon);
        View urlEnterLL = virtualSearchBox.findViewById(R.id.url_enter_ll);
        View vgRealContent = virtualSearchBox.findViewById(R.id.vg_real_content);

        browserGoBtn.setTextColor(ColorUtil.getColorStateList(R.color.btn_browser_go_empty_color));

        SearchEngineBO engineBO = SearchEngineHelper.getCurrentEngine();
        if (engineBO != null) {
            // The default search icon is used both as the fallback in this load and when no
            // current engine is returned.
            GlideUtil.loadImageWithOverrideCallback(CommonUtil.getApplication(), engineBO.img, engineIcon, R.drawable.search_icon_small_search, null);
        } else {
            engineIcon.setImageResource(R.drawable.search_icon_small_search);
        }

        urlEnterLL.setSelected(false);
        immersionBarStub.setBackgroundColor(getResources().getColor(R.color.B010));
        vgRealContent.setBackgroundColor(getResources().getColor(R.color.B010));

        virtualSearchBox.findViewById(R.id.browser_clear_img).setVisibility(GONE);
        virtualSearchBox.findViewById(R.id.speech_search_icon).setVisibility(GONE);

        UrlInputView urlInputView = virtualSearchBox.findViewById(R.id.url);

        urlInputView.setHintTextColor(ColorUtil.getColor(R.color.C030));
        urlInputView.setTextColor(ColorUtil.getColor(R.color.C010));

        // Disabled and unfocusable, so the field shows its hint but cannot take input or open the
        // keyboard.
        urlInputView.setEnabled(false);
        urlInputView.setFocusable(false);

        ListView urlEnterList  = virtualSearchBox.findViewById(R.id.urlenter_list);

        // A null fragment reference and reportEnabled false keep the header quiet: no clipboard
        // row, no statistics, and hot-word taps do nothing.
        UrlEnterListHeadView urlEnterListHeadView = new UrlEnterListHeadView(null, getContext(), hotWordsId, false);

        // The header is added before setAdapter, which ListView required on older Android
        // releases.
        urlEnterList.addHeaderView(urlEnterListHeadView);

        HistoryAdapter historyAdapter = new HistoryAdapter(CommonUtil.getApplication(), null);

        urlEnterList.setAdapter(historyAdapter);

        addView(virtualSearchBox);


        View slidingLayout = virtualSearchBox.findViewById(R.id.url_pager_sliding_layout);
        // The tab strip and its container are hidden, so only the history list shows.
        slidingLayout.setVisibility(GONE);
        PagerSlidingTabStrip tabStrip = virtualSearchBox.findViewById(R.id.url_pager_sliding_tab);
        tabStrip.setVisibility(GONE);

        View emptyView = virtualSearchBox.findViewById(R.id.empty);


        // Stored input history fills the list. A non-empty list hides the empty view and shows the
        // header's history bar; a null or empty one does the reverse.
        List<UrlInput> mFastIconsList = InputHistoryManager.getInstance().getAll();
        if (mFastIconsList != null) {
            historyAdapter.setItems(mFastIconsList);
        }

        if (mFastIconsList != null && mFastIconsList.size() > 0) {
            emptyView.setVisibility(GONE);
            urlEnterListHeadView.findViewById(R.id.vg_history_search).setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(VISIBLE);
            urlEnterListHeadView.findViewById(R.id.vg_history_search).setVisibility(GONE);
        }
        emptyView.setBackgroundColor(getResources().getColor(R.color.B010));

    }


    @Subscribe
    public void getRealSearchBoxShowEvent(RealSearchBoxShowEvent event) {
        // Removes all children and detaches from the parent. Detaching from an attached parent
        // triggers onDetachedFromWindow, which unregisters this view from the EventBus.
        removeAllViews();
        ViewGroup parent = (ViewGroup) getParent();
        if (null != parent) {
            parent.removeView(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached, so events posted while the view is off screen
        // are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
