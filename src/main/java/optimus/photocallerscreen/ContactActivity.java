/*
 * Lists the phone's contacts and lets the user attach a photo to each one, saving every photo as a
 * JPEG in an app folder and recording it through DBManager. onCreate picks that folder and starts
 * a background thread that copies each contact's system photo into it once, guarded by
 * Preference.isRead, before the list adapter is installed on the UI thread. Typing in the search
 * field rebuilds the list from a name-prefix filter. performPhoto opens an action dialog. Gallery
 * or camera images pass through mFileTemp and CropImage, and onActivityResult saves the result for
 * the entry held in the static last_Modified and pos.
 */
package optimus.photocallerscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@SuppressLint("NewApi")
public class ContactActivity extends Activity {
    /**
     * Assigned by ContactsLoadedRunnable once the background import finishes; search and photo
     * actions install their own adapters instead of reusing it.
     */
    CustemContactAdapter contactAdapter;

    ImageView back;
    RelativeLayout image_cancel_lay_dialog, image_remove_lay_dialog, image_preview_lay_dialog, image_camera_lay_dialog,
            image_gallery_lay_dialog, btn_close_lay_contact;
    ImageView image_gallery_dialog, image_camera_dialog, image_preview_dialog, image_remove_dialog,
            image_cancel_dialog;
    /**
     * Scratch image shared by the gallery copy, the camera output and the crop step;
     * onActivityResult decodes it again after cropping.
     */
    private File mFileTemp;
    /**
     * The three request codes below are told apart in onActivityResult; any other code goes to the
     * superclass.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;

    ListView contact_list;

    TextView image_gallery_text_dialog, image_camera_text_dialog, image_remove_text_dialog, image_preview_text_dialog,
            image_cancel_text_dialog;
    /**
     * List that pos indexes when a photo is saved or removed; openPhoto and performPhoto overwrite
     * it, so it always refers to the most recent caller's list.
     */
    public static List<PhoneContactNumbers> last_Modified;
    File dir;
    /**
     * The list most recently passed to getPhoto; onActivityResult rebuilds the adapter from it
     * after a crop.
     */
    public static List<PhoneContactNumbers> new_List;

    Context context;
    /**
     * Snapshot of stored photo rows; methods reload it from DBManager before reading it, so it is
     * never relied on as current.
     */
    ArrayList<PhoneContactNumbers> nameDb;

    public static String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    EditText search_contact;
    Button btn_close_contact;
    /**
     * Both are set by performPhoto and read later when the dialog's actions or the activity
     * results run; pos is an index into last_Modified.
     */
    static ImageView imageView;
    static int pos;
    com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    InterstitialAd interstitialAd;
    String name1 = "", numbers = "";
    LinearLayout progresslayout_contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_list);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        contact_list = (ListView) findViewById(R.id.contact_list);
        context = this;

        nameDb = DBManager.getInstance(getApplicationContext()).getfiles();
        search_contact = (EditText) findViewById(R.id.search_contact);
        progresslayout_contact = (LinearLayout) findViewById(R.id.progresslayout_contact);

        // Photos go under external storage when it is mounted, otherwise under the app's internal
        // files directory; mkdirs creates the nested path on first run.
        if (isSdCard()) {
            dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/DCID/@string/HD Photo callerID");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {

            ContextWrapper contextWrapper = new ContextWrapper(ContactActivity.this);
            // internal memory
            dir = new File(contextWrapper.getFilesDir(), "DCID/@string/FullScreen HD Photo CallerID");
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        // An empty photo folder clears isRead, so the next displayContacts run copies every system
        // contact photo again.
        if (dir.listFiles().length == 0) {
            Preference.getInstanse().isRead = false;
            Preference.getInstanse().savePref(getApplicationContext());
        }

        // The import runs off the UI thread because openPhoto queries the contacts provider and
        // writes a file for each contact.
        new Thread(new DisplayContactsTask()).start();

        // mFileTemp follows the same mounted check as dir, so camera and gallery images land on
        // external storage when it is available.
        final boolean isExternalStorageMounted = Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState());
        if (isExternalStorageMounted) {
            final File mediaStorage = Environment.getExternalStorageDirectory();
            mFileTemp = new File(mediaStorage, ContactActivity.TEMP_PHOTO_FILE_NAME);

        } else {
            mFileTemp = new File(getFilesDir(), ContactActivity.TEMP_PHOTO_FILE_NAME);
        }
        btn_close_contact = (Button) findViewById(R.id.btn_close_contact);
        btn_close_lay_contact = (RelativeLayout) findViewById(R.id.btn_close_lay_contact);
        // Clearing the text fires SearchWatcher, which restores the full list, because an empty
        // prefix matches every name.
        btn_close_lay_contact.setOnClickListener(new ClearSearchListener());

        search_contact.addTextChangedListener(new SearchWatcher());

    }

    public static boolean isSdCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Runs on the thread started in onCreate. Each contact's phoneId is parsed as the system
     * contact id; a non-numeric id throws NumberFormatException, which only skips that contact.
     * isRead is flipped only after the loop, so a run that dies partway leaves it false and the
     * next start repeats the import.
     */
    public void displayContacts() {
        for (int i = 0; i < Activity_Home.allContactOfMyPhone.size(); i++) {
            try {
                if (!Preference.getInstanse().isRead) {
                    openPhoto(Long.parseLong(Activity_Home.allContactOfMyPhone.get(i).phoneId), i,
                            Activity_Home.allContactOfMyPhone);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Views may only be touched on the UI thread, so the adapter is installed from there while
        // this thread updates the preferences.
        runOnUiThread(new ContactsLoadedRunnable());

        Preference.getInstanse().loadPref(getApplicationContext());
        Preference.getInstanse().isRead = true;
        Preference.getInstanse().savePref(getApplicationContext());

    }

    /**
     * Shows the full contact list, hides the progress layout and opens the notice while dlg1 is
     * still 1.
     */
    class ContactsLoadedRunnable implements Runnable {
        @Override
        public void run() {
            contactAdapter = new CustemContactAdapter(ContactActivity.this, Activity_Home.allContactOfMyPhone);
            contact_list.setAdapter(contactAdapter);
            progresslayout_contact.setVisibility(View.GONE);
            if (Preference.getInstanse().dlg1 == 1) {
                openAlert();
            }

        }
    }

    /**
     * Moving dlg1 to 2 and saving it stops ContactsLoadedRunnable from opening the notice again on
     * later visits.
     */
    class AlertOkListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Preference.getInstanse().dlg1 = 2;
            Preference.getInstanse().savePref(getApplicationContext());
            dialog.cancel();
        }
    }

    private void openAlert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(ContactActivity.this);
        dialog.setTitle("Notise");

        dialog.setMessage("You can set HD photo on any Contact.");
        dialog.setNegativeButton("OK", new AlertOkListener());
        dialog.create().show();

    }

    /**
     * Copies one system contact photo into dir. It reads the PHOTO blob from the contact's photo
     * directory, decodes it, adds a DBManager row for contacts.get(pos), and writes the bitmap as
     * JPEG at quality 100 under a millisecond-timestamp name. The returned bitmap is null when
     * there is no cursor, no row, no blob, an undecodable blob, or any Throwable. In the stored
     * row, phoneId holds the file path, not the contact id.
     */
    public Bitmap openPhoto(long contactId, int pos, List<PhoneContactNumbers> contacts) throws IOException {
        System.gc();
        nameDb = DBManager.getInstance(getApplicationContext()).getfiles();

        last_Modified = contacts;

        Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,
                contactId);
        Uri photoUri = Uri.withAppendedPath(contactUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
        Cursor c = context.getContentResolver().query(
                photoUri,
                new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO},
                null, null, null);

        if (c == null) {
            return null;
        }
        try {
            if (c.moveToFirst()) {
                byte[] data = c.getBlob(0);
                if (data != null) {
                    Bitmap originalBitmap = BitmapFactory
                            .decodeStream(new ByteArrayInputStream(data));
                    if (originalBitmap != null) {
                        PhoneContactNumbers contacts1 = new PhoneContactNumbers();

                        File photoFile = new File(dir.toString(), System.currentTimeMillis() + ".jpg");

                        contacts1.name = last_Modified.get(pos).name;
                        contacts1.contact = last_Modified.get(pos).contact;
                        contacts1.phoneId = photoFile.toString();

                        // The row is added before the file is written; getPhoto checks that the
                        // file exists before it uses a row.
                        DBManager.getInstance(getApplicationContext()).addFile(contacts1);
                        OutputStream fOut = new FileOutputStream(photoFile);
                        originalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                    }
                    return originalBitmap;
                }
            }
        } catch (Throwable e) {
            // any failure while copying the photo yields null
        } finally {
            // The cursor is closed on every path, including the catch-all.
            c.close();
        }
        return null;
    }

    /**
     * The cross resource is restored before the text is cleared, and the cleared text then hides
     * the button through SearchWatcher.
     */
    class ClearSearchListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            btn_close_contact.setBackgroundResource(R.drawable.cross);
            search_contact.setText("");
        }
    }

    class SearchWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {
        }

        /**
         * Filters by a case-insensitive prefix of the trimmed, lowercased name, reading the
         * field's text once it has changed.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filters on each keystroke. Only the stored name is trimmed, not the search text:
            // "jo" matches " John " (stored as "john"), but "jo " with a trailing space does not.
            String search = search_contact.getEditableText().toString();
            List<PhoneContactNumbers> contactSearchList = new ArrayList<PhoneContactNumbers>();
            for (PhoneContactNumbers phoneContactNumbers : Activity_Home.allContactOfMyPhone) {
                String name = phoneContactNumbers.name.toLowerCase().trim();
                if (name.startsWith(search.toLowerCase())) {
                    contactSearchList.add(phoneContactNumbers);
                }
            }
            setSearch(contactSearchList);
            // The clear button is visible only while the field holds text.
            if (search.length() > 0)
                btn_close_contact.setVisibility(View.VISIBLE);
            else
                btn_close_contact.setVisibility(View.INVISIBLE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
    }

    /**
     * Forwards every touch to the search field and returns true, so the touched view never handles
     * the event itself.
     */
    class Touchy implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            search_contact.onTouchEvent(event);
            return true;
        }
    }

    /**
     * Sorts the given list in place and installs a fresh adapter over it, so each keystroke
     * replaces the list's adapter.
     */
    public void setSearch(List<PhoneContactNumbers> search) {

        Comparator<PhoneContactNumbers> comparator = new IgnoreCaseComparator();
        Collections.sort(search, comparator);
        CustemContactAdapter customAdapter = new CustemContactAdapter(ContactActivity.this, search);
        this.contact_list.setAdapter(customAdapter);
    }

    /**
     * Order comes from each entry's toString(), compared ignoring case.
     */
    class IgnoreCaseComparator implements Comparator<PhoneContactNumbers> {
        public int compare(PhoneContactNumbers strA, PhoneContactNumbers strB) {
            return strA.toString().compareToIgnoreCase(strB.toString());
        }
    }

    /**
     * Stores the row's view, position and list in the static fields, then shows a full-screen
     * transparent dialog whose actions pick, take, preview, remove or cancel a photo for that
     * entry.
     */
    public void performPhoto(int position, final ImageView imageView1,
                             final List<PhoneContactNumbers> listContact) {

        imageView = imageView1;
        pos = position;
        last_Modified = listContact;

        final Dialog dialog = new Dialog(ContactActivity.this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.floatingview);
        // With cancelable false the back key leaves the dialog open; only one of its actions
        // closes it.
        dialog.setCancelable(false);
        dialog.show();

        image_gallery_lay_dialog = (RelativeLayout) dialog.findViewById(R.id.image_gallery_lay_dialog);
        image_camera_lay_dialog = (RelativeLayout) dialog.findViewById(R.id.image_camera_lay_dialog);
        image_preview_lay_dialog = (RelativeLayout) dialog.findViewById(R.id.image_preview_lay_dialog);
        image_remove_lay_dialog = (RelativeLayout) dialog.findViewById(R.id.image_remove_lay_dialog);
        image_cancel_lay_dialog = (RelativeLayout) dialog.findViewById(R.id.image_cancel_lay_dialog);
        image_gallery_dialog = (ImageView) dialog.findViewById(R.id.image_gallery_dialog);
        image_camera_dialog = (ImageView) dialog.findViewById(R.id.image_camera_dialog);
        image_preview_dialog = (ImageView) dialog.findViewById(R.id.image_preview_dialog);
        image_remove_dialog = (ImageView) dialog.findViewById(R.id.image_remove_dialog);
        image_cancel_dialog = (ImageView) dialog.findViewById(R.id.image_cancel_dialog);
        image_gallery_text_dialog = (TextView) dialog.findViewById(R.id.image_gallery_text_dialog);
        image_camera_text_dialog = (TextView) dialog.findViewById(R.id.image_camera_text_dialog);
        image_preview_text_dialog = (TextView) dialog.findViewById(R.id.image_preview_text_dialog);
        image_remove_text_dialog = (TextView) dialog.findViewById(R.id.image_remove_text_dialog);
        image_cancel_text_dialog = (TextView) dialog.findViewById(R.id.image_cancel_text_dialog);
        // The picker is started before the dialog is dismissed; its result arrives in
        // onActivityResult under REQUEST_CODE_GALLERY.
        image_gallery_lay_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                dialog.dismiss();

            }
        });
        image_camera_lay_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // takePicture declares IOException; a failure is only logged, and the dialog still
                // closes.
                try {
                    takePicture();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });
        image_preview_lay_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview receives only the index; the list behind it is whatever performPhoto
                // last stored.
                Intent intent = new Intent(ContactActivity.this, Activity_PreviewCall.class);
                intent.putExtra("posi", pos);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        image_remove_lay_dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Looks up the selected entry's name in each stored row's contact field, the same
                // pairing getPhoto uses. Only the first matching row is deleted; when none
                // matches, the dialog stays open and a toast is shown.
                nameDb = DBManager.getInstance(getApplicationContext()).getfiles();
                int position = -1;
                boolean flag = false;
                for (int i = 0; i < nameDb.size(); i++) {
                    if (last_Modified.get(pos).name.equals(nameDb.get(i).contact)) {
                        flag = true;
                        position = i;
                        break;
                    }
                }
                if (flag) {
                    DBManager.getInstance(getApplicationContext()).deleteFile(nameDb.get(position).id);
                    contact_list.setAdapter(new CustemContactAdapter(ContactActivity.this, last_Modified));
                    contact_list.setSelected(true);
                    // After the adapter reset, for a position above 3 the list is scrolled to the
                    // row before it, e.g. pos 10 selects row 9; lower positions stay at the top.
                    if (pos > 3) {
                        contact_list.setSelection(pos - 1);
                        contact_list.getItemAtPosition(pos - 1);
                    }
                    dialog.dismiss();
                } else {
                    Toast.makeText(ContactActivity.this, "No image to remove", 500).show();
                }

            }
        });

        image_cancel_lay_dialog.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();

            }
        });
        // The window is sized after show so that MATCH_PARENT applies to the dialog that is
        // already on screen.
        dialog.show();
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * When external storage is mounted, the camera writes straight into mFileTemp through a file
     * Uri; otherwise the output Uri comes from InternalStorageContentProvider.
     */
    private void takePicture() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            Uri mImageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mImageCaptureUri = Uri.fromFile(mFileTemp);
            } else {
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            // no camera app available
        }
    }

    /**
     * Only RESULT_OK results are handled, so cancelled picks, shots or crops change nothing.
     * Gallery and camera results both end in startCropImage with the image in mFileTemp. A crop
     * result saves a new timestamped JPEG in dir, stores a row for last_Modified.get(pos), and
     * rebuilds the list from new_List with pos selected.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            InputStream inputStream = null;
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
                    try {
                        // The chosen content is copied into mFileTemp so the crop screen can
                        // always work from a plain file path, whatever Uri scheme the picker
                        // returned.
                        inputStream = getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        startCropImage();

                    } catch (Exception e) {

                    }

                    break;

                case REQUEST_CODE_TAKE_PICTURE:
                    // The camera has already written into mFileTemp through EXTRA_OUTPUT, so no
                    // copy is needed here.
                    startCropImage();
                    break;

                case REQUEST_CODE_CROP_IMAGE:
                    // A non-null path only signals success; the pixels are read from mFileTemp,
                    // the path startCropImage sent.
                    String path = data.getStringExtra("image-path");
                    if (path != null) {
                        Bitmap newMainBitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                        System.gc();

                        // Each save gets a new millisecond-timestamp name, so older photo files
                        // stay in dir.
                        File photoFile = new File(dir.toString(), System.currentTimeMillis() + ".jpg");

                        try {
                            FileOutputStream fOut = new FileOutputStream(photoFile);
                            newMainBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                            try {
                                fOut.flush();
                                fOut.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            PhoneContactNumbers contacts1 = new PhoneContactNumbers();
                            contacts1.contact = last_Modified.get(pos).contact;
                            contacts1.name = last_Modified.get(pos).name;
                            contacts1.phoneId = photoFile.toString();

                            if (nameDb != null && nameDb.size() != 0) {
                                DBManager.getInstance(getApplicationContext()).addFile(contacts1);
                                nameDb = DBManager.getInstance(getApplicationContext()).getfiles();
                                contact_list.setAdapter(new CustemContactAdapter(ContactActivity.this, new_List));
                                contact_list.setSelected(true);
                                contact_list.setSelection(pos);

                                contact_list.getItemAtPosition(pos);

                            } else {
                                DBManager.getInstance(getApplicationContext()).addFile(contacts1);
                                nameDb = DBManager.getInstance(getApplicationContext()).getfiles();
                                contact_list.setAdapter(new CustemContactAdapter(ContactActivity.this, new_List));
                                contact_list.setSelected(true);
                                contact_list.setSelection(pos);

                                contact_list.getItemAtPosition(pos);

                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // On a failed write or save, the result is passed on to the
                            // superclass.
                            super.onActivityResult(requestCode, resultCode, data);
                        } catch (Exception e) {
                            e.printStackTrace();
                            super.onActivityResult(requestCode, resultCode, data);
                        }
                        break;
                    }
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Asks CropImage to crop mFileTemp in place at a 3:4 aspect with scaling on; the result comes
     * back under REQUEST_CODE_CROP_IMAGE.
     */
    private void startCropImage() {

        Intent intent = new Intent(ContactActivity.this, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 4);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    /**
     * Sets a row's background. It uses the stored photo when a row's contact field equals the
     * entry's name, its name field equals the entry's number, and the row's file exists; otherwise
     * it uses the theme image selected by Preference.imageposition, sampled at 40 by 40. It also
     * records listContact as new_List. Any exception leaves the view as it was.
     */
    public void getPhoto(final long id, final ImageView v, final int position,
                         final List<PhoneContactNumbers> listContact) {
        try {

            nameDb = DBManager.getInstance(getApplicationContext()).getfiles();
            String ContactNumber = listContact.get(position).contact;
            String contactname = listContact.get(position).name;
            new_List = listContact;
            boolean flag = false;
            File file = null;
            for (int i = 0; i < nameDb.size(); i++) {
                try {
                    String phoneno = nameDb.get(i).contact;
                    String namephone = nameDb.get(i).name;

                    // stored rows keep the name in "contact" and the number in "name"
                    if (contactname.equalsIgnoreCase(phoneno) && ContactNumber.equalsIgnoreCase(namephone)) {
                        file = new File(nameDb.get(i).phoneId);
                        if (file.exists()) {
                            flag = true;
                        }
                    }
                } catch (Exception e) {

                }
            }
            Bitmap bitmap;

            if (flag) {

                bitmap = new_decode(file);
                Drawable d = new BitmapDrawable(getResources(), bitmap);
                v.setBackground(d);

            } else {

                // The fallback target is also kept in the static imageView, the field performPhoto
                // sets.
                imageView = v;
                Bitmap bitmap1 = ThemeActivity.decodeSampledBitmapFromResource(getResources(),
                        Utility.mthemeId[Preference.getInstanse().imageposition], 40, 40);

                Drawable d1 = new BitmapDrawable(getResources(), bitmap1);
                imageView.setBackground(d1);

            }
        } catch (Exception e) {
        }

    }

    /**
     * Loads a file scaled down toward 300 pixels. A bounds-only pass reads the size, then both
     * sides are divided by 1.5 while either would still be at least 300 after another step. For
     * 1200x900: 800x600, then 533x400, then 355x266, and it stops because 236 and 177 are both
     * below 300. Images whose sides are both under 450 keep their size, so nothing is ever
     * enlarged. The result is null on an IO error or out of memory.
     */
    public static Bitmap new_decode(File file) {

        int IMAGE_MAX_SIZE = 300;
        // Decode image size

        BitmapFactory.Options o = new BitmapFactory.Options();
        // Only the bounds pass uses these options; the second decode passes null options, so the
        // full image is loaded before it is scaled.
        o.inJustDecodeBounds = true;
        o.inDither = false;
        o.inPurgeable = true;
        o.inInputShareable = true;
        try (FileInputStream in = new FileInputStream(file)) {
            BitmapFactory.decodeStream(in, null, o);
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        int width = o.outWidth;
        int height = o.outHeight;

        // shrink by 1.5 while one more step would still reach the limit
        while (width / 1.5 >= IMAGE_MAX_SIZE || height / 1.5 >= IMAGE_MAX_SIZE) {
            width = (int) (width / 1.5);
            height = (int) (height / 1.5);
        }

        try (FileInputStream in = new FileInputStream(file)) {
            Bitmap b1 = BitmapFactory.decodeStream(in, null, null);
            System.out.println(" width " + width);
            System.out.println("height " + height);
            // Scaling with filtering on turns the full decode into the computed size; the aspect
            // ratio is kept up to integer truncation.
            b1 = Bitmap.createScaledBitmap(b1, width, height, true);

            return b1;
        } catch (OutOfMemoryError e) {

            e.printStackTrace();

            System.gc();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;

    }

    /**
     * Reports true while the active network is connected or still connecting, and false when there
     * is no active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    /**
     * Copies in 1 KB chunks until read returns -1; it closes neither stream, so the caller must
     * close both, as the gallery branch does.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Runnable wrapper that lets onCreate run displayContacts on a plain Thread.
     */
    class DisplayContactsTask implements Runnable {
        @Override
        public void run() {
            displayContacts();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
