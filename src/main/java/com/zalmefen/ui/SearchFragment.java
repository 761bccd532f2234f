/*
 * Shows search results in the same layout as the category list: onCreateView wires a
 * SongPlaybackHelper whose play callback hands the results to PlayerService, and an adapter over
 * the fragment's own songs list, then starts the first load. loadSongs sends one search request
 * for page 1; a success appends the reply to songs, and a failure or an empty reply puts an error
 * view with a retry button into fl_empty.
 */
package com.zalmefen.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmefen.adapter.SongAdapter;
import com.zalmefen.lagudangdutlawasterlengkap.PlayerService;
import com.zalmefen.lagudangdutlawasterlengkap.R;
import com.zalmefen.listener.OnItemClickCallback;
import com.zalmefen.listener.OnPlayRequestCallback;
import com.zalmefen.listener.OnSongsCallback;
import com.zalmefen.model.Song;
import com.zalmefen.task.SongListTask;
import com.zalmefen.utils.AppState;
import com.zalmefen.utils.SongPlaybackHelper;

import java.util.ArrayList;

/**
 * Lists the songs that the server finds for AppState.searchQuery; a tapped one plays with the
 * results as the play queue.
 */
public class SearchFragment extends Fragment {

    private FrameLayout emptyContainer;
    private RecyclerView songRecycler;
    /**
     * The adapter shows this very list, so results are appended here and then announced with
     * notifyDataSetChanged.
     */
    private final ArrayList<Song> songs = new ArrayList<>();
    private SongPlaybackHelper songHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_song_by_cat, container, false);
        emptyContainer = view.findViewById(R.id.fl_empty);
        songRecycler = view.findViewById(R.id.rv_song_by_cat);
        songHelper = new SongPlaybackHelper(getActivity(), new OnPlayRequestCallback() {
            @Override
            public void onPlayRequest(int position, String ads) {
                AppState.isOnline = true;
                AppState.playingSongs.clear();
                // The queue takes the results into its own list, so it keeps them even if this
                // fragment's list later changes.
                AppState.playingSongs.addAll(songs);
                AppState.addedFrom = "search";
                AppState.isNewAdded = true;
                // Set before startService, since PlayerService reads playingSongs and playPos when
                // the command arrives; tapping the second result gives playPos 1.
                AppState.playPos = position;
                Intent playService = new Intent(getActivity(), PlayerService.class);
                playService.setAction("action.ACTION_PLAY");
                getActivity().startService(playService);
            }
        });
        songRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        songRecycler.setAdapter(new SongAdapter(getActivity(), songs, new OnItemClickCallback() {
            @Override
            public void onItemClick(int position) {
                songHelper.requestPlay(position, "");
            }

            @Override
            public void onPreExecute() {
            }
        }, "online"));
        loadSongs();
        return view;
    }

    private void loadSongs() {
        OnSongsCallback callback = new OnSongsCallback() {
            @Override
            public void onPreExecute() {
                // Clears any earlier error view, so a retry that fails again shows one message,
                // not two.
                emptyContainer.removeAllViews();
            }

            @Override
            public void onPostExecute(String status, String code, String message, ArrayList<Song> songList) {
                // The reply can arrive after the fragment has left its activity; then no view is
                // touched.
                if (getActivity() == null) {
                    return;
                }
                if (!status.equals("1")) {
                    showError(R.layout.layout_err_server, R.string.err_server);
                } else if (songList.isEmpty()) {
                    showError(R.layout.layout_err_nodata, R.string.err_no_songs_found);
                } else {
                    // Only a success appends, and a retry is offered only after a failure, so
                    // songs holds each result once.
                    songs.addAll(songList);
                    songRecycler.getAdapter().notifyDataSetChanged();
                }
            }
        };
        // Only the first two values after the page count are read: "" for cat_id is skipped and
        // the query goes out as search_text, so a query of Rindu%20Malam gives
        // method=search&page=1&search_text=Rindu%20Malam.
        new SongListTask(callback, songHelper.getApiRequest("search", 1, "", AppState.searchQuery, "", "", "", "",
                "", "", "", "", "", "", "", "", "", null)).execute();
    }

    private void showError(int layout, int message) {
        View errorView = LayoutInflater.from(getActivity()).inflate(layout, emptyContainer, false);
        ((TextView) errorView.findViewById(R.id.tv_empty_msg)).setText(message);
        errorView.findViewById(R.id.btn_empty_try).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadSongs();
            }
        });
        emptyContainer.addView(errorView);
    }
}
