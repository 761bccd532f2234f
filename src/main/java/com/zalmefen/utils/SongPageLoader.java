/*
 * Abstract: a subclass implements onLoadMore, which receives a page number and the item count.
 */
package com.zalmefen.utils;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Loads the next page of a list that a LinearLayoutManager lays out.
 */
public abstract class SongPageLoader {

    public SongPageLoader(LinearLayoutManager layoutManager) {
    }

    public abstract void onLoadMore(int nextPage, int totalItems);
}
