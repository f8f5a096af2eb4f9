package com.belvavex.huobabadriver.ui;

import android.content.Context;
import android.content.Intent;

import com.belvavex.huobabadriver.util.ImagePicker;

/**
 * Base of the screens that upload a photo. After the user chose camera or album in ImageDialog the
 * screen calls showSelectImage; the image taken or picked (cropped first if asked) is saved as a
 * local file whose path goes to updateImage, where the screen uploads it (doAtyFile), compressed
 * first or not, as it chooses.
 */
public abstract class ImageUploadActivity extends CommonActivity {

    private final ImagePicker picker = new ImagePicker() {
        @Override
        protected Context context() {
            return ImageUploadActivity.this;
        }

        @Override
        protected void startActivityForResult(Intent intent, int requestCode) {
            ImageUploadActivity.this.startActivityForResult(intent, requestCode);
        }

        @Override
        protected void picked(String path) {
            updateImage(path);
        }
    };

    /**
     * @see ImagePicker#show(boolean, boolean, boolean)
     */
    protected void showSelectImage(boolean camera, boolean toFile, boolean crop) {
        picker.show(camera, toFile, crop);
    }

    /**
     * Receives the local path of the chosen image.
     */
    protected void updateImage(String path) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        picker.onActivityResult(requestCode, resultCode, data);
    }
}
