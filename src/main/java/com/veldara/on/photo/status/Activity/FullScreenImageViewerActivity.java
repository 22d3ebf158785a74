/*
 * Shows one image file full screen from the "path" in the launching intent. When "use it" is
 * tapped, it passes that path to PhotoSelectionscreen through the static Utils.FilePath_Img with
 * the "Isopengallery" flag set, then closes.
 */
package com.veldara.on.photo.status.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.veldara.on.photo.status.Notification.Utils;
import com.veldara.on.photo.status.R;
import com.veldara.on.photo.status.Utils.FontTextView;

import java.io.File;

public class FullScreenImageViewerActivity extends AppCompatActivity implements View.OnClickListener {
    String path;
    protected ImageView imgBackground;
    protected FontTextView btnUseit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_full_screen_image_viewer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Shows the up arrow in the toolbar; onOptionsItemSelected handles it by finishing.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.initView();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onClick(View view) {
        if (view.getId() == R.id.btn_useit) {
            // Only a null path is rejected here; the existence check in initView decides just
            // whether the image is drawn.
            if (this.path != null) {
                Utils.FilePath_Img = this.path;
                Intent intent = new Intent(getApplicationContext(), PhotoSelectionscreen.class);
                intent.putExtra("Isopengallery", true);
                startActivity(intent);
                finish();
                return;
            }
            Toast.makeText(this, "File not exist", Toast.LENGTH_SHORT).show();
        }
    }

    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent only. Nothing is reloaded, because initView reads the path
        // once, from onCreate.
        setIntent(intent);
    }

    private void initView() {
        this.imgBackground = findViewById(R.id.img_background);
        this.btnUseit = findViewById(R.id.btn_useit);
        this.btnUseit.setOnClickListener(this);
        // The intent must carry extras with a "path" string, since getExtras() and the File
        // constructor use them directly.
        this.path = getIntent().getExtras().getString("path");
        if (new File(this.path).exists()) {
            // Disk caching is off, so each open decodes the file's current contents rather than a
            // cached copy.
            Glide.with(getApplicationContext()).load(this.path).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)).into(this.imgBackground);
        } else {
            Toast.makeText(this, "File not exist", Toast.LENGTH_SHORT).show();
        }
    }
}
