// Stand-in for the ads SDK's banner view, which no registry here serves. It inflates from a
// layout and stays empty: no ad service exists here, so nothing ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing here; the SDK requests a banner and shows it.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
