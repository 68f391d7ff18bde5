/*
 * Feeds the home banner pager: each page is a new BannerFragment whose arguments are the Bundle at
 * its position in banners. The list starts with the two bundled images and is replaced whole by
 * BannerResponseListener.
 */
package com.jalrevex.math.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.kdlaf.v.edu.R;
import com.zyt.common.util.Lists;

import java.util.List;

/** A banner is its page's arguments. */
class BannerPagerAdapter extends FragmentStatePagerAdapter {
    final HomeFragment fragment;

    List banners = Lists.newArrayList();

    BannerPagerAdapter(HomeFragment homeFragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        fragment = homeFragment;
        banners.add(BannerFragment.bundledBanner(R.drawable.banner_default_1));
        banners.add(BannerFragment.bundledBanner(R.drawable.banner_default_2));
    }

    @Override
    public Fragment getItem(int position) {
        Fragment page = new BannerFragment();
        page.setArguments((Bundle) banners.get(position));
        return page;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    /** Pages are made again after a change. */
    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE for every page makes notifyDataSetChanged drop and rebuild all pages, so a
        // replaced list shows its new banners.
        return POSITION_NONE;
    }
}
