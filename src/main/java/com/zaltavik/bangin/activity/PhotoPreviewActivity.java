/*
 * Hosts PhotoPreviewFragment in the container of activity_photo_preview and hands it the file path
 * passed through getActivityIntent.
 */
package com.zaltavik.bangin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseAppCompatActivity;
import com.zaltavik.bangin.fragment.PhotoPreviewFragment;

/**
 * Hosts the photo or video preview of a sign-up; the fragment's own requests bring their
 * results back to it.
 */
public class PhotoPreviewActivity extends BaseAppCompatActivity {

    /**
     * Private key, so the path can only be supplied through getActivityIntent.
     */
    private static final String FILE_PATH = "file_path";

    public static Intent getActivityIntent(Context context, String filePath) {
        return new Intent(context, PhotoPreviewActivity.class).putExtra(FILE_PATH, filePath);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_photo_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, PhotoPreviewFragment.newInstance(getIntent().getStringExtra(FILE_PATH)))
                    .commit();
        }
    }
}
