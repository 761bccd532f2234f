/*
 * Declares only an onPreExecute hook, run before some piece of work begins.
 */
package com.zalmefen.listener;

public interface OnCompleteCallback {
    void onPreExecute();
}
