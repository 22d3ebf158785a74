/*
 * Lists the stickers of one folder, showing each one's thumbnail and an icon that marks whether
 * its PNG already exists on external storage. stickerList and thumnailDataArrayList are parallel
 * lists read at the same position. Binds and taps build the path from folder, foldername and
 * titlebg. A tap gives an existing file to the fragment's downloadclick and a missing one to
 * getIamge, then redraws every row so the icons check the disk again.
 * PhotoSelectionscreen.IsStoreOpen picks the row layout.
 */
package com.veldara.on.photo.status.Adeptor;

import android.app.Activity;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.SpinKitView;
import com.veldara.on.photo.status.Activity.PhotoSelectionscreen;
import com.veldara.on.photo.status.Fragment.DownloadStickerFragment;
import com.veldara.on.photo.status.R;
import com.veldara.on.photo.status.Utils.StickerData;
import com.veldara.on.photo.status.Utils.ThumnailData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadStickerAdeptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int clickdata;
    File file;
    /**
     * Set by the constructor to the caller's list itself; getItemCount and every bind read it.
     */
    public List<StickerData> stickerList = new ArrayList<>();
    /**
     * Paths that getprogress removes; a redraw happens only while this list is non-empty.
     */
    ArrayList<String> progress = new ArrayList<>();
    /**
     * Root directory; every sticker file sits in the foldername subfolder under it.
     */
    String folder = Environment.getExternalStorageDirectory() + "/NameOnPhotoEditor/";
    String filePath;
    int pos;
    private String TAG = "DownloadStatusscreen";
    private Activity context;
    /**
     * Parallel to stickerList by index; if it has fewer entries, binding the later rows throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<ThumnailData> thumnailDataArrayList = new ArrayList<>();
    DownloadStickerFragment downloadStickerFragment;
    private boolean isvalue;
    private String foldername;
    private String path;


    /**
     * name fixes the subfolder for all paths, and b sets isvalue, which picks between the two
     * branches in binding and tapping.
     */
    public DownloadStickerAdeptor(Activity context, ArrayList<StickerData> arrayList, ArrayList<ThumnailData> thumnailDataArrayList, DownloadStickerFragment downloadStickerFragment, RecyclerView regList, boolean b, String name) {
        this.foldername = name;
        this.stickerList = arrayList;
        this.context = context;
        this.downloadStickerFragment = downloadStickerFragment;
        this.isvalue = b;
        this.thumnailDataArrayList = thumnailDataArrayList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // Read only at holder creation, so changing the flag does not affect holders that already
        // exist.
        if (PhotoSelectionscreen.IsStoreOpen) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.storeadeptor, parent, false);
         } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adeptor_stickerdowload, parent, false);
         }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ViewHolder holder1 = (ViewHolder) holder;
        StickerData stickerData = stickerList.get(position);
        ThumnailData thumnailData = thumnailDataArrayList.get(position);
        Log.d(TAG, "onBindViewHolder: " + thumnailDataArrayList.size() + "//" + stickerList.size());

        // Example: foldername "cute" and title "s1" give <external
        // storage>/NameOnPhotoEditor/cute/s1.png. filePath and file are shared fields, rewritten
        // on every bind and click.
        filePath = folder + foldername + "/" + stickerData.getTitlebg() + ".png";
        file = new File(filePath);
        progress.contains(stickerData.getImagepath());
        // The existence check after the inner block runs on every row and sets the icon last, so
        // the file on disk decides what is shown.
        if (isvalue) {
            if (position < 6) {
                holder1.download.setImageResource(R.drawable.check);
            } else {
                if (file.exists()) {
                    holder1.download.setImageResource(R.drawable.check);
                } else {
                    holder1.download.setImageResource(R.drawable.download);
                }
            }
            if (file.exists()) {
                holder1.download.setImageResource(R.drawable.check);
            } else {
                holder1.download.setImageResource(R.drawable.download);
            }
        } else {
            if (file.exists()) {
                holder1.download.setImageResource(R.drawable.check);
            } else {
                holder1.download.setImageResource(R.drawable.download);
            }
            Log.d(TAG, "onBindViewHolder: 2");
        }

        Glide.with(context).load(thumnailData.getImagett()).thumbnail(Glide.with(context).load(R.drawable.logss)).apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL).override(250, 250).fitCenter()
        ).into(holder1.bgImage);

    }

    /**
     * Removes path and refreshes all rows only if progress is non-empty; otherwise the call has no
     * effect.
     */
    public void getprogress(String path) {
        if (progress.size() != 0) {
            progress.remove(path);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        Log.d("TAG", "getItemCount: " + stickerList.size());
        return stickerList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView bgImage;
        public TextView imagename;
        public SpinKitView spin_kit1;
        ImageView download;
        RelativeLayout llVideoList;

        public ViewHolder(View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.bgImage);
            // Receives the check or download icon set in onBindViewHolder.
            download = itemView.findViewById(R.id.download);
            spin_kit1 = itemView.findViewById(R.id.spin_kit);
            llVideoList = itemView.findViewById(R.id.llVideoList);
            bgImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap after notifyDataSetChanged and before the next layout has no
                    // position, so it is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (isvalue) {
                        // Rebuilt from the tapped row because filePath and file still hold the row
                        // bound last.
                        filePath = folder + foldername + "/" + stickerList.get(getAdapterPosition()).getTitlebg() + ".png";
                        file = new File(filePath);
                        Log.d(TAG, "onClick: " + file);
                        if (file.exists()) {
                            // An existing file is passed by path with null and -1; otherwise its
                            // imagepath, title and folder go to getIamge.
                            downloadStickerFragment.downloadclick(file.getPath(), null, -1);
                        } else {
                            downloadStickerFragment.getIamge(stickerList.get(getAdapterPosition()).getImagepath(), stickerList.get(getAdapterPosition()).getTitlebg(), foldername, -1);
                        }
                        // A full redraw makes every bind recheck its file and update the icon.
                        notifyDataSetChanged();
                    } else {
                        // Same steps as the isvalue branch, without the log line.
                        filePath = folder + foldername + "/" + stickerList.get(getAdapterPosition()).getTitlebg() + ".png";
                        file = new File(filePath);
                        if (file.exists()) {
                            downloadStickerFragment.downloadclick(file.getPath(), null, -1);
                         } else {
                            downloadStickerFragment.getIamge(stickerList.get(getAdapterPosition()).getImagepath(), stickerList.get(getAdapterPosition()).getTitlebg(), foldername, -1);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

}
