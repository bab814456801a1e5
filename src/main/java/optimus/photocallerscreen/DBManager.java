/*
 * Keeps one shared helper that stores contact picture records in a private SQLite table, opening
 * the database before each operation and closing it after. init must run once to create the table
 * before rows are added or read. getfiles turns rows back into PhoneContactNumbers objects through
 * fetchFiles. Because every call reopens the database, no handle stays open between calls.
 */
package optimus.photocallerscreen;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DBManager {
    private static final String DB_NAME = "hdphotocallerid";
    private static final String CREATE_TABLE_FILES = "create table if not exists fileDetails( id integer primary key autoincrement, contact text , name text , photoId text )";
    private static final String TABLE_NAME_FILE_DETAILS = "fileDetails";

    private static final String COLUMN_ID = "id";
    private static final String COLUMN_CONTACT = "contact";
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_PHOTO_ID = "photoId";

    private Context _ctx;
    private SQLiteDatabase _db;
    private static DBManager _instance;

    private DBManager(Context ctx) {
        _ctx = ctx;
    }

    /**
     * The first context passed is kept; later calls return the same instance and ignore their
     * argument, so the kept context lives as long as the instance.
     */
    public static DBManager getInstance(Context ctx) {
        if (_instance == null) {
            _instance = new DBManager(ctx);
        }
        return _instance;
    }

    public void init() {
        openDB(_ctx);
        createTable();
        closeDB();
    }

    /**
     * A plain drop table fails when the table is absent; after it succeeds, init is needed again
     * before any insert or query.
     */
    public void deleteTableFileDetails() {
        openDB(_ctx);
        _db.execSQL("drop table " + TABLE_NAME_FILE_DETAILS);
        closeDB();
    }

    private void openDB(Context ctx) {
        try {
            _db = ctx.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void closeDB() {
        if (_db != null) {
            _db.close();
        }
    }

    private void createTable() {
        _db.execSQL(CREATE_TABLE_FILES);

    }

    /**
     * Returns the new row id. insertOrThrow throws an SQLException when the insert fails, for
     * example on a duplicate id, and in that case closeDB is not reached.
     */
    public long addFile(final PhoneContactNumbers phoneContact) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_ID, phoneContact.id);
        contentValues.put(COLUMN_NAME, phoneContact.name);
        contentValues.put(COLUMN_CONTACT, phoneContact.contact);
        contentValues.put(COLUMN_PHOTO_ID, phoneContact.phoneId);

        openDB(_ctx);
        long insert = _db.insertOrThrow(TABLE_NAME_FILE_DETAILS, null, contentValues);
        closeDB();
        return insert;
    }

    /**
     * Returns null when opening or querying fails, such as with a missing table, but an empty list
     * when the table has no rows, so callers must handle both.
     */
    public ArrayList<PhoneContactNumbers> getfiles() {

        try {
            openDB(_ctx);
            Cursor cs = _db.query(TABLE_NAME_FILE_DETAILS, null, null, null, null, null, null);
            return fetchFiles(cs);
        } catch (Exception e) {
            return null;
        } finally {
            closeDB();
        }
    }

    /**
     * Columns are read by index 0 to 3 rather than by name, so they follow the order the query
     * returns.
     */
    private ArrayList<PhoneContactNumbers> fetchFiles(final Cursor cursor) {
        ArrayList<PhoneContactNumbers> fileList = new ArrayList<>();
        if (cursor != null) {
            // moveToFirst on an empty cursor leaves it after the last row, so the loop body never
            // runs.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PhoneContactNumbers file = new PhoneContactNumbers();
                file.id = cursor.getString(0);
                file.name = cursor.getString(1);
                file.contact = cursor.getString(2);
                file.phoneId = cursor.getString(3);
                fileList.add(file);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return fileList;
    }

    public void deleteFile(String id) {
        openDB(_ctx);
        // The id is bound as a parameter; an id with no row deletes nothing and raises no error.
        _db.execSQL("delete from " + TABLE_NAME_FILE_DETAILS + " where id=?", new Object[]{id});
        closeDB();
    }

    public void updateFile(PhoneContactNumbers file) {
        openDB(_ctx);

        // Only photoId and name change and contact stays; a missing id updates no rows.
        _db.execSQL("update " + TABLE_NAME_FILE_DETAILS + " set photoId=?, name=?  where id= ?",
                new Object[]{file.phoneId, file.name, file.id});
        closeDB();
    }

}
