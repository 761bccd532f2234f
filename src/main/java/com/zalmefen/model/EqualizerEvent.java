package com.zalmefen.model;

/**
 * Posted sticky on the bus once PlayerService plays a song, so that the lists redraw their rows.
 */
public class EqualizerEvent {
}
