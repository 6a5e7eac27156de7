/*
 * Binds HotWordModel items from BaseAbstractAdapter's list into alternating left and right cells.
 * Each holder sets a 10dp side margin on its content layout by position parity, using SPAN_COUNT.
 * A tap looks up the item at the holder's current layout position. It then passes the item and
 * position to the listener and logs a "hotword_click" event.
 */
package com.teltetec.news.list.adapter;

import android.content.Context;
import android.graphics.Typeface;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensanor.commonlib.utils.UIUtils;
import com.beltemex.R;
import com.beltemex.absservice.news.NewsAnalytics;
import com.teltetec.news.list.adapter.viewholder.BaseAbstractViewHolder;
import com.teltetec.news.list.bean.news.HotWordModel;

public class HotWordAdapter extends BaseAbstractAdapter<HotWordModel> {

    /**
     * The parity rule: position % 2 == 0 (0, 2, …) gets a right margin, and an odd position such
     * as 3 gets a left margin.
     */
    private static final int SPAN_COUNT = 2;

    private OnItemClickListener itemClickListener;

    public HotWordAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public BaseAbstractViewHolder<HotWordModel> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The null parent means the layout root's XML layout attributes are not kept. Sizing for
        // the content is instead set in code on contentLayout at bind time.
        return new HotWordViewHolder(inflater.inflate(R.layout.news2345_item_hot_word_item, null, false), HotWordAdapter.this);

    }

    public interface OnItemClickListener {
        void onItemClick(View view, HotWordModel model, int pos);
    }

    public class HotWordViewHolder extends BaseAbstractViewHolder<HotWordModel> {

        private TextView wordView;
        private TextView hotView;
        private LinearLayout contentLayout;
        private HotWordAdapter adapter;
        /**
         * One LayoutParams object per holder, reused and changed on every bind.
         */
        private RecyclerView.LayoutParams layoutParams;

        public HotWordViewHolder(View itemView, HotWordAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            contentLayout = itemView.findViewById(R.id.news2345_ll_content);
            wordView = itemView.findViewById(R.id.news2345_tv_word);
            hotView = itemView.findViewById(R.id.news2345_tv_hot);
            wordView.setTypeface(Typeface.DEFAULT_BOLD);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, not bind time. A position with no item,
                    // such as -1, makes getItem return null, and the tap is then ignored.
                    HotWordModel hotWordModel = adapter.getItem(getLayoutPosition());
                    if (hotWordModel != null && itemClickListener != null) {
                        itemClickListener.onItemClick(v, hotWordModel, getLayoutPosition());
                        // The event is logged only when a listener actually received the click.
                        NewsAnalytics.onEvent("hotword_click");
                    }
                }
            });
        }

        @Override
        public void bindData(HotWordModel hotWordModel) {
            if (hotWordModel == null){
                return;
            }
            // Margins are recomputed on every bind because a recycled holder can move from an even
            // position to an odd one.
            if (getLayoutPosition() % SPAN_COUNT == 0) {
                layoutParams.setMargins(0,0, UIUtils.dip2px(context,10.0F),0);
            }else{
                layoutParams.setMargins(UIUtils.dip2px(context,10.0F),0,0,0);
            }
            contentLayout.setLayoutParams(layoutParams);
            if (!TextUtils.isEmpty(hotWordModel.word)) {
                wordView.setText(hotWordModel.word);
            } else {
                // The text is cleared explicitly so a recycled holder does not keep the previous
                // word.
                wordView.setText("");
            }
            hotView.setVisibility(hotWordModel.isHotWord() ? View.VISIBLE : View.GONE);
        }
    }

}
