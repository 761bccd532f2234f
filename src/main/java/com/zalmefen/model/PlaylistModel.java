package com.zalmefen.model;

/**
 * A playlist as the home screen shows it.
 */
public class PlaylistModel {
}
