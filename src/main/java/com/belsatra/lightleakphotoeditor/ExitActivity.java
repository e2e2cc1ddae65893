/*
 * Runs the exit-confirmation screen, which offers two choices and shows a three-column grid of
 * other app listings. Leaving is confirmed either by the on-screen yes and no buttons or by the
 * dialog that the back key opens, and both paths do the same work. "Yes" sends an "ACTION_CLOSE"
 * broadcast and finishes this activity. "No" returns to StartScreen with FLAG_ACTIVITY_CLEAR_TOP
 * and finishes this activity. Static fields on Helper are shared with the rest of the app: this
 * screen writes Helper.txtface and reads the font path plus the share, app and developer URLs used
 * by the options menu.
 */
package com.belsatra.lightleakphotoeditor;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class ExitActivity extends AppCompatActivity {
    /**
     * Grid layout manager for the recycler view; it is kept as a field but is only set up and read
     * inside onCreate.
     */
    private GridLayoutManager lLayout;
    Button yesButton, noButton;

    /**
     * Builds a new list on every call, so the caller owns it. Each entry pairs a mipmap icon, a
     * display title and a store URL, and the insertion order below is the order in which the list
     * reaches the adapter.
     */
    private List<MoreAppItemObject> getAllItemList() {
        List<MoreAppItemObject> allItems = new ArrayList<MoreAppItemObject>();

        allItems.add(new MoreAppItemObject(R.mipmap.logo_mypiono, "Piono Music", "https://play.google.com/store/apps/details?id=com.examplestudio.pianonew"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_aqriusmlivewallpaper, "Photo Aquarium Live Wallpaper", "https://play.google.com/store/apps/details?id=com.examplestudio.photoaquariumlivewallpaper"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_4djesuslivewall, "4D Jesus Live Wallpaper", "https://play.google.com/store/apps/details?id=com.examplestudio.jesus4dlivewallpaper"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_4dshivalivewall, "4D Shiva Live Wallpaper", "https://play.google.com/store/apps/details?id=com.examplestudio.shiva4dlivewallpaper"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_marathiphotoframe, "Marathi Photo Frame", "https://play.google.com/store/apps/details?id=com.examplestudio.marathiphotoframe"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_gujratidictionary, "Gujarati Dictionary", "https://play.google.com/store/apps/details?id=com.examplestudio.gujaratidictionarytranslator"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_fencylogoart, "Fency Logo Maker", "https://play.google.com/store/apps/details?id=com.examplestudio.freefancylogomaker"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_breakingnewsphotoframe, "Breaking News Photo Frame", "https://play.google.com/store/apps/details?id=com.examplestudio.breakingnewsphotoeditor"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_nameonpic, "Name on Pic", "https://play.google.com/store/apps/details?id=com.examplestudio.nameonpics"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_myphotoclocklivewallpaper, "My Photo Clock Live Wallpaper", "https://play.google.com/store/apps/details?id=com.examplestudio.myphotoclocklivewallpaper"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_crazysnapeffect, "Crazy Snap Photo Effect", "https://play.google.com/store/apps/details?id=com.examplestudio.crazysnapphotoeffect"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_myphotomulticubelive, "3D Multi Cube LWP", "https://play.google.com/store/apps/details?id=com.examplestudio.myphotomulticubelivewall"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_photoeditorplus, "Photo Editor Plus", "https://play.google.com/store/apps/details?id=com.examplestudio.editorplus"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_statusdownloader, "Status Downloader", "https://play.google.com/store/apps/details?id=com.examplestudio.whatsappsstatusdownload"));

        allItems.add(new MoreAppItemObject(R.mipmap.logo_ayurvedicupchar, "Ayurvedic patanjli Upcha", "https://play.google.com/store/apps/details?id=examplestudio.hardardupacharapps"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_calenderphoto, "Calendar Photo Frame 2017", "https://play.google.com/store/apps/details?id=examplestudio.calenderphotoframe"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_girlsjeansphoto, "Girls Jeans Photo Suit", "https://play.google.com/store/apps/details?id=examplestudio.allgodmantra"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_horingphoto, "Hording Photo Frame", "https://play.google.com/store/apps/details?id=examplestudio.cityphotoframe"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_interir, "Bedroom Photo Frame", "https://play.google.com/store/apps/details?id=examplestudio.homeinteriorphotoframes"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_locket, "Love Locket Photo Frame", "https://play.google.com/store/apps/details?id=examplestudio.lovelocketphotos"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_mirriorphoto, "Mirror Photo Effect", "https://play.google.com/store/apps/details?id=examplestudio.mirrorphotoeffectpro"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_nature, "Nature Photo Frame", "https://play.google.com/store/apps/details?id=examplestudio.naturephotoframe"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_naturephoto, "Natural Dual Photo Frame", "https://play.google.com/store/apps/details?id=examplestudio.naturedualphotoframes"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_photo_collage, "Collage Photo Editor", "https://play.google.com/store/apps/details?id=examplestudio.photocollagemakerapp"));

        allItems.add(new MoreAppItemObject(R.mipmap.logo_photomixer, "Ultimate Photo Mixer", "https://play.google.com/store/apps/details?id=examplestudio.photomixereditorpro"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_videoeditor, "Video Editor With Music", "https://play.google.com/store/apps/details?id=examplestudio.videoeditor"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_videojoiner, "Video Merger : Video joiner", "https://play.google.com/store/apps/details?id=examplestudio.videomerger"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_videotomp3, "Video To MP3 Song Converter", "https://play.google.com/store/apps/details?id=examplestudio.videotomp3"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_waterfall, "Nature Waterfall Photo Frame", "https://play.google.com/store/apps/details?id=examplestudio.waterfalphotoframe"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_woomanbike, "Woman Bike Photo Suit", "https://play.google.com/store/apps/details?id=examplestudio.fakemoneyscanner"));
        allItems.add(new MoreAppItemObject(R.mipmap.logo_photoblender, "Photo Blender : Blend Me Photo", "https://play.google.com/store/apps/details?id=examplestudio.photoblendereffect"));
        // The returned list holds the 31 entries added above; nothing is read from resources or
        // the network.
        return allItems;

    }

    /**
     * Replaces the default back behaviour and does not call super, so pressing back never closes
     * the screen directly and always goes through this dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setMessage("Do You Want to Exit ?");
        dialogBuilder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // A plain action string is broadcast so that any receiver registered for
                        // "ACTION_CLOSE" is told to close; this activity then ends itself with
                        // finish.
                        sendBroadcast(new Intent("ACTION_CLOSE"));
                        finish();
                        // Closes the dialog explicitly, since finish alone leaves it on screen
                        // until the activity is torn down.
                        dialog.cancel();
                    }
                });

        dialogBuilder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // Mirrors the "No" button in onCreate, so the dialog and the button lead
                        // to the same place.
                        Intent startscreen_act = new Intent(ExitActivity.this, StartScreen.class);
                        // With CLEAR_TOP, any activities above an existing StartScreen in the task
                        // are removed rather than a new copy being stacked on top.
                        startscreen_act.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(startscreen_act);
                        finish();
                        dialog.cancel();
                    }
                });
        // show both creates the dialog from the builder and displays it; the choice is handled
        // asynchronously by the two listeners above.
        dialogBuilder.show();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or the call throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN hides the status bar while this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.exitactivity);

        // Stores the font in a static field shared across the app. It is built from the
        // application context so that the typeface does not hold on to this activity.
        Helper.txtface= Typeface.createFromAsset(this.getApplicationContext().getAssets(),Helper.FontStyle);
        // Does the same work as the dialog's YES branch, minus the dialog handling.
        yesButton = (Button) findViewById(R.id.yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                sendBroadcast(new Intent("ACTION_CLOSE"));
                finish();

            }
        });
        // Does the same work as the dialog's NO branch: it returns to StartScreen with CLEAR_TOP
        // and closes this screen.
        noButton = (Button) findViewById(R.id.no);
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent startscreen_act = new Intent(ExitActivity.this, StartScreen.class);
                startscreen_act.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startscreen_act);
                finish();

            }
        });
        List<MoreAppItemObject> allSampleData = getAllItemList();
        // Three columns, so the 31 entries fill 11 rows, the last one holding one tile.
        lLayout = new GridLayoutManager(ExitActivity.this, 3);
        RecyclerView rView = (RecyclerView) findViewById(R.id.recycler_view);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself when items change.
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        // The adapter receives the list built by getAllItemList and this activity as its context.
        rView.setAdapter(new MoreAppViewAdapter(ExitActivity.this, allSampleData));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        // The title is drawn by a custom TextView inside the toolbar so that it can use the asset
        // font.
        TextView titleview = (TextView) toolbar.findViewById(R.id.toolbar_title);
        // Loads the font from assets again rather than reusing Helper.txtface, which was set a few
        // lines earlier.
        titleview.setTypeface(Typeface.createFromAsset(getAssets(), Helper.FontStyle));
        setSupportActionBar(toolbar);
        // Clears the default title after setSupportActionBar has installed the toolbar, so only
        // the custom toolbar_title view shows text and there is no second title beside it.
        getSupportActionBar().setTitle(null);

        final ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        // No up arrow is shown, because this screen has no parent to navigate back to.
        actionBar.setDisplayHomeAsUpEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // ActionBar elevation is given in pixels and is applied only on API 21 (Lollipop) and
            // later; on older devices the call is skipped.
            actionBar.setElevation(25);
        }


    }


    /**
     * Returning true makes the inflated menu visible; returning false would hide it.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Share sends plain text made of Helper.shareText followed directly by Helper.appUrl, with
        // no separator added, so any spacing must already be in those strings.
        if (item.getItemId() == R.id.share_app) {
            String shareBody = Helper.shareText + Helper.appUrl;
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // Starts ACTION_SEND directly, without a chooser, so the system resolves which app
            // receives the text.
            startActivity(sharingIntent);
        } else if (item.getItemId() == R.id.moreapp) {
            // Opens the developer page with ACTION_VIEW; if no installed app can handle the URI,
            // the catch below shows a toast instead of crashing.
            Uri uri = Uri.parse(Helper.developerUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException exc) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }

        } else if (item.getItemId() == R.id.rate_us) {

            // Rate-us opens the same Helper.appUrl that share appends, this time as a viewable URI
            // rather than as text.
            Uri uri = Uri.parse(Helper.appUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException exc) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }

        }
        // Every branch falls through to super, so the method returns the superclass result rather
        // than true even when an item was handled here.
        return super.onOptionsItemSelected(item);
    }



}
