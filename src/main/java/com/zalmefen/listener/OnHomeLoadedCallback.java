/*
 * Listener for the home screen load: onPreExecute runs first, then onPostExecute receives a code
 * and four lists of playlists, EqualizerEvent slides, albums and latest songs.
 */
package com.zalmefen.listener;

import com.zalmefen.model.AlbumModel;
import com.zalmefen.model.EqualizerEvent;
import com.zalmefen.model.PlaylistModel;
import com.zalmefen.model.Song;

import java.util.ArrayList;

public interface OnHomeLoadedCallback {
    void onPreExecute();
    void onPostExecute(String code, ArrayList<PlaylistModel> playlistList, ArrayList<EqualizerEvent> slideList, ArrayList<AlbumModel> albumList, ArrayList<Song> latestList);
}
