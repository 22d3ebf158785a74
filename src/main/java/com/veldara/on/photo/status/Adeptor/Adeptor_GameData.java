/*
 * Shows the games list of a CustomModel as a RecyclerView of cells with an icon and a title. The
 * constructor takes the list from customModel.getData().getGames(). Each bind loads the row's
 * url_m image through Glide and sets its title. A tap on the icon passes the row position and the
 * tag "GAME" to the listener installed by setClickListner; while no listener is set, taps do
 * nothing.
 */
package com.veldara.on.photo.status.Adeptor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.veldara.on.photo.status.AdmoduleModel.CustomModel;
import com.veldara.on.photo.status.R;

import java.util.ArrayList;
import java.util.List;

public class Adeptor_GameData extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The constructor swaps in the model's own list, not a copy; the row count and all binds read
     * it.
     */
    public List<CustomModel.DataBean.GamesBean> gameList = new ArrayList<>();
    Context Mcontext;
    OnItemClickListener listener;

    public void setClickListner(OnItemClickListener listener) {
        this.listener = listener;
    }

    public Adeptor_GameData(Context Mcontext, CustomModel customModel, RecyclerView recyclerView) {
        this.Mcontext = Mcontext;
        this.gameList = customModel.getData().getGames();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adeptor_adsdata, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        final ViewHolder holder1 = (ViewHolder) holder;


        // While url_m loads, the logss drawable stands in; the image is disk-cached as source and
        // resized data and scaled to fit 250 by 250 pixels.
        Glide.with(Mcontext)
                .load(gameList.get(position).getUrl_m())
                .thumbnail(Glide.with(Mcontext).load(R.drawable.logss))
                .apply(new RequestOptions()
                         .diskCacheStrategy(DiskCacheStrategy.ALL).override(250, 250).fitCenter()
                )
                .into(holder1.iv_iconimg);
        // The empty-string append makes a null title display as "null" instead of passing null to
        // setText.
        holder1.txt_title.setText(gameList.get(position).getTitle() + "");


    }

    @Override
    public int getItemCount() {
        return gameList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv_iconimg;
        public TextView txt_title;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_iconimg = itemView.findViewById(R.id.iv_iconss);
            txt_title = itemView.findViewById(R.id.txt_title);
            iv_iconimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The "GAME" tag marks this tap as coming from the games list, so a
                        // listener can tell it apart from other sources.
                        listener.onItemClick(getPosition(), "GAME");

                    }

                }
            });

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int i, String click);
    }
}
