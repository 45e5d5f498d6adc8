/*
 * Pages here are plain views, not fragments. instantiateItem inflates the header and adds it to
 * the container itself, and destroyItem removes it again.
 */
package com.mineza.mncpe.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mineza.acpemod.R;

// The main screen's header: one page, as nothing hands it more.
public class ViewPagerAdapter extends PagerAdapter {
    private final Context context;

    public ViewPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the next line adds the view; adding it twice would throw.
        View page = LayoutInflater.from(context).inflate(R.layout.item_header, container, false);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object page) {
        container.removeView((View) page);
    }

    @Override
    public boolean isViewFromObject(View view, Object page) {
        // instantiateItem returns the view itself as the page object, so comparing identity is
        // enough.
        return view == page;
    }
}
