package com.belsatra.lightleakphotoeditor;

import android.net.Uri;

/**
 * The Uri of the image that was saved last.
 */
public class Glob {

    /**
     * FilterActivity's Done sets this to the same Uri it passes to the share screen.
     */
    public static Uri uri;
}
