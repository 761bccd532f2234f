package com.zalmefen.model;

/**
 * An artist as the artist lists show it.
 */
public class ArtistModel {
}
