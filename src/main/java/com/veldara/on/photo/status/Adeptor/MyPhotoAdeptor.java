/*
 * Supplies a BaseAdapter-driven widget with one rounded image cell for each File in MYPHOTOS,
 * loading the file's path through Glide. Only getCount and getView use the list; getItem returns
 * null and getItemId returns 0 for every row, so callers get nothing back but a position.
 */
package com.veldara.on.photo.status.Adeptor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.veldara.on.photo.status.R;

import java.io.File;
import java.util.ArrayList;

public class MyPhotoAdeptor extends BaseAdapter {
    /**
     * Reassigned in every getView, so it only refers to the image of the cell built last.
     */
    RoundedImageView photoicons;
    ArrayList <File> MYPHOTOS=new ArrayList<>();
    Context context;
    LayoutInflater inflter;


    public MyPhotoAdeptor(Context context, ArrayList <File> MYPHOTOS) {
        this.context = context;
        this.MYPHOTOS = MYPHOTOS;
        inflter = LayoutInflater.from(context);
     }

    @Override
    public int getCount() {
        return MYPHOTOS.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new view on every call without using the recycled view passed in; with a null
        // parent the root's layout parameters are not applied.
        view = inflter.inflate(R.layout.adeptor_mywork, null); // inflate the layout
        photoicons=view.findViewById(R.id.bgImage);
        Glide.with(context).load(MYPHOTOS.get(i).toString()).thumbnail(Glide.with(context).load(R.drawable.logss))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return false;
                    }
                })
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).into(photoicons);
         return view;
     }
}
