/*
 * Builds the home screen: a banner pager scaled to the screen width that scrolls automatically,
 * with a page indicator. Four action entries open camera search, composition search, favorites and
 * history in new activities, and the title and drawer icon both open the drawer. A guide overlay
 * appears once. Each action logs analytics events before starting its activity with a slide-in
 * transition. As a FragmentHost, it lets child fragments such as the banner pages start activities
 * for results, and returns those results by packing the child's position into the request code.
 * The host activity must implement HomeCallback, which supplies drawer opening, back interception
 * and the new-message flag.
 */
package com.jalrevex.math.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.android.volley.Request;
import com.jalrevex.math.JalrevexApplication;
import com.jalrevex.math.analysis.AnalysisManager;
import com.jalrevex.math.api.ApiClient;
import com.jalrevex.math.widget.AutoScrollViewPager;
import com.kdlaf.v.edu.R;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.zyt.common.BaseFragment;

import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener, FragmentHost {
    private View newLabelView;
    private View drawerIconView;
    private View titleView;
    private View searchPhotoView;
    private View searchCompositionView;
    private View favoriteView;
    private View historyView;
    private View guideView;
    private AutoScrollViewPager bannerPager;
    private HomeCallback callback;
    /**
     * Reported through isChanged.
     */
    boolean changed;
    /**
     * The last banner request sent; loadBanners and onDestroy call cancel() on it before it is replaced
     * or dropped.
     */
    private Request bannerRequest;
    /**
     * Starts at 2, and refreshBanners acts only once it is larger.
     */
    int bannerCount = 2;
    
    public static Fragment newInstance() {
        return new HomeFragment();
    }
    
    private void loadBanners() {
        // Any earlier request goes through cancel() before a new one replaces the field, so at most one
        // request is referenced at a time.
        if(this.bannerRequest != null) {
            this.bannerRequest.cancel();
        }

        JalrevexApplication application = JalrevexApplication.getInstance();
        // The request is built with BannerResponseListener bound to this fragment and then added
        // to the shared request queue.
        this.bannerRequest = ApiClient.getInstance().requestBanners(application.getUserKey(), new BannerResponseListener(this));
        ApiClient.getInstance().getRequestQueue().add(this.bannerRequest);
    }
    
    final void refreshBanners() {
        // Nothing is refreshed while bannerCount stays at or below its starting value of 2.
        if(this.bannerCount > 2) {
            this.bannerPager.getAdapter().notifyDataSetChanged();
        }

    }
    
    private void openCamera() {
        // Every action first records its analytics events, then starts its activity and overrides
        // the transition with a slide from the right.
        AnalysisManager.getInstance().getHomeStats().onCameraClick();
        AnalysisManager.getInstance().getCameraStats().onOpen();
        MobclickAgent.onEvent(this.getActivityContext(), "camera_all", "主页拍照按钮");
        MobclickAgent.onEvent(this.getActivityContext(), "homepage_button_all", "拍照搜题");
        MobclickAgent.onEvent(this.getActivityContext(), "homepage_camera");
        this.startActivity(new Intent(this.getActivityContext(), CameraActivity.class));
        this.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    
    private void openCompositionSearch() {
        AnalysisManager.getInstance().getHomeStats().onCompositionClick();
        MobclickAgent.onEvent(this.getActivityContext(), "input_homepage");
        MobclickAgent.onEvent(this.getActivityContext(), "homepage_button_all", "搜作文");
        MobclickAgent.onEvent(this.getActivityContext(), "homepage_zuowen");
        this.startActivity(new Intent(this.getActivityContext(), CompositionSearchActivity.class));
        this.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    
    private void openFavorites() {
        AnalysisManager.getInstance().getHomeStats().onRecordClick();
        MobclickAgent.onEvent(this.getActivityContext(), "homepage_button_all", "错题本");
        MobclickAgent.onEvent(this.getActivityContext(), "homepage_wrong");
        Intent intent = new Intent(this.getActivityContext(), FavoriteActivity.class);
        // Favorites opens with a favorite=true extra and the SEND action.
        startActivity(intent.putExtra("favorite", true).setAction("android.intent.action.SEND"));
        this.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    
    private void openHistory() {
        // History reuses the record-click statistic that favorites also reports.
        AnalysisManager.getInstance().getHomeStats().onRecordClick();
        MobclickAgent.onEvent(this.getActivityContext(), "homepage_button_all", "历史记录");
        MobclickAgent.onEvent(this.getActivityContext(), "homepage_history");
        this.startActivity(new Intent(this.getActivityContext(), HistoryActivity.class));
        this.getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    
    // The child's 1-based position goes above the low byte of the request code.
    @Override
    public void startFragmentForResult(Fragment fragment, Intent intent, int requestCode) {
        List fragments = this.getChildFragmentManager().getFragments();
        int index = fragments.indexOf(fragment);
        // Operator precedence makes this (index + 1) << 8 plus requestCode, so the first child
        // sending code 3 produces 256 + 3 = 259. A fragment missing from the list gives index -1,
        // which leaves requestCode unchanged. requestCode must stay within 0..255 for
        // onActivityResult to split it back out.
        this.startActivityForResult(intent, (index + 1 << 8) + requestCode);
    }
    
    @Override
    public boolean isChanged() {
        return this.changed;
    }

    @Override
    public boolean handleBackPressed() {
        // Back handling is delegated entirely to the host's interceptBack.
        return this.callback.interceptBack();
    }

    // Hands results started by a child fragment back to that child.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The high bits select the child: 259 >> 8 = 1, so child 0 receives 259 & 255 = 3. A value
        // of zero means no child packed the code. An index outside the current child list also
        // falls through to the default handling.
        int index = requestCode >> 8;
        if(index != 0) {
            --index;
            List fragments = this.getChildFragmentManager().getFragments();
            if(index >= 0 && index < fragments.size()) {
                ((Fragment) fragments.get(index)).onActivityResult(requestCode & 255, resultCode, data);
                return;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalArgumentException when the activity lacks HomeCallback, so callback is
        // non-null for the fragment's later calls.
        if(!(activity instanceof HomeCallback)) {
            throw new IllegalArgumentException("The activity that contains this fragment should implements HomeFragment#Callback");
        } else {
            this.callback = (HomeCallback)activity;
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by identity. guideView is non-null only on a first visit, and a clicked view
        // is never null, so the guide test matches nothing otherwise.
        if(view != this.searchPhotoView) {
            if(view != this.searchCompositionView) {
                if(view != this.favoriteView) {
                    if(view != this.historyView) {
                        if(view == this.titleView || view == this.drawerIconView) {
                            this.callback.openDrawer();
                            return;
                        }

                        if(view == this.guideView) {
                            this.guideView.setVisibility(View.GONE);
                            return;
                        }
                    } else {
                        this.openHistory();
                    }
                } else {
                    this.openFavorites();
                }
            } else {
                this.openCompositionSearch();
            }
        } else {
            this.openCamera();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AnalysisManager.getInstance().onHomeDestroy();
        // The request goes through cancel() and the field is cleared when the fragment is destroyed.
        if(this.bannerRequest != null) {
            this.bannerRequest.cancel();
            this.bannerRequest = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every resume so the new-message label follows the host's current state.
        this.newLabelView.setVisibility(this.callback.hasNewMessage()? View.VISIBLE : View.GONE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // banners fill the screen width at a 680:400 ratio
        View banners = this.findView(R.id.banners);
        ViewGroup.LayoutParams bannerParams = banners.getLayoutParams();
        bannerParams.width = this.getResources().getDisplayMetrics().widthPixels;
        // A 1080 px wide screen gives 1080*400/680 = 635 px of height after integer division.
        bannerParams.height = bannerParams.width * 400 / 680;
        banners.setLayoutParams(bannerParams);
        this.newLabelView = this.findView(R.id.ab_new_label);
        this.drawerIconView = this.findView(R.id.ab_drawer_icon);
        this.titleView = this.findView(R.id.ab_title);
        this.titleView.setOnClickListener(this);
        this.drawerIconView.setOnClickListener(this);
        this.searchPhotoView = this.findView(R.id.action_search_photo);
        this.searchCompositionView = this.findView(R.id.action_search_composition);
        this.favoriteView = this.findView(R.id.action_favorite);
        this.historyView = this.findView(R.id.action_history);
        this.searchPhotoView.setOnClickListener(this);
        this.searchCompositionView.setOnClickListener(this);
        this.favoriteView.setOnClickListener(this);
        this.historyView.setOnClickListener(this);
        SharedPreferences preferences = this.getPreferences();
        // The default of false shows the guide on the first visit. The flag is written before the
        // stub is inflated, so later views skip it.
        if(!preferences.getBoolean("isFirstTimeInMain", false)) {
            // the guide overlay is shown only on the first visit
            preferences.edit().putBoolean("isFirstTimeInMain", true).apply();
            this.guideView = ((ViewStub)this.findView(R.id.vs_guider)).inflate();
            this.guideView.setOnClickListener(this);
        }

        this.bannerPager = (AutoScrollViewPager)this.findView(R.id.pager);
        // Auto scroll starts before the adapter is set, and both the start argument and the
        // interval are 4000 ms.
        this.bannerPager.startAutoScroll(4000);
        this.bannerPager.setInterval(4000L);
        CirclePageIndicator indicator = (CirclePageIndicator)this.findView(R.id.indicator);
        FragmentManager fragmentManager = this.getChildFragmentManager();
        // Using the child fragment manager makes the banner pages children of this fragment, so
        // onActivityResult can find them in its child list.
        BannerPagerAdapter adapter = new BannerPagerAdapter(this, fragmentManager);
        this.bannerPager.setAdapter(adapter);
        indicator.setViewPager(this.bannerPager);
        // Banners are requested last, after the pager and indicator are wired up.
        this.loadBanners();
    }
}
