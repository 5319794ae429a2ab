/*
 * Parses the string extra into a Uri and shows that image. On share, it sends the same Uri through
 * an ACTION_SEND chooser as a PNG stream, so the user picks the receiving app.
 */
package com.norronix.traditionalphotosuit.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.norronix.traditionalphotosuit.R;

/**
 * Shows the saved picture from "imageToShare-uri" and shares it with another app.
 */
public class ShareImage extends AppCompatActivity {
    public Uri imageUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_image);
        // The extra must be present, because Uri.parse throws NullPointerException on null.
        imageUri = Uri.parse(getIntent().getStringExtra("imageToShare-uri"));
        ((ImageView) findViewById(R.id.share_imageview)).setImageURI(imageUri);
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, imageUri);
                // A chooser is shown on every tap rather than going straight to a default app.
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
    }
}
