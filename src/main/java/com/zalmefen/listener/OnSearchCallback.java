/*
 * Listener for a search request whose result is status, code and message only.
 */
package com.zalmefen.listener;

public interface OnSearchCallback {
    void onPreExecute();
    void onPostExecute(String status, String code, String message);
}
