package com.zalmefen.model;

/**
 * A genre as the genre lists show it.
 */
public class GenreModel {
}
