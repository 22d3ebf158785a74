/*
 * Shows the image at the static photopath and, on the share button, sends it with ACTION_SEND
 * through a FileProvider Uri that carries read permission; the other button starts the home
 * screen. photopath must be set before this activity starts, since both onCreate and onClick read
 * it.
 */
package com.veldara.on.photo.status.Activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.veldara.on.photo.status.R;

import java.io.File;

/**
 * Shows the composition that PhotoEditingScreen saved, and shares it.
 */
public class ShareActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Absolute file path written by other code before this screen starts; static, so it holds the
     * last value set in the process.
     */
    public static String photopath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shareactivity);
        ImageView imageView = findViewById(R.id.img_share);
        // decodeFile returns null for a missing or undecodable file, which leaves the ImageView
        // empty.
        imageView.setImageBitmap(BitmapFactory.decodeFile(photopath));
        findViewById(R.id.btn_share).setOnClickListener(this);
        findViewById(R.id.btn_home).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_share) {
            // The authority is the package name plus ".provider" and must match a FileProvider
            // declared for the app; a file outside that provider's configured paths makes
            // getUriForFile throw IllegalArgumentException.
            Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", new File(photopath));
            Intent share_intent = new Intent(Intent.ACTION_SEND);
            share_intent.setType("image/*");
            // Without this flag the receiving app could not open the content Uri.
            share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share_intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            startActivity(share_intent);
        } else {
            // Every click other than share, that is the home button, starts the home screen.
            startActivity(new Intent(getApplicationContext(), PhotoSelectionscreen.class));
        }
    }
}
