/*
 * Listener for a request whose result is just status, code and message.
 */
package com.zalmefen.listener;

public interface OnMessageCallback {
    void onPreExecute();
    void onPostExecute(String status, String code, String message);
}
