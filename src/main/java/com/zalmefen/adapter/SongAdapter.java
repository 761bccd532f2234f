/*
 * Turns a caller-owned list of songs into RecyclerView rows: a null entry becomes a bare progress
 * spinner, any other entry a title and artist row whose view_playing marker shows when it holds
 * the song at AppState.playPos of the play queue. Taps reach OnItemClickCallback with the row's
 * position at click time. The adapter never changes the list; its owner appends and then calls
 * notifyDataSetChanged.
 */
package com.zalmefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.lagudangdutlawasterlengkap.R;
import com.zalmefen.listener.OnItemClickCallback;
import com.zalmefen.model.Song;
import com.zalmefen.utils.AppState;

import java.util.ArrayList;

/**
 * A row a song, marked while it plays; a null song is the footer row of a page loading.
 */
public class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FOOTER = 1;

    private final Context context;
    /**
     * The caller's own list object, kept by reference, so the owner's appends show after
     * notifyDataSetChanged.
     */
    private final ArrayList<Song> songs;
    private final OnItemClickCallback clickCallback;

    public SongAdapter(Context context, ArrayList<Song> songs, OnItemClickCallback clickCallback, String type) {
        this.context = context;
        this.songs = songs;
        this.clickCallback = clickCallback;
    }

    @Override
    public int getItemViewType(int position) {
        return songs.get(position) == null ? TYPE_FOOTER : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(new ProgressBar(context)) {
            };
        }
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.row_song, parent, false)) {
        };
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time, not at creation, because a holder is reused for
                // other rows as the list scrolls.
                clickCallback.onItemClick(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Song song = songs.get(position);
        if (song != null) {
            ((TextView) holder.itemView.findViewById(R.id.tv_song_title)).setText(song.getTitle());
            ((TextView) holder.itemView.findViewById(R.id.tv_song_artist)).setText(song.getArtist());
            // Matched by id, not by object, and only while playPos is inside the queue: with an
            // empty queue and playPos 0, size is 0, so no row is marked.
            boolean playing = AppState.playPos < AppState.playingSongs.size()
                    && AppState.playingSongs.get(AppState.playPos).getId().equals(song.getId());
            holder.itemView.findViewById(R.id.view_playing).setVisibility(playing ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }
}
