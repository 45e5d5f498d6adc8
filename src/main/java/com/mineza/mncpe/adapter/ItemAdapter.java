/*
 * Shows categories in the shared row layout with only a name and an image, and opens
 * SubCategoryActivity for the tapped category.
 */
package com.mineza.mncpe.adapter;

import android.content.Context;
import android.content.Intent;

import com.mineza.mncpe.SubCategoryActivity;
import com.mineza.mncpe.constants.ExtraKeys;

import lib.android.core.model.RequestParams;

// The main list of categories; a tap opens the category.
public class ItemAdapter extends RowAdapter {

    public ItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected String title(RequestParams item) {
        return item.getString(ExtraKeys.NAME, "");
    }

    @Override
    protected String info(RequestParams item) {
        // An empty string replaces RowAdapter's likes, views and downloads line with blank text.
        return "";
    }

    @Override
    protected String imageUrl(RequestParams item) {
        return item.getString("image", "");
    }

    @Override
    protected void onItemClick(RequestParams item) {
        // The whole category map is passed under data, which works because RequestParams is
        // Parcelable.
        context.startActivity(new Intent(context, SubCategoryActivity.class).putExtra("data", item));
    }
}
