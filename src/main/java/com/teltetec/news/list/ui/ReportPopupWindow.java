/*
 * Builds, fills and places a two-level report popup beside an anchor button for one news item. The
 * first level is a list of report tips; tapping a tip that has content lines swaps in a content
 * list, and tapping a leaf tip or a content line reports it to the registered listener and closes
 * the popup. Each showPopuWindow call inflates new views, creates new adapters and replaces
 * popView, so the fields always refer to the most recent popup. Placement measures the popup's
 * natural size and puts it below the anchor, or above it when the room below is too small, showing
 * the matching arrow image.
 */
package com.teltetec.news.list.ui;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensanor.commonlib.CommonUtil;
import com.seltarel.light2345.baseservice.utils.PopNewsScreenUtil;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.adapter.report.ContentAdapter;
import com.teltetec.news.list.adapter.report.ItemAdapter;
import com.teltetec.news.list.bean.news.NewsListDataReportTipsModel;
import com.teltetec.news.list.model.INewsItemModel;
import com.teltetec.news.list.weight.AnchoredPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class ReportPopupWindow {

    private TextView mTvBack;
    private ImageView vImgBack;
    private RecyclerView vItemRecycler;
    private RecyclerView vContentRecycler;
    private RelativeLayout vContainer;
    private LinearLayout vLinearContent;
    private LinearLayout vLinearContentBack;
    private ImageView vImgTop;
    private ImageView vImgBottom;
    private View vDivider;
    private ItemAdapter mItemAdapter;
    private ContentAdapter mContentAdapter;
    /**
     * Item lists with at least this many tips get the tall 303dp height. Only the full-width style
     * uses this.
     */
    private static final int COUNT_ITEM = 5;
    /**
     * Item lists with at most this many tips get the short 183dp height. Exactly four tips match
     * neither bound, so the height set in the layout is kept.
     */
    private static final int COUNT_REPORT_TIPS = 3;
    private View popViewRoot;
    private OnPopClickListener popClickListener;
    /**
     * Stays null until the first show. It is replaced on every show, so dismiss() acts only on the
     * newest popup.
     */
    AnchoredPopupWindow popView;

    public interface OnPopClickListener{
        void onItemClick(String item);
        void onContentClick(String content);
    }

    /**
     * Does nothing before the first show, because popView is still null then. It also does nothing
     * once the popup has been hidden.
     */
    public void dismiss() {
        if (popView != null && popView.isShowing()) {
            popView.dismiss();
        }
    }

    public void setOnPopClickListener(OnPopClickListener popClickListener) {
        this.popClickListener = popClickListener;
    }

    /**
     * Returns without showing anything if there are no tips or no anchor. It also returns when the
     * activity or its window is null, or when the decor view is not a ViewGroup.
     */
    public void showPopuWindow(Activity mActivity,INewsItemModel mDatas, View mOptiomButton) {
        if (mDatas != null && mDatas.iGetReportTips() != null && mDatas.iGetReportTips().size() > 0 && mOptiomButton != null) {
            if (mActivity == null) {
                return;
            }
            if (mActivity.getWindow() == null) {
                return;
            }
            ViewGroup decorView= null;
            if (mActivity.getWindow().getDecorView() instanceof ViewGroup){
                decorView = (ViewGroup) mActivity.getWindow().getDecorView();
            }
            if (decorView == null){
                return;
            }

            List<NewsListDataReportTipsModel> reportTipsModels = mDatas.iGetReportTips();
            // The small-video style uses a wrap-content window that is later sized explicitly from
            // the measurement. Every other style spans the full width.
            boolean isSmall = INewsItemModel.ITEM_STYLE_SMALL_VIDEO == mDatas.iGetItemStyle();
            if (isSmall){
                popViewRoot = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_pop_small_video_report_tip, null);
                popView = new AnchoredPopupWindow(decorView, popViewRoot, ViewGroup.LayoutParams
                        .WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
            }else {
                popViewRoot = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_pop_news_repot_tip, null);
                popView = new AnchoredPopupWindow(decorView, popViewRoot, ViewGroup.LayoutParams
                        .MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
            }
            popView.setTouchable(true);
            popView.setBackgroundDrawable(new ColorDrawable());
            vItemRecycler = (RecyclerView) popViewRoot.findViewById(R.id.recycler_item);
            vContentRecycler = (RecyclerView) popViewRoot.findViewById(R.id.recycler_content);
            vContainer = (RelativeLayout) popViewRoot.findViewById(R.id.rel_container);
            vLinearContent = (LinearLayout) popViewRoot.findViewById(R.id.linear_content);
            vLinearContentBack = (LinearLayout) popViewRoot.findViewById(R.id.linear_content_back);
            vImgTop = (ImageView) popViewRoot.findViewById(R.id.img_top);
            vImgBottom = (ImageView) popViewRoot.findViewById(R.id.img_bottom);
            mTvBack = (TextView) popViewRoot.findViewById(R.id.tv_content_cancel);
            vImgBack = (ImageView) popViewRoot.findViewById(R.id.news2345_iv_back);
            vDivider = popViewRoot.findViewById(R.id.divider);
            vItemRecycler.setLayoutManager(new LinearLayoutManager(mOptiomButton.getContext(), LinearLayoutManager
                    .VERTICAL, false));
            vContentRecycler.setLayoutManager(new LinearLayoutManager(mOptiomButton.getContext(), LinearLayoutManager
                    .VERTICAL, false));
            mItemAdapter = new ItemAdapter();
            mContentAdapter = new ContentAdapter();
            vItemRecycler.setAdapter(mItemAdapter);
            vContentRecycler.setAdapter(mContentAdapter);
            // The back row only swaps visibility back to the item list. The adapters and their
            // data are left as they are.
            vLinearContentBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vItemRecycler.setVisibility(View.VISIBLE);
                    vLinearContent.setVisibility(View.GONE);
                }
            });
            // These non-empty tip titles are only counted to choose the item list height. The
            // adapter is filled from mDatas further down.
            List<String> reportTipsList = new ArrayList<String>();
            if (reportTipsModels!=null && reportTipsModels.size()>0) {
                for (NewsListDataReportTipsModel newsListDataReportTipsModel : reportTipsModels) {
                    if (newsListDataReportTipsModel != null && !TextUtils.isEmpty(newsListDataReportTipsModel.item)){
                        reportTipsList.add(newsListDataReportTipsModel.item);
                    }
                }
            }
            if(!isSmall){
                if (reportTipsList.size() >= COUNT_ITEM){
                    ((RelativeLayout.LayoutParams)vItemRecycler.getLayoutParams()).height = ResourceUtils.dpToPx(303f);
                }else if(reportTipsList.size() <= COUNT_REPORT_TIPS){
                    ((RelativeLayout.LayoutParams)vItemRecycler.getLayoutParams()).height = ResourceUtils.dpToPx(183f);
                }
            }
            // A tip with content lines opens the second level in place. Its panel gets the item
            // list's current height, so the popup does not change size, and an analytics event is
            // logged. A tip without content is reported directly and the popup closes.
            mItemAdapter.setOnItemClickListener(new ItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(NewsListDataReportTipsModel mReportTips) {
                    if (reportTipsModels != null) {
                        List<String> mContents = mReportTips.content;
                        if (mContents != null && mContents.size() > 0) {
                            vLinearContent.setVisibility(View.VISIBLE);
                            vItemRecycler.setVisibility(View.GONE);
                            mContentAdapter.setContents(mContents);
                            ((RelativeLayout.LayoutParams) vLinearContent.getLayoutParams()).height =
                                    vItemRecycler.getHeight();
                            NewsAnalytics.onEvent("report_click","list");
                        }else {
                            if (popClickListener != null){
                                popClickListener.onItemClick(mReportTips.item);
                            }
                            popView.dismiss();
                        }
                    }else {
                        popView.dismiss();
                    }
                }
            });
            // The popup closes here only when a listener is registered. With no listener, tapping
            // a content line leaves it open.
            mContentAdapter.setOnItemClickListener(new ContentAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(String contentItem) {
                    if (popClickListener != null){
                        popClickListener.onContentClick(contentItem);
                        popView.dismiss();
                    }
                }
            });
            // Always opens on the first level, even though the content panel was hidden in the
            // click handlers of an earlier popup.
            vItemRecycler.setVisibility(View.VISIBLE);
            vLinearContent.setVisibility(View.GONE);
            mItemAdapter.loadReportTips(mDatas);
            // Gets the anchor's top-left corner in screen coordinates, which are used to work out
            // the vertical offsets below.
            int[] location = new int[2];
            mOptiomButton.getLocationOnScreen(location);
            int tY = location[1];
            int y = mOptiomButton.getHeight();
            int height = PopNewsScreenUtil.getDisplayHeight(mOptiomButton.getContext());
            int width = PopNewsScreenUtil.getDisplayWidth(mOptiomButton.getContext());
            // A zero spec means MeasureSpec.UNSPECIFIED for both dimensions, so the popup's
            // content reports its natural size before it is shown.
            popViewRoot.measure(0,0);
            int popviewheight = popViewRoot.getMeasuredHeight();
            int popviewwidth = popViewRoot.getMeasuredWidth();
            // Show above the anchor when there is not enough room below it
            boolean up = height - tY - y < popviewheight;
            int x = location[0];
            int[] offset = new int[2];
            // In the full-width style both arrows sit at the right, and their right margin lines
            // them up with the anchor's right edge. For example, width 1080, x 1000 and an anchor
            // width of 60 give a margin of 20.
            if (!isSmall){
                ((RelativeLayout.LayoutParams) vImgBottom.getLayoutParams()).rightMargin = width - x - mOptiomButton.getWidth();
                ((RelativeLayout.LayoutParams) vImgTop.getLayoutParams()).rightMargin = width - x - mOptiomButton.getWidth();
            }else {
                // The wrap-content window is given the measured size so that the offsets worked
                // out from that size hold.
                popView.setHeight(popviewheight);
                popView.setWidth(popviewwidth);
            }
            if (up) {
                vImgBottom.setVisibility(View.VISIBLE);
                vImgTop.setVisibility(View.GONE);
                if(isSmall) {
                    // In the small style the popup's right edge sits at the anchor's left edge
                    // plus 5dp. For example, x 900 and a popup width of 500 give 400 plus 5dp.
                    offset[0] = x - popviewwidth + ResourceUtils.dpToPx(5f);
                }else {
                    // In the full-width style the popup's right edge is placed at the right edge
                    // of the display.
                    offset[0] = width - popviewwidth;
                }
                // When opening upward, the popup's bottom overlaps the anchor's top by 5dp.
                offset[1] = tY - popviewheight + ResourceUtils.dpToPx(5f);
            } else {
                vImgBottom.setVisibility(View.GONE);
                vImgTop.setVisibility(View.VISIBLE);
                if(isSmall){
                    offset[0] = x - popviewwidth + ResourceUtils.dpToPx(5f);
                    // When opening downward, the popup starts 5dp below the anchor's bottom edge.
                    // The full-width style below uses 2dp instead.
                    offset[1] = tY + y + ResourceUtils.dpToPx(5f);
                }else{
                    offset[0] = width - popviewwidth;
                    offset[1] = tY + y + ResourceUtils.dpToPx(2f);
                }

            }
            // With TOP | START gravity, the two offsets are treated as x and y measured from the
            // top-left corner of the window.
            popView.showAtLocation(mOptiomButton, Gravity.TOP | Gravity.START, offset[0], offset[1]);
        }
    }
}
