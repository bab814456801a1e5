/*
 * Exercises the contact list screen under Robolectric. setUp puts three people in the phone's
 * contacts and then starts the main, home and list activities in that order. Once the list's
 * adapter exists, the helpers drive the UI as a user would: choose taps a row and one dialog
 * option, nextForResult takes the intent the list launched, and crop plays the CropImage screen
 * and hands its result back. Saved photos are checked through DBManager rows and through the width
 * of the bitmap that a row or the preview shows.
 */
package optimus.photocallerscreen;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 to 9: contact list, search, photo from gallery and camera, preview, remove. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ContactActivity contacts;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        // Resets the provider and the app's static state before any contact is added, so rows from
        // an earlier test cannot leak in.
        TestPhone.install();
        // Only Alice has a phone photo, 30×40; Bob and Carol start with none.
        TestPhone.add(1, "Alice", "555-0101", TestPhone.jpeg(30, 40));
        TestPhone.add(2, "Bob", "555-0102", null);
        TestPhone.add(3, "Carol", "555-0103", null);
        // The main screen comes first because it creates the photo table, and the home screen
        // reads the phone's contacts into Activity_Home.allContactOfMyPhone before the list screen
        // starts.
        Robolectric.buildActivity(MyMainActivity.class).setup();
        Robolectric.buildActivity(Activity_Home.class).setup();
        contacts = Robolectric.buildActivity(ContactActivity.class).setup().get();
        list = (ListView) contacts.findViewById(R.id.contact_list);
        // The adapter is set by work posted to the main looper, so until keeps running the looper
        // until it exists.
        TestPhone.until(() -> list.getAdapter() != null);
    }

    /** Width of the picture that a row shows: the photo's own, or 45 for the sampled theme image. */
    private int rowPhotoWidth(int position) {
        // A fresh row view is built for the position rather than read from the screen, so it
        // reflects the current data.
        View row = list.getAdapter().getView(position, null, list);
        return ((BitmapDrawable) row.findViewById(R.id.contactPic).getBackground()).getBitmap().getWidth();
    }

    private List<PhoneContactNumbers> rowsOf(String name) {
        List<PhoneContactNumbers> rows = new ArrayList<PhoneContactNumbers>();
        // Database rows keep the display name in contact, the number in name and the photo file
        // path in phoneId; in the adapter's items, name holds the display name instead.
        for (PhoneContactNumbers row : DBManager.getInstance(app).getfiles()) {
            if (row.contact.equals(name)) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** Taps a row and, in its dialog, one choice. */
    private void choose(int position, int choice) {
        // The click listener sits on the row view itself, so a newly built row can be clicked
        // without laying out the list; the dialog it opens is then found as the latest one.
        list.getAdapter().getView(position, null, list).performClick();
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }

    private Intent nextForResult() {
        // The intent is taken off the activity's queue, so each call returns the next launch and
        // never the same one twice.
        return shadowOf(contacts).getNextStartedActivityForResult().intent;
    }

    /** Answers the crop screen that the list opened, saving or cancelling. */
    private void crop(boolean save) {
        Intent request = nextForResult();
        // The list must ask for a 3:4 crop; a 120×120 source then saves as 90×120 and a 40×80 one
        // as 40×53, as the save tests expect.
        assertEquals(CropImage.class.getName(), request.getComponent().getClassName());
        assertEquals(3, request.getIntExtra("aspectX", 0));
        assertEquals(4, request.getIntExtra("aspectY", 0));
        CropImage crop = Robolectric.buildActivity(CropImage.class, request).setup().get();
        crop.findViewById(save ? R.id.save : R.id.discard).performClick();
        assertTrue(crop.isFinishing());
        // Handing back the original request returns the crop's result to the list under the
        // request code it used to start the crop.
        shadowOf(contacts).receiveResult(request, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    @Test
    public void listShowsEveryContactWithTheCopiedPhotoOrTheThemeAndTheNoticeOnce() throws Exception {
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Alice", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.contactName)).getText());
        List<PhoneContactNumbers> alice = rowsOf("Alice");
        assertEquals(1, alice.size());
        assertEquals("555-0101", alice.get(0).name);
        // Alice's phone photo is copied into this folder under the app's files; the path is
        // compared literally.
        assertEquals(new File(app.getFilesDir(), "DCID/@string/FullScreen HD Photo CallerID"),
                new File(alice.get(0).phoneId).getParentFile());
        // 30 is the width of Alice's own photo; Bob has none, so his row shows the theme image at
        // 45.
        assertEquals(30, rowPhotoWidth(0));
        assertEquals(45, rowPhotoWidth(1));
        // Binding rows does not ask the list to lay out, and so bind, all over again.
        assertFalse(list.isLayoutRequested());
        assertTrue(Preference.getInstanse().isRead);

        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("You can set HD photo on any Contact.", shadowOf(notice).getMessage().toString());
        // Dismisses the notice, then reset clears the shadow's record, so the null below means the
        // second list opened no notice of its own.
        notice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowAlertDialog.reset();
        ContactActivity again = Robolectric.buildActivity(ContactActivity.class).setup().get();
        TestPhone.until(() -> ((ListView) again.findViewById(R.id.contact_list)).getAdapter() != null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // Reopening the list does not copy Alice's phone photo a second time.
        assertEquals(1, rowsOf("Alice").size());
    }

    @Test
    public void searchKeepsTheNamesThatStartWithTheTypedTextAndTheCrossClearsIt() {
        TextView search = (TextView) contacts.findViewById(R.id.search_contact);
        View cross = contacts.findViewById(R.id.btn_close_contact);
        // Matching ignores case and looks only at the start of the name: "a" keeps Alice but not
        // Carol, whose a is in the middle.
        search.setText("a");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Alice", ((PhoneContactNumbers) list.getAdapter().getItem(0)).name);
        assertEquals(View.VISIBLE, cross.getVisibility());
        search.setText("C");
        assertEquals("Carol", ((PhoneContactNumbers) list.getAdapter().getItem(0)).name);

        // Tapping the cross's layout empties the box, brings back all three rows and hides the
        // cross as INVISIBLE rather than GONE.
        contacts.findViewById(R.id.btn_close_lay_contact).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.INVISIBLE, cross.getVisibility());
    }

    @Test
    public void galleryPhotoIsCroppedToThreeByFourAndSavedOnceForTheContact() throws Exception {
        // This 120×120 image is what the gallery returns below, as a file URI.
        File picked = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            out.write(TestPhone.jpeg(120, 120));
        }
        choose(1, R.id.image_gallery_lay_dialog);
        Intent pick = nextForResult();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(contacts).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // A discarded crop stores nothing for Bob.
        crop(false);
        assertTrue(rowsOf("Bob").isEmpty());

        choose(1, R.id.image_gallery_lay_dialog);
        shadowOf(contacts).receiveResult(nextForResult(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(true);
        List<PhoneContactNumbers> bob = rowsOf("Bob");
        assertEquals(1, bob.size());
        Bitmap saved = BitmapFactory.decodeFile(bob.get(0).phoneId);
        // A 3:4 crop of a 120-pixel square keeps the full height, so the width is 120 × 3 / 4 =
        // 90, and Bob's row then shows the 90-wide photo.
        assertEquals(90, saved.getWidth());
        assertEquals(120, saved.getHeight());
        assertEquals(90, rowPhotoWidth(1));
    }

    @Test
    public void cameraWritesTheScratchFileThroughTheProviderAndTheCropIsSaved() throws Exception {
        choose(2, R.id.image_camera_lay_dialog);
        Intent capture = nextForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera is told to write into the app's own provider, so the test writes the shot
        // through that same URI.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(InternalStorageContentProvider.CONTENT_URI, output);
        try (ParcelFileDescriptor fd = app.getContentResolver().openFileDescriptor(output, "rw");
             FileOutputStream out = new FileOutputStream(fd.getFileDescriptor())) {
            out.write(TestPhone.jpeg(40, 80));
        }
        // The result has no data, so the list has to read the shot from the provider's file rather
        // than from the intent.
        shadowOf(contacts).receiveResult(capture, Activity.RESULT_OK, null);
        crop(true);
        Bitmap saved = BitmapFactory.decodeFile(rowsOf("Carol").get(0).phoneId);
        assertEquals(40, saved.getWidth());
        // The full width of 40 is kept and the height follows 3:4: 40 × 4 / 3 = 53.3, saved as 53.
        assertEquals(53, saved.getHeight());
    }

    @Test
    public void previewShowsTheContactsCallScreenWithItsPhotoOrTheTheme() {
        choose(0, R.id.image_preview_lay_dialog);
        // The preview is started with startActivity, not for a result, and carries only the row
        // position in "posi".
        Intent preview = shadowOf(contacts).getNextStartedActivity();
        assertEquals(0, preview.getIntExtra("posi", -1));
        Activity_PreviewCall screen = Robolectric.buildActivity(Activity_PreviewCall.class, preview).setup().get();
        assertEquals("Alice", ((TextView) screen.findViewById(R.id.name)).getText());
        assertEquals("555-0101", ((TextView) screen.findViewById(R.id.number)).getText());
        assertEquals(30, ((BitmapDrawable) screen.findViewById(R.id.imageback_ring_lay).getBackground()).getBitmap().getWidth());

        choose(2, R.id.image_preview_lay_dialog);
        screen = Robolectric.buildActivity(Activity_PreviewCall.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
        assertEquals("Carol", ((TextView) screen.findViewById(R.id.name)).getText());
        // Carol has no photo, so the preview shows the theme image, which measures 90 wide here
        // against 45 in a list row.
        assertEquals(90, ((BitmapDrawable) screen.findViewById(R.id.imageback_ring_lay).getBackground()).getBitmap().getWidth());
    }

    @Test
    public void removeTakesThePhotoOffTheRowOrSaysThereIsNone() {
        choose(0, R.id.image_remove_lay_dialog);
        // Removing Alice's photo deletes her database row, and her row returns to the 45-wide
        // theme image.
        assertTrue(rowsOf("Alice").isEmpty());
        assertEquals(45, rowPhotoWidth(0));

        choose(1, R.id.image_remove_lay_dialog);
        // Bob has nothing stored, so the list only shows a toast.
        assertEquals("No image to remove", ShadowToast.getTextOfLatestToast());
    }
}
