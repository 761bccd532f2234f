/*
 * Subscribers on EventBusHolder's bus receive it by type; MainActivityTest counts the ones posted
 * while it is registered.
 */
package com.zalmefen.model;

import java.util.ArrayList;

/**
 * Tells the player that the play queue changed: a playlist's id and name, and its songs, where the
 * queue came from a playlist.
 */
public class PlaylistEvent {

    public PlaylistEvent(String playlistId, String playlistName, ArrayList<Song> songs) {
    }
}
