/*
 * Loads the photo named by the "image_Uri" extra into originalBitmap, shows it, and lets three
 * buttons redraw it through a colour matrix via applyFilter, which leaves the result in
 * filteredBitmap. Done calls saveFilteredBitmap, which writes filteredBitmap as a PNG and sets
 * savedImageUri. Only when that Uri is non-null does Done publish it in Glob.uri and start
 * ShareImageActivity with it as a string extra. Saving needs filteredBitmap to be set first, which
 * onCreate ensures by calling applyFilter(null) straight after decoding.
 */
package com.belsatra.lightleakphotoeditor;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Colour filters over the photo that the editor hands on in "image_Uri". Done saves the filtered
 * photo as the editor saves its final image and opens the share screen.
 */
public class FilterActivity extends AppCompatActivity {

    ImageView filterImageView;
    /**
     * Decoded once in onCreate and never changed by the filters; every filter redraws from these
     * pixels.
     */
    Bitmap originalBitmap;
    /**
     * Either the very same object as originalBitmap (no filter) or a fresh ARGB_8888 bitmap; this
     * is what Done writes to disk.
     */
    Bitmap filteredBitmap;
    /**
     * File Uri of the last successful save; saveFilteredBitmap resets it to null when a write
     * fails.
     */
    Uri savedImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);

        filterImageView = (ImageView) findViewById(R.id.filterimage);

        Uri inputUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        InputStream inputStream = null;
        try {
            // The content resolver opens both content and file Uris, so a gallery pick and a file
            // path handed on by the editor both work.
            inputStream = getContentResolver().openInputStream(inputUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        originalBitmap = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                // The stream can be closed once decoding is done, because the bitmap keeps its own
                // pixels.
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Shows the unfiltered photo and sets filteredBitmap, so Done works before any filter is
        // tapped.
        applyFilter(null);

        findViewById(R.id.original).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter(null);
            }
        });

        findViewById(R.id.blackwhite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorMatrix blackWhite = new ColorMatrix();
                // Saturation 0 maps each pixel to one weighted luminance in all three channels, so
                // R, G and B come out equal.
                blackWhite.setSaturation(0);
                applyFilter(blackWhite);
            }
        });

        findViewById(R.id.sepia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorMatrix sepia = new ColorMatrix();
                sepia.setSaturation(0);
                ColorMatrix tint = new ColorMatrix();
                // Applied to the grey, a value of 100 becomes (100, 95, 82), a warm brown tint,
                // while alpha keeps its scale of 1.
                tint.setScale(1f, 0.95f, 0.82f, 1f);
                // postConcat runs the tint after the desaturation; tinting first would be undone
                // by the greying.
                sepia.postConcat(tint);
                applyFilter(sepia);
            }
        });

        Button doneButton = (Button) findViewById(R.id.done);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A failed save sets savedImageUri to null and shows a toast, so the check below
                // opens no share screen for a failed write.
                saveFilteredBitmap();
                if (savedImageUri == null) {
                    return;
                }
                Glob.uri = savedImageUri;
                Intent shareIntent = new Intent(FilterActivity.this, ShareImageActivity.class);
                // The Uri travels as a string, which ShareImageActivity parses back with
                // Uri.parse.
                shareIntent.putExtra("imageToShare-uri", savedImageUri.toString());
                startActivity(shareIntent);
            }
        });
    }

    /**
     * Redraws the shown photo from the original pixels through the given matrix, so filters do not
     * stack. A null matrix shows the original.
     */
    public void applyFilter(ColorMatrix colorMatrix) {
        // With a null matrix no copy is made, so "original" shows and saves the exact decoded
        // pixels.
        filteredBitmap = originalBitmap;
        if (colorMatrix != null) {
            // A new bitmap on each call makes filters replace one another rather than stack, so
            // tapping black-and-white twice gives the same grey.
            filteredBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            // Drawing at (0, 0) with this paint passes every source pixel through the matrix once
            // into the same-sized target.
            new Canvas(filteredBitmap).drawBitmap(originalBitmap, 0, 0, paint);
        }
        filterImageView.setImageBitmap(filteredBitmap);
    }

    /**
     * Writes the filtered photo to "Light Leak/lightleak_N.png", N the first free number from a
     * random start of 0 to 999, and adds its MediaStore row. A failed write leaves savedImageUri
     * null and adds no row.
     */
    public void saveFilteredBitmap() {
        // The mkdirs result is not checked; if the folder cannot be made, the problem shows up as
        // the write below failing.
        File logDir = new File(Environment.getExternalStorageDirectory() + "/Light Leak");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        // The start is random, but the loop steps past taken names, so n can exceed 999. For
        // example, a start of 998 with 998 and 999 both taken gives lightleak_1000.png.
        int n = new Random().nextInt(1000);
        while (new File(logDir, String.format("%s_%d.png", "lightleak", n)).exists()) {
            n++;
        }
        File file = new File(logDir, String.format("%s_%d.png", "lightleak", n));
        // try-with-resources closes the stream on both the success path and the failure path.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress reports failure by returning false, so that is turned into an IOException
            // and one catch handles both kinds of failure; PNG is lossless and ignores the quality
            // of 100.
            if (!filteredBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Could not write " + file);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing the field keeps Done from sharing the Uri of an earlier successful save.
            savedImageUri = null;
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_LONG).show();
            return;
        }
        // The 3 is only the initial capacity, matching the three puts below.
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.TITLE, "lightleak");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The DATA column points the new MediaStore row at the absolute file path; the Uri
        // returned by insert is not kept.
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        // Callers get a file Uri, not the content Uri of the inserted row.
        savedImageUri = Uri.fromFile(file.getAbsoluteFile());
    }
}
