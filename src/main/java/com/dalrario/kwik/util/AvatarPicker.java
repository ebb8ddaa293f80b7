/*
 * Lets a HostActivity get an avatar image file from either the gallery or the camera, then hands
 * that File to the AvatarPickCallback. The gallery path asks for storage permission and opens the
 * media picker with cropping already set up. It then passes on the cropped path of the first
 * picked item. The camera path asks for camera permission and captures into a timestamped JPEG in
 * the app files directory. It builds a crop intent in the background, launches it on the main
 * thread, and accepts the cropped image only if it is at least 480 pixels on each side. Every
 * launch uses request code 0; results reach the right handler through the lambda given to
 * startActivityForCallback, not through the code.
 */
package com.dalrario.kwik.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import android.provider.MediaStore;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.mediapick.MediaCropParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickIntentParams;
import com.dalrario.kwik.module.impl.mediapick.MediaPickModuleBridge;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DialogUtils;

import java.io.File;
import java.util.List;

public class AvatarPicker {
    /**
     * Called only once an image has passed every check; cancelled or failed steps never reach it.
     */
    private final AvatarPickCallback readyListener;
    private final HostActivity host;

    public AvatarPicker(HostActivity activity, AvatarPickCallback callback) {
        this.host = activity;
        this.readyListener = callback;
    }

    public void pickAvatarFromGallery() {
        // Granting starts the picker right away; on denial the callback picks the feedback to
        // show.
        PermissionRequester.request(this.host, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted(String permission, boolean alreadyGranted) {
                launchMediaPick();
            }

            @Override
            public void onDenied(String permission, boolean showToast, boolean neverAskAgain, boolean showSettings) {
                // The toast depends on neverAskAgain: the "do not ask" message if it is set, the
                // first-denial message if it is not.
                if (showToast) {
                    if (neverAskAgain) {
                        ToastUtil.normal(R.string.not_ask_deny_avatar_permission_toast, new Object[0]);
                    } else {
                        ToastUtil.normal(R.string.first_deny_avatar_permission_toast, new Object[0]);
                    }
                }
                // showSettings is handled apart from showToast, so one denial can give both a
                // toast and the settings dialog.
                if (showSettings) {
                    PermissionRequester.showSettingsDialog(AvatarPicker.this.host, R.string.photo_detail_download_permission_title, R.string.access_storage_permission_desc, null,
                            () -> ToastUtil.normal(R.string.not_ask_deny_avatar_permission_toast, new Object[0]));
                }
            }
        });
    }

    public void takeAvatarPhoto() {
        // Same structure as the gallery flow, but for the camera permission and with
        // camera-specific messages.
        PermissionRequester.request(this.host, Manifest.permission.CAMERA, new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted(String permission, boolean alreadyGranted) {
                launchCamera();
            }

            @Override
            public void onDenied(String permission, boolean showToast, boolean neverAskAgain, boolean showSettings) {
                if (showToast) {
                    if (neverAskAgain) {
                        ToastUtil.normal(R.string.not_ask_deny_modify_avatar_camera_toast, new Object[0]);
                    } else {
                        ToastUtil.normal(R.string.first_deny_modify_avatar_camera_toast, new Object[0]);
                    }
                }
                if (showSettings) {
                    PermissionRequester.showSettingsDialog(AvatarPicker.this.host, R.string.modify_avatar_camera_permission_title, R.string.modify_avatar_camera_permission_desc, null,
                            () -> ToastUtil.normal(R.string.not_ask_deny_modify_avatar_camera_toast, new Object[0]));
                }
            }
        });
    }

    private void launchMediaPick() {
        MediaPickIntentParams params = new MediaPickIntentParams();
        params.mode = 4;
        // The crop bounds here, 480 by 480 and 750 by 750 with ratio 1, match those in
        // buildCropIntent, so both paths yield square images of the same size; change them
        // together.
        params.cropX = 480.0f;
        params.cropY = 480.0f;
        params.width = 750.0f;
        params.height = 750.0f;
        params.ratio = 1.0f;
        this.host.startActivityForCallback(ModuleLoader.get(MediaPickModuleBridge.class).buildMediaPickIntent(params), 0,
                (requestCode, resultCode, data) -> onPickResult(requestCode, resultCode, data));
    }

    private void onPickResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            // A null or empty list leaves the callback uncalled; extra items after the first are
            // ignored.
            List path = intent.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
            if (!CollectionUtils.isEmpty(path)) {
                readyListener.onReady(new File(((PickedMedia) path.get(0)).mCroppedPath));
            }
        }
    }

    private void launchCamera() {
        // The timestamp gives each capture a fresh file name; the File is captured by the result
        // lambda so the handler knows where the camera wrote.
        final File path = new File(AppDirectories.getFilesDir(), "camera_" + System.currentTimeMillis() + ".jpeg");
        Intent getImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // "output" is the standard extra key the image-capture action reads as the destination
        // URI, so the full image goes to the file rather than coming back as a thumbnail.
        getImage.putExtra("output", KwaiFileProvider.buildUri(this.host, path));
        this.host.startActivityForCallback(getImage, 0,
                (requestCode, resultCode, data) -> onCameraResult(path, requestCode, resultCode, data));
    }

    private void onCameraResult(File cameraFile, int requestCode, int resultCode, Intent intent) {
        // Needs both an OK result and a file on disk; if either is missing, the flow ends
        // silently.
        if (resultCode == Activity.RESULT_OK && cameraFile.exists()) {
            prepareCrop(cameraFile.getAbsolutePath());
        }
    }

    // Builds the crop intent off the main thread, then launches it.
    private void prepareCrop(final String cameraPath) {
        // subscribeOn places the callable on the async scheduler and observeOn delivers the intent
        // on the main thread for launching; an error is only printed, so the user sees nothing and
        // the callback is never called.
        io.reactivex.Observable.fromCallable(() -> createCropIntent(cameraPath))
                .observeOn(KwaiSchedulers.MAIN)
                .subscribeOn(KwaiSchedulers.ASYNC)
                .subscribe(this::launchForResult, Throwable::printStackTrace);
    }

    private Intent createCropIntent(String cameraPath) {
        return buildCropIntent(cameraPath);
    }

    Intent buildCropIntent(String cameraPath) {
        PickedMedia media = new PickedMedia(cameraPath, false, 0, 1.0f);
        // The crop rectangle is worked out from the media before the params copy it, so it has to
        // be set first.
        media.mCropInfo = ImageCropUtils.getCropRect(media);
        MediaCropParams extras = new MediaCropParams(media);
        extras.cropX = 480.0f;
        extras.cropY = 480.0f;
        extras.cropWidth = 750.0f;
        extras.cropHeight = 750.0f;
        // Square limits plus keepRatio give a 1:1 crop, as the gallery path does.
        extras.keepRatio = true;
        return ModuleLoader.get(MediaPickModuleBridge.class).buildMediaCropIntent(extras);
    }

    void launchForResult(Intent cropIntent) {
        this.host.startActivityForCallback(cropIntent, 0,
                (requestCode, resultCode, data) -> onCropResult(requestCode, resultCode, data));
    }

    private void onCropResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            String croppedPath = ((PickedMedia) intent.getParcelableExtra(Intent.EXTRA_RETURN_RESULT)).mCroppedPath;
            int[] bitmapSize = BitmapSaver.getBitmapSize(croppedPath);
            // Either side under 480 shows a dialog and drops the image; for example a 600 by 400
            // crop is rejected, and 480 by 480 passes.
            if (bitmapSize[0] < 480 || bitmapSize[1] < 480) {
                DialogUtils.showFragment(this.host, new DesignAlertDialog.Builder().setMessage(ResourceUtils.getString(R.string.profile_avatar_size_message, new Object[0])).setPositiveButton(R.string.profile_avatar_ok, null).build());
                return;
            }
            this.readyListener.onReady(new File(croppedPath));
        }
    }

    /**
     * Receives the final cropped image file from either flow.
     */
    public interface AvatarPickCallback {
        void onReady(File file);
    }
}
