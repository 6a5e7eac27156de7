package com.beltemex.favorite.page;

import com.teltetec.news.list.model.INewsItemModel;

/**
 * Told by FavoriteHelper when an item is favourited or unfavourited.
 */
public interface FavoriteChangeListener {

    void onFavoriteChange(boolean isFav, INewsItemModel data);
}
