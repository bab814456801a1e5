/*
 * Reads the file path and aspect ratio from the starting intent, decodes the file once and shows
 * it. The Save listener cuts from that one decoded bitmap and overwrites the same file, so the
 * uncropped picture is gone after a save. The result intent returns the path under the same key it
 * arrived with.
 */
package optimus.photocallerscreen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture at "image-path"; Save writes its largest centred aspectX:aspectY part back to
 * that path as JPEG and returns the path, Cancel returns RESULT_CANCELED.
 */
public class CropImage extends Activity {

    public static final String IMAGE_PATH = "image-path";

    private String path;
    private int aspectX, aspectY;
    private Bitmap bitmap;
    ImageView image;
    Button save, discard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cropimage);
        path = getIntent().getStringExtra(IMAGE_PATH);
        // Both ratio sides default to 1, which gives a square crop.
        aspectX = getIntent().getIntExtra("aspectX", 1);
        aspectY = getIntent().getIntExtra("aspectY", 1);
        bitmap = BitmapFactory.decodeFile(path);
        image = (ImageView) findViewById(R.id.image);
        image.setImageBitmap(bitmap);
        save = (Button) findViewById(R.id.save);
        discard = (Button) findViewById(R.id.discard);
        save.setOnClickListener(new SaveListener());
        discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
    }

    class SaveListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int cropWidth = width;
            // Integer arithmetic, worked for a 400x300 picture at 1:1: cropHeight starts at 400,
            // which is taller than 300, so it becomes 300 and cropWidth becomes 300*1/1 = 300.
            int cropHeight = width * aspectY / aspectX;
            if (cropHeight > height) {
                cropHeight = height;
                cropWidth = height * aspectX / aspectY;
            }
            // The offsets centre the crop. In the 400x300 example it starts (400-300)/2 = 100 from
            // the left and 0 from the top.
            Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2,
                    cropWidth, cropHeight);
            try {
                FileOutputStream out = new FileOutputStream(path);
                // JPEG at quality 100, written over the picture that was passed in.
                cropped.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.close();
                setResult(RESULT_OK, new Intent().putExtra(IMAGE_PATH, path));
            } catch (IOException e) {
                // A failed write reaches the caller as a cancel, not as an error.
                setResult(RESULT_CANCELED);
            }
            finish();
        }
    }
}
