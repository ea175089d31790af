package com.cydarex.commonlib;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class IntentUriUtils {
    // Converts a file:// image uri into its content:// media store uri when one exists
    public static Uri resolveImageUri(Intent data, ContentResolver cr) {
        Uri originalUri;
        originalUri = data.getData();
        String type = data.getType();
        // The intent must carry a URI that has a scheme; a null data URI or a null scheme throws
        // NullPointerException.
        if (originalUri.getScheme().equals("file")
                && type != null && type.startsWith("image/")) {
            String path = originalUri.getEncodedPath();
            if (path != null) {
                ContentResolver resolver = cr;
                // The path is decoded so it can match the plain path stored in the _data column.
                path = Uri.decode(path);
                int imageId = 0;
                String whereStatement = "(_data=?)";
                Cursor cursor = resolver.query(
                        android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        whereStatement, new String[]{path}, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    // If several rows match, the loop ends with the id of the last one.
                    while (!cursor.isAfterLast()) {
                        imageId = cursor.getInt(cursor
                                .getColumnIndex(MediaStore.MediaColumns._ID));
                        cursor.moveToNext();
                    }
                    cursor.close();
                }
                // An id of 0 means no row matched, so the file URI is kept.
                if (imageId == 0) {
                    return originalUri;
                } else {
                    Uri ret = Uri.parse("content://media/external/images/media/"
                            + imageId);
                    if (ret != null) {
                        return ret;
                    }
                }
            }
        }
        return originalUri;
    }
}
