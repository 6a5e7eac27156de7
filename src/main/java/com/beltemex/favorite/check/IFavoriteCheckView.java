package com.beltemex.favorite.check;

/**
 * The favourite toggle as its presenter sees it.
 */
public interface IFavoriteCheckView {

    void setCheck(boolean isChecked, boolean show);

    void checkFavorite(boolean isChecked);

    boolean isFavorite();

    void setVisible(boolean visible);
}
