/*
 * Covers StartScreen's flows without a real gallery or back stack. A pick is answered with
 * Robolectric's receiveResult, and each started intent is taken through
 * BaseActivityTest.nextStarted and then built into its activity by hand. The tests check that a
 * photo opens the editor, that a cancelled or empty pick opens nothing, and that Back goes through
 * the exit screen.
 */
package com.belsatra.lightleakphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Test
    public void aPickedPhotoOpensTheEditorOnIt() throws Exception {
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();
        Uri photo = Photos.write(80, 40, Color.RED);

        start.findViewById(R.id.pickphoto).performClick();
        Intent pick = BaseActivityTest.nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Feeds the pick request a result whose data is the written red photo, as a gallery would
        // return it.
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        Intent open = BaseActivityTest.nextStarted();
        assertEquals(BaseActivity.class.getName(), open.getComponent().getClassName());
        BaseActivity editor = Robolectric.buildActivity(BaseActivity.class, open).setup().get();
        // The editor built from StartScreen's intent must show the red photo, which proves the URI
        // was passed on.
        assertEquals(Color.RED, BaseActivityTest.pixel(editor.userImageView));
    }

    @Test
    public void aCancelledOrEmptyPickOpensNothing() {
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();

        start.findViewById(R.id.pickphoto).performClick();
        Intent pick = BaseActivityTest.nextStarted();
        // Both a cancelled result and an OK result without data must be ignored, and the test
        // expects no started intent afterward.
        shadowOf(start).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(start).receiveResult(pick, Activity.RESULT_OK, new Intent());
        assertNull(BaseActivityTest.nextStarted());
    }

    @Test
    public void backOpensTheExitScreenWhoseYesClosesTheApp() {
        StartScreen start = Robolectric.buildActivity(StartScreen.class).setup().get();

        start.onBackPressed();
        Intent exit = BaseActivityTest.nextStarted();
        assertEquals(ExitActivity.class.getName(), exit.getComponent().getClassName());
        // Back only starts the exit screen; the start screen stays open until the user answers.
        assertFalse(start.isFinishing());

        ExitActivity exitScreen = Robolectric.buildActivity(ExitActivity.class, exit).setup().get();
        exitScreen.findViewById(R.id.yes).performClick();
        // Idling the main looper lets the work posted by the yes click run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(start.isFinishing());
    }
}
