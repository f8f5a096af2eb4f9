package com.belvavex.huobabadriver.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The photo step shared by ImageUploadActivity and ImageUploadFragment: takes a photo or picks
 * one from the album, lets the user crop it if asked, saves it as a local file and hands its path
 * to picked. The host starts the intents and passes its results back to onActivityResult.
 */
public abstract class ImagePicker {

    /**
     * These request codes tell the three steps apart in onActivityResult, so they must not clash
     * with the host's own request codes.
     */
    private static final int REQUEST_CAMERA = 7;
    private static final int REQUEST_ALBUM = 8;
    private static final int REQUEST_CROP = 9;

    /**
     * These fields hold the state between starting an intent and receiving its result.
     */
    private File mCameraFile;
    private File mCropFile;
    private boolean mCrop;

    protected abstract Context context();

    protected abstract void startActivityForResult(Intent intent, int requestCode);

    protected abstract void picked(String path);

    /**
     * @param camera take a photo (true) or pick one from the album (false)
     * @param toFile the camera writes the full-size photo to a file; otherwise only the small
     *               picture it returns is kept
     * @param crop   let the user crop the image before it is handed over
     */
    public void show(boolean camera, boolean toFile, boolean crop) {
        mCrop = crop;
        if (camera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Without toFile the field is cleared, so an earlier run's file is never taken for
            // this photo.
            mCameraFile = toFile ? newImageFile() : null;
            if (toFile) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
            }
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed step ends the flow, and picked is not called.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // With an output file the photo is read from that file. Otherwise the small "data"
            // bitmap is saved to a new file, and a missing bitmap ends the flow.
            chosen(mCameraFile != null ? mCameraFile : saveBitmap(data == null ? null : (Bitmap) data.getParcelableExtra("data")));
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            // An album image is copied to a local file first, so the crop step and picked always
            // get a file path.
            chosen(copyToFile(data.getData()));
        } else if (requestCode == REQUEST_CROP) {
            // mCropFile was set in chosen() just before the crop screen was started.
            picked(mCropFile.getAbsolutePath());
        }
    }

    private void chosen(File file) {
        if (file == null) {
            return;
        }
        if (mCrop) {
            // Each crop gets a fresh file named by the current millisecond.
            mCropFile = newImageFile();
            Intent intent = new Intent("com.android.camera.action.CROP")
                    .setDataAndType(Uri.fromFile(file), "image/*")
                    .putExtra("crop", "true")
                    .putExtra("return-data", false)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
            // Without a crop screen on the device the image goes on uncropped.
            if (intent.resolveActivity(context().getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CROP);
                return;
            }
        }
        picked(file.getAbsolutePath());
    }

    private File newImageFile() {
        // Falls back to the internal cache when there is no external cache (null).
        File dir = context().getExternalCacheDir() != null ? context().getExternalCacheDir() : context().getCacheDir();
        return new File(dir, "hbb" + System.currentTimeMillis() + ".jpg");
    }

    private File saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = newImageFile();
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps the small camera picture as sharp as JPEG allows.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            LogUtil.e("saveBitmap", e);
            return null;
        }
    }

    private File copyToFile(Uri uri) {
        File file = newImageFile();
        try (InputStream in = context().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // Copies until read reports the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            // On an I/O error null is returned, and chosen() then drops the image without telling
            // the user.
            LogUtil.e("copyToFile", e);
            return null;
        }
    }
}
