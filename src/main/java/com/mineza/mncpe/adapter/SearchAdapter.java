/*
 * Uses the default row look and opens the tapped item's detail with the type given at
 * construction, such as category from CategoryPageFragment.
 */
package com.mineza.mncpe.adapter;

import android.content.Context;

import lib.android.core.model.RequestParams;

// Items found by a search, or listed on a category page; a tap opens the item's detail.
public class SearchAdapter extends RowAdapter {
    private final String type;

    public SearchAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    protected void onItemClick(RequestParams item) {
        openDetail(item, type);
    }
}
