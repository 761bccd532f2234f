/*
 * Listener for an album load: onPreExecute runs before the work, onPostExecute receives status,
 * code, message and the albums.
 */
package com.zalmefen.listener;

import com.zalmefen.model.AlbumModel;

import java.util.ArrayList;

public interface OnAlbumsLoadedCallback {
    void onPreExecute();
    void onPostExecute(String status, String code, String message, ArrayList<AlbumModel> albumList);
}
