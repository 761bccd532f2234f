/*
 * Listener for search results: after onPreExecute, onPostExecute receives a code plus song, album
 * and artistList lists, the last typed as EqualizerEvent.
 */
package com.zalmefen.listener;

import com.zalmefen.model.AlbumModel;
import com.zalmefen.model.EqualizerEvent;
import com.zalmefen.model.Song;

import java.util.ArrayList;

public interface OnSearchResultsCallback {
    void onPreExecute();
    void onPostExecute(String code, ArrayList<Song> songList, ArrayList<AlbumModel> albumList, ArrayList<EqualizerEvent> artistList);
}
