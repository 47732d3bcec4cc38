/*
 * Builds each pager page on demand as a RecyclerView with a vertical LinearLayoutManager, listing
 * that page's parents. The RecyclerView itself is returned as the page key and removed from the
 * container when the pager destroys the page.
 */
package com.galdalix.bdschool.ui.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galdalix.bdschool.bean.ParentViewPager;

import java.util.List;

/**
 * One page for each ParentViewPager, its four parents listed by ParentRecyclerViewAdapter.
 */
public class ParentViewPagerAdapter extends PagerAdapter {
    private Activity activity;
    private List<ParentViewPager> list;

    public ParentViewPagerAdapter(Activity activity, List<ParentViewPager> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecyclerView rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // A fresh adapter is made for each page, over the parent list held by that position's
        // ParentViewPager.
        rv.setAdapter(new ParentRecyclerViewAdapter(list.get(position).getParentList()));
        container.addView(rv);
        return rv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is rebuilt on notifyDataSetChanged, since the list is refilled in place.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
