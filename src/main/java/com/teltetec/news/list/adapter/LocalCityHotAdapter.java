/*
 * Shows a list of CityInfoModel entries as tappable name cells, all of the single CityViewHolder
 * type, and passes each tap to the LocalCityAdapter.OnClickCityCallback given at construction.
 * setCityList only swaps the list reference and sends no change notification, so rows redraw only
 * after the caller notifies the adapter.
 */
package com.teltetec.news.list.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.teltetec.news.list.bean.local.CityInfoModel;

import java.util.ArrayList;
import java.util.List;

public class LocalCityHotAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Starts empty so getItemCount is 0 before setCityList. A later null list is treated as empty
     * by both getItemCount and onBindViewHolder.
     */
    private List<CityInfoModel> cityList = new ArrayList<>();
    private LocalCityAdapter.OnClickCityCallback callback;

    public LocalCityHotAdapter(LocalCityAdapter.OnClickCityCallback callback) {
        this.callback = callback;
        // Rows are inflated from the application context rather than the parent's context, using
        // one inflater for the adapter's lifetime.
        inflater = LayoutInflater.from(CommonUtil.getApplication());
    }

    @Override
    public int getItemCount() {
        return cityList != null ? cityList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < 0) return;
        // Binds only positions inside the current list, which matters when the list was swapped
        // without a notification. Only CityViewHolder instances are bound.
        if (cityList != null && position < cityList.size()) {
            if (holder instanceof CityViewHolder) {
                ((CityViewHolder) holder).bindCity(cityList.get(position), position);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.news2345_item_local_city_hot_city_item, parent, false);
        return new CityViewHolder(view);
    }

    public void setCityList(List<CityInfoModel> cityList) {
        // Keeps the caller's list itself, not a copy, so later edits to it show up on the next
        // bind.
        this.cityList = cityList;
    }

    class CityViewHolder extends RecyclerView.ViewHolder{

        private TextView nameView;
        private FrameLayout rootLayout;

        public CityViewHolder(View itemView) {
            super(itemView);
            rootLayout = (FrameLayout) itemView.findViewById(R.id.fl_local_city_hot_root);
            nameView = (TextView) itemView.findViewById(R.id.tv_local_city_name);
        }

        public void bindCity(final CityInfoModel city, final int position) {
            if (city == null) return;
            // The listener is replaced on every bind, so a recycled row reports the city and
            // position it currently shows. A null city returns before this line, leaving the row
            // as it was.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) callback.onClickCity(city, position);
                }
            });
            // An empty or null name leaves the TextView's current text in place.
            if (!TextUtils.isEmpty(city.name)) nameView.setText(city.name);
        }
    }
}
