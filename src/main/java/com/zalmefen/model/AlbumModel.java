package com.zalmefen.model;

/**
 * An album as the album lists show it.
 */
public class AlbumModel {
}
