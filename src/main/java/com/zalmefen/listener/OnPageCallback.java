package com.zalmefen.listener;

/**
 * Paged load receiver delivering status strings, a message and nextPage.
 */
public interface OnPageCallback {
    void onPreExecute();
    void onPostExecute(String search_status, String status, String message, int nextPage);
}
