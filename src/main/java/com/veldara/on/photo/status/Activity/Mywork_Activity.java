/*
 * Lists the app's saved PNG images in a grid, newest first, and lets the user preview, delete or
 * share each one. onCreate gathers files recursively from Constant.SAVED_IMG_PATH into inFiles,
 * sorts them by modification time and hands the list to MyPhotoAdeptor; when there are none, it
 * shows the empty-state layout instead. A tapped grid position indexes straight into inFiles, so
 * the list must keep the adapter's order. After a delete, the list is re-sorted and a new adapter
 * is set. Both the toolbar back arrow and the system back key open PhotoSelectionscreen and close
 * this screen.
 */
package com.veldara.on.photo.status.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.veldara.on.photo.status.Adeptor.MyPhotoAdeptor;
import com.veldara.on.photo.status.R;
import com.veldara.on.photo.status.Utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Mywork_Activity extends AppCompatActivity {
    GridView rec_view;
    LinearLayout rel_nophoto;
    /**
     * Shared by the scan, the sort, the adapter and every dialog; grid positions are indices into
     * this list.
     */
    ArrayList<File> inFiles = new ArrayList<>();
    MyPhotoAdeptor adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mywork_activity);

        rel_nophoto = findViewById(R.id.rel_nophoto);
        rec_view = findViewById(R.id.recyclerView);

        SetUpToolBar();
        File directory = new File(Constant.SAVED_IMG_PATH);
        // getListFiles appends to inFiles itself and returns that same list, so this assignment
        // keeps the same object.
        inFiles = (ArrayList<File>) getListFiles(directory);


        Collections.sort(inFiles, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                // Newer files sort first. If lhs was modified at 100 and rhs at 200, diff is 100,
                // compare returns 1 and lhs goes after rhs. Returning only the sign avoids cutting
                // a long difference down to an int.
                long diff = rhs.lastModified() - lhs.lastModified();
                if (diff > 0)
                    return 1;
                else if (diff == 0)
                    return 0;
                else
                    return -1;
            }
        });
        // With no PNGs found, no adapter is set and only the empty-state layout shows.
        if (inFiles.size() > 0) {
            rel_nophoto.setVisibility(View.GONE);
            adapter = new MyPhotoAdeptor(getApplicationContext(),inFiles);
            rec_view.setAdapter(adapter);
        } else {
            rel_nophoto.setVisibility(View.VISIBLE);
        }

        rec_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Dialogphto(position);

            }
        });

    }

    public void SetUpToolBar() {
        ImageView ivapply = findViewById(R.id.tv_applay);
        TextView tv_tital = findViewById(R.id.tv_tital);
        tv_tital.setText("My Creation");
        ivapply.setVisibility(View.GONE);
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), PhotoSelectionscreen.class);
                startActivity(i);
                finish();
            }
        });

    }

    // Collects .png files recursively into inFiles
    private List<File> getListFiles(File parentDir) {

        // listFiles returns null when the path is not a readable directory, including when it does
        // not exist, so a missing folder gives an empty list.
        File[] files = parentDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    // The recursive call's return value is not needed, because the call adds its
                    // matches to the same inFiles field.
                    getListFiles(file);
                } else {
                    // The suffix check is case-sensitive, so a name ending in ".PNG" is skipped.
                    if (file.getName().endsWith(".png")) {
                        inFiles.add(file);
                    }
                }
            }
        }
        return inFiles;
    }

    @Override
    public void onBackPressed() {
        Intent in1 = new Intent(getApplicationContext(), PhotoSelectionscreen.class);
        startActivity(in1);
        finish();
    }

    public void PhotoDialog(final int Position) {

        // Simple preview with no actions, scaled into 250 by 250 pixels. The logss drawable shows
        // until the file loads.
        final Dialog ad = new Dialog(this);
        ad.setContentView(R.layout.dialog_maywork);
        ImageView imageView = ad.findViewById(R.id.imgphotoss);
        Glide.with(getApplicationContext())
                .load(inFiles.get(Position).toString())
                .thumbnail(
                        Glide.with(getApplicationContext()).load(
                                R.drawable.logss))

                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).override(250, 250)
                        .fitCenter())

                .into(imageView);
        ad.show();
    }

    public void Dialogphto(final int Position) {

        final Dialog ad = new Dialog(this, R.style.GdxTheme);
        ad.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
        // An alpha of 2 out of 255 makes the black window background almost fully transparent.
        colorDrawable.setAlpha(2);
        ad.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        ad.getWindow().setBackgroundDrawable(colorDrawable);
        ad.setContentView(R.layout.dialog_maywork);
        ad.setCancelable(true);

        ImageView imageView = ad.findViewById(R.id.imgphotoss);
        LinearLayout iv_delete = ad.findViewById(R.id.iv_delete);
        LinearLayout iv_share = ad.findViewById(R.id.iv_share);

        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action first dismisses the preview, so the confirmation dialog or the share
                // sheet does not appear on top of it.
                ad.dismiss();
                DialogDeletfile(Position);
            }
        });
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.dismiss();
                // An empty package name leaves the share intent untargeted, so the system lets the
                // user choose an app.
                ShareImage(Position,"");
            }
        });

        // Same loading as PhotoDialog but at 550 by 550 pixels, with the position taken from the
        // grid tap.
        Glide.with(getApplicationContext())
                .load(inFiles.get(Position).toString())
                .thumbnail(
                        Glide.with(getApplicationContext()).load(
                                R.drawable.logss))

                .apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).override(550, 550)
                        .fitCenter())

                .into(imageView);
        ad.show();
    }
    public void DialogDeletfile(final int Position) {

        // Any exception thrown while the dialog is built or shown is caught and dropped.
        try {
            new AlertDialog.Builder(this)
                    .setTitle("")
                    .setMessage(R.string.deletefile)

                    .setPositiveButton(R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    // The entry leaves inFiles only when the delete succeeds, so a
                                    // missing or undeletable file stays listed and positions still
                                    // match the grid.
                                    File fdelete = new File(inFiles.get(Position).toString());
                                    if (fdelete.exists()) {
                                        if (fdelete.delete()) {
                                            Toast.makeText(getApplicationContext(), "Photo Deleted", Toast.LENGTH_SHORT).show();
                                            inFiles.remove(Position);
                                        }
                                    }
                                    // Shows the empty-state layout once the last photo is gone;
                                    // the grid still receives a new, empty adapter below.
                                    if (inFiles.size() <= 0) {
                                        rel_nophoto.setVisibility(View.VISIBLE);
                                    }

                                    Collections.sort(inFiles, new Comparator<File>() {
                                        @Override
                                        public int compare(File lhs, File rhs) {
                                            long diff = rhs.lastModified() - lhs.lastModified();
                                            if (diff > 0)
                                                return 1;
                                            else if (diff == 0)
                                                return 0;
                                            else
                                                return -1;
                                        }
                                    });

                                    // A new adapter over the same list redraws the grid, so the
                                    // positions after the removed item shift down by one.
                                    adapter = new MyPhotoAdeptor(getApplicationContext(),inFiles);
                                    rec_view.setAdapter(adapter);

                                }
                            })
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {

        }

    }

    public void ShareImage(int selectedPos, String share) {

        Intent share_intent = new Intent(Intent.ACTION_SEND);
        File file = new File(inFiles.get(selectedPos).toString());

        // The authority is the package name plus ".provider". It must match a FileProvider
        // declared for this app whose paths cover the saved file, or getUriForFile throws
        // IllegalArgumentException.
        Uri imageUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", file);
        share_intent.setType("image/*");
        share_intent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
        // Combines string resources with a store listing link built from this app's package name.
        share_intent.putExtra(
                android.content.Intent.EXTRA_TEXT, getResources().getString(R.string.sharetext) + " " + getResources().getString(R.string.app_name) + ". " + getResources().getString(R.string.sharetext1)
                        + "https://play.google.com/store/apps/details?id=" + getPackageName()); // any message to be sent above the image
        // Without this grant, the receiving app could not open the content URI.
        share_intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        share_intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        // A non-empty value sends the intent straight to that package instead of offering a
        // choice.
        if (!"".equals(share)) {
            share_intent.setPackage(share);
        }
        startActivity(share_intent);
    }

}
