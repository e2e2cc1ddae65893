/*
 * Robolectric tests for FilterActivity. One follows the editor's filters button to the intent that
 * opens this screen and checks the photo it receives. The other opens the screen directly on a
 * written photo and checks saved output through saveAndShare, which taps Done and reads the shared
 * file back.
 */
package com.belsatra.lightleakphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FilterActivityTest {

    /**
     * Checks the share intent, Glob.uri and the save folder, then returns the pixels of the saved
     * file.
     */
    static Bitmap saveAndShare(FilterActivity filters) throws Exception {
        filters.findViewById(R.id.done).performClick();
        Intent share = BaseActivityTest.nextStarted();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        Uri saved = Uri.parse(share.getStringExtra("imageToShare-uri"));
        assertEquals(saved, Glob.uri);
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Light Leak"),
                new File(saved.getPath()).getParentFile());
        return Photos.read(saved);
    }

    @Test
    public void theEditorsFiltersButtonOpensThisScreenOnTheSavedPhoto() throws Exception {
        BaseActivity editor = Photos.editor(Photos.write(80, 40, Color.RED)).get();

        editor.findViewById(R.id.filters).performClick();
        // The intent is not there straight after the click, so the loop below sleeps in real time
        // and idles until it appears.
        assertNull(BaseActivityTest.nextStarted());
        Intent open = null;
        // This gives at most 150 rounds of 100 ms, for up to 15 s.
        for (int waited = 0; open == null && waited < 15000; waited += 100) {
            Thread.sleep(100);
            BaseActivityTest.idle();
            open = BaseActivityTest.nextStarted();
        }
        assertEquals(FilterActivity.class.getName(), open.getComponent().getClassName());
        File temp = new File(Environment.getExternalStorageDirectory(), "Temp_LightLeak/LightLeak_44.png");
        // The editor hands on its temp copy, LightLeak_44.png, as a file Uri.
        assertEquals(Uri.fromFile(temp), Uri.parse(open.getStringExtra("image_Uri")));

        FilterActivity filters = Robolectric.buildActivity(FilterActivity.class, open).setup().get();
        // The screen receives the editor's resized 320 wide photo, not the 80 wide source.
        assertEquals(320, filters.originalBitmap.getWidth());
        assertEquals(Color.RED, BaseActivityTest.pixel(filters.filterImageView));
    }

    @Test
    public void blackAndWhiteSavesGreyAndOriginalGivesThePhotoBack() throws Exception {
        Intent open = new Intent().putExtra("image_Uri", Photos.write(20, 10, Color.rgb(200, 40, 90)).toString());
        FilterActivity filters = Robolectric.buildActivity(FilterActivity.class, open).setup().get();
        File[] earlier = Photos.earlierSaves();

        filters.findViewById(R.id.blackwhite).performClick();
        // The second tap must give the same result, because each filter redraws from
        // originalBitmap.
        filters.findViewById(R.id.blackwhite).performClick();
        int grey = saveAndShare(filters).getPixel(5, 5);
        // Grey means the red, green and blue channels are equal.
        assertEquals(Color.red(grey), Color.green(grey));
        assertEquals(Color.red(grey), Color.blue(grey));
        // PNG is lossless, so the saved file matches filteredBitmap in memory.
        assertEquals(Color.red(filters.filteredBitmap.getPixel(5, 5)), Color.red(grey));

        filters.findViewById(R.id.original).performClick();
        // Original restores the exact colour because filteredBitmap is then originalBitmap itself.
        assertEquals(Color.rgb(200, 40, 90), saveAndShare(filters).getPixel(5, 5));
        Photos.assertKept(earlier);
    }
}
