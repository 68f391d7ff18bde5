/*
 * Handles the banner list answer for HomeFragment: parses a JSON array of objects into server
 * banner Bundles and gives them to the pager's adapter. It does nothing once the fragment's view
 * is gone, and any parse error drops the whole answer. Failures are only logged, leaving the
 * bundled banners in place.
 */
package com.jalrevex.math.ui;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.kdlaf.v.edu.R;
import com.zyt.common.util.Lists;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * More than two server banners replace the bundled ones; the count changes only with refreshBanners' notify.
 */
class BannerResponseListener implements Response.Listener<String>, Response.ErrorListener {
    final HomeFragment fragment;

    BannerResponseListener(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void onResponse(String response) {
        if (fragment.getView() == null) {
            return;
        }
        List banners = Lists.newArrayList();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject banner = array.getJSONObject(i);
                // image is required, because getString throws when it is missing; title and link
                // default to empty strings.
                banners.add(BannerFragment.serverBanner(banner.optString("title"), banner.getString("image"),
                        banner.optString("link")));
            }
        } catch (JSONException e) {
            Log.w("Home", "bad banners: " + response);
            return;
        }
        // bannerCount is set even when the list is not used: for example, 2 server banners leave
        // the two bundled ones showing.
        fragment.bannerCount = banners.size();
        if (fragment.bannerCount > 2) {
            ((BannerPagerAdapter) ((ViewPager) fragment.findView(R.id.pager)).getAdapter()).banners = banners;
        }
        fragment.refreshBanners();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.w("Home", "banners not loaded: " + error);
    }
}
