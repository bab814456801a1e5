/*
 * Serves the contacts authority from an in-memory list, so the app can read phones, look numbers
 * up and fetch photos under Robolectric. Tests call install first: it clears the list, registers
 * this provider and resets the app's singletons and flags. Tests then add contacts, using jpeg for
 * photo bytes. until runs the main looper while waiting for work posted from other threads. The
 * list is static, so every instance the framework creates sees the same entries.
 */
package optimus.photocallerscreen;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' stand-in for the phone's contacts provider (the host's, absent under Robolectric):
 * phones, phone lookup by number and contact photos. install() also clears the app's static state,
 * which Robolectric keeps from one test to the next.
 */
public class TestPhone extends ContentProvider {

    /**
     * Each entry is {id, name, number, photo bytes or null}, kept in the order added.
     */
    static final List<Object[]> contacts = new ArrayList<Object[]>();

    static void install() throws Exception {
        contacts.clear();
        Robolectric.setupContentProvider(TestPhone.class, ContactsContract.AUTHORITY);
        // DBManager's singleton is cleared by reflection, so the next getInstance builds a new one
        // for this test.
        Field db = DBManager.class.getDeclaredField("_instance");
        db.setAccessible(true);
        db.set(null, null);
        Preference._instance = new Preference();
        Activity_Home.allContactOfMyPhone = new ArrayList<PhoneContactNumbers>();
        Utility.isCalled = Utility.isMisscall = Utility.isRecievedFromCustom = Utility.isMatchedForBitmap = false;
        Utility.speakerOff = true;
        RingingActivity.act = null;
        OutGoingActivity.act = null;
    }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds, before the assert fails with "timed
        // out".
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Adds a contact; photo may be null. */
    static void add(long id, String name, String number, byte[] photo) {
        contacts.add(new Object[]{id, name, number, photo});
    }

    /** A JPEG of the given size in one colour. */
    static byte[] jpeg(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    static byte[] jpeg(int width, int height) {
        return jpeg(width, height, Color.MAGENTA);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<String> path = uri.getPathSegments();
        MatrixCursor cursor = new MatrixCursor(projection);
        for (Object[] contact : contacts) {
            // The first path segment picks the query: data lists every contact,
            // phone_lookup/<number> keeps only that number, and contacts/<id> keeps only that
            // contact, and only if it has a photo; selection, arguments and sort order are
            // ignored.
            boolean phones = path.get(0).equals("data");
            boolean lookup = path.get(0).equals("phone_lookup") && path.get(1).equals(contact[2]);
            boolean photo = path.get(0).equals("contacts") && path.get(1).equals(String.valueOf(contact[0]))
                    && contact[3] != null;
            if (!phones && !lookup && !photo) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                switch (projection[i]) {
                    case "display_name": row[i] = contact[1]; break;
                    case "data1": row[i] = contact[2]; break;
                    case "data15": row[i] = contact[3]; break;
                    // Any other column gets the id; for example, projection {_id, display_name,
                    // data1} for Bob yields {2, Bob, 555-0102}.
                    default: row[i] = contact[0];
                }
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
