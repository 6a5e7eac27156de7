/*
 * Feeds a city picker list from allCities, where each entry's showType chooses either a hot-city
 * block, drawn as a nested three-column grid of hotCities, or a plain row with one city name. Taps
 * on a row, and the callback handed to the nested grid adapter, both use the same
 * OnClickCityCallback. scrollToSection jumps the list to the first city whose section starts with
 * the given letter, through the layout manager given by setLayoutManager. The setters only swap
 * list references and issue no change notification.
 */
package com.teltetec.news.list.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensanor.commonlib.CommonUtil;
import com.beltemex.R;
import com.alneria.util.ResourceUtils;
import com.teltetec.news.list.bean.local.CityInfoModel;
import com.teltetec.news.list.local.HotCityItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市切换
 */

public class LocalCityAdapter extends RecyclerView.Adapter {

    /**
     * Row taps pass the city and its index in allCities.
     */
    public interface OnClickCityCallback {
        void onClickCity(CityInfoModel cityInfoModel, int position);
    }

    /**
     * One entry per outer row, including the entry that stands for the hot block; null is
     * tolerated by count, type and bind.
     */
    private List<CityInfoModel> allCities;

    private List<CityInfoModel> hotCities;

    private OnClickCityCallback clickCallback;

    /**
     * Column count of the hot grid, also given to its spacing decoration.
     */
    private static final int HOT_CITY_SPAN_COUNT = 3;

    /**
     * Optional; scrollToSection does nothing until it is set.
     */
    private LinearLayoutManager layoutManager;

    private LayoutInflater inflater;

    public LocalCityAdapter(OnClickCityCallback callback) {
        allCities = new ArrayList<>();
        hotCities = new ArrayList<>();
        clickCallback = callback;
        // Layouts are inflated with the application context rather than an activity context.
        inflater = LayoutInflater.from(CommonUtil.getApplication());
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public void setHotCities(List<CityInfoModel> hotCities) {
        this.hotCities = hotCities;
    }

    public void setAllCities(List<CityInfoModel> allCities) {
        this.allCities = allCities;
    }

    public List<CityInfoModel> getAllCities() {
        return allCities;
    }

    @Override
    public int getItemCount() {
        return allCities != null ? allCities.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions and null entries fall back to the plain row type.
        if (allCities != null && position >= 0 && position < allCities.size()) {
            CityInfoModel model = allCities.get(position);
            if (model != null) {
                return model.showType;
            }
        }
        return CityInfoModel.TYPE_ALL_CITY;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position < 0) {
            return;
        }
        if (allCities == null || position >= allCities.size()) {
            return;
        }
        // The hot holder ignores its own entry and always shows the hotCities list.
        if (holder instanceof HotCityViewHolder) {
            HotCityViewHolder hotCityViewHolder = (HotCityViewHolder)holder;
            hotCityViewHolder.refresh();
        } else if (holder instanceof AllCityViewHolder) {
            AllCityViewHolder allCityViewHolder = (AllCityViewHolder)holder;
            allCityViewHolder.bind(allCities.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than hot city gets the plain row layout.
        if (viewType == CityInfoModel.TYPE_HOT_CITY) {
            return new HotCityViewHolder(inflater
                    .inflate(R.layout.news2345_item_local_city_hot_city, parent, false));
        } else {
            return new AllCityViewHolder(inflater
                    .inflate(R.layout.news2345_item_local_city_all_city, parent, false));
        }
    }

    class HotCityViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootLayout;

        private RecyclerView hotList;

        private TextView titleView;

        private LocalCityHotAdapter hotAdapter;

        public HotCityViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.ll_local_city_hot_root);
            hotList = itemView.findViewById(R.id.rv_local_city_hot);
            titleView = itemView.findViewById(R.id.tv_local_city_hot_title);
            // Each hot holder builds its nested grid, decoration and adapter once; refresh only
            // swaps the data.
            hotAdapter = new LocalCityHotAdapter(clickCallback);
            hotList.setLayoutManager(new GridLayoutManager(itemView.getContext(), HOT_CITY_SPAN_COUNT));
            hotList.addItemDecoration(new HotCityItemDecoration(HOT_CITY_SPAN_COUNT, ResourceUtils.getDimensionPixelSize(R.dimen.news2345_dimen_10dp)));
            hotList.setAdapter(hotAdapter);
        }

        public void refresh() {
            // A null or empty hot list leaves the grid showing whatever it held before.
            if (hotAdapter != null && hotCities != null && !hotCities.isEmpty()) {
                hotAdapter.setCityList(hotCities);
                hotAdapter.notifyDataSetChanged();
            }
        }
    }

    class AllCityViewHolder extends RecyclerView.ViewHolder {

        private FrameLayout rootLayout;

        private TextView nameView;

        private View divider;

        public AllCityViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.fl_local_city_all_root);
            nameView = itemView.findViewById(R.id.tv_local_city_name);
            divider = itemView.findViewById(R.id.v_local_city_line);
        }

        public void bind(final CityInfoModel city, final int position) {

            if (city == null) {
                return;
            }

            // An empty name leaves the text unchanged, so a recycled row keeps its previous name.
            if (!TextUtils.isEmpty(city.name)) {
                nameView.setText(city.name);
            }

            // The listener captures the city and position of this bind, so a recycled row reports
            // its newest city.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickCallback != null) {
                        clickCallback.onClickCity(city, position);
                    }
                }
            });
        }
    }

    public void scrollToSection(String section) {
        if (allCities == null || allCities.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(section)) {
            return;
        }
        int size = allCities.size();
        for (int i = 0; i < size; i++) {
            // Only first characters are compared: section "B" matches the first city whose section
            // starts with "B", which is scrolled to the top with zero offset. If none matches, the
            // list does not move.
            String sectionText = section.substring(0,1);
            CityInfoModel cityInfoModel = allCities.get(i);
            if (cityInfoModel == null) {
                continue;
            }
            String firstLetter = cityInfoModel.getSection().substring(0,1);
            if (TextUtils.equals(sectionText, firstLetter)) {
                if (layoutManager != null) {
                    ((LinearLayoutManager)layoutManager).scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        }
    }
}
