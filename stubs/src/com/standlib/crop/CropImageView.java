// Stand-in for the image cropper library's CropImageView, written for this project.
// Only the guidelines option the app passes to the crop builder is here.
package com.standlib.crop;

/** Holder of the crop screen's option types. */
public final class CropImageView {

    /** When crop guidelines are drawn. */
    public enum Guidelines {
        /**
         * The library also has OFF and ON_TOUCH.
         */
        ON
    }

    private CropImageView() {
    }
}
