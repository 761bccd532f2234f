/*
 * Listener for a paged request; onPostExecute also reports the next page number.
 */
package com.zalmefen.listener;

public interface OnPageCallback {
    void onPreExecute();
    void onPostExecute(String status, String code, String message, int nextPage);
}
