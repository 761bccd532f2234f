/*
 * Immutable holder that SongListTask fills from each JSON entry; SongAdapter compares ids to mark
 * the playing row and PlayerService streams the url.
 */
package com.zalmefen.model;

/**
 * A song as the API server lists it.
 */
public class Song {

    private final String id;
    private final String title;
    private final String artist;
    private final String url;

    public Song(String id, String title, String artist, String url) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.url = url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getUrl() {
        return url;
    }
}
