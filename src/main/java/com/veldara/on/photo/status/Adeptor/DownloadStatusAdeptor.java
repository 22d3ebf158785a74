/*
 * Lists the status backgrounds of one folder, each with its thumbnail and an icon showing whether
 * its PNG is already on external storage. Rows read two parallel lists, statusList and
 * thumnailDataArrayList, at the same position. Binding and tapping both build the file path from
 * folder, foldername and the row's titlebg. A tap passes an existing file to the fragment's
 * downloadclick and a missing one to getIamge, then redraws every row so the icons are checked
 * again against the disk. The static PhotoSelectionscreen.IsStoreOpen flag picks the row layout.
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
import com.veldara.on.photo.status.Fragment.DownloadStatusFragment;
import com.veldara.on.photo.status.R;
import com.veldara.on.photo.status.Utils.StatusData;
import com.veldara.on.photo.status.Utils.ThumnailData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadStatusAdeptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    int clickdata;
    File file;
    /**
     * The constructor puts the caller's list here by reference, so the row count follows that
     * list.
     */
    public List<StatusData> statusList = new ArrayList<>();
    /**
     * Holds image paths; getprogress removes entries from it and redraws only while it is
     * non-empty.
     */
    ArrayList<String> progress = new ArrayList<>();
    /**
     * Root under external storage; every file this adapter checks lies in the foldername subfolder
     * below it.
     */
    String folder = Environment.getExternalStorageDirectory() + "/NameOnPhotoEditor/";
    String filePath;
    int pos;
    private String TAG = "DownloadStatusscreen";
    private Activity context;
    /**
     * Read at the same index as statusList, so if it is shorter than statusList, binding the later
     * rows throws IndexOutOfBoundsException.
     */
    private ArrayList<ThumnailData> thumnailDataArrayList = new ArrayList<>();
    DownloadStatusFragment downloadStatusFragment;
    private boolean isvalue;
    private String foldername;
    private String path;


    /**
     * b becomes isvalue and name becomes foldername, the subfolder used in every path built here.
     */
    public DownloadStatusAdeptor(Activity context, ArrayList<StatusData> arrayList, ArrayList<ThumnailData> thumnailDataArrayList, DownloadStatusFragment downloadStatusFragment, RecyclerView regList, boolean b, String name) {
        this.foldername = name;
        this.statusList = arrayList;
        this.context = context;
        this.downloadStatusFragment = downloadStatusFragment;
        this.isvalue = b;
        this.thumnailDataArrayList = thumnailDataArrayList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // The flag is read only when a holder is created, so holders made earlier keep the layout
        // they already have.
        if (PhotoSelectionscreen.IsStoreOpen) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.storeadeptor, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adeptordownload, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ViewHolder holder1 = (ViewHolder) holder;
        StatusData statusData = statusList.get(position);
        ThumnailData thumnailData = thumnailDataArrayList.get(position);
        Log.d(TAG, "onBindViewHolder: " + thumnailDataArrayList.size() + "//" + statusList.size());

        // Expected file path: foldername "love" and title "bg1" give <external
        // storage>/NameOnPhotoEditor/love/bg1.png. filePath and file are shared fields that every
        // bind and click overwrites.
        filePath = folder + foldername + "/" + statusData.getTitlebg() + ".png";
        file = new File(filePath);
        progress.contains(statusData.getImagepath());
        // Whatever this inner block sets, the existence check after it runs for every row and sets
        // the icon again, so its result is the icon that stays.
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
            Log.d(TAG, "onBindViewHolder: 1");
        } else {
            if (file.exists()) {
                holder1.download.setImageResource(R.drawable.check);
            } else {
                holder1.download.setImageResource(R.drawable.download);
            }
            Log.d(TAG, "onBindViewHolder: 2");
        }


        // The logss drawable stands in while the thumbnail loads; the result is cached on disk and
        // fitted within 250 by 250 pixels.
        Glide.with(context).load(thumnailData.getImagett()).thumbnail(Glide.with(context).load(R.drawable.logss)).apply(new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL).override(250, 250).fitCenter()
        ).into(holder1.bgImage);


    }

    /**
     * Removes path and redraws every row, but only when progress holds something; with an empty
     * list nothing is redrawn.
     */
    public void getprogress(String path) {
        if (progress.size() != 0) {
            progress.remove(path);
            notifyDataSetChanged();
        }

    }

    @Override
    public int getItemCount() {
        Log.d("TAG", "getItemCount: " + statusList.size());
        return statusList.size();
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
            // Shows the check or download icon that onBindViewHolder chooses.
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
                        // The path is rebuilt from the tapped row because the shared fields hold
                        // the path of whichever row was bound last.
                        filePath = folder + foldername + "/" + statusList.get(getAdapterPosition()).getTitlebg() + ".png";
                        file = new File(filePath);
                        Log.d(TAG, "onClick: " + file);
                        if (file.exists()) {
                            // An existing file goes by path with null and -1; a missing one goes
                            // to getIamge as its remote imagepath, title and folder.
                            downloadStatusFragment.downloadclick(file.getPath(), null, -1);
                          } else {
                            downloadStatusFragment.getIamge(statusList.get(getAdapterPosition()).getImagepath(), statusList.get(getAdapterPosition()).getTitlebg(), foldername, -1);
                        }
                        // Redraws all rows so each bind checks its file again and can switch the
                        // icon.
                        notifyDataSetChanged();
                    } else {

                        // Same steps as the isvalue branch, without the log line.
                        filePath = folder + foldername + "/" + statusList.get(getAdapterPosition()).getTitlebg() + ".png";
                        file = new File(filePath);
                        if (file.exists()) {
                            downloadStatusFragment.downloadclick(file.getPath(), null, -1);
                        } else {
                            downloadStatusFragment.getIamge(statusList.get(getAdapterPosition()).getImagepath(), statusList.get(getAdapterPosition()).getTitlebg(), foldername, -1);
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

}
