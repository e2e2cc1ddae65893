/*
 * Runs the light-leak editing screen: onCreate decodes the image whose URI comes in the
 * "image_Uri" extra, fits it to the screen and shows it, then wires the toolbar, ads and buttons.
 * Texture and bookey modes lay a scaled drawable over the picture in textureImageView, and a seek
 * bar sets its alpha. Done in those modes bakes the overlay in by snapshotting parentImageLayout
 * back into userImageView. Filters waits five seconds on a background task, saves a snapshot to a
 * temporary PNG and opens FilterActivity with its URI. Done on the main button row saves a
 * numbered PNG and opens ShareImageActivity. The active mode is read from view visibility, and
 * savedImageUri carries each save's result to its caller.
 */
package com.belsatra.lightleakphotoeditor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

@SuppressLint("WrongConstant")
public class BaseActivity extends AppCompatActivity {

    /**
     * The same object as this, kept as a field so anonymous listeners can call getResources
     * without qualifying BaseActivity.this.
     */
    final Context context = this;
    Button filtersButton;
    Button texturesButton;
    Button bookeyButton;
    /**
     * The three horizontal strips. Whichever one is VISIBLE is the mode that the back, cancel and
     * done handlers test for.
     */
    HorizontalScrollView textureScrollView;
    HorizontalScrollView filterScrollView;
    HorizontalScrollView bookeyScrollView;
    ImageButton doneButton;
    ImageButton cancelButton;
    /**
     * Cancel and Done each have a text area and an image button, with separate listeners set in
     * onCreate.
     */
    RelativeLayout cancelLayout;
    RelativeLayout doneLayout;
    RelativeLayout parentImageLayout;
    /**
     * Display density scale factor, read in onCreate and used only in the height bound passed to
     * resizeImageToNewSize.
     */
    float density;
    /**
     * Holds the picture being edited; Done in an overlay mode swaps in the merged snapshot in
     * place of the previous bitmap.
     */
    ImageView userImageView;
    /**
     * Main button row. VISIBLE means no panel is open, and Done saves only in that state.
     */
    LinearLayout featureButtonsLayout;
    /**
     * Display size in pixels from DisplayMetrics; screenWidth is the width bound when the picture
     * is fitted in onCreate.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Overlay view stacked over userImageView inside parentImageLayout. Texture and bookey modes
     * put a scaled drawable here, and the seek bar sets its alpha.
     */
    ZoomableImageView textureImageView;
    /**
     * The current overlay bitmap, scaled to resizedBitmap's width and height so it covers the
     * picture exactly; each texture or bookey choice replaces it.
     */
    Bitmap scaledBitmap;
    /**
     * The picture as first fitted in onCreate. Its size sets parentImageLayout's size and every
     * overlay's size, and it is not replaced when an overlay is baked in.
     */
    Bitmap resizedBitmap;
    /**
     * The unscaled drawable just decoded for an overlay; it serves only as input to the scaling
     * into scaledBitmap.
     */
    Bitmap resourceBitmap;
    /**
     * Full-size decode of the input image; a null decode ends the activity in onCreate.
     */
    Bitmap originalBitmap;
    /**
     * Dialog for the Done save path. It is shown before the delayed save and dismissed by the
     * delayed runnable on both of its exits.
     */
    ProgressDialog progressDialog;
    /**
     * Pixel size of originalBitmap, recorded in onCreate.
     */
    int imageHeight;
    int imageWidth;
    SeekBar textureSeekBar;
    /**
     * Set by saveBitmap and savefinalBitmap to the file URI of the PNG just written, or to null
     * when that write failed; callers read it right after the save.
     */
    Uri savedImageUri;
    private AdView mAdView;
    /**
     * Built in onCreate and replaced by setupInterstialAd, so which listener is attached depends
     * on whether the Done text path has run.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Parsed in onCreate from the launching intent's "image_Uri" extra and opened through the
     * content resolver.
     */
    Uri inputUri = null;

    /**
     * Background task started by the Filters button, with a delay in seconds as its only
     * parameter. It shows a progress dialog, sleeps off the main thread, then hands
     * saveImageFilter to the main thread.
     */
    private class AsyncTaskRunnerSavetoFilter extends AsyncTask<String, String, String> {

        /**
         * The task's own dialog, separate from the activity's progressDialog field; onPreExecute
         * creates it and onPostExecute dismisses it.
         */
        ProgressDialog progressDialog;

        private String resp;

        /**
         * Runs on the worker thread, so the sleep does not block the UI. Saving touches views, so
         * that part is posted back with runOnUiThread.
         */
        protected String sleepAndSaveFilter(String... params) {

            // The published text reaches onProgressUpdate on the main thread, where updateProgress
            // has an empty body.
            publishProgress("Sleeping..."); // Calls onProgressUpdate()

            try {
                // The first parameter is in seconds, so "5" gives 5 * 1000 = 5000 ms. A
                // non-numeric value throws NumberFormatException, which the generic handler below
                // catches; then no sleep happens and resp holds the exception message.
                int time = Integer.parseInt(params[0]) * 1000;

                Thread.sleep(time);
                resp = "Slept for " + params[0] + " seconds";
            } catch (InterruptedException e) {
                e.printStackTrace();
                resp = e.getMessage();
            } catch (Exception e) {
                e.printStackTrace();
                resp = e.getMessage();
            }

            // Posted after the sleep whether it finished or was interrupted. saveImageFilter takes
            // the screenshot and starts FilterActivity, and both must happen on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    saveImageFilter();
                }
            });
            // The returned string goes to onPostExecute, which uses the call only to close the
            // dialog; the text is never shown.
            return resp;
        }

        @Override
        protected String doInBackground(String... params) {
            return sleepAndSaveFilter(params);
        }

        @Override
        protected void onPostExecute(String result) {
            dismissProgress(result);
        }

        protected void dismissProgress(String result) {

            progressDialog.dismiss();
        }

        @Override
        protected void onPreExecute() {

            // Shown on the main thread before doInBackground starts, so the dialog is up for the
            // whole sleep.
            progressDialog = ProgressDialog.show(BaseActivity.this,
                    "Please wait",
                    "Image is getting processed");
        }

        @Override
        protected void onProgressUpdate(String... values) {
            updateProgress(values);
        }

        /**
         * Empty, so the "Sleeping..." progress message has no visible effect.
         */
        protected void updateProgress(String... values) {
        }


    }

    /**
     * Requests an ad only when none is loading or loaded, so a repeated call does not start a
     * second request on the same instance.
     */
    private void LoadInterstitial() {
        if (!mInterstitialAd.isLoading() && !mInterstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitialAd.loadAd(adRequest);
        }
    }

    private void PassIntent() {

    }

    /**
     * Loads the layout's ad_view banner. onCreate calls this only when isOnline reports a
     * connection, and it catches any exception thrown here.
     */
    private void setupBannerAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Replaces mInterstitialAd with a fresh instance and starts a request at once. Its listener
     * shows the ad as soon as it loads, so it appears without any showInterstitial call. The
     * onAdClosed listener set in onCreate belonged to the old instance and is dropped.
     */
    private void setupInterstialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.ad_id_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });
    }

    /**
     * Called by the Done image button before it acts. It shows the interstitial only if one is
     * already loaded and otherwise calls PassIntent; a null field is treated like an unloaded ad.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {

            PassIntent();
        }
    }

    /**
     * Asks the runtime to run finalizers and collect garbage. These are requests the VM may
     * ignore. Called around each overlay decode.
     */
    public void freeMemory() {
        System.runFinalization();
        Runtime.getRuntime().gc();
        System.gc();
    }

    /**
     * Snapshot of the userimage view at its laid-out size. The drawing-cache copy only supplies
     * the width and height. The returned bitmap is a fresh ARGB_8888 canvas the view draws itself
     * into, so it holds what the view shows, including any baked-in overlay.
     */
    public Bitmap getScreenShot() {
        View screenView = findViewById(R.id.userimage);
        screenView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        Bitmap ret = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);

        // Drawing into a bitmap canvas renders the view in its own coordinates, so the snapshot
        // starts at the view's top-left corner whatever its position on screen.
        screenView.draw(canvas);

        return ret;
    }


    /**
     * The same snapshot method applied to parentimagelayout, which contains both the picture and
     * the overlay view. The result merges the overlay, at its current alpha, into one bitmap, and
     * Done uses it to bake a texture or bookey into userImageView.
     */
    public Bitmap getScreenShotofTexture() {

        View screenView = findViewById(R.id.parentimagelayout);
        screenView.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(screenView.getDrawingCache());
        screenView.setDrawingCacheEnabled(false);
        Bitmap ret = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(ret);
        screenView.draw(canvas);
        return ret;
    }

    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is called twice; a null from the first call short-circuits the &&
        // before the second call is made.
        return (connMgr.getActiveNetworkInfo() != null
                && connMgr.getActiveNetworkInfo().isConnectedOrConnecting());
    }

    /**
     * Back closes whichever panel is open, checked in the order filter, texture, bookey, and with
     * no panel open it asks before leaving. The cancel text and cancel image listeners in onCreate
     * repeat this exact chain, so a change here must be made in all three places.
     */
    @Override
    public void onBackPressed() {

        // Hiding uses INVISIBLE, which keeps the panel's space in the layout. Every mode check
        // tests only for VISIBLE, so INVISIBLE and GONE count the same.
        if (filterScrollView.getVisibility() == View.VISIBLE) {
            filterScrollView.setVisibility(View.INVISIBLE);
            featureButtonsLayout.setVisibility(View.VISIBLE);
        } else if (textureScrollView.getVisibility() == View.VISIBLE) {
            // Leaving texture mode also hides the seek bar and the overlay view. The overlay
            // bitmap stays set until the next mode entry replaces it.
            textureScrollView.setVisibility(View.INVISIBLE);
            textureSeekBar.setVisibility(View.INVISIBLE);
            textureImageView.setVisibility(View.INVISIBLE);
            featureButtonsLayout.setVisibility(View.VISIBLE);
        } else if (bookeyScrollView.getVisibility() == View.VISIBLE) {
            bookeyScrollView.setVisibility(View.INVISIBLE);
            textureSeekBar.setVisibility(View.INVISIBLE);
            textureImageView.setVisibility(View.INVISIBLE);
            featureButtonsLayout.setVisibility(View.VISIBLE);
        } else {
            showdialogbox();
        }
    }

    /**
     * Called when the activity is first created.
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The no-title feature must be requested before setContentView, which is why these window
        // calls come first; the fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The findViewById calls that follow depend on this layout being set first; before it they
        // would return null.
        setContentView(R.layout.activity_base);

        parentImageLayout = (RelativeLayout) findViewById(R.id.parentimagelayout);
        featureButtonsLayout = (LinearLayout) findViewById(R.id.featurebuttons);
        userImageView = (ImageView) findViewById(R.id.userimage);
        textureImageView = (ZoomableImageView) findViewById(R.id.textureimage);
        filtersButton = (Button) findViewById(R.id.filters);
        texturesButton = (Button) findViewById(R.id.textures);
        bookeyButton = (Button) findViewById(R.id.bookey);
        textureScrollView = (HorizontalScrollView) findViewById(R.id.texturescrollview);
        filterScrollView = (HorizontalScrollView) findViewById(R.id.filterscrollview);
        bookeyScrollView = (HorizontalScrollView) findViewById(R.id.bookeyscrollview);
        textureSeekBar = (SeekBar) findViewById(R.id.textureseekbar);
        cancelLayout = (RelativeLayout) findViewById(R.id.cancellayout);
        doneLayout = (RelativeLayout) findViewById(R.id.donelayout);
        cancelButton = (ImageButton) findViewById(R.id.cancelbutton);
        doneButton = (ImageButton) findViewById(R.id.donebutton);

        // ************************Load the image on canvas from Gallery************************

        inputUri = Uri.parse(getIntent().getStringExtra("image_Uri"));
        // If the URI cannot be opened, the stream stays null, the decode below returns null and
        // the activity finishes.
        InputStream inputStream = null;
        try {
            inputStream = getContentResolver().openInputStream(inputUri);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Decodes at full resolution with no sampling, so a large photo is held in memory whole
        // before it is scaled.
        originalBitmap = BitmapFactory.decodeStream(inputStream);
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Finishing and returning stops onCreate before any view or listener that needs a bitmap
        // is set up.
        if (originalBitmap == null) {
            finish();
            return;
        }


        imageHeight = originalBitmap.getHeight();
        imageWidth = originalBitmap.getWidth();

        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        // Read again from the same DisplayMetrics as the lines above, but only the density field
        // is used.
        density = getResources().getDisplayMetrics().density;

        // The height bound is (screenHeight - 100) * density. On a 1080 x 1920 screen at density 3
        // that is (1920 - 100) * 3 = 5460, so a 4000 x 3000 photo is limited by its width: the
        // ratio is 1080 / 4000 = 0.27, giving 1080 x 810.
        resizedBitmap = resizeImageToNewSize(originalBitmap, screenWidth, (int) ((screenHeight - (100)) * density));

        userImageView.setImageBitmap(resizedBitmap);


        // Sizes parentImageLayout to the fitted bitmap and centres it, so the overlay and both
        // screenshots share exactly the picture's bounds.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(resizedBitmap.getWidth(), resizedBitmap.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentImageLayout.setLayoutParams(layoutParams);


        // ***************Click Listener on Filters Button************************************
        filtersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts the filter path with a five-second delay; String.valueOf(5) is the "5"
                // that sleepAndSaveFilter parses. A new task is made on each click because an
                // AsyncTask instance runs only once.
                new AsyncTaskRunnerSavetoFilter().execute(String.valueOf(5));

            }
        });

        // *******************Click Listener on Texture Button**********************************
        texturesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Enters texture mode: shows the texture strip, seek bar and overlay, and hides
                // the main buttons. That hidden row is what Done and back test to tell the modes
                // apart.
                textureScrollView.setVisibility(View.VISIBLE);

                textureSeekBar.setVisibility(View.VISIBLE);
                textureImageView.setVisibility(View.VISIBLE);
                featureButtonsLayout.setVisibility(View.INVISIBLE);

                // The default texture on entry is image_11, the same drawable that bg_eleven
                // selects in setBackgroundImage.
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_11);
                // Scales without filtering to resizedBitmap's exact size, stretching if the aspect
                // ratios differ, so the overlay covers the picture edge to edge.
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                // The seek bar and overlay both start at 190, which setImageAlpha reads on a 0 to
                // 255 scale: 190 / 255 is about 75 percent opaque.
                textureSeekBar.setProgress(190);
                textureImageView.setImageAlpha(190);
                // Runs after the new bitmaps are assigned, when the previous resourceBitmap and
                // scaledBitmap no longer have field references.
                freeMemory();
            }
        });

        //******************Click Listener on Bookey Button**********************************
        bookeyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Bookey mode mirrors texture mode with its own strip and img_1 as the default
                // overlay; the seek bar and overlay view are shared by the two modes.
                bookeyScrollView.setVisibility(View.VISIBLE);

                textureSeekBar.setVisibility(View.VISIBLE);
                textureImageView.setVisibility(View.VISIBLE);
                featureButtonsLayout.setVisibility(View.INVISIBLE);

                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_1);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                textureSeekBar.setProgress(190);
                textureImageView.setImageAlpha(190);
                freeMemory();
            }
        });

        // **********************Image Transparency***************************************

        textureSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progress, boolean fromUser) {

                        // fromUser is ignored, so the setProgress(190) calls in the mode buttons
                        // reach this line as well as the user's drags; the bar's value is used
                        // directly as alpha.
                        textureImageView.setImageAlpha(textureSeekBar.getProgress());
                    }
                });

        // ***************Cancel Button Text**************************************************
        cancelLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The same close-or-ask chain as onBackPressed, for the cancel text area.
                if (filterScrollView.getVisibility() == View.VISIBLE) {
                    filterScrollView.setVisibility(View.INVISIBLE);
                    featureButtonsLayout.setVisibility(View.VISIBLE);
                } else if (textureScrollView.getVisibility() == View.VISIBLE) {
                    textureScrollView.setVisibility(View.INVISIBLE);
                    textureSeekBar.setVisibility(View.INVISIBLE);
                    textureImageView.setVisibility(View.INVISIBLE);
                    featureButtonsLayout.setVisibility(View.VISIBLE);
                } else if (bookeyScrollView.getVisibility() == View.VISIBLE) {
                    bookeyScrollView.setVisibility(View.INVISIBLE);
                    textureSeekBar.setVisibility(View.INVISIBLE);
                    textureImageView.setVisibility(View.INVISIBLE);
                    featureButtonsLayout.setVisibility(View.VISIBLE);
                } else {
                    showdialogbox();
                }
            }
        });
        // ***************Cancel Button Image**************************************************
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The same chain again, for the cancel image button.
                if (filterScrollView.getVisibility() == View.VISIBLE) {
                    filterScrollView.setVisibility(View.INVISIBLE);
                    featureButtonsLayout.setVisibility(View.VISIBLE);
                } else if (textureScrollView.getVisibility() == View.VISIBLE) {
                    textureScrollView.setVisibility(View.INVISIBLE);
                    textureSeekBar.setVisibility(View.INVISIBLE);
                    textureImageView.setVisibility(View.INVISIBLE);
                    featureButtonsLayout.setVisibility(View.VISIBLE);
                } else if (bookeyScrollView.getVisibility() == View.VISIBLE) {
                    bookeyScrollView.setVisibility(View.INVISIBLE);
                    textureSeekBar.setVisibility(View.INVISIBLE);
                    textureImageView.setVisibility(View.INVISIBLE);
                    featureButtonsLayout.setVisibility(View.VISIBLE);
                } else {
                    showdialogbox();
                }

            }
        });

        // ********************Done button Text on Texture Screen************************************
        doneLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Done acts by mode. In texture or bookey mode it bakes the overlay in, and with
                // the main buttons showing it saves and moves on to sharing. If none of these is
                // visible, nothing happens.
                if (textureScrollView.getVisibility() == View.VISIBLE) {
                    try {
                        // Snapshots the picture plus the overlay into one bitmap and sets it as
                        // the picture. Hiding the overlay next leaves only the merged result, so
                        // several overlays can be stacked one after another.
                        userImageView.setImageBitmap(getScreenShotofTexture());
                        textureImageView.setVisibility(View.INVISIBLE);

                        textureScrollView.setVisibility(View.INVISIBLE);
                        textureSeekBar.setVisibility(View.INVISIBLE);
                        featureButtonsLayout.setVisibility(View.VISIBLE);
                    } catch (OutOfMemoryError error) {
                        // Failures, including running out of memory during the snapshot, are only
                        // printed. Because the hiding calls come after the snapshot inside the
                        // try, the mode then stays as it was.
                        error.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException error) {
                        error.printStackTrace();
                    } catch (ActivityNotFoundException error) {
                        error.printStackTrace();
                    } catch (Resources.NotFoundException error) {
                        error.printStackTrace();
                    } catch (NullPointerException error) {
                        error.printStackTrace();
                    } catch (StackOverflowError error) {
                        error.printStackTrace();
                    }
                } else if (bookeyScrollView.getVisibility() == View.VISIBLE) {
                    try {
                        userImageView.setImageBitmap(getScreenShotofTexture());
                        textureImageView.setVisibility(View.INVISIBLE);

                        bookeyScrollView.setVisibility(View.INVISIBLE);
                        textureSeekBar.setVisibility(View.INVISIBLE);
                        featureButtonsLayout.setVisibility(View.VISIBLE);
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException error) {
                        error.printStackTrace();
                    } catch (ActivityNotFoundException error) {
                        error.printStackTrace();
                    } catch (Resources.NotFoundException error) {
                        error.printStackTrace();
                    } catch (NullPointerException error) {
                        error.printStackTrace();
                    } catch (StackOverflowError error) {
                        error.printStackTrace();
                    }
                } else if (featureButtonsLayout.getVisibility() == View.VISIBLE) {
                    try {

                        // Shown before the delayed save. The save itself runs on the main thread
                        // when the Handler fires.
                        progressDialog = ProgressDialog.show(BaseActivity.this,
                                "Please Wait",
                                "Image is saving");

                        // Clears the temporary folder left by the filter path before the final
                        // save. Only entries directly inside it are deleted, and File.delete
                        // returns false for a non-empty subfolder; in that case the folder itself
                        // also stays.
                        File logDir = new File(Environment.getExternalStorageDirectory() + "/Temp_LightLeak");
                        if (logDir.isDirectory()) {
                            try {
                                String[] children = logDir.list();
                                // list() returns null on an I/O error. Reading length then throws
                                // NullPointerException, which the surrounding catch prints, and
                                // the rest of the cleanup is skipped.
                                for (int i = 0, len = children.length; i < len; i++) {
                                    try {
                                        new File(logDir, children[i]).delete();
                                    } catch (OutOfMemoryError error) {
                                        error.printStackTrace();
                                    } catch (ArrayIndexOutOfBoundsException error) {
                                        error.printStackTrace();
                                    } catch (ActivityNotFoundException error) {
                                        error.printStackTrace();
                                    } catch (Resources.NotFoundException error) {
                                        error.printStackTrace();
                                    } catch (NullPointerException error) {
                                        error.printStackTrace();
                                    } catch (StackOverflowError error) {
                                        error.printStackTrace();
                                    }
                                }
                                logDir.delete();
                            } catch (OutOfMemoryError error) {
                                error.printStackTrace();
                            } catch (ArrayIndexOutOfBoundsException error) {
                                error.printStackTrace();
                            } catch (ActivityNotFoundException error) {
                                error.printStackTrace();
                            } catch (Resources.NotFoundException error) {
                                error.printStackTrace();
                            } catch (NullPointerException error) {
                                error.printStackTrace();
                            } catch (StackOverflowError error) {
                                error.printStackTrace();
                            }
                        }

                        // Runs on the main thread after 1000 ms, giving the dialog time to draw
                        // before the save occupies the thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Starts a new interstitial that shows itself once loaded,
                                // replacing the instance created in onCreate.
                                setupInterstialAd();


                                savefinalBitmap(getScreenShot());

                                // Glob.uri and the intent extra both come from savedImageUri,
                                // which savefinalBitmap sets. A save that fails leaves it null,
                                // and the editor then stays as it is.
                                if (savedImageUri == null) {
                                    progressDialog.dismiss();
                                    return;
                                }
                                Glob.uri = savedImageUri;

                                // This path leaves BaseActivity open under ShareImageActivity; the
                                // Done image button's version also finishes it.
                                Intent intent = new Intent(BaseActivity.this, ShareImageActivity.class);
                                intent.putExtra("imageToShare-uri", savedImageUri.toString());

                                startActivity(intent);

                                progressDialog.dismiss();
                            }
                        }, 1000);

                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException error) {
                        error.printStackTrace();
                    } catch (ActivityNotFoundException error) {
                        error.printStackTrace();
                    } catch (Resources.NotFoundException error) {
                        error.printStackTrace();
                    } catch (NullPointerException error) {
                        error.printStackTrace();
                    } catch (StackOverflowError error) {
                        error.printStackTrace();
                    }
                }
            }
        });

        // ********************Done button Image on Texture Screen************************************
        doneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The interstitial is offered on every tap, before the mode is checked, so it can
                // show for an overlay bake as well as for a save.
                showInterstitial();

                // From here on the handler matches the Done text handler, except that its save
                // path skips setupInterstialAd and finishes the activity afterwards.
                if (textureScrollView.getVisibility() == View.VISIBLE) {
                    try {
                        userImageView.setImageBitmap(getScreenShotofTexture());
                        textureImageView.setVisibility(View.INVISIBLE);

                        textureScrollView.setVisibility(View.INVISIBLE);
                        textureSeekBar.setVisibility(View.INVISIBLE);
                        featureButtonsLayout.setVisibility(View.VISIBLE);

                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException error) {
                        error.printStackTrace();
                    } catch (ActivityNotFoundException error) {
                        error.printStackTrace();
                    } catch (Resources.NotFoundException error) {
                        error.printStackTrace();
                    } catch (NullPointerException error) {
                        error.printStackTrace();
                    } catch (StackOverflowError error) {
                        error.printStackTrace();
                    }
                } else if (bookeyScrollView.getVisibility() == View.VISIBLE) {
                    try {
                        userImageView.setImageBitmap(getScreenShotofTexture());
                        textureImageView.setVisibility(View.INVISIBLE);

                        bookeyScrollView.setVisibility(View.INVISIBLE);
                        textureSeekBar.setVisibility(View.INVISIBLE);
                        featureButtonsLayout.setVisibility(View.VISIBLE);
                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException error) {
                        error.printStackTrace();
                    } catch (ActivityNotFoundException error) {
                        error.printStackTrace();
                    } catch (Resources.NotFoundException error) {
                        error.printStackTrace();
                    } catch (NullPointerException error) {
                        error.printStackTrace();
                    } catch (StackOverflowError error) {
                        error.printStackTrace();
                    }
                } else if (featureButtonsLayout.getVisibility() == View.VISIBLE) {
                    try {

                        progressDialog = ProgressDialog.show(BaseActivity.this,
                                "Please Wait",
                                "Image is saving");

                        File logDir = new File(Environment.getExternalStorageDirectory() + "/Temp_LightLeak");
                        if (logDir.isDirectory()) {
                            try {
                                String[] children = logDir.list();
                                for (int i = 0, len = children.length; i < len; i++) {
                                    try {
                                        new File(logDir, children[i]).delete();
                                    } catch (OutOfMemoryError error) {
                                        error.printStackTrace();
                                    } catch (ArrayIndexOutOfBoundsException error) {
                                        error.printStackTrace();
                                    } catch (ActivityNotFoundException error) {
                                        error.printStackTrace();
                                    } catch (Resources.NotFoundException error) {
                                        error.printStackTrace();
                                    } catch (NullPointerException error) {
                                        error.printStackTrace();
                                    } catch (StackOverflowError error) {
                                        error.printStackTrace();
                                    }
                                }
                                logDir.delete();
                            } catch (OutOfMemoryError error) {
                                error.printStackTrace();
                            } catch (ArrayIndexOutOfBoundsException error) {
                                error.printStackTrace();
                            } catch (ActivityNotFoundException error) {
                                error.printStackTrace();
                            } catch (Resources.NotFoundException error) {
                                error.printStackTrace();
                            } catch (NullPointerException error) {
                                error.printStackTrace();
                            } catch (StackOverflowError error) {
                                error.printStackTrace();
                            }
                        }

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {

                                // No new interstitial is requested here; the ad offered at the top
                                // of the click is the only one on this path.
                                savefinalBitmap(getScreenShot());
                                if (savedImageUri == null) {
                                    progressDialog.dismiss();
                                    return;
                                }
                                Intent savedImageIntent = new Intent(BaseActivity.this, ShareImageActivity.class);

                                Glob.uri = savedImageUri;
                                savedImageIntent.putExtra("imageToShare-uri", savedImageUri.toString());
                                startActivity(savedImageIntent);

                                progressDialog.dismiss();

                                // Closes the editor under the share screen. The failed-save return
                                // above skips this, so the editor stays open.
                                finish();
                            }
                        }, 1000);

                    } catch (OutOfMemoryError error) {
                        error.printStackTrace();
                    } catch (ArrayIndexOutOfBoundsException error) {
                        error.printStackTrace();
                    } catch (ActivityNotFoundException error) {
                        error.printStackTrace();
                    } catch (Resources.NotFoundException error) {
                        error.printStackTrace();
                    } catch (NullPointerException error) {
                        error.printStackTrace();
                    } catch (StackOverflowError error) {
                        error.printStackTrace();
                    }

                }
            }
        });


        // The banner loads only when a network is reported; offline, the view is removed from the
        // layout with GONE.
        mAdView = (AdView) findViewById(R.id.ad_view);
        if (isOnline()) {
            try {
                setupBannerAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mAdView.setVisibility(View.GONE);
        }

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
        myToolbar.setTitle(R.string.app_name);
        TextView toolbarTitle = (TextView) myToolbar.findViewById(R.id.toolbar_title);
        // Helper.FontStyle is a path under assets; the loaded font is applied to the toolbar_title
        // TextView.
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), Helper.FontStyle);
        toolbarTitle.setTypeface(myCustomFont);

        setSupportActionBar(myToolbar);

        // Clearing the action bar title keeps the default title from showing next to
        // toolbar_title.
        getSupportActionBar().setTitle(null);

        ActionBar actionBar = getSupportActionBar();

        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);

        // Elevation is set only from Lollipop onwards; the argument is in pixels, not dp.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionBar.setElevation(25);
        }


        // The first interstitial instance. It is loaded right away but shown only through
        // showInterstitial, and closing it calls PassIntent.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                PassIntent();
            }
        });

        LoadInterstitial();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returning true shows the inflated menu_main items, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is routed to onBackPressed, so it closes an open panel or asks before
        // leaving, just like the back key.
        if (item.getItemId() == android.R.id.home) {
            try {
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (item.getItemId() == R.id.share_app) {
            // Plain text made of Helper.shareText followed directly by Helper.appUrl; no separator
            // is added here.
            String shareContent = Helper.shareText + Helper.appUrl;

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            startActivity(sharingIntent);

        } else if (item.getItemId() == R.id.moreapp) {
            // moreapp and rate_us each open a URL from Helper. If no app can handle it, a Toast is
            // shown in place of the exception startActivity would raise.
            Uri developerUri = Uri.parse(Helper.developerUrl);
            Intent openDeveloperLink = new Intent(Intent.ACTION_VIEW,
                    developerUri);
            try {
                startActivity(openDeveloperLink);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(
                        getApplicationContext(),
                        " unable to find market app",
                        Toast.LENGTH_LONG).show();
            }
        } else if (item.getItemId() == R.id.rate_us) {
            Uri appPlayStoreUri = Uri.parse(Helper.appUrl);
            Intent openAppPlayStorePage = new Intent(Intent.ACTION_VIEW,
                    appPlayStoreUri);
            try {
                startActivity(openAppPlayStorePage);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(
                        getApplicationContext(),
                        " unable to find market app",
                        Toast.LENGTH_LONG).show();
            }
        }
        // Every item except home, handled or not, falls through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fits sourceBitmap inside newWidth x newHeight keeping its aspect ratio, scaling up or down.
     * The smaller of the two ratios wins so neither side exceeds its bound. Example: 500 x 400
     * into 1080 x 5460 gives ratios 2.16 and 13.65, so 2.16 is used and the result is 1080 x 864.
     */
    public Bitmap resizeImageToNewSize(Bitmap sourceBitmap, int newWidth, int newHeight) {
        final int sourceWidth = sourceBitmap.getWidth();
        final int sourceHeight = sourceBitmap.getHeight();

        float scaledWidth = newWidth;
        float scaledHeight = newHeight;

        // When the source already has the target size, both values stay at newWidth and newHeight
        // and no ratio is computed.
        if (sourceHeight != newHeight || sourceWidth != newWidth) {
            float widthRatio = (float) newWidth / sourceWidth;
            float heightRatio = (float) newHeight / sourceHeight;


            float actualRatio = widthRatio < heightRatio ? widthRatio : heightRatio;

            // The int casts below truncate toward zero. A side that scales below 1 becomes 0, and
            // createScaledBitmap throws IllegalArgumentException for a zero size.
            scaledWidth = actualRatio * sourceWidth;
            scaledHeight = actualRatio * sourceHeight;
        }
        // filter true asks for smooth scaling, unlike the unfiltered overlay scaling elsewhere.
        return Bitmap.createScaledBitmap(sourceBitmap, (int) scaledWidth, (int) scaledHeight, true);
    }

    /**
     * Writes the temporary copy used by the filter path. A null or recycled bitmap returns at once
     * and leaves savedImageUri unchanged from any earlier save.
     */
    public void saveBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // The mkdirs result is not checked; a folder that cannot be made shows up as a failed
        // write below.
        File logDir = new File(Environment.getExternalStorageDirectory() + "/Temp_LightLeak");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }
        // The name is always LightLeak_44.png.
        String fname = String.format("%s_%d.png", "LightLeak", 44);
        final File file = new File(logDir, fname);
        // An old copy is deleted and recreated empty; the FileOutputStream below starts writing at
        // the beginning either way.
        if (file.exists()) {
            if (file.delete()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        FileOutputStream out = null;
        boolean saved = false;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 has no effect on the output. compress
            // returns false if the bitmap could not be written.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            saved = false;
            e.printStackTrace();
        } finally {

            // Only a PNG that was written whole gets its path in savedImageUri and one media row,
            // in place of the row of an earlier temporary image; otherwise savedImageUri is null.
            savedImageUri = null;
            if (saved) {
                ContentValues values = new ContentValues(3);
                values.put(MediaStore.Images.Media.TITLE, "lightleak");
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                // The DATA column holds the absolute file path, which is also the key the delete
                // below matches on.
                values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                savedImageUri = Uri.fromFile(file.getAbsoluteFile());

                getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.Images.ImageColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
                getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                Toast.makeText(this, "Image could not be saved", Toast.LENGTH_LONG).show();
            }
        }


    }

    /**
     * saveImageFilter() depends on saveBitmap having set savedImageUri; it passes the temporary
     * file's URI to FilterActivity, and opens nothing when that save failed.
     */
    public void saveImageFilter() {

        // Snapshots userimage, which holds any baked-in overlay. An overlay still being edited is
        // not included, because it lives in the separate overlay view.
        saveBitmap(getScreenShot());
        if (savedImageUri == null) {
            return;
        }

        // The temporary file URI goes under the same "image_Uri" extra name that onCreate reads.
        Intent openFilterActivity = new Intent(BaseActivity.this, FilterActivity.class);
        openFilterActivity.putExtra("image_Uri", savedImageUri.toString());

        startActivity(openFilterActivity);
    }

    /**
     * Saves the final image into the "Light Leak" folder as lightleak_N.png, with N the first free
     * number from a random start of 0 to 999, so an earlier image is never overwritten.
     */
    public void savefinalBitmap(Bitmap b) {
        // A null bitmap returns before savedImageUri is reset, so it keeps whatever the previous
        // save left; a recycled bitmap skips the block below with the same effect.
        if (b == null) {
            return;
        }

        try {
            if (!b.isRecycled()) {

                // The folder name contains a space. Final images go here, and the temporary-folder
                // cleanups never touch it.
                File logDir = new File(Environment.getExternalStorageDirectory() + "/Light Leak");
                if (!logDir.exists()) {
                    logDir.mkdirs();
                }
                // nextInt(1000) gives a start from 0 to 999. Example: start 412, with
                // lightleak_412.png and lightleak_413.png present, gives lightleak_414.png. N can
                // pass 999 when names above the start are taken.
                int n = new Random().nextInt(1000);
                // From there N goes up past any name already taken, so no earlier image is lost.
                while (new File(logDir, String.format("%s_%d.png", "lightleak", n)).exists()) {
                    n++;
                }
                String fname = String.format("%s_%d.png", "lightleak", n);
                final File file = new File(logDir, fname);
                // After the loop above the chosen name does not exist, so this replace step
                // matters only if the file appears in between.
                if (file.exists()) {
                    if (file.delete()) {
                        try {
                            file.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                FileOutputStream out = null;
                boolean saved = false;
                try {
                    out = new FileOutputStream(file);
                    saved = b.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                } catch (Exception e) {
                    saved = false;
                    e.printStackTrace();
                } finally {


                    // As in saveBitmap, only a PNG that was written whole gets its path recorded
                    // and a media row; otherwise savedImageUri is null.
                    savedImageUri = null;
                    if (saved) {
                        ContentValues values = new ContentValues(3);
                        values.put(MediaStore.Images.Media.TITLE, "lightleak");
                        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
                        savedImageUri = Uri.fromFile(file.getAbsoluteFile());


                        // Unlike saveBitmap, no earlier media row is deleted first, because each
                        // final file has a new name.
                        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } else {
                        Toast.makeText(this, "Image could not be saved", Toast.LENGTH_LONG).show();
                    }
                }

            }
        } catch (OutOfMemoryError error) {
            // An error before the inner try is reached leaves savedImageUri as it was, since the
            // reset in the finally block never runs.
            error.printStackTrace();
        } catch (ArrayIndexOutOfBoundsException error) {
            error.printStackTrace();
        } catch (ActivityNotFoundException error) {
            error.printStackTrace();
        } catch (Resources.NotFoundException error) {
            error.printStackTrace();
        } catch (NullPointerException error) {
            error.printStackTrace();
        } catch (StackOverflowError error) {
            error.printStackTrace();
        }
    }

    /**
     * Overlay picker for both strips: the id of the view passed in chooses the drawable. bg_one to
     * bg_sixteen map to image_1 to image_16, and bookey1 to bookey36 map to img_1 to img_36; any
     * other id changes nothing. The alpha and seek bar are left as they are.
     */
    public void setBackgroundImage(View v) {

        switch (v.getId()) {
            case R.id.bg_one:
                // Here freeMemory runs before the decode, while the previous overlay is still
                // referenced by scaledBitmap and by the view.
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_1);
                // As in the mode buttons, scaled unfiltered to resizedBitmap's size so the overlay
                // lines up with the picture.
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;

            case R.id.bg_two:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_2);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bg_three:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_3);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bg_four:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_4);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bg_five:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_5);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bg_six:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_6);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bg_seven:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_7);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bg_eight:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_8);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);
                break;
            case R.id.bg_nine:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_9);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bg_ten:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_10);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bg_eleven:
                freeMemory();
                // Same drawable as the texture-mode default, so choosing it first decodes again
                // the overlay already shown.
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_11);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bg_twelve:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_12);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bg_thirteen:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_13);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bg_forteen:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_14);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bg_fifteen:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_15);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bg_sixteen:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_16);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            // The bookey cases follow the same pattern with the img_ drawables; img_1 is also the
            // default shown on entering bookey mode.
            case R.id.bookey1:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_1);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey2:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_2);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey3:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_3);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey4:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_4);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey5:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_5);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey6:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_6);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey7:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_7);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey8:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_8);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey9:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_9);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey10:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_10);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey11:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_11);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey12:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_12);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey13:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_13);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey14:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_14);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey15:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_15);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey16:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_16);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey17:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_17);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey18:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_18);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey19:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_19);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey20:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_20);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey21:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_21);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey22:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_22);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey23:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_23);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey24:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_24);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey25:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_25);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey26:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_26);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey27:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_27);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey28:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_28);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey29:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_29);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey30:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_30);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey31:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_31);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey32:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_32);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey33:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_33);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey34:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_34);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey35:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_35);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
            case R.id.bookey36:
                freeMemory();
                resourceBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_36);
                scaledBitmap = Bitmap.createScaledBitmap(resourceBitmap, resizedBitmap.getWidth(), resizedBitmap.getHeight(), false);

                textureImageView.setImageBitmap(scaledBitmap);

                break;
        }
    }

    /**
     * Exit confirmation, reached from back, home and both cancel controls when no panel is open.
     * YES clears the temporary folder and finishes; NO only closes the dialog.
     */
    public void showdialogbox() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle("Do you want to exit");
        alertDialogBuilder.setIcon(R.drawable.cancel);
        alertDialogBuilder.setMessage("You will loose the current Process.\nClick Yes to go back else click No").setPositiveButton("YES",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // The same one-level cleanup as in the Done paths. Here each Exception is
                        // caught and printed, so a failed delete never stops the finish below.
                        File logDir = new File(Environment.getExternalStorageDirectory() + "/Temp_LightLeak");
                        if (logDir.isDirectory()) {
                            try {
                                String[] children = logDir.list();
                                for (int i = 0, len = children.length; i < len; i++) {
                                    try {
                                        new File(logDir, children[i]).delete();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                logDir.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Runs whether or not the cleanup succeeded.
                        finish();
                    }
                });

        // The empty listener still adds a NO button, and the dialog dismisses itself on the click.
        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }



}
