/*
 * Listener for a song load: onPreExecute first, then status, code, message and the Song list.
 */
package com.zalmefen.listener;

import com.zalmefen.model.Song;

import java.util.ArrayList;

public interface OnSongsCallback {
    void onPreExecute();
    void onPostExecute(String status, String code, String message, ArrayList<Song> songList);
}
