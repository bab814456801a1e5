/*
 * Shows a list of PhoneContactNumbers as rows with a name and a picture, and hands picture loading
 * and row clicks to the ContactActivity the adapter was built with. Rows read from the same list
 * that is given to the ArrayAdapter base, so positions match.
 */
package optimus.photocallerscreen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class CustemContactAdapter extends ArrayAdapter<PhoneContactNumbers> {

	Context context;
	private List<PhoneContactNumbers> objects;

	/**
	 * The context must be a ContactActivity, because getView casts it to that type for every row;
	 * any other Context type fails with a ClassCastException.
	 */
	public CustemContactAdapter(Context context,
			List<PhoneContactNumbers> objects) {
		super(context, R.layout.contact_listitem, objects);
		this.context = context;
		this.objects = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.contact_listitem, parent,
				false);
		final ImageView contactPic = (ImageView) convertView
				.findViewById(R.id.contactPic);
		TextView contactName = (TextView) convertView
				.findViewById(R.id.contactName);

		contactName.setText(objects.get(position).name);

		// The phoneId string is parsed as a long; if it isn't a number, the error is printed and
		// the row keeps whatever picture the layout shows.
		try {
			((ContactActivity) context).getPhoto(
					Long.parseLong(objects.get(position).phoneId), contactPic,
					position, objects);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// position, contactPic and objects are final captures, so a click acts on the row as it
		// was built.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				((ContactActivity) context).performPhoto(position, contactPic,
						objects);
			}
		});

		return convertView;
	}

	InterstitialAd mInterstitialAdMob;

}
