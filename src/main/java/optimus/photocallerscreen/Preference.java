/*
 * Keeps the app's settings as public fields on one shared instance, with defaults in the field
 * initializers. loadPref reads every field from the private "myPrefs" SharedPreferences file.
 * savePref writes all of them back in one editor and commits. Callers read or change the fields
 * directly on getInstanse() and call savePref to persist them. Each field is read and written
 * under the same key constant, so renaming a key orphans values already stored under the old name.
 */
package optimus.photocallerscreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

public class Preference {

	 /**
	  * Created when the class loads, so getInstanse never returns null and every caller sees the
	  * same field values.
	  */
	 static Preference _instance = new Preference();
	 /**
	  * Replaced by a fresh editor on each savePref call; it is not a stored setting.
	  */
	 SharedPreferences.Editor editor;
	 final String MYPREF = "myPrefs";
	 final String INCOMING = "isIncoming";
	 final String OUTGOING = "isOutgoing";
	 final String MISSED = "isMissed";
	 final String ISREAD = "isRead";
	 final String SMS = "isSms";
	 /**
	  * Static, unlike the other keys, so other classes can name this key without the instance.
	  */
	 static public String CALL_CONNECTED= "iscallConnected";

	 final String CALLLOG = "iscalllog";
	 final String THEMEIMAGEID = "themeimageid";
	 final String IMAGEPOSITION = "imageposition";
	 final String CUSTEMCOLOR = "custemcolor";
	 final String CHECK_NOTI = "check_noti";
	 final String IMAGEPHOTO = "imagephoto";
	 static public String SELECT_IMAGE_ROW_POS= "rowposition";

	 final String INCOMINGCALLCALLER = "incomingcallcaller";
	 final String MISSEDCALLCALLER = "missedcallcaller";
	 final String MESSAGECALLER = "messagecaller";
	 final String OUTGOINGNUMBER ="outgoingnumber";
	 final String FONT_POSI = "fontpos";
	 final String FONTCOLOR = "isfontcolor";
	 final String FONTSIZE = "isfontsize";
	 final String FONTTYPEMONO= "mono";
	 final String INCOMING_NUMBER = "number";
	 final String INCOMING_NAME = "name";
	 final String SIZE_FONT = "font_size";
	 static public String DIALOG = "dlg";
	 static public String DIALOG1 = "dlg1";

	 public int rowposition=0;
	public String themeimageid = "";
	 public boolean isIncoming = true;
	 public boolean isOutgoing = true;
	 public boolean isMissed = false;
	 public boolean isRead = false;
	 public boolean isSms= true;
	 public boolean iscallConnected= false;
	 public boolean iscalllog= false;
	 public boolean  check_noti= false;

	 /**
	  * Colors are packed ARGB ints from android.graphics.Color and are stored with putInt.
	  */
	 public int incomingcallcaller = Color.RED;
	 public int missedcallcaller = Color.WHITE;
	 public int messagecaller =  Color.WHITE;
	 /**
	  * No initializer, so this stays null until a stored value is loaded. getString with a null
	  * default returns null when the key is absent.
	  */
	 public String outgoingnumber;
	 public boolean isfontcolor = false;
	 public boolean isfontsize = false;
	 public int fontpos = 0;
	 /**
	  * Stored as a float with getFloat/putFloat. RingingActivity uses it as the text size when
	  * isfontsize is true; otherwise it uses font_size.
	  */
	 public float mono = 10f;
	 public String number ="";
	 public String name  ="";
	 public int font_size  =25;
	 public int dlg = 1;
	 public int dlg1 = 1;

	public int imageposition = 0;
	 public int custemcolor = Color.WHITE;

	 public int imagephoto = R.drawable.theme_11;
	 public static Preference getInstanse(){
		 return _instance;
	 }
	 /**
	  * Each getter passes the field's current value as the default, so a missing key leaves the
	  * in-memory value untouched. On first run, for example, isIncoming stays true and
	  * outgoingnumber stays null. A key stored earlier under a different type makes the typed
	  * getter throw ClassCastException.
	  */
	 public void loadPref(Context pContext){
		 SharedPreferences sharePref = pContext.getSharedPreferences(MYPREF,Context.MODE_PRIVATE);
		 check_noti = sharePref.getBoolean(CHECK_NOTI,check_noti);
		 iscallConnected = sharePref.getBoolean(CALL_CONNECTED,iscallConnected);
		 isIncoming = sharePref.getBoolean(INCOMING,isIncoming);
		 isOutgoing = sharePref.getBoolean(OUTGOING,isOutgoing);
		 isMissed = sharePref.getBoolean(MISSED,isMissed);
		 isRead = sharePref.getBoolean(ISREAD,isRead);
		 iscalllog = sharePref.getBoolean(CALLLOG,iscalllog);
		 isSms = sharePref.getBoolean(SMS,isSms);

		 themeimageid = sharePref.getString(THEMEIMAGEID,themeimageid);
		 imageposition = sharePref.getInt(IMAGEPOSITION,imageposition);
		 custemcolor = sharePref.getInt(CUSTEMCOLOR,custemcolor);
		 imagephoto = sharePref.getInt(IMAGEPHOTO,imagephoto);
		 rowposition = sharePref.getInt(SELECT_IMAGE_ROW_POS,rowposition);
		 fontpos = sharePref.getInt(FONT_POSI,fontpos);
		 incomingcallcaller = sharePref.getInt(INCOMINGCALLCALLER,incomingcallcaller);
		 missedcallcaller = sharePref.getInt(MISSEDCALLCALLER,missedcallcaller );
		 messagecaller = sharePref.getInt(MESSAGECALLER,messagecaller );
		 isfontcolor = sharePref.getBoolean(FONTCOLOR,isfontcolor );
		isfontsize = sharePref.getBoolean(FONTSIZE,isfontsize);
		outgoingnumber = sharePref.getString(OUTGOINGNUMBER,outgoingnumber);
		 number = sharePref.getString( INCOMING_NUMBER,number );
		 name = sharePref.getString(INCOMING_NAME,name);
		 mono = sharePref.getFloat(FONTTYPEMONO,mono);
		 font_size = sharePref.getInt(SIZE_FONT,font_size);
		dlg = sharePref.getInt(DIALOG,dlg );
		dlg1 = sharePref.getInt(DIALOG1,dlg1);

	 }
	 
	 /**
	  * commit() writes synchronously and returns whether the values reached storage.
	  * RingingActivity calls this on the main thread while the call screen is being built.
	  */
	 public boolean savePref(Context context){
		 SharedPreferences sharePref = context.getSharedPreferences(MYPREF,Context.MODE_PRIVATE);
		 editor = sharePref.edit();
		 editor.putBoolean(CHECK_NOTI, check_noti);
		 editor.putBoolean(CALL_CONNECTED, iscallConnected);
		 editor.putBoolean(INCOMING, isIncoming);
		 editor.putBoolean(OUTGOING, isOutgoing);
		 editor.putBoolean(MISSED, isMissed);
		 editor.putBoolean(SMS, isSms);
		 editor.putBoolean(ISREAD, isRead);
		 editor.putBoolean(CALLLOG, iscalllog);

		 editor.putInt(IMAGEPOSITION, imageposition);
		 editor.putInt(CUSTEMCOLOR, custemcolor);
		 editor.putInt(FONT_POSI, fontpos);
		 editor.putString(THEMEIMAGEID, themeimageid);
		 editor.putInt(IMAGEPHOTO, imagephoto);
		 editor.putInt(INCOMINGCALLCALLER, incomingcallcaller);
		 editor.putInt(MISSEDCALLCALLER, missedcallcaller);
		 editor.putInt(MESSAGECALLER, messagecaller);
		 editor.putInt(SELECT_IMAGE_ROW_POS, rowposition);
		 editor.putFloat(FONTTYPEMONO, mono);

		 editor.putBoolean(FONTCOLOR, isfontcolor);
		 editor.putBoolean(FONTSIZE, isfontsize);
		 editor.putString(OUTGOINGNUMBER, outgoingnumber);
		 editor.putString( INCOMING_NAME, name);
		 editor.putString( INCOMING_NUMBER, number);
		editor.putInt(SIZE_FONT, font_size);
		 editor.putInt(DIALOG, dlg);
		 editor.putInt(DIALOG1, dlg1);

		 return editor.commit();
		 
	 }
}
