package optimus.photocallerscreen;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows a contact's call screen as an incoming call would: name, number and the saved HD photo,
 * or the theme image when there is none. Opened with "posi", an index into
 * ContactActivity.last_Modified.
 */
public class Activity_PreviewCall extends Activity {

    TextView name, number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring);
        // Without "posi" the first entry is shown. An index outside last_Modified throws.
        PhoneContactNumbers contact = ContactActivity.last_Modified.get(getIntent().getIntExtra("posi", 0));
        name = (TextView) findViewById(R.id.name);
        number = (TextView) findViewById(R.id.number);
        name.setText(contact.name);
        number.setText(contact.contact);
        showCallerPhoto(findViewById(R.id.imageback_ring_lay), contact.name);
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sets the background to the saved photo of the contact with this display name, matched as
     * RingingActivity matches (the row's contact, the last one whose file exists), or to the theme
     * image.
     */
    static void showCallerPhoto(View background, String contactName) {
        ArrayList<PhoneContactNumbers> nameDb = DBManager.getInstance(background.getContext().getApplicationContext()).getfiles();
        boolean isMatched = false;
        // A null table result falls through to the theme image.
        for (int i = 0; nameDb != null && i < nameDb.size(); i++) {
            PhoneContactNumbers row = nameDb.get(i);
            // phoneId is used as the file path and contact is compared with the display name. A
            // row with a null contact never matches.
            File file = new File(row.phoneId);
            if (row.contact != null && row.contact.equals(contactName) && file.exists()) {
                // Every matching row is decoded, not only the last one.
                background.setBackground(new BitmapDrawable(background.getResources(),
                        BitmapFactory.decodeFile(file.getAbsolutePath())));
                isMatched = true;
            }
        }
        if (!isMatched) {
            // imageposition must index mthemeId, which holds a single image, so only 0 is valid.
            background.setBackgroundResource(Utility.mthemeId[Preference.getInstanse().imageposition]);
        }
    }
}
