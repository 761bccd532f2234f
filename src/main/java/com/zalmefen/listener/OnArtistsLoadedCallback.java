/*
 * Listener for an artist load: onPreExecute runs first, then onPostExecute with status, code,
 * message and the artist list.
 */
package com.zalmefen.listener;

import com.zalmefen.model.ArtistModel;

import java.util.ArrayList;

public interface OnArtistsLoadedCallback {
    void onPreExecute();
    void onPostExecute(String status, String code, String message, ArrayList<ArtistModel> artistList);
}
