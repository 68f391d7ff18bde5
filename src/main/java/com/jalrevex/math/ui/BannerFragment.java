/*
 * One page of the home banner pager, built from a Bundle made by either factory: a bundled
 * drawable, or a server image fetched by the image loader with an optional title and link. Tapping
 * a banner that has a link opens DetailActivity for it through the parent fragment, which must
 * implement FragmentHost; when that screen returns, the parent HomeFragment is flagged changed.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zyt.common.BaseFragment;

/** The link's result marks the home screen changed. */
public class BannerFragment extends BaseFragment implements View.OnClickListener {
    static final int REQUEST_LINK = 1;

    /**
     * Bundled banners carry only image_res, so they have no title and no link, and a tap on them
     * does nothing.
     */
    static Bundle bundledBanner(int imageRes) {
        Bundle banner = new Bundle();
        banner.putInt("image_res", imageRes);
        return banner;
    }

    static Bundle serverBanner(String title, String image, String link) {
        Bundle banner = new Bundle();
        banner.putString("title", title);
        banner.putString("image", image);
        banner.putString("link", link);
        return banner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView image = new ImageView(getActivityContext());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setContentDescription(getArguments().getString("title"));
        // The image_res key decides the source; a server banner never has it.
        if (getArguments().containsKey("image_res")) {
            image.setImageResource(getArguments().getInt("image_res"));
        } else {
            ImageLoader.getInstance().displayImage(getArguments().getString("image"), image);
        }
        image.setOnClickListener(this);
        return image;
    }

    @Override
    public void onClick(View v) {
        String link = getArguments().getString("link");
        if (!TextUtils.isEmpty(link)) {
            Intent intent = new Intent(getActivityContext(), DetailActivity.class).putExtra("srcUrl", link);
            ((FragmentHost) getParentFragment()).startFragmentForResult(this, intent, REQUEST_LINK);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code counts, cancel included; only the request code is checked.
        if (requestCode == REQUEST_LINK) {
            ((HomeFragment) getParentFragment()).changed = true;
        }
    }
}
