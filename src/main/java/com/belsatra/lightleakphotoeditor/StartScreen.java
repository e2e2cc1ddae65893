package com.belsatra.lightleakphotoeditor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * The launcher: picks a photo from the gallery and opens the editor on it.
 */
public class StartScreen extends AppCompatActivity {

    /**
     * Used only to match the gallery result in onActivityResult.
     */
    private static final int PICK_IMAGE = 1;

    /**
     * ExitActivity's YES sends "ACTION_CLOSE"; this screen finishes with it, so the app closes.
     */
    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startscreen);

        Button pickButton = (Button) findViewById(R.id.pickphoto);
        pickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(galleryIntent, PICK_IMAGE);
            }
        });

        // Registered here and removed in onDestroy, so this screen hears the close broadcast while
        // ExitActivity is on top.
        registerReceiver(closeReceiver, new IntentFilter("ACTION_CLOSE"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one that brings no image, opens nothing.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent openEditor = new Intent(StartScreen.this, BaseActivity.class);
            // Passed on as a string under "image_Uri", the key FilterActivity also reads.
            openEditor.putExtra("image_Uri", data.getData().toString());
            startActivity(openEditor);
        }
    }

    /**
     * Back opens the exit screen on top of this one, so its NO comes back here.
     */
    @Override
    public void onBackPressed() {
        // super is not called, so back does not finish this screen.
        startActivity(new Intent(StartScreen.this, ExitActivity.class));
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super, while this screen still owns the receiver.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }
}
