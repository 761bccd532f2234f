/*
 * Listener for a load whose songList holds EqualizerEvent items, with status, code and message.
 */
package com.zalmefen.listener;

import com.zalmefen.model.EqualizerEvent;

import java.util.ArrayList;

public interface OnSongsLoadedCallback {
    void onPreExecute();
    void onPostExecute(String status, String code, String message, ArrayList<EqualizerEvent> songList);
}
