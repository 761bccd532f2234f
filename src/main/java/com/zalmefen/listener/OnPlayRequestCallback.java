/*
 * Single method that delivers a play request for a list position with an ads string.
 */
package com.zalmefen.listener;

public interface OnPlayRequestCallback {
    void onPlayRequest(int position,String ads);
}
