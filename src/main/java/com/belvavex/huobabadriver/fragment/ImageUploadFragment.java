package com.belvavex.huobabadriver.fragment;

import android.content.Context;
import android.content.Intent;

import com.belvavex.huobabadriver.util.ImagePicker;

/**
 * Base of the fragments that upload a photo. After the user chose camera or album in ImageDialog
 * the fragment calls showSelectImage; the image taken or picked (cropped first if asked) is saved
 * as a local file whose path goes to getUrl, where the fragment uploads it (doFile), compressed
 * first or not, as it chooses.
 */
public abstract class ImageUploadFragment extends CommonFragment {

    /**
     * context() returns getActivity(), which is null while the fragment is detached. Only start
     * the picker while the fragment is attached.
     */
    private final ImagePicker picker = new ImagePicker() {
        @Override
        protected Context context() {
            return getActivity();
        }

        @Override
        protected void startActivityForResult(Intent intent, int requestCode) {
            // The activity is started from the fragment, so the result comes back to this
            // fragment's onActivityResult.
            ImageUploadFragment.this.startActivityForResult(intent, requestCode);
        }

        @Override
        protected void picked(String path) {
            getUrl(path);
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
    public void getUrl(String path) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the picker, including results for other requests this fragment
        // makes.
        picker.onActivityResult(requestCode, resultCode, data);
    }
}
