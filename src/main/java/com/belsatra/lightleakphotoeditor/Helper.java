package com.belsatra.lightleakphotoeditor;

import android.graphics.Typeface;

/**
 * Values shared by the screens: the title font's asset path, the texts and links of the menu,
 * and the typeface that ExitActivity loads from FontStyle.
 */
public class Helper {

    /**
     * An asset path, not a font; txtface holds the loaded Typeface.
     */
    public static String FontStyle = "DejaVuSans-Bold.ttf";

    // appUrl is appended straight after this text, so it ends with its own separator.
    public static String shareText = "Add light leaks and bokeh to your photos with this free editor:\n";

    public static String appUrl = "https://play.google.com/store/apps/details?id=com.belsatra.lightleakphotoeditor";

    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Belsatra";

    /**
     * May be null; setTypeface(null) then keeps the default font.
     */
    public static Typeface txtface;
}
