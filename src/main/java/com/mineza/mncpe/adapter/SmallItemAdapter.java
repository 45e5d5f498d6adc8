/*
 * Uses the default row look and opens the tapped item's detail with the fixed type smalllisst,
 * which reaches ItemDetailActivity as its type extra.
 */
package com.mineza.mncpe.adapter;

import android.content.Context;

import lib.android.core.model.RequestParams;

// The related items under an item's detail; a tap opens that item's detail.
public class SmallItemAdapter extends RowAdapter {

    public SmallItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemClick(RequestParams item) {
        openDetail(item, "smalllisst");
    }
}
