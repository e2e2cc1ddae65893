/*
 * Parses the "imageToShare-uri" extra into imageUri and shows it. The share button then sends that
 * same Uri as the EXTRA_STREAM of an image/png ACTION_SEND.
 */
package com.belsatra.lightleakphotoeditor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * Shows the image that was just saved and shares it.
 */
public class ShareImageActivity extends AppCompatActivity {

    /**
     * Kept in a field so the click listener reads the Uri that was parsed in onCreate.
     */
    Uri imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        ImageView shareImageView = (ImageView) findViewById(R.id.shareimage);
        shareImageView.setImageURI(imageUri);

        Button shareButton = (Button) findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/png");
                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                // createChooser shows the app picker each time instead of letting a default app
                // take the share.
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            }
        });
    }
}
