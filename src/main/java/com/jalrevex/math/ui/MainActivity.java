/*
 * Hosts a home fragment and a drawer fragment in a DrawerLayout, and serves as their HomeCallback.
 * In that role it opens the drawer, closes it on back and reports whether the drawer has new
 * items. On a fresh start it adds both fragments and starts the grade chooser when no grade is
 * stored. After recreation it finds the fragments again by container id. Back goes to the home
 * fragment first and reaches the base class only when the home fragment declines.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.jalrevex.math.JalrevexApplication;
import com.kdlaf.v.edu.R;
import com.zyt.common.BaseActivity;

public class MainActivity extends BaseActivity implements HomeCallback {
    private DrawerLayout drawerLayout;

    private View drawerView;

    private HomeFragment homeFragment;

    private DrawerFragment drawerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findView(R.id.drawer_layout);
        drawerView = findView(R.id.drawer_container);
        // Fragments are added only on a first creation. After recreation the fragment manager has
        // already restored them, and adding them again would stack duplicates in each container.
        if (savedInstanceState == null) {
            homeFragment = (HomeFragment) HomeFragment.newInstance();
            drawerFragment = new DrawerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, homeFragment)
                    .add(R.id.drawer_container, drawerFragment).commit();
            // A null grade starts the chooser with change set to false, on top of this activity,
            // which stays open underneath.
            if (JalrevexApplication.getInstance().getGrade() == null) {
                startActivity(new Intent(this, GradeChooseActivity.class).putExtra("change", false));
            }
        } else {
            // Each restored instance is found by the container it was added to, so the fields
            // point at the fragments the manager actually shows.
            homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.home_container);
            drawerFragment = (DrawerFragment) getSupportFragmentManager().findFragmentById(R.id.drawer_container);
        }
    }

    @Override
    public void openDrawer() {
        drawerLayout.openDrawer(drawerView);
    }

    /**
     * Returns true only when it used the back key to close an open drawer; false leaves back to
     * the caller.
     */
    @Override
    public boolean interceptBack() {
        if (drawerLayout.isDrawerOpen(drawerView)) {
            drawerLayout.closeDrawer(drawerView);
            return true;
        }
        return false;
    }

    @Override
    public boolean hasNewMessage() {
        return drawerFragment.hasNewItem();
    }

    /**
     * The home fragment decides first. When it returns false, BaseActivity's handling runs, which
     * asks the last visible FragmentBackListener fragment before finishing.
     */
    @Override
    public void onBackPressed() {
        if (!homeFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
