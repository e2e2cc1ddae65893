/*
 * Robolectric tests that drive BaseActivity, built by Photos.editor over a photo written by
 * Photos.write. They cover the panels, baking, saving, the menu and overlay gestures, asserting on
 * the editor's fields and views, started intents, dialogs and content-resolver inserts. The static
 * helpers are reused by ExitActivityTest and FilterActivityTest: pixel reads the centre pixel an
 * ImageView shows, art reads a drawable's top-left pixel, idle runs due main-looper work, and
 * nextStarted pops the next started intent. Several tests idle after a click, because results
 * queued on the looper appear only once it runs.
 */
package com.belsatra.lightleakphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    static int pixel(ImageView view) {
        // The view must be showing a BitmapDrawable; the pixel read is the centre, for example
        // (160, 80) of a 320 by 160 bitmap.
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    static int art(int drawable) {
        // Compared with pixel() of a view, a match means that drawable's art is the one being
        // shown.
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable).getPixel(0, 0);
    }

    static void idle() {
        // Runs all work posted to the main looper that is due now, without moving the clock
        // forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextStarted() {
        // Each call removes the intent it returns, so calls in a row see successive starts, and
        // null is returned once none remain.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void loadFitsThePhotoToTheScreenWidth() throws Exception {
        BaseActivity editor = Photos.editor(Photos.write(80, 40, Color.BLUE)).get();

        // The 80 by 40 photo is scaled by 4 to the 320 px width, so the height becomes 160 and the
        // frame is sized to match.
        assertEquals(320, editor.resizedBitmap.getWidth());
        assertEquals(160, editor.resizedBitmap.getHeight());
        View frame = editor.findViewById(R.id.parentimagelayout);
        assertEquals(320, frame.getWidth());
        assertEquals(160, frame.getHeight());
        assertEquals(Color.BLUE, pixel(editor.userImageView));
    }

    @Test
    public void resizeKeepsTheAspectRatioInsideTheBox() throws Exception {
        BaseActivity editor = Photos.editor(Photos.write(80, 40, Color.BLUE)).get();
        Bitmap tall = Bitmap.createBitmap(40, 400, Bitmap.Config.ARGB_8888);

        // For a 40 by 400 bitmap in a 320 by 200 box, the height limits: 200 / 400 = 0.5 gives 20
        // by 200.
        Bitmap fitted = editor.resizeImageToNewSize(tall, 320, 200);
        assertEquals(20, fitted.getWidth());
        assertEquals(200, fitted.getHeight());
        // A box equal to the bitmap's own size leaves the width at 40.
        assertEquals(40, editor.resizeImageToNewSize(tall, 40, 400).getWidth());
    }

    @Test
    public void texturesAreChosenFadedAndBakedIntoThePhoto() throws Exception {
        BaseActivity editor = Photos.editor(Photos.write(80, 40, Color.BLACK)).get();

        // Opening textures hides the feature buttons, shows the scroller, and shows the first
        // texture, image_11, at alpha 190.
        editor.findViewById(R.id.textures).performClick();
        assertEquals(View.VISIBLE, editor.textureScrollView.getVisibility());
        assertEquals(View.INVISIBLE, editor.featureButtonsLayout.getVisibility());
        assertEquals(190, editor.textureImageView.getImageAlpha());
        assertEquals(art(R.drawable.image_11), pixel(editor.textureImageView));

        editor.findViewById(R.id.bg_forteen).performClick();
        assertEquals(art(R.drawable.image_14), pixel(editor.textureImageView));
        ((SeekBar) editor.findViewById(R.id.textureseekbar)).setProgress(255);
        // Seek bar progress goes straight to image alpha, so 255 is fully opaque.
        assertEquals(255, editor.textureImageView.getImageAlpha());
        idle();

        // With a panel open, donelayout bakes the overlay into the photo; at alpha 255 the photo's
        // centre takes the texture's colour and the editor's panels close.
        editor.findViewById(R.id.donelayout).performClick();
        idle();
        assertEquals(art(R.drawable.image_14), pixel(editor.userImageView));
        assertEquals(View.VISIBLE, editor.featureButtonsLayout.getVisibility());
        assertEquals(View.INVISIBLE, editor.textureScrollView.getVisibility());
        assertEquals(View.INVISIBLE, editor.textureImageView.getVisibility());
    }

    @Test
    public void bokehIsBakedAtTheSeekBarsAlphaByTheDoneIcon() throws Exception {
        BaseActivity editor = Photos.editor(Photos.write(80, 40, Color.BLACK)).get();

        editor.findViewById(R.id.bookey).performClick();
        assertEquals(View.VISIBLE, editor.bookeyScrollView.getVisibility());
        assertEquals(art(R.drawable.img_1), pixel(editor.textureImageView));
        editor.findViewById(R.id.bookey36).performClick();
        int bokeh = art(R.drawable.img_36);
        assertEquals(bokeh, pixel(editor.textureImageView));
        idle();

        editor.findViewById(R.id.donebutton).performClick();
        idle();
        // 190 of 255 of the overlay over a black photo.
        int baked = pixel(editor.userImageView);
        assertEquals(Color.red(bokeh) * 190 / 255, Color.red(baked), 2);
        assertEquals(Color.blue(bokeh) * 190 / 255, Color.blue(baked), 2);
        assertEquals(View.INVISIBLE, editor.bookeyScrollView.getVisibility());
        assertEquals(View.VISIBLE, editor.featureButtonsLayout.getVisibility());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void cancelBackAndHomeCloseTheOpenPanel() throws Exception {
        BaseActivity editor = Photos.editor(Photos.write(80, 40, Color.BLUE)).get();

        editor.findViewById(R.id.textures).performClick();
        // Each panel has its own cancel control (cancellayout for textures, cancelbutton for
        // bokeh), and back and the home item also close it; none of them changes the photo or asks
        // about exiting.
        editor.findViewById(R.id.cancellayout).performClick();
        assertEquals(View.INVISIBLE, editor.textureScrollView.getVisibility());
        assertEquals(View.INVISIBLE, editor.textureImageView.getVisibility());
        assertEquals(View.VISIBLE, editor.featureButtonsLayout.getVisibility());

        editor.findViewById(R.id.bookey).performClick();
        editor.findViewById(R.id.cancelbutton).performClick();
        assertEquals(View.INVISIBLE, editor.bookeyScrollView.getVisibility());

        editor.findViewById(R.id.bookey).performClick();
        editor.onBackPressed();
        assertEquals(View.INVISIBLE, editor.bookeyScrollView.getVisibility());

        editor.findViewById(R.id.textures).performClick();
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertEquals(View.INVISIBLE, editor.textureScrollView.getVisibility());
        assertEquals(Color.BLUE, pixel(editor.userImageView));
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void exitIsAskedAndYesRemovesTheTempFolder() throws Exception {
        BaseActivity editor = Photos.editor(Photos.write(80, 40, Color.BLUE)).get();
        File temp = new File(Environment.getExternalStorageDirectory(), "Temp_LightLeak");
        temp.mkdirs();
        // Putting a file in the folder checks that YES removes the folder along with its contents.
        new File(temp, "LightLeak_44.png").createNewFile();

        // With no panel open, cancelbutton asks about exiting instead of closing a panel.
        editor.findViewById(R.id.cancelbutton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = (TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Do you want to exit", title.getText().toString());
        // NO keeps the editor open and leaves the temp folder in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(editor.isFinishing());
        assertTrue(temp.exists());

        editor.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());
        assertFalse(temp.exists());
    }

    @Test
    public void doneOnTheMainScreenSavesAndOpensTheShareScreen() throws Exception {
        BaseActivity editor = Photos.editor(Photos.write(80, 40, Color.BLUE)).get();
        File[] earlier = Photos.earlierSaves();

        editor.findViewById(R.id.donelayout).performClick();
        // idleFor moves the clock forward one second, so delayed work posted by the save also
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent share = nextStarted();
        assertEquals(ShareImageActivity.class.getName(), share.getComponent().getClassName());
        Uri saved = Uri.parse(share.getStringExtra("imageToShare-uri"));
        // The share extra and Glob.uri must be the same Uri.
        assertEquals(saved, Glob.uri);
        File file = new File(saved.getPath());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Light Leak"), file.getParentFile());
        // The pattern allows any number of digits, since the save can step past 999.
        assertTrue(file.getName().matches("lightleak_\\d+\\.png"));
        Bitmap picture = Photos.read(saved);
        // What is saved is the editor's 320 wide bitmap, not the 80 wide source photo.
        assertEquals(320, picture.getWidth());
        assertEquals(Color.BLUE, picture.getPixel(160, 80));
        List<ShadowContentResolver.InsertStatement> rows =
                shadowOf(editor.getContentResolver()).getInsertStatements();
        // The last insert is the row added by this save.
        ContentValues row = rows.get(rows.size() - 1).getContentValues();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, rows.get(rows.size() - 1).getUri());
        assertEquals(file.getAbsolutePath(), row.getAsString(MediaStore.Images.ImageColumns.DATA));
        assertFalse(editor.isFinishing());

        // On the main screen, donebutton also saves and opens sharing, but unlike donelayout it
        // finishes the editor.
        editor.findViewById(R.id.donebutton).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShareImageActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(editor.isFinishing());
        Photos.assertKept(earlier);
    }

    @Test
    public void menuSharesTheAppAndOpensTheStoreLinks() throws Exception {
        BaseActivity editor = Photos.editor(Photos.write(80, 40, Color.BLUE)).get();

        shadowOf(editor).clickMenuItem(R.id.share_app);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Helper.shareText + Helper.appUrl, share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(editor).clickMenuItem(R.id.moreapp);
        assertEquals(Uri.parse(Helper.developerUrl), nextStarted().getData());

        // After this, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so rate_us takes the toast path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(editor).clickMenuItem(R.id.rate_us);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOverlayMovesUnderADragAndScalesUnderAPinch() throws Exception {
        BaseActivity editor = Photos.editor(Photos.write(80, 40, Color.BLUE)).get();
        editor.findViewById(R.id.textures).performClick();
        idle();
        ZoomableImageView overlay = editor.textureImageView;
        float[] before = values(overlay.getImageMatrix());

        long t = SystemClock.uptimeMillis();
        overlay.onTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 10, 10));
        overlay.onTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 30, 25));
        overlay.onTouchEvent(touch(t, MotionEvent.ACTION_UP, 30, 25));
        float[] dragged = values(overlay.getImageMatrix());
        // A drag from (10, 10) to (30, 25) must shift the translation by exactly (20, 15).
        assertEquals(before[Matrix.MTRANS_X] + 20, dragged[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 15, dragged[Matrix.MTRANS_Y], 0.01);

        overlay.onTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 60, 80));
        // The pointer index 1 is shifted into the action's index bits, which marks a second finger
        // going down.
        overlay.onTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), 60, 80, 260, 80));
        overlay.onTouchEvent(touch(t + 20, MotionEvent.ACTION_MOVE, 20, 80, 300, 80));
        overlay.onTouchEvent(touch(t + 40, MotionEvent.ACTION_MOVE, 0, 80, 320, 80));
        float[] pinched = values(overlay.getImageMatrix());
        // The fingers go from 200 apart at pointer down to 280 and then 320 apart, and the
        // expected scale is 320 / 280 (about 1.143) times the start, the ratio from the first
        // move's spacing to the last.
        assertEquals(before[Matrix.MSCALE_X] * 320 / 280, pinched[Matrix.MSCALE_X], 0.01);
    }

    static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /** A touch with one pointer per x, y pair. */
    static MotionEvent touch(long time, int action, float... xy) {
        // Integer division drops an odd trailing value; for example, four values give two
        // pointers.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // The down time and event time are both set to time; meta state, device, edge, source and
        // flags are 0, and precision is 1.
        return MotionEvent.obtain(time, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
