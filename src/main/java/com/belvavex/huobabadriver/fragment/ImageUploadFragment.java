package com.belvavex.huobabadriver.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.belvavex.huobabadriver.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the fragments that upload a photo. After the user chose camera or album in ImageDialog
 * the fragment calls showSelectImage; the image taken or picked (cropped first if asked) is saved
 * as a local file whose path goes to getUrl, where the fragment uploads it (doFile), compressed
 * first or not, as it chooses.
 */
public abstract class ImageUploadFragment extends CommonFragment {

    private static final int REQUEST_CAMERA = 7;
    private static final int REQUEST_ALBUM = 8;
    private static final int REQUEST_CROP = 9;

    private File mCameraFile;
    private File mCropFile;
    private boolean mCrop;

    /**
     * @param camera take a photo (true) or pick one from the album (false)
     * @param toFile the camera writes the full-size photo to a file; otherwise only the small
     *               picture it returns is kept
     * @param crop   let the user crop the image before it is handed over
     */
    protected void showSelectImage(boolean camera, boolean toFile, boolean crop) {
        mCrop = crop;
        if (camera) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            mCameraFile = toFile ? newImageFile() : null;
            if (toFile) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCameraFile));
            }
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_ALBUM);
        }
    }

    /**
     * Receives the local path of the chosen image.
     */
    public void getUrl(String path) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            picked(mCameraFile != null ? mCameraFile : saveBitmap(data == null ? null : (Bitmap) data.getParcelableExtra("data")));
        } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
            picked(copyToFile(data.getData()));
        } else if (requestCode == REQUEST_CROP) {
            getUrl(mCropFile.getAbsolutePath());
        }
    }

    private void picked(File file) {
        if (file == null) {
            return;
        }
        if (mCrop) {
            mCropFile = newImageFile();
            Intent intent = new Intent("com.android.camera.action.CROP")
                    .setDataAndType(Uri.fromFile(file), "image/*")
                    .putExtra("crop", "true")
                    .putExtra("return-data", false)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
            // Without a crop screen on the device the image goes on uncropped.
            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivityForResult(intent, REQUEST_CROP);
                return;
            }
        }
        getUrl(file.getAbsolutePath());
    }

    private File newImageFile() {
        File dir = getActivity().getExternalCacheDir() != null
                ? getActivity().getExternalCacheDir() : getActivity().getCacheDir();
        return new File(dir, "hbb" + System.currentTimeMillis() + ".jpg");
    }

    private File saveBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = newImageFile();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            LogUtil.e("saveBitmap", e);
            return null;
        }
    }

    private File copyToFile(Uri uri) {
        File file = newImageFile();
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (IOException e) {
            LogUtil.e("copyToFile", e);
            return null;
        }
    }
}
