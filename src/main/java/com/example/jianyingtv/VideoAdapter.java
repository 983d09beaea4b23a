/*
 * Turns a list of Movie into item_video cards showing poster, title and studio line, and makes
 * each card start PlaybackActivity with its Movie and episode index 0. RecyclerView asks
 * getItemCount for the size, creates holders that cache each card's three views, then binds every
 * position from the same list.
 */
package com.example.jianyingtv;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.jianyingtv.utils.ResizableImageView;

import java.util.List;

/**
 * Cards of a Movie list: poster, title and studio line. A click plays the movie from its first
 * episode.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {
    /**
     * Kept by reference, so changes made by the caller reach the cards only after RecyclerView is
     * notified.
     */
    private final List<Movie> mList;

    public VideoAdapter(List<Movie> list) {
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the listener below plays the movie of this bind; rebinding a recycled holder
        // replaces the listener.
        final Movie movie = mList.get(position);
        holder.mTitle.setText(movie.getTitle());
        holder.mStudio.setText(movie.getStudio());
        // Glide is tied to the poster view; loading into it again replaces the request a recycled
        // card still had.
        Glide.with(holder.mPoster).load(movie.getCardImageUrl()).into(holder.mPoster);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), PlaybackActivity.class);
                intent.putExtra("Movie", movie);
                // 0 is the first line of the movie's episode list.
                intent.putExtra("item", 0);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ResizableImageView mPoster;
        private final TextView mTitle;
        private final TextView mStudio;

        ViewHolder(View itemView) {
            super(itemView);
            mPoster = itemView.findViewById(R.id.poster);
            mTitle = itemView.findViewById(R.id.title);
            mStudio = itemView.findViewById(R.id.studio);
        }
    }
}
