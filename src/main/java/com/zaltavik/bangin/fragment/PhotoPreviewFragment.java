/*
 * Shows a profile preview screen where the user captures or picks a photo or short video, crops
 * photos to a 3:5 ratio, previews the result and signs up through Facebook with the chosen media.
 * On view creation it sizes the preview frame and launches a custom camera at once. Each activity
 * result goes from onActivityResult through checkPermissionOnActivityResult, which either handles
 * it in initSelectedImage or stashes it while permissions are requested; onPermissionsGranted
 * replays stashed results. The fields mImageFile, mVideoFile, mFileVideoThumb, mFilePath and
 * valPhotoVideo hold the current selection, and setupPhotoVideoInProfile redraws the preview from
 * them. Videos play in a WebView page whose mute button stores its state through a JavaScript
 * bridge.
 */
package com.zaltavik.bangin.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltavik.bangin.R;
import com.zaltavik.bangin.activity.BrowserActivity;
import com.zaltavik.bangin.activity.FacebookAlbumsActivity;
import com.zaltavik.bangin.activity.InstagramPhotosActivity;
import com.zaltavik.bangin.bottomsheet.PhotoBottomSheetDialogFragment;
import com.zaltavik.bangin.camera.WhatsappCameraActivity;
import com.zaltavik.bangin.model.UserDetails;
import com.zaltavik.bangin.utils.CropCircleTransformation;
import com.zaltavik.bangin.utils.FileUtils;
import com.zaltavik.bangin.utils.LogUtils;
import com.zaltavik.bangin.utils.UserPreference;
import com.zaltavik.bangin.view.CustomTextView;
import com.bumptech.glide.Glide;
import com.github.florent37.camerafragment.internal.utils.CameraHelper;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Fragment to - show camera view
 * - - capture or select profile image
 */


public class PhotoPreviewFragment extends SocialBaseFragment implements EasyPermissions.PermissionCallbacks {

    private final static String TAG = PhotoPreviewFragment.class.getName();

    /**
     * Argument key read in onViewCreated; its value seeds mFilePath, the image shown in the large
     * profile view before anything is captured.
     */
    private static final String FILE_PATH = "FILE_PATH";
    /**
     * These values select a source in checkForPermission and, with offsets, double as permission
     * request codes: FROM_GALLERY + 4 gives 5 for storage, FROM_CAMERA gives 2 for storage plus
     * camera, and FROM_CAMERA + 2 gives 4, which selects the custom camera. Activity request codes
     * are separate literals: 3 gallery, 4 system camera, 8 video and 101 custom camera.
     */
    private static final int FROM_GALLERY = 1;
    private static final int FROM_CAMERA = 2;
    private static final int FROM_VIDEO = 3;

    @BindView(R.id.imgUserProfile)
    ImageView imgUserProfile;
    @BindView(R.id.imgVideoPreview)
    ImageView imgVideoPreview;
    @BindView(R.id.imgThumbVideo)
    ImageView imgThumbVideo;
    @BindView(R.id.layoutProfile)
    RelativeLayout layoutProfile;
    @BindView(R.id.layoutThumb)
    FrameLayout layoutThumb;
    @BindView(R.id.imgThumb)
    ImageView imgThumb;
    @BindView(R.id.buttonSignUpFacebook)
    Button buttonSignUpFacebook;
    @BindView(R.id.textTermsConditions)
    CustomTextView textTermsConditions;
    @BindView(R.id.layoutVideoView)
    RelativeLayout layoutVideoView;
    @BindView(R.id.webview)
    WebView mWebView;

    /**
     * Shared user details singleton obtained once when the fragment is constructed.
     */
    UserDetails mUserDetails = UserDetails.getInstance();

    /**
     * Stash of an activity result that arrived before its permissions were granted;
     * onPermissionsGranted replays it, and initSelectedImage resets all three after handling any
     * result.
     */
    private int mRequestCode;
    private int mResultCode;
    private Intent mData;

    /**
     * Permission groups checked with EasyPermissions: storage alone for the gallery, storage plus
     * camera for photos, and storage, camera and microphone for video and the custom camera.
     */
    private String[] galleryPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private String[] cameraGalleryPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private String[] cameraPermissions = {Manifest.permission.CAMERA};
    private String[] videoPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Current photo, current video, the video held back while a new recording is in progress, and
     * the video's generated thumbnail; mImageFile or mVideoFile must be non-null before sign-up is
     * allowed.
     */
    private File mImageFile = null;
    private File mVideoFile = null;
    private File mPreviousVideoFile = null;
    private File mFileVideoThumb = null;
    /**
     * Path of the image loaded into the large profile view and, in video mode, into the round
     * thumbnail.
     */
    private String mFilePath = "";

    private String valPhotoVideo = ""; //Value 1 = Photo and Value 2 = Video

    public PhotoPreviewFragment() {
    }

    /**
     * Factory that stores the starting image path in the arguments bundle so it is restored if the
     * system recreates the fragment.
     */
    public static PhotoPreviewFragment newInstance(String filePath) {
        PhotoPreviewFragment mInstance = new PhotoPreviewFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString(FILE_PATH, filePath);
        mInstance.setArguments(mBundle);
        return mInstance;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_photo_preview_screen;
    }

    @Override
    public void onViewCreated(View mView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(mView, savedInstanceState);
        checkLocationPermission();
        // Without the argument mFilePath stays empty, and Glide then has no image to show in the
        // profile view.
        if (getArguments() != null && getArguments().containsKey(FILE_PATH)) {
            mFilePath = getArguments().getString(FILE_PATH, "");
        }

        initView();
    }

    /**
     * Builds the terms text, sizes the preview frame, draws the current selection and then opens
     * the custom camera, so the camera screen appears as soon as this screen is first shown.
     */
    private void initView() {
        SpannableString ss = new SpannableString(getString(R.string.terms_and_conditions_privacy_policy));

        // The spans use fixed character offsets, 0 to 20 and 23 to 37, into the string resource;
        // if the text changes, these ranges must change with it, and offsets past the text's end
        // make setSpan throw.
        ss.setSpan(new myClickableSpan(1), 0, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new UnderlineSpan(), 0, 20, 0);
        ss.setSpan(new myClickableSpan(2), 23, 37, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTermsConditions.setText(ss);
        // LinkMovementMethod is required for taps to reach the clickable spans; without it the
        // text only looks underlined.
        textTermsConditions.setMovementMethod(LinkMovementMethod.getInstance());

        // The frame takes 70 percent of the screen height at a 3.3:5 width-to-height ratio; for a
        // screen 1920 pixels tall, height is 1344 and width is 1344 * 3.3 / 5 = 887.04, truncated
        // to 887.
        int height = (int) (.7F * Resources.getSystem().getDisplayMetrics().heightPixels);
        layoutProfile.getLayoutParams().width = (int) (height * 3.3 / 5);
        layoutProfile.getLayoutParams().height = height;

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                LogUtils.LOGD(TAG, "onLongClick() called with: view = [" + v + "]");
                // Returning false leaves the long press unconsumed, so the WebView still handles
                // it.
                return false;
            }
        });

        setupPhotoVideoInProfile();

        //Open Custom Camera
        openCustomCamera();
    }

    @OnClick(R.id.btnOpenMenu)
    void onBackButtonClick() {
        getActivity().finish();
    }

    /**
     * Toggles between photo mode "1" and video mode "2"; any other value, including the initial
     * empty string, becomes "1". The toggle layout is only visible when both a photo and a video
     * exist.
     */
    @OnClick(R.id.layoutThumb)
    void onLayoutThumbClick() {
        if (valPhotoVideo.equals("1"))
            valPhotoVideo = "2";
        else
            valPhotoVideo = "1";
        setupPhotoVideoInProfile();
    }

    @OnClick(R.id.buttonSignUpFacebook)
    void onFacebookButtonClick() {

        // At least one captured file is needed; the progress dialog shown here is hidden again by
        // onFacebookLoginCancel.
        if (mImageFile == null && mVideoFile == null) {
            showToast(getString(R.string.take_photo_validation_message));
        } else {
            showProgressDialog();
            // Passes all three files plus the mode flag, so the sign-up knows whether the photo or
            // the video is the primary media.
            connectUsingFacebook(mImageFile, mVideoFile, mFileVideoThumb, valPhotoVideo);
        }
    }

    @Override
    protected void onFacebookLoginCancel() {
        // Hides the dialog that onFacebookButtonClick showed before the login started.
        super.onFacebookLoginCancel();
        hideProgressDialog();
    }

    @OnClick(R.id.btnEditImage)
    void onEditButtonClick() {
        openPhotoChooser();
    }

    /**
     * Open Photo Chooser
     */
    private void openPhotoChooser() {
        // Each option dismisses the sheet before acting. The camera option passes FROM_CAMERA + 2
        // (4), which opens the custom camera rather than the system camera intent.
        final PhotoBottomSheetDialogFragment photoBottomSheetDialogFragment = PhotoBottomSheetDialogFragment.newInstance();
        photoBottomSheetDialogFragment.addListener(new PhotoBottomSheetDialogFragment.DailogListener() {
            @Override
            public void onVideoClick() {
                photoBottomSheetDialogFragment.dismiss();
                checkForPermission(FROM_VIDEO);
            }

            @Override
            public void onCameraClick() {
                photoBottomSheetDialogFragment.dismiss();
                checkForPermission(FROM_CAMERA + 2);
            }

            @Override
            public void onGalleryClick() {
                photoBottomSheetDialogFragment.dismiss();
                checkForPermission(FROM_GALLERY);
            }

            @Override
            public void onFacebookClick() {
                photoBottomSheetDialogFragment.dismiss();
                // Facebook and Instagram pickers are started through the base class and their
                // results are not handled in this fragment's onActivityResult.
                launchActivity(FacebookAlbumsActivity.getActivityIntent(getContext()));
            }

            @Override
            public void onInstagramClick() {
                photoBottomSheetDialogFragment.dismiss();
                launchActivity(InstagramPhotosActivity.getActivityIntent(getContext()));
            }
        });
        photoBottomSheetDialogFragment.show(getChildFragmentManager(), PhotoBottomSheetDialogFragment.class.getSimpleName());
    }

    /**
     * Starts the chosen source when its permissions are held, otherwise asks for them with a
     * request code that onPermissionsGranted recognises. Photo capture asks only for the missing
     * group, storage, camera or both, always under request code 2.
     */
    private void checkForPermission(int isForGalleryOrCamera) {
        LogUtils.LOGD(TAG, "checkForPermission()");
        if (isForGalleryOrCamera == FROM_GALLERY) {
            //Take From Gallery
            if (EasyPermissions.hasPermissions(getContext(), galleryPermissions)) {
                pickImageFromGallery();
            } else {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage), FROM_GALLERY + 4, galleryPermissions);
            }
        } else if (isForGalleryOrCamera == FROM_CAMERA) {
            //Take From Camera
            if (EasyPermissions.hasPermissions(getContext(), galleryPermissions) && EasyPermissions.hasPermissions(getContext(), cameraPermissions)) {
                captureImage();
            } else if (!EasyPermissions.hasPermissions(getContext(), galleryPermissions) && !EasyPermissions.hasPermissions(getContext(), cameraPermissions)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage_camera), FROM_CAMERA, cameraGalleryPermissions);
            } else if (!EasyPermissions.hasPermissions(getContext(), galleryPermissions)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage_camera), FROM_CAMERA, galleryPermissions);
            } else if (!EasyPermissions.hasPermissions(getContext(), cameraPermissions)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage_camera), FROM_CAMERA, cameraPermissions);
            }
        } else if (isForGalleryOrCamera == FROM_VIDEO) {

            if (EasyPermissions.hasPermissions(getContext(), videoPermissions)) {
                captureVideo();
            } else if (!EasyPermissions.hasPermissions(getContext(), videoPermissions)) {
                // Video and custom camera requests use code 7 with the full video group, including
                // audio recording.
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage_camera), 7, videoPermissions);
            } else if (!EasyPermissions.hasPermissions(getContext(), videoPermissions)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage_camera), 7, videoPermissions);
            } else if (!EasyPermissions.hasPermissions(getContext(), videoPermissions)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage_camera), 7, videoPermissions);
            }
        } else if (isForGalleryOrCamera == FROM_CAMERA + 2) {
            if (EasyPermissions.hasPermissions(getContext(), videoPermissions)) {
                openCustomCamera();
            } else if (!EasyPermissions.hasPermissions(getContext(), videoPermissions)) {
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_msg_profile), 7, videoPermissions);
            }
        }
    }

    /**
     * Start activity to pick image from gallery
     */
    private void pickImageFromGallery() {
        // Request code 3 returns a content URI in the result data, which initSelectedImage passes
        // straight to the cropper.
        Intent mIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        mIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivityForResult(mIntent, 3);
    }

    /**
     * Capture Video
     */
    private void captureVideo() {
        Intent mIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Nothing is started when no app on the device handles video capture.
        if (mIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            // Any previous recording is kept until the new one comes back (code 8), so only one
            // video file is kept.
            mPreviousVideoFile = mVideoFile;

            mVideoFile = null;
            try {
                // On failure mVideoFile stays null and no recording starts, while
                // mPreviousVideoFile still holds the earlier video.
                mVideoFile = createVideoFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (mVideoFile != null) {
                Uri mUri = Uri.fromFile(mVideoFile);
                // From Android M onward a FileProvider content URI is used for the output file;
                // the authority is the app package name plus ".fileprovider". Older versions pass
                // the plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mUri = FileProvider.getUriForFile(mBaseAppCompatActivity,
                            mBaseAppCompatActivity.getApplicationContext().getPackageName() + ".fileprovider", mVideoFile);
                }
                // Quality 0 requests low quality, and the duration limit is given in seconds, so
                // recordings stop at 6 seconds.
                mIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                mIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 6);
                mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(mIntent, 8);
            }
        }
    }

    /**
     * Create video file
     *
     * @return - file
     * @throws IOException - io exception
     */
    private File createVideoFile() throws IOException {
        // Names follow "VIDEO_" plus a yyyyMMdd_HHmmss timestamp; createTempFile adds a unique
        // number between that prefix and the suffix, so two captures in the same second do not
        // collide.
        String mTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String mImageFileName = "VIDEO_" + mTimeStamp;
        File mStorageDir;
        // From Android M onward the app-specific Pictures directory is used; older versions use a
        // folder named after the app at the root of external storage, created if missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStorageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            mStorageDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
            if (!mStorageDir.exists()) {
                mStorageDir.mkdirs();
            }
        }

        return File.createTempFile(mImageFileName, ".3gp", mStorageDir);
    }

    /**
     * Create image file
     *
     * @return - file
     * @throws IOException - io exception
     */
    private File createImageFile() throws IOException {
        // Same naming and directory rules as createVideoFile, with a "JPEG_" prefix and a .jpg
        // suffix.
        String mTimeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String mImageFileName = "JPEG_" + mTimeStamp;
        File mStorageDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mStorageDir = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            mStorageDir = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));

            if (!mStorageDir.exists()) {
                mStorageDir.mkdirs();
            }
        }

        return File.createTempFile(mImageFileName, ".jpg", mStorageDir);
    }

    /**
     * Invokes default device camera
     */
    private void captureImage() {
        LogUtils.LOGD(TAG, "captureImage() called");
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The previous photo file is deleted before a new target is created, so only the latest
        // capture remains on disk.
        if (mIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            if (mImageFile != null && mImageFile.exists())
                mImageFile.delete();

            mImageFile = null;
            try {
                mImageFile = createImageFile();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
            if (mImageFile != null) {
                Uri mUri = Uri.fromFile(mImageFile);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    mUri = FileProvider.getUriForFile(mBaseAppCompatActivity,
                            mBaseAppCompatActivity.getApplicationContext().getPackageName() + ".fileprovider", mImageFile);
                }
                mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // The camera writes into mImageFile; result code 4 then sends that file to the
                // cropper.
                startActivityForResult(mIntent, 4);
            }
        }
    }

    /**
     * Dispatches one activity result by request code; it is called directly or replayed after a
     * permission grant, and always clears the stash at the end so the same result is not handled
     * twice.
     */
    private void initSelectedImage(int requestCode, int resultCode, Intent data) {

        LogUtils.LOGD(TAG, "checkPermissionOnActivityResult() " + requestCode);

        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Gallery picks and camera captures both go through the cropper with a fixed 3:5 ratio
            // and no flip or rotate; only the cropper's result updates the stored photo.
            CropImage.activity(data.getData())
                    .setAllowFlipping(false)
                    .setAllowRotation(false)
                    .setAspectRatio(3, 5)
                    .setAutoZoomEnabled(true)
                    .setInitialCropWindowPaddingRatio(0)
                    .start(getContext(), PhotoPreviewFragment.this);

        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            cropImage();
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                valPhotoVideo = "1";
                Uri resultUri = result.getUri();
                mImageFile = FileUtils.getFile(getContext(), resultUri);
                if (mImageFile != null) {
                    mFilePath = mImageFile.getPath();
                    setupPhotoVideoInProfile();
                }
            }
        } else if (requestCode == 8) {
            // A new recording replaces the previous one. A cancelled one leaves only its empty
            // target file, which goes, and the previous recording stays.
            File mDropped = resultCode == Activity.RESULT_OK ? mPreviousVideoFile : mVideoFile;
            if (mDropped != null && mDropped.exists())
                mDropped.delete();
            if (resultCode == Activity.RESULT_OK)
                initVideo();
            else
                mVideoFile = mPreviousVideoFile;
            mPreviousVideoFile = null;
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String mPath = data.getStringExtra("file_path");
                int mFileType = data.getIntExtra("file_type", 0);
                if (mFileType == 1) {
                    mImageFile = new File(mPath);
                    cropImage();
                } else {
                    mVideoFile = new File(mPath);
                    initVideo();
                }
            } else {
                showToast(getString(R.string.some_thing_went_wrong));
            }
        }

        mRequestCode = 0;
        mResultCode = 0;
        mData = null;
    }

    /**
     * Switches to video mode and builds a thumbnail from the recorded file; the preview is redrawn
     * only when a thumbnail is produced.
     */
    private void initVideo() {
        if (mVideoFile != null) {
            LogUtils.LOGD(TAG, "Record Video = [" + mVideoFile.getAbsolutePath() + "]");
            valPhotoVideo = "2";
            try {
                mFileVideoThumb = FileUtils.getVideoThumbnail(getContext(), mVideoFile.getAbsoluteFile().toString());
                if (mFileVideoThumb != null) {
                    setupPhotoVideoInProfile();
                }
            } catch (Throwable mThrowable) {
                // The previous video's thumbnail does not belong to this one.
                mFileVideoThumb = null;
                mThrowable.printStackTrace();
            }
        }
    }

    /**
     * Crops the file in mImageFile; exceptions from building or starting the cropper are printed
     * and otherwise ignored.
     */
    private void cropImage() {
        try {
            CropImage.activity(Uri.fromFile(mImageFile))
                    .setAllowFlipping(false)
                    .setAllowRotation(false)
                    .setAutoZoomEnabled(true)
                    .setAspectRatio(3, 5)
                    .setInitialCropWindowPaddingRatio(0)
                    .start(getContext(), PhotoPreviewFragment.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Precondition: when valPhotoVideo is "2", mVideoFile must be non-null, because its path is
     * dereferenced for playback. Without mFileVideoThumb the video plays with no poster.
     */
    private void setupPhotoVideoInProfile() {
        // The WebView is cleared first so any playing video stops before the views are switched.
        resetVideo();
        Glide.with(mBaseAppCompatActivity).load(mFilePath).into(imgUserProfile);
        Glide.with(mBaseAppCompatActivity).load(mFileVideoThumb).into(imgVideoPreview);
        // Photo mode shows the large image and a round video thumbnail; video mode plays the video
        // and shows the photo as the round thumbnail, with a placeholder when either is missing.
        // Any other mode value only reloads the images.
        if (valPhotoVideo.equals("1")) {
            layoutVideoView.setVisibility(View.GONE);
            imgUserProfile.setVisibility(View.VISIBLE);
            imgThumbVideo.setVisibility(View.VISIBLE);
            Glide.with(mBaseAppCompatActivity).load(mFileVideoThumb)
                    .bitmapTransform(new CropCircleTransformation(mBaseAppCompatActivity)).error(R.drawable.placeholder_profile).placeholder(R.drawable.placeholder_profile).into(imgThumb);
        } else if (valPhotoVideo.equals("2")) {
            imgUserProfile.setVisibility(View.GONE);
            layoutVideoView.setVisibility(View.VISIBLE);
            imgThumbVideo.setVisibility(View.GONE);
            Glide.with(mBaseAppCompatActivity).load(mFilePath)
                    .bitmapTransform(new CropCircleTransformation(mBaseAppCompatActivity)).error(R.drawable.placeholder_profile).placeholder(R.drawable.placeholder_profile).into(imgThumb);
            playVideo("file:///" + mVideoFile.getAbsolutePath(), "file:///" + (mFileVideoThumb == null ? "" : mFileVideoThumb.getAbsolutePath()));
        }

        // The thumbnail corner that switches modes appears only when both a photo and a video
        // exist.
        if (mImageFile != null && mVideoFile != null)
            layoutThumb.setVisibility(View.VISIBLE);
        else
            layoutThumb.setVisibility(View.GONE);
    }

    /**
     * Check for permission
     *
     * @param requestCode - request code
     * @param resultCode  - result code
     * @param data        - intent
     */
    private void checkPermissionOnActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.LOGD(TAG, "checkPermissionOnActivityResult()");
        if (requestCode == 3) {
            //Take From Gallery
            if (EasyPermissions.hasPermissions(getContext(), galleryPermissions)) {
                initSelectedImage(requestCode, resultCode, data);
            } else {
                mRequestCode = requestCode;
                mResultCode = resultCode;
                mData = data;
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage), FROM_GALLERY + 4, galleryPermissions);
            }
        } else if (requestCode == 4) {
            //Take From Camera
            if (EasyPermissions.hasPermissions(getContext(), cameraGalleryPermissions)) {
                initSelectedImage(requestCode, resultCode, data);
            } else {
                mRequestCode = requestCode;
                mResultCode = resultCode;
                mData = data;
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage), FROM_CAMERA, cameraGalleryPermissions);
            }
        } else if (requestCode == 8) {
            if (EasyPermissions.hasPermissions(getContext(), videoPermissions)) {
                initSelectedImage(requestCode, resultCode, data);
            } else {
                mRequestCode = requestCode;
                mResultCode = resultCode;
                mData = data;
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_message_storage), 7, videoPermissions);
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            mRequestCode = requestCode;
            mResultCode = resultCode;
            mData = data;
            initSelectedImage(requestCode, resultCode, data);
        } else if (requestCode == 101) {
            mRequestCode = requestCode;
            mResultCode = resultCode;
            mData = data;
            initSelectedImage(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.LOGD(TAG, "onPermissionsGranted() called with");
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == FROM_GALLERY + 4) {
            if (EasyPermissions.hasPermissions(getContext(), galleryPermissions) && mData != null) {
                initSelectedImage(mRequestCode, mResultCode, mData);
            }
        } else if (requestCode == FROM_CAMERA) {
            if (EasyPermissions.hasPermissions(getContext(), cameraGalleryPermissions) && mData != null) {
                initSelectedImage(mRequestCode, mResultCode, mData);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.LOGD(TAG, "onActivityResult()");
        checkPermissionOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // EasyPermissions needs the raw result to call onPermissionsGranted or onPermissionsDenied
        // on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Loads an HTML page that autoplays the video muted and in a loop, with the thumbnail as
     * poster and a tap target that toggles sound and reports each change through the JavaScript
     * bridge.
     */
    private void playVideo(String video, String thumb) {
        LogUtils.LOGD(TAG, "playVideo() called with: video = [" + video + "]");

        // The image paths inside the page are relative, so they resolve against the android_asset
        // base URL given to loadDataWithBaseURL below.
        String HtmlString = "\n" +
                "<html>\n" +
                "     <body style = \"margin:0; padding:0;\" onLoad=\"loadMute(true)\">\n" +
                "          <div style=\"position: relative; height:100%; width:100%;\" >\n" +
                "               <video id=\"myVideo\" style = \"margin:0; padding:0; width:100%; \" poster=" + thumb + " autoplay loop muted>\n" +
                "               <source src=" + video + "></video>\n" +
                "               <div style=\"position:absolute; right:20px; bottom:20px; \"> \n" +
                "                    <a href=\"javascript:void(0)\" id=\"muteTg\" onclick=\"enableMute()\"> <img src=\"images/mute.png\" /> </a>\n" +
                "               </div>\n" +
                "          </div>\n" +
                "     </body>\n" +
                "     <script language=\"javascript\">\n" +
                "          var vid = document.getElementById(\"myVideo\");\n" +
                "          \n" +
                "          function enableMute() { \n" +
                "               if(vid.muted == false){\n" +
                "                    document.getElementById(\"muteTg\").innerHTML = '<img src=\"images/mute.png\" />';\n" +
                "                    vid.muted = true;\n" +
                " SoundInterface.callAudio(true)" +
                "               } else {\n" +
                "                    document.getElementById(\"muteTg\").innerHTML = '<img src=\"images/unmute.png\" />';\n" +
                "                    vid.muted = false;\n" +
                "SoundInterface.callAudio(false)" +
                "               }\n" +
                "          }\n" +
                "          function loadMute(val) { \n" +
                "               vid.muted = val;\n" +
                "               if(vid.muted == true){\n" +
                "                    document.getElementById(\"muteTg\").innerHTML = '<img src=\"images/mute.png\" />';\n" +
                "               } else {\n" +
                "                    document.getElementById(\"muteTg\").innerHTML = '<img src=\"images/unmute.png\" />';\n" +
                "               }\n" +
                "          }\n" +
                "     </script>\n" +
                "</html>";

        mWebView.getSettings().setJavaScriptEnabled(true);

        // Registered under the same name the page script calls, so enableMute can store the mute
        // state on the Java side.
        mWebView.addJavascriptInterface(new SoundInterface(mBaseAppCompatActivity), "SoundInterface");


        // Remote inspection of the page only in debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            WebView.setWebContentsDebuggingEnabled((mBaseAppCompatActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Lets the autoplay attribute start playback without a tap.
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Supplies a blank poster so the WebView's default video placeholder is not shown.
        mWebView.setWebChromeClient(new PhotoPreviewFragment.WebChromeClientCustomPoster());
        mWebView.setVisibility(View.VISIBLE);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // After the page loads, the stored flag is applied through loadMute, so the page
                // opens with the sound state last chosen; evaluateJavascript is used from KitKat
                // onward and a javascript: URL before that.
                boolean isMute = UserPreference.getInstance(mBaseAppCompatActivity).isProfileAudio();
                LogUtils.LOGD(TAG, "onPageFinished() called with: isMute = [" + isMute + "]");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    view.evaluateJavascript("javascript:loadMute(" + isMute + ")", null);
                } else {
                    view.loadUrl("javascript:loadMute(" + isMute + ")");
                }
            }

        });
        mWebView.loadDataWithBaseURL("file:///android_asset/", HtmlString, "text/html", "UTF-8", null);

    }

    /**
     * Loading an empty page stops any video still playing; the null check covers calls before
     * views are bound.
     */
    private void resetVideo() {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL("file:///android_asset/", "", "text/html", "UTF-8", null);
        }
    }

    private void openCustomCamera() {
        // The camera library's static result file is cleared before launch so an earlier capture
        // is not returned; the result arrives as request code 101.
        CameraHelper.mediaFile = null;
        Intent mIntent = new Intent(getActivity(), WhatsappCameraActivity.class);
        startActivityForResult(mIntent, 101);
    }

    /**
     * Bridge object exposed to page script; both methods read or write the stored flag through
     * mBaseAppCompatActivity. The flag is true when the page was last muted.
     */
    public class SoundInterface {
        private Context context;

        public SoundInterface(Context c) {
            context = c;
        }

        @JavascriptInterface
        public String isMute() {
            boolean isMute = UserPreference.getInstance(mBaseAppCompatActivity).isProfileAudio();
            LogUtils.LOGD(TAG, "isMute() called: " + isMute);
            return String.valueOf(isMute);
        }

        @JavascriptInterface
        public void callAudio(boolean isMute) {
            UserPreference.getInstance(mBaseAppCompatActivity).setProfileAudio(isMute);
        }
    }

    private class WebChromeClientCustomPoster extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {
            // A new 10 by 10 ARGB_8888 bitmap has all pixels transparent, so nothing visible
            // appears before the video starts.
            return Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Span that opens the in-app browser; position 1 opens the terms page and any other value
     * opens the privacy page, each with its title.
     */
    public class myClickableSpan extends ClickableSpan {

        int pos;

        public myClickableSpan(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View tv) {
            LogUtils.LOGD(TAG, "onClick() = [" + (pos == 1 ? "https://app.example/terms.html" : "https://app.example/privacy.html") + "]");
            Intent mIntent = new Intent(mBaseAppCompatActivity, BrowserActivity.class);
            mIntent.putExtra("Title", pos == 1 ? getString(R.string.terms) : getString(R.string.privacy));
            mIntent.putExtra("data", pos == 1 ? "https://app.example/terms.html" : "https://app.example/privacy.html");
            // The activity is started from the host activity's context, since the span only holds
            // the clicked view.
            mBaseAppCompatActivity.startActivity(mIntent);
        }
    }
}
