package app.client.core.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.net.URISyntaxException;

public class PathUtils {

    /**
     * Turns a picked image Uri into a file path: a file Uri gives its own path, an external
     * storage document its place under the storage root, and a media document or plain content
     * Uri the MediaStore "_data" column of its row. Returns null when no row is found.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        // A file Uri already carries its path, so no provider query is made for it.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String selection = null;
        String[] selectionArgs = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            // Document ids look like "primary:DCIM/a.jpg" or "image:42".
            String[] split = DocumentsContract.getDocumentId(uri).split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // Takes the part after the colon as the path below the storage root:
                // "primary:DCIM/a.jpg" gives <root>/DCIM/a.jpg. The id must contain a colon, or
                // split[1] throws.
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            // Any other document is looked up by the part after its colon in the external images
            // table: "image:42" queries the row with _id 42.
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = "_id=?";
            selectionArgs = new String[]{split[1]};
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, selection, selectionArgs, null);
        // The resolver can return no cursor at all; that is treated like an empty result.
        if (cursor == null) {
            return null;
        }
        try {
            if (cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
