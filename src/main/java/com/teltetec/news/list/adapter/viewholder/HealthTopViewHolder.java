/*
 * Binds a header block holding a title, a date, an optional "more" link and a grid of top notices
 * from the model's TopNoticeBean. Each missing-data case collapses the block to zero height
 * through setRootHeight, or to one pixel at position 0. Otherwise the height is restored to
 * WRAP_CONTENT, the grid gets one column per notice, and the notices go to a HealthTopAdapter
 * created once per holder. The moreClickable flag decides in this bind whether clicks on the block
 * or on any notice reach the listener.
 */
package com.teltetec.news.list.adapter.viewholder;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltemex.R;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.adapter.HealthTopAdapter;
import com.teltetec.news.list.bean.news.TopNoticeBean;
import com.teltetec.news.list.bean.news.TopNoticeModel;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

public class HealthTopViewHolder extends AbstractNewsViewHolder<INewsItemModel> {

    private View rootLayout;
    private TextView titleView;
    private TextView timeView;
    private TextView moreView;
    private RecyclerView noticeList;
    private View dividerLine;
    private View titleLayout;
    private HealthTopAdapter adapter;
    private View moreLayout;
    private ImageView moreIcon;
    /**
     * Read when a click happens, so it always reflects the most recent bind.
     */
    private boolean moreClickable;

    public HealthTopViewHolder(View itemView) {
        super(itemView);
        rootLayout = itemView.findViewById(R.id.ll_health_top_root);
        titleView = (TextView) itemView.findViewById(R.id.tv_health_top_title);
        timeView = (TextView) itemView.findViewById(R.id.tv_health_top_time);
        moreView = (TextView) itemView.findViewById(R.id.tv_health_top_more);
        noticeList = (RecyclerView) itemView.findViewById(R.id.rv_health_top);
        dividerLine = itemView.findViewById(R.id.v_health_top_line);
        titleLayout = itemView.findViewById(R.id.ll_health_top_title);
        moreLayout = itemView.findViewById(R.id.ll_health_top_more);
        moreIcon = (ImageView) itemView.findViewById(R.id.iv_health_top_more);

        adapter = new HealthTopAdapter();
        noticeList.setAdapter(adapter);
        styleBoldText(titleView);
    }

    /**
     * Empty or null text also clears the view and hides it, so a recycled view never shows stale
     * text.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setText("");
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the height to 1 at position 0 and to 0 elsewhere; if the root or its layout params are
     * null, nothing is changed.
     */
    private void setRootHeight(final int position) {
        if (rootLayout != null && rootLayout.getLayoutParams() != null) {
            if (position == 0) {
                rootLayout.getLayoutParams().height = 1;
            } else {
                rootLayout.getLayoutParams().height = 0;
            }
        }
    }

    @Override
    public void bindData(final INewsItemModel model, final int position) {
        // A null model, a null bean, a null notice list and an empty notice list each lead to the
        // same collapse.
        if (model == null) {
            setRootHeight(position);
            return;
        }

        final TopNoticeBean bean = model.iGetTopNoticeBean();
        if (bean == null || bean.topNotice == null) {
            setRootHeight(position);
            return;
        }

        List<TopNoticeModel> topNotice = bean.topNotice;
        final int itemCount = topNotice.size();
        if (itemCount <= 0) {
            setRootHeight(position);
            return;
        }

        // Needed because a collapse in an earlier bind of this recycled holder would otherwise
        // leave the block at 0 or 1 pixel.
        if (rootLayout.getLayoutParams() != null) {
            rootLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // The span count equals the notice count, so all notices share one row; 3 notices give 3
        // columns.
        noticeList.setLayoutManager(new GridLayoutManager(rootLayout.getContext(), itemCount));

        setTextOrHide(titleView, model.iGetTitle());
        setTextOrHide(timeView, bean.topNoticeDate);
        // The "more" link shows only when both the model URL and moreTitle are non-empty.
        // Otherwise it is hidden and clicks are disabled.
        if (!TextUtils.isEmpty(model.iGetUrl()) && !TextUtils.isEmpty(bean.moreTitle)) {
            moreClickable = true;
            setTextOrHide(moreView, bean.moreTitle);
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            moreLayout.setVisibility(View.GONE);
            setTextOrHide(moreView, "");
            moreClickable = false;
        }

        noticeList.setFocusableInTouchMode(false);
        noticeList.requestFocus();

        adapter.setItems(bean.topNotice);
        adapter.notifyDataSetChanged();

        // With no title, no date and no "more" link, the title bar shrinks to a 10dp spacer;
        // otherwise it is 36dp high.
        if (titleLayout != null && titleLayout.getLayoutParams() != null) {
            if (TextUtils.isEmpty(model.iGetTitle()) && TextUtils.isEmpty(bean.topNoticeDate)
                    && !moreClickable) {
                titleLayout.getLayoutParams().height = ResourceUtils.getDimensionPixelOffset(R.dimen.news2345_dimen_10dp);
            } else {
                titleLayout.getLayoutParams().height = ResourceUtils.getDimensionPixelOffset(R.dimen.news2345_dimen_36dp);
            }
        }

        // Tapping the block or any notice gives the same onItemClick for the whole model. Both
        // paths are gated by moreClickable.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (moreClickable && listener != null) {
                    listener.onItemClick(itemView, model, position);
                }
            }
        });

        adapter.setClickCallback(new HealthTopAdapter.OnHealthTopClickCallback() {
            @Override
            public void onClick() {
                if (moreClickable && listener != null) {
                    listener.onItemClick(itemView, model, position);
                }
            }
        });
    }
}
