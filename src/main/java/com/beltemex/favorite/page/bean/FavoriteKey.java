/*
 * An immutable value key whose equality and hash both use the id and the title, so it works as a
 * HashMap or HashSet key.
 */
package com.beltemex.favorite.page.bean;

import android.text.TextUtils;

/**
 * What tells favourites apart: the news id and its title, compared as a pair.
 */
public class FavoriteKey {
    private final String id;
    private final String title;

    public FavoriteKey(String id, String title) {
        this.id = id;
        this.title = title;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FavoriteKey)) {
            return false;
        }
        FavoriteKey other = (FavoriteKey) o;
        // TextUtils.equals treats two nulls as equal, so keys whose id and title are both null
        // match each other.
        return TextUtils.equals(id, other.id) && TextUtils.equals(title, other.title);
    }

    @Override
    public int hashCode() {
        // Matches equals: for example, id "a" with a null title gives 31 * 97 + 0 = 3007. Large
        // hashes wrap in int arithmetic.
        return 31 * (id == null ? 0 : id.hashCode()) + (title == null ? 0 : title.hashCode());
    }
}
