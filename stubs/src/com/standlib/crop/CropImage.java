// Stand-in for the image cropper library's CropImage, written for this project.
package com.standlib.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts {@link CropImageActivity} for a picked image and reads back its result.
 * The crop screen answers request code 203 with RESULT_OK and the cropped file's Uri, or with
 * result code 204 and an error message.
 */
public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /** Request extras (Uri, int, int, boolean). */
    public static final String EXTRA_SOURCE_URI = "com.standlib.crop.SOURCE_URI";
    public static final String EXTRA_ASPECT_X = "com.standlib.crop.ASPECT_X";
    public static final String EXTRA_ASPECT_Y = "com.standlib.crop.ASPECT_Y";
    public static final String EXTRA_FIX_ASPECT_RATIO = "com.standlib.crop.FIX_ASPECT_RATIO";

    /** Result extras: the cropped image's Uri on success, a message (String) on failure. */
    public static final String EXTRA_RESULT_URI = "com.standlib.crop.RESULT_URI";
    public static final String EXTRA_ERROR = "com.standlib.crop.ERROR";

    private CropImage() {
    }

    /** Starts describing a crop of the image at {@code source}. */
    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /** The crop screen's result, or null when {@code data} is null or carries no cropped image. */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) {
            return null;
        }
        // Unlike the library, which returns a result carrying the error, a failed crop gives null
        // here.
        Uri uri = (Uri) data.getParcelableExtra(EXTRA_RESULT_URI);
        return uri == null ? null : new ActivityResult(uri);
    }

    /** Collects the crop options and starts the crop screen. */
    public static final class ActivityBuilder {

        private final Uri source;
        private int aspectX = 1;
        private int aspectY = 1;
        private boolean fixAspectRatio;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** Guidelines; the crop screen has no interactive view, so there are none to draw. */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** Multi-touch cropping; the crop screen has no interactive view to touch. */
        public ActivityBuilder setMultiTouchEnabled(boolean enabled) {
            return this;
        }

        /** Width-to-height ratio of the crop, used when the ratio is fixed. */
        public ActivityBuilder setAspectRatio(int aspectX, int aspectY) {
            if (aspectX <= 0 || aspectY <= 0) {
                throw new IllegalArgumentException("aspect ratio must be positive");
            }
            // The library's setAspectRatio also fixes the ratio; this stub leaves that to
            // setFixAspectRatio.
            this.aspectX = aspectX;
            this.aspectY = aspectY;
            return this;
        }

        /** Whether the crop keeps the aspect ratio; if not, the whole image is kept. */
        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            this.fixAspectRatio = fixAspectRatio;
            return this;
        }

        /** Starts the crop screen for a result (request code 203) delivered to {@code activity}. */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE_URI, source);
            intent.putExtra(EXTRA_ASPECT_X, aspectX);
            intent.putExtra(EXTRA_ASPECT_Y, aspectY);
            intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /** A successful crop. */
    public static final class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        /** The cropped image's Uri (a file:// Uri in the app's cache directory). */
        public Uri getUri() {
            return uri;
        }
    }
}
