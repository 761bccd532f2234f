/*
 * Holds only the activity and the play callback: each list builds one, asks it for request strings
 * and network state, and calls requestPlay, which only forwards to the callback that owns the
 * queue logic.
 */
package com.zalmefen.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zalmefen.listener.OnPlayRequestCallback;

/**
 * A song list's network state, error dialogs and API requests; hands a tapped song on to be played.
 */
public class SongPlaybackHelper {

    /**
     * Names the positional values of getApiRequest in order; values past the end of this array are
     * never read.
     */
    private static final String[] FIELDS = {"cat_id", "search_text"};

    private final Activity activity;
    private final OnPlayRequestCallback playRequestCallback;

    public SongPlaybackHelper(Activity activity, OnPlayRequestCallback playRequestCallback) {
        this.activity = activity;
        this.playRequestCallback = playRequestCallback;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network at all, which counts as
        // offline.
        return info != null && info.isConnected();
    }

    public void showErrorDialog(String title, String message) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * The form that SongListTask posts: method, page and each field in FIELDS that is not empty, sent
     * as given (a search text keeps its %20 for spaces).
     */
    public String getApiRequest(String method, int page, String... fields) {
        StringBuilder request = new StringBuilder("method=" + method + "&page=" + page);
        for (int i = 0; i < FIELDS.length; i++) {
            // Needs at least two values, none of the first two null; an empty one drops its pair,
            // so ("", "kopi") appends only &search_text=kopi.
            if (!fields[i].isEmpty()) {
                request.append('&').append(FIELDS[i]).append('=').append(fields[i]);
            }
        }
        return request.toString();
    }

    public void requestPlay(int position, String ads) {
        playRequestCallback.onPlayRequest(position, ads);
    }
}
