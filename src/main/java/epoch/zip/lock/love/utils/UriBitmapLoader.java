/*
 * Decodes an image file, using the URI's string form as the file path, so the URI string must be a
 * plain path. The method returns null when decoding fails.
 */
package epoch.zip.lock.love.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

public class UriBitmapLoader {
    public static Bitmap loadBitmap(Uri uri) {
        Bitmap bm = null;
        String url = uri.toString();
        try {
            bm = BitmapFactory.decodeFile(url);
        } catch (OutOfMemoryError error) {
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // After an out-of-memory failure, the file is decoded again at half width and half
                // height, a quarter of the pixels: 4000x3000 becomes 2000x1500.
                options.inSampleSize = 2;
                bm = BitmapFactory.decodeFile(url, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bm;
    }
}
