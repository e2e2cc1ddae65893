/*
 * Test helpers shared by the activity tests: they write solid-colour PNGs to external storage,
 * read them back, and open BaseActivity with a photo URI. earlierSaves and assertKept are meant to
 * be used as a pair, before and after a save, to check that earlier files are left unchanged.
 */
package com.belsatra.lightleakphotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** Test photos, and the editor opened as StartScreen opens it. */
class Photos {

    /**
     * Each call writes to the same photo.png, so a second call replaces the first photo. For
     * example, write(80, 40, Color.RED) gives an 80 by 40 red PNG.
     */
    static Uri write(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(Environment.getExternalStorageDirectory(), "photo.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /**
     * decodeFile reads the URI's file path, so this only works for file: URIs such as those write
     * returns.
     */
    static Bitmap read(Uri uri) {
        return BitmapFactory.decodeFile(uri.getPath());
    }

    /** Takes every name that a save draws at random, lightleak_0..999, each file holding its number. */
    static File[] earlierSaves() throws Exception {
        File[] saves = new File[1000];
        for (int n = 0; n < saves.length; n++) {
            saves[n] = new File(Environment.getExternalStorageDirectory(), "Light Leak/lightleak_" + n + ".png");
            saves[n].getParentFile().mkdirs();
            Files.write(saves[n].toPath(), String.valueOf(n).getBytes());
        }
        return saves;
    }

    /**
     * Each file must still hold its own index as text, so an overwritten save fails on the first
     * changed name.
     */
    static void assertKept(File[] saves) throws Exception {
        for (int n = 0; n < saves.length; n++) {
            assertEquals(String.valueOf(n), new String(Files.readAllBytes(saves[n].toPath())));
        }
    }

    /**
     * The URI goes in as a string extra under "image_Uri", the key BaseActivity reads. setup()
     * takes the activity through to resumed.
     */
    static ActivityController<BaseActivity> editor(Uri photo) {
        Intent intent = new Intent().putExtra("image_Uri", photo.toString());
        return Robolectric.buildActivity(BaseActivity.class, intent).setup();
    }
}
