/*
 * Renders the footer row at the end of a list in one of three states: loading with a spinner, no
 * more data, or a network error. loadState is a public mutable field that is read only during
 * bindData. A change to it shows only after the row is bound again.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltemex.R;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.model.INewsItemModel;

public class LoadMoreViewHolder extends AbstractNewsViewHolder<INewsItemModel> {

    public static final int STATE_NONE = 0;
    /**
     * 正在加载更多
     */
    public static final int STATE_LOADING = 1;
    /**
     * 没有更多数据
     */
    public static final int STATE_NO_DATA = 2;
    /**
     * 加载更多失败
     */
    public static final int STATE_NET_ERROR = 3;

    /**
     * A new footer starts in the loading state.
     */
    public int loadState = STATE_LOADING;

    private RelativeLayout rootView;
    private TextView footerText;
    private ProgressBar progressBar;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(R.id.root_view);
        footerText = itemView.findViewById(R.id.tv_footer);
        progressBar = itemView.findViewById(R.id.progress_bar);
    }

    @Override
    public void bindData(INewsItemModel item, int position) {
        // Each of the three handled states makes the row visible and sets the spinner and the
        // text. Any other value, STATE_NONE included, matches no case and leaves the views as they
        // were.
        switch (loadState){
            case STATE_LOADING:
                itemView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                footerText.setText(ResourceUtils.getString(R.string.news2345_loading_more));
                break;
            case STATE_NO_DATA:
                itemView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                footerText.setText(ResourceUtils.getString(R.string.news2345_loading_no_data));
                break;
            case STATE_NET_ERROR:
                itemView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                footerText.setText(ResourceUtils.getString(R.string.news2345_loading_net_error));
                break;
        }

    }

}
