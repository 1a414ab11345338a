// Stand-in for the image cropper library's path helper, written for this project.
package com.standlib.crop;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Turns what the crop callers hold (a path, or a file:// or content:// Uri) into a file path. */
public final class ImagePathResolver {

    private ImagePathResolver() {
    }

    /**
     * A plain path is returned as it is; a file:// Uri gives its path; a content:// Uri is looked
     * up in the MediaStore DATA column. Returns null when there is nothing to resolve or the
     * content Uri has no file path.
     */
    public static String resolvePath(Context context, String path) {
        if (path == null) {
            return null;
        }
        Uri uri = Uri.parse(path);
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!"content".equals(uri.getScheme())) {
            return path;
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (column >= 0) {
                    return cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            // No provider, or it refuses the query: there is no path to give.
        }
        return null;
    }
}
