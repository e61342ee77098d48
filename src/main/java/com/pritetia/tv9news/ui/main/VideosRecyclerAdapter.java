/*
 * Lists the videos of one playlist response, one row per element of its items array. Each row
 * shows the snippet title and loads the standard-size thumbnail with Picasso. A tap reports the
 * row's adapter position to the listener passed to the constructor.
 */
package com.pritetia.tv9news.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.tv9news.R;
import com.pritetia.tv9news.models.YTPlaylistResponse;
import com.squareup.picasso.Picasso;

public class VideosRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    YTPlaylistResponse ytPlaylistResponse;
    private final IVideoClickListener videoClickListener;

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.thumbnail);
            title = itemView.findViewById(R.id.titleText);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
        final VideoViewHolder videoViewHolder = new VideoViewHolder(view);
        videoViewHolder.itemView.setOnClickListener(view1 -> {
            int itemPosition = videoViewHolder.getAdapterPosition();
            // With a null listener, taps do nothing.
            if (videoClickListener != null) videoClickListener.onItemClick(itemPosition);
        });
        return videoViewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position indexes items directly. Both this and getItemCount read the response given to
        // the constructor, so it and its items array are needed before the list lays out.
        YTPlaylistResponse.YTPlaylistItem newVideo = ytPlaylistResponse.items[position];
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

        videoViewHolder.title.setText(newVideo.snippet.title);
        // Picasso loads the thumbnail URL in the background and sets it into the image view when
        // it arrives.
        Picasso.get().load(newVideo.snippet.thumbnails.standard.url).into(videoViewHolder.image);
    }

    @Override
    public int getItemCount() {
        return ytPlaylistResponse.items.length;
    }


    public VideosRecyclerAdapter(YTPlaylistResponse ytPlaylistResponse, IVideoClickListener videoClickListener) {
        this.ytPlaylistResponse = ytPlaylistResponse;
        this.videoClickListener = videoClickListener;
    }

    public interface IVideoClickListener {
        void onItemClick(int position);
    }
}
