/*
 * Runs the editor's done action on an 80 by 40 green photo, then opens the share screen with the
 * intent that action started. It checks the image shown there, then checks that sharing sends that
 * saved file as a PNG through a chooser.
 */
package com.belsatra.lightleakphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShareImageActivityTest {

    @Test
    public void afterTheEditorsDoneItShowsAndSharesTheSavedPicture() throws Exception {
        BaseActivity editor = Photos.editor(Photos.write(80, 40, Color.GREEN)).get();
        editor.findViewById(R.id.donelayout).performClick();
        // Advancing the main looper by a second runs the work the done click posted, so the next
        // activity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent open = BaseActivityTest.nextStarted();
        Uri saved = Uri.parse(open.getStringExtra("imageToShare-uri"));

        ShareImageActivity share = Robolectric.buildActivity(ShareImageActivity.class, open).setup().get();
        ImageView shown = (ImageView) share.findViewById(R.id.shareimage);
        // The photo was written 80 wide, but the share screen is expected to show it 320 wide.
        assertEquals(320, shown.getDrawable().getIntrinsicWidth());
        assertEquals(Color.GREEN, BaseActivityTest.pixel(shown));

        share.findViewById(R.id.share).performClick();
        Intent chooser = BaseActivityTest.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, whose stream must be the URI the editor passed
        // on.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(saved, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
