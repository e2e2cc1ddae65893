/*
 * Robolectric tests for ExitActivity, building a fresh screen for each check because YES and NO
 * both finish it. They check the tiles of the more-apps grid and the links they open. They also
 * check that YES, or the back dialog's positive answer, broadcasts "ACTION_CLOSE" and finishes,
 * and that NO, or the negative answer, starts StartScreen with FLAG_ACTIVITY_CLEAR_TOP and
 * finishes. The menu's share and store items are covered too, using BaseActivityTest's helpers.
 */
package com.belsatra.lightleakphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

    static ExitActivity exitScreen() {
        // setup runs create, start and resume, so the grid is laid out before any click.
        return Robolectric.buildActivity(ExitActivity.class).setup().get();
    }

    static void assertClosed(ExitActivity exit) {
        BaseActivityTest.idle();
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the last broadcast is read, so earlier broadcasts in the same run do not affect the
        // check.
        assertEquals("ACTION_CLOSE", broadcasts.get(broadcasts.size() - 1).getAction());
        assertTrue(exit.isFinishing());
    }

    static void assertBackToStart(ExitActivity exit) {
        BaseActivityTest.idle();
        Intent start = BaseActivityTest.nextStarted();
        assertEquals(StartScreen.class.getName(), start.getComponent().getClassName());
        // Comparing all the flags means no flag other than FLAG_ACTIVITY_CLEAR_TOP may be set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, start.getFlags());
        assertTrue(exit.isFinishing());
    }

    @Test
    public void theGridShowsEveryAppAndATileOpensItsLink() {
        ExitActivity exit = exitScreen();
        RecyclerView grid = (RecyclerView) exit.findViewById(R.id.recycler_view);
        assertEquals(31, grid.getAdapter().getItemCount());

        // A holder exists only for a laid-out position, and position 1 is the second tile.
        RecyclerView.ViewHolder second = grid.findViewHolderForAdapterPosition(1);
        assertEquals("Photo Aquarium Live Wallpaper",
                ((TextView) second.itemView.findViewById(R.id.app_name)).getText().toString());
        second.itemView.performClick();
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.examplestudio.photoaquariumlivewallpaper"),
                BaseActivityTest.nextStarted().getData());

        // From here on, a start that no activity resolves throws, so the same tile click must give
        // the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        second.itemView.performClick();
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yesClosesAndNoGoesBackToTheStartScreen() {
        ExitActivity exit = exitScreen();
        exit.findViewById(R.id.yes).performClick();
        assertClosed(exit);

        // A new screen is needed because the first one is already finishing.
        exit = exitScreen();
        exit.findViewById(R.id.no).performClick();
        assertBackToStart(exit);
    }

    @Test
    public void backAsksFirstAndItsAnswersDoTheSame() {
        ExitActivity exit = exitScreen();
        exit.onBackPressed();
        // The back question is a platform AlertDialog, read through ShadowAlertDialog rather than
        // the support dialog the editor uses.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do You Want to Exit ?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertClosed(exit);

        exit = exitScreen();
        exit.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertBackToStart(exit);
    }

    @Test
    public void menuSharesTheAppAndOpensTheStoreLinks() {
        ExitActivity exit = exitScreen();

        shadowOf(exit).clickMenuItem(R.id.share_app);
        assertEquals(Helper.shareText + Helper.appUrl,
                BaseActivityTest.nextStarted().getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(exit).clickMenuItem(R.id.rate_us);
        assertEquals(Uri.parse(Helper.appUrl), BaseActivityTest.nextStarted().getData());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Here moreapp goes down the toast path, where BaseActivityTest checks it with rate_us.
        shadowOf(exit).clickMenuItem(R.id.moreapp);
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }
}
