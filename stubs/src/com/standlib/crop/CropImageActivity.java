// Stand-in for the image cropper library's CropImageActivity, written for this project.
// It crops without showing anything: centred, at the requested aspect ratio.
package com.standlib.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads the image Uri given in {@link CropImage#EXTRA_SOURCE_URI}, cuts out the largest centred
 * region of the requested aspect ratio (the whole image when the ratio is not fixed), saves it in
 * the cache directory and finishes at once: RESULT_OK with {@link CropImage#EXTRA_RESULT_URI}, or
 * result code 204 with {@link CropImage#EXTRA_ERROR}.
 */
public class CropImageActivity extends Activity {

    /** Longest side decoded; larger images are subsampled to stay in memory. */
    private static final int MAX_DECODE_SIDE = 4096;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        try {
            result.putExtra(CropImage.EXTRA_RESULT_URI, Uri.fromFile(cropToFile(getIntent())));
            setResult(RESULT_OK, result);
        } catch (Exception | OutOfMemoryError e) {
            // The library hands the error back inside its result object; this stub sends only the
            // message string.
            result.putExtra(CropImage.EXTRA_ERROR, e.toString());
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        }
        finish();
    }

    private File cropToFile(Intent request) throws IOException {
        Uri source = (Uri) request.getParcelableExtra(CropImage.EXTRA_SOURCE_URI);
        if (source == null) {
            throw new IllegalArgumentException("no image to crop");
        }
        Bitmap image = decode(source);

        int width = image.getWidth();
        int height = image.getHeight();
        int cropWidth = width;
        int cropHeight = height;
        if (request.getBooleanExtra(CropImage.EXTRA_FIX_ASPECT_RATIO, false)) {
            long aspectX = Math.max(1, request.getIntExtra(CropImage.EXTRA_ASPECT_X, 1));
            long aspectY = Math.max(1, request.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1));
            if (width * aspectY > height * aspectX) {
                // Wider than the ratio: keep the full height, trim the sides.
                cropWidth = (int) Math.max(1, Math.round((double) height * aspectX / aspectY));
            } else {
                // Taller than the ratio: keep the full width, trim top and bottom.
                cropHeight = (int) Math.max(1, Math.round((double) width * aspectY / aspectX));
            }
        }
        Bitmap cropped = Bitmap.createBitmap(image, (width - cropWidth) / 2,
                (height - cropHeight) / 2, cropWidth, cropHeight);

        boolean png = cropped.hasAlpha();
        File file = File.createTempFile("cropped_", png ? ".png" : ".jpg", getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.CompressFormat format = png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            if (!cropped.compress(format, 90, out)) {
                throw new IOException("could not encode the cropped image");
            }
        } catch (IOException | RuntimeException e) {
            file.delete();
            throw e;
        }
        return file;
    }

    private Bitmap decode(Uri source) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = open(source)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("not a readable image: " + source);
        }
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_DECODE_SIDE) {
            sampleSize *= 2;
        }

        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap image;
        try (InputStream in = open(source)) {
            image = BitmapFactory.decodeStream(in, null, options);
        }
        if (image == null) {
            throw new IOException("not a readable image: " + source);
        }
        return image;
    }

    private InputStream open(Uri source) throws FileNotFoundException {
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new FileNotFoundException("cannot open " + source);
        }
        return in;
    }
}
