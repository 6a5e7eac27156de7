/*
 * Fills an AutoLine container with one inflated text tag per search word of a news item. Each bind
 * clears the container and rebuilds it from the item's iGetSearchWords list, so the holder keeps
 * no word state between binds.
 */
package com.teltetec.news.list.adapter.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.teltetec.news.detailpage.widget.AutoLine;
import com.teltetec.news.list.model.INewsItemModel;

import java.util.List;

public class SearchWordViewHolder extends AbstractNewsViewHolder<INewsItemModel> {

    private RelativeLayout rootView;
    private AutoLine autoLine;
    /**
     * Cap on list indices considered, not on tags added: with 25 words of which 3 are empty among
     * the first 20, 17 tags appear.
     */
    private static final int maxWordCount = 20;

    public SearchWordViewHolder(View itemView) {
        super(itemView);
        rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
        autoLine = (AutoLine) itemView.findViewById(R.id.auto_search);
    }

    @Override
    public void bindData(final INewsItemModel item, int position) {
        if (item == null) {
            return;
        }
        List<String> searchWords = item.iGetSearchWords();
        // Holders are recycled, so tags from the previously bound item must be dropped before
        // adding new ones, or they would pile up.
        autoLine.removeAllViews();
        if (searchWords != null && searchWords.size() > 0) {
            for (int i = 0; i < searchWords.size(); i++) {
                // At most maxWordCount entries are shown. Empty entries still use up an index.
                if (i < maxWordCount) {
                    String word = searchWords.get(i);
                    if (!TextUtils.isEmpty(word)) {
                        // Words over 8 characters keep their first 7 plus an ellipsis, so a
                        // 10-character word shows as 8 characters; a word of exactly 8 is left
                        // whole.
                        if (word.length() > 8) {
                            word = word.substring(0, 7) + "…";
                        }
                        // Inflates with the application context and a null parent, so the tag gets
                        // no layout params from a parent until addView supplies defaults.
                        View view = LayoutInflater.from(CommonUtil.getApplication()).inflate(R.layout.news2345_item_auto_line, null);
                        TextView textView = (TextView) view.findViewById(R.id.tv_auto_line);
                        textView.setText(word);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                            }
                        });

                        autoLine.addView(view);
                    }
                }
            }
        }
    }
}
