package com.zaltavik.bangin.camera;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;

import com.github.florent37.camerafragment.internal.utils.CameraHelper;
import com.zaltavik.bangin.R;
import com.zaltavik.bangin.base.BaseAppCompatActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The profile camera: a tap takes a photo, a long press records a video. It asks for its own
 * permissions and returns "file_path" and "file_type" (1 photo, 2 video).
 */
public class WhatsappCameraActivity extends BaseAppCompatActivity implements EasyPermissions.PermissionCallbacks {

    private final String[] cameraPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_camera;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View buttonCapture = findViewById(R.id.buttonCapture);
        buttonCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture(1);
            }
        });
        buttonCapture.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return capture(2);
            }
        });
        checkPermissions();
    }

    /**
     * Asks for what is missing; true when all is granted.
     */
    private boolean checkPermissions() {
        if (EasyPermissions.hasPermissions(this, cameraPermissions)) {
            return true;
        }
        EasyPermissions.requestPermissions(this, getString(R.string.rationale_msg_profile), 1, cameraPermissions);
        return false;
    }

    private boolean capture(int fileType) {
        if (!checkPermissions()) {
            return true;
        }
        try {
            File directory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File file = fileType == 1 ? CameraHelper.takePhoto(directory) : CameraHelper.recordVideo(directory);
            setResult(RESULT_OK, new Intent().putExtra("file_path", file.getAbsolutePath()).putExtra("file_type", fileType));
        } catch (IOException e) {
            showToast(getString(R.string.some_thing_went_wrong));
            setResult(RESULT_CANCELED);
        }
        finish();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Without the camera there is nothing to take: the screen closes.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
