/*
 * Shows a list of TopNoticeModel rows, each with a title, a count and an "added" line, using one
 * inner view holder type. bind parses the count colour from the model's dayColor string and falls
 * back to a colour resource if parsing fails. The same colour tints the count and the added-count
 * tail of the info line. Empty texts are replaced by one default string resource, and the count
 * switches between a small normal style and a large bold style. Any row tap calls one adapter-wide
 * callback that carries no item data.
 */
package com.teltetec.news.list.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.bean.news.TopNoticeModel;

import java.util.ArrayList;
import java.util.List;

public class HealthTopAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    /**
     * setItems can replace this with null, so both getItemCount and onBindViewHolder check for
     * null before use.
     */
    private List<TopNoticeModel> items = new ArrayList<>();

    /**
     * Holders read this field at click time, so a callback set after the rows were created still
     * receives their taps.
     */
    private OnHealthTopClickCallback clickCallback;

    public HealthTopAdapter() {
        inflater = LayoutInflater.from(CommonUtil.getApplication());
    }

    public void setClickCallback(OnHealthTopClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            return;
        }
        // With items null, or with a position past the end (e.g. 5 when the list has 5 items), the
        // holder is left showing whatever it bound before.
        if (items != null && position < items.size() && holder instanceof HealthTopViewHolder2) {
            TopNoticeModel itemData = items.get(position);
            ((HealthTopViewHolder2) holder).bind(itemData);
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HealthTopViewHolder2(inflater.inflate(R.layout.news2345_item_health_top_item, parent, false));
    }

    public void setItems(List<TopNoticeModel> items) {
        // Only the reference is swapped and no notify call is made, so the caller must trigger the
        // refresh itself.
        this.items = items;
    }

    class HealthTopViewHolder2 extends RecyclerView.ViewHolder {

        private View rootView;

        private TextView countView;

        private TextView titleView;

        private TextView addInfoView;

        public HealthTopViewHolder2(View view) {
            super(view);
            rootView = view.findViewById(R.id.ll_health_top_item_root);
            countView = view.findViewById(R.id.tv_health_top_item_count);
            titleView = view.findViewById(R.id.tv_health_top_item_title);
            addInfoView = view.findViewById(R.id.tv_health_top_item_add_info);

            // The listener covers the whole item view and passes no position, so the callback
            // cannot tell which row was tapped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallback != null) {
                        clickCallback.onClick();
                    }
                }
            });
        }

        private void setTextOrDefault(TextView textView, CharSequence text) {
            if (textView == null) {
                return;
            }
            // TextUtils.isEmpty treats both null and "" as empty, so either one shows the default
            // string.
            if (TextUtils.isEmpty(text)) {
                text = ResourceUtils.getString(R.string.news2345_health_top_default_content);
            }
            textView.setText(text);
        }

        private void setCountText(CharSequence countText) {
            if (countView == null) {
                return;
            }
            // Size and typeface are set in both branches because holders are recycled. Setting
            // them in only one branch would let a row with a real count keep the small normal
            // style left over from a row that had none.
            if (TextUtils.isEmpty(countText)) {
                countText = ResourceUtils.getString(R.string.news2345_health_top_default_content);
                countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.news2345_dimen_12dp));
                countView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.news2345_dimen_21dp));
                countView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
            countView.setText(countText);
        }

        public void bind(TopNoticeModel data) {
            if (data == null) {
                return;
            }
            setTextOrDefault(titleView, data.topic);
            int countColor;
            // Color.parseColor throws for a malformed or missing string. Any exception falls back
            // to the fixed colour resource, so bind always has a colour to apply.
            try {
                countColor = Color.parseColor(data.dayColor);
            } catch (Exception e) {
                e.printStackTrace();
                countColor = ResourceUtils.getColor(R.color.news2345_666666);
            }
            countView.setTextColor(countColor);
            setCountText(data.count);
            CharSequence addInfoText = "";
            // Both parts must be non-empty. Otherwise addInfoText stays "" and setTextOrDefault
            // shows the default string.
            if (!TextUtils.isEmpty(data.addCount) && !TextUtils.isEmpty(data.addTime)) {
                SpannableString spannableString = new SpannableString(data.addTime + data.addCount);
                try {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(countColor);

                    // For example, addTime "abc" and addCount "12" give "abc12". The spans then
                    // run from index 3 to 5, so only "12" is bold and tinted with the count
                    // colour.
                    int start = data.addTime.length();
                    int end = spannableString.length();
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                            start,
                            end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    spannableString.setSpan(colorSpan,
                            start,
                            end,
                            (Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                addInfoText = spannableString;
            }

            setTextOrDefault(addInfoView, addInfoText);
        }
    }

    /**
     * The callback receives no arguments; any per-row detail has to come from elsewhere.
     */
    public interface OnHealthTopClickCallback {
        void onClick();
    }

}
