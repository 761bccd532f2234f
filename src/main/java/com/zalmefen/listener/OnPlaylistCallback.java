/*
 * Listener for a playlist request; the result carries status, code, message, playlist id and name.
 */
package com.zalmefen.listener;

public interface OnPlaylistCallback {
    void onPreExecute();
    void onPostExecute(String status, String code, String message, String playlistID, String playlistName);
}
