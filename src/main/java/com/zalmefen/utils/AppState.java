/*
 * Plain static fields with no locking, shared across the process; the lists write them on the main
 * thread before starting PlayerService, whose onStartCommand reads the queue on that thread too.
 */
package com.zalmefen.utils;

import com.zalmefen.model.Song;

import java.util.ArrayList;

/**
 * The state that the lists and PlayerService share: the play queue and the last search.
 */
public class AppState {

    public static boolean isOnline;
    /** The list that filled the play queue, "" before any did. */
    public static String addedFrom = "";
    public static ArrayList<Song> playingSongs = new ArrayList<>();
    public static boolean isNewAdded;
    public static int playPos;
    /** The submitted search text, its spaces written as %20. */
    public static String searchQuery = "";
}
