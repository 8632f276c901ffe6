// Stands in for the Android-Image-Cropper library's CropImage: no cropping here; both entry points open the
// system image picker for result, and getActivityResult hands back the picked image's Uri as it is.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class CropImage {
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    private static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    public static void startPickImageActivity(Activity activity) {
        pick(activity, PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    private static void pick(Activity activity, int requestCode) {
        // Only a GET_CONTENT picker opens; the library's chooser also offers camera apps.
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }

    public static ActivityResult getActivityResult(Intent data) {
        // A null data Intent throws here, where the library returns null.
        return new ActivityResult(data.getData());
    }

    /** The crop settings are accepted and ignored: this stand-in does not crop. */
    public static class ActivityBuilder {
        public ActivityBuilder setAspectRatio(int x, int y) {
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fix) {
            return this;
        }

        public ActivityBuilder setAllowRotation(boolean allow) {
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public void start(Activity activity) {
            pick(activity, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class ActivityResult {
        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
