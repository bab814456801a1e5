/*
 * Backs CONTENT_URI with a single file. Whatever URI or mode is passed, openFile opens
 * ContactActivity's scratch photo in the files dir read-write and creates it if absent. Every URI
 * is reported as image/jpeg, and query, insert, delete and update answer with null or 0, so the
 * file can be reached only through openFile.
 */
package optimus.photocallerscreen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the camera app write ContactActivity's scratch photo into this app's files dir when
 * external storage is not mounted.
 */
public class InternalStorageContentProvider extends ContentProvider {

    public static final Uri CONTENT_URI = Uri.parse("content://optimus.photocallerscreen.internalstorage/");

    @Override
    public boolean onCreate() {
        // Returning true tells the system the provider has loaded; there is nothing else to set
        // up.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = new File(getContext().getFilesDir(), ContactActivity.TEMP_PHOTO_FILE_NAME);
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE | ParcelFileDescriptor.MODE_CREATE);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
