/*
 * Runs the navigation drawer list, whose adapter is built with this fragment and redrawn whenever
 * user or the items change. refreshUser rereads the signed-in user and the grade flag. It runs on
 * every resume and after a crop, so returning from sign-in, grade or avatar screens shows fresh
 * state. The clicked position picks the action: 0 is the header, 1 the grade screen, and any other
 * the share sheet.
 */
package com.jalrevex.math.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jalrevex.math.JalrevexApplication;
import com.jalrevex.math.api.ApiClient;
import com.jalrevex.math.module.User;
import com.jalrevex.math.util.ImageFileUtils;
import com.kdlaf.v.edu.R;
import com.umeng.socialize.controller.ShareController;
import com.zyt.common.BaseFragment;

/**
 * A tap on the header signs in when nobody is, else picks a photo for a new avatar.
 */
public class DrawerFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Request codes for the two steps of a new avatar: picking a photo, then cropping it.
     */
    private static final int REQUEST_PICK_PHOTO = 1;

    private static final int REQUEST_CROP_AVATAR = 2;

    /** items[0] stands behind the header row and is never shown. */
    final DrawerItem[] items = new DrawerItem[] {
            null, new DrawerItem(R.drawable.ic_drawer_grade, R.string.drawer_grade),
            new DrawerItem(R.drawable.ic_drawer_share, R.string.drawer_share)
    };

    User user;

    private DrawerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new DrawerAdapter(this);
        ListView list = (ListView) findView(R.id.drawer_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUser();
    }

    /**
     * Marks the grade row new while no grade is kept and returns that same flag.
     */
    boolean hasNewItem() {
        items[1].isNew = JalrevexApplication.getInstance().getGrade() == null;
        return items[1].isNew;
    }

    /**
     * Must run after onViewCreated because it redraws through adapter; onResume meets this in the
     * fragment lifecycle.
     */
    final void refreshUser() {
        user = JalrevexApplication.getInstance().getSignedInUser();
        hasNewItem();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A header click with nobody signed in sends a sign-in request for the application's user
        // key.
        if (position == 0 && user == null) {
            ApiClient.getInstance().getRequestQueue().add(ApiClient.getInstance().signIn(
                    JalrevexApplication.getInstance().getUserKey(), new SignInResponseListener(this)));
        } else if (position == 0) {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                    REQUEST_PICK_PHOTO);
        } else if (position == 1) {
            // The grade screen opens with change set, for changing a kept grade.
            startActivity(new Intent(getActivityContext(), GradeChooseActivity.class).putExtra("change", true));
        } else {
            ShareController.share(getActivity(), getString(R.string.drawer_share_text), new DrawerShareListener(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or crop leaves everything as it was.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK_PHOTO) {
            Intent crop = new Intent(getActivityContext(), AvatarCropActivity.class);
            // The picked image's content Uri is turned into a file path for the crop screen.
            startActivityForResult(crop.putExtra("path", ImageFileUtils.getPath(data.getData(), getActivityContext())),
                    REQUEST_CROP_AVATAR);
        } else if (requestCode == REQUEST_CROP_AVATAR) {
            // A finished crop rereads the user so the header picks up what is now stored.
            refreshUser();
        }
    }
}
