package optimus.photocallerscreen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Theme images: decodes a drawable sampled down toward the size it is shown at.
 */
public class ThemeActivity {

    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
        // First pass reads only the bounds.
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads bounds only. No pixels are allocated, and this decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // The largest power of two that keeps both sides at or above the requested size.
        int inSampleSize = 1;
        // Example: a 1080x1920 image asked for at 270x480. A sample of 2 gives 540x960 and 4 gives
        // 270x480. 8 would give 135x240, which is too small, so the result is 4.
        while (options.outHeight / (inSampleSize * 2) >= reqHeight
                && options.outWidth / (inSampleSize * 2) >= reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }
}
