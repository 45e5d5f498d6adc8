/*
 * Shows comments in the shared row layout, with the content as the title, the date as the info
 * line and no image.
 */
package com.mineza.mncpe.adapter;

import android.content.Context;

import com.mineza.mncpe.constants.ItemDataKeys;

import lib.android.core.model.RequestParams;

// The rows of the comment popup.
public class CommentAdapter extends RowAdapter {

    public CommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected String title(RequestParams item) {
        return item.getString("content", "");
    }

    @Override
    protected String info(RequestParams item) {
        return item.getString(ItemDataKeys.DATE, "");
    }

    @Override
    protected String imageUrl(RequestParams item) {
        // An empty URL makes RowAdapter hide the row's image view; taps do nothing, since
        // onItemClick keeps its empty default.
        return "";
    }
}
