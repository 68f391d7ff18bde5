/*
 * The camera app writes the photo to photo.jpg in the app's image directory; it is decoded down to
 * at most 2048 px a side and held in sourceBitmap, which CropFragment reaches through the Callback
 * methods. After a restart the bitmap is decoded again from the same file rather than asking for a
 * new photo. Closing the crop asks for another photo, and a finished crop is stored as an image
 * history row before the detail screen opens.
 */
package com.jalrevex.math.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jalrevex.math.content.ContentRepository;
import com.jalrevex.math.module.History;
import com.jalrevex.math.util.ImageFileUtils;
import com.kdlaf.v.edu.R;
import com.zyt.common.BaseActivity;

import java.io.File;

/**
 * Photo search: asks the system camera app for a photo and shows CropFragment on it. A finished
 * crop is recorded in the history and searched on the detail screen.
 */
public class CameraActivity extends BaseActivity implements Callback {
    /**
     * Photos are decoded down by powers of two until no side is longer than this.
     */
    private static final int MAX_SIDE = 2048;

    /**
     * Fixed name, so each new photo overwrites the last one.
     */
    private File photoFile;

    private Bitmap sourceBitmap;

    /**
     * Sample size of the last decode, reported through getImageScale.
     */
    private int imageScale = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        photoFile = new File(ImageFileUtils.getImageDir(this), "photo.jpg");
        if (savedInstanceState == null) {
            openCamera();
        } else {
            sourceBitmap = decodePhoto();
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, 1);
    }

    private Bitmap decodePhoto() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoFile.getPath(), options);
        imageScale = 1;
        // Doubles the scale until the longer side fits: a 4160 x 3120 photo gives 4160 and then
        // 2080, both above 2048, so the scale ends at 4 and decodes to 1040 x 780. An unreadable
        // file reports -1 sides, so the scale stays 1 and the decode returns null.
        while (Math.max(options.outWidth, options.outHeight) / imageScale > MAX_SIDE) {
            imageScale *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = imageScale;
        return BitmapFactory.decodeFile(photoFile.getPath(), options);
    }

    /**
     * A photo opens the crop screen on it; a cancelled or unreadable one closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sourceBitmap = resultCode == RESULT_OK ? decodePhoto() : null;
        if (sourceBitmap == null) {
            finish();
        } else {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.camera_container, CropFragment.newInstance()).commit();
        }
    }

    @Override
    public Bitmap getSourceBitmap() {
        return sourceBitmap;
    }

    @Override
    public void setSourceBitmap(Bitmap bitmap) {
        sourceBitmap = bitmap;
    }

    @Override
    public String getImageFileName(boolean isFuzzy) {
        // A millisecond timestamp names each crop; a fuzzy one gets the fuzzy_ prefix.
        return (isFuzzy ? "fuzzy_" : "") + System.currentTimeMillis() + ".jpg";
    }

    @Override
    public int getImageScale() {
        return imageScale;
    }

    @Override
    public void onCropClosed() {
        openCamera();
    }

    @Override
    public void onCropFinished(boolean isFuzzy, String path) {
        History history = new History();
        history.type = History.TYPE_IMAGE;
        history.imagePath = path;
        history.time = System.currentTimeMillis();
        // Saved before the detail screen starts, so the history holds the crop whatever the search
        // does; addHistory's result is not checked.
        ContentRepository.getInstance().addHistory(history);
        startActivity(new Intent(this, DetailActivity.class).putExtra("image_path", path));
    }
}
