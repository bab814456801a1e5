package optimus.photocallerscreen;

import android.graphics.Bitmap;

/**
 * Shared state of the call screens and the images and fonts they choose from. The arrays are
 * indexed by the positions kept in Preference: mthemeId by imageposition, accept, decline and
 * endcall by rowposition, tts by fontpos.
 */
public class Utility {

    /**
     * These flags are static and outlive any one screen. Each keeps its last value until set
     * again.
     */
    public static boolean isMisscall = false;
    public static boolean isCalled = false;
    public static boolean isRecieved = false;
    public static boolean isRecievedFromCustom = false;
    public static boolean isMissCallAccepted = false;
    public static boolean isSecondTime = false;
    /**
     * The ringing screen sets this when it found the caller's photo.
     */
    public static boolean isMatchedForBitmap = false;
    /**
     * The speakerphone starts off, so the first tap turns it on.
     */
    public static boolean speakerOff = true;
    /**
     * The caller's photo that RingingActivity matched, for the answered-call screen.
     */
    public static Bitmap image;

    /**
     * Each array holds one entry, so every Preference position used with it must be 0.
     */
    public static int[] mthemeId = {R.drawable.theme_11};
    public static int[] accept = {R.drawable.accept};
    public static int[] decline = {R.drawable.decline};
    public static int[] endcall = {R.drawable.endcall};
    /**
     * Font files under assets/fonts/.
     */
    public static String[] tts = {"DejaVuSans.ttf"};
}
