/*
 * Starts the launcher activity under Robolectric and saves a PNG of its first drawn screen for
 * inspection, without asserting anything.
 */
package com.belsatra.lightleakphotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric, as the launcher does, and draws its first screen to
 * target/launch.png. Run with: mvn -B test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        // The package manager gives the activity the manifest marks as launcher; the component
        // name is then loaded as a class.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if that class is not an Activity.
        Class<? extends Activity> screen =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives create, start, resume and makes the window visible, so the decor view has
        // a size before drawing.
        Activity activity = Robolectric.buildActivity(screen, launcher).setup().get();

        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a zero width or height, so this fails if the decor view was
        // never laid out.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, which under Maven is the project root.
        FileOutputStream out = new FileOutputStream("target/launch.png");
        shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Started " + activity.getLocalClassName() + ", drawn to target/launch.png");
    }
}
