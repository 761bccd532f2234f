/*
 * Listener for a genre load: onPreExecute runs first, then onPostExecute with status, code,
 * message and the genre list.
 */
package com.zalmefen.listener;

import com.zalmefen.model.GenreModel;

import java.util.ArrayList;

public interface OnGenresLoadedCallback {
    void onPreExecute();
    void onPostExecute(String status, String code, String message, ArrayList<GenreModel> genreList);
}
