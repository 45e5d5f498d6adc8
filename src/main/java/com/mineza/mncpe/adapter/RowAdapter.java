/*
 * The base RecyclerView adapter for the app's lists of RequestParams. onBindViewHolder fills the
 * shared item_row layout through four hooks: title, info, imageUrl and onItemClick. Subclasses
 * override these to pick fields and tap behaviour. The defaults show an item's title, counts and
 * thumbnail and do nothing on tap. openDetail is the shared way to open an item's detail screen.
 * setItems, addItems and replaceFrom all change one list and end with a full notifyDataSetChanged.
 */
package com.mineza.mncpe.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mineza.acpemod.R;
import com.mineza.mncpe.ItemDetailActivity;
import com.mineza.mncpe.MyApplication;
import com.mineza.mncpe.constants.ExtraKeys;
import com.mineza.mncpe.constants.ItemDataKeys;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import lib.android.core.model.RequestParams;

// The rows of the screens' lists: by default an item with its image, name and counts.
public class RowAdapter extends RecyclerView.Adapter<RowAdapter.Row> {
    protected final Context context;
    protected final ArrayList<RequestParams> items = new ArrayList<>();

    public RowAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<RequestParams> list) {
        // Clears and then appends through addItems, so the whole replacement fires one notify.
        items.clear();
        addItems(list);
    }

    public void addItems(List<RequestParams> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    // Replaces the rows from a position on: a page of a paged list that is loaded again.
    public void replaceFrom(int position, List<RequestParams> list) {
        // position must lie between 0 and the current size, or subList throws
        // IndexOutOfBoundsException. For example, with 20 rows and position 10, rows 10 to 19 are
        // dropped and the new list is appended from index 10.
        items.subList(position, items.size()).clear();
        addItems(list);
    }

    protected String title(RequestParams item) {
        return item.getString(ItemDataKeys.TITLE, "");
    }

    protected String info(RequestParams item) {
        // Missing counts show as 0; for example, an item with only like_count 5 reads "5 likes · 0
        // views · 0 downloads".
        return item.getString(ItemDataKeys.LIKE_COUNT, "0") + " likes · "
                + item.getString(ItemDataKeys.VIEW_COUNT, "0") + " views · "
                + item.getString(ItemDataKeys.DOWNLOAD_COUNT, "0") + " downloads";
    }

    protected String imageUrl(RequestParams item) {
        return item.getString(ExtraKeys.THUMBNAIL_URL, "");
    }

    protected void onItemClick(RequestParams item) {
    }

    protected void openDetail(RequestParams item, String type) {
        Intent intent = new Intent(context, ItemDetailActivity.class);
        // The detail screen receives the item, its category name and the caller's type string as
        // separate extras.
        intent.putExtra("data", item);
        intent.putExtra("category", item.getString(ItemDataKeys.CATEGORY_NAME, ""));
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Row(LayoutInflater.from(context).inflate(R.layout.item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        final RequestParams item = items.get(position);
        row.title.setText(title(item));
        row.info.setText(info(item));
        String url = imageUrl(item);
        // Visibility is set on every bind, not only when hiding, because a recycled row may still
        // carry an earlier item's state.
        row.image.setVisibility(url.isEmpty() ? View.GONE : View.VISIBLE);
        if (!url.isEmpty()) {
            ImageLoader.getInstance().displayImage(url, row.image, MyApplication.createDisplayOptions());
        }
        // A new listener is set on every bind, so a recycled row's tap goes to its current item,
        // which is captured as final above.
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the three views once for each inflated row, so binding never calls findViewById.
     */
    static class Row extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView info;

        Row(View view) {
            super(view);
            image = view.findViewById(R.id.imgRow);
            title = view.findViewById(R.id.tvTitle);
            info = view.findViewById(R.id.tvInfo);
        }
    }
}
