/*
 * Fills the shared contact list from the system contacts provider when the screen is created, then
 * wires the Contacts button that opens ContactActivity, which reads that list. readContacts runs
 * on the main thread before the button listener is set. It builds a new list and swaps it in only
 * after the whole cursor has been read. A second creation of this screen therefore rebuilds the
 * list instead of adding to it.
 */
package optimus.photocallerscreen;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen: reads the phone's contacts into allContactOfMyPhone, which ContactActivity lists;
 * its Contacts button opens that list.
 */
public class Activity_Home extends AppCompatActivity {

    /**
     * One entry a phone number: name is the display name, contact the number and phoneId the
     * contact's id.
     */
    public static List<PhoneContactNumbers> allContactOfMyPhone = new ArrayList<PhoneContactNumbers>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        readContacts();
        findViewById(R.id.btn_contacts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Activity_Home.this, ContactActivity.class));
            }
        });
    }

    private void readContacts() {
        List<PhoneContactNumbers> contacts = new ArrayList<PhoneContactNumbers>();
        // The column indexes 0, 1 and 2 read in the loop follow this projection's order, and rows
        // arrive sorted by display name, ascending.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID},
                null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
        // When the query yields no cursor, the loop is skipped and the shared list becomes empty.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Each phone row becomes one entry, so a contact with two numbers appears twice
                // with the same phoneId.
                PhoneContactNumbers contact = new PhoneContactNumbers();
                contact.name = cursor.getString(0);
                contact.contact = cursor.getString(1);
                contact.phoneId = cursor.getString(2);
                contacts.add(contact);
            }
            cursor.close();
        }
        allContactOfMyPhone = contacts;
    }
}
