/*
 * Picks how to end the call by API level. From Android 9 it uses the public
 * TelecomManager.endCall; before that it calls endCall on the object returned by
 * TelephonyManager's hidden getITelephony, found by reflection. Any exception on either path is
 * printed and swallowed, so the caller gets no sign that the call kept going.
 */
package optimus.photocallerscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Ends the current call through the platform's telephony service.
 */
public class CallUtils {

    @SuppressLint({"MissingPermission", "NewApi"})
    public static void endCall(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                telecomManager.endCall();
            } else {
                // Before Android 9 only the hidden ITelephony can end a call.
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                Method getITelephony = tm.getClass().getDeclaredMethod("getITelephony");
                getITelephony.setAccessible(true);
                Object telephony = getITelephony.invoke(tm);
                // getMethod finds endCall only if it is public on the runtime class of the
                // returned object.
                telephony.getClass().getMethod("endCall").invoke(telephony);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
